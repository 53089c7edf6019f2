/*
 * Opens the floating drawing board from FloatingControlService and checks real pixels, which needs
 * native graphics mode. The stroke helper draws a horizontal line at y = 100 on the board's paint
 * view and renders the view into a bitmap. The tests check the chosen colour and width, the
 * default colour, clearing, the eraser and closing the board. A new service is started before each
 * test and destroyed after it.
 */
package com.solnero.recorder.service

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.solnero.recorder.R
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.view.DrawingBoard
import com.solnero.recorder.view.ScreenPaintView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FloatDrawingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<FloatingControlService>
    private lateinit var board: DrawingBoard
    private lateinit var paper: ScreenPaintView

    @Before
    fun openBoard() {
        service = startFloating(ToolsDispenseEnum.DRAWING)
        // single() requires exactly one DrawingBoard among the shown windows.
        board = windows().filterIsInstance<DrawingBoard>().single()
        paper = board.findViewById(R.id.gesture)
    }

    @After
    fun stop() {
        service.destroy()
    }

    /** A stroke along y = 100, then what the paper shows. */
    private fun stroke(): Bitmap {
        // Down at x 20, move to 100, up at 180, all at y 100, so pixel (100, 100) lies on the
        // middle of the stroke.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 180f)) {
            paper.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100f, 0))
        }
        // The view is drawn into a fresh ARGB bitmap so individual pixels can be read.
        return Bitmap.createBitmap(paper.width, paper.height, Bitmap.Config.ARGB_8888).also { paper.draw(Canvas(it)) }
    }

    @Test
    fun strokesTakeTheChosenColourAndWidthAndTheButtonsClearAndClose() {
        board.findViewById<View>(R.id.brush_blue).performClick()
        board.findViewById<View>(R.id.thickness25).performClick()
        val drawn = stroke()
        // The 25 px brush spreads about 12.5 px either side of y 100. A pixel 10 px below the line
        // is inside the stroke, and one 15 px below is outside.
        assertEquals(ContextCompat.getColor(app, R.color.brush_blue), drawn.getPixel(100, 110))
        assertEquals(Color.TRANSPARENT, drawn.getPixel(100, 115))

        // pen_cancel should wipe the paper, leaving the stroke's centre transparent.
        board.findViewById<View>(R.id.pen_cancel).performClick()
        assertEquals(Color.TRANSPARENT, Bitmap.createBitmap(paper.width, paper.height, Bitmap.Config.ARGB_8888)
            .also { paper.draw(Canvas(it)) }.getPixel(100, 100))

        board.findViewById<View>(R.id.close_draw).performClick()
        // Idled so the board's removal, posted to the main looper, takes effect before the windows
        // are checked.
        ShadowLooper.idleMainLooper()
        assertTrue(windows().none { it is DrawingBoard })
    }

    @Test
    fun withNoChoiceTheStrokeTakesTheColourShownAsChosen() {
        // With no brush tapped, the stroke takes brush_orange2.
        assertEquals(ContextCompat.getColor(app, R.color.brush_orange2), stroke().getPixel(100, 100))
    }

    @Test
    fun theEraserWipesAStroke() {
        stroke()
        board.findViewById<View>(R.id.rubber).performClick()
        // The eraser stroke follows the same path as the first one, so its centre must come back
        // transparent.
        assertEquals(Color.TRANSPARENT, stroke().getPixel(100, 100))
    }
}
