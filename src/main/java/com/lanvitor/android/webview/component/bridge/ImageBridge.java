/*
 * Connects three page events for image work to the ImageComponent: cropping, picking or capturing,
 * and browsing. dispatch registers a Jockey handler for the matched action name; when the page
 * later fires that event, the handler parses the payload into a request bean, lets the bean take
 * the payload via injectPayloadData, and wraps it with the page's completion listener in a
 * ResponseWrapper. The wrapper is then handed to the component, and the page's reply depends on
 * what the component does with it.
 */
package com.lanvitor.android.webview.component.bridge;

import com.jockey.JockeyHandler;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.bean.BrowseImageItem;
import com.lanvitor.android.webview.bean.CutImageItem;
import com.lanvitor.android.webview.bean.PickImageItem;
import com.lanvitor.android.webview.bean.ResultBrowseImageItem;
import com.lanvitor.android.webview.bean.ResultCutImageItem;
import com.lanvitor.android.webview.bean.ResultPickImageItem;
import com.lanvitor.android.webview.component.ImageComponent;
import com.lanvitor.android.webview.helper.util.MapParams;

import java.util.ArrayList;
import java.util.Map;

public class ImageBridge extends BaseBridge {

    /**
     * Each name is both the dispatched action and the Jockey event name registered for it.
     */
    private static final String CUT_IMAGE_ACTION = "CutImageBridge";
    private static final String CAPTURE_PIC_ACTION = "CapturePicBridge";
    private static final String BROWSE_PIC_ACTION = "BrowsePicBridge";

    private ImageComponent imageComponent;

    ImageBridge(TowerFragment fragment, ImageComponent imageComponent) {
        super(fragment);
        this.imageComponent = imageComponent;
    }

    @Override
    protected boolean dispatch(String action) {
        // Without a component nothing is claimed, so BridgeManager moves on to the share, alert
        // and misc bridges for the same name.
        if (imageComponent != null) {
            switch (action) {
                case CUT_IMAGE_ACTION:
                    setupCutBridge();
                    break;
                case CAPTURE_PIC_ACTION:
                    setupCapturePicBridge();
                    break;
                case BROWSE_PIC_ACTION:
                    setupBrowseBridge();
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    private void setupBrowseBridge() {
        getJockey().on(BROWSE_PIC_ACTION, new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload, final OnCompletedListener listener) {

                // A missing pics list leaves picList empty; entries must be strings, since each is
                // cast while copying.
                ArrayList pics = MapParams.getList(payload, "pics");
                int position = MapParams.getInt(payload, "index", 0);
                // enableDelete is sent as an int: 1 or any non-zero turns deletion on, 0 or
                // absence leaves it off; a missing index opens at position 0.
                boolean hasDelete = MapParams.getInt(payload, "enableDelete", 0) != 0;
                ArrayList<String> picList = new ArrayList<>();
                if(pics != null){
                    for(String pic : (ArrayList<String>)pics){

                        picList.add(pic);
                    }
                }

                final BrowseImageItem item = new BrowseImageItem(
                        picList, position, hasDelete);
                item.injectPayloadData(payload);

                ResponseWrapper<BrowseImageItem, ResultBrowseImageItem> responseWrapper = new ResponseWrapper<>(item, listener);
                imageComponent.setBrowseHandler(responseWrapper);
            }
        });
    }

    private void setupCapturePicBridge() {
        getJockey().on(CAPTURE_PIC_ACTION, new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload, final OnCompletedListener listener) {

                // Absent fields default to 0 for maxPicCount and startNum, "normal" for type and
                // an empty pickerType; startNum fills the constructor's startTab argument.
                int maxPicCount = MapParams.getInt(payload, "maxPicCount", 0);
                int startTab = MapParams.getInt(payload, "startNum", 0);
                String type = MapParams.getString(payload, "type", "normal");
                String pickerType = MapParams.getString(payload, "pickerType", "");

                final PickImageItem pickImageItem = new PickImageItem(maxPicCount, startTab, type, pickerType);
                pickImageItem.injectPayloadData(payload);

                ResponseWrapper<PickImageItem, ResultPickImageItem> responseWrapper = new ResponseWrapper<>(pickImageItem, listener);
                imageComponent.setPickHandler(responseWrapper);
            }
        });
    }

    private void setupCutBridge() {

        getJockey().on(CUT_IMAGE_ACTION, new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload, final OnCompletedListener listener) {
                // Missing width or height arrive as 0 and a missing imageUrl as an empty string;
                // the bean takes them in url, width, height order.
                int width = MapParams.getInt(payload, "width", 0);
                int height = MapParams.getInt(payload, "height", 0);
                String imageUrl = MapParams.getString(payload, "imageUrl", "");

                final CutImageItem cutImageItem = new CutImageItem(imageUrl, width, height);
                cutImageItem.injectPayloadData(payload);

                ResponseWrapper<CutImageItem, ResultCutImageItem> responseWrapper = new ResponseWrapper<>(cutImageItem, listener);
                imageComponent.setCutHandler(responseWrapper);
            }
        });
    }
}
