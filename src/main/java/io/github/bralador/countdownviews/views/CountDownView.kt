package io.github.bralador.countdownviews.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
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

/**
 * A composable function that displays a countdown timer with animated transitions.
 *
 * This composable function displays a countdown number with character-by-character animation.
 * When the number changes, individual digits change with a vertical sliding animation.
 *
 * @param modifier Modifier to apply to the countdown view
 * @param countDown The starting number from which the countdown begins.
 * @param delayDuration The duration in milliseconds to wait between countdown numbers.
 * Defaults to 1000.
 * @param style The text style that defines the appearance of the countdown numbers.
 * @param onEnd Callback invoked when the countdown reaches zero.
 */
@Composable
fun CountDownView(
    modifier: Modifier = Modifier,
    countDown: Int,
    delayDuration: Long = 1000,
    style: TextStyle = LocalTextStyle.current,
    onEnd: () -> Unit
) {
    // The counter is remembered without a key, so a later change to countDown does not restart it;
    // the initial value is kept until this composable leaves composition.
    var numericValue by remember { mutableIntStateOf(countDown) }
    // Keying on numericValue restarts the effect after every decrement, so each step waits a full
    // delayDuration. Once the value reaches zero it stops changing, so onEnd runs one time, one
    // delay after zero is shown.
    LaunchedEffect(numericValue) {
        delay(delayDuration)
        if (numericValue > 0) {
            numericValue--
        } else onEnd()
    }

    // Display each character individually with animation
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The digit slots come from the starting number, so the row never grows wider than
        // countDown's digit count.
        val initialText = countDown.toString()
        val newValue = numericValue.toString()

        // Animate each character separately
        for (i in 0..<initialText.length) {
            val oldChar = initialText.getOrNull(i)
            // When the current value has fewer digits, the trailing slots get null. For example,
            // counting 10 to 9 gives "9" in slot 0 and drops slot 1.
            val newChar = newValue.getOrNull(i)
            // Both branches yield newChar, so each slot shows the current digit.
            val character = if (oldChar == newChar) oldChar else newChar
            if (character != null) {
                AnimatedContent(
                    targetState = character,
                    transitionSpec = {
                        // New digit slides in from below, old digit slides out upwards
                        slideInVertically { it } togetherWith
                                slideOutVertically { -it }
                    },
                    label = "animation"
                ) { charVal ->
                    Text(
                        text = charVal.toString(),
                        style = style
                    )
                }
            }
        }
    }
}
