/*
 * Load callback: data on success, a message on fail or error.
 */
package com.lordator.bp_road.base;

public interface BaseLoadListener<T> {

    void success(T data);

    void fail(String msg);

    void error(String msg);
}
