/*
 * Private text helpers: one copies any text into a Spanned, and the other fetches spans of a
 * single reified type, searching the whole text by default.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.input

import android.text.Spanned
import android.text.SpannedString

private fun CharSequence.toSpanned(): Spanned {
    return SpannedString.valueOf(this) as Spanned
}

private inline fun <reified T> Spanned.getSpans(start: Int = 0, end: Int = length) =
    getSpans(start, end, T::class.java)
