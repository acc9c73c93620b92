/*
 * Opens the message list of one type. launch packs type, title, page size, extra and the header
 * flag into the intent, and onCreate reads them back, sets the title bar and adds a
 * NewMsgListFragment for the type. start is launch without a title, which makes onCreate take the
 * title from extra instead.
 */
package com.lanvitor.sysmsglib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.sysmsglib.entity.TypeEntity;

/**
 * The message list of one type, under a title bar when needShowHeader.
 */
public class MsgListActivity extends AppCompatActivity {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PAGE_SIZE = "pageSize";
    private static final String EXTRA_EXTRA = "extra";
    private static final String EXTRA_SHOW_HEADER = "needShowHeader";

    public static void launch(Context context, String type, String title, int pageSize, String extra,
            boolean needShowHeader) {
        Intent intent = new Intent(context, MsgListActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_PAGE_SIZE, pageSize)
                .putExtra(EXTRA_EXTRA, extra)
                .putExtra(EXTRA_SHOW_HEADER, needShowHeader);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String type, int pageSize, String extra, boolean needShowHeader) {
        launch(context, type, null, pageSize, extra, needShowHeader);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_msg_list);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        // The routes that open a list without a title (msgCenter/open) pass it in the extra slot.
        if (title == null) {
            title = intent.getStringExtra(EXTRA_EXTRA);
        }
        TextView titleView = (TextView) findViewById(R.id.msgsdk_title);
        titleView.setText(title);
        // The title bar is shown when the flag is missing, so only an explicit false hides it.
        titleView.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_HEADER, true) ? View.VISIBLE : View.GONE);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // one only on a fresh start keeps the screen to a single list.
        if (savedInstanceState == null) {
            // newInstance stores only code, so the name set here to the title does not reach the
            // fragment.
            TypeEntity type = new TypeEntity();
            type.code = intent.getStringExtra(EXTRA_TYPE);
            type.name = title;
            NewMsgListFragment fragment = NewMsgListFragment.newInstance(type);
            // The page size goes into the arguments that newInstance created, before the commit,
            // because the fragment reads it in onCreateView; a missing extra gives 20, the
            // fragment's own default.
            fragment.getArguments().putInt(NewMsgListFragment.ARG_PAGE_SIZE,
                    intent.getIntExtra(EXTRA_PAGE_SIZE, 20));
            getSupportFragmentManager().beginTransaction().add(R.id.msgsdk_container, fragment).commit();
        }
    }
}
