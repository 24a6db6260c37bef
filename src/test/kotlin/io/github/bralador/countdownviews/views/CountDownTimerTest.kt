/*
 * Checks the hours:minutes:seconds text of CountDownTimer as it falls, when onEnd runs, and how it
 * formats values, each under a manually advanced clock.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.v2.runComposeUiTest
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class CountDownTimerTest {
    @Test
    fun timeFallsAndEndsOnceOneTickAfterZero() = runComposeUiTest {
        mainClock.autoAdvance = false
        var ended = 0
        setContent { CountDownTimer(seconds = 61, onEnd = { ended++ }) }
        mainClock.advanceTimeBy(500)
        for (shown in listOf("00:01:01", "00:01:00", "00:00:59")) {
            assertEquals(shown, shownText())
            mainClock.advanceTimeBy(1000)
        }
        // Runs the clock for up to 70 s until the text reads zero. onEnd must not have run at that
        // moment.
        mainClock.advanceTimeUntil(timeoutMillis = 70_000) { shownText() == "00:00:00" }
        assertEquals(0, ended)
        mainClock.advanceTimeBy(3000)
        assertEquals(1, ended)
    }

    @Test
    fun formatsWithAndWithoutLeadingZeroAndPastADay() {
        // 3725 s is 1 h 2 min 5 s. With addLeadingZero false, no field is padded.
        assertEquals("01:02:05", timerAfterTicks(seconds = 3725, addLeadingZero = true, ticks = 0))
        assertEquals("1:2:5", timerAfterTicks(seconds = 3725, addLeadingZero = false, ticks = 0))
        // 3720 s less one tick is 3719 s, which is 1:1:59.
        assertEquals("1:1:59", timerAfterTicks(seconds = 3720, addLeadingZero = false, ticks = 1))
        // 90000 s is 25 h, so the hours do not wrap at a day.
        assertEquals("25:00:00", timerAfterTicks(seconds = 90000, addLeadingZero = true, ticks = 0))
    }

    private fun timerAfterTicks(seconds: Int, addLeadingZero: Boolean, ticks: Int): String {
        var shown = ""
        // Each call runs its own compose test and copies the text out into shown before it
        // returns.
        runComposeUiTest {
            mainClock.autoAdvance = false
            setContent { CountDownTimer(seconds = seconds, addLeadingZero = addLeadingZero, onEnd = {}) }
            mainClock.advanceTimeBy(500L + 1000L * ticks)
            shown = shownText()
        }
        return shown
    }
}
