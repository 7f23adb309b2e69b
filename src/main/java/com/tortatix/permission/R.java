package com.tortatix.permission;

public final class R 
{
    public static final class string 
    {

        public static final int perm_cancel = 2131296441;

        public static final int perm_confirm = 2131296442;

        public static final int perm_retry = 2131296443;

        public static final int perm_setting = 2131296454;

        public static final int perm_warn = 2131296455;
    }
}
