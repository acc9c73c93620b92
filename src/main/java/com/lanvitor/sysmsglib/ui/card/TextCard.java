/*
 * Standalone text card with its own layout that accepts every "text" card, whatever its click or
 * footer state. Unclicked messages get a new-message icon drawn before the title. The footer view
 * is shown or hidden from the card's isShowFooter flag.
 */
package com.lanvitor.sysmsglib.ui.card;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.IconSpan;

public class TextCard extends CardMessageHandler {

    @Override
    public boolean isSupported(MsgEntity entity) {
        return entity.cardDef.cardType.equals("text");
    }

    @Override
    public View createView(LayoutInflater layoutInflater, View convertView) {
        View view = layoutInflater.inflate(R.layout.msgsdk_msg_tgc_text_type, null);
        ViewHolder holder = new ViewHolder();
        initViews(holder, view);
        return view;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindHolder(holder, entity, context, position);

        holder.timeView.setText(entity.timeDisplay);
        if (entity.isClick) {
            holder.titleView.setText(entity.cardDef.title);
        } else {
            // The two leading spaces work together: the icon span replaces the first, and the
            // second separates the icon from the title.
            SpannableString sp = new SpannableString(("  "+entity.cardDef.title));
            IconSpan iconSpan = new IconSpan(context, R.drawable.msgsdk_ic_new_msg,1);
            // The span covers index 0 to 1, exactly the first space.
            sp.setSpan(iconSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.titleView.setText(sp);
        }
        holder.bodyTextView.setText(entity.cardDef.bodyText);

        // Visibility is set in both branches, so the result never depends on the view's earlier
        // state.
        if(!entity.cardDef.isShowFooter){
            holder.footerView.setVisibility(View.GONE);
        }
        else{
            holder.footerView.setVisibility(View.VISIBLE);
        }
    }
}
