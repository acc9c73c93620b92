/*
 * Lets the user choose between two gender options and save the choice. The saved session value
 * preselects an option, taps on either label move the checkmark and set gender, and the save menu
 * item uploads gender under the type "sex", stores it in the session user on completion and closes
 * the host activity. The gender field is the only selection state, and every display change goes
 * through selectMale or selectFemale, so label and field stay in step.
 */
package com.lanvitor.jupiter.mine.ui.info.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.utils.Toaster;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.mine.repository.UserRepository;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.ToastHelper;

/**
 * 性别设置界面
 *
 */
public class GenderFragment extends LazyFragment {
    @BindView(R2.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R2.id.tv_btn_male)
    TextView mTvBtnMale;
    @BindView(R2.id.tv_btn_female)
    TextView mTvBtnFemale;
    Unbinder unbinder;


    private static final String ARG_POINT_ITEM_TYPE = "pointItemType";
    private static final String TYPE_GENDER = "sex";
    private static final String VALUE_MALE = "male";
    private static final String VALUE_FEMALE = "female";

    private int pointItemType;
    private UserRepository presenter;
    /**
     * Current selection, "male" or "female" once an option is chosen; until then it holds whatever
     * the session returned, and the save action rejects it if empty.
     */
    private String gender;
    private LoadingHelper loadingDialog;


    public static GenderFragment newInstance(int pointItemType) {
        Bundle args = new Bundle();
        args.putInt(ARG_POINT_ITEM_TYPE, pointItemType);
        GenderFragment genderFragment = new GenderFragment();
        genderFragment.setArguments(args);
        return genderFragment;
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
        View view = inflater.inflate(AppResources.LayoutRes.mine_fragment_gender, container, false);
        unbinder = ButterKnife.bind(this, view);

        presenter = new UserRepository();
        loadingDialog = new LoadingHelper(_mActivity);

        renderSelection();
        bindMenu();
        return view;
    }


    private void renderSelection() {
        mTitlebar.setTitle(AppResources.StringRes.mine_title_gender);
        mTitlebar.setDefaultBackIcon();
        mTitlebar.inflateMenu(AppResources.MenuRes.mine_menu_save);

        // Seeded from the session user, so opening the screen and saving without a tap resubmits
        // the stored value.
        gender = AppSessionManager.getInstance().getUser().getGender();

        // Any non-empty value other than "male" selects female; for example, a stored "x" shows
        // female checked and sets gender to "female".
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals(VALUE_MALE)) {
                selectMale();
            } else {
                selectFemale();
            }
        }
    }

    private void bindMenu() {
        mTitlebar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With no selection a tip is shown and nothing is uploaded.
                if (TextUtils.isEmpty(gender)) {
                    Toaster.showShort(getString(AppResources.StringRes.mine_tip_no_gender));
                } else {
                    submitGender();
                }
                return false;
            }
        });
    }

    private void submitGender() {
        // The tracking event is sent before the upload, so it is recorded whether or not the
        // upload succeeds.
        MineRouter.getInstance().track(getActivity(), "JX_MINE_GENDER", null);

        loadingDialog.showLoading();
        presenter.uploadInfoWithType(TYPE_GENDER, gender, pointItemType,
                new ResultCallback<Object>(_mActivity) {
                    @Override
                    public void onNext(Object user) {

                    }

                    // On failure the screen stays open with the current selection, so the user can
                    // save again.
                    @Override
                    public void onError(String msg, @Nullable Throwable throwable) {
                        ToastHelper.show(msg);
                    }

                    @Override
                    public void onComplete() {
                        AppSessionManager.getInstance().getUser().setGender(gender);
                        // The activity is closed only after the session holds the new value.
                        _mActivity.finish();
                    }

                    @Override
                    public void onTerminate() {
                        loadingDialog.dismissLoading();
                    }
                });
    }


    @OnClick({R2.id.tv_btn_male, R2.id.tv_btn_female})
    public void onViewClicked(View view) {
        // Only the two option ids are bound to this handler, so any id other than male means
        // female.
        if (view.getId() == AppResources.IdRes.tv_btn_male) {
            selectMale();
        } else {
            selectFemale();
        }
    }


    private void selectMale() {
        // Uses resource ids with intrinsic bounds, so no bounds need setting; the other label's
        // icon is cleared to keep a single checkmark.
        mTvBtnMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.mine_ic_selected_orange, 0);
        mTvBtnFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        gender = VALUE_MALE;
    }

    private void selectFemale() {
        mTvBtnFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.mine_ic_selected_orange, 0);
        mTvBtnMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        gender = VALUE_FEMALE;
    }

    @Override
    public void onDestroyView() {
        // Calls the repository's unbind before the view bindings are cleared.
        presenter.unbind();
        super.onDestroyView();
        unbinder.unbind();
    }
}
