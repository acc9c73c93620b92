/*
 * Lists the stores the user follows, 20 per page, and opens a store by its shopCode on tap.
 * loadData is the single loading path: resume and retry fetch page 1, and the adapter's load-more
 * callback fetches pageData.nextIndex. The response then either replaces or extends the adapter's
 * rows. An empty first page shows a no-store tip in the load view instead of the list.
 */
package com.lanvitor.jupiter.mine.ui.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.android.rxvm2.DefaultSubscriber;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.R;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.mine.data.vo.MyShopVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;
import com.lanvitor.jupiter.mine.model.MyShopModel;
import com.lanvitor.jupiter.mine.ui.follow.adapter.MyShopAdapter;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.titlebar.TitleBar;

import java.util.List;

/**
 * ClassName: MyShopActivity
 * Description:我的关注门店
 */

public class MyShopActivity extends SdkSupportActivity implements BaseQuickAdapter.RequestLoadMoreListener {

	public static Intent newIntent(Context context)
	{
		return new Intent(context, MyShopActivity.class);
	}

	@BindView(R2.id.titlebar)
	TitleBar mTitlebar;
	@BindView(R2.id.load_view)
	LoadDataView mLoadView;
	@BindView(R2.id.recy)
	RecyclerView mRecy;

	private MyShopAdapter adapter;
	private MyShopModel model;
	/**
	 * Last received page. It is null before the first response, in which case a load-more requests
	 * page 1.
	 */
	private PageWrapper<MyShopVO> pageData;
	private int currentPage;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_followshop);
		ButterKnife.bind(this);
		initViews();
		bindListeners();
	}

	private void initViews()
	{
		mTitlebar.setTitle(R.string.mine_myshop_title);
		mTitlebar.setDefaultBackIcon();

		model = new MyShopModel();
		adapter = new MyShopAdapter();
		// This is the same page size requested from getFollowShopList.
		adapter.openLoadMore(20);
		adapter.setOnLoadMoreListener(this);

		mRecy.setHasFixedSize(true);
		mRecy.setLayoutManager(new LinearLayoutManager(this));
		mRecy.setAdapter(adapter);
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
			@Override public void onItemClick(View view, int position)
			{
				MyShopVO shopVO = adapter.getItem(position);
				// Only the store's shopCode is passed on to the router.
				MineRouter.getInstance().openShop(MyShopActivity.this, shopVO.shopCode);
			}
		});

		mLoadView.setOnRetryListener(new LoadDataView.RetryListener()
		{
			@Override
			public void onRetry(View view)
			{
				// Retry reloads page 1 with the loading indicator requested.
				loadData(false, true);
			}
		});
	}

	/**
	 * @param isLoadMore 是否加载下一页
	 * @param showLoadView 是否要展示加载框
	 */
	private void loadData(final boolean isLoadMore, boolean showLoadView)
	{
		// A full reload scrolls back to the top first so the new first page is seen from its
		// start; appending keeps the scroll position.
		if (mRecy != null && !isLoadMore)
		{
			mRecy.scrollToPosition(0);
		}
		if (isLoadMore)
		{
			currentPage = pageData != null ? pageData.nextIndex : 1;
		}
		else
		{
			currentPage = 1;
		}
		model.getFollowShopList(currentPage, 20, new DefaultSubscriber(this, showLoadView)
		{
			@Override
			public void onNext(Object t)
			{
				onPageLoaded((PageWrapper<MyShopVO>) t);
			}

			public void onPageLoaded(PageWrapper<MyShopVO> wrapper)
			{
				pageData = wrapper;
				List<MyShopVO> datas = pageData.datas;
				// Only a first-page load that returns zero rows shows the empty tip. It returns
				// before setNewData, loadComplete and hideLoading are reached, so the adapter
				// keeps the rows it held. An empty load-more page falls through and appends
				// nothing.
				if (!isLoadMore && datas.size() == 0)
				{
					mLoadView.showTip(getString(R.string.mine_tip_noshop_data), R.drawable.mine_ic_nodata_shop,false);
					return;
				}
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
					// Reached when the received page is the last, for example currentIndex 2 with
					// totalPage 2; it stops further load-more requests.
					adapter.loadComplete();
				}
				mLoadView.hideLoading();
			}

			@Override
			public void onError(String msg, @Nullable Throwable throwable)
			{
				// A load-more failure shows the adapter's failure footer and keeps the list.
				// Otherwise the error tip is shown and its button is relabelled.
				if (isLoadMore)
				{
					adapter.showLoadMoreFailedView();
					return;
				}
				mLoadView.getButton().setText(R.string.mine_refresh);
				mLoadView.showErrorTip(msg);
			}
		});

	}

	@Override
	public void onLoadMoreRequested()
	{
		loadData(true, false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fetches page 1 on every resume, including the first one after onCreate.
		loadData(false, false);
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
	}

}
