package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class Api {
	//=========================================================================
	//全局变量
	//=========================================================================
	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String response) {
			Api.this.mCallBack.onSuccess(response);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			Api.this.mCallBack.onFailure(t.getMessage());
		}
	};
	public Context mContext;
	public RequestCallBack rFileCallBack;
	
	
	
	
	
	/**
	 * 获取我的图片列表
	 * 
	 * @param userid
	 *            用户id，发送前经desEncode加密
	 * @param recvid
	 *            接收者id
	 * @param schid
	 *            学校id
	 * @param areaid
	 *            区域id，没有的可以不用传
	 * @param date
	 *            日期
	 * @param isCMCC
	 *            是否是新地址
	 */
	public void getMyPhotoList_zzhb_zhw(String userid, String recvid,
			String schid, String areaid, String date, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_images_List_today");
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", "0");
		params.put("userid", desEncode(userid));
		params.put("date", date);
		params.put("areaid", areaid);
		if (isCMCC) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youer_Albums_New.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youer_Albums_New.ashx", mContext,
					params, handler);
		}
	}
	
	
	
	
	
	/**
	 * 第一次发送画报时,用于统计当前用户发送的频率的接口
	 * 
	 * @param userid
	 *            用户id，发送前经desEncode加密
	 * @param schid
	 *            学校id
	 * @param areaid
	 *            区域id，没有的可以不用传
	 * @param recvid
	 *            接收者id
	 * @param isCMCC
	 *            是否是新地址
	 */
	public void sendFirstWDHB(String userid, String schid, String areaid,
			String recvid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_QZT_NewModules_LoginRecord_FB");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("areaid", areaid);
		params.put("ModulesType", "HB");
		params.put("recvid", recvid);
		if (isCMCC) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youer_Albums.ashx", mContext,
					params, handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youer_Albums.ashx", mContext,
					params, handler);
		}
	}
	
	
	/**
	 * 我的画报上传新版本（主题id固定为10）
	 * 
	 * @param msgid 消息id
	 * @param userid 用户id
	 * @param schid 学校id
	 * @param recvid 接收者id
	 * @param recvname 接收者名字
	 * @param descriptioncontent 内容描述
	 * @param studentimglist 上传老师的图片id
	 * @param lsstudentimg 上传小朋友的图片id
	 * @param height 身高
	 * @param weight 体重
	 * @param lefteye 左眼
	 * @param righteye 右眼
	 * @param weatherimg 天气的图片名字
	 * @param temperature 温度
	 * @param weathercontent 天气情况
	 * @param date 消息提交时间
	 * @param areaid 区域id
	 * @param isCMCC
	 *            是否是新地址
	 */
	public void creatWDHB_zhw(String msgid, String userid, String schid,
			String recvid, String recvname, String descriptioncontent,
			String studentimglist, String lsstudentimg, String height,
			String weight, String lefteye, String righteye, String weatherimg,
			String temperature, String weathercontent, String date,
			String areaid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_New_Albums_Edit");
		params.put("msgid", msgid);
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("recvname", recvname);
		params.put("themid", "10");
		params.put("descriptioncontent", descriptioncontent);
		params.put("studentimglist", studentimglist);
		params.put("lsstudentimg", lsstudentimg);
		params.put("height", height);
		params.put("weight", weight);
		params.put("lefteye", lefteye);
		params.put("righteye", righteye);
		params.put("weatherimg", weatherimg);
		params.put("temperature", temperature);
		params.put("weathercontent", weathercontent);
		params.put("date", date);
		params.put("areaid", areaid);
		if (isCMCC) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youer_Albums_New.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youer_Albums_New.ashx", mContext,
					params, handler);
		}
	}
	
	
	
	
	
	/**
	 * 获取我的图片列表
	 * 
	 * @param userid
	 *            用户id，发送前经desEncode加密
	 * @param recvid
	 *            接收者id
	 * @param schid
	 *            学校id
	 * @param areaid
	 *            区域id，没有的可以不用传
	 * @param date
	 *            日期
	 * @param isCMCC
	 *            是否是新地址
	 */
	public void getMyPhotoList_zhw(String userid, String recvid, String schid,
			String areaid, String date, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_images_List_today");
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", "0");
		params.put("userid", desEncode(userid));
		params.put("date", date);
		params.put("areaid", areaid);
		if (isCMCC) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youer_Albums_New.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youer_Albums_New.ashx", mContext,
					params, handler);
		}
	}
	
	
	
	/**
	 * 画报列表接口
	 * 
	 * @param userid
	 *            用户id
	 * @param recvid
	 *            接收者id
	 * @param schid
	 *            学校id
	 * @param areaid
	 *            区域id 没有的话不用传
	 * @param isCMCC
	 *            是否为新的服务器
	 * @param msgid
	 *            消息id
	 */
	public void getClassPhotoList_zhw(String userid, String recvid,
			String schid, String areaid, boolean isCMCC, String msgid) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_Albums_List_Bymsgid");
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("areaid", areaid);
		if (isCMCC) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youer_Albums_New.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youer_Albums_New.ashx", mContext,
					params, handler);
		}
	}
	
	
	/**
	 * 个人作品集
	 * 
	 * @param userid
	 * @param schid
	 * @param recvid
	 * @param recvname
	 * @param areaid
	 * @param list_image
	 *            要上传的图片路径
	 * @param isCMCC
	 */
	public void faSongGeRenZuoPinJi(String userid, String schid,
			String recvid, String recvname,  String areaid,ArrayList<String> list_image,
			boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "B_PT_QZT_BabyShow_FB_HB");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("themName", "画报生成");
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", recvid);
		params.addBodyParameter("recvname", recvname);
		params.addBodyParameter("content", "画报生成");
		params.addBodyParameter("ip", "123");
		params.addBodyParameter("areaid", areaid);
		for (int i = 0; i < list_image.size(); i++) {
			File picture = new File(list_image.get(i));
			params.addBodyParameter("file" + i, picture);
		}
		if (isCMCC) {
			Client.post_file("http://cmcc1.example/yerapi/info/B_youerbabyshow.ashx", mContext,
					params, rFileCallBack);
		} else {
			Client.post_file("http://main.example/yerapi/info/B_youerbabyshow.ashx", mContext,
					params, rFileCallBack);
		}
	}
	
	
	
	/**
	 * 班级空间
	 * 
	 * @param userid
	 * @param schid
	 * @param recvid
	 * @param recvname
	 * @param areaid
	 * @param list_image
	 *            要上传的图片路径
	 * @param isCMCC
	 */
	public void faSongBanJiKongJian(String userid, String schid,
			String recvid, String recvname,String areaid,ArrayList<String> list_image,
			boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "B_PT_QZT_ThemDt_bjdt_FB_HB");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", recvid);
		params.addBodyParameter("recvname", recvname);
		params.addBodyParameter("content", "画报生成");
		params.addBodyParameter("ip", "123");
		params.addBodyParameter("areaid", areaid);
		for (int i = 0; i < list_image.size(); i++) {
			File picture = new File(list_image.get(i));
			params.addBodyParameter("file" + i, picture);
		}
		Log.e("huabao", "http://main.example/yerapi/info/B_youerztdt.ashx?"
				+ "method=B_PT_QZT_ThemDt_bjdt_FB_HB" + "&userid="
				+ desEncode(userid) + "&schid=" + schid + "&recvid=" + recvid
				+ "&recvname=" + recvname + "&content=画报生成" + "&ip=123"
				+ "&areaid=" + areaid + "&file=" );
		if (isCMCC) {
			Client.post_file("http://cmcc1.example/yerapi/info/B_youerztdt.ashx", mContext,
					params, rFileCallBack);
		} else {
			Client.post_file("http://main.example/yerapi/info/B_youerztdt.ashx", mContext,
					params, rFileCallBack);
		}
	}
	
	
	/**
	 * 主题列表
	 * @param classid
	 * @param schid
	 * @param pageno
	 * @param pagesize
	 * @param type
	 * @param areaid
	 * @param userid
	 * @param isCMCC
	 */
	public void mainTheme(String classid, String schid,String pageno,String pagesize,
			String type,String areaid,String userid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("classid", classid);
		params.put("schid", schid);
		params.put("pageno", pageno);
		params.put("pagesize", pagesize);
		params.put("type", type);
		params.put("areaid", areaid);
		params.put("userid", desEncode(userid));
		params.put("method", "B_Get_Theme_list");
		Log.i("lkj", params.toString());
		if(isCMCC){
			Client.post_all("http://cmcc1.example/yerapi/info/B_youerTheme.ashx", mContext, params, handler);
		}else {
			Client.post_all("http://main.example/yerapi/info/B_youerTheme.ashx", mContext, params, handler);
		}
	}
	
	
	/**
	 * 主题列表详情
	 * @param userid
	 * @param areaid
	 * @param themeid
	 * @param isCMCC
	 */
	public void mainThemeDetail(String userid, String areaid,String themeid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("userid", desEncode(userid));
		params.put("areaid ", areaid);
		params.put("themeid", themeid);
		params.put("method", "B_Get_Theme_Detail");
		Log.i("lkj22", params.toString());
		if(isCMCC){
			Client.post_all("http://cmcc1.example/yerapi/info/B_youerTheme.ashx", mContext, params, handler);
		}else {
			Client.post_all("http://main.example/yerapi/info/B_youerTheme.ashx", mContext, params, handler);
		}
	}
	
	
	/**
	 * 收藏
	 * @param userid
	 * @param areaid
	 * @param themeid
	 * @param type
	 * @param isCMCC
	 */
	public void collection(String userid, String areaid, String themeid,String type,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("userid", desEncode(userid));
		params.put("areaid ", areaid);
		params.put("themeid", themeid);
		params.put("type", type);
		params.put("method", "B_Shoucang_Theme");
		Log.i("lkj33", params.toString());
		if(isCMCC){
			Client.post_all("http://cmcc1.example/yerapi/info/B_youerTheme.ashx", mContext, params, handler);
		}else {
			Client.post_all("http://main.example/yerapi/info/B_youerTheme.ashx", mContext, params, handler);
		}
	}
	
	
	
	
	
	
	/**
	 * 主题页面的点赞
	 * 
	 * @param userid
	 *            用户ID
	 * @param areaid
	 * @param themeid
	 * @param type
	 *            1点赞，2取消赞
	 * @param isCMCC
	 */
	public void zan_theme(String userid, String areaid, String themeid,
			String type, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("themeid", themeid);
		params.put("type", type);
		params.put("method", "B_Parise_Theme");
		Log.i("yui", params.toString());
		if (isCMCC) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youerTheme.ashx", mContext, params,
					handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youerTheme.ashx", mContext, params,
					handler);
		}

	}
	
	
	
	
	/**
	 * 错误日志
	 * 
	 * @param appid
	 *            APP/小程序 id
	 * @param projectid
	 *            项目 id
	 * @param moduleid
	 *            模块 id
	 * @param remark
	 *            备注
	 * @param errorinfo
	 *            错误信息
	 * @param ISCMCC
	 *            是否新地址
	 */
	public void errorLog(String appid, String projectid, String moduleid,
			String remark, String errorinfo, boolean ISCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_Exception_Record");
		params.put("appid", appid);
		params.put("projectid", projectid);
		params.put("moduleid", moduleid);
		params.put("remark", remark);
		params.put("errorinfo", errorinfo);
		if (ISCMCC) {
			Client.post_all("http://cmcc.example:9067/yerapi/info/ExceptionRecord.ashx", mContext,
					params, handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/ExceptionRecord.ashx", mContext,
					params, handler);
		}
	}
	
	
	
	/**
	 * 图片压缩(先按尺寸采样，再质量压缩)
	 * 
	 * @param file
	 *            图片文件
	 * @return 质量压缩后图片是否仍大于40KB，出错时为false
	 */
	public boolean compressImage(File file) {
		boolean res = false;
		String filePath = file.getPath();

		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片尺寸，把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(filePath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 目标分辨率800*480
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比，通过inSampleSize进行缩放，其值表明缩放的倍数
		int be = 1;
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(filePath, newOpts);

		try {
			res = compressImage2(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 质量压缩，每次降低10，直到不大于40KB或质量降到0
	 * 
	 * @return 压缩后是否仍大于40KB
	 */
	public boolean compressImage2(Bitmap image) throws Exception {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

			int options = 100;
			int datasize = baos.toByteArray().length / 1024;

			while (datasize > 40 && options > 0) { // 循环判断如果压缩后图片是否大于40kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				options -= 10;// 每次都减少10
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				datasize = baos.toByteArray().length / 1024;
			}

			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
			BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

			return datasize > 40;
		} catch (Exception e) {
			throw e;

		}
	}
	
	
	
	
	/**
	 * 首页首要模块
	 * @param userid
	 * @param schid
	 * @param areaid
	 */
	public void mainModel(String userid,String schid,String areaid) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_Get_MainModule");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("flag", "0");
		params.put("areaid", areaid);
		Client.post_all("http://main.example/yerapi/info/B_Maininterface.ashx",mContext, params,
				handler);
	}
	
	
	
	/**
	 * 首页快捷模块
	 * @param userid
	 * @param schid
	 * @param areaid
	 */
	public void quickModel(String userid,String schid,String areaid) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_Get_FastModule");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("flag", "0");
		params.put("areaid", areaid);
		Client.post_all("http://main.example/yerapi/info/B_Maininterface.ashx",mContext, params,
				handler);
	}
	
	
	/**
	 * 轮播图
	 * @param userid
	 * @param schid
	 * @param areaid
	 */
	public void banner(String userid,String schid,String areaid) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_Get_Theme_list");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("type", "1");
		params.put("areaid", areaid);
		Client.post_all("http://main.example/yerapi/info/B_youerTheme.ashx",mContext, params,
				handler);
	}
	
	
	
	/**
	 * 我的——浏览记录
	 * @param userid
	 * @param areaid
	 * @param msgid
	 * @param ISCMCC
	 */
	public void scanner(String userid,String areaid,String msgid,boolean ISCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_Get_LiulanList");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("msgid", msgid);
		if (ISCMCC) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youerztdt.ashx",mContext, params,
					handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youerztdt.ashx",mContext, params,
					handler);
		}
		
	}
	
	
	
	
	/**
	 * 根据账号密码和文章id获取文章标题id
	 * @param UserName 账号
	 * @param Userpwd 密码
	 * @param artid 文章id
	 * @param ISCMCC 是否是新地址
	 */
	public void zjwzTitleId(String UserName, String Userpwd,String artid,boolean ISCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwxart_detail");
		params.put("UserName", desEncode(UserName));
		params.put("Userpwd", desEncode(Userpwd));
		params.put("artsource", "wx");
		params.put("artid", artid);
		if (ISCMCC) {
			Client.post_all("http://cmcc.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://mainapi.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
			
		}
	}
	
	
	
	/**
	 * 获取常见问题列表
	 * @param isCMCC 是否是新地址
	 */
	public void getCommonQuestion(boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_problem_applist");
		params.put("Applycode", "b");
		if (isCMCC) {
			Client.post_all("http://cmcc.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://mainapi.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
			
		}
	}
	
	
	
	
	/**
	 * 双师帮评论数据
	 * 
	 * @param userid
	 *            用户id
	 * @param msgid
	 *            列表的id
	 */
	public void getDoubleReplayList(String userid, String msgid, String areaid,
			boolean ISCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GET_THEMEDYN_REPLIST");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("areaid", areaid);
		if (ISCMCC) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youerztdt.ashx",mContext, params,
					handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youerztdt.ashx",mContext, params,
					handler);
		}

	}
	
	/**
	 * 
	 * @param userid
	 *            用户id
	 * @param msgid
	 *            列表的id
	 * @param content
	 *            评论
	 */
	public void addPinlun(String userid, String msgid, String content,
			String areaid, boolean flag, String reptouserid, String reptorepmsgid) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_PT_QZT_THEME_Dt_REP");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("content", content);
		params.put("areaid", areaid);
		params.put("reptouserid", reptouserid);
		params.put("reptorepmsgid", reptorepmsgid);
		params.put("ip", "123");
		
		Log.i("params", params.toString());
		if (flag) {
			Client.post_all("http://cmcc1.example/yerapi/info/B_youerztdt.ashx",mContext, params,
					handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/B_youerztdt.ashx",mContext, params,
					handler);
		}
		
	}
	
	
	/**
	 * 获取新版班级空间列表
	 * 
	 * @param userid
	 * @param schid
	 * @param classid
	 * @param areaid
	 * @param pageSize
	 * @param currentPage
	 * @param flag
	 */
	public void getBJDTListNew(String userid, String schid, String classid,
			String areaid, String pageSize, String currentPage, boolean flag) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GET_THEMEDYN_BYClassId_Stu");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("flag", "0");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		
		Log.i("params", params.toString());
		if (flag) {
			Client.post_all("http://cmcc1.example/yerapi/info/C_youerztdt.ashx",mContext, params,
					handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/C_youerztdt.ashx",mContext, params,
					handler);
		}
		
	}
	
	/**
	 * 获取图片的场景列表
	 * 
	 * @param userid
	 *            用户ID
	 * @param schid
	 *            学校ID
	 * @param recvid
	 *            接受者ID
	 * @param flag
	 *            标志
	 * @param areaid
	 *            区域ID
	 * @param isCmcc
	 *            是否是老的服务器
	 */
	public void getMyPhoto(String userid, String schid, String recvid,
			String flag, String areaid, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GET_Photo_Scene_LIST");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", flag);
		params.put("areaid", areaid);
		Log.i("params", params.toString());
		if (isCmcc) {
			Client.post_all("http://cmcc1.example/yerapi/info/C_youer_Photo_Scene.ashx",mContext, params,
					handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/C_youer_Photo_Scene.ashx", mContext,params,
					handler);
		}
	}
	
	/**
	 * 获取具体场景下的图片
	 * 
	 * @param userid
	 * @param schid
	 * @param recvid
	 * @param scenetype
	 * @param flag
	 * @param areaid
	 * @param PageSize
	 * @param CurrentPage
	 */
	public void getMyPhotoSecond(String userid, String schid, String recvid,
			String scenetype, String flag, String areaid, String PageSize,
			String CurrentPage) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GET_Photo_Scene_LIST_BySceneType");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("scenetype", scenetype);
		params.put("flag", flag);
		params.put("areaid", areaid);
		params.put("PageSize", PageSize);
		params.put("CurrentPage", CurrentPage);
		
		Log.i("params", params.toString());
		Client.post_all("http://main.example/yerapi/info/C_youer_Photo_Scene.ashx", mContext,
				params, handler);
	}
	
	/**
	 * 获取宝贝成长中的图片信息
	 * 
	 * @param userid
	 * @param schid
	 * @param recvid
	 * @param scenetype
	 * @param Stujxtcode
	 *            学生编码
	 * @param areaid
	 * @param flag
	 * @param PageSize
	 * @param CurrentPage
	 * @param isCmcc
	 */
	public void getMyPhotoInformation(String userid, String schid,
			String recvid, String scenetype, String Stujxtcode, String areaid,
			String flag, String PageSize, String CurrentPage, boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("method", "C_T_GET_Photo_Detail_byStuid");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("scenetype", scenetype);
		params.put("Stujxtcode", Stujxtcode);
		params.put("areaid", areaid);
		params.put("flag", flag);
		params.put("PageSize", PageSize);
		params.put("CurrentPage", CurrentPage);
		Log.i("params", params.toString());
		if (isCmcc) {
			Client.post_all("http://cmcc1.example/yerapi/info/C_youer_Photo_Scene.ashx",mContext, params,
					handler);
		} else {
			Client.post_all("http://main.example/yerapi/info/C_youer_Photo_Scene.ashx", mContext,
					params, handler);
		}
	}
}
