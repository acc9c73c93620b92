/*
 * Shared base for car-row delegates that render a CarVO: it holds the tag icon size, handles the
 * compare ("PK") toggle and builds a title with an inline icon. A PK click first goes through the
 * login check. When that check returns true, the toggle runs at once; otherwise the callback
 * toggles later, but only if the session is logged in by then. Toggling sends the opposite of the
 * current state through the view model. On completion it updates the item and refreshes the button
 * only if the holder still shows the same car at the same position, then notifies the optional
 * listener.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.widget.text.span.BetterImageSpan;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.ui.carlisting.filter.FontUtils;
import com.lanvitor.jupiter.mall.util.InputValidator;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

public abstract class BaseCarItemAdapter extends CarItemDelegate<CarVO> {
    /**
     * Pixel size of the inline tag icon, converted from 23 x 14 dp in the constructor; subclasses
     * pass it to prependIconToTitle.
     */
    protected int tagIconWidth, tagIconHeight;//标签icon大小
    /**
     * A separate view model instance is taken for each adapter and used only for addPkCar.
     */
    private CarListVM carListVM;
    /**
     * Optional; when null, PK changes are not reported.
     */
    private PkChangeListener pkChangeListener;

    public interface PkChangeListener {
        void onPkChanged(BaseCarItemAdapter adapter, BaseViewHolder holder, CarVO car, int position);
    }

    public static Typeface getTypeface(Context context) {
        return FontUtils.getTypeface(context);
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public BaseCarItemAdapter setPkChangeListener(PkChangeListener pkChangeListener) {
        this.pkChangeListener = pkChangeListener;
        return this;
    }

    BaseCarItemAdapter(Context context) {
        super(context);
        carListVM = CarListVM.getNewCarInstance();
        tagIconWidth = DensityUtils2.dpToPx(context, 23);
        tagIconHeight = DensityUtils2.dpToPx(context, 14);
    }

    void onPkClicked(final int position, final CarVO item, final BaseViewHolder holder) {
        // The callback path covers a login that finishes later, and it re-checks the session
        // before toggling.
        if (InputValidator.checkLogin(context, new ResultCallback<Void>(context) {
            @Override
            public void onNext(Void aVoid) {
                if (AppSessionManager.getInstance().getUser().isLogined()) {
                    togglePkCar(position, item, holder);
                }
            }
        })) {
            togglePkCar(position, item, holder);
        }
    }

    private void togglePkCar(final int position, final CarVO item, final BaseViewHolder holder) {
        // The flag sent is the inverse of the current state: an item already in PK sends "0",
        // otherwise "1".
        final String compareFlag = item.hasPk() ? "0" : "1";
        carListVM.addPkCar(item.carId, compareFlag, new ResultCallback<Void>(context) {
            @Override
            public void onNext(Void aVoid) {
                //do nothing...

            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Local state changes only in onComplete, and it becomes true exactly when "1" was
                // sent.
                item.setPk("1".equals(compareFlag));
                refreshPkState(position, item, holder);
            }
        });
    }

    /**
     * 刷新pk按钮状态
     *
     * @param position 当前操作的位置
     */
    private void refreshPkState(int position, CarVO item, BaseViewHolder holder) {
        // The request is asynchronous, so the holder may have been recycled to another row by now;
        // a mismatched layout position skips the refresh.
        if (holder.getLayoutPosition() == position) {
            List<CarListItem> carVos = carListAdapter.getData();
            // Layout positions count header views, so subtracting the header count gives the data
            // index; with 2 headers, position 5 maps to index 3.
            int realIndex = position - carListAdapter.getHeaderLayoutCount();
            if (carVos != null && carVos.size() > realIndex) {
                CarListItem listItem = carVos.get(realIndex);
                if (CarVO.checkType(listItem)) {
                    if (TextUtils.equals((((CarVO) listItem).carId), item.carId)) {//包含非车辆元素加入数组后,可能会造成数据错位
                        View pkBtn = holder.getView(R.id.mall_pk);
                        if (pkBtn != null) {
                            pkBtn.setSelected(item.hasPk());
                        }
                        // The listener receives the data index, not the layout position.
                        if (pkChangeListener != null) {
                            pkChangeListener.onPkChanged(this, holder, item, position - carListAdapter.getHeaderLayoutCount());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "" for a null title and the plain title if the drawable can't be loaded. Otherwise
     * it builds "1 " + title and replaces the placeholder character with the icon, centred and
     * sized to the given pixels; "Civic" becomes "1 Civic" with the span over index 0..1.
     */
    public static final CharSequence prependIconToTitle(Context context, String title, int iconWidthPx, int iconmHeightPx) {
        CharSequence modelName;
        if (title == null) {
            modelName = "";
        } else {
            Drawable img = ResourcesCompat.getDrawable(context.getResources(), R.drawable.mall_ic_jx, null);
            if (img == null) {
                modelName = title;
            } else {
                SpannableString sp = new SpannableString("1" + " " + title);
                img.setBounds(0, 0, iconWidthPx, iconmHeightPx);
                BetterImageSpan span = new BetterImageSpan(img, BetterImageSpan.ALIGN_CENTER);
                // The span covers only the placeholder character; the following space keeps the
                // icon apart from the text.
                sp.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                modelName = sp;
            }
        }
        return modelName;
    }
}
