package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

@SuppressLint("NewApi")
public class Api {

	public Context mContext;
	public RequestCallBack rFileCallBack;

	// AjaxCallBack
	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String json) {
			mCallBack.onSuccess(json);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			String error = t.getMessage();
			mCallBack.onFailure(error);
		}
	};

	public void add_pinlun(String userid, String msgid, String content,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Bjdt_REP");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("content", content);
		params.put("ip", "123");
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/A_youerztdt.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/A_youerztdt.ashx",
					mContext, params, handler);
		}
	}

	public void delete_pinlun(String userid, String msgid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_THEME_DYN");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/A_youerztdt.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/A_youerztdt.ashx",
					mContext, params, handler);
		}
	}

	/**
	 * 发布班级动态
	 */
	public void sendClassDynList(String username, String schid, String classid,
			String classname, String content, ArrayList<String> photoList,
			boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_CLASS_DYN");
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("token", "YOUR_API_TOKEN");
		params.addBodyParameter("guid", "");
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", classid);
		params.addBodyParameter("recvname", classname);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "");

		for (int i = 0; i < photoList.size(); i++) {
			if (!(photoList.get(i) == null) && photoList.get(i).length() > 0) {
				File picture = new File(photoList.get(i));
				try {
					params.addBodyParameter("file" + i, picture); // 图片参数
				} catch (Exception e) {

				}
			}
		}

		if (isCMCC) {
			Client.post_file("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, rFileCallBack);
		}
	}

	/**
	 * 获取教师接口
	 */
	public void getTeacherList(String username, String teacherId, String flag, String classid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_TEACHER_MIEN_get");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("tecid", teacherId);
		params.put("flag", flag);
		params.put("classid", classid);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 学生家庭分享接口
	 */
	public void getStudentList(String username, String stuid, String flag,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SC_USER_INFO");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("stuid", stuid);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 获取学生相册
	 */
	public void getPhotoList(String username, String guid, String flag,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_CLASS_ALBUM_LIST");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("guid", guid);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 编辑家长接口
	 */
	public void editUserInfo(String username, String content, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_USER_INFO_REMARK");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("remark", content);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 编辑家长头像接口
	 */
	public void editUserShowing(String username, String imagePath,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_USER_SHOWIMG");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		File picture = new File(imagePath);
		try {
			params.put("file", picture);
		} catch (FileNotFoundException e) {

		}
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 家长头像接口
	 */
	public void getUserShowing(String username, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_USER_USERIMG");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 学生个人动态接口
	 */
	public void getPersonDynamic(String userid, String schid, String recvid,
			String areaid, int CurrentPage, int PageSize, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_QZT_PersonalCenter_BYJxtcode_Stu");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", "0");
		params.put("areaid", areaid);
		params.put("CurrentPage", String.valueOf(CurrentPage));
		params.put("PageSize", String.valueOf(PageSize));
		Log.i("params", params.toString());
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/B_youerztdt.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/B_youerztdt.ashx",
					mContext, params, handler);
		}
	}

	/**
	 * 健康档案接口
	 */
	public void getJKDNList(String stuid, String userid, int CurrentPage,
			int PageSize, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_JKDA_BYSTUD");
		params.put("token", "YOUR_API_TOKEN");
		params.put("stuid", stuid);
		params.put("userid", desEncode(userid));
		params.put("CurrentPage", String.valueOf(CurrentPage));
		params.put("PageSize", String.valueOf(PageSize));
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/youerbk.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/youerbk.ashx", mContext,
					params, handler);
		}
	}

	/**
	 * 评论接口
	 */
	public void reply(String username, String msgid, String content,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_QZT_THEME_DYN_REP");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("msgid", msgid);
		params.put("content", content);
		params.put("ip", "");
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/youerdyn.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/youerdyn.ashx", mContext,
					params, handler);
		}
	}

	/**
	 * 园内动态接口
	 */
	public void getPeopleDT(String username, String guid, String pageSize,
			String currentPage, String flag, boolean isCMCC) { // 0是个人 1是园内
		AjaxParams params = new AjaxParams();
		params.put("method", "T_THEME_DYN_BYGUID");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("guid", guid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/youerdyn.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/youerdyn.ashx", mContext,
					params, handler);
		}
	}

	/**
	 * 园内动态列表，不包含班级活动
	 */
	public void getShoolNews(String username, String guid, String pageSize,
			String currentPage, String flag, boolean isCMCC) { // 0是个人 1是园内
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LIST");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("guid", guid);
		params.put("title", "");
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 获取版本接口
	 */
	public void getVersionInfo(String username, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_VERSION");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("type", "1");
		params.put("versionnum", "");
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/youerbk.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/youerbk.ashx", mContext,
					params, handler);
		}
	}

	public HttpHandler<File> downLoadAPK(String downLoadUrl, String filePath) {
		HttpHandler<File> handler = Client.download(mContext, downLoadUrl,
				filePath, fileHandler);
		return handler;
	}

	/**
	 * 获取其他应用详情
	 */
	public void getOtherDetail(String username, String appID, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_HTTPURL");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("flag", "1");
		params.put("AppID", appID);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 获取其他应用APK包
	 */
	public void getOtherAPK(String username, String flag, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_APK");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/classwebinfo/classwebinfo.aspx",
					mContext, params, handler);
		}
	}

	/**
	 * 食谱列表
	 */
	public void getFoodList(String username, String guid, String schid,
			String classid, String pageSize, String currentPage, String flag,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_WEEK_FOODLIST");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("flag", flag);
		params.put("guid", guid);
		params.put("classid", classid);
		params.put("schid", schid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/youerbk.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/youerbk.ashx", mContext,
					params, handler);
		}
	}

	/**
	 * 健康日历列表
	 */
	public void getJKDAList(String username, String stuid, String pageSize,
			String currentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_JKDA_BYSTUD");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("stuid", stuid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/youerbk.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/youerbk.ashx", mContext,
					params, handler);
		}
	}

	/**
	 * 发布健康日历
	 */
	public void sendJKDA(String username, String classid, String jltime,
			String height, String weight, String temperature, String lefteye,
			String righteye, String isasitia, String iscold, String isallergy,
			String note, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_JKDA_INFOBK");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("flag", "0");
		params.put("stuid", username);
		params.put("jltime", jltime);// 测量时间
		params.put("height", height);// 身高
		params.put("weight", weight);// 体重
		params.put("temperature", temperature);// 体温
		params.put("isasitia", isasitia);// 是否哮喘
		params.put("iscold", iscold);// 是否感冒
		params.put("isallergy", isallergy);// 是否过敏
		params.put("note", note);// 备注
		params.put("sendtype", "2");
		params.put("lefteye", lefteye);// 左视力
		params.put("righteye", righteye);// 右视力
		params.put("guid", "");
		params.put("classid", classid);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/youerbk.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/youerbk.ashx", mContext,
					params, handler);
		}
	}

	/**
	 * 获取成长日志列表
	 */
	public void getCZRZList(String username, String stuid, String classid,
			String schid, String pageSize, String currentPage, String flag,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_CZLOG_INFBK");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("stuid", stuid);
		params.put("classid", classid);
		params.put("schid", schid);
		params.put("guid", "");
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/youerbk.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/youerbk.ashx", mContext,
					params, handler);
		}
	}

	/**
	 * 获取成长日志列表
	 */
	public void getCZRZList1(String username, String schid, String recvid,
			String flag, int pageSize, int currentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_GrowthLog_LIST");
		params.put("userid", desEncode(username));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", flag);
		params.put("PageSize", String.valueOf(pageSize));
		params.put("CurrentPage", String.valueOf(currentPage));
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/A_youerGrowthlog.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/A_youerGrowthlog.ashx",
					mContext, params, handler);
		}
	}

	/**
	 * 删除成长日志
	 */
	public void deleteCZRZ(String username, String msgid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_Growth_log");
		params.put("userid", desEncode(username));
		params.put("msgid", msgid);
		if (isCMCC) {
			Client.post_all("http://mobile-edu.example/yerapi/info/A_youerGrowthlog.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://web-edu.example/yerapi/info/A_youerGrowthlog.ashx",
					mContext, params, handler);
		}
	}

	/**
	 * 发布成长日志
	 */
	public void sendCZRZList(String username, String classid,
			String sendtoname, String contents, ArrayList<String> sendPhotoList,
			boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_CZLOG_INFOBK");
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("token", "YOUR_API_TOKEN");
		params.addBodyParameter("ip", "");
		params.addBodyParameter("contents", contents);
		for (int i = 0; i < sendPhotoList.size(); i++) {
			File picture = new File(sendPhotoList.get(i));
			params.addBodyParameter("file" + i, picture); // 图片参数
		}
		params.addBodyParameter("sendto", username);
		params.addBodyParameter("sendtype", "0");
		params.addBodyParameter("classid", classid);
		params.addBodyParameter("sendtoname", sendtoname);

		if (isCMCC) {
			Client.post_file("http://mobile-edu.example/yerapi/info/youerbk.ashx",
					mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://web-edu.example/yerapi/info/youerbk.ashx",
					mContext, params, rFileCallBack);
		}
	}

	/**
	 * 发布成长日志new
	 */
	public void sendCZRZList1(String username, String themname,
			String begindate, String enddate, ArrayList<String> sendPhotoList,
			String schid, String recvid, String recvname, String content,
			String videoPath, boolean isCMCC) {

		System.out.println("----------isCMCC" + isCMCC);
		RequestParams params = new RequestParams();

		params.addBodyParameter("method", "A_PT_QZT_GrowthLog_FB");
		params.addBodyParameter("themName", themname);
		params.addBodyParameter("begindate", begindate);
		params.addBodyParameter("enddate", enddate);
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", recvid);
		params.addBodyParameter("recvname", recvname);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "123");

		for (int i = 0; i < sendPhotoList.size(); i++) {
			File picture = new File(sendPhotoList.get(i));
			System.out.println("debug----picture----->" + picture);
			params.addBodyParameter("file" + i, picture); // 图片参数
		}

		if (videoPath != null && videoPath.length() > 0) {
			File video = new File(videoPath);
			params.addBodyParameter("videofile", video);
		}

		if (isCMCC) {
			Client.post_file("http://mobile-edu.example/yerapi/info/A_youerGrowthlog.ashx",
					mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://web-edu.example/yerapi/info/A_youerGrowthlog.ashx",
					mContext, params, rFileCallBack);
		}
	}
}
