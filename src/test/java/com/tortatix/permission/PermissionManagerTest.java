package com.tortatix.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private final String[] tips = {"需要權限", "請重試", "請至設定開啟"};
    private final List<List<String>> results = new ArrayList<>();

    private PermissionManager start(Activity activity) {
        LinkedHashMap<String, String> perms = new LinkedHashMap<>();
        perms.put(Manifest.permission.CAMERA, "相機");
        PermissionManager pm = new PermissionManager(activity);
        pm.initPermissions(7, true, tips, perms, (code, granted, denied, permanent) -> {
            results.add(granted);
            results.add(denied);
            results.add(permanent);
        });
        return pm;
    }

    private void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void requestThenGrantReportsGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager pm = start(activity);
        assertTrue(results.isEmpty());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        pm.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(Manifest.permission.CAMERA), results.get(0));
        assertTrue(results.get(1).isEmpty());
    }

    @Test
    public void aResultOutsideAFlowIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The host forwards every result: one of its own before any flow, and a repeat after a flow ended.
        new PermissionManager(activity).onRequestPermissionsResult(0, camera, granted);
        PermissionManager pm = start(activity);
        click(DialogInterface.BUTTON_POSITIVE);
        pm.onRequestPermissionsResult(7, camera, granted);
        pm.onRequestPermissionsResult(7, camera, granted);
        assertEquals(3, results.size());
    }

    @Test
    public void permanentDenialLeadsToSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager pm = start(activity);
        click(DialogInterface.BUTTON_POSITIVE);
        pm.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pm.onSettingRequestPermissionsResult();
        assertEquals(List.of(Manifest.permission.CAMERA), results.get(0));
    }

    @Test
    public void alreadyGrantedReportsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        start(activity);
        assertEquals(List.of(Manifest.permission.CAMERA), results.get(0));
    }
    @Test
    public void denialWithRationaleOffersRetryAndCancelReportsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager pm = start(activity);
        click(DialogInterface.BUTTON_POSITIVE);
        Object firstRequest = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        String[] camera = {Manifest.permission.CAMERA};
        pm.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_DENIED});
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());
        assertTrue(results.isEmpty());
        pm.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_DENIED});
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(Manifest.permission.CAMERA), results.get(1));
        assertTrue(results.get(2).isEmpty());
    }
}
