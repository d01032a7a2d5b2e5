/*
 * Nests one callback interface for success, next-page and error results.
 */
package com.lordator.bp_road.base;

public interface BaseIMode<T> {

    interface Iinterface<T> {
        void onSuccess(T data);
        void onPageNext(T data);
        void onError(String msg);
    }


}
