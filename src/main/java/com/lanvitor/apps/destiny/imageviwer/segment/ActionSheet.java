/*
 * Shows a bottom-sheet dialog with an optional header text, a scrolling list of tappable rows and
 * a footer row that closes the sheet. ActionSheetBuilder collects ActionSheetItem objects and
 * copies its references into a new ActionSheet's fields. The fragment reads those fields only in
 * onViewCreated, where setupViews binds the header and footer and hands the item list to
 * ListAdapter. Each ActionSheetItem draws itself onto a TextView through bindTo, and a row tap
 * runs the item's listener and then dismisses the sheet.
 */
package com.lanvitor.apps.destiny.imageviwer.segment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.apps.destiny.imageviwer.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet extends BottomSheetDialogFragment {

  /**
   * Set only by ActionSheetBuilder.build; when it is null, setupViews hides the description view.
   */
  private ActionSheetItem headerItem;
  private ActionSheetItem footerItem;
  /**
   * This is the same list object the builder held, so items added to the builder after build also
   * reach the adapter.
   */
  private List<ActionSheetItem> items;

  private RecyclerView recyclerView;
  private TextView descView;
  private TextView cancelView;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The views looked up here are used by setupViews, which runs later from onViewCreated, so
    // these fields are set by then.
    View view = inflater.inflate(R.layout.image_viewer_list_sheet_dialog, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.recy);
    descView = (TextView) view.findViewById(R.id.tv_desc);
    cancelView = (TextView) view.findViewById(R.id.tv_cancel);

    return view;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  private void setupViews() {
    if (headerItem != null) {
      headerItem.bindTo(descView);
      descView.setVisibility(View.VISIBLE);
    } else {
      descView.setVisibility(View.GONE);
    }
    // Without a footer, the cancel view keeps the text and color the layout gives it; the close
    // listener below is attached either way.
    if (footerItem != null) {
      footerItem.bindTo(cancelView);
    }

    // The footer item's own clickListener is not called here; tapping the footer only dismisses
    // the sheet.
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter gets this fragment so a row tap can dismiss it; a null items list yields zero
    // rows through getItemCount.
    recyclerView.setAdapter(new ListAdapter(this, items));
  }

  public static class ListAdapter extends RecyclerView.Adapter {

    private List<ActionSheetItem> items;
    private BottomSheetDialogFragment dialog;

    public ListAdapter(BottomSheetDialogFragment dialog, List<ActionSheetItem> items) {
      this.items = items;
      this.dialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_sheet_dialog, parent, false);
      return new ItemViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The listener is replaced on each bind, so a recycled row always acts for the item it
      // currently shows.
      final ActionSheetItem item = items.get(position);
      TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_text);
      item.bindTo(textView);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (item.clickListener != null) {
            item.clickListener.onClick(holder.itemView);
          }

          // dismiss runs only while the fragment is still added, so a listener that already closed
          // the sheet does not lead to a second dismiss.
          if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
          }
        }
      });
    }

    @Override public int getItemCount() {
      return items == null ? 0 : items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
      public ItemViewHolder(View itemView) {
        super(itemView);
      }
    }
  }

  /**
   * One line of text with an optional color resource and tap listener, used for list rows, the
   * header and the footer alike.
   */
  public static class ActionSheetItem {

    public String text;
    /**
     * A color resource id, not a color value: bindTo resolves it through getColor, and 0 (what the
     * two-argument constructor sets) selects sheet_list_item_text_color.
     */
    public int textColor;
    public View.OnClickListener clickListener;

    public ActionSheetItem(String text, View.OnClickListener clickListener) {
      this(0, text, clickListener);
    }

    public ActionSheetItem(int textColor, String text, View.OnClickListener clickListener) {
      this.textColor = textColor;
      this.text = text;
      this.clickListener = clickListener;
    }

    public void bindTo(TextView view) {
      view.setText(text);
      // Any value above 0 counts as set; 0 or a negative number falls back to the default color.
      if (textColor > 0) {
        view.setTextColor(view.getContext().getResources().getColor(textColor));
      } else {
        view.setTextColor(view.getContext().getResources().getColor(R.color.sheet_list_item_text_color));
      }
    }
  }

  public static class ActionSheetBuilder {

    private ActionSheetItem footer;
    private ActionSheetItem header;
    /**
     * Keeps insertion order; addItems appends the whole given list after earlier entries.
     */
    private List<ActionSheetItem> items = new ArrayList<>();

    public ActionSheetBuilder setHeader(ActionSheetItem header) {
      this.header = header;
      return this;
    }

    public ActionSheetBuilder setFooter(ActionSheetItem footer) {
      this.footer = footer;
      return this;
    }

    public ActionSheetBuilder addItems(List<ActionSheetItem> items) {
      this.items.addAll(items);
      return this;
    }

    public ActionSheetBuilder addItem(ActionSheetItem item) {
      this.items.add(item);
      return this;
    }

    /**
     * Each call makes a new sheet but passes the same items list, so sheets built from one builder
     * share it.
     */
    public ActionSheet build() {
      ActionSheet sheet = new ActionSheet();
      sheet.headerItem = header;
      sheet.footerItem = footer;
      sheet.items = items;
      return sheet;
    }
  }
}
