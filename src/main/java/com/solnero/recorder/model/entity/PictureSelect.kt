/*
 * Pairs a path string with an integer item type; both stay mutable after construction.
 */
package com.solnero.recorder.model.entity

class PictureSelect(var path:String,var itemType:Int)
