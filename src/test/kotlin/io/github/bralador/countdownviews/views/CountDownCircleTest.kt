/*
 * Drives CountDownCircle on a 200 dp square with a 40-wide stroke under a manual clock. Each test
 * reads the shown number and the pixel colours at the upper corners of the ring. The first steps a
 * red ring down from 4 and counts onEnd calls. The second checks the smooth sweep in a solid blue
 * brush with the text hidden.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The ring of a 200 by 200 circle drawn with a stroke of 40: its upper left and upper right. */
private const val LEFT_X = 0.18f
/**
 * Mirror of LEFT_X across the centre: 1 − 0.18.
 */
private const val RIGHT_X = 0.82f
private const val UPPER_Y = 0.18f

@OptIn(ExperimentalTestApi::class)
class CountDownCircleTest {
    @Test
    fun colourRingEmptiesCounterClockwiseAndEndsOnce() = runComposeUiTest {
        mainClock.autoAdvance = false
        var ended = 0
        setContent {
            CountDownCircle(Modifier.testTag(VIEW).size(200.dp), countDown = 4, color = Color.Red, strokeWidth = 40f, onEnd = { ended++ })
        }
        mainClock.advanceTimeBy(500)
        assertEquals("4", shownText())
        assertEquals(Color.Red, pixelAt(LEFT_X, UPPER_Y))
        assertEquals(Color.Red, pixelAt(RIGHT_X, UPPER_Y))
        // The tick at 1000 ms sets 3 of 4, a 270 degree target that the 500 ms tween reaches by
        // 1500 ms, so the upper right quarter is gone.
        mainClock.advanceTimeBy(1000)
        assertEquals("3", shownText())
        assertEquals(Color.Red, pixelAt(LEFT_X, UPPER_Y))
        assertNotEquals(Color.Red, pixelAt(RIGHT_X, UPPER_Y))
        assertEquals(0, ended)
        // At 5000 ms the fourth tick, at 4000 ms, has set 0 and onEnd has run once.
        mainClock.advanceTimeBy(3500)
        assertEquals("0", shownText())
        assertEquals(1, ended)
    }

    @Test
    fun smoothBrushRingDrawsInItsBrushWithTextHidden() = runComposeUiTest {
        mainClock.autoAdvance = false
        setContent {
            CountDownCircle(
                Modifier.testTag(VIEW).size(200.dp), countDown = 1, isTextVisible = false, smoothAnimation = true,
                brush = SolidColor(Color.Blue), strokeWidth = 40f, onEnd = {}
            )
        }
        // One tick has passed, yet the smooth sweep still has a fifth of its 360 degrees.
        mainClock.advanceTimeBy(1600)
        // With no Text node, shownText joins nothing.
        assertEquals("", shownText())
        // The stepped angle has already reached 0 by 1500 ms, so blue here can only come from the
        // smooth sweep.
        assertEquals(Color.Blue, pixelAt(LEFT_X, UPPER_Y))
        assertNotEquals(Color.Blue, pixelAt(RIGHT_X, UPPER_Y))
    }
}
