package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class Api {

	public Context mContext;
	public RequestCallBack rFileCallBack;
	
	/**
	 * 将请求结果转交给 mCallBack
	 */
	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String json) {
			mCallBack.onSuccess(json);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mCallBack.onFailure(t.getMessage());
		}
	};
	
	/**
	 * 加 区域参数
	 * @param UserId       用户id
	 * @param SchId		
	 * @param ClassId
	 * @param Areaid
	 * @param PageSize     每页显示条数
	 * @param CurrentPage  当前页
	 * @param flag
	 */
	public void getGRDTListNew(String UserId,String SchId ,String ClassId, String Areaid, String PageSize, String CurrentPage, boolean flag) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GET_QZT_PersonalCenter_BYJxtcode_Stu");
		params.put("userid", desEncode(UserId));
		params.put("schid", SchId);
		params.put("recvid", ClassId); 
		params.put("flag", "1"); 
		params.put("areaid", Areaid);
		params.put("PageSize", PageSize);
		params.put("CurrentPage", CurrentPage);
		Log.i("params", params.toString());
		if (flag) {
			Client.post_all("http://web.eduhost.example/yerapi/info/B_youerztdt.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/B_youerztdt.ashx",mContext, params, handler);
		}
	}
	
	/**
	 * 赞和收藏
	 * @param q_gradeid  说说的id
	 * @param userid     用户的id
	 * @param opera      1 赞  2 取消赞  3 收藏  6 取消收藏 9 回复
	 * @param coltype    1 说说或空间  9 课程 8 照片 7 文章
	 * @param isCmcc     移动 - 1 非移动 - 0
	 */
	public void zanAndCol(String q_gradeid,String userid,String opera,String coltype,boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fun_fmpdopera");  // 赞和收藏通用参数
		params.put("q_gradeid", q_gradeid);
		params.put("userid", userid);
		params.put("colversion", "2");  //  手机标识为2  
		params.put("opera", opera);// 1 赞  2 取消赞  3 收藏  6 取消收藏 9 回复
		params.put("coltype", coltype); // 1 说说或空间  9 课程 8 照片 7 文章
		Log.i("params", params.toString());
		if(isCmcc){
			Client.post_all("http://mobile1.eduhost.example/yerftinfobk/ashx/fmpd.ashx",mContext, params, handler);
		}
		else{
			Client.post_all("http://forum.eduhost.example/yerftinfobk/ashx/fmpd.ashx",mContext, params, handler);
		}
	}
	/**
	 * 我的收藏
	 * @param Userid  用户id
	 * @param Requestparam
	 * @param Pageindex
	 * @param Pagesize
	 * @param isCmcc  移动 - 1 非移动 - 0
	 */
	public void myCollection(String Userid,String Requestparam,String Pageindex,String Pagesize,boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_colpostlist");
		params.put("Userid", Userid);
		params.put("Requestparam",Requestparam); // 1 课前预习 2 文件管理 3 我的收藏 4我的贴子 
												//（文件管理中需要这个参数，文件管理的userid也要传！内容自己前台过滤）
		params.put("Pageindex", Pageindex);
		params.put("Pagesize", Pagesize); 
		Log.i("params", params.toString());
		if(isCmcc){
			Client.post_all("http://mobile1.eduhost.example/yerftinfobk/ashx/fmpd.ashx",mContext, params, handler);
		}
		else{
			Client.post_all("http://forum.eduhost.example/yerftinfobk/ashx/fmpd.ashx",mContext, params, handler);
		}
	}
	
	/**
	 * 我的帖子
	 * @param Userid  用户id
	 * @param Requestparam
	 * @param Pageindex
	 * @param Pagesize
	 * @param isCmcc  移动 - 1 非移动 - 0
	 */
	public void myPost(String Userid,String Requestparam,String Pageindex,String Pagesize,boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_colpostlist");
		params.put("Userid", Userid);
		params.put("Requestparam",Requestparam); // 1 课前预习 2 文件管理 3 我的收藏 4我的贴子 
												//（文件管理中需要这个参数，文件管理的userid也要传！内容自己前台过滤）
		params.put("Pageindex", Pageindex);
		params.put("Pagesize", Pagesize); 
		Log.i("params", params.toString());
		if(isCmcc){
			Client.post_all("http://mobile1.eduhost.example/yerftinfobk/ashx/fmpd.ashx",mContext, params, handler);
		}
		else{
			Client.post_all("http://forum.eduhost.example/yerftinfobk/ashx/fmpd.ashx",mContext, params, handler);
		}
	}
	
	
	
	/**
	 * 我的家园页面的历史教育信息（年级列表）
	 * @param Studentid
	 * @param Schid
	 * @param Paramkey
	 * @param isCmcc   移动 - 1 非移动 - 0
	 */
	public void getJTJYInfo(String Studentid,String Schid,String Paramkey,boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_getgrade");
		params.put("Studentid", Studentid);
		params.put("Schid",Schid);
		params.put("Paramkey", Paramkey); 
		Log.i("params", params.toString());
		if(isCmcc){
			Client.post_all("http://mobile1.eduhost.example/yerftinfobk/ashx/fmpd.ashx",mContext, params, handler);
		}
		else{
			Client.post_all("http://forum.eduhost.example/yerftinfobk/ashx/fmpd.ashx",mContext, params, handler);
		}
	}
	
	/**
	 *单个图片上传
	 * @param Photoguid
	 * @param photoPath 图片路径
	 * @param userid   唯一标识
	 * @param schid    学校id
	 * @param recvid   班级id
	 * @param recvname 班级名称
	 * @param Scenetype 客户端场景类型，区分出是图片接收还是视频截图，传家校场景类型
	 * @param sendtype 
	 * @param sendto 
	 * @param Areaid 
	 * @param isCmcc 移动 - 1 非移动 - 0
	 */
	public void uploadSinglePhoto(String Photoguid, String photoPath,String userid,String schid,String recvid,String recvname,String Scenetype,String sendtype,String sendto,String Areaid,boolean isCmcc){
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "C_PT_QZT_Photo_Scene_upload");
		params.addBodyParameter("Photoguid", Photoguid); 
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", recvid); 
		params.addBodyParameter("recvname",recvname);
		params.addBodyParameter("Scenetype",Scenetype); 
		params.addBodyParameter("sendtype", sendtype); 
		params.addBodyParameter("sendto", sendto); 
		params.addBodyParameter("Flag",  "2");
		params.addBodyParameter("Areaid",  Areaid); 
		if (photoPath != null && !"".equals(photoPath)) {
			File picture = new File(photoPath);
			params.addBodyParameter("file0", picture);
		}
		if (isCmcc) {
			//移动
			Client.post_file("http://mobile1.eduhost.example/yerapi/info/C_youer_Photo_Scene.ashx",mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://web.eduhost.example/yerapi/info/C_youer_Photo_Scene.ashx",mContext, params, rFileCallBack);
		}
	}
	
	
	/**
	 * 班级空间发表
	 * @param UserId
	 * @param SchId
	 * @param ClassId
	 * @param ClassName
	 * @param Content
	 * @param PicUrl
	 * @param bigpic
	 * @param Areaid
	 * @param soundPath
	 * @param videoPath
	 * @param videoImagePath
	 * @param isCmcc
	 */
	
	public void bjkjPost(String UserId,String SchId ,String ClassId, String ClassName, String Content,
			String PicUrl, String bigpic, String Areaid, String soundPath,
			String videoPath,String videoImagePath,boolean isCmcc) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "C_PT_QZT_ThemDt_bjdt_Stu_FB");
		params.addBodyParameter("userid", desEncode(UserId));
		params.addBodyParameter("schid", SchId);
		params.addBodyParameter("recvid", ClassId);
		params.addBodyParameter("recvname", ClassName);
		params.addBodyParameter("content", Content);
		params.addBodyParameter("imglist", PicUrl);
		params.addBodyParameter("lshowimg", bigpic);
		params.addBodyParameter("areaid", Areaid);
		
		Log.i("paramss", "?method=C_PT_QZT_ThemDt_bjdt_Tea_FB&userid=" + desEncode(UserId) + "&schid=" + SchId  + "&recvid=" + ClassId 
				+ "&recvname=" + ClassName + "&content=" + Content + "&imglist=" + PicUrl 
				+ "&lshowimg=" + bigpic + "&areaid=" + Areaid);
		
		
		// 音频
		if (soundPath != null && soundPath.length() > 0) {
			File soundFile = new File(soundPath);
			params.addBodyParameter("soundfile", soundFile);
		}
		// 视频
		if (videoPath != null && videoPath.length() > 0) {
			File videoFile = new File(videoPath);
			params.addBodyParameter("videofile", videoFile);
		}
		if (videoImagePath != null && videoImagePath.length() > 0) {
			File videoIamgeFile = new File(videoImagePath);
			params.addBodyParameter("videoImage", videoIamgeFile);
		}
		Log.i("iscmcc", isCmcc + "");
		if (isCmcc) {
			//移动
			Client.post_file("http://mobile1.eduhost.example/yerapi/info/B_youerztdt.ashx",mContext, params, rFileCallBack);
		} else {	
			Client.post_file("http://web.eduhost.example/yerapi/info/B_youerztdt.ashx",mContext, params, rFileCallBack);
		}

	}
	
	
	
	
	/**
	 *获得孩子个人相册列表
	 * @param userid
	 * @param areaid
	 * @param isCmcc
	 */
	public void getStudentPosts(String userid, String areaid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GetAlbumsListByJxtCode");
		params.put("userid", desEncode(userid)); 
		params.put("areaid", areaid);
		
		if (isCmcc) {
			//移动
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		}
	}
	
	/**
	 *获得所有相册列表
	 * @param userid
	 * @param areaid
	 * @param isCmcc
	 */
	public void getAllAblums(String userid, String areaid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GetAlbumsByJxtCode");
		params.put("userid", desEncode(userid)); 
		params.put("areaid", areaid);
		
		if (isCmcc) {
			//移动
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		}
	}
	
	/**
	 *获得相册模板
	 * @param Scenetype
	 * @param Areaid
	 * @param isCmcc
	 */
	public void getModels(String Scenetype, String Areaid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_GetAlbumsMBByScenetype");
		params.put("Scenetype", Scenetype); 
		params.put("Areaid", Areaid);
		if (isCmcc) {
			//移动
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		}
	}
	
	/**
	 *发布相册
	 * @param userid
	 * @param schid
	 * @param recvid
	 * @param recvname
	 * @param xmlcontent 发布内容
	 * @param scenetype  场景区分
	 * @param areaid
	 * @param stuname  家长昵称
	 * @param classname 班级名称
	 * @param schname  学校名称
	 * @param isCmcc
	 */
	public void sendAblumToService(String userid, String schid, String recvid, String recvname, String xmlcontent,
			String scenetype, String areaid, String stuname, String classname, String schname, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_MakeAlbums");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("recvname", recvname);
		params.put("xmlcontent", xmlcontent);
		params.put("scenetype", scenetype);
		params.put("areaid", areaid);
		params.put("stuname", stuname);
		params.put("classname", classname);
		params.put("schname", schname);
 
		if (isCmcc) {
			//移动
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		}
	}
	
	/**
	 *修改相册
	 * @param msgid
	 * @param userid
	 * @param schid
	 * @param recvid
	 * @param recvname
	 * @param xmlcontent
	 * @param scenetype
	 * @param areaid
	 * @param stuname
	 * @param classname
	 * @param schname
	 * @param isCmcc
	 */
	public void alterAblumToService(String msgid, String userid, String schid, String recvid, String recvname, String xmlcontent,
			String scenetype, String areaid, String stuname, String classname, String schname, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_UpdateAlbums");
		params.put("msgid", msgid);
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("recvname", recvname);
		params.put("xmlcontent", xmlcontent);
		params.put("scenetype", scenetype);
		params.put("areaid", areaid);
		params.put("stuname", stuname);
		params.put("classname", classname);
		params.put("schname", schname);
 
		if (isCmcc) {
			//移动
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		}
	}
	
	/**
	 *获得场景图片列表
	 * @param PageSize
	 * @param CurrentPage
	 * @param schid
	 * @param recvid
	 * @param userid
	 * @param scenetype
	 * @param jxtcode
	 * @param areaid
	 * @param isCmcc
	 */
	public void getScenePhoto(String PageSize, String CurrentPage, String schid, String recvid, String userid,
			String scenetype, String jxtcode, String areaid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_GetPhotoByjxt");
		
		params.put("PageSize", PageSize);
		params.put("CurrentPage", CurrentPage);
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("userid", desEncode(userid));
		params.put("scenetype", scenetype);
		params.put("jxtcode", jxtcode); 
		params.put("areaid", areaid);

		if (isCmcc) {
			//移动
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Albums.ashx",mContext, params, handler);
		}
	}
	
	
	
	/**
	 *获取活动
	 * @param areaid
	 * @param mobile //电话
	 * @param studentid// 手机登入状态时，传-1
	 * @param userpwd //手机登入状态时，传-1,便于调动系统自动登入
	 * @param isCmcc  移动- 1 非移动
	 */
	public void getNewHuodong(String areaid,String mobile,String studentid,String userpwd,boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "familymob_login");
		params.put("areaid",  desEncode(areaid));
		params.put("token", "123456"); //app 的签名认证
		params.put("mobile",  desEncode(mobile));
		params.put("studentid",  desEncode(studentid));
		params.put("userpwd",  desEncode(userpwd));
		if(isCmcc){
			Client.post_all("http://mobile.eduhost.example/famapi/familymobile.ashx",mContext, params, handler);
		}
		else{
			Client.post_all("http://family.eduhost.example/famapi/familymobile.ashx",mContext, params, handler);
		}
	}
	//相册订单
	
	/**
	 * 订单预览
	 * @param userid
	 * @param ordnum   订单编号  订单预览时传 “-1” 下单时传本次要下单的id
	 * @param areaid
	 * @param isCmcc
	 */
	public void getPreViewInfo(String userid, String ordnum, String areaid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GetAListByStu");
		params.put("userid", desEncode(userid));
		params.put("ordnum", ordnum);
		params.put("areaid", areaid);

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 创建订单
	 * @param userid
	 * @param areaid
	 * @param Lxrname
	 * @param Lxrsex
	 * @param Lxrarea
	 * @param Lxraddress
	 * @param Lxrmobile
	 * @param Lxremail
	 * @param Ordercount
	 * @param Price
	 * @param Dispatchbak
	 * @param Payment
	 * @param Needfp
	 * @param Albumsgid
	 * @param Hctype 填传 6 就行
	 * @param ordsource  填传 2
	 * @param isCmcc
	 */
	public void createOrder(String userid, String areaid, String Lxrname, String  Lxrsex,  String  Lxrarea, 
			String  Lxraddress, String  Lxrmobile, String  Lxremail, String  Ordercount, String  Price, 
			String  Dispatchbak, String  Payment, String  Needfp, String  Albumsgid, String  Hctype, 
			String ordsource, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GenOrder");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("Lxrname", Lxrname);
		params.put("Lxrsex", Lxrsex);
		params.put("Lxrarea", Lxrarea);
		params.put("Lxraddress", Lxraddress);
		params.put("Lxrmobile", Lxrmobile);
		params.put("Lxremail", Lxremail);
		params.put("Ordercount", Ordercount);
		params.put("Price", Price);
		params.put("Dispatchbak", Dispatchbak);
		params.put("Payment", Payment);
		params.put("Needfp",Needfp);
		params.put("Albumsgid", Albumsgid);
		params.put("Hctype", Hctype);
		params.put("ordsource", ordsource);

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 请求地区列表
	 * @param Wareaid
	 * @param isCmcc
	 */
	public void getArea(String Wareaid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GetWholeArea");
		params.put("Wareaid", Wareaid);

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 修改订单
	 * @param userid
	 * @param areaid
	 * @param ordernum
	 * @param Lxrname
	 * @param Lxrsex
	 * @param Lxrarea
	 * @param Lxraddress
	 * @param Lxrmobile
	 * @param Lxremail
	 * @param Ordercount
	 * @param Price
	 * @param Dispatchbak
	 * @param Payment
	 * @param Needfp
	 * @param Albumsgid
	 * @param Hctype
	 * @param ordsource
	 * @param isCmcc
	 */
	public void editOrder(String userid, String areaid, String ordernum, String Lxrname, String Lxrsex, String Lxrarea,
			String Lxraddress, String Lxrmobile, String Lxremail, String Ordercount, String Price, String Dispatchbak,
			String Payment, String Needfp, String Albumsgid, String Hctype, String ordsource, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_UpdateOrder");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("ordernum", ordernum);
		params.put("Lxrname", Lxrname);
		params.put("Lxrsex", Lxrsex);
		params.put("Lxrarea", Lxrarea);
		params.put("Lxraddress", Lxraddress);
		params.put("Lxrmobile", Lxrmobile);
		params.put("Lxremail", Lxremail);
		params.put("Ordercount", Ordercount);
		params.put("Price", Price);
		params.put("Dispatchbak", Dispatchbak);
		params.put("Payment", Payment);
		params.put("Needfp",Needfp);
		params.put("Albumsgid", Albumsgid);
		params.put("Hctype", Hctype);
		params.put("ordsource", ordsource);

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 取消订单
	 * @param ordernum
	 * @param mtype  0 健康 1 一般订单
	 * @param areaid
	 * @param isCmcc
	 */
	public void cancelOrder(String ordernum, String mtype, String areaid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_CanDelOrder");
		params.put("ordernum", ordernum);
		params.put("mtype", mtype);
		params.put("areaid", areaid);

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 获取订单列表
	 * @param areaid
	 * @param userid
	 * @param isCmcc
	 */
	public void getOrderList(String areaid, String userid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_SelOrderList");
		params.put("areaid", areaid);
		params.put("userid", desEncode(userid));

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * H5 添加或修改自己寄来的照片
	 * @param hctype  0 单人照片类型  1 亲子照片样式
	 * @param isCmcc
	 */
	public void getRealPic(String hctype, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_SelComPic");
		params.put("hctype", hctype);

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 得到相册 业务的价格
	 * @param isCmcc
	 */
	public void getPrice(boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_SelPrice");

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 混合H5版订单预览
	 * @param userid
	 * @param ordnum
	 * @param dtype
	 * @param areaid
	 * @param isCmcc
	 */
	public void H5OrderPictures(String userid, String ordnum, String dtype, String areaid, boolean isCmcc){
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_QZT_GetAListByH5");
		params.put("userid", desEncode(userid));
		params.put("ordnum", ordnum);
		params.put("dtype", dtype);
		params.put("areaid", areaid);

		if (isCmcc) {
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/C_youer_Aorder.ashx", mContext, params, handler);
		}
	}
	
	/**
	 * 是否获取定位权限
	 * @param areaid
	 * @param userid
	 * @param isCMCC
	 */
	public void isGetLocation(String areaid, String userid, boolean isCMCC){
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_address_userrant");
		params.put("Areaid", areaid);
		params.put("Username", desEncode(userid));
		params.put("Rant", "1");
		
		if(isCMCC){
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/MobileLogin.ashx",mContext, params, handler);
		}
		else{
			Client.post_all("http://web.eduhost.example/yerapi/info/MobileLogin.ashx",mContext, params, handler);
		}
	}
}
