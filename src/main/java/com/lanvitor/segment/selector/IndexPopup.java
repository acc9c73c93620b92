/*
 * Wraps a PopupWindow that holds an indexed list and an optional location row, shown at the bottom
 * right of the activity's window. The constructor inflates and configures everything, so adapters,
 * header adapters, location text and the click listener can be set at any time afterwards. The
 * context must be an Activity, because show() and getScreenWidth cast it.
 */
package com.lanvitor.segment.selector;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;

import com.lanvitor.segment.R;
import com.lanvitor.videoplayer.screen.DensityUtils2;

public class IndexPopup {
	private PopupWindow popupWindow;
	private LinearLayout locationLayout;
	private TextView locationNameView;
	private TextView locationTipView;
	private IndexableLayout indexableLayout;
	private Context context;
	private boolean flag = false;
	/**
	 * Set only by this class's show() and dismiss(); it does not change when the popup closes by
	 * an outside touch or the back key.
	 */
	private boolean dismissed = false;
	private int width;
	private int height;

	private OnItemClickListener clickListener;

	public IndexPopup(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.segment_popup_indexlistview, null);

		indexableLayout = (IndexableLayout) view.findViewById(R.id.lv_index);
		locationNameView = (TextView) view.findViewById(R.id.tv_loc_name);
		locationTipView = (TextView) view.findViewById(R.id.tv_lc_tip);
		locationLayout = (LinearLayout) view.findViewById(R.id.ll_loca);

		// The params start as MATCH_PARENT in both directions, but the width is then set to the
		// full screen width, independent of the popup width.
		LinearLayout.LayoutParams s = new LinearLayout.LayoutParams(-1, -1);
		s.width = getScreenWidth();
		indexableLayout.setLayoutManager(new LinearLayoutManager(context));
		indexableLayout.setLayoutParams(s);
		indexableLayout.setOverlayStyle_Center();

		// The popup size comes straight from the constructor's width and height, in pixels.
		popupWindow = new PopupWindow(view, width, height);

		popupWindow.setAnimationStyle(R.style.Segment_Anim_RightSheet);
		// Focusable lets the popup take key events such as back. Outside touches close it because
		// a background drawable is set; the color 0 is fully transparent.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		if (this.popupWindow != null) {
			this.popupWindow.setOnDismissListener(listener);
		}
	}

	public void show() {
		if (this.popupWindow != null) {
			this.popupWindow.showAtLocation(((Activity) this.context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, DensityUtils2.dpToPx(this.context, 0));
			this.dismissed = false;
		}
	}

	/**
	 * Shows the location row. A click on it reports a null entity with this name and then
	 * dismisses the popup, so setClickListener must have been called before the user taps.
	 */
	public void setLocation(final String name, String tip) {
		this.locationNameView.setText(name);
		this.locationTipView.setText(tip);
		this.locationLayout.setVisibility(View.VISIBLE);
    this.locationLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        clickListener.onItemClick(v, null, name);
        dismiss();
      }
    });
  }

	public TextView getLocationTipView() {
		return locationTipView;
	}

	public boolean isShowing() {
		return this.popupWindow.isShowing();
	}

	public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
		this.indexableLayout.setAdapter(adapter);
	}

	public IndexableLayout getIndexableLayout() {
		return this.indexableLayout;
	}

	/**
	 * Adds a header adapter rather than replacing one, so each call stacks another header.
	 */
	public <T extends IndexableEntity> void setDataSource(IndexableHeaderAdapter<T> dataSource) {
		this.indexableLayout.addHeaderAdapter(dataSource);
	}

	/**
	 * Acts only while showing, so dismissed stays unchanged when the popup is already closed.
	 */
	public void dismiss() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.dismissed = true;
		}
	}

	public boolean isDismissed() {
		return this.dismissed;
	}

	/**
	 * Reads the default display's size into a Point and returns its x value as the width in
	 * pixels.
	 */
	private int getScreenWidth() {
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		Point p = new Point();
		display.getSize(p);
		return p.x;
	}

	public void setClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

  /**
   * rightModel is null when the location row is clicked.
   */
  public static interface OnItemClickListener {
    public void onItemClick(View view, IndexableEntity rightModel, String name);
  }
}
