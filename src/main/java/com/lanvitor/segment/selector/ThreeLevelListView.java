/*
 * A FrameLayout that shows a first-level indexed list and opens popup lists for the second and
 * third levels. A first-level click creates a new second-level popup, and a click in that list
 * creates a new third-level popup; each replaces the earlier reference. setAdapters must run
 * before the data setters, because it stores the three adapters and attaches the click handlers.
 * The level listener must be set before the user taps. The context must be an Activity, since init
 * casts it to read the screen width.
 */
package com.lanvitor.segment.selector;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;

import com.lanvitor.segment.R;
import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * 三层级低调展示体
 */
public class ThreeLevelListView extends FrameLayout {

	private Context context;
	private SelectorPopup secondSelector;
	private SelectorPopup thirdSelector;
	private OnWindowListener secondWindowListener;
	private OnWindowListener thirdWindowListener;
	private int secondSelectorWidth;
	private int thirdSelectorWidth;
	private SelectorAdapter secondAdapter;
	private SelectorAdapter thirdAdapter;
	private OnLevelSelectListener levelClickListener;
	private RecyclerView secondRecyclerView;
	private RecyclerView thirdRecyclerView;
	private IndexableAdapter adapter;
	private IndexableLayout indexableLayout;
	private LayoutInflater inflater;
	private List<IndexableEntity> entities;

	public ThreeLevelListView(Context context) {
		super(context);
		init(context);
	}

	public ThreeLevelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ThreeLevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Changes the soft input mode of the whole host activity's window, not just this view.
		if (this.context instanceof Activity) {
			((Activity) this.context).getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		this.inflater = LayoutInflater.from(this.context);

		// Inflated with a null parent, so the MATCH_PARENT params passed to addView decide its
		// size.
		View root = this.inflater.inflate(R.layout.segment_threelevel_listview, null);
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// These defaults can be changed through the width setters, but a change only affects
		// popups created afterwards.
		this.secondSelectorWidth = DensityUtils2.getScreenWidth((Activity) this.context) - DensityUtils2.dpToPx(this.context, 80);
		this.thirdSelectorWidth = DensityUtils2.dpToPx(this.context, 180);
		this.indexableLayout = ((IndexableLayout) root.findViewById(R.id.lv_index));
	}

	private void bindListeners() {
		adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener() {
			@Override public void onItemClick(View v, int originalPosition, int currentPosition, Object entity) {
				// The first-level callback fires for every click, before either branch below.
				levelClickListener.onFirstLevelClick(v, (IndexableEntity) entity);
				String text = ((IndexableEntity) entity).getFieldIndexBy();
				// At position -1 no popup opens. Instead, the item's index text is passed to
				// onTextSelected unless it contains either of the two listed substrings.
				if (originalPosition == -1) {
					if (!text.contains("暂无") && !text.contains("失败")) {
						levelClickListener.onTextSelected(text);
					}
        } else if (secondAdapter != null) {
					// The popup is as tall as this view is at the moment of the click. An earlier
					// second-level popup is not dismissed here, only replaced in the field.
					secondSelector = new SelectorPopup(context, secondSelectorWidth, getHeight());
					secondRecyclerView = secondSelector.getRecyclerView();
					secondRecyclerView.setAdapter(secondAdapter);
					secondSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override public void onDismiss() {
							if (secondWindowListener != null) {
								secondWindowListener.onDismiss(secondSelector);
							}
						}
					});
					// onShow is reported before the popup is actually shown.
					if (secondWindowListener != null) {
						secondWindowListener.onShow(secondSelector);
					}
					secondSelector.show();
					// The second adapter's item listener is replaced on every first-level click,
					// so it always refers to the newest popups.
					secondAdapter.setItemClickListener(new OnItemClickListener() {
						@Override public void onItemClick(View v, int position) {
							levelClickListener.onSecondLevelClick(v, position);

							if (thirdAdapter != null) {
								// The height is taken from the second popup's list as it is laid
								// out at the moment of the click.
								thirdSelector = new SelectorPopup(context, thirdSelectorWidth, secondRecyclerView.getHeight());
								thirdRecyclerView = thirdSelector.getRecyclerView();
								thirdRecyclerView.setAdapter(thirdAdapter);
								thirdSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override public void onDismiss() {
										if (thirdWindowListener != null) {
											thirdWindowListener.onDismiss(thirdSelector);
										}
									}
								});
								if (thirdWindowListener != null) {
									thirdWindowListener.onShow(thirdSelector);
								}
								thirdSelector.show();
								// A third-level pick closes both popups first and then reports the
								// position.
								thirdAdapter.setItemClickListener(new OnItemClickListener() {
									@Override public void onItemClick(View v, int position) {
										secondSelector.dismiss();
										thirdSelector.dismiss();
										levelClickListener.onThirdLevelClick(v, position);
									}
								});
							}
						}
					});
        }
      }
    });
    this.adapter.setOnItemTitleClickListener(new IndexableAdapter.OnItemTitleClickListener() {
      @Override public void onItemClick(View v, int currentPosition, String indexTitle) {

      }
    });
  }

  public void setOnItemLevelClickListener(OnLevelSelectListener levelClickListener) {
    this.levelClickListener = levelClickListener;
  }

  public <T extends IndexableEntity> void setFirstLevelData(List<T> models) {
    this.adapter.setDatas(models);
  }

  /**
   * Requires setAdapters to have supplied a second adapter.
   */
  public <T extends IndexableEntity> void setSecondLevelData(List<T> models) {
    this.secondAdapter.setItems(models);
  }

  public <T extends IndexableEntity> void setThirdLevelData(List<T> models) {
    this.thirdAdapter.setItems(models);
  }

  public <T extends IndexableEntity> void setAdapters(IndexableAdapter<T> firstAdapter,
      SelectorAdapter secondAdapter, SelectorAdapter thirdAdapter) {
    this.adapter = firstAdapter;
    this.secondAdapter = secondAdapter;
    this.thirdAdapter = thirdAdapter;
    this.indexableLayout.setOverlayStyle_Center();
    this.indexableLayout.setLayoutManager(new LinearLayoutManager(this.context));
    this.indexableLayout.setAdapter(this.adapter);
    this.bindListeners();
  }

  /**
   * Closes whichever of the two popups exist and are showing, third before second.
   */
  public void dismissPopups() {
    if (this.thirdSelector != null && this.thirdSelector.isShowing()) {
      this.thirdSelector.dismiss();
    }
    if (this.secondSelector != null && this.secondSelector.isShowing()) {
      this.secondSelector.dismiss();
    }
  }

  /**
   * Reopens only the popups that exist and report that they were dismissed, second before third.
   */
  public void showPopups() {
    if (this.secondSelector != null && this.secondSelector.isDismissed()) {
      this.secondSelector.show();
    }
    if (this.thirdSelector != null && this.thirdSelector.isDismissed()) {
      this.thirdSelector.show();
    }
  }

  public <T> void setDataSource(IndexableHeaderAdapter<T> dataSource) {
    this.indexableLayout.addHeaderAdapter(dataSource);
  }

  /**
   * Used only when the next second-level popup is created.
   */
  public void setSecondSelectorWidth(int width) {
    this.secondSelectorWidth = width;
  }

  public void setThirdSelectorWidth(int width) {
    this.thirdSelectorWidth = width;
  }

  public void setSecondWindowListener(OnWindowListener secondWindowListener) {
    this.secondWindowListener = secondWindowListener;
  }

  public void setThirdWindowListener(OnWindowListener thirdWindowListener) {
    this.thirdWindowListener = thirdWindowListener;
  }

  public static interface OnLevelSelectListener {
    public void onFirstLevelClick(@NonNull View v, @NonNull IndexableEntity entity);
    public void onSecondLevelClick(@NonNull View v, int position);
    public void onThirdLevelClick(@NonNull View v, int position);
    public void onTextSelected(@Nullable String v);
  }

  /**
   * onShow is called just before a popup is shown; onDismiss comes from that popup's dismiss
   * listener.
   */
  public static interface OnWindowListener {
    public void onShow(SelectorPopup selectorPopup);
    public void onDismiss(SelectorPopup selectorPopup);
  }
}
