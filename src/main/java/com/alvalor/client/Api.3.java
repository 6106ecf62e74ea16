package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class Api {

	// 请求结果统一转交给 mCallBack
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

	// 获取宝贝问题
	public void question(String areaid, String userid, String schid, String recvid, final int PageSize,
			final int CurrentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_Common_Problem_List");// A_T_GET_Common_Problem_List
		params.put("areaid", areaid);
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", "0");
		params.put("PageSize", String.valueOf(PageSize));
		params.put("CurrentPage", String.valueOf(CurrentPage));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerCommon.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerCommon.ashx", mContext, params, handler);
		}
	}

	// 个人作品
	public void personProduce(String schid, String recvid, String userid, final int PageSize, final int CurrentPage,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_BabyShow_LIST_ByJxtCode");// A_T_GET_BabyShow_LIST_ByJxtCode
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("userid", desEncode(userid));
		params.put("PageSize", String.valueOf(PageSize));
		params.put("CurrentPage", String.valueOf(CurrentPage));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
		}
	}

	// 获取个人中心的班级动态
	public void getPeopleDTList(String userid, String schid, String recvid, String areaid, String pageSize,
			final String currentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_QZT_PersonalCenter_BYJxtcode");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", "0");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	// 作品转成成长日志
	public void BBZPshareToCZRZ(String userid, String msgid, String recvid, String flag, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Bjdt_SHARE_ToGrowth_log");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("recvid", recvid);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	/**
	 * 作品转发成长日志
	 * 
	 * @param userid
	 * @param areaid
	 * @param recvid
	 * @param title
	 * @param content
	 * @param imagelist
	 * @param lshowimg
	 * @param sound
	 * @param video
	 * @param msgid
	 * @param flag
	 * @param isCMCC
	 */
	public void BBZPshareToCZRZNew(String userid, String areaid, String recvid, String title, String content,
			String imagelist, String lshowimg, String sound, String video, String msgid, String flag, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_QZT_Bjdt_SHARE_ToGrowth_log");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("recvid", recvid);
		params.put("title", title);
		params.put("content", content);
		params.put("imagelist", imagelist);
		params.put("lshowimg", lshowimg);
		params.put("sound", sound);
		params.put("video", video);
		params.put("msgid", msgid);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	// 班级动态转成作品
	public void shareToBBZP(String userid, String msgid, String recvid, String flag, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Bjdt_SHARE_ToBabyShow");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("recvid", recvid);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	/**
	 * 分享到作品
	 * 
	 * @param userid
	 * @param areaid
	 * @param recvid
	 * @param title
	 * @param content
	 * @param imagelist
	 * @param lshowimg
	 * @param sound
	 * @param video
	 * @param msgid
	 * @param flag
	 * @param isCMCC
	 */
	public void shareToBBZPNew(String userid, String areaid, String recvid, String title, String content,
			String imagelist, String lshowimg, String sound, String video, String msgid, String flag, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_QZT_Bjdt_SHARE_ToBabyShow");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("recvid", recvid);
		params.put("title", title);
		params.put("content", content);
		params.put("imagelist", imagelist);
		params.put("lshowimg", lshowimg);
		params.put("sound", sound);
		params.put("video", video);
		params.put("msgid", msgid);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	// 班级作品
	public void classProduce(String schid, String recvid, String userid, final int PageSize, final int CurrentPage,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_BabyShow_LIST_ByClassid");// A_T_GET_BabyShow_LIST_ByClassid
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("userid", desEncode(userid));
		params.put("PageSize", String.valueOf(PageSize));
		params.put("CurrentPage", String.valueOf(CurrentPage));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
		}
	}

	// 全校作品
	public void schoolProduce(String schid, String recvid, String userid, final int PageSize, final int CurrentPage,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_BabyShow_LIST_BySchid");// A_T_GET_BabyShow_LIST_BySchid
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("userid", desEncode(userid));
		params.put("PageSize", String.valueOf(PageSize));
		params.put("CurrentPage", String.valueOf(CurrentPage));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
		}
	}

	// 班级动态点赞
	public void addSupport(String msgid, String recvid, String userid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_ZanOrShare_Click");
		params.put("msgid", msgid);
		params.put("recvid", recvid);
		params.put("userid", desEncode(userid));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	// 班级动态取消点赞
	public void cancleSupport(String msgid, String recvid, String userid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_ZanOrShare_Cancel");
		params.put("msgid", msgid);
		params.put("recvid", recvid);
		params.put("userid", desEncode(userid));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	/**
	 * 作品删除
	 * 
	 * @param msgid
	 * @param userid
	 * @param isCMCC
	 */
	public void deleteZp(String msgid, String userid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_BabyShow");
		params.put("msgid", msgid);
		params.put("userid", desEncode(userid));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
		}
	}

	/**
	 * 个人中心动态删除
	 * 
	 * @param msgid
	 * @param userid
	 * @param isCMCC
	 */
	public void deletePersonCenter(String msgid, String userid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_THEME_DYN");
		params.put("msgid", msgid);
		params.put("userid", desEncode(userid));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		}
	}

	// 获取新闻标题列表
	public void getNewsTitleList(String username, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LIST");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("guid", "");
		params.put("title", "");
		params.put("flag", "0");
		if (isCMCC) {
			Client.post_all("http://edu-one.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}
	}

	// 提交图片
	public void submitPicture(String username, String clsid, String schid, String remark, String filename,
			String filepath, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_CLASS_ALBUM");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("guid", "");
		params.put("owner", clsid);
		params.put("schid", schid);
		params.put("showimg", "");
		params.put("remark", remark);
		params.put("filename", filename);
		File picture = new File(filepath);
		try {
			params.put("file", picture);
		} catch (FileNotFoundException e) {

		}
		if (isCMCC) {
			Client.post_all("http://edu-one.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}
	}

	// 获取动态密码
	public void getPW(String username, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famuser_checkcodeadd");
		params.put("mobile", desEncode(username));
		if (isCMCC) {
			Client.post_all("http://edu-main.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-api.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		}
	}

	// 获取动态密码
	public void getPW_New(String mobile, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_user_pwdget");
		params.put("mobile", desEncode(mobile));
		params.put("source", "yr");
		params.put("usertype", "C");
		if (isCMCC) {
			Client.post_all("http://edu-main.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	// 获取班级通知
	public void getNotice(String username, String studentid, String areaid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fam_notice");
		params.put("mobile", desEncode(username));
		params.put("studentid", studentid);
		params.put("areaid", areaid);
		if (isCMCC) {
			Client.post_all("http://edu-main.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-api.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		}
	}

	// 我要支付请求
	public void wantToPay(String username, String studentid, String areaid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fam_mobile_orderdg");
		params.put("mobile", desEncode(username));
		params.put("studentid", studentid);
		params.put("areaid", areaid);
		if (isCMCC) {
			Client.post_all("http://edu-main.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-api.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		}
	}

	// 获取缴费日志
	public void getPayTime(String username, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fam_mobile_ordersel");
		params.put("mobile", desEncode(username));
		if (isCMCC) {
			Client.post_all("http://edu-main.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-api.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		}
	}

	// 获取班级动态列表
	public void getClassDynList(String username, String guid, String flag, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SC_CLASS_DYN");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("guid", guid);
		params.put("flag", flag);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}
	}

	// 按班级分页获取班级动态列表
	public void getClassDynList1(String username, String Schid, String Recvid, final int PageSize,
			final int CurrentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_GET_THEMEDYN_BYClassId_Stu");
		params.put("userid", desEncode(username));
		params.put("schid", Schid);
		params.put("classid", Recvid);
		params.put("flag", "0");
		params.put("PageSize", String.valueOf(PageSize));
		params.put("CurrentPage", String.valueOf(CurrentPage));
		Log.i("params", params.toString());
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/B_youerztdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/B_youerztdt.ashx", mContext, params, handler);
		}
	}

	public void deleteBJDT1(String username, String msgid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_THEME_DYN");
		params.put("userid", desEncode(username));
		params.put("msgid", msgid);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		}
	}

	// 点赞
	public void zan(String username, String recvid, String msgid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_ZanOrShare_Click");
		params.put("userid", desEncode(username));
		params.put("recvid", recvid);
		params.put("msgid", msgid);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	public void cance_zan(String username, String recvid, String msgid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_ZanOrShare_Cancel");
		params.put("userid", desEncode(username));
		params.put("recvid", recvid);
		params.put("msgid", msgid);
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

	/**
	 * 班级课件主题列表
	 */
	public void bjkj_ztlb(String username, String classid, String schid, final int pagesize, final int pageno,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_THEME_List");
		params.put("userid", desEncode(username));
		params.put("classid", classid);
		params.put("type", "0");
		params.put("schid", schid);
		params.put("pagesize", String.valueOf(pagesize));
		params.put("pageno", String.valueOf(pageno));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		}
	}

	/**
	 * 按主题获取主题动态列表
	 */
	public void ztdt_clist(String username, String themeid, String guid, final int CurrentPage, final int PageSize,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(username));
		params.put("themeid", themeid);
		params.put("guid", guid);
		params.put("flag", "0");
		params.put("CurrentPage", String.valueOf(CurrentPage));
		params.put("PageSize", String.valueOf(PageSize));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		}
	}

	/**
	 * 发布主题获取主题列表
	 */
	public void pubish_zt(String username, String classid, String schid, final int pagesize, final int pageno,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_THEME_List");
		params.put("userid", desEncode(username));
		params.put("classid", classid);
		params.put("type", "0");
		params.put("schid", schid);
		params.put("pagesize", String.valueOf(pagesize));
		params.put("pageno", String.valueOf(pageno));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		}
	}

	/**
	 * 获取评论列表
	 */
	public void bjkj_pinlun(String userid, String guid, final int PageSize, final int CurrentPage, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_bjdt_replist");
		params.put("userid", desEncode(userid));
		params.put("guid", guid);
		params.put("PageSize", String.valueOf(PageSize));
		params.put("CurrentPage", String.valueOf(CurrentPage));
		if (isCMCC) {
			Client.post_all("http://edu-one.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		}
	}

}
