/*
 * Exception that carries a server reply code beside its message. Code 401 counts as an expired
 * token.
 */
package com.zenvitra.baselib.net;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public boolean isTokenExpried() {
        return code == 401;
    }
}
