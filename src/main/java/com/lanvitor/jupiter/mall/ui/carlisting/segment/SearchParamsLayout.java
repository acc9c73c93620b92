/*
 * Flow layout that shows the active search filters as removable tags, ending with a fixed reset
 * button. setTags removes every tag, rebuilds the tags from one or more filter maps and reports a
 * count. Tapping a tag edits the backing map in place, removes the view and calls onTagsChanged.
 * tagViews lets removals find a tag's view by key, and the reset button carries the tag "keep", so
 * clearing never removes it.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.util.TagTextView;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchParamsLayout extends FlowLayout {

    /**
     * onTagsChanged follows a tap that removes a filter, onTagCountChanged follows each setTags,
     * and onResetClicked receives the reset view.
     */
    public interface Callback2 {
        public void onTagsChanged();
        public void onTagCountChanged(int count);
        public void onResetClicked(View vReset);
    }

    private final int hPadding = 10;
    private final int vPadding = 12;
    /**
     * The key is the filter key for a single tag, or the filter key plus the tag name for a
     * multi-value filter; setTags clears the map on every call.
     */
    private Map<String, TagTextView> tagViews = new HashMap<>();
    private Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    private void setLineSpacing(int dimen) {
        // Writes dimen into FlowLayout's declared field "e" by reflection; any failure is caught
        // and printed, and the field is left as it was.
        try {
            Class cls = FlowLayout.class;
            Field lineSpacingField = cls.getDeclaredField("e");
            lineSpacingField.setAccessible(true);
            lineSpacingField.set(this, dimen);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public SearchParamsLayout(Context context) {
        super(context);
        init();
    }

    public SearchParamsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchParamsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLineSpacing(DensityUtils2.dpToPx(getContext(), vPadding));
        int verticalPadding = DensityUtils2.dpToPx(getContext(), hPadding);
        int horizontalPadding = DensityUtils2.dpToPx(getContext(), vPadding);
        this.setPadding(verticalPadding, horizontalPadding, verticalPadding, horizontalPadding);
        // Added in the constructor, so the reset button stays the last child, since tags are
        // always inserted before it.
        addResetButton();
    }

    private void addResetButton() {
        TextView tvReset = new TextView(getContext());
        // removeTagViews skips this view because of this tag.
        tvReset.setTag("keep");
        this.addView(tvReset);

        // Margins need MarginLayoutParams; new ones are created if the view has none.
        MarginLayoutParams lp = (MarginLayoutParams) tvReset.getLayoutParams();
        if(lp==null){
            lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.leftMargin = DensityUtils2.dpToPx(getContext(), 6);
        lp.rightMargin = DensityUtils2.dpToPx(getContext(), 6);
        tvReset.setLayoutParams(lp);

        int iconPaddingLeft = DensityUtils2.dpToPx(getContext(), 7);
        tvReset.setCompoundDrawablePadding(iconPaddingLeft);
        tvReset.setCompoundDrawablesWithIntrinsicBounds(
                AppResources.Drawable2.mall_tag_refresh,
                0, 0, 0);
        int tagPadding = DensityUtils2.dpToPx(getContext(), 8);
        tvReset.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);

        tvReset.setTextSize(13.0f);
        tvReset.setText(getContext().getString(AppResources.StringRes2.mall_list_reset));

        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onResetClicked(v);
                }
            }
        });
    }

    private void removeTagViews() {
        // Views are collected first so that removing them does not shift the indexes during the
        // loop.
        List<View> remove = new ArrayList<>();

        for(int i=0; i< getChildCount(); i++){
            View child = getChildAt(i);
            if(child.getTag()!=null && "keep".equals(child.getTag().toString())){
                continue;
            }
            remove.add(child);
        }

        if(!remove.isEmpty()){
            for(View v:remove){
                this.removeView(v);
            }
        }
        tagViews.clear();
    }

    /**
     * The listed priority keys come first, in order, across all maps; the other filters follow map
     * by map, skipping sort and mock_city. Example: maps {brandCode, price} and {seriesCode} give
     * brandCode, seriesCode, then price. tagCount counts filters, not views, so a filter with
     * three tag names adds 1.
     */
    public void setTags(Map<String, FilterVO> ...filterMaps) {
        removeTagViews();

        int tagCount = 0;
        if(filterMaps!=null){
            List<String> mallPermittedKeys = new ArrayList<>();
            mallPermittedKeys.add("wid");
            mallPermittedKeys.add("brandCode");
            mallPermittedKeys.add("seriesCode");
            mallPermittedKeys.add("modelCode");
            for(String key:mallPermittedKeys){
                for(Map<String, FilterVO> filterMap:filterMaps){
                    if(filterMap==null)
                        continue;
                    FilterVO filter = filterMap.get(key);
                    if(filter!=null){
                        addFilter(filter, filterMap);
                        tagCount ++;
                    }
                }
            }

            for(Map<String, FilterVO> filterMap:filterMaps){
                if(filterMap==null)
                    continue;
                for(FilterVO filter:filterMap.values()){
                    if(TextUtils.equals(filter.key, "sort"))
                        continue;
                    if(TextUtils.equals(filter.key,"mock_city")){
                        continue;
                    }
                    if(mallPermittedKeys.contains(filter.key))
                        continue;
                    addFilter(filter, filterMap);
                    tagCount ++;
                }
            }
        }
        if(callback!=null){
            callback.onTagCountChanged(tagCount);
        }

        // Hidden when no filters qualify, even though the reset button is still a child.
        this.setVisibility(tagCount>0?View.VISIBLE:View.GONE);
    }

    private void addFilter(FilterVO filter, Map<String, FilterVO> filterMap) {
        // A filter without tag names gets one tag labelled showName and keyed by the filter key.
        // Otherwise each name gets its own tag keyed by key plus name, so key color with name red
        // gives colorred.
        if(filter.tags==null || filter.tags.size()<=0){
            addTagView(filterMap, filter.key, null, filter.showName);
        }
        else{
            for(String name:filter.tags.keySet()){
                String tagKey = filter.key + name;
                addTagView(filterMap, filter.key, tagKey, name);
            }
        }
    }

    public int getTagCount() {
        // Counts tag views, which can exceed the count passed to onTagCountChanged when filters
        // carry several tag names.
        return tagViews==null?0:tagViews.size();
    }

    private void addTagView(final Map<String, FilterVO> filterMap, final String key,
                            final String tagKey, final String text) {
        int childCount = this.getChildCount();
        final TagTextView tv = new TagTextView(getContext());
        // Inserted before the last child, the reset button, so tags keep their order and the reset
        // button stays at the end.
        this.addView(tv, childCount-1);
        if(tagKey!=null){
            tagViews.put(tagKey, tv);
        }
        else{
            tagViews.put(key, tv);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A multi-value tag removes only its own name from the filter, and the whole
                // filter goes once no names remain.
                if(tagKey!=null){
                    if(filterMap!=null){
                        FilterVO filterVO = filterMap.get(key);
                        if(filterVO!=null){
                            filterVO.tags.remove(text);
                            if(filterVO.tags.size()==0){
                                filterMap.remove(key);
                            }
                        }
                    }
                    SearchParamsLayout.this.removeView(tagViews.get(tagKey));
                    tagViews.remove(tagKey);
                }
                else{
                    // Removing a single-value tag also clears the levels below it: brandCode takes
                    // seriesCode and modelCode with it, and seriesCode takes modelCode.
                    removeTag(filterMap, key);
                    if("brandCode".equals(key)){
                        removeTag(filterMap, "seriesCode");
                        removeTag(filterMap, "modelCode");
                    }
                    else if("seriesCode".equals(key)){
                        removeTag(filterMap ,"modelCode");
                    }
                    else if("modelCode".equals(key)){
                    }
                }
                // If only the reset button is left there are no tags, so the layout hides.
                SearchParamsLayout.this.setVisibility(SearchParamsLayout.this.getChildCount()==1?View.GONE:View.VISIBLE);
                if(callback!=null){
                    callback.onTagsChanged();
                }
            }
        });
        tv.setText(text);
    }

    private void removeTag(Map<String, FilterVO> filterMap, String key) {
        filterMap.remove(key);
        SearchParamsLayout.this.removeView(tagViews.get(key));
        tagViews.remove(key);
    }
}
