/*
 * Generic reply envelope holding a numeric error code, its message and a typed payload, all
 * printed together by toString.
 */
package com.game.paint.request;

public class ResultData<T> {

    public int errorCode;
    public String errorMsg;
    public T data;

    @Override
    public String toString() {
        return "ResultData{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
