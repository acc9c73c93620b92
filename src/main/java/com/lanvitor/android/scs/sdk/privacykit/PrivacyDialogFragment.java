/*
 * Shows a full-screen consent dialog that cannot be cancelled, with two pages built from
 * PrivacyManager's privacy bean, callbacks, theme and app name. The first page lists permissions
 * through PrivacyAdapter, plus a protocol sentence with tappable links. Every permission starts
 * selected, and each toggle adds it to or removes it from selectedPermissions. The agree button on
 * either page passes selectedPermissions to the positive listener. The first page's disagree
 * button goes to the negative listener, or opens the second page if none is set; the second page's
 * disagree goes to the second negative listener.
 */
package com.lanvitor.android.scs.sdk.privacykit;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvitor.android.scs.sdk.privacykit.bean.PermissionBean;
import com.lanvitor.android.scs.sdk.privacykit.bean.ProtocolBean;
import com.lanvitor.android.scs.sdk.privacykit.bean.SCSPrivacyBean;

import java.util.ArrayList;
import java.util.List;

public class PrivacyDialogFragment extends DialogFragment {

    /**
     * Read once in onViewCreated; may stay null, and every use checks it first.
     */
    private PrivacyCallbacks callbacks;

    private List<PermissionBean> permissions;
    private List<ProtocolBean> protocols;
    /**
     * The working selection. Toggles edit it in place, and this same list object is handed to the
     * positive listener.
     */
    private List<PermissionBean> selectedPermissions;
    private PrivacyTheme theme;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before content is added, and DialogFragment adds the content in
        // super.onActivityCreated, so this step has to come first.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches cannot dismiss the dialog; the user has to use its
        // buttons.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // -1 is MATCH_PARENT for both width and height. Together with the transparent background,
        // this lets the layout fill the screen.
        getDialog().getWindow().setLayout(-1, -1);
    }

    private View firstPage;
    private RecyclerView contentView;
    private TextView protocolView;
    private TextView negativeButton;
    private TextView positiveButton;

    /**
     * Starts hidden in the layout until showSecondPage is called.
     */
    private View secondPage;
    private TextView protocolHintView;
    private TextView negativeSecondButton;
    private TextView positiveSecondButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_scs_privacy, container, false);
        firstPage = parent.findViewById(R.id.rl_first_page);
        contentView = parent.findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        protocolView = parent.findViewById(R.id.tv_protocol);
        negativeButton = parent.findViewById(R.id.btn_negative);
        positiveButton = parent.findViewById(R.id.btn_positive);
        secondPage = parent.findViewById(R.id.ll_second_page);

        protocolHintView = parent.findViewById(R.id.tv_protocol_hint);
        negativeSecondButton = parent.findViewById(R.id.btn_negative_second);
        positiveSecondButton = parent.findViewById(R.id.btn_positive_second);
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SCSPrivacyBean bean = PrivacyManager.getInstance().getPrivacyBean();
        // With no privacy bean, fields stay null and no button listeners are attached.
        if (bean != null) {
            protocols = bean.getProtocolBeanList();
            permissions = bean.getPermissionBeanList();
            callbacks = PrivacyManager.getInstance().getCallbacks();
            theme = PrivacyManager.getInstance().getTheme();
            // A copy, so toggling never changes the bean's own permission list.
            selectedPermissions = new ArrayList<>();
            if (permissions != null) {
                selectedPermissions.addAll(permissions);
            }
            firstPage.setVisibility(View.VISIBLE);
            // An empty or missing permission list leaves the RecyclerView without an adapter.
            if ((permissions != null) && (!permissions.isEmpty())) {
                populatePermissions();
            }
            // Buttons always get their listeners here; the protocol text is shown only when there
            // are protocols.
            populateProtocols();
            if (protocols == null || protocols.isEmpty()) {
                protocolView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the rows as app name (String header), separator, permissions, separator. Only the
     * Integer's type matters, not its value. Example: 2 permissions give 5 items.
     */
    private void populatePermissions() {
        PrivacyAdapter adapter = new PrivacyAdapter(getActivity(), theme);
        adapter.setListener((permissionBean, isOpen) -> {
            if (isOpen) {
                // The contains check stops a permission that is switched back on from being added
                // twice; remove uses equals.
                if (!selectedPermissions.contains(permissionBean)) {
                    selectedPermissions.add(permissionBean);
                }
            } else {
                selectedPermissions.remove(permissionBean);
            }
        });
        contentView.setAdapter(adapter);
        List<Object> datas = new ArrayList<>();
        datas.add(PrivacyManager.getInstance().getAppName());
        // 切割线
        datas.add(1);
        datas.addAll(permissions);
        datas.add(1);
        adapter.setItems(datas);
    }

    private void populateProtocols() {
        // Made visible here, but onViewCreated hides it again afterwards when there are no
        // protocols.
        protocolView.setVisibility(View.VISIBLE);
        protocolView.setTextColor(theme.getContentColor());
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        // buildProtocolText loops over protocols.size(), so it must only run with a non-null list.
        if (protocols != null && !protocols.isEmpty()) {
            protocolView.setText(buildProtocolText("您也可以在系统中关闭授权，" +
                    "或进入APP设置、删除、修改个人信息，可能影响部分功能的正常使用。使用前请阅读并同意", "。"));
        }
        negativeButton.setTextColor(theme.getNegativeTextColor());
        negativeButton.setBackground(createRoundBackground(theme.getNegativeBackgroundColor()));
        negativeButton.setOnClickListener(v -> {
            // A negative listener takes precedence; the second page opens only when there is none.
            if (callbacks != null && callbacks.getNegativeListener() != null) {
                callbacks.getNegativeListener().onNegativeClick();
            } else {
                showSecondPage();
            }
        });
        positiveButton.setTextColor(theme.getPositiveTextColor());
        positiveButton.setBackground(createRoundBackground(theme.getPositiveBackgroundColor()));
        positiveButton.setOnClickListener(v -> {
            // Without a positive listener the tap does nothing.
            if (callbacks != null && callbacks.getPositiveListener() != null) {
                callbacks.getPositiveListener().onPositiveClick(selectedPermissions);
            }
        });
        protocolHintView.setTextColor(theme.getContentColor());
        protocolHintView.setMovementMethod(LinkMovementMethod.getInstance());
        if (protocols != null && !protocols.isEmpty()) {
            protocolHintView.setText(buildProtocolText("请您阅读并确认同意",
                    String.format("，%s将依此为您提供服务。", PrivacyManager.getInstance().getAppName())));
        }
        negativeSecondButton.setTextColor(theme.getNegativeSecondTextColor());
        negativeSecondButton.setOnClickListener(v -> {
            if (callbacks != null && callbacks.getSecondNegativeListener() != null) {
                callbacks.getSecondNegativeListener().onSecondNegativeClick();
            }
        });
        positiveSecondButton.setTextColor(theme.getPositiveSecondTextColor());
        positiveSecondButton.setOnClickListener(v -> {
            if (callbacks != null && callbacks.getPositiveListener() != null) {
                callbacks.getPositiveListener().onPositiveClick(selectedPermissions);
            }
        });
    }

    private GradientDrawable createRoundBackground(@ColorInt int color) {
        GradientDrawable roundBackground = new GradientDrawable();
        roundBackground.setColor(color);
        // GradientDrawable's corner radius is in pixels, not dp.
        roundBackground.setCornerRadius(50F);
        return roundBackground;
    }

    /**
     * Example: prefix "P", protocols "A" and "BC", suffix "S" give "P《A》、《BC》S". The first link
     * covers indices 1 to 3, the next start is 5, and the second link covers 5 to 8.
     */
    private SpannableStringBuilder buildProtocolText(String prefix, String suffix) {
        prefix = prefix == null ? "" : prefix;
        suffix = suffix == null ? "" : suffix;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        List<ClickableSpan> spans = new ArrayList<>();
        for (int i = 0; i < protocols.size(); i++) {
            final ProtocolBean protocol = protocols.get(i);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callbacks != null && callbacks.getProtocolClickListener() != null) {
                        callbacks.getProtocolClickListener().onProtocolClick(protocol);
                    } else {
                        String url = protocol.getUrl();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links take the theme's link color and have no underline.
                    ds.setColor(theme.getLinkColor());
                    ds.setUnderlineText(false);
                }
            };
            spans.add(span);
            String name = "《" + protocol.getName() + "》";
            boolean isLast = i == protocols.size() - 1;
            if (!isLast) {
                name += "、";
            }
            builder.append(name);
        }
        builder.append(suffix);
        // Offsets are counted again in the same order as the append loop, starting right after the
        // prefix.
        int start = prefix.length();
        int end = start;
        for (int i = 0; i < spans.size(); i++) {
            ProtocolBean protocolBean = protocols.get(i);
            ClickableSpan span = spans.get(i);
            // 链接覆盖《名称》，跳过其后的“、”
            end = start + (protocolBean.getName().length() + 2);
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end + 1;
        }
        return builder;
    }

    /**
     * Hides the first page and shows the second. The first-page negative button calls it when no
     * negative listener is set.
     */
    public void showSecondPage() {
        firstPage.setVisibility(View.GONE);
        secondPage.setVisibility(View.VISIBLE);
    }

}
