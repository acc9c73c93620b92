/*
 * Overlays text labels on a screen-wide image area with a 4:3 aspect ratio, placing each label at
 * a fractional position inside it, or shows one centred message instead. The pixel sizes are
 * computed once at construction. setDefects clears the children and posts the label creation to
 * run later. Each label is positioned with absolute margins, and onMeasure forces the view to
 * exactly the computed image size.
 */
package com.lanvitor.apps.destiny.imageviwer.segment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.apps.destiny.imageviwer.R;
import com.lanvitor.apps.destiny.imageviwer.vo.DefectVO;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

public class DefectsView extends FrameLayout {

    private List<DefectVO> defects;

    private int imageWidth, imageHeight;

    public DefectsView(Context context) {
        super(context);
        initSizes();
    }

    public DefectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public DefectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DefectsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSizes();
    }

    private void initSizes() {
        // The image area spans the screen width with a 4:3 aspect ratio
        imageWidth = (int) (DensityUtils2.getScreenWidth(getContext()));
        // Dividing by 4/3 (about 1.333) turns a 1080 px width into an 810 px height.
        imageHeight = (int) (imageWidth * 1.0f / (4f/3));
        defectItemHeight = DensityUtils2.dpToPx(getContext(), 24);
        defectMarkMargin = DensityUtils2.dpToPx(getContext(), 4);
        defectMarkHeight2 = DensityUtils2.dpToPx(getContext(), 12);
    }

    private int defectItemHeight;

    private int defectMarkMargin;
    private int defectMarkHeight2;


    public void setDefects(List<DefectVO> defects) {
        this.defects = defects;
        removeAllViews();
        // addDefects reads the defects field when the posted runnable runs, not at the moment of
        // this call.
        post(new Runnable() {
            @Override
            public void run() {
                addDefects();
            }
        });
    }

    private LayoutInflater inflater;

    private void addDefects() {
        if (defects != null) {
            for (DefectVO defect: defects) {
                if (defect != null) {
                    addDefect(defect);
                }
            }
        }
    }

    private void addDefect(DefectVO defect) {
        // Entries with a null or empty message get no label.
        if (!TextUtils.isEmpty(defect.msg)) {
            View defectView = createDefectView();
            TextView defectTv = (TextView) defectView.findViewById(R.id.tv_defect);
            defectTv.setText(defect.msg);

            // longitude and latitude are used as fractions of the image width and height, so an x
            // of 0.5 on a 1080 px width lands at 540 px.
            float locationX = defect.longitude;
            float locationY = defect.latitude;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, defectItemHeight);
            // Moving the label up by 12dp centres the 24dp-tall item vertically on the point.
            params.topMargin = (int) (locationY * imageHeight) - defectMarkHeight2;
            // With location 2 the label extends rightwards, and its left edge starts 4dp left of
            // the point.
            if (defect.location == 2) {
                params.leftMargin = (int) (locationX * imageWidth) - defectMarkMargin;
                defectView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {
                // The label's right edge must end 4dp right of the point, so its natural width is
                // measured first. For example, x = 540, margin = 12 px and width = 200 gives a
                // leftMargin of 352.
                defectView.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                params.leftMargin = (int) (locationX * imageWidth) + defectMarkMargin - defectView.getMeasuredWidth();
                defectView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            defectView.setLayoutParams(params);
            addView(defectView);
        }
    }

    /**
     * The inflater is created once and then reused. Passing this with attachToRoot false builds
     * layout params for this parent without attaching the view, which addDefect does itself.
     */
    protected View createDefectView() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        View view = inflater.inflate(R.layout.image_defect_item, this, false);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's constraints are ignored, so the view is always exactly the computed image
        // size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY)
        );
    }

    /**
     * Replaces any labels with a single text view, horizontally centred and 30dp from the top.
     */
    public void setDefaultText(String text) {
        removeAllViews();
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.image_defect_check_item_name_clr));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils2.dpToPx(getContext(), 30);
        tv.setLayoutParams(layoutParams);
        addView(tv);
    }
}
