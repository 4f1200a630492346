package com.bellaren.www.app.http;

import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hands each answer to onResponse. When the request fails (no connection, timeout, unreadable
 * answer), an envelope type (ApiResponse / ApiResponsible) gets a failed envelope carrying a
 * network error message, so callers can treat it like a refused request; any other type gets null.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    private static final int NETWORK_ERROR_CODE = -1;
    private static final String NETWORK_ERROR_MESSAGE = "网络异常，请稍后重试";

    protected abstract void onResponse(T response, Throwable e);

    @Override
    public void onNext(T t) {
        onResponse(t, null);
    }

    @Override
    public void onError(Throwable e) {
        onResponse(failedResponse(), e);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Reads T from the subclass's declaration, e.g. new ApiObserver&lt;ApiResponsible&lt;X&gt;&gt;() {...}.
     */
    @SuppressWarnings("unchecked")
    private T failedResponse() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            if (type == ApiResponse.class || type == ApiResponsible.class) {
                ApiResponsible<Object> failed = new ApiResponsible<>();
                failed.setCode(NETWORK_ERROR_CODE);
                failed.setErrorMessage(NETWORK_ERROR_MESSAGE);
                return (T) failed;
            }
        }
        return null;
    }
}
