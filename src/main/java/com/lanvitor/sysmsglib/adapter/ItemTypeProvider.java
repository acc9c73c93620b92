/*
 * Declares one lookup that maps a list position to its row type.
 */
package com.lanvitor.sysmsglib.adapter;

public interface ItemTypeProvider {
    int getItemType(int position);
}
