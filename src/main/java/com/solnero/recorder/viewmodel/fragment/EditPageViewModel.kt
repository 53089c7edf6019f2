/*
 * Declares a ViewModel that holds no state and defines no methods.
 */
package com.solnero.recorder.viewmodel.fragment

import androidx.lifecycle.ViewModel

class EditPageViewModel : ViewModel()
