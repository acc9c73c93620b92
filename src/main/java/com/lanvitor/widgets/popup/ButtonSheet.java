/*
 * Bottom sheet with an optional title and two text buttons. It can only be set up through
 * ButtonSheetBuilder, since its constructor is protected and its setters are private. The layout
 * is inflated inside the superclass constructor, so the view fields exist before build applies the
 * texts. A click on either button calls the matching listener method, then dismisses the sheet
 * unless dismissOnClick was turned off.
 */
package com.lanvitor.widgets.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义按键的精心弹出层，
 * <p>
 * 它允许显示一个标题和两个按键
 */
public final class ButtonSheet extends BottomPopup implements View.OnClickListener {

    private TextView titleView;
    private TextView upView;
    private TextView bottomView;

    /**
     * Always overwritten by build with the builder's value, which also defaults to true.
     */
    private boolean dismissOnClick = true;
    private ButtonSheetListener listener;

    protected ButtonSheet(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        // Inflated with a null parent. The container then sizes it through the MATCH_PARENT by
        // WRAP_CONTENT params that BasePopup passes when adding it.
        View rootView = LayoutInflater.
                from(context).
                inflate(ResourceIds.LayoutRes2.dimpopupwindow_btn_sheet, null);
        titleView = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_title);
        upView = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_up);
        // Both buttons share this sheet as their click handler, and onClick tells them apart by
        // view id.
        upView.setOnClickListener(this);
        bottomView = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_bottom);
        bottomView.setOnClickListener(this);

        return rootView;
    }

    // *****以下几个set方法全都通过Builder内部调用，不需要用户调用****//

    private void setTitle(@StringRes int titleRes) {
        // The resource string is looked up first; if it is empty the title is hidden instead of
        // showing blank space.
        if (TextUtils.isEmpty(context.getResources().getString(titleRes))) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleRes);
        }
    }

    /**
     * Null or empty text hides the title; other text shows it.
     */
    private void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);

        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private void setUpText(@StringRes int upRes) {
        upView.setText(upRes);
    }

    private void setUpText(CharSequence text) {
        upView.setText(text);
    }

    private void setBottomText(@StringRes int bottomRes) {
        bottomView.setText(bottomRes);
    }

    private void setBottomText(CharSequence text) {
        bottomView.setText(text);
    }

    private void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    private void setListener(ButtonSheetListener listener) {
        this.listener = listener;
    }
    // *****Builder内部调用set方法结束****//


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click from any other view id is ignored.
        if (id == ResourceIds.IdRes.tv_bottom) {
            if (listener != null) {
                listener.onBottomClick();
            }
            // The listener runs before dismiss, so it still sees the sheet while it is showing.
            if (dismissOnClick) {
                dismiss();
            }
        } else if (id == ResourceIds.IdRes.tv_up) {
            if (listener != null) {
                listener.onUpClick();
            }
            if (dismissOnClick) {
                dismiss();
            }
        }
    }


    public interface ButtonSheetListener {
        void onUpClick();

        void onBottomClick();
    }


    /**
     * Zero resource ids and null texts mean "not set"; build skips them and leaves the layout's
     * defaults.
     */
    public static class ButtonSheetBuilder {
        private Context context;
        private int titleRes;
        private int upRes;
        private int bottomRes;
        private CharSequence title;
        private CharSequence upText;
        private CharSequence bottomText;
        private ButtonSheetListener listener;
        private boolean dismissOnClick = true;

        public ButtonSheetBuilder(@NonNull Context context) {
            this.context = context;
        }

        public ButtonSheetBuilder title(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public ButtonSheetBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public ButtonSheetBuilder up(@StringRes int upRes) {
            this.upRes = upRes;
            return this;
        }

        public ButtonSheetBuilder up(CharSequence text) {
            this.upText = text;
            return this;
        }

        public ButtonSheetBuilder bottom(@StringRes int bottomRes) {
            this.bottomRes = bottomRes;
            return this;
        }

        public ButtonSheetBuilder bottom(CharSequence text) {
            this.bottomText = text;
            return this;
        }

        public ButtonSheetBuilder dismissOnClick(boolean flag) {
            this.dismissOnClick = flag;
            return this;
        }

        public ButtonSheetBuilder listener(ButtonSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ButtonSheet build() {
            ButtonSheet result = new ButtonSheet(context);
            // The resource is applied first and the text second, so text wins when both are given.
            // For example, title(res) plus title("Hi") ends showing "Hi". With neither set, the
            // title keeps its layout visibility.
            if (titleRes != 0) {
                result.setTitle(titleRes);
            }
            if (!TextUtils.isEmpty(title)) {
                result.setTitle(title);
            }

            if (upRes != 0) {
                result.setUpText(upRes);
            }
            if (!TextUtils.isEmpty(upText)) {
                result.setUpText(upText);
            }

            if (bottomRes != 0) {
                result.setBottomText(bottomRes);
            }
            if (!TextUtils.isEmpty(bottomText)) {
                result.setBottomText(bottomText);
            }
            if (listener != null) {
                result.setListener(listener);
            }

            // Applied even when left at the default, so the sheet matches the builder.
            result.setDismissOnClick(dismissOnClick);
            return result;
        }


    }
}
