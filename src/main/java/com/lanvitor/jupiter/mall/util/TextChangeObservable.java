/*
 * Wraps a TextView's text changes in an RxJava Observable. Each subscription registers its own
 * TextWatcher on the main thread, first emits the current text if it is non-empty, and then emits
 * the text on every change. The watcher is removed when the subscription is disposed.
 */
package com.lanvitor.jupiter.mall.util;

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

public class TextChangeObservable {
    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private TextChangeObservable() {
        throw new AssertionError("No instances.");
    }

    /**
     * Create an observable which emits on {@code view} text changes. A non-empty initial value is
     * emitted on subscription.
     */
    @CheckResult @NonNull
    public static Observable<CharSequence> textChanges(@NonNull TextView view) {
        // Fails fast with a NullPointerException when the Observable is created, not later on
        // subscribe.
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
        public void subscribe(final @io.reactivex.annotations.NonNull ObservableEmitter<CharSequence> emitter) throws Exception {
            // Subscribing off the main thread throws here, before any listener is added to the
            // view.
            MainThreadDisposable.verifyMainThread();

            final TextWatcher watcher = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void afterTextChanged(Editable editable) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Changes that arrive after disposal are dropped.
                    if(!emitter.isDisposed()) {
                        emitter.onNext(s);
                    }
                }
            };

            // MainThreadDisposable runs onDispose on the main thread, so the watcher is removed
            // there even when disposal happens on another thread.
            emitter.setDisposable(new MainThreadDisposable() {
                @Override protected void onDispose() {
                    view.removeTextChangedListener(watcher);
                }
            });

            view.addTextChangedListener(watcher);

            // Emit initial value.
            CharSequence initialValue = view.getText();
            // An empty starting text emits nothing, so the first item may arrive only with the
            // first edit.
            if(!TextUtils.isEmpty(initialValue)) {
                emitter.onNext(initialValue);
            }
        }
    }

}
