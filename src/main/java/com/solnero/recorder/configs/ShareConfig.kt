/*
 * Declares a class whose private constructor blocks construction outside the class.
 */
package com.solnero.recorder.configs

class ShareConfig private constructor()
