/*
 * Holds the process-wide server environment: setNetMode stores a NetMode and rebuilds the static
 * host, login and order URLs through initNetEnv, and the getters then read those statics. The URLs
 * stay null until setNetMode has been called at least once, even though the mode itself starts as
 * MAINLAND_SAMPLE. checkMainLand tells whether the current mode is one of the three MAINLAND
 * values.
 */
package com.brimemex.onesdk.onesdkcore.net;

import com.brimemex.onesdk.onesdkcore.IProguard;

public final class DownloadParams implements IProguard {
	public enum NetMode implements IProguard {
		OVERSEAS_KOREAN,//韩文
		OVERSEAS_433,
		OVERSEAS_ENP,
		OVERSEAS_NorthAmerica,// 北美服
		OVERSEAS_Taiwan,// 台湾服
		OVERSEAS_SERVERTEST,//测试服
		OVERSEAS_SAMPLE,//sample
		MAINLAND_ONLINE,//国内正式服
		MAINLAND_SERVERTEST,// 国内测试服
		MAINLAND_SAMPLE//国内sample
	}

	private static String HOST;
	private static String LOGIN;
	private static String ORDER;
	private static NetMode mNetMode = NetMode.MAINLAND_SAMPLE;

	/**
	 * True for MAINLAND_SAMPLE, MAINLAND_ONLINE and MAINLAND_SERVERTEST; every OVERSEAS value
	 * gives false.
	 */
	public static boolean checkMainLand() {
		return getNetMode().equals(NetMode.MAINLAND_SAMPLE) || getNetMode().equals(NetMode.MAINLAND_ONLINE) || getNetMode().equals(NetMode.MAINLAND_SERVERTEST);
	}

	/**
	 * 获取登录地址
	 */
	public static String getLoginUrl() {
		return LOGIN;
	}

	public static NetMode getNetMode() {
		return mNetMode;
	}

	/**
	 * 获取订单地址
	 */
	public static String getPayUrl() {
		return ORDER;
	}

	private static void initNetEnv() {
		// Each case overwrites all three fields, so no URL from an earlier mode survives a switch.
		switch (mNetMode){
			case OVERSEAS_433:
				HOST = "https://sdk-a.example/";
				LOGIN = HOST + "/sdkapi/user/login";
				ORDER = HOST + "/sdkapi/pay/create_order";

				break;

			case OVERSEAS_KOREAN:
				HOST = "https://sdk-b.example/";
				LOGIN = HOST + "/sdkapi/user/login";
				ORDER = HOST + "/sdkapi/pay/create_order";
				break;

			case OVERSEAS_ENP:
				HOST = "https://sdk-c.example";
				LOGIN = HOST + "/sdkapi/user/login";
				ORDER = HOST + "/sdkapi/pay/create_order";

				break;

			case OVERSEAS_NorthAmerica:
				HOST = "https://sdk-d.example";
				LOGIN = HOST + "/sdkapi/user/login";
				ORDER = HOST + "/sdkapi/pay/create_order";

				break;
			case OVERSEAS_Taiwan:
				HOST = "https://sdk-e.example";
				LOGIN = HOST + "/sdkapi/user/login";
				ORDER = HOST + "/sdkapi/pay/create_order";
				break;

			// Unlike the other overseas modes, this one uses preBilling as its order endpoint.
			case OVERSEAS_SERVERTEST:
				HOST = "http://sdk-test.example";
				LOGIN = HOST + "/sdkapi/user/login";
				ORDER = HOST + "/sdkapi/pay/preBilling";

				break;

			case OVERSEAS_SAMPLE:
				HOST = "http://sdk-test.example";
				LOGIN = HOST + "/sdkapi/sample/user/login";
				ORDER = HOST + "/sdkapi/sample/pay/create_order";
				break;
			case MAINLAND_ONLINE:
				// For the mainland modes the version path is part of HOST, so LOGIN and ORDER
				// append shorter suffixes.
				HOST = "https://api-main.example/sdkapi/v2";
				LOGIN = HOST + "/user/login";
				ORDER = HOST + "/bill/preBilling";
				break;
			case MAINLAND_SERVERTEST:
				HOST = "http://api-test.example/sdkapi/v2";
				LOGIN = HOST + "/user/login";
				ORDER = HOST + "/bill/preBilling";
				break;
			case MAINLAND_SAMPLE:
				HOST = "http://api-main.example/sdkapi/test/v2";
				LOGIN = HOST + "/user/login";
				ORDER = HOST + "/bill/preBilling";
				break;
		}
	}

	/**
	 * The mode must be stored first because initNetEnv switches on mNetMode to pick the URLs.
	 */
	public static void setNetMode(NetMode netMode){
		mNetMode = netMode;
		initNetEnv();
	}

}
