/*
 * A full-frame overlay that shows one of three states from a single inflated layout: a loading
 * animation, a no-data tip or an error tip with retry. Each show method makes the frame visible if
 * needed, then toggles the loading GIF, tip image, tip text and retry button. The retry button
 * switches back to loading before calling the registered listener, so the caller can start the
 * reload and later call showNoData, showError or hide.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.utils.FrescoUtils

class QiaChatLoadView : FrameLayout {

    /**
     * Called after the overlay has already switched to the loading state.
     */
    interface OnRetryClickListener {

        fun onClick(v: View)
    }

    /**
     * Kept for showNoData(tipRes), which resolves the string resource through it.
     */
    private var mContext: Context? = null

    private var retryClickListener: OnRetryClickListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context
        // consume touches so they don't reach the views underneath
        this.isClickable = true
        LayoutInflater.from(context).inflate(R.layout.qiachat_load_view, this)

        // The GIF is loaded only once, here; afterwards the show and hide methods change only its
        // visibility.
        val loading_gif = findViewById<SimpleDraweeView>(R.id.loading_gif)
        FrescoUtils.loadGif(loading_gif, R.drawable.qiachat_jupiter_loading)

        val btnRetry = findViewById<Button>(R.id.btn_retry)
        // Loading is shown before the listener runs, so a listener that reports a failure straight
        // away overrides it.
        btnRetry.setOnClickListener {
            showLoading()
            retryClickListener?.onClick(it)
        }
    }

    fun setOnRetryListener(retryClickListener: OnRetryClickListener) {
        this.retryClickListener = retryClickListener
    }

    fun hide() {
        // Only a VISIBLE overlay is hidden; an INVISIBLE one stays as it is.
        if (visibility == View.VISIBLE) {
            hideGif()
            visibility = View.GONE
        }
    }

    /**
     * Must be called while the view is attached, because the parent is cast directly to ViewGroup.
     */
    fun remove() {
        (parent as ViewGroup).removeView(this)
    }

    fun showLoading() {
        // When the overlay is already visible with the GIF showing, the method returns early;
        // otherwise it shows the GIF and hides the tip and retry views.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        } else {
            val loadingGif = findViewById<SimpleDraweeView>(R.id.loading_gif)
           if(loadingGif.visibility==View.VISIBLE){
               return
           }
        }
        showGIf()

        val imgTip = findViewById<ImageView>(R.id.img_tip)
        imgTip.visibility = View.GONE

        val tvTip = findViewById<TextView>(R.id.tv_tip)
        tvTip.visibility = View.GONE

        val btnRetry = findViewById<Button>(R.id.btn_retry)
        btnRetry.visibility = View.GONE

    }

    /**
     * Hides only the tip image and leaves the tip text and retry button as they are.
     */
    fun hideIcon() {
        val imgTip = findViewById<ImageView>(R.id.img_tip)
        if (imgTip.visibility != View.GONE) {
            imgTip.visibility = View.GONE
        }
    }

    fun showNoData() {
        showNoData(R.string.qiachat_no_data)
    }

    fun showNoData(tipRes: Int) {
        showNoData(mContext!!.getString(tipRes))
    }

    fun showNoData(tip: String, showRetry: Boolean) {
        showNoData(tip, 0, showRetry)
    }

    @JvmOverloads
    fun showNoData(tip: String, resId: Int = 0, showRetry: Boolean = true) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }

        hideGif()
        findViewById<Button>(R.id.btn_retry).visibility = if (showRetry) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.img_tip).visibility = View.VISIBLE
        if (resId != 0) {
            findViewById<ImageView>(R.id.img_tip).setImageResource(resId)
        } else {
            findViewById<ImageView>(R.id.img_tip).setImageResource(R.drawable.empty_image_common)
        }

        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).text = tip
    }

    fun showServerError() {

        showError(resources.getString(R.string.qiachat_server_error))
    }

    fun showNetError() {

        showError(resources.getString(R.string.qiachat_no_net))
    }

    fun showError(msgRes: Int) {

        showError(resources.getString(msgRes))
    }

    /**
     * Unlike showNoData, the error state always shows the retry button and the default image.
     */
    fun showError(msg: String) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.img_tip).setImageResource(R.drawable.empty_image_common)
        hideGif()
        findViewById<Button>(R.id.btn_retry).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.img_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).text = msg
    }

    private fun showGIf() {
        findViewById<SimpleDraweeView>(R.id.loading_gif).visibility = View.VISIBLE
    }

    private fun hideGif() {
        findViewById<SimpleDraweeView>(R.id.loading_gif).visibility = View.GONE
    }


}
