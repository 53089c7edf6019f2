/*
 * Declares an interface with no callbacks.
 */
package com.solnero.recorder.ui.adapter

interface OnVideoClickListener{
}
