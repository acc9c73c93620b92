/*
 * Hides the soft keyboard through the input method service, using the window token of the
 * activity's focused view.
 */
package chat.rocket.android.helper

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard. */
object KeyboardHelper {

    /** Hides the soft keyboard from the activity's focused view, if it has one. */
    fun hideSoftKeyboard(activity: Activity?) {
        // A null activity also ends here, before the service is looked up.
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
