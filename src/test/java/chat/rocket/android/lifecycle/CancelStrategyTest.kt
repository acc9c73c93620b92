/*
 * Checks that work launched through a CancelStrategy tied to an activity runs on the main looper
 * and is cancelled when that activity is destroyed.
 */
package chat.rocket.android.lifecycle

import android.support.v7.app.AppCompatActivity
import chat.rocket.android.util.extensions.launchUI
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CancelStrategyTest {
    class Screen : AppCompatActivity()

    @Test
    fun aScreensChatWorkRunsOnTheMainThreadAndStopsWhenTheScreenIsDestroyed() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val strategy = CancelStrategy(controller.get(), Job())
        val steps = mutableListOf<String>()
        val work = strategy.launchUI {
            steps.add(Thread.currentThread().name)
            delay(60_000)
            steps.add("never")
        }
        /**
         * The launched block is queued on the main looper. Idling the looper runs it up to the
         * delay, which records the test thread's name.
         */
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Thread.currentThread().name), steps)

        controller.pause().stop().destroy()
        /**
         * Destroying the activity cancels the job while it is suspended in the delay, so "never"
         * is not recorded.
         */
        ShadowLooper.idleMainLooper()
        assertTrue(work.isCancelled)
        assertEquals(1, steps.size)
    }
}
