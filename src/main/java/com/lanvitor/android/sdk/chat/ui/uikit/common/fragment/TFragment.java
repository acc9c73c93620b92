package com.lanvitor.android.sdk.chat.ui.uikit.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the chat's fragments.
 */
public abstract class TFragment extends Fragment {
}
