/*
 * Binds the hot-search row (view type 6): a flex box filled with one fixed-size tag per guide word
 * of the item. A tag click is first tracked, then handled by jump type. LINK words open their
 * link. CONDITION words put a FilterVO into the shared NavMenuVM and then post a new-filter event.
 * The row itself ignores clicks, since onItemClick is empty.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.lanvitor.jupiter.baselib.utils.JptHashMap;
import com.lanvitor.jupiter.mall.AppResources.Id;
import com.lanvitor.jupiter.mall.AppResources.Layout2;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.mall.data.dto.GuideWordItemDTO;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.util.CarEventPoster;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

public class HotSearchItemDelegate extends CarItemDelegate<CarVO> {
    private LayoutInflater inflater;
    private NavMenuVM navMenuVM;
    // tag控件的宽高 px值
    private int tagHeightPx;
    private int tagWidthPx;

    public HotSearchItemDelegate(Context context, NavMenuVM navMenuVM) {
        super(context);
        this.navMenuVM = navMenuVM;
        tagHeightPx = DensityUtils2.dpToPx(context, 28);
        int fullWidthPx = DensityUtils2.getScreenWidth(context);
        // Three tags fit per row: the screen width less 56dp, divided by three. Example: a 1080px
        // screen at density 3 gives (1080 - 168) / 3 = 304px.
        tagWidthPx = (fullWidthPx - DensityUtils2.dpToPx(context, 16 + 16 + 8 + 8 + 8)) / 3;
    }

    /**
     * The inflater is created on first need, which happens only when a row has words.
     */
    private void ensureInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public void convert(final BaseViewHolder holder, final CarVO item) {
        super.convert(holder, item);
        FlexboxLayout labels = (FlexboxLayout) holder.getView(Id.flex_box);
        // Old tags are removed first because the holder may be recycled from another row.
        labels.removeAllViews();

        List<GuideWordItemDTO> words = item.getListGuide();
        // A null or empty word list leaves the box empty.
        if (words != null && !words.isEmpty()) {
            ensureInflater();
            for (final GuideWordItemDTO wordItem : words) {
                // 新建view，指定width
                View tagView = createTagView(labels, wordItem);
                labels.addView(tagView);
                // Inflating against the parent gives flex box layout params, so only their size
                // needs overriding.
                ViewGroup.LayoutParams vlp = tagView.getLayoutParams();
                vlp.width = tagWidthPx;
                vlp.height = tagHeightPx;
                tagView.setLayoutParams(vlp);
            }
        }
    }

    private View createTagView(final ViewGroup parent, final GuideWordItemDTO wordItem) {
        // attachToRoot is false because convert adds the view itself and then sizes it.
        TextView tagView = (TextView) inflater.inflate(Layout2.mall_hot_search_item, parent, false);
        tagView.setText(wordItem.searchWord);

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackHotWordClick(wordItem);
                handleJump(wordItem);
            }
        });
        return tagView;
    }

    private void trackHotWordClick(GuideWordItemDTO wordItem) {
        // The event carries the session spm and the clicked word.
        Tracker.trackEvent("JX_BUY_LIST_HOTCAR",
                JptHashMap.<String, String>newInstance()
                        .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
                        .optPut("detail", wordItem.searchWord));
    }

    private void handleJump(GuideWordItemDTO wordItem) {
        // LINK opens jumpLink only when it is non-empty; other jump types besides CONDITION do
        // nothing.
        if ("LINK".equals(wordItem.jumpType)) {
            if (!TextUtils.isEmpty(wordItem.jumpLink)) {
                MallNavigator.getInstance().openUrl(context, wordItem.jumpLink);
            }
        } else if ("CONDITION".equals(wordItem.jumpType)) {
            FilterVO filterVO = new FilterVO();
            filterVO.value = wordItem.wid;
            filterVO.showName = wordItem.searchWord;
            filterVO.navImgUrl = wordItem.guidePic;
            // The filter is stored in the view model before the event is posted, so it is already
            // in place when the event goes out.
            navMenuVM.setGuideWordSearchParam(filterVO);
            CarEventPoster.postNewCarFilter();
        }
    }

    @Override
    void onItemClick(BaseViewHolder helper, CarVO item) {

    }

    @Override
    int getItemType() {
        return 6;
    }

    @Override
    int getLayoutRes() {
        return Layout2.mall_caritem_hot_search;
    }
}
