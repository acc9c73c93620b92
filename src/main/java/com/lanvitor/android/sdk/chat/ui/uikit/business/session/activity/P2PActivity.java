/*
 * One-to-one chat screen. Both static entry points build an Intent, and the shared private start()
 * adds the session type, the P2P chat type and the optional extras. onCreate hands every Intent
 * extra to a new MessageFragment as its arguments, so the extra keys used here are what the
 * fragment reads. The fragment also decides back-press handling, and initToolbarRight lets a
 * plugin add icons to the action bar.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.ext.chat.ChatPluginClickListener;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment.MessageFragment;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.SerializableMap;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;

import java.util.Map;

/**
 * The one-to-one chat screen: a MessageFragment for a room, or for a new chat with a shop.
 */
public class P2PActivity extends AppCompatActivity {
    private MessageFragment messageFragment;

    /**
     * Opens the chat with a shop's account (its chat code).
     */
    public static void startWithUid(Context context, String account, SessionType sessionType, Map<String, String> extras) {
        Intent intent = new Intent(context, P2PActivity.class);
        // No "title" extra is set on this path, so setTitle in onCreate receives null.
        intent.putExtra("im_code", account);
        start(context, intent, sessionType, extras);
    }

    /**
     * Opens a room already known (from the room list).
     */
    public static void start(Context context, String name, String roomId, String shopCode, String roomType,
                             SessionType sessionType, Map<String, String> extras) {
        Intent intent = new Intent(context, P2PActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("room", roomId);
        intent.putExtra("shop-code", shopCode);
        intent.putExtra("room-type", roomType);
        start(context, intent, sessionType, extras);
    }

    /**
     * Common tail of both entry points. It always sets "type" and "chat-type" (P2P), and sets
     * "extra" only when extras is non-null.
     */
    private static void start(Context context, Intent intent, SessionType sessionType, Map<String, String> extras) {
        intent.putExtra("type", sessionType);
        intent.putExtra("chat-type", SessionTypeEnum.P2P);
        if (extras != null) {
            // The Map is wrapped in SerializableMap because putExtra accepts a Serializable, not a
            // plain Map interface.
            SerializableMap map = new SerializableMap();
            map.setMap(extras);
            intent.putExtra("extra", map);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        setTitle(getIntent().getStringExtra("title"));
        messageFragment = new MessageFragment();
        // Passes the whole Intent bundle, so every key put by start() reaches the fragment
        // unchanged.
        messageFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, messageFragment).commit();
    }

    /**
     * Puts the toolbar plugin's icons at the right of the title bar; a tap gives the icon's index.
     */
    public void initToolbarRight(int[] icons, ChatPluginClickListener clickListener, ChatContext chatContext) {
        // Icons are added left to right in array order. Each tap reports its array index, so icons
        // {a, b} report 0 for a and 1 for b.
        LinearLayout toolbarRight = new LinearLayout(this);
        for (int i = 0; i < icons.length; i++) {
            final int tag = i;
            ImageView icon = new ImageView(this);
            icon.setImageResource(icons[i]);
            icon.setOnClickListener(v -> clickListener.onClick(tag, v, chatContext));
            toolbarRight.addView(icon);
        }
        // Needs the activity to have a support action bar. The custom view is placed at the end of
        // the bar and centred vertically.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(toolbarRight, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // A true return from the fragment means it did not consume the press, so the activity
        // closes as usual. With no fragment, the default behaviour applies.
        if (messageFragment == null || messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
