/*
 * Builds the "+" panel from a list of actions. The layout is emptied first, then one inflated item
 * per action is added in list order, and each item's tap calls that action's onClick.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.input;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction;

import java.util.List;

/**
 * Lays the actions out in the "+" area, each an icon over its title; a tap runs the action.
 */
public class ActionsPanel {

    public static void init(View view, List<BaseAction> actions) {
        ViewGroup layout = view.findViewById(R.id.actionsLayout);
        // Clearing first means calling init again replaces the items instead of adding duplicates.
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (final BaseAction action : actions) {
            // Inflated against the parent without attaching, so the item gets the parent's layout
            // params, then added explicitly.
            View item = inflater.inflate(R.layout.nim_actions_item_layout, layout, false);
            ((ImageView) item.findViewById(R.id.imageView)).setImageResource(action.getIconResId());
            ((TextView) item.findViewById(R.id.textView)).setText(action.getTitleId());
            item.setOnClickListener(v -> action.onClick());
            layout.addView(item);
        }
    }
}
