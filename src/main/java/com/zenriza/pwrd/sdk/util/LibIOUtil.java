/*
 * Builds and creates the SDK's storage folders, using external storage when it is mounted
 * read-write and otherwise the app's internal files folder. getImagePath, getDefaultPath and
 * getUploadCameraPath each get that base from getBaseLocalLocation, append "zenriza" and the app's
 * package name, and then make the folder, or only its parent for the camera file. createFileDir
 * switches to a Pictures folder under the base when making a folder fails. It also reads an input
 * stream into text.
 */
package com.zenriza.pwrd.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressLint("UseValueOf")
public class LibIOUtil {

	public static final String FS = File.separator;
	private static final String NIGHTAPP = "zenriza";
	private static final String UPLOAD = "upload";
	private static final String IMAGE = "image";
	private static final String VOICE = "voice";
	private static final String DOWNLOAD = "download";
	private static final String UPLOAD_IMAGE_FILE = "camera_file";
	private static final String UPLOAD_ZIP_FILE = "update.zip";
	private static final String UPLOAD_IMAGE_AVATAR_FILE = "avatar.png";
	private static final String PNG = ".png";

	/**
	 * Yields "camera_file.png", the ending of every camera upload file name.
	 */
	public static final String UPLOAD_CAMERA_FILE = UPLOAD_IMAGE_FILE + PNG;

	/**
	 * Reads the stream line by line and appends "\n" after each line, so the result ends with a
	 * newline whenever any line was read. On a read error it logs and returns the text read so
	 * far, and the stream is closed in every case.
	 */
	public static String convertStreamToJson(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				8192);
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e("convertStreamToString", "convertStreamToString error");
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		return sb.toString();
	}

	/**
	 * 判断SD卡是否可用
	 * 
	 * @return true 可用,false不可用
	 * */
	public static boolean getExternalStorageState() {
		// Only MEDIA_MOUNTED counts as usable, while read-only and every other state return false.
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) // 外存目录可读可写
			return true;
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status))// 外存目录只可读
			return false;
		else
			return false;
	}

	/**
	 * 获得SD卡路径
	 * 
	 * @return String SD卡路径，如"/mnt/sdcard"
	 * */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * 判断文件（夹）的父文件夹是否存在
	 * 
	 * @param uri
	 *            文件(夹)路径
	 * @return true-父目录存在，false-父目录不存在
	 * */
	public static boolean isParentDirExist(String uri) {
		boolean bRet = false;
		File tmpFile = new File(uri);
		File tmpDir = tmpFile.getParentFile();
		bRet = tmpDir.exists();
		return bRet;
	}

	/**
	 * 判断文件夹是否存在
	 * 
	 * @param uri
	 *            文件夹路径
	 * @return true-文件夹存在，false-文件夹不存在
	 * */
	public static boolean isDirExist(String uri) {
		boolean bRet = false;
		File tmpFile = new File(uri);
		if (tmpFile.exists() && tmpFile.isDirectory()) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * 创建文件(夹)
	 * 
	 * @param filePath
	 *            文件(夹)路径
	 * @return true-创建成功，false-创建失败
	 * */
	public static boolean makeDirs(String filePath) {
		File tmpDirFile = new File(filePath);
		return tmpDirFile.mkdirs();
	}

	/**
	 * Makes the file's parent folder and any missing ancestors; mkdirs returns false when the
	 * folder already exists.
	 */
	public static boolean makeParentDirs(String filePath) {
		File tmpDirFile = new File(filePath);
		File tmpParentDir = tmpDirFile.getParentFile();
		return tmpParentDir.mkdirs();
	}

	/**
	 * 当手机的SD卡不可以使用时 获得本地的存储区域
	 * 
	 * @param context
	 * @return
	 */
	public static String getBaseLocalLocation(Context context) {
		String BasePath;
		if (LibIOUtil.getExternalStorageState())
			BasePath = LibIOUtil.getSDCardPath();
		else
			BasePath = context.getFilesDir().getAbsolutePath();// 得到应用内部文件路径

		return BasePath;
	}

	public static String createFileDir(String filePath, Context context) {
		// makeDirs runs only for a missing folder, since mkdirs returns false for one that already
		// exists. If it fails, the base location followed by "/Pictures/" is returned instead.
		if (!LibIOUtil.isDirExist(filePath)) {
			boolean isMakeSucc = LibIOUtil.makeDirs(filePath);
			LogUtil.debugLog("isMakeSucc  = " + isMakeSucc);
			if (!isMakeSucc) {
				filePath = getBaseLocalLocation(context) + "/Pictures/";
			}
		}
		return filePath;
	}

	public static String getImagePath(Context context) {
		String baseLocalLocation = getBaseLocalLocation(context);

		String packageName = AppUtil.getPackageName(context);

		// For example, base "/mnt/sdcard" and package "a.b" give "/mnt/sdcard/zenriza/a.b/image/".
		String imagePath = baseLocalLocation + FS + NIGHTAPP + FS + packageName
				+ FS + IMAGE + FS;

		return createFileDir(imagePath, context);
	}

	public static String getDefaultPath(Context context) {
		String baseLocalLocation = getBaseLocalLocation(context);

		String packageName = AppUtil.getPackageName(context);

		String defaultPath = baseLocalLocation + FS + NIGHTAPP + FS
				+ packageName + FS;

		return createFileDir(defaultPath, context);
	}

	public static String getUploadCameraPath(Context context) {

		String baseLocalLocation = getBaseLocalLocation(context);

		String packageName = AppUtil.getPackageName(context);

		// The time prefix gives each call a new file name, for example millis 12345 gives
		// ".../upload/12345camera_file.png". Only the parent folder is made, not the file.
		String path = baseLocalLocation + FS + NIGHTAPP + FS + packageName + FS
				+ UPLOAD + FS + System.currentTimeMillis() + UPLOAD_CAMERA_FILE;

		if (!isParentDirExist(path)) {
			makeParentDirs(path);
		}

		return path;
	}

}
