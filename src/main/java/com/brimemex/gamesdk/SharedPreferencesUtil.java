/*
 * Saves and reads one private boolean that records whether the user chose to connect to Play
 * Games. GameSdk sets it on connect and on success, and clears it on disconnect and on a 10001
 * result.
 */
package com.brimemex.gamesdk;

import android.content.Context;

/**
 * 存储少量的用户选择的共享参数
 */

public class SharedPreferencesUtil {
    /**
     * The package name is added in front of this, so each app gets its own preferences file.
     */
    private static final String PERENCES="game_sdk_shared_preferences_util";
    private static final String IS_CONNECTED="is_connected";
    //是否是用户选择了连接
    public static void saveIsConnected(Context context,boolean is){
        context.getSharedPreferences(context.getPackageName()+PERENCES,Context.MODE_PRIVATE).edit().putBoolean(IS_CONNECTED,is).apply();
    }

    public static boolean isConnected(Context context){
       // Returns false when nothing has been saved yet.
       return context.getSharedPreferences(context.getPackageName()+PERENCES,Context.MODE_PRIVATE).getBoolean(IS_CONNECTED,false);
    }




}
