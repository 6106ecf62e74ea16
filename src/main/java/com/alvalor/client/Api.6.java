package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class Api {

	public Context mContext;
	public RequestCallBack rFileCallBack;

	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String strReturn) {
			mCallBack.onSuccess(strReturn);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mCallBack.onFailure(t.getMessage());
		}
	};

	/**
	 * 获取班级空间的动态列表
	 * 
	 * @param stuid
	 *            用户id，发送前加密
	 * @param themeid
	 *            主题ID
	 * @param about
	 *            guid
	 * @param type
	 *            flag
	 */
	public void getClassDynList(String stuid, String themeid, String about,
			String type, String pageSize, String pageIndex, boolean isCMCC) {

		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(stuid));
		params.put("token", "YOUR_API_TOKEN");
		params.put("themeid", themeid);
		params.put("guid", about);
		params.put("flag", type);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", pageIndex);
		if (isCMCC) {
			Client.post_all("http://cmcc.api.example/yerapi/info/youerdyn.ashx", mContext, params,
					handler);
		} else {
			Client.post_all("http://www.api.example/yerapi/info/youerdyn.ashx", mContext, params,
					handler);
		}
	}

	/**
	 * 发送班级空间动态
	 * 
	 * @param userid
	 * @param theme_id
	 * @param school_id
	 * @param class_id
	 * @param class_name
	 * @param detail_content
	 * @param photo_url
	 *            拍照的图片地址
	 */
	public void sendClassDynList(String userid, String theme_id, String school_id,
			String class_id, String class_name, String detail_content,
			ArrayList<String> photo_url, boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_QZT_THEME_DYN");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("token", "YOUR_API_TOKEN");
		params.addBodyParameter("guid", "");
		params.addBodyParameter("themeid", theme_id);
		params.addBodyParameter("schid", school_id);
		params.addBodyParameter("recvid", class_id);
		params.addBodyParameter("recvname", class_name);
		params.addBodyParameter("content", detail_content);
		params.addBodyParameter("ip", "");
		for (int i = 0; i < photo_url.size(); i++) {
			if (photo_url.get(i) != null && photo_url.get(i).length() > 0) {
				File picture = new File(photo_url.get(i));
				try {
					params.addBodyParameter("file" + i, picture);
				} catch (Exception e) {
				}
			}
		}
		if (isCMCC) {
			Client.post_file("http://cmcc.api.example/yerapi/info/youerdyn.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://www.api.example/yerapi/info/youerdyn.ashx", mContext, params,
					rFileCallBack);
		}
	}

	/**
	 * 发送带图片和声音的班级空间动态
	 * 
	 * @param userid
	 * @param theme_id
	 * @param school_id
	 * @param class_id
	 * @param class_name
	 * @param detail_content
	 * @param photo_url
	 *            拍照的图片地址
	 * @param sound_url
	 *            声音文件地址
	 */
	public void sendClassDynPSList(String userid, String theme_id,
			String school_id, String class_id, String class_name,
			String detail_content, ArrayList<String> photo_url,
			String sound_url, boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_QZT_THEME_DYNPS");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("token", "YOUR_API_TOKEN");
		params.addBodyParameter("guid", "");
		params.addBodyParameter("themeid", theme_id);
		params.addBodyParameter("schid", school_id);
		params.addBodyParameter("recvid", class_id);
		params.addBodyParameter("recvname", class_name);
		params.addBodyParameter("content", detail_content);
		params.addBodyParameter("ip", "");
		for (int i = 0; i < photo_url.size(); i++) {
			if (photo_url.get(i) != null && photo_url.get(i).length() > 0) {
				File picture = new File(photo_url.get(i));
				try {
					params.addBodyParameter("file" + i, picture);
				} catch (Exception e) {
				}
			}
		}
		if (sound_url != null && !sound_url.isEmpty()) {
			File sound = new File(sound_url);
			params.addBodyParameter("sound", sound);
		}
		if (isCMCC) {
			Client.post_file("http://cmcc.api.example/yerapi/info/youerdyn.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://www.api.example/yerapi/info/youerdyn.ashx", mContext, params,
					rFileCallBack);
		}
	}

	/**
	 * 发送带图片和声音的班级空间动态(新接口)，themeid 固定传空
	 * 
	 * @param userid
	 * @param themeid
	 * @param school_id
	 * @param class_id
	 * @param class_name
	 * @param detail_content
	 * @param photo_url
	 *            拍照的图片地址
	 * @param sound_url
	 *            声音文件地址
	 */
	public void sendClassDynPSList1(String userid, String themeid,
			String school_id, String class_id, String class_name,
			String detail_content, ArrayList<String> photo_url,
			String sound_url, boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "A_PT_QZT_ThemDt_bjdt_FB");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("themeid", "");
		params.addBodyParameter("schid", school_id);
		params.addBodyParameter("recvid", class_id);
		params.addBodyParameter("recvname", class_name);
		params.addBodyParameter("content", detail_content);
		params.addBodyParameter("ip", "123");
		for (int i = 0; i < photo_url.size(); i++) {
			if (photo_url.get(i) != null && photo_url.get(i).length() > 0) {
				File picture = new File(photo_url.get(i));
				try {
					params.addBodyParameter("file" + i, picture);
				} catch (Exception e) {
				}
			}
		}
		if (sound_url != null && !sound_url.isEmpty()) {
			File sound = new File(sound_url);
			params.addBodyParameter("sound", sound);
		}
		if (isCMCC) {
			Client.post_file("http://cmcc.api.example/yerapi/info/A_youerztdt.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://www.api.example/yerapi/info/A_youerztdt.ashx", mContext,
					params, rFileCallBack);
		}
	}

	/**
	 * 发送带图片、声音和视频的主题动态(新接口)
	 * 
	 * @param userid
	 * @param themeid
	 * @param school_id
	 * @param class_id
	 * @param class_name
	 * @param detail_content
	 * @param photo_url
	 *            拍照的图片地址
	 * @param sound_url
	 *            声音文件地址
	 * @param video_url
	 *            视频文件地址
	 */
	public void sendClassDynPSList2(String userid, String themeid,
			String school_id, String class_id, String class_name,
			String detail_content, ArrayList<String> photo_url,
			String sound_url, String video_url, boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "A_PT_QZT_ThemDt_FB");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("themeid", themeid);
		params.addBodyParameter("schid", school_id);
		params.addBodyParameter("recvid", class_id);
		params.addBodyParameter("recvname", class_name);
		params.addBodyParameter("content", detail_content);
		params.addBodyParameter("ip", "123");
		for (int i = 0; i < photo_url.size(); i++) {
			if (photo_url.get(i) != null && photo_url.get(i).length() > 0) {
				File picture = new File(photo_url.get(i));
				try {
					params.addBodyParameter("file" + i, picture);
				} catch (Exception e) {
				}
			}
		}
		if (sound_url != null && !sound_url.isEmpty()) {
			File sound = new File(sound_url);
			params.addBodyParameter("sound", sound);
		}
		if (video_url != null && video_url.length() > 0) {
			File video = new File(video_url);
			params.addBodyParameter("videofile", video);
		}
		if (isCMCC) {
			Client.post_file("http://cmcc.api.example/yerapi/info/A_youerztdt.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://www.api.example/yerapi/info/A_youerztdt.ashx", mContext,
					params, rFileCallBack);
		}
	}

	/**
	 * 发布主题
	 * 
	 * @param userid
	 *            用户id
	 * @param title
	 *            标题
	 * @param school_id
	 * @param classid
	 * @param date
	 *            开始日期
	 * @param enddate
	 *            结束日期
	 * @param content
	 *            内容
	 * @param photo_url
	 *            图片
	 */
	public void sendztList(String userid, String title, String school_id,
			String classid, String date, String enddate, String content,
			ArrayList<String> photo_url, boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "A_PT_THEME_INFO");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("title", title);
		params.addBodyParameter("schid", school_id);
		params.addBodyParameter("classid", classid);
		params.addBodyParameter("date", date);
		params.addBodyParameter("enddate", enddate);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "");
		for (int i = 0; i < photo_url.size(); i++) {
			if (photo_url.get(i) != null && photo_url.get(i).length() > 0) {
				File picture = new File(photo_url.get(i));
				try {
					params.addBodyParameter("file" + i, picture);
				} catch (Exception e) {
				}
			}
		}
		if (isCMCC) {
			Client.post_file("http://cmcc.api.example/yerapi/info/A_youerztdt.ashx", mContext, params,
					rFileCallBack);

		} else {
			Client.post_file("http://www.api.example/yerapi/info/A_youerztdt.ashx", mContext, params,
					rFileCallBack);

		}
	}

	/**
	 * 获取主题评估项列表
	 * 
	 * @param userid
	 * @param themeid
	 * @param type
	 *            flag
	 */
	public void getZTPGList(String userid, String themeid, String type,
			String pageIndex, String pageSize, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_PG_ITEM_SEL_STUID");
		params.put("userid", desEncode(userid));
		params.put("token", "YOUR_API_TOKEN");
		params.put("themeid", themeid);
		params.put("pageno", pageIndex);
		params.put("pagesize", pageSize);
		params.put("stuid", userid);
		params.put("flag", type);
		if (isCMCC) {
			Client.post_all("http://cmcc.api.example/yerapi/info/youerbkjs.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://www.api.example/yerapi/info/youerbkjs.ashx", mContext, params,
					handler);
		}
	}

	/**
	 * 提交家长对主题的评语
	 * 
	 * @param userid
	 * @param themeId
	 * @param content
	 */
	public void submitParremark(String userid, String themeId, String content,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_THEMEREMARK_INFO");
		params.put("userid", desEncode(userid));
		params.put("token", "YOUR_API_TOKEN");
		params.put("themeid", themeId);
		params.put("parremark", content);
		params.put("tecremark", "");
		params.put("type", "0");
		params.put("stuid", userid);
		if (isCMCC) {
			Client.post_all("http://cmcc.api.example/yerapi/info/youerbkjz.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://www.api.example/yerapi/info/youerbkjz.ashx", mContext, params,
					handler);
		}

	}

	/**
	 * 提交评估等级
	 * 
	 * @param userid
	 * @param id
	 * @param level
	 */
	public void submitPG(String userid, String id, String level, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_PG_INFO");
		params.put("userid", desEncode(userid));
		params.put("token", "YOUR_API_TOKEN");
		params.put("pgchildid", id);
		params.put("tecid", "");
		params.put("stuid", userid);
		params.put("tecpglevel", "");
		params.put("stupglevel", level);
		params.put("jxtcode", desEncode(userid));
		if (isCMCC) {
			Client.post_all("http://cmcc.api.example/yerapi/info/youerbkjz.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://www.api.example/yerapi/info/youerbkjz.ashx", mContext, params,
					handler);
		}
	}

	/**
	 * 分享
	 * 
	 * @param userid
	 * @param msgid
	 * @param classid
	 */
	public void share(String userid, String msgid, String classid, boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_LOG_SHARE");
		params.put("userid", desEncode(userid));
		params.put("token", "YOUR_API_TOKEN");

		params.put("msgid", msgid);
		params.put("classid", classid);
		if (isCMCC) {
			Client.post_all("http://cmcc.api.example/yerapi/info/youerbkjz.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://www.api.example/yerapi/info/youerbkjz.ashx", mContext, params,
					handler);
		}
	}

	/**
	 * 获取群聊人的列表
	 */
	public void getQunPeopleList(String schoolid, String classid, String areaid,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "chatinfonew");
		params.put("Classid", classid);
		params.put("Schid", schoolid);
		params.put("areaid", areaid);
		if (isCMCC) {
			Client.post_all("http://cmcc.api.example/yerftinfobk/ashx/Q_Chat.ashx", mContext, params,
					handler);
		} else {
			Client.post_all("http://chat.api.example/yerftinfobk/ashx/Q_Chat.ashx",
					mContext, params, handler);
		}
	}

	/**
	 * 群聊消息发送的文本消息
	 * 
	 * @param userid
	 * @param classid
	 * @param schoolid
	 * @param first_body
	 */
	public void sendTBFMQWoldChat(String userid, String classid,
			String schoolid, String first_body) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "chat_add");
		params.put("Classid", classid);
		params.put("Schid", schoolid);
		params.put("Studentid", userid);
		params.put("content", first_body);
		Client.tbfmq_post(mContext, params, handler);
	}

	/**
	 * 私聊消息发送的文本消息
	 * 
	 * @param userid
	 * @param schoolid
	 * @param first_body
	 * @param touserid
	 */
	public void sendSLWoldChat(String userid, String schoolid,
			String first_body, String touserid) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "chat_add_persional");
		params.put("Classid", "");
		params.put("Schid", schoolid);
		params.put("Studentid", userid);
		params.put("content", first_body);
		params.put("sendtoid", touserid);
		Client.sl_post(mContext, params, handler);
	}

	/**
	 * 群聊获取消息的列表
	 * 
	 * @param userid
	 * @param classid
	 * @param schoolid
	 * @param tag
	 *            Type
	 * @param id
	 *            c_id
	 */
	public void getTBFMQChatList(String userid, String classid,
			String schoolid, String tag, String id) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "chat_sel");
		params.put("classid", classid);
		params.put("Schid", schoolid);
		params.put("Studentid", userid);
		params.put("Type", tag);
		params.put("c_id", id);
		Client.tbfmq_post(mContext, params, handler);
	}

	/**
	 * 私聊获取消息的列表
	 * 
	 * @param userid
	 * @param schoolid
	 * @param tag
	 *            Type
	 * @param id
	 *            c_id
	 * @param touserid
	 */
	public void getSLChatList(String userid, String schoolid, String tag,
			String id, String touserid) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "chat_sel_persional");
		params.put("classid", "");
		params.put("Schid", schoolid);
		params.put("Studentid", userid);
		params.put("Type", tag);
		params.put("c_id", id);
		params.put("sendtoid", touserid);
		Client.sl_post(mContext, params, handler);
	}

	/**
	 * 群聊消息发送的图片消息
	 * 
	 * @param userid
	 * @param classid
	 * @param schoolid
	 * @param filepath
	 *            图片路径
	 */
	public void sendTBFMQPictureChat(String userid, String classid,
			String schoolid, String filepath) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("request_method", "chat_add_file");
		params.addBodyParameter("classid", classid);
		params.addBodyParameter("schid", schoolid);
		params.addBodyParameter("studentid", userid);
		params.addBodyParameter("content", "");
		params.addBodyParameter("content_type", "1"); // 区别声音(2)或图片(1)
		if (filepath != null && !filepath.isEmpty()) {
			File picture = new File(filepath);
			try {
				params.addBodyParameter("file", picture);
			} catch (Exception e) {
			}
		}
		Client.tbfmq_post(mContext, params, rFileCallBack);
	}

	/**
	 * 私聊消息发送的图片消息
	 * 
	 * @param userid
	 * @param schoolid
	 * @param filepath
	 *            图片路径
	 * @param touserid
	 */
	public void sendSLPictureChat(String userid, String schoolid,
			String filepath, String touserid) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("request_method", "chat_add_file_persional");
		params.addBodyParameter("Classid", "");
		params.addBodyParameter("Schid", schoolid);
		params.addBodyParameter("Studentid", userid);
		params.addBodyParameter("content", "");
		params.addBodyParameter("content_type", "1"); // 区别声音(2)或图片(1)
		params.addBodyParameter("sendtoid", touserid);
		if (filepath != null && !filepath.isEmpty()) {
			File picture = new File(filepath);
			try {
				params.addBodyParameter("file", picture);
			} catch (Exception e) {
			}
		}
		Client.sl_post(mContext, params, rFileCallBack);
	}

	/**
	 * 群聊消息发送的音频消息
	 * 
	 * @param userid
	 * @param classid
	 * @param schoolid
	 * @param filepath
	 *            音频路径
	 * @param times
	 *            音频时长
	 */
	public void sendTBFMQSoundChat(String userid, String classid,
			String schoolid, String filepath, String times) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("request_method", "chat_add_file");
		params.addBodyParameter("classid", classid);
		params.addBodyParameter("schid", schoolid);
		params.addBodyParameter("studentid", userid);
		params.addBodyParameter("content", "");
		params.addBodyParameter("content_type", "2"); // 区别声音(2)或图片(1)
		params.addBodyParameter("soundlength", times);
		if (filepath != null && !filepath.isEmpty()) {
			File sound = new File(filepath);
			try {
				params.addBodyParameter("file", sound);
			} catch (Exception e) {
			}
		}
		Client.tbfmq_post(mContext, params, rFileCallBack);
	}

	/**
	 * 私聊消息发送的音频消息
	 * 
	 * @param userid
	 * @param schoolid
	 * @param filepath
	 *            音频路径
	 * @param times
	 *            音频时长
	 * @param touserid
	 */
	public void sendSLSoundChat(String userid, String schoolid,
			String filepath, String times, String touserid) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("request_method", "chat_add_file_persional");
		params.addBodyParameter("Classid", "");
		params.addBodyParameter("Schid", schoolid);
		params.addBodyParameter("Studentid", userid);
		params.addBodyParameter("content", "");
		params.addBodyParameter("content_type", "2"); // 区别声音(2)或图片(1)
		params.addBodyParameter("soundlength", times);
		params.addBodyParameter("sendtoid", touserid);
		if (filepath != null && !filepath.isEmpty()) {
			File sound = new File(filepath);
			try {
				params.addBodyParameter("file", sound);
			} catch (Exception e) {
			}
		}
		Client.sl_post(mContext, params, rFileCallBack);
	}

	/**
	 * 获取年级列表
	 * 
	 * @param isCmcc
	 */
	public void getFMPDList(String stuid, String schoolid, String subject,
			boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_getgrade");
		params.put("Studentid", stuid);
		params.put("Schid", schoolid);
		params.put("Paramkey", subject);
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}

	/**
	 * 添加收藏
	 * 
	 * @param q_gradeid
	 * @param userId
	 */
	public void isShouChang(String q_gradeid, String userId) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fun_fmpdopera");
		params.put("q_gradeid", q_gradeid);
		params.put("userid", desEncode(userId));
		params.put("colversion", "android");
		params.put("opera", "coladd");
		params.put("coltype", "q_post");
		Client.post_shouchang(mContext, params, handler);
	}

	/**
	 * 添加校园资讯
	 * 
	 * @param stuid
	 *            用户id
	 * @param school_id
	 *            学校ID
	 * @param title
	 *            标题
	 * @param detail_content
	 *            内容
	 * @param areaid
	 *            区域ID
	 * @param photo_url
	 *            拍照的图片地址
	 */
	public void addYSZX(String stuid, String school_id, String title,
			String detail_content, String areaid,
			ArrayList<String> photo_url, boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_SCHOOLE_NEWS");
		params.addBodyParameter("userid", desEncode(stuid));
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("schid", school_id);
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", detail_content);
		params.addBodyParameter("ip", "");
		for (int i = 0; i < photo_url.size(); i++) {
			if (photo_url.get(i) != null && photo_url.get(i).length() > 0) {
				File picture = new File(photo_url.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if (isCMCC) {
			Client.post_file("http://cmcc.api.example/yerapi/info/A_messagecenter.ashx", mContext,
					params, rFileCallBack);
		} else {
			Client.post_file("http://www.api.example/yerapi/info/A_messagecenter.ashx", mContext, params,
					rFileCallBack);
		}

	}

	/**
	 * 添加班级主题
	 * 
	 * @param userid
	 *            用户id
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param school_id
	 * @param classid
	 * @param areaid
	 *            地区
	 * @param date
	 *            开始日期
	 * @param enddate
	 *            结束日期
	 * @param photo_url
	 *            图片
	 */
	public void sendZT(String userid, String title, String content,
			String school_id, String classid, String areaid, String date,
			String enddate, ArrayList<String> photo_url, boolean isCMCC) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "A_PT_THEME_INFO");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		params.addBodyParameter("schid", school_id);
		params.addBodyParameter("classid", classid);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("date", date);
		params.addBodyParameter("enddate", enddate);
		params.addBodyParameter("themeid", "2233");
		for (int i = 0; i < photo_url.size(); i++) {
			if (photo_url.get(i) != null && photo_url.get(i).length() > 0) {
				File picture = new File(photo_url.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if (isCMCC) {
			Client.post_file("http://cmcc.api.example/yerapi/info/A_youerbjdt.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://www.api.example/yerapi/info/A_youerbjdt.ashx", mContext, params,
					rFileCallBack);
		}

	}

	/**
	 * 删除校园资讯
	 * 
	 * @param userid
	 * @param areaid
	 * @param guid
	 * @param isCmcc
	 */
	public void delYSZX(String userid, String areaid, String guid,
			boolean isCmcc) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LIST");
		params.put("userid", desEncode(userid));
		params.put("guid", guid);
		params.put("title", "");
		params.put("flag", "3");
		params.put("areaid", areaid);
		params.put("PageSize", "0");
		params.put("CurrentPage", "0");
		params.put("token", "YOUR_API_TOKEN");
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}

	/**
	 * 删除校园资讯
	 * 
	 * @param userid
	 * @param areaid
	 * @param guid
	 * @param isCMCC
	 */
	public void delYSZX1(String userid, String areaid, String guid,
			boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_SCHOOL_NEWS_LIST");
		params.put("userid", desEncode(userid));
		params.put("guid", guid);
		params.put("title", "");
		params.put("flag", "3");
		params.put("areaid", areaid);
		params.put("PageSize", "0");
		params.put("CurrentPage", "0");
		params.put("token", "YOUR_API_TOKEN");
		if (isCMCC) {
			Client.post_all("http://cmcc.api.example/yerapi/info/A_messagecenter.ashx", mContext, params,
					handler);
		} else {
			Client.post_all("http://www.api.example/yerapi/info/A_messagecenter.ashx", mContext, params,
					handler);
		}
	}

}
