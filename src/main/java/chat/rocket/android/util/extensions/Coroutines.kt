package chat.rocket.android.util.extensions

import chat.rocket.android.lifecycle.CancelStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] on the main thread until the strategy's screen is destroyed.
 */
fun CancelStrategy.launchUI(block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.Main + job, block = block)
