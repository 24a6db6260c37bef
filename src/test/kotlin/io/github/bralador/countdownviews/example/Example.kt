/*
 * Runs a desktop window that stacks one instance of each count-down view in a padded column. Two
 * gauges and a circle sit side by side in a row. Every onEnd prints a line to standard output, so
 * the end of each view shows in the console.
 */
package io.github.bralador.countdownviews.example

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import io.github.bralador.countdownviews.views.CountDownBar
import io.github.bralador.countdownviews.views.CountDownCircle
import io.github.bralador.countdownviews.views.CountDownGauge
import io.github.bralador.countdownviews.views.CountDownTimer
import io.github.bralador.countdownviews.views.CountDownView

/** Opens one window with each count-down view; each prints a line when it ends. */
fun main() = application {
    // Closing the window ends the whole application.
    Window(onCloseRequest = ::exitApplication, title = "Count-down views") {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            CountDownView(countDown = 10, onEnd = { println("CountDownView ended") })
            // Sixty-five seconds with addLeadingZero false, so the timer shows its unpadded form.
            CountDownTimer(seconds = 65, addLeadingZero = false, onEnd = { println("CountDownTimer ended") })
            CountDownBar(Modifier.width(400.dp), countDown = 10, trackColor = Color.LightGray, onEnd = { println("CountDownBar ended") })
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // The two gauges differ. The first uses a solid colour with stepped progress, and
                // the second uses a red-to-green gradient brush with smoothAnimation.
                CountDownGauge(Modifier.width(200.dp), countDown = 10, color = Color.Blue, strokeWidth = 10f, onEnd = { println("CountDownGauge ended") })
                CountDownGauge(
                    Modifier.width(200.dp), countDown = 10, smoothAnimation = true, strokeWidth = 10f,
                    brush = Brush.horizontalGradient(listOf(Color.Red, Color.Green)), onEnd = { println("CountDownGauge with a brush ended") }
                )
                // The size is fixed at 150 dp, and the circle keeps itself square through its own
                // aspect ratio.
                CountDownCircle(Modifier.size(150.dp), countDown = 10, color = Color.Magenta, strokeWidth = 10f, onEnd = { println("CountDownCircle ended") })
            }
        }
    }
}
