/*
 * Displays a chat message whose text carries clickable, optionally coloured ranges described by a
 * list of RTextExtension entries. bindContentView first applies the sent or received bubble style,
 * then builds a SpannableStringBuilder from the content with one ClickableSpan per valid range,
 * and finally caps the width and sets padding. Tapping a span goes to onRichTextClick, where only
 * the "call" action opens the dialer, using the phone number from the MsgAdapter container.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import chat.rocket.core.internal.model.RTextExtension

import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.RichTextAttachment
import com.lanvitor.android.sdk.chat.ui.IMUIClient
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MsgAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil

class MsgViewHolderRichTextBody(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {
    private var bodyTextView: TextView? = null
    /**
     * Zero means the width cap has not been computed yet; fitPopSize computes it once per holder
     * and reuses it on later binds.
     */
    private var maxPopWidth: Int = 0

    override fun getContentResId(): Int {
        return R.layout.qiachat_message_item_text
    }

    override fun inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body)
    }

    /**
     * Styling runs before the text is set and sizing runs last, so a rebound holder does not keep
     * the previous message's side colours.
     */
    override fun bindContentView(message: IMMessage) {
        layoutDirection()
        val attachment = message.attachment
        if (attachment is RichTextAttachment) {
            val richText = attachment.richText
            if (richText != null) {
                val builder = SpannableStringBuilder(richText.content)
                val rTextExt = richText.rTextExt
                if (rTextExt != null) {
                    for (ext in rTextExt) {
                        // Extension ranges are inclusive at both ends; a missing start means index
                        // 0 and a missing end means the last character, so for "Call us" (length
                        // 7) both null give 0..6.
                        val start = if (ext.start == null) 0 else ext.start
                        val end = if (ext.end == null) richText.content.length - 1 else ext.end
                        // An unparseable colour string becomes null instead of throwing, so that
                        // range is still clickable but keeps the plain text colour.
                        val color = ext.color?.let { try { Color.parseColor(it) } catch (e: Exception) { null } }
                        // Ranges where start is not before end, or where end falls past the
                        // content, are skipped; a single-character range such as 3..3 is dropped
                        // too.
                        if (start!! < end!! && end < richText.content.length) {
                            // updateDrawState does not call super, so spans get no underline and
                            // no link colour, only the extension's own colour if one is given.
                            builder.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onRichTextClick(ext)
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    if (color != null) {
                                        ds.color = color
                                    }
                                }
                            }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
                // ClickableSpan only receives taps when LinkMovementMethod is set, and the
                // transparent highlight hides the press tint.
                bodyTextView?.movementMethod = LinkMovementMethod.getInstance()
                bodyTextView?.highlightColor = context.resources.getColor(android.R.color.transparent)
                bodyTextView?.text = builder
            }
        }
        fitPopSize()

    }

    /**
     * Only a "call" action inside a MsgAdapter does anything; it logs a trace event and opens the
     * dialer with the number filled in, without placing the call.
     */
    fun onRichTextClick(ext: RTextExtension) {
        when {
            ext.action == "call" -> {
                if (adapter is MsgAdapter) {
                    IMUIClientImpl.getInstance().traceLog(context, "IM_PROMPT_CALL", null)
                    val container = (adapter as MsgAdapter).container
                    val tel = Uri.parse("tel:" + container.phone)
                    val intent = Intent(Intent.ACTION_DIAL, tel)
                    container.activity.startActivity(intent)
                }
            }
        }
    }

    private fun fitPopSize() {
        if (maxPopWidth == 0) {
            // For example, a display width of 1080 gives ((1080 - 164) * 0.9) = 824.4, truncated
            // to 824.
            maxPopWidth = ((ScreenUtil.getDisplayWidth() - 64 - 80 - 20) * 0.9f).toInt()
        }
        bodyTextView?.maxWidth = maxPopWidth
        // Padding is 18dp on the sides and 12dp on top and bottom, converted to pixels.
        bodyTextView?.setPadding(ScreenUtil.dip2px(18f),ScreenUtil.dip2px(12f),ScreenUtil.dip2px(18f),ScreenUtil.dip2px(12f))
    }

    /**
     * Received messages use the left-side background, text and link colours from uiConfig, and
     * sent messages use the right-side ones.
     */
    private fun layoutDirection() {
        if (isReceivedMessage) {
            bodyTextView?.setBackgroundResource(IMUIClient.getInstance().uiConfig.messageLeftBackground)
            bodyTextView?.setTextColor(getColor(IMUIClient.getInstance().uiConfig.messageLeftColor))
            bodyTextView?.setLinkTextColor(getColor(IMUIClient.getInstance().uiConfig.messageLeftLinkColor))
        } else {
            bodyTextView?.setBackgroundResource(IMUIClient.getInstance().uiConfig.messageRightBackground)
            bodyTextView?.setTextColor(getColor(IMUIClient.getInstance().uiConfig.messageRightColor))
            bodyTextView?.setLinkTextColor(getColor(IMUIClient.getInstance().uiConfig.messageRightLinkColor))
        }
    }
}
