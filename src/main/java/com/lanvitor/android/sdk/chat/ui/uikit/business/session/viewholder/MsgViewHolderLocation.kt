/*
 * Renders a location message as a map preview with a name and an address, on an incoming or
 * outgoing bubble background. Views are looked up once in inflateContentView and filled on each
 * bindContentView. A tap opens the routed "QiachatMap" module when one is registered and otherwise
 * falls back to a navigation dialog. Both paths read the location from the message attachment.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import android.view.View
import android.widget.TextView
import chat.rocket.core.internal.model.Location
import com.facebook.drawee.view.SimpleDraweeView
import com.lanvitor.android.router.core.RouteRequest
import com.lanvitor.android.router.core.RouteModule
import com.lanvitor.android.router.core.RouteModuleRegistry
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.LocationAttachment
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.IMCommonUtil

/**
 * 地理位置
 */
class MsgViewHolderLocation(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {

    /**
     * These fields stay null until inflateContentView runs, so every use is null-checked.
     */
    private var container: View? = null
    private var imgMap: SimpleDraweeView? = null
    private var txtAddress: TextView? = null
    private var txtName: TextView? = null

    override fun getContentResId(): Int = R.layout.qiachat_item_msg_location


    override fun inflateContentView() {
        container = findViewById<View>(R.id.layout_container)
        imgMap = findViewById<View>(R.id.sdv_map) as SimpleDraweeView
        txtName = findViewById<View>(R.id.tv_name) as TextView
        txtAddress = findViewById<View>(R.id.tv_address) as TextView
    }

    override fun bindContentView(message: IMMessage) {
        val location = getLocation()
        // A message with no location attachment keeps whatever the views already show and only has
        // its background set.
        if (location != null) {
            if (txtName != null) {
                txtName!!.text = location.name
            }
            if (txtAddress != null) {
                txtAddress!!.text = location.place
            }
            if (imgMap != null) {
                imgMap!!.setImageURI(location.mapUrl)
            }
        }

        // The background is chosen by direction. Any direction other than Out or In leaves the
        // current background unchanged.
        if (message.direct == MsgDirectionEnum.Out) {
            if (container != null) {
                container!!.setBackgroundResource(R.drawable.shape_location_out_msg_bg)
            }
        } else if (message.direct == MsgDirectionEnum.In) {
            if (container != null) {
                container!!.setBackgroundResource(R.drawable.shape_location_in_msg_bg)
            }
        }

    }

    override fun onItemClick() {
        val routeModule: RouteModule? =
            RouteModuleRegistry.loadModule("QiachatMap")
        val location = getLocation()
        // Without a location, a tap does nothing.
        location?.run {
            // The map module is looked up on each click, so registering it at any time takes
            // effect immediately.
            if (routeModule != null) {
                RouteRequest.create("QiachatMap", "open")
                    .addParam("name", location.name)
                    .addParam("address", location.place)
                    .addParam("longitude", location.longitude)
                    .addParam("latitude", location.latitude)
                    .execute<Any?>(context)
            } else {
                IMCommonUtil.showNaviDialog(context, location)
            }
        }

    }

    /**
     * Returns the attachment's location only when the attachment is a LocationAttachment, and null
     * for any other attachment.
     */
    private fun getLocation(): Location? =
        if (message.attachment is LocationAttachment) {
            (message.attachment as LocationAttachment).location
        } else {
            null
        }

}
