/*
 * Contract for handling taps on a message card's body or footer, each method returning a boolean
 * result.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;

import com.lanvitor.sysmsglib.entity.MsgMapperEntity;

public interface MsgClickHandler {
    boolean handleBodyClick(Context context, MsgMapperEntity entity);

    boolean handleFooterClick(Context context, MsgMapperEntity entity);
}
