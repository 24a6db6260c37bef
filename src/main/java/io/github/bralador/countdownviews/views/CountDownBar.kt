/*
 * Shows a countdown as a horizontal bar that runs from full to empty over countDown ticks of
 * delayDuration milliseconds, then calls onEnd. An effect keyed on a remembered counter lowers it
 * once per tick. The bar either eases between those steps or, when smoothAnimation is set, follows
 * one linear animation started on first composition. Its colour moves through green, yellow and
 * red as either measure falls.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun CountDownBar(
    modifier: Modifier = Modifier,
    countDown: Int,
    trackColor: Color,
    delayDuration: Long = 1000,
    smoothAnimation: Boolean = false,
    strokeWidth: Dp = 10.dp,
    strokeCap: StrokeCap = StrokeCap.Butt,
    onEnd: () -> Unit
) {
    val progress = remember { mutableFloatStateOf(countDown.toFloat()) }

    // Keyed on the counter, so each decrement restarts this effect for the next tick. Once the
    // counter reaches zero, it calls onEnd instead.
    LaunchedEffect(progress.value) {
        if (progress.value > 0F) {
            delay(delayDuration)
            progress.value -= 1
        } else {
            onEnd()
        }
    }

    // Fraction of ticks still left. For example, countDown 5 after two ticks gives 3/5 = 0.6.
    val progressFloat = progress.value / countDown

    val progressValue by animateFloatAsState(
        targetValue = progressFloat,
        animationSpec = tween(delayDuration.toInt()), label = "progress"
    )

    val smoothAnimationValue = remember { Animatable(1F) }

    LaunchedEffect(key1 = Unit) {
        // Starts once and spans countDown + 1 ticks. For example, 5 ticks of 1000 ms run for 6000
        // ms.
        smoothAnimationValue.animateTo(0F, tween(durationMillis = (delayDuration * (countDown + 1)).toInt(), easing = LinearEasing))
    }

    val progressColor by animateColorAsState(
        targetValue = when {
            // Checks run top to bottom, so either measure below a threshold picks the warmer
            // colour. For example, a fraction of 0.6 with a smooth value of 0.5 gives yellow.
            progressFloat < .1f || smoothAnimationValue.value < .1f -> Color.Red
            progressFloat < .55f || smoothAnimationValue.value < .55f -> Color.Yellow
            progressFloat > .55f || smoothAnimationValue.value > .55f -> Color.Green
            else -> Color.Red
        }, label = "color"
    )

    LinearProgressIndicator(
        // animation progress from 0 to 1
        progress = if (smoothAnimation) smoothAnimationValue.value else progressValue,
        modifier = modifier.height(strokeWidth),
        color = progressColor,
        trackColor = trackColor,
        strokeCap = strokeCap,
    )
}
