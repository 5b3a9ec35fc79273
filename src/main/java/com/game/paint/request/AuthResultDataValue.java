/*
 * Carries the single string value nested in an authentication reply.
 */
package com.game.paint.request;

public class AuthResultDataValue {

    public String value;

    @Override
    public String toString() {
        return "AuthResultDataValue{" +
                "value=" + value +
                '}';
    }
}
