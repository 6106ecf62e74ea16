package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

@SuppressLint("NewApi")
public class Api {
	public RequestCallBack rFileCallBack;
	public Context mContext;//上下文
	
	/**
	 * 分页获取列表
	 * @param + 账号
	 * @param + 教师id
	 * @param + 标题id
	 * @param + midid
	 * @param + 一页个数
	 * @param + 当前页
	 * @param + 类型
	 * 
	 * */
	
	public void getZXZJList(String username,String teacherid,String titleid,String midid,String pageSize,String currentPage, String flag,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_TEACHERLIN_INFOBK");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		
		params.put("teacherid", teacherid);
		params.put("titleid", titleid);
		params.put("midid", midid);
		params.put("flag", flag);
		
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}
		
	}
	
	/**
	 * 签到登记
	 * @param userid 家长账号
	 * @param type
	 * @param isCmcc
	 */
	public void editFMPDQD(String userid,String type,boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_qiandao2");
		params.put("userid", userid);
		params.put("type", type);
		
		Client.fmpd_post(mContext, params, handler,isCmcc);
	}
	
	
	/**
	 * 广告展示
	 * @param isCMCC
	 */
	public void getADList(boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_AD_INFOBK");
		params.put("type", "1");
		if(isCMCC){
			Client.post_all("http://mobile1.example/classwebinfo/classwebinfo.aspx",mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/classwebinfo/classwebinfo.aspx",mContext, params, handler);
		}
		
	}
	
	public void getJYHDFile(String strcode,boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_msgurl_getcode");
		params.put("strcode", strcode);
		if(isCMCC){
			Client.post_all("http://mobile.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://campusapi.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
		
	}
	
	public void editMyImage(String userid,String imagePath,boolean isCMCC){
		RequestParams params = new RequestParams();
		params.addBodyParameter("method","PT_USER_SHOWIMG");
		params.addBodyParameter("token", "YOUR_API_TOKEN");
		params.addBodyParameter("userid", desEncode(userid));
		
		if(imagePath!=null&&imagePath.length()>0){
			File picture = new File(imagePath);
			params.addBodyParameter("file", picture);
		}
		
		if(isCMCC){
			Client.post_file("http://mobile1.example/classwebinfo/classwebinfo.aspx", mContext, params, rFileCallBack);
		}else{
			Client.post_file("http://campus.example/classwebinfo/classwebinfo.aspx", mContext, params, rFileCallBack);
		}
	}
	
	/**
	 * 家园互动 晒宝贝（图片与视频）
	 * @param themName
	 * @param userid
	 * @param recvid
	 * @param recvname
	 * @param schid
	 * @param content
	 * @param photoList
	 * @param videoPath
	 * @param isCMCC
	 */
	public void release(String themName,String userid,String recvid,String recvname,String schid,String content,ArrayList<String> photoList,String videoPath,boolean isCMCC){
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "A_PT_QZT_BabyShow_FBV");
		params.addBodyParameter("themName",themName);
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("recvid",recvid);
		params.addBodyParameter("recvname",recvname);
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "11");
		
		for(int i=0;i<photoList.size();i++){
			if(photoList.get(i)!=null&&photoList.get(i).length()>0){
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file"+i, picture);
			}
		}
		
		if(videoPath!=null&&videoPath.length()>0){
			File video = new File(videoPath);
			params.addBodyParameter("videofile", video);
		}
		
		
		if(isCMCC){
			Client.post_file("http://mobile1.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, rFileCallBack);
		}else{
			Client.post_file("http://campus.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, rFileCallBack);
		}
	}
	
	/**
	 * 下载广告图片
	 * 
	 * @param + 下载地址
	 * @param + 本地保存地址
	 * 
	 * */
	
	public HttpHandler<File> downADImage(String downLoadUrl,String filePath){
		return Client.download(mContext,downLoadUrl,filePath,fileHandler);
	}
		
	/**
	 * 下载图片
	 * 
	 * @param + 下载地址
	 * @param + 本地保存地址
	 * 
	 * */
	
	public HttpHandler<File> downImage(String downLoadUrl,String filePath){
		return Client.download(mContext,downLoadUrl,filePath,fileHandler);
	}
	
	
	/**
	 * 删除 班级风采照片
	 * @param + 账号
	 * @param + 照片guid
	 * 
	 * */
	
	public void delPhoto(String username,String guid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_DELETE_CLASS_ALBUM");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("guid", guid);
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}
		
	}
	
	
	/**
	 * 删除 班级动态
	 * @param + 账号
	 * @param + 动态id
	 * 
	 * */
	
	public void delBJDT(String username,String msgid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_DELETE_THEME_DYN");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("msgid", msgid);
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerdyn.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerdyn.ashx", mContext, params, handler);
		}
		
	}
	
	
	/**
	 * 删除 成长日志
	 * @param + 账号
	 * @param + 日志guid
	 * 
	 * */
	
	public void delCZRZ(String username,String guid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_DELETE_CZLOG");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("guid", guid);
		params.put("type", "0");
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}
		
	}
	
	
	/**
	 * 删除健康档案
	 * @param + 账号
	 * @param + 健康档案id
	 * @param + 区域id
	 * 
	 * */
	
	public void delJKDA(String username,String guid,String areaid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_DELETE_JKDA");
		params.put("userid", desEncode(username));
		params.put("guid", guid);
		params.put("areaid", areaid);
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}
	}
	
	
	/**
	 * 日志上传
	 * @param + 账号
	 * @param + 手机号
	 * @param + 应用名
	 * @param + 日志内容
	 * @param + 区域id
	 * @param + 设备mac
	 * 
	 * */
	
	public void upload(String username,String phone,String appname,String infomation,boolean isCMCC,String areaid,String maccode) {
		System.out.println("~~~~~~~~~areaid---->"+areaid);
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_LOGIN_LOG_INFOBK");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("infomation", infomation);
		params.put("phone",phone);
		params.put("appname", appname);
		params.put("jxtcode", username);
		
		params.put("areaid", areaid);
		params.put("apptype", "0");
		params.put("maccode", maccode);
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 添加健康档案
	 * 
	 * @param + 账号
	 * @param + 学生id
	 * @param + 检查时间
	 * @param + 身高
	 * @param + 体重
	 * @param + 体温
	 * @param + 是否哮喘 0否 1是
	 * @param + 是否感冒 0否 1是
	 * @param + 是否药物过敏史 0否 1是
	 * @param + 健康等级
	 * @param + Guid
	 * @param + note
	 * @param lefteye
	 * @param righteye
	 * @param classid
	 * 
	 * 
	 * */
	
	public void addJKDA(String userid,String stuid, String jltime, String height,
			String weight, String temperature,String isasitia, String iscold,
			String isallergy, String flag, String guid, String note,String lefteye,String righteye,String classid,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_JKDA_INFOBK");
		params.put("token", "YOUR_API_TOKEN");
		params.put("userid", desEncode(userid));
		params.put("stuid", stuid);
		params.put("jltime", jltime);
		params.put("height", height);
		params.put("weight", weight);
		params.put("temperature", temperature);
		params.put("isasitia", isasitia);
		params.put("iscold", iscold);
		params.put("isallergy", isallergy);
		params.put("flag", flag);
		params.put("guid", guid);
		params.put("note", note);
		params.put("sendtype", "1");
		
		params.put("lefteye", lefteye);
		params.put("righteye", righteye);
		params.put("classid", classid);
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}
		
	}
	
	
	/**
	 * 编辑健康档案
	 * 
	 * @param + 账号
	 * @param + 学生id
	 * @param + 班级id
	 * @param + 区域id
	 * @param + Guid
	 * @param + 健康等级
	 * @param + 身高
	 * @param + 体重
	 * @param + 体温
	 * @param lefteye
	 * @param righteye
	 * @param + 是否哮喘 0否 1是
	 * @param + 是否感冒 0否 1是
	 * @param + 是否药物过敏史 0否 1是
	 * @param + note
	 * @param + 检查时间
	 * 
	 * 
	 * */
	
	public void editJKDA(String userid,String stuid, String classid, String areaid,
			String guid, String flag, String height, String weight, String temperature,
			String lefteye,String righteye,String isasitia, String iscold,
			String isallergy,String note,String jltime,boolean isCMCC) {
		
		
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_JKDA_INFOBK");
		params.put("userid", desEncode(userid));
		params.put("stuid", stuid);
		params.put("jltime", jltime);
		params.put("height", height);
		params.put("weight", weight);
		params.put("temperature", temperature);
		params.put("isasitia", isasitia);
		params.put("iscold", iscold);
		params.put("isallergy", isallergy);
		params.put("flag", flag);
		params.put("note", note);
		params.put("sendtype", "0");
		
		params.put("lefteye", lefteye);
		params.put("righteye", righteye);
		params.put("guid", guid);
		params.put("classid", classid);
		params.put("areaid", areaid);
		params.put("token", "YOUR_API_TOKEN");
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}
		
	}
	
	
	/**
	 * 家园互动 消息列表
	 * @param + 账号
	 * @param + 学校id
	 * @param + 班级id
	 * 
	 * */
	
	public void messageList(String userid,String schid,String classid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_MessageCenter");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("gradeid", "");
		
		
		if (isCMCC) {
			Client.post_all("http://mobile1.example/yerapi/info/A_messagecenter.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://campus.example/yerapi/info/A_messagecenter.ashx",mContext, params, handler);
		}

	}
	
	/**
	 * 新版通知-消息列表
	 * @param username
	 * @param userpwd
	 * @param areaid
	 * @param isCMCC
	 */
	public void getJYHDNewList(String username,String userpwd,String areaid, boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_msgcenter_msgget");
		params.put("username", desEncode(username));
		params.put("userpwd",  desEncode(userpwd));
		params.put("areaid", areaid);
		

		if (isCMCC) {
			Client.post_all("http://mobile.example/famapi/JxlltTeaservice.ashx", mContext,params, handler);
		} else {
			Client.post_all("http://campusapi.example/famapi/JxlltTeaservice.ashx",mContext,params, handler);
		}
		
	}
	
	/**
	 * 新版通知-消息列表-已读删除
	 * @param userid
	 * @param userpwd
	 * @param areaid
	 * @param schid
	 * @param cenguid
	 * @param isCMCC
	 */
	public void delXiaoxi(String userid,String userpwd,String areaid,String schid,String cenguid, boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_msgcenter_timeup");
		params.put("username", desEncode(userid));
		params.put("userpwd",  desEncode(userpwd));
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("cenguid",  cenguid);
		params.put("operastatus",  "1");
		

		if (isCMCC) {
			Client.post_all("http://mobile.example/famapi/JxlltTeaservice.ashx", mContext,params, handler);
		} else {
			Client.post_all("http://campusapi.example/famapi/JxlltTeaservice.ashx",mContext,params, handler);
		}
	}
	
	
	/**
	 * 家园互动 删除更多里面的信息
	 * @param + 账号
	 * @param + 接收者id
	 * @param + 消息类型   
	 * 
	 * */
	
	public void deleteMessage(String userid,String receiveuserid,String messgaetype, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DelMessageCenter");
		params.put("userid", desEncode(userid));
		params.put("receiveuserid", receiveuserid);
		params.put("messgaetype", messgaetype);
		params.put("classid", "");
		
		
		if (isCMCC) {
			Client.post_all("http://mobile1.example/yerapi/info/A_messagecenter.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://campus.example/yerapi/info/A_messagecenter.ashx",mContext, params, handler);
		}

	}
	
	/**
	 * 获取菜谱list
	 * @param + 账号
	 * @param + 学校id
	 * @param + 接收者id
	 * @param + 一页个数
	 * @param + 当前页
	 * 
	 * */
	public void getSPList(String userid,String schid,String recvid,

			int PageSize, int CurrentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_WeeklyRecipes_LIST");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag","1");
		params.put("PageSize",String.valueOf(PageSize));
		params.put("CurrentPage",String.valueOf(CurrentPage));
		
		if (isCMCC) {
			Client.post_all("http://mobile1.example/yerapi/info/A_youerJkzn.ashx", mContext,params, handler);
		} else {
			Client.post_all("http://campus.example/yerapi/info/A_youerJkzn.ashx", mContext,params, handler);
		}

	}
	
	/**
	 * 提交评论
	 * @param + 账号
	 * @param + 目标消息id
	 * @param + 评论内容
	 * 
	 * */
	
	public void submitPL(String username,String msgid,String content,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_THEME_Dt_REP");
		params.put("userid", desEncode(username));
		params.put("msgid", msgid);
		params.put("content", content);
		params.put("ip", "123");
		
		
		if (isCMCC) {
			Client.post_all("http://mobile1.example/yerapi/info/A_youerztdt.ashx", mContext,params, handler);
		} else {
			Client.post_all("http://campus.example/yerapi/info/A_youerztdt.ashx", mContext,params, handler);
		}

	}
	
	
	/**
	 * 获取评论
	 * @param themeid
	 * @param guid
	 * @param userid
	 * @param PageSize
	 * @param CurrentPage
	 * @param isCMCC
	 */
	public void getPL(String themeid,String guid,String userid,int PageSize, int CurrentPage,boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_THEMEDYN_BYTHEMEID");
		params.put("themeid", themeid);
		params.put("flag","1");
		params.put("guid", guid);
		params.put("userid",desEncode(userid));
		params.put("PageSize",String.valueOf(PageSize));
		params.put("CurrentPage",String.valueOf(CurrentPage));
		
		if (isCMCC) {
			Client.post_all("http://mobile1.example/yerapi/info/A_youerztdt.ashx", mContext,params, handler);
		} else {
			Client.post_all("http://campus.example/yerapi/info/A_youerztdt.ashx", mContext,params, handler);
		}
	}
	
	/**
	 * 删除评论的评论
	 * @param plmsgid
	 * @param dtmsgid
	 * @param userid
	 * @param areaid
	 * @param isCMCC
	 */
	public void deletePL(String plmsgid,String dtmsgid,String userid,String areaid,boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_THEME_DYN_Rep");
		params.put("Plmsgid", plmsgid);
		params.put("Dtmsgid", dtmsgid);
		params.put("Userid", desEncode(userid));
		params.put("areaid", areaid);
		

		if (isCMCC) {
			Client.post_all("http://mobile1.example/yerapi/info/A_youerztdt.ashx", mContext,params, handler);
		} else {
			Client.post_all("http://campus.example/yerapi/info/A_youerztdt.ashx", mContext,params, handler);
		}

	}
	
	/**
	 * 删除评论
	 * @param + 账号
	 * @param + 评论id
	 * @param + 主题id
	 * @param + 区域id
	 * 
	 * */
	
	public void delPinglun(String userid,String plmsgid,String dtmsgid,String areaid,boolean isCMCC) {
		
		
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_THEME_DYN_Rep");
		params.put("userid", desEncode(userid));
		params.put("plmsgid", plmsgid);
		params.put("dtmsgid", dtmsgid);
		params.put("areaid", areaid);
		
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/A_youerbjdt.ashx",mContext,params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/A_youerbjdt.ashx",mContext,params, handler);
		}
		
	}
	
	
	/**
	 * 获取类型
	 * @param + 账号
	 * 
	 * */
	
	public void getType(String username,boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_AKL_TYPE");
		params.put("userid",desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerbkjz.ashx",mContext,params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerbkjz.ashx",mContext,params, handler);
		}
		
	}
	
	
	/**
	 * 家园互动请假
	 * @param + 账号
	 * @param + 班级id
	 * @param + 学校id
	 * @param + 日期
	 * @param + gotype
	 * @param + letype
	 * @param + 请假原因
	 * @param + remark2
	 * 
	 * */
	
	public void askForLeave(String username,String classid,String schid,String date,String gotype,String letype,String remark,String remark2,boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_AKL_INFO");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("classid", classid);
		params.put("schid", schid);
		params.put("date", date);
		params.put("gotype", gotype);
		params.put("letype", letype);
		params.put("remark", remark);
		params.put("remark2", remark2);
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerbkjz.ashx",mContext,params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerbkjz.ashx",mContext,params, handler);
		}
	}
	/**
	 * 获取请假天数
	 * @param + 账号
	 * @param + 开始时间
	 * @param + 结束时间
	 * 
	 * */
	
	public void getLeaveDays(String username,String begindate,String enddate,boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_STUASKCOUNT2");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		
		params.put("begindate", begindate);
		params.put("enddate", enddate);
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerbkjz.ashx",mContext,params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerbkjz.ashx",mContext,params, handler);
		}
		
	}
	
	
	
	/**
	 * 考勤接口
	 * 
	 * @param + 区域id
	 * @param + 账号
	 * @param + 日期
	 * @param + 学校id
	 * 
	 * */
	
	public void holidayRecord(String areaid, String username, String date,String schid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_Get_Attendance_stu_m");
		params.put("userid", desEncode(username));
		params.put("date", date);
		params.put("schid", schid);
		params.put("areaid", areaid);

		if (isCMCC) {
			Client.post_all("http://mobile1.example/yerapi/info/B_youer_Attendance.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://campus.example/yerapi/info/B_youer_Attendance.ashx",mContext, params, handler);
		}

	}
	
	
	/**
	 * 获取互动主题
	 * 
	 * @param + 账号
	 * @param + 班级id
	 * @param + 学校id
	 * @param + 页码
	 * @param + 一页个数
	 * @param + 类型
	 * 
	 * */
	
	public void getHDZT(String username,String classid,String schid,String pageno,String pagesize,String type,boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_HISTHEME");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("classid", classid);
		params.put("schid", schid);
		
		params.put("pageno", pageno);
		params.put("pagesize", pagesize);
		params.put("type", type);
		
		if(isCMCC){
			Client.post_all("http://mobile1.example/yerapi/info/youerbkjz.ashx",mContext,params, handler);
		}else{
			Client.post_all("http://campus.example/yerapi/info/youerbkjz.ashx",mContext,params, handler);
		}
		
	}
	
	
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

}
