/*
 * Renders "tip" cards as one line of text in which ${key} placeholders become colored, clickable
 * links. buildBody walks the body text and copies the text between placeholders. Each placeholder
 * whose key is found in the card's linkBtn map is swapped for that button's text, and a click
 * opens the button's url through the configured message-detail handler. bindHolder puts the result
 * in the title view with link movement enabled.
 */
package com.lanvitor.sysmsglib.ui.span;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TipCard extends CardMessageHandler {
    @LayoutRes
    protected int layoutId = R.layout.msgsdk_type_tip;

    @Override
    public View createView(LayoutInflater layoutInflater, View convertView) {
        View view = layoutInflater.inflate(layoutId, null);
        ViewHolder holder = new ViewHolder();
        initViews(holder, view);
        return view;
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        return entity.cardDef.cardType.equals("tip");
    }

    @Override
    public void bindHolder(ViewHolder holder2, MsgEntity entity, Context context, int position) {
        super.bindHolder(holder2, entity, context, position);
        holder2.timeView.setText(entity.timeDisplay);

        SpannableStringBuilder builder = buildBody(entity.cardDef);

        // Without LinkMovementMethod, taps on the ClickableSpan would not be delivered; the
        // transparent highlight hides the pressed-link background.
        holder2.titleView.setMovementMethod(LinkMovementMethod.getInstance());
        holder2.titleView.setHighlightColor(Color.TRANSPARENT);
        holder2.titleView.setText(builder);
    }

    /**
     * A null body yields an empty result, and a null linkBtn map leaves every placeholder as
     * literal text.
     */
    static SpannableStringBuilder buildBody(final CardEntity cardEntity) {
        String body = cardEntity.bodyText == null ? "" : cardEntity.bodyText;
        final Map<String, CardEntity.LinkButton> buttons =
                (cardEntity.linkBtn == null) ? Collections.<String, CardEntity.LinkButton>emptyMap() : cardEntity.linkBtn;

        // Captures the key inside ${...} non-greedily, so "${a}${b}" yields two matches, "a" and
        // "b".
        Pattern pattern = Pattern.compile("\\$\\{([\\w_]+?)\\}");
        Matcher matcher = pattern.matcher(body);
        SpannableStringBuilder bodySpan = new SpannableStringBuilder();
        int appendIndex = 0;
        while (matcher.find()) {
            String key = matcher.group(1);

            // appendIndex marks the end of the previous match, so the text since then is copied
            // unchanged.
            bodySpan.append(body.substring(appendIndex, matcher.start(0)));
            final CardEntity.LinkButton button = buttons.get(key);
            if (button == null) {
                // Unknown keys keep the whole "${key}" text visible.
                bodySpan.append(matcher.group(0));
            } else {
                SpannableString readStatus = new SpannableString(button.text);
                // Color.parseColor throws IllegalArgumentException on an unrecognised color
                // string.
                final int color = Color.parseColor(button.color);
                readStatus.setSpan(new ColorClickableSpan(color) {
                    @Override
                    public void onClick(View widget) {
                        SysMsgManager.getConfig().openMessageDetail(widget.getContext(), button.url);
                    }
                }, 0, button.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                bodySpan.append(readStatus);
            }
            appendIndex = matcher.end(0);
        }

        // Example: "Tap ${go} now", with key "go" mapped to the text "here", gives "Tap ", a
        // clickable "here", then this tail " now".
        bodySpan.append(body.substring(appendIndex));
        return bodySpan;
    }
}
