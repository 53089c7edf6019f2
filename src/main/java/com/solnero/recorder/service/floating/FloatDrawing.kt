/*
 * Puts a full-screen DrawingBoard over other apps. show adds the board and sets a close listener
 * that calls ToolsDispense.closeDrawing, and hide removes the board.
 */
package com.solnero.recorder.service.floating

import android.content.Context
import android.view.WindowManager
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.view.DrawingBoard

class FloatDrawing(context: Context, windowManager: WindowManager):
    BaseFloating(context, windowManager) {
    /**
     * One board and one params object last for the whole instance, so calling show after hide adds
     * the same board again.
     */
    private val drawingBoard = DrawingBoard(context)
    private val layoutParams = createLayoutParams()
    override fun show(){
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowManager.addView(drawingBoard, layoutParams)

        drawingBoard.setOnCloseListener{
            ToolsDispense.closeDrawing()
        }
    }

    override fun hide(){
        // Throws if the board is not attached, so hide must follow show.
        windowManager.removeViewImmediate(drawingBoard)
    }
}
