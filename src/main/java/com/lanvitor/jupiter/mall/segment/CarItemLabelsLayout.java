/*
 * A wrapping flexbox row of image labels, limited to two lines, for views built from XML
 * attributes. initAttributes reads label height and margins. setLabels replaces the stored list
 * and calls refreshLabels, which clears the children and adds one ImageView per label that has a
 * picture URL. Each view is given the fixed label height, a width that follows the picture's
 * aspect ratio, and an image loaded by Glide.
 */
package com.lanvitor.jupiter.mall.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.dto.CarLabelItemDTO;

import java.util.ArrayList;
import java.util.List;

public class CarItemLabelsLayout extends FlexboxLayout {
    /**
     * Holds the layout's own ArrayList; setLabels clears it and adds the caller's items, so it is
     * never null.
     */
    private List<CarLabelItemDTO> labels = new ArrayList<>();
    private int labelHeight;
    private int labelTopMargin;
    private int labelRightMargin;

    /**
     * This constructor skips initAttributes, so the two-line limit, wrapping and label sizes stay
     * at their defaults.
     */
    public CarItemLabelsLayout(Context context) {
        super(context);
    }

    public CarItemLabelsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CarItemLabelsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setMaxLine(2);
        setFlexWrap(FlexWrap.WRAP);
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleable.mall_car_label_layout);
        if (array != null) {
            labelHeight = array.getDimensionPixelSize(AppResources.Styleable.mall_car_label_layout_mall_label_height, 0);
            labelTopMargin = array.getDimensionPixelSize(AppResources.Styleable.mall_car_label_layout_mall_label_top_margin, 0);
            labelRightMargin = array.getDimensionPixelSize(AppResources.Styleable.mall_car_label_layout_mall_label_right_margin, 0);
            // Recycling releases the TypedArray once the three dimensions are read; they default
            // to 0 when missing.
            array.recycle();
        }
    }

    public void setLabels(List<CarLabelItemDTO> labels) {
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        refreshLabels();
    }

    private void refreshLabels() {
        removeAllViews();
        // Visibility depends only on the list being non-empty. If every label lacks a URL, the
        // layout stays visible with no children.
        if (labels != null && !labels.isEmpty()) {
            setVisibility(VISIBLE);
            for (CarLabelItemDTO dto : labels) {
                addLabel(dto);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void addLabel(CarLabelItemDTO dto) {
        // Labels without a picture URL add no view at all.
        if (TextUtils.isEmpty(dto.getPicUrl())) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        // The view is added before its params are read, so it holds params created by this
        // flexbox; the MarginLayoutParams cast relies on that.
        addView(imageView);
        MarginLayoutParams layoutParams = (MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.height = labelHeight;
        layoutParams.rightMargin = labelRightMargin;
        layoutParams.topMargin = labelTopMargin;
        // Width scales the picture to the label height. Example: a 120 by 40 picture with
        // labelHeight 60 gives 120 × 60 / 40 = 180 px.
        layoutParams.width = (int) (dto.getWidth() * 1.0 * labelHeight / dto.getHeight());
        Glide.with(getContext()).load(dto.getPicUrl()).into(imageView);
    }
}
