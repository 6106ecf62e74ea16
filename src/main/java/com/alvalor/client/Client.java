/*
 * Holds the server addresses as string constants and sends POST requests or downloads to them
 * through two shared HTTP clients. Most addresses come in pairs: a plain name and a variant ending
 * in _YD or _139 on a different host. Methods that take AjaxParams go through the FinalHttp client
 * and report only through their callback. Methods that take RequestParams go through the xUtils
 * HttpUtils client and also return its handler. Every method sets its client's timeout right
 * before sending, because that setting is shared by every caller of the client.
 */
package com.alvalor.client;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

/**
 * Has only static members. Both clients are created once, when the class is loaded, so any timeout
 * a method sets stays on that client for whichever call uses it next.
 */
public class Client {
	/**
	 * Used by every method that takes AjaxParams and AjaxCallBack, including download.
	 */
	private static FinalHttp finalHttp = new FinalHttp();
	/**
	 * Used by every method that takes RequestParams and RequestCallBack; each of them returns the
	 * handler produced by send.
	 */
	private static HttpUtils httpUtils = new HttpUtils();
	public static final String VIEDO_URL = "video.example/2011/xinling/flv/";
	/**
	 * The plain and _YD constants of a pair differ only in host, and zjsp and fmpd_post choose
	 * between such a pair with their isCmcc flag.
	 */
	public static final String BASE_ASP_URL = "http://api.school.example/famapi/jxlltfamInterface.ashx";
	public static final String BASE_ASP_URL_YD = "http://api.mobile.example/famapi/jxlltfamInterface.ashx";
	public static final String BASE_ASP_URL11 = "http://portal.school.example/yerapi/info/A_messagecenter.ashx";
	public static final String BASE_ASP_URL11_YD = "http://portal.mobile.example/yerapi/info/A_messagecenter.ashx";
	
	public static final String NEW_MESSAGE_BASE_YD = "http://portal.mobile.example/yerapi/info/MessageBox.ashx";
	public static final String NEW_MESSAGE_BASE = "http://portal.school.example/yerapi/info/MessageBox.ashx";
	
	
	public static final String PHOTO_UPLOAD_URL_YD = "http://portal.mobile.example/yerapi/info/C_youer_Photo_Scene.ashx";
	public static final String PHOTO_UPLOAD_URL = "http://portal.school.example/yerapi/info/C_youer_Photo_Scene.ashx";

	public static final String PHOTO_MANAGER_BASE_YD = "http://portal.mobile.example/yerapi/info/C_youer_Photo_Scene.ashx";
	public static final String PHOTO_MANAGER_BASE = "http://portal.school.example/yerapi/info/C_youer_Photo_Scene.ashx";


	public static final String BASE_ASP_URL_BJDT_YD_NEW = "http://portal.mobile.example/yerapi/info/B_youerztdt.ashx";
	public static final String BASE_ASP_URL_BJDT_NEW = "http://portal.school.example/yerapi/info/B_youerztdt.ashx";

	public static final String BASE_ASP_URL_BJDT_YD_NEW2 = "http://portal.mobile.example/yerapi/info/C_youerztdt.ashx";
	public static final String BASE_ASP_URL_BJDT_NEW2 = "http://portal.school.example/yerapi/info/C_youerztdt.ashx";
	public static final String HUABAO_PAY_URL_YD="http://portal.mobile.example/yerapi/info/C_youer_Aorder.ashx";
	public static final String HUABAO_PAY_URL="http://portal.school.example/yerapi/info/C_youer_Aorder.ashx";
	/**
	 * Holds the same address as QUICK_MODEL_GET_URL, and neither has a _YD variant.
	 */
	public static final String MAIN_MODEL_GET_URL="http://portal.school.example/yerapi/info/B_Maininterface.ashx";
	public static final String QUICK_MODEL_GET_URL="http://portal.school.example/yerapi/info/B_Maininterface.ashx";

	public static final String BASE_ASP_URL_BJDT_YD = "http://portal.mobile.example/yerapi/info/A_youerbjdt.ashx";
	public static final String BASE_ASP_URL_BJDT = "http://portal.school.example/yerapi/info/A_youerbjdt.ashx";
	public static final String BASE_ASP_URL_CZRZ_YD = "http://portal.mobile.example/yerapi/info/A_youerGrowthlog.ashx";
	public static final String BASE_ASP_URL_CZRZ = "http://portal.school.example/yerapi/info/A_youerGrowthlog.ashx";
	public static final String BASE_ASP_URL_QUESTION_YD = "http://portal.mobile.example/yerapi/info/A_youerCommon.ashx";
	public static final String BASE_ASP_URL_QUESTION = "http://portal.school.example/yerapi/info/A_youerCommon.ashx";
	public static final String BASE_ASP_URL_ZT_YD = "http://portal.mobile.example/yerapi/info/A_youerztdt.ashx";
	public static final String BASE_ASP_URL_ZT = "http://portal.school.example/yerapi/info/A_youerztdt.ashx";

	public static final String BASE_ASP_URL_JKYZ_YD = "http://portal.mobile.example/yerapi/info/A_youerJkzn.ashx";
	public static final String BASE_ASP_URL_JKYZ = "http://portal.school.example/yerapi/info/A_youerJkzn.ashx";

	public static final String BASE_ASP_URL_BBZP = "http://portal.school.example/yerapi/info/A_youerbabyshow.ashx";
	public static final String BASE_ASP_URL_BBZP_YD = "http://portal.mobile.example/yerapi/info/A_youerbabyshow.ashx";

	public static final String BASE_ASP_URL_XXLB = "http://portal.school.example/yerapi/info/A_messagecenter.ashx";
	public static final String BASE_ASP_URL_XXLB_YD = "http://portal.mobile.example/yerapi/info/A_messagecenter.ashx";

	public static final String BASE_ASP_URL_WDHB = "http://portal.school.example/yerapi/info/B_youer_Albums.ashx";
	public static final String BASE_ASP_URL_WDHB_YD = "http://portal.mobile.example/yerapi/info/B_youer_Albums.ashx";

	public static final String BASE_ASP_URL_YOUER_TEST = "http://portal.school.example/yerapi/info/youerbk.ashx";
	public static final String BASE_ASP_URL_YOUER_TEST_YD = "http://portal.mobile.example/yerapi/info/youerbk.ashx";
	public static final String BASE_ASP_URL_YOUER_TEST_2 = "http://portal.school.example/yerapi/info/youerbkjz.ashx";
	public static final String BASE_ASP_URL_YOUER_TEST_2_YD = "http://portal.mobile.example/yerapi/info/youerbkjz.ashx";
	public static final String BASE_ASP_URL_YOUER_TEST_3 = "http://portal.school.example/yerapi/info/youerdyn.ashx";
	public static final String BASE_ASP_URL_YOUER_TEST_3_YD = "http://portal.mobile.example/yerapi/info/youerdyn.ashx";
	public static final String BASE_ASP_URL_YOUER_TEST_4 = "http://portal.school.example/yerapi/info/youerbkjs.ashx";
	public static final String BASE_ASP_URL_YOUER_TEST_4_YD = "http://portal.mobile.example/yerapi/info/youerbkjs.ashx";

	public static final String BASE_ASP_URL_NEW_TEST = "http://portal.school.example/classwebinfo/classwebinfo.aspx";
	public static final String BASE_ASP_URL_NEW_TEST_YD = "http://portal.mobile.example/classwebinfo/classwebinfo.aspx";
	public static final String BASE_ASP_URL_NEW_AD_TEST = "http://pics.school.example/Advertisement/";

	public static final String BASE_ASP_URL_getHuoQuTouXiang = "http://portal.school.example/classwebinfo/classwebinfo.aspx";
	public static final String BASE_ASP_URL_getHuoQuTouXiang_139 = "http://portal.mobile.example/classwebinfo/classwebinfo.aspx";

	public static final String BASE_GET_HOLIDAY = "http://portal.school.example/yerapi/info/B_youer_Attendance.ashx";

	public static final String BASE_GET_HOLIDAY_YD = "http://portal.mobile.example/yerapi/info/B_youer_Attendance.ashx";
	
	/**
	 * The _YD variant here names port 9067 on the api host, while the plain form uses the default
	 * port on the portal host.
	 */
	public static final String BASE_ASP_ERROR_YD="http://api.mobile.example:9067/yerapi/info/ExceptionRecord.ashx";
	public static final String BASE_ASP_ERROR="http://portal.school.example/yerapi/info/ExceptionRecord.ashx";
	public static final String BANNER_GET_URl = "http://portal.school.example/yerapi/info/B_youerTheme.ashx";

	public static final String BANNER_GET_URl_YD = "http://portal.mobile.example/yerapi/info/B_youerTheme.ashx";

	
	public static final String BASE_ASP_MAINTHEME_GET = "http://portal.school.example/yerapi/info/B_youerTheme.ashx";
	public static final String BASE_ASP_MAINTHEME_GET_YD = "http://portal.mobile.example/yerapi/info/B_youerTheme.ashx";
	
	public static final String BASE_STRING = "http://api.school.example/famapi/JxlltTeaservice.ashx";
	public static final String BASE_STRING_YD = "http://api.mobile.example/famapi/JxlltTeaservice.ashx";
	public static final String NEW_ACTIVITY_URL = "http://api.school.example/famapi/familymobile.ashx";
	public static final String NEW_ACTIVITY_URL_YD = "http://api.mobile.example/famapi/familymobile.ashx";
	public static final String NEW_LOGIN_BASE = "http://portal.school.example/yerapi/info/MobileLogin.ashx";
	public static final String NEW_LOGIN_BASE_YD = "http://portal.mobile.example/yerapi/info/MobileLogin.ashx";
	
	/**
	 * Used by post_shouchang always and by zjsp when isCmcc is false; its _YD variant sits on the
	 * api host rather than the h5 host.
	 */
	public static final String BASE_SHOUCHANG = "http://h5.school.example/ashx/fmpd.ashx";
	public static final String BASE_SHOUCHANG_YD = "http://api.mobile.example/ashx/fmpd.ashx";

	public static final String BASE_SHOUCANG_URL = "http://portal.school.example/yerapi/info/MessageBoxCol.ashx";
	public static final String BASE_SHOUCANG_URL_YD = "http://api.mobile.example/yerapi/info/MessageBoxCol.ashx";

	
	
	public static final String NEW_HUABAO_URL = "http://portal.school.example/yerapi/info/C_youer_Albums.ashx";
	public static final String NEW_HUABAO_URL_YD = "http://portal.mobile.example/yerapi/info/C_youer_Albums.ashx";
	
	
/**
 * The _139 suffix plays the role that _YD plays elsewhere. This address is the same as
 * BJKJ_POST_URL and BASE_ASP_URL_BJDT_NEW.
 */
public static final String hbsc_banjiKongjian = "http://portal.school.example/yerapi/info/B_youerztdt.ashx";
public static final String hbsc_banjiKongjian_139 = "http://portal.mobile.example/yerapi/info/B_youerztdt.ashx";
public static final String hbsc_tianjia = "http://portal.school.example/yerapi/info/B_youerbabyshow.ashx";
public static final String hbsc_tianjia_139 = "http://portal.mobile.example/yerapi/info/B_youerbabyshow.ashx";
	public static final String BJKJ_POST_URL = "http://portal.school.example/yerapi/info/B_youerztdt.ashx";
	public static final String BJKJ_POST_URL_YD = "http://portal.mobile.example/yerapi/info/B_youerztdt.ashx";
	public static final String HBSC="http://portal.school.example/yerapi/info/B_youer_Albums_New.ashx";
	public static final String HBSC_YD="http://portal.mobile.example/yerapi/info/B_youer_Albums_New.ashx";
	
	
	




	/**
	 * Used by post_fmpd and fmpd_post. Only the _YD variant uses the portal host instead of the
	 * kids host.
	 */
	public static final String BASE_ASP_URL_FMPD = "http://kids.school.example/yerftinfobk/ashx/fmpd.ashx";
	public static final String BASE_ASP_URL_FMPD_YD = "http://portal.mobile.example/yerftinfobk/ashx/fmpd.ashx";

	public static final String BASE_ASP_URL_FMPD_IMAGE = "http://kids.school.example/yerftinfobk/html/images/fmpdimg/";

	/**
	 * Has no alternate-host variant, so both sl_post overloads always send to this address.
	 */
	public static final String BASE_ASP_URL_SL = "http://kids.school.example/yerftinfobk/ashx/Q_Chat_persional.ashx";
	public static final String BASE_ASP_URL_TBFMQ = "http://kids.school.example/yerftinfobk/ashx/Q_Chat.ashx";

	public static final String BASE_ASP_URL_TBFMQ_YD = "http://portal.mobile.example/yerftinfobk/ashx/Q_Chat.ashx";
	public static final String BASE_ASP_URL_TBFMQ_IP = "http://kids.school.example/yerftinfobk/html/";
	/**
	 * Always posts to BASE_SHOUCHANG, whatever the caller's network. The call gives the same
	 * result as zjsp with isCmcc false.
	 */
	public static void post_shouchang(Context context, AjaxParams params,
			AjaxCallBack<?> callBack) {
		// Writes the full parameter text to the info log under the tag "test". A null params
		// throws NullPointerException here, before any request starts.
		Log.i("test", "params=" + params.toString());
		// 1000 * 50 ms = 50 000 ms, or 50 s. Every FinalHttp method in this class sets this same
		// value.
		finalHttp.configTimeout(1000 * 50);
		finalHttp.post(Client.BASE_SHOUCHANG, params, callBack);
	}
	
	/**
	 * With isCmcc true the request goes to BASE_SHOUCHANG_YD; with false it goes to
	 * BASE_SHOUCHANG. Otherwise it matches post_shouchang: same logging, same timeout, same
	 * client.
	 */
	public static void zjsp(Context context, AjaxParams params,
			AjaxCallBack<?> callBack, boolean isCmcc) {
		Log.i("test", "params=" + params.toString());
		finalHttp.configTimeout(1000 * 50);
		if(isCmcc){
			finalHttp.post(Client.BASE_SHOUCHANG_YD, params, callBack);
		}else{
			finalHttp.post(Client.BASE_SHOUCHANG, params, callBack);
		}
	}

	/**
	 * Has the same name as the FinalHttp tbfmq_post, and the compiler picks between the two by
	 * argument type. RequestParams selects this xUtils version, which hands back the handler from
	 * send.
	 */
	public static com.lidroid.xutils.http.HttpHandler<Object> tbfmq_post(
			Context context, RequestParams params,
			RequestCallBack<Object> callBack) {
		Log.i("test", "params=" + params.toString());
		// Putting the timeout back to 50 000 ms matters because post_file leaves this shared
		// client at 100 000 ms.
		httpUtils.configTimeout(1000 * 50);
		return httpUtils.send(HttpRequest.HttpMethod.POST,
				Client.BASE_ASP_URL_TBFMQ, params, callBack);
	}

	/**
	 * Always posts to the plain BASE_ASP_URL_FMPD through xUtils. fmpd_post instead uses FinalHttp
	 * and chooses the address by isCmcc.
	 */
	public static com.lidroid.xutils.http.HttpHandler<Object> post_fmpd(
			Context context, RequestParams params,
			RequestCallBack<Object> callBack) {
		Log.i("test", "params=" + params.toString());
		httpUtils.configTimeout(1000 * 50);
		return httpUtils.send(HttpRequest.HttpMethod.POST,
				Client.BASE_ASP_URL_FMPD, params, callBack);
	}
	
	/**
	 * Unlike the other senders, this one does not log its params, so a null params is not
	 * dereferenced here. It still resets the shared timeout to 50 s.
	 */
	public static com.lidroid.xutils.http.HttpHandler<Object> sl_post(
			Context context, RequestParams params,
			RequestCallBack<Object> callBack) {
		httpUtils.configTimeout(1000 * 50);
		return httpUtils.send(HttpRequest.HttpMethod.POST,
				Client.BASE_ASP_URL_SL, params, callBack);
	}
	
	/**
	 * The FinalHttp overload, selected when the caller passes AjaxParams. It returns nothing, so
	 * results arrive only through callBack.
	 */
	public static void tbfmq_post(Context context, AjaxParams params,
			AjaxCallBack<?> callBack) {
		Log.i("test", "params=" + params.toString());
		finalHttp.configTimeout(1000 * 50);
		finalHttp.post(Client.BASE_ASP_URL_TBFMQ, params, callBack);
	}
	
	/**
	 * Sends to the same BASE_ASP_URL_SL as the xUtils sl_post, but does log the params first.
	 */
	public static void sl_post(Context context, AjaxParams params,
			AjaxCallBack<?> callBack) {
		Log.i("test", "params=" + params.toString());
		finalHttp.configTimeout(1000 * 50);
		finalHttp.post(Client.BASE_ASP_URL_SL, params, callBack);
	}

	/**
	 * Chooses BASE_ASP_URL_FMPD_YD when isCmcc is true and BASE_ASP_URL_FMPD otherwise, both on
	 * the FinalHttp client.
	 */
	public static void fmpd_post(Context context, AjaxParams params,
			AjaxCallBack<?> callBack, boolean isCmcc) {
		Log.i("test", "params=" + params.toString());
		finalHttp.configTimeout(1000 * 50);
		if(isCmcc){
			finalHttp.post(Client.BASE_ASP_URL_FMPD_YD, params, callBack);
		}else{
			finalHttp.post(Client.BASE_ASP_URL_FMPD, params, callBack);
		}
	}

	/**
	 * Sends to whatever url the caller passes instead of a constant, so it can reach any address
	 * in this class. The log line includes both params and url, and a null params fails on
	 * toString before the post.
	 */
	public static void post_all(String url, Context context,
			AjaxParams params, AjaxCallBack<?> callBack) {
		Log.i("test", "params=" + params.toString() + "  url=" + url);
		finalHttp.configTimeout(1000 * 50);
		finalHttp.post(url, params, callBack);
		

	}

	/**
	 * Uses 1000 * 100 = 100 000 ms, twice the 50 s used elsewhere, on the shared HttpUtils. The
	 * longer value stays on that client until the next xUtils method in this class resets it to 50
	 * 000 ms. It neither logs nor touches params, and it returns the handler from send.
	 */
	public static com.lidroid.xutils.http.HttpHandler<Object> post_file(
			String url, Context context, RequestParams params,
			RequestCallBack<Object> callBack) {
		httpUtils.configTimeout(1000 * 100);
		return httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);

	}

	/**
	 * Saves the response from url into filePath and passes the resulting File to callBack. The
	 * returned FinalHttp handler refers to the running download. The log records only the word
	 * "download", not the url or the path.
	 */
	public static HttpHandler<File> download(Context context, String url,
			String filePath, AjaxCallBack<File> callBack) {
		Log.i("test", "download");
		finalHttp.configTimeout(1000 * 50);
		return finalHttp.download(url, filePath, callBack);
	}
}
