/*
 * Adds no state or methods to BaseViewModel; it exists only as its own type.
 */
package com.solnero.recorder.viewmodel

import com.welbetec.framekt.base.BaseViewModel

class WelcomeViewModel: BaseViewModel() {
}
