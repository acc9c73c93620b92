/*
 * Gives the chat UI a new SendCarAction bound to whatever Container it receives; each call builds
 * a fresh action.
 */
package com.lanvitor.android.carcard;

import com.lanvitor.android.sdk.chat.ui.factoy.BaseActionFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;

import org.jetbrains.annotations.NotNull;

public class SendCarActionFactory implements BaseActionFactory {
    @NotNull
    @Override
    public BaseAction createAction(@NotNull Container container) {
        return new SendCarAction(container);
    }
}
