package com.brimemex.gamesdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The game SDK's notes to the player: a short toast for a message, a dialog for an error.
 */
public class AlertUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
