package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class Api {
	public Context mContext;
	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			mCallBack.onSuccess(t);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mCallBack.onFailure(t.getMessage());
		}
	};
	public RequestCallBack rFileCallBack;
	/**
	 * 获取非明配的各类文章列表
	 */
	public void getFMPDItemDetail(String areaid, String parammethod, String paramKey, String repsource, String pageno,
			String pagesize, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_getpost");
		params.put("Parammethod", parammethod);
		params.put("Paramkey", paramKey);
		params.put("Pageno", pageno);
		params.put("Pagesize", pagesize);
		params.put("Repsource", repsource);
		params.put("Areaid", areaid);
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}
	
	
	/**
	 * 获取家庭教育条目
	 */
	public void getFMPDPostNum(String areaid, String parammethod, String paramKey, String repsource, String pageno,
			String pagesize, String jxtcode, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_getpostinfo_new");
		params.put("Parammethod", parammethod);
		params.put("Paramkey", paramKey);
		params.put("Pageno", pageno);
		params.put("Pagesize", pagesize);
		params.put("Repsource", repsource);
		params.put("Areaid", areaid);
		params.put("jxtcode", jxtcode);
		Log.i("params", params.toString());
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}

	public void getFMPDItemDetailNew(String areaid, String parammethod, String paramKey, String repsource, String pageno,
			String pagesize, String jxtcode, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_getpostinfo_new");
		params.put("Parammethod", parammethod);
		params.put("Paramkey", paramKey);
		params.put("Pageno", pageno);
		params.put("Pagesize", pagesize);
		params.put("Repsource", repsource);
		params.put("Areaid", areaid);
		params.put("jxtcode", jxtcode);
		Log.i("params", params.toString());
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}
	

	
	/**
	 * 发布家庭教育
	 */
	public void sendFMPDZT(String sendid, String areaid, String q_gradeid,
			String title, String postcontent, ArrayList<String> photoList) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("request_method", "fmpd_postadd");
		params.addBodyParameter("sendid", sendid);
		params.addBodyParameter("Areaid", areaid);
		params.addBodyParameter("q_gradeid", q_gradeid);
		params.addBodyParameter("title", title);
		params.addBodyParameter("postcontent", postcontent);
		for (int i = 0; i < photoList.size(); i++) {
			if (photoList.get(i) != null && photoList.get(i).length() > 0) {
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		Client.post_fmpd(mContext, params, rFileCallBack);
	}
	
	/**
	 * 每周食谱
	 */
	public void sendMZSP(String userid, String schid,
			String areaid, String themname, String content, ArrayList<String> photoList, boolean isCMCC) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "A_PT_QZT_WeeklyRecipes_FB");
		params.addBodyParameter("Userid",desEncode(userid));
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("Schid",schid);
		params.addBodyParameter("Recvid",  "");
		params.addBodyParameter("Themname", themname);
		params.addBodyParameter("Content", content);
		params.addBodyParameter("Ip",  "");
		for (int i = 0; i < photoList.size(); i++) {
			if (photoList.get(i) != null && photoList.get(i).length() > 0) {
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if(isCMCC){
			Client.post_file("http://yer-main.example/yerapi/info/A_youerJkzn.ashx", mContext, params,
					rFileCallBack);
		}else{
			Client.post_file("http://yer-alt.example/yerapi/info/A_youerJkzn.ashx", mContext, params,
					rFileCallBack);
		}
	}
	

	
	/**
	 * 删除帖子内的回复
	 */
	public void delPostDetailHuiFu(String replyid, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_delreply");
		params.put("replyid", replyid);
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}

	/**
	 * 删除文章
	 */
	public void delFMPDDetailItem(String q_gradeid, String postid, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_postopera");
		params.put("q_gradeid", q_gradeid);
		params.put("postid", postid);
		params.put("opera", "postdel");
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}
	
	
	
	/**
	 * 获取育儿资讯列表
	 */

	public void getYSZXList(String username, String areaid, String pageSize,
			String currentPage, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LIST");
		params.put("userid", desEncode(username));
		params.put("guid", "");
		params.put("title", "");
		params.put("flag", "2");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		params.put("token", "YOUR_API_TOKEN");
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}
	public void getYSZXList1(String username, String areaid, String pageSize,
			String currentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LIST");
		params.put("userid", desEncode(username));
		params.put("guid", "");
		params.put("title", "");
		params.put("flag", "2");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		params.put("token", "YOUR_API_TOKEN");
		
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/A_messagecenter.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/A_messagecenter.ashx", mContext, params, handler);
		}
	}

	/**
	 * 获取育儿资讯详情
	 */
	public void getYSZXDetail(String username, String areaid, String guid,
			boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LIST");
		params.put("userid", desEncode(username));
		params.put("guid", guid);
		params.put("title", "");
		params.put("flag", "1");
		params.put("areaid", areaid);
		params.put("PageSize", "1000");
		params.put("CurrentPage", "1");
		params.put("token", "YOUR_API_TOKEN");
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}
	
	public void getYSZXDetail1(String username, String areaid, String guid,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LIST");
		params.put("userid", desEncode(username));
		params.put("guid", guid);
		params.put("title", "");
		params.put("flag", "1");
		params.put("areaid", areaid);
		params.put("PageSize", "1000");
		params.put("CurrentPage", "1");
		params.put("token", "YOUR_API_TOKEN");			
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/A_messagecenter.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/A_messagecenter.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 发表新帖
	 */
	public void fmpd_new(String areaid, String q_gradeid, String sendid, String title, String postcontent, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_postadd");
		params.put("q_gradeid", q_gradeid);
		params.put("sendid", sendid);
		params.put("title", title);
		params.put("Areaid", areaid);
		params.put("postcontent", postcontent);
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}
	
	
	/**
	 * 发表家长在帖子里面的回复
	 */

	public void fmpdSendReplay(String postid, String replayid, String recontent, String reptype, String themid, String repsource, String repversion, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_postreplayadd");
		params.put("Postid", postid);
		params.put("Replayid", replayid);
		params.put("Recontent", recontent);
		params.put("Reptype", reptype);
		params.put("Themid", themid);
		params.put("Repsource", repsource);
		params.put("Repversion", repversion);
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}
	

	
	/**
	 * 请假接口
	 */
	public void sendQJSQ(String userid, String schid,
			String classid, String date,String enddate, String type1,String type2,String remark,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_AKL_INFO");
		params.put("userid", desEncode(userid));
		params.put("date", date);
		params.put("enddate", enddate);
		params.put("type1", type1);
		params.put("type2", type2);//请假/未到
		params.put("gotype", "");//去向地址
		params.put("remark", remark);//未/请假说明
		params.put("classid", classid);
		params.put("schid", schid);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/A_messagecenter.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/A_messagecenter.ashx", mContext, params, handler);
		}
	}

	
	public void jxhdNewMessage(String username, String userpwd,String areaid ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fammessagebox_1");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("boxtype", "RECV0");
		params.put("msgtype", "0");
		params.put("pageno", "1");
		params.put("pagesize", "1");
		params.put("areaid", areaid);
		params.put("token", "YOUR_FAM_TOKEN");
		
		if(isCMCC){
			Client.post_all("http://fam-main.example/famapi/jxlltfamInterface.ashx", mContext,params,
					handler);
		}else{
			Client.post_all("http://fam-alt.example/famapi/jxlltfamInterface.ashx", mContext,params,
					handler);
		}
	}
	
	public void statistics(String userid,String areaid,String clicktype ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_Clickamount");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("clicktype", clicktype);
		params.put("clickapp", "1");
		
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/A_messagecenter.ashx", mContext,params,
					handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/A_messagecenter.ashx", mContext,params,
					handler);
		}
	}
	
	
	public void getHuodongImage(String userid, String areaid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_ActivityCenter");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("apptype", "0");
		
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/A_messagecenter.ashx", mContext,params,
					handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/A_messagecenter.ashx", mContext,params,
					handler);
		}
	}
	
	public void getTouXiang(String userid,  boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_USER_USERIMG");
		params.put("userid", desEncode(userid));
		params.put("token", "YOUR_API_TOKEN");
		
		if(isCMCC){
			Client.post_all("http://yer-main.example/classwebinfo/classwebinfo.aspx", mContext,params,
					handler);
		}else{
			Client.post_all("http://yer-alt.example/classwebinfo/classwebinfo.aspx", mContext,params,
					handler);
		}
	}
	
	
	public void yaoqing(String userid, String yaoqingid,String areaid ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_App_Invite");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("beinviteuserid", desEncode(yaoqingid));
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/A_messagecenter.ashx", mContext,params,
					handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/A_messagecenter.ashx", mContext,params,
					handler);
		}
	}
	
	public void wdhb_auto(String userid, String recvid, String recvname,String schid,String areaid ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_QZT_Albums_FB_AUTO");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("recvname", recvname);
		params.put("areaid", areaid);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums.ashx", mContext,params,
					handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums.ashx", mContext,params,
					handler);
		}
	}
	
	
	
	public void getStuHBDetail(String userid, String recvid, String recvname,String schid,String areaid,String CurrentPage ,String PageSize, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_Albums_List");
		params.put("userid", desEncode(userid));
		params.put("recvid", recvid);
		params.put("recvname", recvname);
		params.put("schid", schid);
		params.put("flag", "0");
		params.put("themid", "10");
		params.put("stuserid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("CurrentPage", CurrentPage);
		params.put("PageSize", PageSize);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums.ashx", mContext,params,
					handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums.ashx", mContext,params,
					handler);
		}
	}
	
	public void getMyPhotoList(String userid, String recvid,String schid,String areaid,String date, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_theme_dyn_images_List");
		params.put("userid", desEncode(userid));
		params.put("recvid", recvid);
		params.put("schid", schid);
		params.put("flag", "0");
		params.put("date", date);
		params.put("areaid", areaid);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums.ashx", mContext,params,
					handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums.ashx", mContext,params,
					handler);
		}
	}
	
	
	
	public void getClassPhotoList(String userid, String recvid,String schid,String areaid,String date, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_theme_dyn_images_List");
		params.put("userid", desEncode(userid));
		params.put("recvid", recvid);
		params.put("schid", schid);
		params.put("flag", "1");
		params.put("date", date);
		params.put("areaid", areaid);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums.ashx", mContext,params,
					handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums.ashx", mContext,params,
					handler);
		}
	}
	
	public void creatWDHB(String userid, String recvid, String recvname,String schid,String areaid ,String studentimg,String classimg,
			String height, String weight,String lefteye,String righteye, String date,String descriptioncontent,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_QZT_Albums_FB");
		params.put("userid",desEncode(userid));
		params.put("recvid", recvid);
		params.put("schid", schid);
		params.put("areaid", areaid);
		params.put("recvname", recvname);
		params.put("studentimg", studentimg);
		params.put("classimg", classimg);
		params.put("height", height);
		params.put("weight", weight);
		params.put("lefteye", lefteye);
		params.put("righteye", righteye);
		params.put("date", date);
		params.put("themid", "10");
		params.put("descriptioncontent", descriptioncontent);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums.ashx", mContext, params,handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums.ashx", mContext, params,handler);
		}
	}
	
	public void delWDHB(String userid, String schid,String areaid, String msgid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_DELETE_Albums");
		params.put("userid",desEncode(userid));
		params.put("schid", schid);
		params.put("areaid", areaid);
		params.put("msgid", msgid);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums.ashx", mContext, params,handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums.ashx", mContext, params,handler);
		}
	}
	
	public void firstWDHB(String userid, String schid,String areaid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_NewModules_LoginRecord");
		params.put("userid",desEncode(userid));
		params.put("schid", schid);
		params.put("areaid", areaid);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums.ashx", mContext, params,handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums.ashx", mContext, params,handler);
		}
	}
	
	
	public void sendFirstWDHB(String userid, String schid,String areaid, boolean isCMCC, String recvid) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_QZT_NewModules_LoginRecord_FB");
		params.put("userid",desEncode(userid));
		params.put("schid", schid);
		params.put("areaid", areaid);
		params.put("ModulesType", "HB");
		params.put("recvid", recvid);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums.ashx", mContext, params,handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums.ashx", mContext, params,handler);
		}
	}
	
	public void creatWDHB_zhw(String userid, String schid, String recvid,String recvname,String areaid ,String descriptioncontent,String studentimg,String classimg,
			String height, String weight,String lefteye,String righteye, String date, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_New_Albums_FB");
		params.put("userid",desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("recvname", recvname);
		params.put("themid", "10");
		params.put("areaid", areaid);
		params.put("descriptioncontent", descriptioncontent);
		params.put("studentimglist", studentimg);
		params.put("lsstudentimg", classimg);//班级
		params.put("height", height);
		params.put("weight", weight);
		params.put("lefteye", lefteye);
		params.put("righteye", righteye);
		params.put("date", date);
		if(isCMCC){
			Client.post_all("http://yer-main.example/yerapi/info/B_youer_Albums_New.ashx", mContext, params,handler);
		}else{
			Client.post_all("http://yer-alt.example/yerapi/info/B_youer_Albums_New.ashx", mContext, params,handler);
		}
	}
	
	

}
