/*
 * Runs a once-per-second countdown on RxJava and reports each tick and the end to a TickListener
 * on the Android main thread. start() replaces any running subscription, reports tick 0 at once on
 * the caller's thread, then subscribes to an interval whose values drive onTick until the last one
 * calls onFinish. cancel(), isRunning() and onFinish all work through the single Disposable field.
 */
package com.lanvitor.jupiter.baselib.segment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {

    private int totalSeconds;
    private TickListener listener;
    private Disposable disposable;

    public CountdownTimer(int totalSeconds, TickListener listener) {
        this.totalSeconds = totalSeconds;
        this.listener = listener;
    }

    public void start() {
        if (this.disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        onTick(0);
        // take(totalSeconds + 1) emits 0 through totalSeconds; with totalSeconds 3, values 0, 1
        // and 2 report remaining 3, 2 and 1, and value 3 finishes.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(totalSeconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong >= totalSeconds) {
                            onFinish();
                        } else {
                            onTick(aLong);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
    }

    private void onFinish() {
        // Disposing first makes isRunning() false before the listener's onFinish runs.
        cancel();
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void onTick(long elapsed) {
        if (listener != null) {
            listener.onTick(elapsed, totalSeconds - elapsed);
        }
    }

    public boolean isRunning() {
        return this.disposable != null && !disposable.isDisposed();
    }

    public void cancel() {
        if (this.disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    public interface TickListener {
        void onTick(long elapsedSeconds, long remainingSeconds);

        void onFinish();
    }

}
