/*
 * Shows the types of one group as swipeable tabs. onCreate sets the title, then asks SysMsgManager
 * for the types under the group code from the intent. Once they arrive, it builds a pager adapter
 * over them and links the tab strip to the pager. Until then, and permanently if the request
 * fails, the pager has no adapter and no tabs.
 */
package com.lanvitor.sysmsglib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lanvitor.sysmsglib.adapter.MsgPagerAdapter;
import com.lanvitor.sysmsglib.entity.TypeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The types of a group as tabs, each tab the messages of its type.
 */
public class TabMsgListActivity extends AppCompatActivity {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TITLE = "title";

    /**
     * Nested so it can use the activity's private extra keys.
     */
    public static class TabMsgListLauncher {
        public static void start(Context context, String type, String title) {
            Intent intent = new Intent(context, TabMsgListActivity.class)
                    .putExtra(EXTRA_TYPE, type)
                    .putExtra(EXTRA_TITLE, title);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_tab_msg_list);
        ((TextView) findViewById(R.id.msgsdk_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        pager = (ViewPager) findViewById(R.id.msgsdk_pager);
        tabs = (TabLayout) findViewById(R.id.msgsdk_tabs);
        SysMsgManager.loadTypes(null, getIntent().getStringExtra(EXTRA_TYPE), new SysMsgManager.TypeListCallback() {
            @Override
            public void onSuccess(TypeEntity[] entities) {
                // Skips building pages for an activity that is closing.
                if (isFinishing()) {
                    return;
                }
                List<TypeEntity> types = entities == null ? new ArrayList<TypeEntity>() : Arrays.asList(entities);
                pager.setAdapter(new MsgPagerAdapter(getSupportFragmentManager(), types));
                // Linked after the adapter is set, so the tabs are built from the adapter's pages.
                tabs.setupWithViewPager(pager);
            }

            @Override
            public void onFailure(String failMsg) {
            }
        });
    }
}
