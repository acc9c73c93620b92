/*
 * Stand-in for BRVAH 1.x's MultiItemEntity (BaseRecyclerViewAdapterHelper 1.x is published on
 * JitPack only): an item that tells a multi-type list which view type it is.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
