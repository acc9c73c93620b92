/*
 * Lists the app's message types through an adapter that holds the same types list this fragment
 * fills. The fragment registers itself as a refresh listener when its view is created and
 * unregisters when the view is destroyed. In between, onRefresh reloads the types on every resume
 * and whenever SysMsgManager notifies listeners, for example after a list marks its type read or a
 * type is deleted.
 */
package com.lanvitor.sysmsglib;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.adapter.RecentMsgAdapter;
import com.lanvitor.sysmsglib.entity.TypeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The message types of the app with their latest message and unread count; a type opens its
 * messages. Reloaded when shown again and when a list marks messages read.
 */
public class RecentMsgListFragment extends Fragment implements SysMsgManager.RefreshListener {

    private final List<TypeEntity> types = new ArrayList<>();
    private RecentMsgAdapter adapter;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msgsdk_fragment_msg_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.msgsdk_list);
        emptyView = view.findViewById(R.id.msgsdk_empty);
        EmptyTip tip = SysMsgManager.getConfig().getEmptyTip();
        ((ImageView) view.findViewById(R.id.msgsdk_empty_image)).setImageResource(tip.getEmptyImageRes());
        ((TextView) view.findViewById(R.id.msgsdk_empty_text)).setText(tip.getEmptyText());
        adapter = new RecentMsgAdapter(types);
        adapter.setOnItemClickListener(new RecentMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TypeEntity typeEntity) {
                SysMsgManager.openMessageListWithTitle(view.getContext(), typeEntity.code, typeEntity.name, null, true);
            }
        });
        listView.setAdapter(adapter);
        SysMsgManager.addRefreshListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreateView, so the types are also fetched
        // again when the user comes back from a message list.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Removed with the view, as the counterpart of the registration in onCreateView, so
        // notifications stop reaching a fragment whose views are gone.
        SysMsgManager.removeRefreshListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The app name fills the slot where TabMsgListActivity passes a group type.
        SysMsgManager.loadTypes(null, Sdk.getHostInfo().getAppName(), new SysMsgManager.TypeListCallback() {
            @Override
            public void onSuccess(TypeEntity[] entities) {
                // The list is replaced in full on success, and a null array empties it.
                types.clear();
                if (entities != null) {
                    types.addAll(Arrays.asList(entities));
                }
                if (isAdded()) {
                    emptyView.setVisibility(types.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String failMsg) {
                // On failure the previous types stay in place.
                if (isAdded()) {
                    emptyView.setVisibility(types.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
