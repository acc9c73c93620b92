/*
 * Pages through the messages of one type. loadPage requests the page after the last message held,
 * appends it to msgs, which the adapter shares, and refreshes the list. It runs once when the view
 * is created and again whenever the list is scrolled to its last row. The loading and hasMore
 * flags keep requests to one at a time and stop paging after a short page or a failure.
 */
package com.lanvitor.sysmsglib;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.adapter.MsgListAdapter;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.entity.MsgWrapperEntity;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.network.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * The messages of one type, newest first, a page at a time as the list scrolls to its end. The
 * first page marks the whole type read.
 */
public class NewMsgListFragment extends Fragment {

    static final String ARG_TYPE = "type";
    static final String ARG_PAGE_SIZE = "pageSize";

    private String type;
    private int pageSize;
    /**
     * Kept on the fragment rather than the view and handed to each new adapter, so a recreated
     * view keeps the pages already loaded.
     */
    private final List<MsgEntity> msgs = new ArrayList<>();
    private MsgListAdapter adapter;
    private View emptyView;
    private boolean loading;
    private boolean hasMore = true;

    public static NewMsgListFragment newInstance(TypeEntity type) {
        NewMsgListFragment fragment = new NewMsgListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type.code);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        type = getArguments().getString(ARG_TYPE);
        pageSize = getArguments().getInt(ARG_PAGE_SIZE, 20);
        View view = inflater.inflate(R.layout.msgsdk_fragment_msg_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.msgsdk_list);
        emptyView = view.findViewById(R.id.msgsdk_empty);
        EmptyTip tip = SysMsgManager.getConfig().getEmptyTip();
        ((ImageView) view.findViewById(R.id.msgsdk_empty_image)).setImageResource(tip.getEmptyImageRes());
        ((TextView) view.findViewById(R.id.msgsdk_empty_text)).setText(tip.getEmptyText());
        adapter = new MsgListAdapter(getActivity(), msgs, type);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll is called repeatedly while the last row is in view, so it can ask for
                // the same page many times, and loadPage's guards drop the extra calls. An empty
                // list never gets here because of the count check.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        loadPage();
        return view;
    }

    private void loadPage() {
        if (loading || !hasMore || TextUtils.isEmpty(type)) {
            return;
        }
        loading = true;
        // The cursor is the id of the last message held, or 0 for the first page; for example,
        // with 20 messages held, the next request starts after the 20th message's id.
        final long cursor = msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).messageId;
        ServiceProvider.getSysMsgService()
                .msgList(SysMsgManager.getConfig().getUserId(), Sdk.getHostInfo().getAppName(), type, cursor,
                        pageSize, null)
                .enqueue(new Callback<StdResponse<MsgWrapperEntity>>() {
                    @Override
                    public void onResponse(Call<StdResponse<MsgWrapperEntity>> call,
                            Response<StdResponse<MsgWrapperEntity>> response) {
                        loading = false;
                        MsgWrapperEntity data = response.body() == null ? null : response.body().getData();
                        List<MsgEntity> page = data == null || data.list == null ? new ArrayList<MsgEntity>() : data.list;
                        // A page shorter than pageSize ends paging. With pageSize 20, a page of 20
                        // keeps hasMore true and the next scroll loads again, while a page of 7
                        // sets it false.
                        hasMore = page.size() >= pageSize;
                        // Marking happens at most once per fragment, because later pages carry a
                        // non-zero cursor; an empty first page leaves the type as it was.
                        // Notifying listeners lets the type overview reload its unread counts.
                        if (cursor == 0 && !page.isEmpty()) {
                            SysMsgManager.markTypeReadInternal(type);
                            SysMsgManager.notifyRefreshListeners();
                        }
                        msgs.addAll(page);
                        // The response can arrive after the fragment has left its activity; msgs
                        // is still updated, but the views are only touched while the fragment is
                        // added.
                        if (isAdded()) {
                            emptyView.setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<StdResponse<MsgWrapperEntity>> call, Throwable t) {
                        loading = false;
                        // A failed request ends paging for this fragment, so further scrolling
                        // does not retry.
                        hasMore = false;
                        if (isAdded()) {
                            emptyView.setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
