/*
 * Shows a rich-text message as centred text whose extension ranges become coloured, clickable
 * spans. Each span's click is passed to onRichTextClick. That method handles only the "call"
 * action, opening the phone dialer with the number held by the adapter's Container. The message is
 * shown without a read receipt.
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
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MsgAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter

class MsgViewHolderRichText(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {

    private var text: TextView? = null

    override fun getContentResId(): Int = R.layout.qiachat_item_msg_rich_text

    override fun inflateContentView() {
        text = findViewById<View>(R.id.tv_text) as TextView
    }


    /**
     * Text is set only for a RichTextAttachment with non-null rich text, so other messages leave
     * the previous content in place.
     */
    override fun bindContentView(message: IMMessage) {
        if (message.attachment is RichTextAttachment) {
            val richText = (message.attachment as RichTextAttachment).richText
            richText?.run {
                var builder: SpannableStringBuilder = SpannableStringBuilder(content)


                this.rTextExt?.forEach { ext ->
                    val start: Int = ext.start ?: 0
                    // Extension ends are inclusive, hence the span end of end + 1. A missing start
                    // defaults to 0 and a missing end to the last character.
                    val end: Int = ext.end ?: content.length - 1
                    // parseColor throws on a malformed colour string; such a colour is ignored.
                    val color = ext.color?.run {
                        try {
                            Color.parseColor(this)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // The check skips reversed or single-character ranges and ends past the text.
                    // For example, with content "call us" (length 7), start 0 and end 6 cover the
                    // whole text, while end 7 is dropped.
                    if (start < end && end < content.length) {
                        builder.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onRichTextClick(ext)
                            }

                            // super is not called, so the span gets no link underline or link
                            // colour. It only recolours the text when a valid colour was parsed.
                            override fun updateDrawState(ds: TextPaint) {
                                color?.run {
                                    ds.color = color
                                }
                            }
                        }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                }

                // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
                // highlight hides the press highlight.
                text?.movementMethod = LinkMovementMethod.getInstance()
                text?.highlightColor = context.resources.getColor(android.R.color.transparent);
                text?.text = builder
            }

        }
    }

    override fun isMiddleItem(): Boolean = true

    override fun shouldDisplayReceipt(): Boolean = false

    /**
     * Taps on the bubble itself do nothing; only the spans react.
     */
    override fun onItemClick() {

    }

    fun onRichTextClick(ext: RTextExtension) {
        // The number is taken from the Container, so this works only when the holder's adapter is
        // a MsgAdapter.
        if (ext.action == "call" &&
            this.adapter is MsgAdapter
        ) {
            IMUIClientImpl.getInstance().traceLog(
                context,
                "IM_PROMPT_CALL",
                null
            )
            val container = (this.adapter as MsgAdapter).container
            val data = Uri.parse("tel:${container.phone}")
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            container.activity.startActivity(Intent(Intent.ACTION_DIAL, data))
        }
    }
}
