/*
 * Opens one profile editor chosen by the type extra. The name type fills an inline text box from
 * the session user and saves it through UserRepository. It updates the session nickname only after
 * the upload completes. Every other type hides that box and hosts a fragment in fl_container,
 * passing along an optional point item type. Callers build the intent with the two static
 * factories.
 */
package com.lanvitor.jupiter.mine.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.R;
import com.lanvitor.jupiter.mine.repository.UserRepository;
import com.lanvitor.jupiter.mine.ui.info.fragment.CollegeFragment;
import com.lanvitor.jupiter.mine.ui.info.fragment.GenderFragment;
import com.lanvitor.jupiter.mine.ui.info.fragment.IndustryFragment;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.ToastHelper;

/**
 * 修改昵称（type 1），或性别、学校、行业（type 2、3、4，由对应的 Fragment 编辑）
 */
public class EditOtherInfoActivity extends SdkSupportActivity {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_POINT_ITEM_TYPE = "pointItemType";
    /**
     * Type values a caller puts in the intent. Any value other than 1, 3 or 4 falls through to the
     * gender editor.
     */
    static final int TYPE_NAME = 1;
    static final int TYPE_GENDER = 2;
    static final int TYPE_COLLEGE = 3;
    static final int TYPE_INDUSTRY = 4;
    /**
     * Key under which the new nickname is uploaded.
     */
    private static final String NAME_KEY = "nickName";

    private UserRepository userRepository;

    public static Intent createIntent(Context context, int type) {
        return new Intent(context, EditOtherInfoActivity.class).putExtra(EXTRA_TYPE, type);
    }

    public static Intent createIntentWithPointItem(Context context, int type, int pointItemType) {
        return createIntent(context, type).putExtra(EXTRA_POINT_ITEM_TYPE, pointItemType);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.mine_activity_edit_other_info);
        userRepository = new UserRepository();
        // A missing type extra opens the name editor.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_NAME);
        if (type == TYPE_NAME) {
            // The name path returns before any fragment setup, so it never adds a fragment.
            showNameEditor();
            return;
        }
        findViewById(R.id.ll_edit_name).setVisibility(View.GONE);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            int pointItemType = getIntent().getIntExtra(EXTRA_POINT_ITEM_TYPE, 0);
            // Type 3 gives CollegeFragment and 4 gives IndustryFragment. Type 2, or any other
            // value, gives GenderFragment. Each receives the point item type, which is 0 when the
            // intent has none.
            Fragment fragment = type == TYPE_COLLEGE ? CollegeFragment.newInstance(pointItemType)
                    : type == TYPE_INDUSTRY ? IndustryFragment.newInstance(pointItemType)
                    : GenderFragment.newInstance(pointItemType);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    private void showNameEditor() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(AppResources.string.mine_title_name);
        titleBar.setDefaultBackIcon();
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final EditText etName = (EditText) findViewById(R.id.et_name);
        // The box starts with the session user's current nickname.
        etName.setText(AppSessionManager.getInstance().getUser().getNickName());
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces is rejected with the hint and
                // nothing is uploaded.
                final String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showRes(R.string.mine_hint_name);
                    return;
                }
                userRepository.uploadInfo(NAME_KEY, name, new ResultCallback<Object>(EditOtherInfoActivity.this) {
                    @Override
                    public void onNext(Object model) {
                    }

                    @Override
                    public void onComplete() {
                        // The session nickname changes only after the upload completes, so a
                        // failed upload leaves the old name in place.
                        AppSessionManager.getInstance().getUser().setNickName(name);
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg, @Nullable Throwable throwable) {
                        ToastHelper.show(errorMsg);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // userRepository is created before the type branch, so it exists on both paths and is
        // always unbound here.
        userRepository.unbind();
        super.onDestroy();
    }
}
