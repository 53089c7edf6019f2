/*
 * Holds an exchange rate and a price as strings, both empty by default.
 */
package com.solnero.recorder.model.entity

import java.io.Serializable

class ChangeRate:Serializable{
    var exchange_rate: String = ""
    var cny_price: String = ""
}
