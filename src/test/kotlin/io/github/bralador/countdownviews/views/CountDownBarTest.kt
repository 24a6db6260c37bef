/*
 * Checks the colours of CountDownBar and its end call under a manually driven clock. It samples
 * pixels along a 200 dp bar that counts down from 4 over a blue track.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class CountDownBarTest {
    @Test
    fun barEmptiesFromGreenThroughYellowToRedAndEndsOnce() = runComposeUiTest {
        // With autoAdvance off, time moves only through advanceTimeBy, so each 1000 ms tick lands
        // at a known moment.
        mainClock.autoAdvance = false
        var ended = 0
        setContent { Bar(smoothAnimation = false, onEnd = { ended++ }) }
        mainClock.advanceTimeBy(500)
        assertEquals(Color.Green, pixelAt(0.05f, 0.5f))
        assertEquals(Color.Green, pixelAt(0.95f, 0.5f))
        // At 2500 ms two of four ticks have fired, so half the bar remains: the left end is yellow
        // and the right end shows the blue track.
        mainClock.advanceTimeBy(2000)
        assertEquals(Color.Yellow, pixelAt(0.05f, 0.5f))
        assertEquals(Color.Blue, pixelAt(0.95f, 0.5f))
        assertEquals(0, ended)
        mainClock.advanceTimeBy(2000)
        assertEquals(Color.Red, pixelAt(0.05f, 0.5f))
        // Well past the fourth tick, onEnd must have run exactly once.
        mainClock.advanceTimeBy(3000)
        assertEquals(1, ended)
    }

    @Test
    fun smoothBarFollowsOneLinearSweepOverCountDownPlusOneTicks() = runComposeUiTest {
        mainClock.autoAdvance = false
        setContent { Bar(smoothAnimation = true, onEnd = {}) }
        // The test expects one sweep over 5 × 1000 ms, so half remains at 2500 ms: yellow at 0.4
        // and track at 0.6.
        mainClock.advanceTimeBy(2500)
        assertEquals(Color.Yellow, pixelAt(0.4f, 0.5f))
        assertEquals(Color.Blue, pixelAt(0.6f, 0.5f))
    }
}

@androidx.compose.runtime.Composable
private fun Bar(smoothAnimation: Boolean, onEnd: () -> Unit) = CountDownBar(
    modifier = Modifier.testTag(VIEW).width(200.dp),
    countDown = 4,
    trackColor = Color.Blue,
    smoothAnimation = smoothAnimation,
    strokeWidth = 20.dp,
    onEnd = onEnd
)
