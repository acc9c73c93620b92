package com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.core.internal.realtime.socket.model.State;

import com.lanvitor.android.sdk.chat.rooms.RoomsManager;
import com.lanvitor.android.sdk.chat.rooms.listener.ChatRoomsListener;
import com.lanvitor.android.sdk.chat.rooms.viewmodel.LoadingState;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.factoy.MsgListHolderDefaultFactory;
import com.lanvitor.android.sdk.chat.ui.rooms.RoomUiModelMapper;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.RoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.MsgListProvider;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The room list (the message tab): the user's chat rooms, newest first, as RoomsManager gives them,
 * with the rows the host app's providers give (system messages) at their positions.
 */
public class MessageListFragment extends TFragment implements ChatRoomsListener {
    private final List<BaseRoomUiModel> items = new ArrayList<>();
    private final List<RoomUiModel> rooms = new ArrayList<>();
    /** The rows each provider gave, with the position it gave them at. */
    private final Map<Class, Object[]> provided = new LinkedHashMap<>();
    private MessageListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsgListViewHolderFactory.register(RoomUiModel.class, new MsgListHolderDefaultFactory());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_message_list_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_rooms);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageListAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new RoomsManager(this).subscribeUi(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (IMUIClientImpl.getInstance().getUiConfig().isEnableShowSystemMessage()) {
            for (final Map.Entry<Class, MsgListProvider> entry : IMUIClientImpl.getInstance().getCustomListMessageMap().entrySet()) {
                entry.getValue().notifyProvideListMessage(new MsgListProvider.MsgCallBack() {
                    @Override
                    public void provideMessage(List messages, int position) {
                        provided.put(entry.getKey(), new Object[]{messages, position});
                        refresh();
                    }
                });
            }
        }
    }

    @Override
    public void onFetchRooms(List<ChatRoom> chatRooms) {
        rooms.clear();
        for (ChatRoom room : chatRooms) {
            rooms.add(RoomUiModelMapper.map(room));
        }
        refresh();
    }

    @Override
    public void onLoadStateChange(@Nullable LoadingState state) {
    }

    @Override
    public void onConnectStateChange(State state) {
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            items.clear();
            items.addAll(rooms);
            for (Object[] rows : provided.values()) {
                items.addAll(Math.min((Integer) rows[1], items.size()), (List<BaseRoomUiModel>) rows[0]);
            }
            adapter.notifyDataSetChanged();
        });
    }
}
