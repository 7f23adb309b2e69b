/*
 * Resolves app resources by name at runtime through Resources.getIdentifier in the context's own
 * package, so callers need no generated R constants. Every id getter returns 0 when no resource of
 * that name and type exists. getString is the only method that returns text, and it first checks
 * the key and value lists held by AssistManager before falling back to the packaged string.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;

import com.zenriza.pwrd.sdk.AssistManager;

public class ZenriZaPwrdResourceUtil {


	public static int getLayoutId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
	}
	
	public static int getStringId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}
	
	/**
	 * keys and values are matched by position, and the first equal key wins: with keys [alert_ok]
	 * and values [Yes], getString(ctx, "alert_ok") returns Yes without touching resources. The
	 * override is tried only when both lists are non-null and non-empty.
	 */
	public static String getString(Context ctx, String name) {
		if(AssistManager.getInstance().keys!=null&&AssistManager.getInstance().values!=null&&AssistManager.getInstance().keys.size() > 0 && AssistManager.getInstance().values.size() > 0){
			for(int i=0;i<AssistManager.getInstance().keys.size();i++){
				if(AssistManager.getInstance().keys.get(i).equals(name)){
					return AssistManager.getInstance().values.get(i);
				}
			}
		}
		// An unknown name gives id 0, and Context.getString then throws
		// Resources.NotFoundException instead of returning null.
		return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
	}
	
	public static int getDrawableId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}
	
	public static int getStyleId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "style", ctx.getPackageName());
	}
	
	public static int getId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}

	/**
	 * Returns the dimension's resource id, not its size; pass it to Resources.getDimension or a
	 * related method to read the value.
	 */
	public static int getDimen(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "dimen", ctx.getPackageName());
	}

	public static int getColorId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "color", ctx.getPackageName());
	}

	public static int getAttrId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "attr", ctx.getPackageName());
	}

	public static int getRawId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "raw", ctx.getPackageName());
	}

	public static int getBoolId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "bool", ctx.getPackageName());
	}

	public static int getIntegerId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "integer", ctx.getPackageName());
	}

	public static int getStyleableId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "styleable", ctx.getPackageName());
	}

}
