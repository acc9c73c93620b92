/*
 * Wraps a TextView's text changes in an RxJava Observable. Each subscription must happen on the
 * main thread. It attaches its own TextWatcher that forwards onTextChanged values, emits the
 * current text at once if it is not empty, and removes the watcher when disposed.
 */
package com.lanvitor.jupiter.login.support;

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
     * Throws even if reached by reflection, so the class stays a static holder.
     */
    private RxTextView() {
        throw new AssertionError("No instances.");
    }

    /**
     * Create an observable of {@link CharSequence} representing the text changes on {@code view}.
     * <p>
     * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
     * to free this reference.
     * <p>
     * <em>Note:</em> The current text is emitted on subscribe if it is not empty.
     * <p>
     * <em>Warning:</em> The created observable uses {@link TextView#addTextChangedListener} to observe
     * text changes. Values from {@link TextWatcher#beforeTextChanged} are not emitted.
     */
    @CheckResult
    @NonNull
    public static Observable<CharSequence> textChanges(@NonNull TextView view) {
        // Fails when the Observable is created rather than at subscribe time when view is null.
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
            // Throws if subscription happens off the main thread, where TextView listeners must
            // not be touched.
            MainThreadDisposable.verifyMainThread();

            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stops emission after disposal, in the gap before the watcher is removed.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            // Registered before the watcher is added, so a dispose always detaches it.
            // MainThreadDisposable runs onDispose on the main thread.
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.removeTextChangedListener(watcher);
                }
            });

            view.addTextChangedListener(watcher);
            // Read after the watcher is attached, so no change between the read and the attach is
            // missed. Empty text produces no initial item.
            CharSequence value = view.getText();
            if (!TextUtils.isEmpty(value)) {
                emitter.onNext(value);
            }
        }
    }
}
