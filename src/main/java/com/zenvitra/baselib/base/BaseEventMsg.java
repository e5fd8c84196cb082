/*
 * Immutable pair of a type string and any payload, posted on EventBus. MapManager posts one
 * carrying a location.
 */
package com.zenvitra.baselib.base;

public class BaseEventMsg {
    private final String type;
    private final Object data;

    public BaseEventMsg(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
