package com.tortatix.oversea.onesdk.demo;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads files to the object store at the endpoint Unity hands in, with the temporary credential
 * (key id, secret, security token) that comes with it. Each upload is one signed HTTP PUT of the
 * file to {endpoint}/object?bucket=..&key=.., made off the UI thread; the result is logged.
 * The signature is "OSS keyId:" + Base64(HmacSHA1(secret, "PUT\n" + contentType + "\n" + date
 * + "\n" + securityToken + "\n/" + bucket + "/" + key)).
 */
public class AliYunSDK {

	private static final String TAG = "game_android_log";
	private static final String CONTENT_TYPE = "application/octet-stream";

	private String mEndpoint;
	private String mAccessKeyId;
	private String mAccessKeySecret;
	private String mSecurityToken;
	/** The bucket of the last UpLoadFileBucket; UploadFile uploads into it. */
	private String mBucketName;

	public AliYunSDK(Activity activity) {
	}

	public void InitAliYunByData(String endpoint, String accessKeyId, String accessKeySecret, String securityToken) {
		mEndpoint = endpoint;
		mAccessKeyId = accessKeyId;
		mAccessKeySecret = accessKeySecret;
		mSecurityToken = securityToken;
	}

	public void UpLoadFileBucket(String bucketName, String objectKey, String uploadFilePath) {
		mBucketName = bucketName;
		upload(bucketName, objectKey, uploadFilePath);
	}

	public void UploadFile(String filePath, String objKey) {
		upload(mBucketName, objKey, filePath);
	}

	private void upload(final String bucket, final String key, final String filePath) {
		if (mEndpoint == null || bucket == null) {
			Log.i(TAG, "AliYun upload " + key + " failed: not initialised or no bucket");
			return;
		}
		final String endpoint = mEndpoint;
		final String keyId = mAccessKeyId;
		final String secret = mAccessKeySecret;
		final String token = mSecurityToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
					format.setTimeZone(TimeZone.getTimeZone("GMT"));
					String date = format.format(new Date());
					String toSign = "PUT\n" + CONTENT_TYPE + "\n" + date + "\n" + token + "\n/" + bucket + "/" + key;
					Mac mac = Mac.getInstance("HmacSHA1");
					mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
					String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);

					URL url = new URL(endpoint + "/object?bucket=" + URLEncoder.encode(bucket, "UTF-8")
							+ "&key=" + URLEncoder.encode(key, "UTF-8"));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("PUT");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", CONTENT_TYPE);
					conn.setRequestProperty("Date", date);
					conn.setRequestProperty("x-oss-security-token", token);
					conn.setRequestProperty("Authorization", "OSS " + keyId + ":" + signature);
					InputStream in = new FileInputStream(filePath);
					OutputStream out = conn.getOutputStream();
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
					in.close();
					out.close();
					int code = conn.getResponseCode();
					conn.disconnect();
					Log.i(TAG, "AliYun upload " + bucket + "/" + key + (code == HttpURLConnection.HTTP_OK ? " success" : " failed: HTTP " + code));
				} catch (Exception e) {
					Log.i(TAG, "AliYun upload " + bucket + "/" + key + " failed: " + e);
				}
			}
		}).start();
	}
}
