/*
 * Bottom popup showing a view supplied by the caller or inflated from a layout resource.
 * createContentView first runs inside the superclass constructor, while customView is still null,
 * so nothing is attached then. build stores the view afterward, and show's attachContent adds it
 * to the container.
 */
package com.lanvitor.widgets.popup;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 自定义布局的精心弹出层
 */
public class CustomViewPopup extends BottomPopup {

    private View customView;

    protected CustomViewPopup(Context context) {
        super(context);
    }

    public PopupWindow getPopupWindow(){
        return popupWindow;
    }

    /**
     * The callback runs when the popup window is dismissed, about 200 ms before the helper
     * dismisses its dialog.
     */
    public void setDismissCallback(DialogPopupHelper.DismissCallback finishCallback) {
        helper.setDismissCallback(finishCallback);
    }

    @Override
    protected View createContentView() {
        // Returns null during construction and the stored view once build has set it.
        return customView;
    }

    private void setCustomView(View customView) {
        this.customView = customView;
    }

    public static class CustomViewPopupBuilder {
        private Context context;
        private View view;
        private int layoutRes;

        public CustomViewPopupBuilder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * 作用与layoutRes相同，但是这种情况下，外部调用者需要保证view的正确性
         */
        public CustomViewPopupBuilder view(View view) {
            this.view = view;
            return this;
        }

        public CustomViewPopupBuilder layoutRes(@LayoutRes int customLayout) {
            this.layoutRes = customLayout;
            return this;
        }

        public CustomViewPopup build() {
            CustomViewPopup popup = new CustomViewPopup(context);
            // A layout resource takes precedence over a view passed to view(); a view passed in is
            // then discarded.
            if (layoutRes != 0) {
                // 必须提供一个Container，否则最外层要设置wrap_content都不会生效
                view = LayoutInflater.from(context).inflate(
                        layoutRes,
                        popup.getContainer(),
                        false
                );
            }
            // A null view, when neither option was set, leaves the container empty when shown.
            popup.setCustomView(view);
            return popup;
        }


        /**
         * Convenience that builds and shows the popup at once, then returns it so the caller can
         * dismiss it later.
         */
        public CustomViewPopup buildAndShow() {
            CustomViewPopup result = build();
            result.show();
            return result;
        }

    }
}
