package com.zenriza.pwrd.sdk;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.store.ZenriZaPwrdBigRActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdCustomerServiceActivity;
import com.zenriza.pwrd.sdk.update.UpdateOSServiceHelper;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenriZaPwrdCommunityActivty;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The SDK's helper for the assist ball and the pages it opens, the server's version and resource
 * updates, and small device checks (installed apps, resources, image files).
 */
public class AssistManager {
    private static AssistManager instance;

    public static synchronized AssistManager getInstance() {
        if (instance == null) {
            instance = new AssistManager();
        }
        return instance;
    }

    /** The ball's entries, in the assist configuration's order. */
    public String[] cycleArray;
    public boolean isDotShow;
    public boolean isNeedUpdate;
    public boolean isCustomerActivity;
    public boolean isCustomerOrder;
    public String channelID;
    public String ipArea;
    /** This version, the lowest one still allowed, and the update message, from the configuration. */
    public String version;
    public String lowest_version;
    public String msg;
    /** Where a downloaded resource package is saved. */
    public String saveFileName;
    public static String updateUrl;
    /** Server-supplied texts that replace the string resources of the same name. */
    public List<String> keys;
    public List<String> values;
    /** Images of a resource package, as local file paths. */
    public String solnerex_avatar_icon;
    public String solnerex_login_logo_playcomb;
    public String solnerex_login_logo_solnerex;
    public String solnerex_account_tourist_banner;

    public boolean checkLineInstalled(Context context) {
        return AppUtil.isInstallApp(context, "jp.naver.line.android");
    }

    public boolean getIsInstallFB(Context context) {
        return AppUtil.isInstallApp(context, "com.facebook.katana");
    }

    /** Tells the user the Facebook app is missing. */
    public void tip(Context context) {
        Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "facebook_no_install"), Toast.LENGTH_SHORT).show();
    }

    public boolean isDoAppflyer(Context context) {
        return isEexitSting(context, "appsflyer_key") && !TextUtils.isEmpty(context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "appsflyer_key")));
    }

    public boolean isEexitDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", AppUtil.getPackageName(context)) != 0;
    }

    public boolean isEexitSting(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", AppUtil.getPackageName(context)) != 0;
    }

    public boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void cleanNotifitation(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public DisplayImageOptions getOptions(Context context) {
        int icon = ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_avatar_icon");
        return new DisplayImageOptions.Builder().showImageOnLoading(icon).showImageOnFail(icon).showImageForEmptyUri(icon)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Lowercase hex MD5 of a file's bytes, or "" when it can't be read. */
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            in.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The media store's content Uri of an image file, adding the file to the store when it isn't there. */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Saves the guest's recover code as a picture in the gallery, so it can be found again. */
    public void savaRecoverPictrue(Context context, boolean showTip) {
        String code = ZenrizaPwrdSharePreferencUtil.getRecoverCode(context);
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        canvas.drawText(ZenriZaPwrdUserInfo.getIntantce().playid + "  " + code, 20, 110, paint);
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "recover_" + ZenriZaPwrdUserInfo.getIntantce().playid, code);
        if (showTip) {
            Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "recover_pictrue_saved"), Toast.LENGTH_SHORT).show();
        }
    }

    public void showDotUser(Context context) {
        Intent intent = new Intent(context, ZenriZaPwrdUserManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void showCommunityView(Context context) {
        context.startActivity(new Intent(context, ZenriZaPwrdCommunityActivty.class));
    }

    public void showCustomerService(Context context) {
        context.startActivity(new Intent(context, ZenrizaPwrdCustomerServiceActivity.class));
    }

    /** Opens the wallet's transfer-to-game page over the game's current screen. */
    public void showGameRechargeView() {
        Context context = RITAIPWRDPlatform.getInstance().activity;
        Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
        intent.setType("zenriza_pwrd_sdk_store_game_recharge");
        context.startActivity(intent);
    }

    /** True when this app's version is below the lowest one the server still allows. */
    public boolean isForcedUpdate(Context context) {
        return !TextUtils.isEmpty(lowest_version) && compareVersion(AppUtil.getVersionName(context), lowest_version) < 0;
    }

    /** Compares dotted version numbers part by part, e.g. "1.9" before "1.10". */
    static int compareVersion(String a, String b) {
        String[] x = ("" + a).split("\\.");
        String[] y = ("" + b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Offers the new version when this one is older than the server's: the download starts on OK.
     * Below the lowest allowed version the dialog can't be dismissed otherwise.
     */
    public void showVersion(final Context context) {
        if (compareVersion(AppUtil.getVersionName(context), version) >= 0) {
            return;
        }
        AlertDialogUtil.AlertListener listener = new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                UpdateOSServiceHelper.showDownloadDialog(context, updateUrl);
            }

            @Override
            public void onClickCancleButton() {
            }
        };
        if (isNeedUpdate) {
            AlertDialogUtil.showSingleAlert(context, msg, listener);
        } else {
            AlertDialogUtil.showAlert(context, msg, listener);
        }
    }

    /**
     * Takes a downloaded resource package (saveFileName) into use: strings.json holds texts by
     * resource name, and an image named like one of the solnerex_* fields replaces that image.
     */
    public void loadResource(Context context) {
        File dir = new File(context.getFilesDir(), "zenriza_res");
        dir.mkdirs();
        List<String> newKeys = new ArrayList<String>();
        List<String> newValues = new ArrayList<String>();
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(saveFileName));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || name.isEmpty()) {
                    continue;
                }
                if (name.equals("strings.json")) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    copy(zip, text);
                    JSONObject strings = new JSONObject(text.toString("UTF-8"));
                    Iterator<String> it = strings.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        newKeys.add(key);
                        newValues.add(strings.getString(key));
                    }
                    continue;
                }
                File file = new File(dir, name);
                FileOutputStream out = new FileOutputStream(file);
                copy(zip, out);
                out.close();
                String image = name.replaceFirst("\\.[^.]*$", "");
                if (image.equals("solnerex_avatar_icon")) {
                    solnerex_avatar_icon = file.getAbsolutePath();
                } else if (image.equals("solnerex_login_logo_playcomb")) {
                    solnerex_login_logo_playcomb = file.getAbsolutePath();
                } else if (image.equals("solnerex_login_logo_solnerex")) {
                    solnerex_login_logo_solnerex = file.getAbsolutePath();
                } else if (image.equals("solnerex_account_tourist_banner")) {
                    solnerex_account_tourist_banner = file.getAbsolutePath();
                }
            }
            zip.close();
            keys = newKeys;
            values = newValues;
        } catch (Exception e) {
            LogUtil.debugLog("loadResource failed " + e);
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /** Reports the logged-in role with its login type, whether the role existed, and the push token. */
    public void uploadInfo(Context context, int loginType, int existRoleId, String pushToken) {
        ZenriZaPwrdNetWorkRoute.getInstance().uploadInfo(context, "" + loginType, "" + existRoleId, pushToken);
    }
}
