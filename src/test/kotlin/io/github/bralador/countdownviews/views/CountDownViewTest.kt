/*
 * Checks the digits of CountDownView tick by tick and its single onEnd call, under a manual clock.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.v2.runComposeUiTest
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class CountDownViewTest {
    @Test
    fun numberFallsTickByTickAndEndsOnce() = runComposeUiTest {
        mainClock.autoAdvance = false
        var ended = 0
        setContent { CountDownView(countDown = 3, onEnd = { ended++ }) }
        mainClock.advanceTimeBy(500)
        for (shown in listOf("3", "2", "1", "0")) {
            assertEquals(shown, shownText())
            // Even while 0 is shown at 3500 ms, onEnd has not yet run.
            assertEquals(0, ended)
            mainClock.advanceTimeBy(1000)
        }
        mainClock.advanceTimeBy(3000)
        assertEquals(1, ended)
    }

    @Test
    fun numberLosingADigitDropsItsLastSlot() = runComposeUiTest {
        mainClock.autoAdvance = false
        setContent { CountDownView(countDown = 10, onEnd = {}) }
        mainClock.advanceTimeBy(1500)
        // shownText joins every Text node, so "9" holds only if no slot for a tens digit remains.
        assertEquals("9", shownText())
    }
}
