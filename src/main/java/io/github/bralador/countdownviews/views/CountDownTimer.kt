/*
 * Shows a countdown from a number of seconds as H:M:S text that drops by one each delay and calls
 * onEnd one delay after reaching zero. CountDownTimer keeps the remaining seconds in remembered
 * state, and a LaunchedEffect keyed on that state waits, then decrements it, which relaunches the
 * effect for the next tick. formatTime turns the start and current values into text, and each
 * character is drawn in its own AnimatedContent.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import kotlinx.coroutines.delay
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * delayDuration is in milliseconds, since it goes straight to delay.
 */
@Composable
fun CountDownTimer(
    modifier: Modifier = Modifier,
    seconds: Int,
    delayDuration: Long = 1000,
    style: TextStyle = LocalTextStyle.current,
    addLeadingZero: Boolean = true,
    onEnd: () -> Unit,
) {
    // remember has no key, so a later seconds value on recomposition doesn't restart the count.
    var totalSeconds by remember { mutableIntStateOf(seconds) }

    // Re-launched on every tick, since the key is the remaining time
    LaunchedEffect(totalSeconds) {
        delay(delayDuration)
        // At zero the state is left unchanged, so the key doesn't change and the effect isn't
        // relaunched: onEnd runs once, one delay after "00:00:00" shows.
        if (totalSeconds > 0) totalSeconds -= 1 else onEnd()
    }

    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        val initialText = formatTime(seconds, addLeadingZero)
        val currentText = formatTime(totalSeconds, addLeadingZero)

        // This loops over the current text's positions, so a text that grows without leading
        // zeros, such as "1:2:0" to "1:1:59", keeps its last digit.
        currentText.indices.forEach { index ->
            val char = currentText.getOrNull(index).takeIf { it != initialText.getOrNull(index) }
                ?: currentText.getOrNull(index)
            char?.let {
                // A changed character slides in from below as the old one leaves upward; from
                // "00:00:10" to "00:00:09" only the last two positions move.
                AnimatedContent(
                    targetState = it,
                    transitionSpec = {
                        slideInVertically { height -> height } togetherWith slideOutVertically { height -> -height }
                    },
                    label = "animation"
                ) { char ->
                    Text(
                        text = char.toString(),
                        style = style
                    )
                }
            }
        }
    }
}

private fun formatTime(seconds: Int, addLeadingZero: Boolean): String {
    val duration = seconds.toDuration(DurationUnit.SECONDS)
    // Hours are not wrapped at 24, so 90061 seconds gives 25 hours, 1 minute and 1 second.
    val (hours, minutes, secs) = listOf(
        duration.inWholeHours,
        duration.inWholeMinutes % 60,
        duration.inWholeSeconds % 60
    )
    // 90061 seconds prints "25:01:01" with padding and "25:1:1" without.
    val pattern = if (addLeadingZero) "%02d:%02d:%02d" else "%d:%d:%d"
    return String.format(Locale.getDefault(), pattern, hours, minutes, secs)
}

private fun addLeadingZero(value: Int, required: Boolean = true): String {
    return if (required) {
        // With required, 7 becomes "07"; otherwise it stays "7".
        String.format("%02d", value)
    } else {
        value.toString() // No leading zero, return as is
    }
}
