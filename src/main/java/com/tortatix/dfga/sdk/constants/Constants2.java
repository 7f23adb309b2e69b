/*
 * Holds SDK-wide static values: a secret key string, time spans in seconds, upper and lower count
 * limits, and negative result codes. None of the fields are final, so any code can reassign them
 * at runtime.
 */
package com.tortatix.dfga.sdk.constants;

public final class Constants2 {

    public static String secretKey = "YOUR_SECRET_KEY";
    
    public final static class TimeSeconds {
        public static int minute = 60;
        /**
         * Worked at class load: hour = 60 × 60 = 3600 and day = 24 × 3600 = 86400. Reassigning
         * minute later does not change these.
         */
        public static int hour = 60 * minute;
        public static int day = 24 * hour;
        /**
         * Copied from minute at load, so it is 60 seconds and does not follow later changes to
         * minute.
         */
        public static int defaultInterval = minute;
    }

    public final static class Limits {
        public static int minCount = 50;
        public static int maxCount = 500;
        /**
         * Takes minCount's value, 50, at load. After that it is an independent field.
         */
        public static int defaultCount = minCount;
    }
    
    public final static class ResultCodes {
        /**
         * Both codes are negative, so they can sit alongside zero and positive result values
         * without clashing.
         */
        public static int noNetwork = -2;
        public static int failure = -1;
    }
}
