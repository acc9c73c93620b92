package com.lanvitor.jupiter.baselib.segment;

import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets: a fragment shown as a sheet sliding up from the bottom.
 */
public class BaseSheetFragment extends BottomSheetDialogFragment {
}
