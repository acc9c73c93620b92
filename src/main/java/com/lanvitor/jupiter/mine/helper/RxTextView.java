/*
 * Turns a TextView's edits into an RxJava Observable. textChanges checks the view and creates an
 * Observable whose subscribe step attaches a TextWatcher, emits each new text from onTextChanged,
 * and removes the watcher when the subscription is disposed. Subscribing must happen on the main
 * thread, and a non-empty current text is emitted once, right after the watcher is attached.
 */
package com.lanvitor.jupiter.mine.helper;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

public class RxTextView {
    /**
     * Static-only holder; even a reflective instantiation fails here.
     */
    private RxTextView() {
        throw new AssertionError("No instances.");
    }

    /**
     * Nothing is attached until subscribe, and each subscription adds its own watcher, so several
     * subscribers on one view each get their own emissions.
     */
    @CheckResult
    @NonNull
    public static Observable<CharSequence> textChanges(@NonNull TextView view) {
        checkNotNull(view, "view == null");
        return Observable.create(new TextChangeOnSubscribe(view));
    }

    private static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    private static class TextChangeOnSubscribe implements ObservableOnSubscribe<CharSequence> {
        final TextView view;

        TextChangeOnSubscribe(TextView view) {
            this.view = view;
        }

        @Override
        public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<CharSequence> emitter) throws Exception {
            // Throws when called off the main thread, because the view's listeners are added and
            // removed there.
            MainThreadDisposable.verifyMainThread();

            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The removal of the watcher can run later on the main thread, so edits made
                    // after dispose are dropped here.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
           // Registered before the watcher is added, so a dispose at any point after this has a
           // removal to run.
           emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.removeTextChangedListener(watcher);
                }
            });

            view.addTextChangedListener(watcher);

            // Emit initial value if not empty.
            CharSequence text = view.getText();
            // An empty field yields no value until its first edit.
            if (!TextUtils.isEmpty(text)) {
                emitter.onNext(text);
            }
        }
    }
}
