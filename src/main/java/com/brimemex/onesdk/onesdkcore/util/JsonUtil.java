/*
 * Builds human-readable text from a game order or a player role, one "name:value" line per field,
 * for display or logging. Each method reads the getters in a fixed order and joins them into a
 * StringBuffer. The labels are written out by hand, so the output changes only when a line here is
 * added, removed or reordered.
 */
package com.brimemex.onesdk.onesdkcore.util;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

public class JsonUtil 
{
	/**
	 * Emits 19 lines in the order shown, each ending in "\n", the last one included. For example,
	 * an app name of "Demo" gives "appName:Demo\n" as the first line. A null orderParams throws
	 * NullPointerException at the first getter.
	 */
	public static String formatOrderParams(OneSDKOrderParams orderParams)
	{
		// StringBuffer.append turns any getter that returns null into the text "null" rather than
		// failing, so missing fields still show up with their label.
		StringBuffer orderInfoStringBuffer =new StringBuffer();
		orderInfoStringBuffer.append("appName").append(":").append(orderParams.getAppName()).append("\n");
		orderInfoStringBuffer.append("balance").append(":").append(orderParams.getBalance()).append("\n");
		orderInfoStringBuffer.append("exchangeRate").append(":").append(orderParams.getExchangeRate()).append("\n");
		// The label here is "Lv" with a capital L, while formatUserInfo writes "lv"; anything that
		// parses either output has to match the case used.
		orderInfoStringBuffer.append("Lv").append(":").append(orderParams.getLv()).append("\n");
		orderInfoStringBuffer.append("orderNum").append(":").append(orderParams.getOrderNum()).append("\n");
		orderInfoStringBuffer.append("partyName").append(":").append(orderParams.getPartyName()).append("\n");
		orderInfoStringBuffer.append("price").append(":").append(orderParams.getPrice()).append("\n");
		orderInfoStringBuffer.append("productDesc").append(":").append(orderParams.getProductDesc()).append("\n");
		orderInfoStringBuffer.append("productId").append(":").append(orderParams.getProductId()).append("\n");
		orderInfoStringBuffer.append("productCount").append(":").append(orderParams.getProductCount()).append("\n");
		orderInfoStringBuffer.append("productName").append(":").append(orderParams.getProductName()).append("\n");
		orderInfoStringBuffer.append("roleId").append(":").append(orderParams.getRoleId()).append("\n");
		orderInfoStringBuffer.append("roleName").append(":").append(orderParams.getRoleName()).append("\n");
		orderInfoStringBuffer.append("serverId").append(":").append(orderParams.getServerId()).append("\n");
		orderInfoStringBuffer.append("serverName").append(":").append(orderParams.getServerName()).append("\n");
		orderInfoStringBuffer.append("vip").append(":").append(orderParams.getVip()).append("\n");
		orderInfoStringBuffer.append("company").append(":").append(orderParams.getCompany()).append("\n");
		orderInfoStringBuffer.append("currencyName").append(":").append(orderParams.getCurrencyName()).append("\n");
		orderInfoStringBuffer.append("ext").append(":").append(orderParams.getExt()).append("\n");
		return orderInfoStringBuffer.toString();
	}
	
	/**
	 * Emits nine lines. Unlike formatOrderParams, the last line (the zone name) has no trailing
	 * "\n", so joining two results needs a separator added by the caller.
	 */
	public static String formatUserInfo(OneSDKUserInfo userInfo)
	{
		StringBuffer userInfoStringBuffer = new StringBuffer();
		userInfoStringBuffer.append("roleId").append(":").append(userInfo.getRoleId()).append("\n");
		userInfoStringBuffer.append("roleName").append(":").append(userInfo.getRoleName()).append("\n");
		userInfoStringBuffer.append("roleCreateTime").append(":").append(userInfo.getRoleCreateTime()).append("\n");
		userInfoStringBuffer.append("lv").append(":").append(userInfo.getLv()).append("\n");
		userInfoStringBuffer.append("vip").append(":").append(userInfo.getVip()).append("\n");
		userInfoStringBuffer.append("balance").append(":").append(userInfo.getBalance()).append("\n");
		// These labels carry a parenthesized note after the field name, so the label text is
		// longer than the bare key.
		userInfoStringBuffer.append("partyName(帮会)").append(":").append(userInfo.getPartyName()).append("\n");
		userInfoStringBuffer.append("zoneid(区服id)").append(":").append(userInfo.getZoneId()).append("\n");
		userInfoStringBuffer.append("zoneName(区服name)").append(":").append(userInfo.getZoneName());
		return userInfoStringBuffer.toString();
	}

}
