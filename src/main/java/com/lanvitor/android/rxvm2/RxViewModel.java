/*
 * Keeps every Disposable registered through rxAdd so unbind can cancel them all at once; clear,
 * unlike dispose, leaves the container usable for later additions.
 */
package com.lanvitor.android.rxvm2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Collects all Disposables.
 */
public class RxViewModel {
    protected CompositeDisposable _mDisposable = new CompositeDisposable();

    protected Disposable rxAdd(Disposable disposable) {
        _mDisposable.add(disposable);
        return disposable;
    }

    public void unbind() {
        if (!_mDisposable.isDisposed()) _mDisposable.clear();
    }
}
