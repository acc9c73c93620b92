/*
 * Opens the message centre with a title from the intent and, on a fresh start only, adds a
 * RecentMsgListFragment to the container. After recreation the fragment manager restores the
 * existing fragment, so no second one is added.
 */
package com.lanvitor.sysmsglib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The message centre: RecentMsgListFragment under a title.
 */
public class RecentMsgListActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "title";

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, RecentMsgListActivity.class).putExtra(EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_msg_list);
        ((TextView) findViewById(R.id.msgsdk_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.msgsdk_container, new RecentMsgListFragment()).commit();
        }
    }
}
