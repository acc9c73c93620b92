/*
 * Shows a list of industries fetched through the repository's loadProfileComponents and saves the
 * one the user taps. onCreateView runs initViews, which builds the adapter with the session's
 * current industry, then bindListeners, then loadIndustries, whose result fills the adapter; both
 * later steps need the adapter, so that order matters. A tap uploads the item's itemKey as text
 * under the type "industry" and on completion stores the same text in the session user. A failed
 * load shows an error tip in the LoadDataView, and its retry runs loadIndustries again.
 */
package com.lanvitor.jupiter.mine.ui.info.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.mine.data.vo.UserProfileComponentVO;
import com.lanvitor.jupiter.mine.repository.UserRepository;
import com.lanvitor.jupiter.mine.ui.adapter.IndustryAdapter;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.ToastHelper;

/**
 * 行业选择界面
 *
 */
public class IndustryFragment extends LazyFragment {

    @BindView(R2.id.recy)
    RecyclerView mRecy;
    @BindView(R2.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R2.id.load_view)
    LoadDataView mLoadView;
    Unbinder unbinder;


    private static final String ARG_POINT_ITEM_TYPE = "pointItemType";
    private static final String TYPE_INDUSTRY = "industry";

    /**
     * Passed unchanged to uploadInfoWithType; it stays 0 when the fragment has no arguments.
     */
    private int pointItemType;

    private UserRepository presenter;
    private IndustryAdapter industryAdapter;
    private LoadingHelper loadingDialog;

    public static IndustryFragment newInstance(int pointItemType) {
        Bundle args = new Bundle();
        args.putInt(ARG_POINT_ITEM_TYPE, pointItemType);
        IndustryFragment industryFragment = new IndustryFragment();
        industryFragment.setArguments(args);
        return industryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pointItemType = args.getInt(ARG_POINT_ITEM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.mine_fragment_industry, container, false);
        unbinder = ButterKnife.bind(this, view);

        presenter = new UserRepository();
        loadingDialog = new LoadingHelper(_mActivity);

        initViews();
        bindListeners();
        loadIndustries();
        return view;
    }

    /**
     * The callback may arrive after onDestroyView. By then unbind has set mLoadView to null, so
     * the null checks below stand for "views gone" and the result or error tip is dropped, while
     * the toast is still shown.
     */
    private void loadIndustries() {
        presenter.loadProfileComponents(new ResultCallback<UserProfileComponentVO>(_mActivity) {

            @Override
            public void onNext(UserProfileComponentVO vo) {
                showIndustries(vo);
            }

            private void showIndustries(UserProfileComponentVO vo) {
                if (mLoadView == null) {
                    return;
                }
                mLoadView.hideLoading();
                industryAdapter.setNewData(vo.industry);
            }

            @Override
            public void onError(String msg, @Nullable Throwable throwable) {
                if (mLoadView != null) {
                    mLoadView.showErrorTip(msg);
                }
                ToastHelper.show(msg);
            }

        });
    }

    private void bindListeners() {
        industryAdapter.setOnRecyclerViewItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sends the tapped item's int itemKey rather than its position.
                saveIndustry(industryAdapter.getData().get(position).itemKey);
            }
        });

        mLoadView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View v) {
                // Retry reuses the same load path, so its result and errors are handled exactly as
                // on the first load.
                loadIndustries();
            }
        });
    }

    private void saveIndustry(final int industryId) {
        loadingDialog.showLoading();
        // The id is sent and stored as a string, so 12 becomes "12". onNext and onError close the
        // loading dialog, and only onComplete updates the session, so a failed save leaves the
        // local industry as it was.
        presenter.uploadInfoWithType(TYPE_INDUSTRY, String.valueOf(industryId),
                pointItemType,
                new ResultCallback<Object>(_mActivity) {

            @Override
            public void onNext(Object user) {
                loadingDialog.dismissLoading();
            }

            @Override
            public void onComplete() {
                AppSessionManager.getInstance().getUser().setIndustry(String.valueOf(industryId));
            }

            @Override
            public void onError(String msg, @Nullable Throwable throwable) {
                ToastHelper.show(msg);
                loadingDialog.dismissLoading();
            }

        });
    }

    private void initViews() {
        mTitleBar.setTitle(getString(AppResources.StringRes.mine_user_info_industry));
        mTitleBar.setDefaultBackIcon();
        // The stored industry is read once and handed to the adapter when it is built; a later
        // save updates the session but not this adapter.
        String industry = AppSessionManager.getInstance().getUser().getIndustry();

        mRecy.setHasFixedSize(true);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        industryAdapter = new IndustryAdapter(industry);
        mRecy.setAdapter(industryAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
