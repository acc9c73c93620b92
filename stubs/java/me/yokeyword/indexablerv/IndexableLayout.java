/*
 * Stand-in for indexablerv's IndexableLayout (the library is served by no registry reachable
 * here): a RecyclerView listing header adapters' items, then the adapter's items grouped under the
 * first letter (A-Z, else #) of their index text, Chinese text taken by its pinyin.
 */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.icu.text.Transliterator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike indexablerv's IndexableLayout, no letter bar runs down the side for jumping between
 * groups, and no title sticks at the top while scrolling; every data change rebuilds all the rows.
 */
public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_HEADER = 2;

    private final RecyclerView recyclerView;
    private final List<Row> rows = new ArrayList<>();
    private final List<IndexableHeaderAdapter> headerAdapters = new ArrayList<>();
    private IndexableAdapter adapter;
    private Transliterator pinyin;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The index letter shows in the centre of the list while scrolling; this list has no overlay,
     * so there is nothing to place.
     */
    public void setOverlayStyle_Center() {
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setDataObserver(new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        });
        recyclerView.setAdapter(new RowAdapter());
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only the first character is transliterated and setFieldPinyinIndexBy is never called,
     * whereas indexablerv stores each entity's pinyin through it.
     */
    private String indexOf(IndexableEntity entity) {
        String text = entity.getFieldIndexBy();
        if (text == null || text.isEmpty()) {
            return "#";
        }
        if (pinyin == null) {
            pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String latin = pinyin.transliterate(text.substring(0, 1)).toUpperCase();
        char c = latin.isEmpty() ? '#' : latin.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        rows.clear();
        for (IndexableHeaderAdapter header : headerAdapters) {
            if (header.getIndexTitle() != null) {
                rows.add(Row.title(header.getIndexTitle()));
            }
            for (Object item : header.getItems()) {
                rows.add(new Row(TYPE_HEADER, null, item, -1, header));
            }
        }
        if (adapter != null) {
            final List<IndexableEntity> items = adapter.getItems();
            List<Integer> order = new ArrayList<>();
            final List<String> indexes = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                order.add(i);
                indexes.add(indexOf(items.get(i)));
            }
            // "#" sorts after the letters; items of one letter keep their given order.
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    String ia = indexes.get(a), ib = indexes.get(b);
                    if (!ia.equals(ib)) {
                        if (ia.equals("#")) return 1;
                        if (ib.equals("#")) return -1;
                        return ia.compareTo(ib);
                    }
                    return a - b;
                }
            });
            String last = null;
            for (int i : order) {
                if (!indexes.get(i).equals(last)) {
                    last = indexes.get(i);
                    rows.add(Row.title(last));
                }
                rows.add(new Row(TYPE_CONTENT, null, items.get(i), i, null));
            }
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private static class Row {
        final int type;
        final String title;
        final Object item;
        final int originalPosition;
        final IndexableHeaderAdapter header;

        Row(int type, String title, Object item, int originalPosition, IndexableHeaderAdapter header) {
            this.type = type;
            this.title = title;
            this.item = item;
            this.originalPosition = originalPosition;
            this.header = header;
        }

        static Row title(String title) {
            return new Row(TYPE_TITLE, title, null, -1, null);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            Row row = rows.get(position);
            // Header rows of different adapters need their own view types.
            return row.type == TYPE_HEADER ? TYPE_HEADER + headerAdapters.indexOf(row.header) : row.type;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder;
            if (viewType == TYPE_TITLE) {
                holder = adapter.onCreateTitleViewHolder(parent);
            } else if (viewType == TYPE_CONTENT) {
                holder = adapter.onCreateContentViewHolder(parent);
            } else {
                holder = headerAdapters.get(viewType - TYPE_HEADER).onCreateContentViewHolder(parent);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Row row = rows.get(position);
                    if (row.type == TYPE_TITLE) {
                        if (adapter.getTitleClickListener() != null) {
                            adapter.getTitleClickListener().onItemClick(v, position, row.title);
                        }
                    } else if (adapter.getContentClickListener() != null) {
                        adapter.getContentClickListener().onItemClick(v, row.originalPosition, position, row.item);
                    }
                }
            });
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else if (row.type == TYPE_CONTENT) {
                adapter.onBindContentViewHolder(holder, (IndexableEntity) row.item);
            } else {
                row.header.onBindContentViewHolder(holder, row.item);
            }
        }
    }
}
