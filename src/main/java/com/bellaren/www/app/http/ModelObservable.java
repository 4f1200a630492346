package com.bellaren.www.app.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Wraps a request: subscribe runs it off the main thread and delivers the answer on it;
 * unSubscribe drops the answer of a request still running.
 */
public class ModelObservable<T> {

    private final Observable<T> mObservable;
    private ApiObserver<? super T> mObserver;

    private ModelObservable(Observable<T> observable) {
        mObservable = observable;
    }

    public static <T> ModelObservable<T> wrap(Observable<T> observable) {
        return new ModelObservable<>(observable);
    }

    public ModelObservable<T> subscribe(ApiObserver<? super T> observer) {
        mObserver = observer;
        mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return this;
    }

    public void unSubscribe() {
        if (mObserver != null) {
            mObserver.dispose();
        }
    }
}
