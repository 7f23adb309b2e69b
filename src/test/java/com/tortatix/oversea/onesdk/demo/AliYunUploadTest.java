package com.tortatix.oversea.onesdk.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AliYunUploadTest {
    static final String STORE = "https://upload.example";

    static JSONObject credential() throws Exception {
        StandInServer.start();
        try (InputStream in = new URL(STORE + "/sts").openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The upload's logged result, waiting up to 10 s for its thread. */
    static String result(String object) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game_android_log")) {
                if (item.msg.startsWith("AliYun upload " + object + " ")) {
                    return item.msg.substring(object.length() + 15);
                }
            }
            Thread.sleep(100);
        }
        return "no result";
    }

    static byte[] stored(String bucket, String key) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(STORE + "/object?bucket=" + bucket + "&key=" + key).openConnection();
        return c.getResponseCode() == 200 ? c.getInputStream().readAllBytes() : null;
    }

    @Test
    public void uploadsToBucketThenToTheSameBucketAndRejectsAWrongSecret() throws Exception {
        JSONObject c = credential();
        File file = File.createTempFile("shot", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        AliYunSDK sdk = new AliYunSDK(Robolectric.buildActivity(Activity.class).get());

        sdk.InitAliYunByData(STORE, c.getString("AccessKeyId"), c.getString("AccessKeySecret"), c.getString("SecurityToken"));
        sdk.UpLoadFileBucket("shots", "a/1.png", file.getPath());
        sdk.UploadFile(file.getPath(), "a/2.png");
        assertEquals("success", result("shots/a/1.png"));
        assertEquals("success", result("shots/a/2.png"));
        assertArrayEquals(new byte[]{1, 2, 3}, stored("shots", "a/1.png"));
        assertArrayEquals(new byte[]{1, 2, 3}, stored("shots", "a/2.png"));

        sdk.InitAliYunByData(STORE, c.getString("AccessKeyId"), "wrong", c.getString("SecurityToken"));
        sdk.UploadFile(file.getPath(), "a/3.png");
        assertEquals("failed: HTTP 403", result("shots/a/3.png"));
        assertEquals(null, stored("shots", "a/3.png"));
    }
}
