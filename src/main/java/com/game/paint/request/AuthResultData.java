/*
 * Holds an authentication reply: a numeric error code, its message and an optional nested value,
 * with a readable toString.
 */
package com.game.paint.request;

public class AuthResultData {

    public int errorCode;
    public String errorMsg;
    public AuthResultDataValue data;

    @Override
    public String toString() {
        return "AuthResultData{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
