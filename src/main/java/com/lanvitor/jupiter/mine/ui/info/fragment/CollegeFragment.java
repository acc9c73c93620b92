/*
 * Lets the user pick or type a school and saves it to the profile. Each edit of the text box
 * passes a 300 ms debounce and, when it is not empty, a lookup through presenter.getRegionList
 * whose list fills the RecyclerView; an empty box hides the list. Tapping a result, or the
 * manual-add entry in the adapter's empty view, calls saveCollege, which uploads the value under
 * the type "college" and on completion writes it to the session user. onCreateView must run
 * initViews before bindListeners, because the listeners use the adapter, empty view, clear icon
 * and touch slop that initViews creates.
 */
package com.lanvitor.jupiter.mine.ui.info.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.mine.helper.RxTextView;
import com.lanvitor.jupiter.mine.repository.UserRepository;
import com.lanvitor.jupiter.mine.ui.adapter.CollegeAdapter;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.ToastHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 学校选择界面
 *
 */
public class CollegeFragment extends LazyFragment {

    @BindView(R2.id.et_college)
    EditText mEtCollege;
    @BindView(R2.id.recy)
    RecyclerView mRecy;
    @BindView(R2.id.title_bar)
    TitleBar mTitleBar;
    Unbinder unbinder;


    private static final String ARG_POINT_ITEM_TYPE = "pointItemType";
    private static final String TYPE_COLLEGE = "college";

    private int pointItemType;
    private UserRepository presenter;
    private CollegeAdapter collegeAdapter;
    private LoadingHelper loadingDialog;
    /**
     * Subscription to the search stream; it is disposed in onDestroyView so no result reaches the
     * list after the views are unbound.
     */
    private Disposable disposable;

    private TextView manualAddView;
    private View emptyView;
    private Drawable clearDrawable;


    /**
     * Keeps pointItemType in the arguments bundle rather than only in a field, so the value comes
     * back with the fragment's arguments when the system recreates it; it is later passed
     * unchanged to the upload.
     */
    public static CollegeFragment newInstance(int pointItemType) {
        Bundle args = new Bundle();
        args.putInt(ARG_POINT_ITEM_TYPE, pointItemType);
        CollegeFragment collegeFragment = new CollegeFragment();
        collegeFragment.setArguments(args);
        return collegeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments pointItemType keeps its default of 0.
        if (args != null) {
            pointItemType = args.getInt(ARG_POINT_ITEM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.mine_fragment_college, container, false);
        unbinder = ButterKnife.bind(this, view);

        presenter = new UserRepository();
        loadingDialog = new LoadingHelper(_mActivity);

        initViews();
        bindListeners();
        return view;
    }

    /**
     * 监听搜索内容。
     *
     * <p>输入为空时隐藏列表，否则按输入内容查询并展示结果</p>
     */
    private void bindListeners() {
        // Debounce example: typing "a", "ab", "abc" less than 300 ms apart emits only "abc". The
        // filter runs on the main thread because it touches views, and switchMap drops a pending
        // lookup once newer text arrives, so a slow reply for "ab" never overwrites the list for
        // "abc".
        disposable = RxTextView.textChanges(mEtCollege)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence s) throws Exception {
                        boolean isEmpty = TextUtils.isEmpty(s);
                        // Also keeps the clear icon in step with the text: it is shown while there
                        // is text and removed together with the list when the box is emptied.
                        if (isEmpty) {
                            mEtCollege.setCompoundDrawables(null, null, null, null);
                            mRecy.setVisibility(View.GONE);
                        } else {
                            mEtCollege.setCompoundDrawables(null, null, clearDrawable, null);
                        }
                        return !isEmpty;
                    }
                })
                .switchMap(new Function<CharSequence, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(CharSequence s) throws Exception {
                        // Turning a failed lookup into an empty stream keeps the outer text stream
                        // alive; otherwise one error would end the subscription and later typing
                        // would search nothing. The list then just keeps its previous contents.
                        return presenter.getRegionList(s.toString())
                                .onErrorResumeNext(Observable.<List<String>>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        // The list is made visible again here because an earlier empty query set
                        // it to GONE.
                        mRecy.setVisibility(View.VISIBLE);
                        collegeAdapter.setNewData(list);
                    }
                })
        ;

        collegeAdapter.setOnRecyclerViewItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, that is the last list delivered by
                // the search.
                saveCollege(collegeAdapter.getData().get(position));
            }
        });

        manualAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Saves whatever is typed when the search offers no match, since the manual-add
                // entry lives in the empty view.
                saveCollege(mEtCollege.getText().toString());
            }
        });

        // Treats a tap on the right-hand square of the box, whose side equals the view height, as
        // a tap on the clear icon. Example: width 600 and height 80 give triggerStart 520, so a
        // press at x = 550 that is released there without moving more than touchSlop clears the
        // text, which the search stream then handles as empty input.
        mEtCollege.setOnTouchListener(new View.OnTouchListener() {

            private float downX;
            private float downY;
            private boolean moved = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int allWidth = mEtCollege.getWidth();
                int iconWidth = mEtCollege.getHeight();
                int triggerStart = allWidth - iconWidth;

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (x < triggerStart) {
                            return false;
                        }
                        downX = x;
                        downY = y;
                        moved = false;

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (!moved && !(x < triggerStart)) {
                            mEtCollege.setText("");
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (x < triggerStart) {
                            return false;
                        }

                        float deltaX = Math.abs(x - downX);
                        float deltaY = Math.abs(y - downY);
                        // Movement past touchSlop on either axis marks the gesture as a drag,
                        // which cancels the clear on release.
                        if (deltaX > touchSlop || deltaY > touchSlop) {
                            moved = true;
                        }
                        break;
                }
                // Returning false leaves the event to the EditText, so focusing and cursor
                // placement still work in the icon area.
                return false;
            }
        });
    }

    /**
     * Shows the loading dialog while the upload runs: onNext and onError close it, onError also
     * shows the error message, and only onComplete stores the value in the session user, so a
     * failed upload leaves the local college unchanged.
     */
    private void saveCollege(final String college) {
        loadingDialog.showLoading();
        presenter.uploadInfoWithType(TYPE_COLLEGE, college, pointItemType,
                new ResultCallback<Object>(_mActivity) {
                    @Override
                    public void onNext(Object user) {
                        loadingDialog.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        AppSessionManager.getInstance().getUser().setCollege(college);
                    }

                    @Override
                    public void onError(String msg, @Nullable Throwable throwable) {
                        ToastHelper.show(msg);
                        loadingDialog.dismissLoading();
                    }

                });
    }

    /**
     * Distance in pixels a finger may travel before a touch counts as a move; read in initViews
     * from ViewConfiguration.
     */
    private int touchSlop;

    private void initViews() {
        mTitleBar.setTitle(getString(AppResources.StringRes.mine_user_info_college));
        mTitleBar.setDefaultBackIcon();
        // Pre-fills the box with the saved school and places the cursor after its last character.
        String college = AppSessionManager.getInstance().getUser().getCollege();
        if (!TextUtils.isEmpty(college)) {
            mEtCollege.setText(college);
            mEtCollege.setSelection(college.length());
        }

        mRecy.setHasFixedSize(true);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        collegeAdapter = new CollegeAdapter();
        mRecy.setAdapter(collegeAdapter);

        emptyView = LayoutInflater.from(_mActivity).inflate(AppResources.LayoutRes.mine_layout_college_empty_view, mRecy, false);
        manualAddView = (TextView) emptyView.findViewById(AppResources.IdRes.manual_add_college);
        // manualAddView is looked up before the empty view is handed to the adapter because it
        // lives inside that view, not in the fragment layout.
        collegeAdapter.setEmptyView(emptyView);

        clearDrawable = ContextCompat.getDrawable(_mActivity, AppResources.DrawableRes.mine_ic_clear);
        // setCompoundDrawables draws a drawable at its own bounds, so bounds are set once here to
        // the icon's minimum size; without them the clear icon would not appear.
        clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());

        ViewConfiguration configuration = ViewConfiguration.get(_mActivity);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onDestroyView() {
        // The search subscription is disposed before the views are unbound, since its callbacks
        // touch mEtCollege and mRecy.
        RxStreamHelper.disposeQuietly(disposable);
        super.onDestroyView();
        unbinder.unbind();
    }
}
