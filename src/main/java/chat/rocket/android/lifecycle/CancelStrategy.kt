/*
 * Registers itself with the owner's lifecycle on construction and, on ON_DESTROY, cancels the job,
 * which also cancels coroutines launched with it as parent, such as those started by launchUI.
 */
package chat.rocket.android.lifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.Job

/**
 * Ties coroutines to a screen: the job is cancelled when the owner is destroyed.
 */
class CancelStrategy(owner: LifecycleOwner, val job: Job) : LifecycleObserver {
    init {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        job.cancel()
    }
}
