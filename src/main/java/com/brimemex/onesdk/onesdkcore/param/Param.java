package com.brimemex.onesdk.onesdkcore.param;

/**
 * One named parameter with its value and whether it is required.
 */
public class Param<T> {
    private final String key;
    private T value;
    private final boolean necessary;

    public Param(String key, T value, boolean necessary) {
        this.key = key;
        this.value = value;
        this.necessary = necessary;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getStringValue() {
        return value == null ? null : String.valueOf(value);
    }

    public int getIntValue() {
        return Integer.parseInt(getStringValue());
    }

    @Override
    public String toString() {
        return "Param{" + "key='" + key + '\'' + ", value=" + value + ", necessary=" + necessary + '}';
    }
}
