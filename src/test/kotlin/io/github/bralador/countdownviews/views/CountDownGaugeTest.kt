/*
 * Runs the same checks as the circle test on a gauge 200 dp wide. The first test steps a red gauge
 * down from 2 and counts onEnd calls. The second draws a smooth gauge in a solid blue brush with
 * no text. Both sample points on the half ring.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.foundation.layout.width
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

/** Points on the half ring of a 200 by 100 gauge drawn with a stroke of 20. */
private const val TOP_Y = 0.1f
private const val UPPER_Y = 0.36f

@OptIn(ExperimentalTestApi::class)
class CountDownGaugeTest {
    @Test
    fun colourGaugeEmptiesFromTheRightAndEndsOnce() = runComposeUiTest {
        mainClock.autoAdvance = false
        var ended = 0
        setContent {
            CountDownGauge(Modifier.testTag(VIEW).width(200.dp), countDown = 2, color = Color.Red, strokeWidth = 20f, onEnd = { ended++ })
        }
        mainClock.advanceTimeBy(500)
        assertEquals("2", shownText())
        assertEquals(Color.Red, pixelAt(0.18f, UPPER_Y))
        assertEquals(Color.Red, pixelAt(0.82f, UPPER_Y))
        // One tick leaves 1 of 2, which is half the arc, so the right point at 0.82 has emptied
        // while the left at 0.18 stays red.
        mainClock.advanceTimeBy(1000)
        assertEquals("1", shownText())
        assertEquals(Color.Red, pixelAt(0.18f, UPPER_Y))
        assertNotEquals(Color.Red, pixelAt(0.82f, UPPER_Y))
        assertEquals(0, ended)
        // By 4500 ms the second tick, at 2000 ms, has set 0 and onEnd has run once.
        mainClock.advanceTimeBy(3000)
        assertEquals("0", shownText())
        assertEquals(1, ended)
    }

    @Test
    fun smoothBrushGaugeDrawsInItsBrushWithTextHidden() = runComposeUiTest {
        mainClock.autoAdvance = false
        setContent {
            CountDownGauge(
                Modifier.testTag(VIEW).width(200.dp), countDown = 1, isTextVisible = false, smoothAnimation = true,
                brush = SolidColor(Color.Blue), strokeWidth = 20f, onEnd = {}
            )
        }
        // One tick has passed, yet the smooth sweep still has a fifth of its 180 degrees.
        mainClock.advanceTimeBy(1600)
        assertEquals("", shownText())
        // A fifth of 180 is 36 degrees, enough to cover the low left end at (0.08, 0.69) but not
        // the top centre.
        assertEquals(Color.Blue, pixelAt(0.08f, 0.69f))
        assertNotEquals(Color.Blue, pixelAt(0.5f, TOP_Y))
    }
}
