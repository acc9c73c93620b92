/*
 * Base for one chat message row. On its first bind, convert attaches the holder to its row view
 * and inflates the subclass's content layout into the bubble container. On every bind it then sets
 * time, avatar, alignment, send status and read mark before handing the message to
 * bindContentView. Subclasses give the content layout id, look up their views in
 * inflateContentView and fill them in bindContentView. The protected hooks below let them hide the
 * avatar, hide the receipt or centre the row.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview.HeadImageView;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.TimeUtil;

/**
 * One message row: the time above it, the avatar on the sender's side, the bubble (the content
 * layout a subclass gives), the sending/failed state and the read mark.
 */
public abstract class MsgViewHolderBase implements BaseMultiItemFetchLoadAdapter.ItemHolder<BaseViewHolder, IMMessage> {

    /**
     * Read when deciding whether to show the time, to get the message just before this one.
     */
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;
    protected TextView readReceiptTextView;
    private TextView timeTextView;
    private View progressBar;
    private View alertButton;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView(IMMessage message);

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item;
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position) {
        // A holder stays tied to the row view it first binds, so the content layout is inflated
        // into the container only once. Without this check every rebind would add another copy of
        // the content.
        if (view != holder.itemView) {
            view = holder.itemView;
            context = view.getContext();
            contentContainer = findViewById(R.id.message_item_content);
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
            inflateContentView();
        }
        // The shared views are looked up again on every bind. The subclass's bindContentView runs
        // last so it can override what the base set.
        message = data;
        avatarLeft = findViewById(R.id.message_item_portrait_left);
        avatarRight = findViewById(R.id.message_item_portrait_right);
        readReceiptTextView = findViewById(R.id.textViewAlreadyRead);
        timeTextView = findViewById(R.id.message_item_time);
        progressBar = findViewById(R.id.message_item_progress);
        alertButton = findViewById(R.id.message_item_alert);

        setTimeTextView(position);
        setHeadImageView();
        setContent();
        setStatus();
        setReadReceipt();
        // Reset on each bind. It calls onItemClick, which does nothing unless a subclass overrides
        // it.
        contentContainer.setOnClickListener(v -> onItemClick());
        bindContentView(message);
    }

    /**
     * The time shows above the first row and above a row sent long enough after the one before.
     */
    private void setTimeTextView(int position) {
        long interval = IMUIClient.getInstance().getUiConfig().getDisplayMsgTimeWithInterval();
        // Example with an interval of 60000 ms: a message at 1000000 ms after one at 900000 ms
        // differs by 100000 and shows its time, while one at 950000 ms differs by 50000 and hides
        // it. Position 0 always shows, which also keeps getItem from reading index -1.
        boolean show = position == 0
                || message.getTime() - ((IMMessage) adapter.getItem(position - 1)).getTime() > interval;
        timeTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            timeTextView.setText(TimeUtil.getListTimeShowString(message.getTime()));
        }
    }

    protected void setHeadImageView() {
        // The avatar on the other side is always hidden. The one on the sender's side is hidden
        // too for middle items or when a subclass turns avatars off.
        HeadImageView show = isReceivedMessage() ? avatarLeft : avatarRight;
        HeadImageView hide = isReceivedMessage() ? avatarRight : avatarLeft;
        hide.setVisibility(View.GONE);
        if (!isShowHeadImage() || isMiddleItem()) {
            show.setVisibility(View.GONE);
            return;
        }
        show.setVisibility(View.VISIBLE);
        show.loadAvatar(message.getAvatar());
        // The listener reads the message field at click time, so it reports whichever message the
        // row holds then. Nothing happens when no session listener is set.
        show.setOnClickListener(v -> {
            if (IMUIClientImpl.getInstance().getSessionListener() != null) {
                IMUIClientImpl.getInstance().getSessionListener().onAvatarClicked(context, message);
            }
        });
    }

    protected void setContent() {
        LinearLayout body = findViewById(R.id.message_item_body);
        // Middle items are centred; otherwise received messages go left and sent ones right.
        if (isMiddleItem()) {
            body.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            body.setGravity(isReceivedMessage() ? Gravity.LEFT : Gravity.RIGHT);
        }
    }

    private void setStatus() {
        MsgStatusEnum status = message.getStatus();
        // Only sending shows the progress and only fail shows the alert; every other status hides
        // both.
        progressBar.setVisibility(status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
    }

    /**
     * Under the user's own sent message: 未读 until the other side has read it, then 已读.
     */
    protected void setReadReceipt() {
        // The mark stays hidden for received messages, for subclasses that turn receipts off, and
        // until sending has succeeded.
        if (!shouldDisplayReceipt() || isReceivedMessage() || message.getStatus() != MsgStatusEnum.success) {
            readReceiptTextView.setVisibility(View.GONE);
            return;
        }
        readReceiptTextView.setVisibility(View.VISIBLE);
        readReceiptTextView.setText(message.isRemoteRead() ? R.string.room_last_msg_readed : R.string.room_last_msg_unread);
    }

    protected void onItemClick() {
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * Background drawable ids from the UI config, for subclasses to put on their bubbles by
     * direction.
     */
    protected int leftBackground() {
        return IMUIClient.getInstance().getUiConfig().getMessageLeftBackground();
    }

    protected int rightBackground() {
        return IMUIClient.getInstance().getUiConfig().getMessageRightBackground();
    }

    protected boolean isReceivedMessage() {
        // Only In counts as received; any other direction is drawn as sent.
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * Turns a colour resource id into a colour value. It needs context, which only convert sets.
     */
    protected int getColor(int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Each view must already have layout params, as inflated views do. The same width and height
     * go to all of them.
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }
}
