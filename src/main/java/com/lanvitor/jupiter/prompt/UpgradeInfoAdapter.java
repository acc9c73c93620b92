/*
 * Shows a list of strings as rows, setting each string as the text of tv_content in the
 * app_item_prompt_upgrade_info row layout.
 */
package com.lanvitor.jupiter.prompt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.R;

import java.util.List;

public class UpgradeInfoAdapter extends BaseQuickAdapter<String> {
    public UpgradeInfoAdapter(List<String> data) {
        super(R.layout.app_item_prompt_upgrade_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
