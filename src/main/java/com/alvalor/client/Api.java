package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alvalor.utils.DES;
import com.alvalor.utils.L;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi") 
public class Api {
	final static String TOKEN = "YOUR_API_TOKEN";
	String TAG = "test";
	public Context mContext;
	public CallBack mCallBack;
	public FileCallBack mFileCallBack;
	public RequestCallBack rFileCallBack;

	public Api(Context mContext, CallBack callBack) {
		this.mCallBack = callBack;
		this.mContext = mContext;
	}

	public Api(Context mContext, RequestCallBack<String> callBack) {
		this.rFileCallBack = callBack;
		this.mContext = mContext;
	}

	public Api(Context mContext, FileCallBack callBack) {
		this.mFileCallBack = callBack;
		this.mContext = mContext;
	}

	public Api(Context mContext) {
		this.mContext = mContext;
	}

	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	}

	public String desEncode(String str) {
		String value = "";
		try {
			value = DES.encode("DES_KEY_", str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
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

	public AjaxCallBack<File> fileHandler = new AjaxCallBack<File>() {

		@Override
		public void onLoading(long count, long current) {
			mFileCallBack.onLoading(count, current);
		}

		@Override
		public void onSuccess(File t) {
			mFileCallBack.onSuccess("done");
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			mFileCallBack.onFailure(t.getMessage());
		}
	};

	public void getMessageBox(String username, String password, String boxtype,
			String pageindex, String splitcount, String areaid, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fammessagebox_1");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("boxtype", boxtype);
		params.put("pageno", pageindex);
		params.put("pagesize", splitcount);
		params.put("areaid", areaid);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-info.example/yerapi/info/MessageBox.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-info.example/yerapi/info/MessageBox.ashx",
					mContext, params, handler);
		}
	}

	public void sendClassDynPSList1(String username,
			String schid, String classid, String classname,
			String content, ArrayList<String> photoList, String soundpath,
			String videoPath, String areaid, boolean IS_CMCC) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "B_PT_QZT_ThemDt_bjdt_Stu_FB");
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", classid);
		params.addBodyParameter("recvname", classname);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "123");
		params.addBodyParameter("areaid", areaid);
		for (int i = 0; i < photoList.size(); i++) {
			 if(photoList.get(i)==null||photoList.get(i).length()<=0){
				 continue;
			 }
			File mfile = new File(photoList.get(i));
			try {
				params.addBodyParameter("file" + i , mfile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (soundpath != null && !soundpath.isEmpty()) {
			File voicefile = new File(soundpath);
			try {
				params.addBodyParameter("sound", voicefile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (videoPath!=null&&videoPath.length()>0) {
			File videofile = new File(videoPath);
			params.addBodyParameter("videofile", videofile);
		}
		
		if (IS_CMCC) {
			Client.post_file("http://cmcc-info.example/yerapi/info/B_youerztdt.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://default-info.example/yerapi/info/B_youerztdt.ashx", mContext, params,
					rFileCallBack);
		}
	}

	public void getSendUserList(String username, String password,
			String groupid, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famsenduserlist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("groupid", groupid);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getMessageInfo(String username, String userpwd, String boxtype,
			String messageid, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fammessage_info");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("boxtype", boxtype);
		params.put("messageid", messageid);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}
	
	public void delMessage(String messageid, String MessageType,
			String BoxType, String Areaid, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_DeleteMessage");
		params.put("msgid", messageid);
		params.put("mtype", MessageType);
		params.put("boxtype", BoxType);
		params.put("areaid", Areaid);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-info.example/yerapi/info/MessageBox.ashx", mContext,
					params, handler);
		} else {
			Client.post_all("http://default-info.example/yerapi/info/MessageBox.ashx", mContext,
					params, handler);
		}
	}

	public void changeMessageStatus(String username, String password,
			String messageid, boolean IS_CMCC) {
		changeMessageStatus(username, password, "RECVUP", messageid, IS_CMCC);
	}

	public void changeMessageStatus(String username, String password,
			String boxtype, String messageid, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fammessage_read");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("boxtype", "RECVUP");
		params.put("messageid", messageid);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getClassInfoList(String username, String password,
			String type, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famClassInfolist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("type", type);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getExamInfolist(String username, String password,
			boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famExamInfolist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		L.d("k", username+"  "+desEncode(username));
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void sendMessage1(String username, String password,
			String areaid, String recedetailstr, String content,
			ArrayList<String> photoList, String soundPath, boolean IS_CMCC) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("requestmethod_opera", "fun_msgsend_totea");
		params.addBodyParameter("source", "yr");
		params.addBodyParameter("username", desEncode(username));
		params.addBodyParameter("userpwd", desEncode(password));
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("recedetailstr", recedetailstr);
		params.addBodyParameter("content", content);
		params.addBodyParameter("token", "123456");
		if (photoList != null && photoList.size() > 0) {
			for (int i = 0; i < photoList.size(); i++) {
				if(photoList.get(i)==null||photoList.get(i).length()<=0){
					continue;
				}
				File mfile = new File(photoList.get(i));
				try {
					params.addBodyParameter("file" + i, mfile);
				} catch (Exception e) {
				}
			}
		}
		if (soundPath != null && soundPath.length() > 0) {
			File soundfile = new File(soundPath);
			try {
				params.addBodyParameter("file5", soundfile);
			} catch (Exception e) {
			}
		}
		if (IS_CMCC) {
			Client.post_file("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://default-fam.example/famapi/jxlltfamInterface.ashx", mContext, params,
					rFileCallBack);
		}
	}

	public void sendMessage2(String username, String password,
			String areaid, String sendtype, String recedetailstr,
			String content, ArrayList<String> photoList, String soundPath, boolean IS_CMCC) {
		Log.i("1", desEncode(username) + "+"
				+ areaid + "+" + sendtype + "+" + recedetailstr + "+"
				+ content + "+" + photoList + "+" + soundPath);
		RequestParams params = new RequestParams();
		params.addBodyParameter("requestmethod_opera", "fun_msgsend_totea");
		params.addBodyParameter("username", desEncode(username));
		params.addBodyParameter("userpwd", desEncode(password));
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("msgtype", sendtype);
		params.addBodyParameter("recedetailstr", recedetailstr);
		params.addBodyParameter("content", content);
		params.addBodyParameter("token", "123456");
		if (photoList != null && photoList.size() > 0) {
			for (int i = 0; i < photoList.size(); i++) {
				if(photoList.get(i)==null||photoList.get(i).length()<=0){
					continue;
				}
				File mfile = new File(photoList.get(i));
				try {
					params.addBodyParameter("file" + i, mfile);
				} catch (Exception e) {
				}
			}
		}
		if (soundPath != null && soundPath.length() > 0) {
			File soundfile = new File(soundPath);
			try {
				params.addBodyParameter("file5", soundfile);
			} catch (Exception e) {
			}
		}
		if (IS_CMCC) {
			Client.post_file("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://default-fam.example/famapi/jxlltfamInterface.ashx", mContext, params,
					rFileCallBack);
		}
	}

	public void login(String username, String password, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famuserlogin");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));

		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void mobile_login(String username, String password, String logtype,
			boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famuser_moblogin");
		params.put("mobile", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("logtype", logtype);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void mobile_login_new(String username, String password,
			boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_famlogin");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("logintype", "1");
		params.put("Source", "android");

		if (IS_CMCC) {
			Client.post_all("http://cmcc-info.example/yerapi/info/MobileLogin.ashx", mContext,
					params, handler);
		} else {
			Client.post_all("http://default-info.example/yerapi/info/MobileLogin.ashx", mContext,
					params, handler);
		}
	}

	public void getWXResource(String username, String password,
			String arttype, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famWx");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("arttype", arttype);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getWXResource_parent_kt(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_kt", IS_CMCC);
	}

	public void getWXResource_parent_fc(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_fc", IS_CMCC);
	}

	public void getWXResource_parent_qs(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_qs", IS_CMCC);
	}

	public void getWXResource_parent_dytd(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_dytd", IS_CMCC);
	}

	public void getWXResource_parent_jkgw(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_jkgw", IS_CMCC);
	}

	public void getWXNewInfo(String username, String password, String arttype,
			boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famWx_newinfo");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("arttype", arttype);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getWXNewInfo(String username, String password, boolean IS_CMCC) {
		getWXNewInfo(username, password, "wxinfomation", IS_CMCC);
	}

	public void getWXVideo(String username, String password, String videoid,
			String vstatus, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwxvideo");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("videoid", videoid);
		params.put("vstatus", vstatus);
		Client.fmpd_post(mContext, params, handler, IS_CMCC);
	}


	public void getWXVideo1(String username, String password,
			String splitcount, String pageindex, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("request_method", "famwx_videolist_zj");
		params.put("username", username);
		params.put("userpwd", password);
		params.put("splitcount", splitcount);
		params.put("pageindex", pageindex);
		Client.zjsp(mContext, params, handler, IS_CMCC);
	}

	public void getWXArtDetail(String username, String password,
			String artsource, String artid, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwxart_detail");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("artsource", artsource);
		params.put("artid", artid);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getWXArtDetail(String username, String password,
			String artid, boolean IS_CMCC) {
		getWXArtDetail(username, password, "wx", artid, IS_CMCC);
	}

	public void getWXRexianList(String username, String password,
			String pageindex, String splitcount, String tag, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwx_rexianlist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("pageindex", pageindex);
		params.put("splitcount", splitcount);
		params.put("tag", tag);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getWXVideoList(String username, String password,
			String pageindex, String splitcount, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwx_videolist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("pageindex", pageindex);
		params.put("splitcount", splitcount);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getWXAddLinMail(String username, String password,
			String web_name, String web_mantype, String web_mobile,
			String web_phone, String web_cont, String web_state,
			boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwx_nes_addlinmail");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
		params.put("web_name", web_name);
		params.put("web_mantype", web_mantype);
		params.put("web_mobile", web_mobile);
		params.put("web_phone", web_phone);
		params.put("web_cont", web_cont);
		params.put("web_state", web_state);
		if (IS_CMCC) {
			Client.post_all("http://cmcc-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-fam.example/famapi/jxlltfamInterface.ashx",
					mContext, params, handler);
		}
	}

	public void getWXAddLinMail(String username, String password,
			String web_name, String web_mobile, String web_phone,
			String web_cont, String web_state, boolean IS_CMCC) {
		getWXAddLinMail(username, password, web_name, "0", web_mobile,
				web_phone, web_cont, web_state, IS_CMCC);
	}
}
