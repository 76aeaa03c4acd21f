/*
 * Generic callback for API calls: one success value or one exception.
 */
package com.quavefen.movecloser;

public interface ResultHandler<T> {
    void onSuccess(T response);

    void onFailure(Exception exception);
}
