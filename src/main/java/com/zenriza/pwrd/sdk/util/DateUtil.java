package com.zenriza.pwrd.sdk.util;

/** Checks on text typed into the SDK's forms. */
public class DateUtil {

    /** True for a non-empty run of digits, e.g. a phone number or a code. */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
