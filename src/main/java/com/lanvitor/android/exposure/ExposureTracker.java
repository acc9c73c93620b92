/*
 * Tracks which items of a RecyclerView come on screen and uploads a type-1 ExposureDTO for each
 * item the first time it is seen, plus a type-2 DTO whenever reportItem is called. The constructor
 * attaches a fling listener and a scroll listener. updateItems must supply the items in adapter
 * order, because visible adapter positions index directly into both items and the parallel
 * exposedFlags list. During a fast fling, per-scroll reporting pauses and one report runs once the
 * list settles. Items of excluded types are never reported.
 */
package com.lanvitor.android.exposure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanvitor.android.exposure.data.dto.ExposureDTO;
import com.lanvitor.android.exposure.data.item.ExposureItem;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

public class ExposureTracker {

    private String source;
    private List<Integer> excludedTypes;
    /**
     * Threshold in dp per second, multiplied by screen density before it is compared with the
     * fling velocity in pixels. Example: at density 3, only flings faster than 3000 px/s set the
     * flag.
     */
    private static short flingThreshold = 1000;

    public ExposureTracker(String source, RecyclerView recyclerView, List<Integer> excludedTypes) {
        this.source = source;

        // A null list becomes an empty one, so the later contains checks need no null guard.
        this.excludedTypes = excludedTypes == null ? new ArrayList<Integer>() : excludedTypes;

        final float density = recyclerView.getContext().getResources().getDisplayMetrics().density;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {

            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (Math.abs(velocityY) > (density * flingThreshold)) {
                    flinging = true;
                }
                // Returning false leaves the fling to RecyclerView's default handling; this
                // listener only records it.
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This only matters after a fast fling. Settling to idle clears the flag and
                // reports once; a new drag only clears it, so per-scroll reporting resumes.
                if (flinging) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        flinging = false;
                        reportVisibleItems(recyclerView);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        flinging = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires on every scroll step, so skipping it during a fast fling leaves
                // out rows that only flash past.
                if (!flinging) {
                    reportVisibleItems(recyclerView);
                }
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so these values are set before the
     * listeners are attached.
     */
    private boolean flinging = false;
    private int firstVisiblePosition = 0;
    private int lastVisiblePosition = 0;
    /**
     * One flag per entry in items, at the same index; a flag turns true once that item has been
     * reported with type 1.
     */
    private ArrayList<Boolean> exposedFlags = new ArrayList<>();  // 暴露flag List
    private List<ExposureItem> items = new ArrayList<>();

    /**
     * With add false, the list and flags are replaced, and the visible range is set to -1 so the
     * next report sees a change whenever anything is visible. The given list is stored, not
     * copied, so later appends write into the caller's list.
     */
    public void updateItems(boolean add, List<ExposureItem> items) {
        if (!add) {
            exposedFlags.clear();
            this.items = items;
            firstVisiblePosition = -1;
            lastVisiblePosition = -1;
        } else {
            this.items.addAll(items);
        }

        // Pads the flags with false up to the item count, so appended items start unexposed while
        // older flags keep their state. Example: 10 flags and 5 appended items add false flags at
        // indices 10 to 14.
        for (int i = exposedFlags.size(); i < this.items.size(); i++) {
            exposedFlags.add(false);    // 新添加的元素没有暴露过
        }
    }

    private void reportVisibleItems(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int last;
            // The last visible position is clamped to the last item index. Example: with 20 items
            // and a last visible position of 21, last becomes 19.
            if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() > items.size() - 1) {
                last = items.size() - 1;
            } else {
                last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }


            // 判断是有item滚动出可视区域
            boolean changed = false;
            // The range is rescanned only when its first or last position has moved, so scrolling
            // within the same rows submits nothing.
            if (firstVisiblePosition != first) {
                changed = true;
                firstVisiblePosition = first;
            }
            if (lastVisiblePosition != last) {
                changed = true;
                lastVisiblePosition = last;
            }
            if (changed) {
                for (int index = firstVisiblePosition; index <= lastVisiblePosition; index++) {
                    // Skips positions outside the flag list, including -1, which RecyclerView
                    // returns when no item is visible.
                    if (index >= exposedFlags.size() || index < 0) {
                        continue;
                    }
                    ExposureItem item = items.get(index);

                    // 判断type为非暴露类型 或 已经暴露过
                    if (excludedTypes.contains(item.getRecyItemType()) || exposedFlags.get(index)) {
                        continue;
                    }
                    exposedFlags.set(index, true);
                    UploadManager.submit(new ExposureDTO(
                            source,
                            1,
                            item.getObType(),
                            item.getObId(),
                            index,
                            item.getRequestId(),
                            item.getBizcode()
                    ));
                }
            }
        }
    }

    /**
     * There is no flag check, so each call submits a type-2 DTO, even for the same position again.
     * Only positions past the end are ignored, so position must not be negative.
     */
    public void reportItem(int position) {
        if (position < items.size()) {
            ExposureItem item = items.get(position);
            int itemType = item.getRecyItemType();
            if (!excludedTypes.contains(itemType)) {
                UploadManager.submit(new ExposureDTO(
                        source,
                        2,
                        item.getObType(),
                        item.getObId(),
                        position,
                        item.getRequestId(),
                        item.getBizcode()
                ));
            }
        }
    }
}
