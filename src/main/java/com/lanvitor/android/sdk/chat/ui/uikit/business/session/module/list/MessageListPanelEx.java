/*
 * Message list of one chat room. The constructor wires the adapter, a touch listener that
 * collapses the input panel, and the server's status listener, then loads the room's history.
 * Every change goes through update(): it replaces a message with the same uuid or inserts a new
 * one in time order, then notifies the adapter and scrolls to the end. Status and incoming-message
 * callbacks are posted to the main looper first. reload() swaps the container, clears the list and
 * loads the new room's history.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.chatroom.ChatManager;
import com.lanvitor.android.sdk.chat.listener.LoadMessagesListener;
import com.lanvitor.android.sdk.chat.listener.MessageStatusListener;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.message.MessageUiModelMapper;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.IMCommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat's message list, oldest first: the room's history when it opens, then what is sent and
 * received; a message already in the list is replaced by its newer state.
 */
public class MessageListPanelEx {
    private final ChatManager chatManager;
    /**
     * Not final because reload replaces it. The lambdas read this.container, so they follow the
     * current room.
     */
    private Container container;
    private final View rootView;
    private final RecyclerView messageListView;
    /**
     * Shared with MsgAdapter, oldest first. It changes only through update, reload and
     * onAudioRecordCancel.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public MessageListPanelEx(ChatManager chatManager, Container container, View rootView, boolean recordOnly) {
        this.chatManager = chatManager;
        this.container = container;
        this.rootView = rootView;
        messageListView = rootView.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.getActivity()));
        adapter = new MsgAdapter(messageListView, items, container);
        messageListView.setAdapter(adapter);
        // Returns false so the touch still scrolls the list after the input panel is collapsed.
        messageListView.setOnTouchListener((v, event) -> {
            this.container.getProxy().shouldCollapseInputPanel();
            return false;
        });
        chatManager.setMessageStatusListener(new MessageStatusListener() {
            @Override
            public void onMessageStatusChange(Message message) {
                // Status changes are posted to the main thread because the list and adapter may
                // only change there.
                uiHandler.post(() -> {
                    update(Collections.singletonList(map(message)));
                    MessageListPanelEx.this.container.getProxy().dispatchMessageStatusChanged(message);
                });
            }
        });
        loadHistory();
    }

    private IMMessage map(Message message) {
        return MessageUiModelMapper.map(message, container.getRoomType(), container.getShopCode());
    }

    private void loadHistory() {
        chatManager.loadHistoricalMessage(container.getRoomId(), container.getRoomType(),
                IMUIClient.getInstance().getUiConfig().getMessageCountLoadOnce(), new LoadMessagesListener() {
                    @Override
                    public void onLoadMessageSuccess(List<Message> messages, boolean isNew) {
                        // Reversed so the history is oldest first, matching the list order. Both
                        // the shown rows and the proxy callback get this order.
                        List<Message> oldestFirst = new ArrayList<>(messages);
                        Collections.reverse(oldestFirst);
                        List<IMMessage> shown = new ArrayList<>();
                        for (Message message : oldestFirst) {
                            shown.add(map(message));
                        }
                        update(shown);
                        container.getProxy().onLoadedMessage(oldestFirst);
                    }

                    @Override
                    public void onLoadMessageFail() {
                    }
                });
    }

    /**
     * Puts each message in place of the one with its id, or in time order when it is new; hidden
     * messages stay out, and the other side's messages are marked read.
     */
    private void update(List<IMMessage> messages) {
        // Hidden messages are skipped both for insertion and for replacement, so a hidden update
        // leaves any existing row as it was.
        for (IMMessage message : messages) {
            if (IMCommonUtil.isHideMessage(message)) {
                continue;
            }
            int index = indexOf(message.getUuid());
            if (index >= 0) {
                // A replaced message keeps its old position even if its time changed.
                items.set(index, message);
                continue;
            }
            int position = items.size();
            // Walks back from the end past newer messages. With times [10, 20, 30] and a new 25,
            // the position goes 3, then 2, and stops at 20, giving [10, 20, 25, 30]. An equal time
            // goes after the existing message.
            while (position > 0 && items.get(position - 1).getTime() > message.getTime()) {
                position--;
            }
            items.add(position, message);
            // Only newly inserted incoming messages are marked read, not replacements.
            if (message.getDirect() == MsgDirectionEnum.In) {
                chatManager.markMessageAsRead(message.getUuid());
            }
        }
        // Always notifies and scrolls, even when every message was skipped.
        refreshMessageList();
        scrollToBottom();
    }

    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live list that the adapter also uses, not a copy.
     */
    public List<IMMessage> getItems() {
        return items;
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        // Posted because incoming messages arrive off the main thread. onMsgSend, by contrast,
        // updates directly on the caller's thread.
        uiHandler.post(() -> update(messages));
    }

    public void onMsgSend(IMMessage message) {
        update(Collections.singletonList(message));
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    public void reload(Container container) {
        this.container = container;
        adapter.setContainer(container);
        // Cleared and shown empty before loading, so the old room's messages never mix with the
        // new room's history.
        items.clear();
        refreshMessageList();
        loadHistory();
    }

    public void setChattingBackground(String uriString, int color) {
        // A non-empty URI wins over the colour. Colour 0 means none, so an empty URI with 0 leaves
        // the background unchanged.
        if (!TextUtils.isEmpty(uriString)) {
            messageListView.setBackground(android.graphics.drawable.Drawable.createFromPath(Uri.parse(uriString).getPath()));
        } else if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    public void onAudioRecordStart() {
        // Adds the recording placeholder through the normal path, so it is placed by its time like
        // any message.
        update(Collections.singletonList(MessageUiModelMapper.createRecordMessage()));
    }

    public void onAudioRecordCancel() {
        // Finds the placeholder by the uuid of a freshly made record message. Removal therefore
        // depends on createRecordMessage giving the same uuid each time.
        int index = indexOf(MessageUiModelMapper.createRecordMessage().getUuid());
        if (index >= 0) {
            items.remove(index);
            refreshMessageList();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        // Drops any posted updates still pending, so none run against the list after the screen is
        // destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
