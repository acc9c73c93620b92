/*
 * Shows the user's followed cars in a paged list, opens a car's detail page on tap, and offers an
 * unfollow action from a long-press menu. Every load goes through loadData, which picks the page
 * number from the last PageWrapper, asks MyFollowModel for 20 rows, and then either replaces or
 * extends the adapter's data. Resume, pull-to-refresh and the error view's retry all reload page
 * 1, while the adapter's load-more callback fetches the next page. pageData and currentPage are
 * the paging state those paths share.
 */
package com.lanvitor.jupiter.mine.ui.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.android.rxvm2.DefaultSubscriber;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.R;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.mine.data.vo.MyFollowVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;
import com.lanvitor.jupiter.mine.model.MyFollowModel;
import com.lanvitor.jupiter.mine.segment.DropDownMenu;
import com.lanvitor.jupiter.mine.ui.follow.adapter.MyFollowAdapter;
import com.lanvitor.jupiter.sdk.util.ScreenUtils;
import com.lanvitor.segment.DestinyRefreshLayout;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.List;

/**
 * ClassName: MyFollowActivity
 * Description: 我的关注
 */

public class MyFollowActivity extends SdkSupportActivity implements BaseQuickAdapter.RequestLoadMoreListener {

	/**
	 * Builds the explicit intent that starts this screen; it carries no extras.
	 */
	public static Intent newIntent(Context context)
	{
		return new Intent(context, MyFollowActivity.class);
	}

	@BindView(R2.id.titlebar)
	TitleBar mTitlebar;
	@BindView(R2.id.load_view)
	LoadDataView mLoadView;
	@BindView(R2.id.recy)
	RecyclerView mRecy;
	@BindView(R2.id.refresh_layout)
	DestinyRefreshLayout mRefreshLayout;

	private MyFollowModel model;
	private MyFollowAdapter adapter;
	/**
	 * Last page received; its nextIndex decides which page a load-more asks for. It is null until
	 * the first response, so a load-more before then asks for page 1.
	 */
	private PageWrapper<MyFollowVO> pageData;
	private int currentPage;
	private TextView goMallButton;
	private DropDownMenu popupMenu;
	private int screenWidth;

	private int popupOffsetX;
	private int popupOffsetY;
	private int listOffset;

	private int  lastLoadedPage;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_my_follow);
		ButterKnife.bind(this);
		screenWidth = ScreenUtils.getScreenWidth(this);
		// Horizontal offset that places the long-press menu near the right edge. On a 1080 px wide
		// screen at density 3, 128 dp is 384 px, so the menu starts 696 px from the row's left
		// edge.
		popupOffsetX = screenWidth - ScreenUtils.dp2px(this, 128f);
		// Negative, so the menu is drawn 30 dp higher than a plain drop-down below the pressed row
		// would be.
		popupOffsetY = -ScreenUtils.dp2px(this, 30f);
		initViews();
		bindListeners();
	}

	private void initViews()
	{
		model = new MyFollowModel();
		mTitlebar.setTitle(R.string.mine_myfollow_car);
		mTitlebar.setDefaultBackIcon();

		mRecy.setLayoutManager(new LinearLayoutManager(this));
		mRecy.setHasFixedSize(true);

		adapter = new MyFollowAdapter(this);
		// This is the same 20-row page size that loadData requests from getFollowList.
		adapter.openLoadMore(20);
		adapter.setOnLoadMoreListener(this);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.mine_follow_layout_empty_view, mRecy, false);
		goMallButton = (TextView) emptyView.findViewById(R.id.btn_go_mall_list);
		// The adapter shows this view, with its button to the mall list, while it holds no rows.
		adapter.setEmptyView(emptyView);
		mRecy.setAdapter(adapter);

		popupMenu = new DropDownMenu(this);
	}

	private void bindListeners()
	{
		mTitlebar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener()
		{
			@Override public void onItemClick(View view, final int position)
			{
				MyFollowVO vo = adapter.getItem(position);
				// A used car opens only when carStatus is 1 and disable is 0, but a new car needs
				// only carStatus 1. So with carStatus 1 and disable 1, a used car shows the
				// invalid tip while a new car still opens.
				if (!vo.isNewCar)
				{
					//二手车在售
					if (vo.carStatus == 1 && vo.disable == 0)
					{
						MineRouter.getInstance().openWebViewFullScreen(MyFollowActivity.this, vo.detailUrl, vo.isFullScreen);
					}
					else
					{
						//二手车失效
						ToastHelper.showRes(R.string.mine_tip_invalide);
					}
				}
				else
				{
					//新车在售
					if (vo.carStatus == 1)
					{
						MineRouter.getInstance().openWebViewFullScreen(MyFollowActivity.this, vo.detailUrl, vo.isFullScreen);
					}
					else
					{
						//新车失效
						ToastHelper.showRes(R.string.mine_tip_invalide);
					}
				}

			}
		});

		adapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener()
		{
			@Override public boolean onItemLongClick(View view, final int position)
			{
				// The menu listener is replaced on every long press so the menu acts on the row
				// just pressed; position is captured as final for the inner class.
				popupMenu.setOnMenuClickListener(new DropDownMenu.OnMenuClickListener()
				{
					@Override public void onClick(View view)
					{
						cancelAppoint(position);
					}
				});
				// Returning true marks the long press as handled.
				popupMenu.showAsDropDown(view, popupOffsetX, popupOffsetY);
				return true;
			}
		});

		// findViewById gives null if the empty layout lacks that id, so the listener is set only
		// when the button exists.
		if(goMallButton != null){
			goMallButton.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					MineRouter.getInstance().openMallList(MyFollowActivity.this);
				}
			});
		}

		mLoadView.setOnRetryListener(new LoadDataView.RetryListener()
		{
			@Override
			public void onRetry(View view)
			{
				// Reloads page 1 with the loading indicator requested, then puts the load view
				// into its loading state itself.
				loadData(false, true);
				mLoadView.showLoading();
			}
		});

		mRefreshLayout.setPtrHandler(new PtrDefaultHandler()
		{
			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				loadData(false,false);
			}
		});
	}

	/**
	 * 取消预约
	 * @param position 列表中的位置
	 */
	private void cancelAppoint(final int position)
	{
		// The item is taken at menu-click time, and only its followId is sent to the model.
		final MyFollowVO vo = adapter.getData().get(position);
		model.cancelFollow(vo.followId, new DefaultSubscriber<Object>(this)
		{
			@Override public void onNext(Object aBoolean)
			{
			}

			@Override public void onComplete()
			{
				ToastHelper.show(getString(R.string.mine_appoint_canceled));
				// The row is found again with indexOf rather than by the captured position,
				// because a refresh or load-more may have changed the list while the request ran.
				// If the item is gone (index -1), nothing is removed.
				int index = adapter.getData().indexOf(vo);
				if (index >= 0)
				{
					adapter.remove(index);
				}
			}
		});
	}

	/**
	 *
	 * @param isLoadMore 是否加载下一页
	 * @param showLoadView 是否要展示加载框
	 */
	private void loadData(final boolean isLoadMore, boolean showLoadView)
	{
		if (isLoadMore)
		{
			// Load-more asks for the page the server reported as next. A refresh always restarts
			// at page 1 and replaces the list through setNewData.
			currentPage = pageData != null ? pageData.nextIndex : 1;
		}
		else
		{
			currentPage = 1;
		}
		model.getFollowList(currentPage, 20, new DefaultSubscriber(this, showLoadView)
		{
			@Override
			public void onNext(Object t)
			{
				// The raw DefaultSubscriber delivers Object, so the result is cast to the page
				// type here.
				onPageLoaded((PageWrapper<MyFollowVO>) t);
			}

			public void onPageLoaded(PageWrapper<MyFollowVO> wrapper)
			{
				pageData = wrapper;
				List<MyFollowVO> datas = pageData.datas;
				// Load-more appends with addData(); a refresh replaces the whole list with setNewData().
				if (isLoadMore)
				{
					adapter.addData(datas);
				}
				else
				{
					adapter.setNewData(datas);
				}
				//没有多余页时，显示“已加载所有数据”
				if (pageData.currentIndex >= pageData.totalPage)
				{
					// Reached once the page just received is the last one, for example
					// currentIndex 3 with totalPage 3; it stops further load-more requests.
					adapter.loadComplete();
				}
				mLoadView.hideLoading();
			}

			@Override
			public void onError(String msg, @Nullable Throwable throwable)
			{
				// A failed next page keeps the rows already shown and shows the adapter's failure
				// footer. A failed first page shows the error tip instead and relabels its button.
				if (isLoadMore)
				{
					adapter.showLoadMoreFailedView();
				}
				else
				{
					mLoadView.getButton().setText(R.string.mine_refresh);
					mLoadView.showErrorTip(msg);
				}
			}

			@Override public void onTerminate()
			{
				// Ends the pull-to-refresh animation only when one is running; loads started
				// another way leave the layout untouched.
				if(mRefreshLayout.isRefreshing()){
					mRefreshLayout.refreshComplete();
				}
			}
		});

	}

	@Override
	public void onLoadMoreRequested()
	{
		loadData(true,false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fetches page 1 every time the screen comes to the foreground, including right after
		// onCreate, so onCreate makes no load of its own.
		loadData(false,false);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		model.unbind();
		// Closes the menu if it is still open so it does not stay attached to the destroyed
		// activity.
		if(popupMenu != null && popupMenu.isShowing()){
			popupMenu.dismiss();
			popupMenu = null;
		}
	}
}
