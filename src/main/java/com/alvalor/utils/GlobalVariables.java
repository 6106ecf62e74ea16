/*
 * Holds a shared static position and a static string behind plain accessors. It also offers
 * helpers that reformat slash dates and read the default display size in pixels.
 */
package com.alvalor.utils;

import android.content.Context;
import android.view.WindowManager;

public class GlobalVariables {
	public static int position;
	public static String touxiang_utl;
	public static String getTouxiang_utl() {
		return touxiang_utl;
	}

	public static void setTouxiang_utl(String touxiang_utl) {
		GlobalVariables.touxiang_utl = touxiang_utl;
	}

	//日期格式，要先把时间截掉，再按/分割：得到X年X月X日
	public static String date_xieGang(String date){
		// null, "" and the literal text "null" all give "". Otherwise "a/b/c hh:mm" becomes
		// "a年b月c日", because only the part before the first space is kept.
		if(date==null||date.equals("")||date.equals("null")){
			return "";
		}else{
			String[] shijian = date.split(" ");
			String[] shijian1 = shijian[0].split("/");
			return shijian1[0]+"年"+shijian1[1]+"月"+shijian1[2]+"日";
		}
		
	}

	/**
	 * Has no null or empty guard. Input with fewer than three slash-separated parts before the
	 * first space throws ArrayIndexOutOfBoundsException. "a/b/c rest" becomes "a-b-c".
	 */
	public static String date_hengGang(String zifuchuan) {
		String[] shijian = zifuchuan.split(" ");
		String[] shijian1 = shijian[0].split("/");
		return shijian1[0]+"-"+shijian1[1]+"-"+shijian1[2];
	}

	/**
	 * 获取屏幕的宽度（px）
	 * 
	 * @param context
	 * @return
	 */
	public static int getWidth(Context context) {
		// 获取屏幕分辨率
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	/**
	 * 获取屏幕的高度（px）
	 * 
	 * @param context
	 * @return
	 */
	public static int getHeight(Context context) {
		// 获取屏幕分辨率
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}

	public static int getPosition() {
		return position;
	}

	public static void setPosition(int position) {
		GlobalVariables.position = position;
	}

}
