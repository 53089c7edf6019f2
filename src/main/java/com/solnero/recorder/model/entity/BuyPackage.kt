/*
 * Is a list of package items, each holding a remainder and a value.
 */
package com.solnero.recorder.model.entity

import java.io.Serializable

class BuyPackage : ArrayList<BuyPackage.BuyPackageItem>() {
    
    data class BuyPackageItem(
        var remainder: Int = 0,
        var value: String = "A"
    ) : Serializable {

        companion object {
            /**
             * A fixed serialVersionUID keeps saved items readable after the class is recompiled.
             */
            private const val serialVersionUID = 1105893284112069735L
        }
    }

}
