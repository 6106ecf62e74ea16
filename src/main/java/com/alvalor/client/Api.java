/*
 * Turns method arguments into HTTP form or multipart requests for a set of remote handlers and
 * routes the replies back to callbacks the caller supplies. Plain form calls fill an afinal
 * AjaxParams and send it with the shared handler field, which forwards the reply text or the
 * failure message to mCallBack. Calls that attach files fill an xUtils RequestParams and hand it
 * straight to rFileCallBack, and downloads go through fileHandler to mFileCallBack. Most methods
 * DES-encode user names, passwords and user ids through desEncode, then use their boolean flag to
 * pick one of two hard-wired addresses before calling a static Client method. Which callback field
 * is set depends on the constructor used, so an instance serves only the request style whose
 * callback it was built with; two image helpers at the end shrink a picture by sampling and by
 * JPEG quality steps.
 */
package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alvalor.utils.DES;
import com.alvalor.utils.L;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

/**
 * Turns off Android lint's NewApi check for every member of the class, so calls above the declared
 * minimum API level are not reported anywhere in this file.
 */
@SuppressLint("NewApi") 
public class Api {
	final static String TOKEN = "YOUR_API_TOKEN";
	String TAG = "test";
	/**
	 * Context passed into every Client call made by this instance; the instance holds this
	 * reference for as long as it lives.
	 */
	public Context mContext;
	/**
	 * Receives the results of every AjaxParams request through handler, and also the
	 * FileNotFoundException message from submitPicture and editUserShowing. Only the CallBack
	 * constructor or setCallBack assigns it, so one of the two must run before any form request is
	 * sent.
	 */
	public CallBack mCallBack;
	/**
	 * Receives download progress, completion and failure through fileHandler; only the
	 * FileCallBack constructor assigns it, so downloads need an instance built that way.
	 */
	public FileCallBack mFileCallBack;
	/**
	 * Raw xUtils callback passed unchanged to every multipart upload and chat file post. Nothing
	 * in this class wraps it, so the caller sees the library's own callback methods; only the
	 * RequestCallBack constructor assigns it.
	 */
	public RequestCallBack rFileCallBack;

	/**
	 * Constructor for form requests: stores the CallBack that handler forwards to and leaves both
	 * file callbacks null.
	 */
	public Api(Context mContext, CallBack callBack) {
		this.mCallBack = callBack;
		this.mContext = mContext;
	}

	/**
	 * Constructor for multipart uploads: only rFileCallBack is set, so form requests sent from
	 * this instance reach handler while mCallBack is still null.
	 */
	public Api(Context mContext, RequestCallBack<String> callBack) {
		this.rFileCallBack = callBack;
		this.mContext = mContext;
	}

	/**
	 * Constructor for downloads: fileHandler forwards progress and results to the callback stored
	 * here.
	 */
	public Api(Context mContext, FileCallBack callBack) {
		this.mFileCallBack = callBack;
		this.mContext = mContext;
	}

	/**
	 * Leaves all three callbacks null; setCallBack can supply the form callback later, as long as
	 * it runs before the first request.
	 */
	public Api(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Replaces the form callback. handler reads mCallBack each time it fires rather than capturing
	 * it, so a swap also redirects replies to requests that are already in flight.
	 */
	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	}

	/**
	 * Encodes one value with DES.encode under the fixed key literal. Any exception is printed and
	 * the empty string is returned instead, so a failed encoding goes out as an empty parameter
	 * and does not stop the request.
	 */
	public String desEncode(String str) {
		String value = "";
		try {
			value = DES.encode("DES_KEY_", str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * The one afinal callback shared by all AjaxParams requests of this instance. Replies to
	 * overlapping requests all land in the same mCallBack and carry no marker of which request
	 * they answer, so callers usually keep one request in flight per instance or tell replies
	 * apart by their content.
	 */
	public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			// Passes the response body text on unchanged; parsing is left to the CallBack
			// implementation.
			mCallBack.onSuccess(t);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Only the throwable's message is forwarded; the library's errorNo and strMsg are not
			// passed on.
			mCallBack.onFailure(t.getMessage());
		}

	};

	/**
	 * Download callback shared by downLoadAPK, downADImage and downImage. All three use this one
	 * instance and therefore report to the same mFileCallBack.
	 */
	public AjaxCallBack<File> fileHandler = new AjaxCallBack<File>() {

		@Override
		public void onLoading(long count, long current) {
			// Forwards the library's count and current values unchanged and in the same order.
			mFileCallBack.onLoading(count, current);
		}

		@Override
		public void onSuccess(File t) {
			// Reports the fixed text "done" instead of the File, so the callback has to know the
			// target path it asked for.
			mFileCallBack.onSuccess("done");
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// As in handler, only the throwable's message reaches the callback.
			mFileCallBack.onFailure(t.getMessage());
		}
	};

	/**
	 * Asks for one page of a message box. The page number and size go out as pageno and pagesize;
	 * only the two credentials are DES-encoded, while boxtype, areaid and the paging values are
	 * sent as given.
	 */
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
		// The flag only picks which of the two MessageBox.ashx hosts receives the request; the
		// parameter set is the same for both.
		if (IS_CMCC) {
			Client.post_all("http://cmcc-info.example/yerapi/info/MessageBox.ashx",
					mContext, params, handler);
		} else {
			Client.post_all("http://default-info.example/yerapi/info/MessageBox.ashx",
					mContext, params, handler);
		}
	}

	/**
	 * Builds one multipart post with text fields, the photos, an optional sound file and an
	 * optional video, then posts it with rFileCallBack. The reply never reaches mCallBack.
	 */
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
		// The ip field always carries this fixed literal, never a device address.
		params.addBodyParameter("ip", "123");
		params.addBodyParameter("areaid", areaid);
		// Each photo's part name comes from its list position, not from how many parts were added:
		// for [a, "", b] the parts are file0 and file2, with no file1. A null list throws
		// NullPointerException here, because size() is called without a check.
		for (int i = 0; i < photoList.size(); i++) {
			 if(photoList.get(i)==null||photoList.get(i).length()<=0){
				 continue;
			 }
			File mfile = new File(photoList.get(i));
			// An exception while attaching a photo is printed and that photo is left out; the
			// request still goes out with the remaining parts.
			try {
				params.addBodyParameter("file" + i , mfile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The sound part is added only for a non-null, non-empty path, so passing "" sends no
		// sound part at all.
		if (soundpath != null && !soundpath.isEmpty()) {
			File voicefile = new File(soundpath);
			try {
				params.addBodyParameter("sound", voicefile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The video is attached outside any try block, so a runtime exception from
		// addBodyParameter here reaches the caller and the post below is never made.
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

	/**
	 * Asks the fam interface for the members of one group; groupid goes out as given and only the
	 * credentials are encoded.
	 */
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

	/**
	 * Fetches one message by box type and message id; the password argument is called userpwd here
	 * but is encoded and sent under the same key as in the other fam calls.
	 */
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
	
	/**
	 * Deletes a message using no credentials at all: msgid, mtype, boxtype and areaid alone
	 * identify it, and none of them is encoded.
	 */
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

	/**
	 * Overload that fixes the box type to RECVUP and delegates to the five-argument version.
	 */
	public void changeMessageStatus(String username, String password,
			String messageid, boolean IS_CMCC) {
		changeMessageStatus(username, password, "RECVUP", messageid, IS_CMCC);
	}

	/**
	 * Marks a message read through the fam interface; the box type chosen by the caller is sent
	 * unchanged.
	 */
	public void changeMessageStatus(String username, String password,
			String boxtype, String messageid, boolean IS_CMCC) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fammessage_read");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(password));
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

	/**
	 * Asks for the class list filtered by the caller's type value; only the credential pair is
	 * encoded.
	 */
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

	/**
	 * Sends only the operation name and the encoded credential pair, with no paging or filter
	 * fields.
	 */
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

	/**
	 * Multipart message send with source fixed to yr and token to a literal. Photos become file0,
	 * file1, … by list index, and the sound part is always named file5.
	 */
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
		// Photos are attached only when the list is non-null and non-empty, so a null list is
		// accepted here, unlike in sendClassDynPSList1.
		if (photoList != null && photoList.size() > 0) {
			for (int i = 0; i < photoList.size(); i++) {
				if(photoList.get(i)==null||photoList.get(i).length()<=0){
					continue;
				}
				File mfile = new File(photoList.get(i));
				// Attachment errors are swallowed without printing, so a bad photo path leaves
				// nothing in the log and the photo is just missing from the post.
				try {
					params.addBodyParameter("file" + i, mfile);
				} catch (Exception e) {
				}
			}
		}
		// The sound always travels as file5, while photo parts take their list index, so the two
		// share that name only when the list holds six or more entries.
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

	/**
	 * Same multipart layout as sendMessage1, but it adds msgtype from sendtype and has no source
	 * field; the reply goes to rFileCallBack.
	 */
	public void sendMessage2(String username, String password,
			String areaid, String sendtype, String recedetailstr,
			String content, ArrayList<String> photoList, String soundPath, boolean IS_CMCC) {
		// Logs the encoded user name and the other arguments joined by "+" under tag "1"; the
		// photo list prints through ArrayList.toString.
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

	/**
	 * Account login against the fam interface: sends only the operation name and the encoded
	 * credential pair, and the reply reaches mCallBack through handler.
	 */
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

	/**
	 * Login by mobile number: the first argument is encoded and sent under the key mobile rather
	 * than username, and the caller's logtype goes out as given.
	 */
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

	/**
	 * Login against MobileLogin.ashx with logintype fixed to 1 and Source fixed to android; this
	 * key is spelled with a capital S, unlike the lower-case source used elsewhere.
	 */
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

	/**
	 * Generic resource list by article type; the five getWXResource_parent_* methods below only
	 * fix arttype and delegate here.
	 */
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

	/**
	 * Fixes arttype to parent_kt and delegates.
	 */
	public void getWXResource_parent_kt(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_kt", IS_CMCC);
	}

	/**
	 * Fixes arttype to parent_fc and delegates.
	 */
	public void getWXResource_parent_fc(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_fc", IS_CMCC);
	}

	/**
	 * Fixes arttype to parent_qs and delegates.
	 */
	public void getWXResource_parent_qs(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_qs", IS_CMCC);
	}

	/**
	 * Fixes arttype to parent_dytd and delegates.
	 */
	public void getWXResource_parent_dytd(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_dytd", IS_CMCC);
	}

	/**
	 * Fixes arttype to parent_jkgw and delegates.
	 */
	public void getWXResource_parent_jkgw(String username, String password,
			boolean IS_CMCC) {
		getWXResource(username, password, "parent_jkgw", IS_CMCC);
	}

	/**
	 * Fetches the newest items of one article type; the three-argument overload below fixes the
	 * type to wxinfomation.
	 */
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

	/**
	 * Defaults arttype to wxinfomation and delegates to the four-argument version.
	 */
	public void getWXNewInfo(String username, String password, boolean IS_CMCC) {
		getWXNewInfo(username, password, "wxinfomation", IS_CMCC);
	}

	/**
	 * Unlike most methods here, this one passes the flag to Client.fmpd_post instead of choosing
	 * an address itself, so the endpoint is chosen inside Client.
	 */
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


	/**
	 * Uses the request_method key instead of requestmethod_opera, and sends username and password
	 * as given, without desEncode. Routing goes through Client.zjsp with the flag.
	 */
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

	/**
	 * Article detail by source and id; the four-argument overload fixes artsource to wx.
	 */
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

	/**
	 * Fixes artsource to wx and delegates to the five-argument version.
	 */
	public void getWXArtDetail(String username, String password,
			String artid, boolean IS_CMCC) {
		getWXArtDetail(username, password, "wx", artid, IS_CMCC);
	}

	/**
	 * Paged list: pageindex and splitcount are the page number and the page size, and tag goes
	 * through unchanged.
	 */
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

	/**
	 * Paged video list with the same paging keys as getWXRexianList but no tag.
	 */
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

	/**
	 * Submits a contact message with eight form fields; all web_* values go out as given and only
	 * the credentials are encoded.
	 */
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

	/**
	 * Fills web_mantype with 0 and delegates to the nine-argument version.
	 */
	public void getWXAddLinMail(String username, String password,
			String web_name, String web_mobile, String web_phone,
			String web_cont, String web_state, boolean IS_CMCC) {
		getWXAddLinMail(username, password, web_name, "0", web_mobile,
				web_phone, web_cont, web_state, IS_CMCC);
	}

    /**
     * Adds or removes a favourite according to opera. All message fields use lower-case keys and
     * are sent as given; only the credentials are encoded, and the two hosts differ from the fam
     * hosts used above.
     */
    public void addOrDelFavorites(String Username, String Userpwd,
                                  String Msgid, String Sendid, String Sendname, String Receid,
                                  String Recename, String Source, String Msgcontent, String opera,
                                  boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_msgcol_opera");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("msgid", Msgid);
        params.put("sendid", Sendid);
        params.put("sendname", Sendname);
        params.put("receid", Receid);
        params.put("recename", Recename);
        params.put("source", Source);
        params.put("msgcontent", Msgcontent);
        params.put("opera", opera);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 将消息标记为已读
     */
    public void changeStatus(String msgid, String mtype, String boxtype,
                             String areaid, boolean isCMCC) {
        // dotype is fixed to read, so this call can only mark a message read, and no user
        // credential is sent with it.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_UpdateMessage");
        params.put("msgid", msgid);
        params.put("mtype", mtype);
        params.put("dotype", "read");
        params.put("boxtype", boxtype);
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/MessageBox.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/MessageBox.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 新的收藏method
     *
     */
    public void addOrDelFavorites1(String Username, String Userpwd,
                                   String Msgid, String Sendid, String Sendname, String Receid,
                                   String Recename, String Source, String Msgcontent, String Areaid,
                                   String opera, boolean isCMCC) {
        // Uses the _1 variant of the favourites operation with capitalised keys (Username, Msgid,
        // Areaid, …) and a fixed Token literal; recename alone stays lower-case.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_msgcol_opera_1");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Msgid", Msgid);
        params.put("Sendid", Sendid);
        params.put("Sendname", Sendname);
        params.put("Receid", Receid);
        params.put("recename", Recename);
        params.put("Source", Source);
        params.put("Msgcontent", Msgcontent);
        params.put("Areaid", Areaid);
        params.put("opera", opera);
        params.put("Token", "123456");
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    //收藏新加参数三个参数
    public void addOrDelFavorites2(String Username, String Userpwd,
                                   String Msgid, String Msgcontent, String Source, String opera,
                                   String Sendid, String sendname, String receid, String recename,
                                   String Areaid,String appsource, boolean isCMCC) {
        // Reuses Fampwd_msgcol_opera_1 with all-lower-case keys and an added appsource. The
        // argument order differs from addOrDelFavorites1 (Msgcontent, Source and opera come before
        // the sender fields), so the two can't be called with the same positional arguments.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_msgcol_opera_1");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("msgid", Msgid);
        params.put("msgcontent", Msgcontent);
        params.put("source", Source);
        params.put("opera", opera);
        params.put("sendid", Sendid);
        params.put("sendname", sendname);
        params.put("receid", receid);
        params.put("recename", recename);
        params.put("areaid", Areaid);
        params.put("token", "123456");
        params.put("appsource", appsource);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 根据内容ID 删除 图片
     */
    public void deletePhotosById(String id, String areaid, boolean isCmcc) {
        // Uses the method key rather than requestmethod_opera, sends the id under ID, and logs the
        // parameter set before posting; no user field is sent.
        AjaxParams params = new AjaxParams();
        params.put("method", "C_T_Get_DeletePhoto");
        params.put("ID", id);
        params.put("Areaid", areaid);
        Log.i("params", params.toString());
        if (isCmcc) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/C_youer_Photo_Scene.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/C_youer_Photo_Scene.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 根据内容ID移动 图片
     */
    public void movePhotos(String ids, String movetotype, String movetojxtcode,
                           String schid, String recvid, String recvname, String areaid,
                           boolean isCmcc) {
        // Moves photos to another target: the ids go out as ID, and the target type, jxtcode,
        // school and receiver are passed as given. Nothing is encoded because no user id is sent.
        AjaxParams params = new AjaxParams();
        params.put("method", "C_T_Get_MovePhoto");
        params.put("ID", ids);
        params.put("movetotype", movetotype);
        params.put("movetojxtcode", movetojxtcode);
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("recvname", recvname);
        params.put("Areaid", areaid);
        Log.i("params", params.toString());
        if (isCmcc) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/C_youer_Photo_Scene.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/C_youer_Photo_Scene.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 新的收藏接口，按收藏类型区分
     */
    public void addOrDelFavorites3(String Username, String Userpwd,
                                   String Msgid, String Sendid, String Sendname, String Receid,
                                   String Recename, String Source, String Msgcontent, String Areaid,
                                   String opera, String appsource, String coltypeid, boolean isCMCC) {
        // Sends favourites to MessageBoxCol.ashx instead of the fam interface, adds Appsource and
        // Coltypeid to the addOrDelFavorites1 fields, and sends no Token.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_msgcol_opera_1");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Msgid", Msgid);
        params.put("Sendid", Sendid);
        params.put("Sendname", Sendname);
        params.put("Receid", Receid);
        params.put("recename", Recename);
        params.put("Source", Source);
        params.put("Msgcontent", Msgcontent);
        params.put("Areaid", Areaid);
        params.put("opera", opera);
        params.put("Appsource", appsource);
        params.put("Coltypeid", coltypeid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 获取收藏列表
     */
    public void getFavoritesMessagebox(String Username, String Userpwd,
                                       String Pageindex, String Splitcount, boolean isCMCC) {
        // Asks MessageBoxCol.ashx for a page of favourites with lower-case keys; pageindex and
        // splitcount are the page number and the page size.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fam_msgcol_list");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("pageindex", Pageindex);
        params.put("splitcount", Splitcount);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 新的method 获取收藏列表
     */
    public void getFavoritesMessagebox1(String Username, String Userpwd,
                                        String Pageindex, String Splitcount, String Areaid,
                                        boolean isCMCC) {
        // Same list through the fam interface with capitalised keys and the fixed Token literal;
        // Areaid is added after Token.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fam_stumsgcol_list_1");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));

        params.put("Pageindex", Pageindex);
        params.put("Splitcount", Splitcount);
        params.put("Token", "123456");
        params.put("Areaid", Areaid);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 按收藏类型获取收藏列表
     */
    public void getFavoritesMessagebox2(String Username, String Userpwd,
                                        String Pageindex, String Splitcount, String areaid,
                                        String coltypeid, boolean isCMCC) {
        // Same operation name as getFavoritesMessagebox1, but sent to MessageBoxCol.ashx with
        // Coltypeid added and no Token.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fam_stumsgcol_list_1");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Pageindex", Pageindex);
        params.put("Splitcount", Splitcount);
        params.put("Areaid", areaid);
        params.put("Coltypeid", coltypeid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 添加预约
     */
    public void getWXAddLinYuyue(String username, String userpwd, String name, String rant,
                                 String tel, String date, String intro, String isopen,
                                 String setpass, boolean isCMCC) {
        // The intro argument goes out under the key instro, not intro; renaming the key changes
        // which field the server receives.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famwx_mes_adduu");
        params.put("username", desEncode(username));
        params.put("userpwd", desEncode(userpwd));
        params.put("name", name);
        params.put("rant", rant);
        params.put("tel", tel);
        params.put("date", date);
        params.put("instro", intro);
        params.put("isopen", isopen);
        params.put("setpass", setpass);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 按类型获取预约或咨询列表
     */
    public void getWXLin_YuyueOrZixunList(String username, String userpwd, String pageindex,
                                          String splitcount, String type, boolean isCMCC) {
        // Shared by the two wrappers below, which differ only in the type value they fix.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famwx_linlist");
        params.put("username", desEncode(username));
        params.put("userpwd", desEncode(userpwd));
        params.put("pageindex", pageindex);
        params.put("splitcount", splitcount);
        params.put("type", type);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 预约列表
     */
    public void getWXLin_YuyueList(String username, String userpwd, String pageindex,
                                   String splitcount, boolean isCMCC) {
        // Fixes type to Yuy and delegates.
        getWXLin_YuyueOrZixunList(username, userpwd, pageindex, splitcount, "Yuy", isCMCC);
    }

    /**
     * 咨询列表
     */
    public void getWXLin_ZixunList(String username, String userpwd, String pageindex,
                                   String splitcount, boolean isCMCC) {
        // Fixes type to linmail and delegates.
        getWXLin_YuyueOrZixunList(username, userpwd, pageindex, splitcount, "linmail", isCMCC);
    }

    /**
     * Sends only the operation name and source, with no credentials, so it can run before any
     * login.
     */
    public void getNewVersion(String source, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famverion");
        params.put("source", source);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 获取学生信息
     */
    public void getStuInfo(String Username, String Userpwd, boolean isCMCC) {
        // Sends only the encoded credentials; the reply text reaches mCallBack unparsed.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famstuinfo");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 修改密码
     */
    public void changePassword(String Username, String Userpwd, String newpwd, String areaid,
                               boolean isCMCC) {
        // Encodes all three of the user name, the current password and the new password; only
        // areaid is sent as given.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_opera");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("newpwd", desEncode(newpwd));
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 意见
     *
     */
    public void addAdvice(String username, String userpwd, String advice, String isni,
                          boolean isCMCC) {
        // isni is passed through as given; the four-argument overload further down fixes it to 0.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famadviceadd");
        params.put("username", desEncode(username));
        params.put("userpwd", desEncode(userpwd));
        params.put("advice", advice);
        params.put("isni", isni);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 反馈
     *
     */
    public void addAdvice_new(String areaid, String userid, String contents,
                              String phone, String appname, boolean isCMCC) {
        // Uses the method key PT_PROBLEM_INFOBK and encodes only userid; contents, phone and
        // appname go out unchanged.
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_PROBLEM_INFOBK");
        params.put("areaid", areaid);
        params.put("userid", desEncode(userid));
        params.put("contents", contents);
        params.put("phone", phone);
        params.put("appname", appname);
        if (isCMCC) {
            Client.post_all("http://cmcc-api1.example/yerapi/info/youerbk.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-web.example/yerapi/info/youerbk.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 向老师提问图片和文字
     */
    public void addQuestionNew(String areaid, String teacherid,
                               String probcontext, String protype, String appname, ArrayList<String> photoList, boolean ISCMCC) {
        // Multipart question upload: the teacher id is encoded, and photos attach by list index
        // with null or empty entries skipped. There is no try block, so an attachment exception
        // reaches the caller and nothing is posted.
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "jxt_problem_add");
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("teacherid", desEncode(teacherid));
        params.addBodyParameter("probcontext", probcontext);
        params.addBodyParameter("protype", protype);
        params.addBodyParameter("appname", appname);
        for (int i = 0; i < photoList.size(); i++) {
            if(photoList.get(i) != null && photoList.get(i).length() > 0) {
                File picture = new File(photoList.get(i));
                params.addBodyParameter("file" + i, picture);
            }
        }
        // Logs a query-string rendering of the text fields only, calling desEncode a second time
        // for the teacher id; photos are not shown.
        Log.i("params", "requestmethod_opera=jxt_problem_add&areaid=" + areaid + "&teacherid=" + desEncode(teacherid)
                + "&probcontext=" + probcontext + "&protype=" + protype + "&appname=" + appname);
        if (ISCMCC) {
            Client.post_file("http://cmcc-api.example/famapi/JxlltTeaservice.ashx",
                    mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://main-api.example/famapi/JxlltTeaservice.ashx",
                    mContext, params, rFileCallBack);
        }

    }

    /**
     * 意见
     *
     */
    public void addAdvice(String username, String userpwd, String advice,
                          boolean isCMCC) {
        // Fixes isni to 0 and delegates to the five-argument version.
        addAdvice(username, userpwd, advice, "0", isCMCC);
    }

    /**
     * 获取历史提问列表
     */

    public void question_history(String areaid, String userid, String schid,
                                 String recvid, int PageSize, int CurrentPage, boolean isCMCC) {
        // The int paging values are turned into text with String.valueOf, so PageSize 20 goes out
        // as "20".
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_History_Problem_List");
        params.put("areaid", areaid);
        params.put("userid", desEncode(userid));
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("PageSize", String.valueOf(PageSize));
        params.put("CurrentPage", String.valueOf(CurrentPage));
        if (isCMCC) {
            Client.post_all("http://cmcc-api1.example/yerapi/info/A_youerCommon.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-web.example/yerapi/info/A_youerCommon.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 查询向老师的提问
     */
    public void questionNew(String areaid, String teacherid, String c_probid, String sizecount, boolean ISCMCC) {
        // c_probid and sizecount go through unchanged; only the teacher id is encoded.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "jxt_problem_sel");
        params.put("areaid", areaid);
        params.put("teacherid", desEncode(teacherid));
        params.put("c_probid", c_probid);
        params.put("sizecount", sizecount);
        if (ISCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/JxlltTeaservice.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/JxlltTeaservice.ashx",
                    mContext, params, handler);
        }

    }


    /**
     * 根据userid 获取健康指南
     */
    public void getJKBDList(String userid, int PageSize, int CurrentPage, boolean isCMCC) {
        // Paged list keyed by the encoded user id alone, with int paging turned into text.
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_Jkyz_Jkbd_List");
        params.put("userid", desEncode(userid));
        params.put("PageSize", String.valueOf(PageSize));
        params.put("CurrentPage", String.valueOf(CurrentPage));
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 健康指南详情
     */
    public void getJKBDDetail(String userid, String msgid, boolean isCMCC) {
        // Detail lookup: msgid as given plus the encoded user id, sent to the same handler file as
        // getJKBDList.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_T_Get_Jkyz_jkbd_Detail");
        params.put("userid", desEncode(userid));
        params.put("msgid", msgid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 健康膳食指南
     */
    public void getJSXW(String userId, String schid, String recvid, boolean isCMCC) {
        // Sends the encoded user id with school and receiver ids; there are no paging fields.
        AjaxParams params = new AjaxParams();
        params.put("method", "A_PT_QZT_Babydiet_Ask");
        params.put("userid", desEncode(userId));
        params.put("schid", schid);
        params.put("recvid", recvid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 健康膳食情况
     */
    public void getJSQKLIST(String userId, String schid, String recvid, String flag,
                            int CurrentPage, int PageSize, boolean isCMCC) {
        // The int parameters come as CurrentPage then PageSize, the reverse of getJKBDList, so
        // positional callers must watch the order.
        AjaxParams params = new AjaxParams();
        params.put("method", "A_PT_QZT_Babydiet_Ask_list");
        params.put("userid", desEncode(userId));
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("flag", flag);
        params.put("CurrentPage", String.valueOf(CurrentPage));
        params.put("PageSize", String.valueOf(PageSize));
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 食品推荐
     *
     */
    public void getSPTJList(String userId, String schid, String recvid,
                            int PageSize, int CurrentPage, boolean isCMCC) {
        // flag is fixed to 1; paging arrives as PageSize then CurrentPage.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_T_GET_JKYZ_SPTJ_LIST");
        params.put("userid", desEncode(userId));
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("flag", "1");
        params.put("PageSize", String.valueOf(PageSize));
        params.put("CurrentPage", String.valueOf(CurrentPage));
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

	// 获取宝贝问题
	public void question(String areaid, String userid, String schid, String recvid, final int PageSize,
			final int CurrentPage, boolean isCMCC) {
		// flag is fixed to 0; the final modifiers on the paging parameters do not change what is
		// sent.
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
		// Baby-show list filtered by receiver, with the user id encoded; classProduce and
		// schoolProduce send the same fields under other method names.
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
		// Paging arrives already as strings and is sent unchanged; flag is fixed to 0.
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
		// Shares one item to the growth log by msgid and receiver; flag is supplied by the caller.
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
		// Sends content references as plain strings (imagelist, lshowimg, sound, video), not
		// files, so nothing is uploaded by this call.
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
		// Same field set as BBZPshareToCZRZ, sent under a different method name.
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
		// Same string-only field set as BBZPshareToCZRZNew, sent under the B_ baby-show share
		// operation.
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
		// Same fields as personProduce, sent under the class-scoped method name.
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
		// Same fields as personProduce, sent under the school-scoped method name.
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
		// Same request as zan further down, except for the argument order (msgid, recvid, userid).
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
		// Same request as cancel_zan, except for the argument order.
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
		// Deletes a baby-show item by msgid; only the user id is encoded.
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
		// Same method and fields as deleteBJDT1 and delete_pinlun; only the hosts differ.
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
		// Sends guid and title empty and flag 0, with a fixed token literal, to the classwebinfo
		// page.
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
		// Form upload that puts the File straight into AjaxParams; that put declares
		// FileNotFoundException, handled below.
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
		// If the file can't be opened, mCallBack receives the exception message on the calling
		// thread and the method returns without sending anything.
		try {
			params.put("file", picture);
		} catch (FileNotFoundException e) {
			mCallBack.onFailure(e.getMessage());
			return;
		}
		if (isCMCC) {
			Client.post_all("http://edu-one.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		} else {
			Client.post_all("http://school-web.example/classwebinfo/classwebinfo.aspx", mContext, params, handler);
		}
	}

	// 获取动态密码
	public void getPW(String username, boolean isCMCC) {
		// Requests a check code for a mobile number: the number is encoded and sent under the key
		// mobile.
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
		// Newer password request to JxlltTeaservice.ashx, with source fixed to yr and usertype to
		// C.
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
		// The user name is encoded and sent under mobile; studentid and areaid go out as given.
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
		// Same three fields as getNotice, sent under the order operation name.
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
		// Sends only the encoded number under mobile.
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
		// Four-argument list request by guid and flag; the seven-argument overload further down
		// talks to a different handler.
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
		// The Recvid argument is sent under the key classid, and flag is fixed to 0.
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

	/**
	 * Deletes a dynamic entry by msgid with the encoded user id.
	 */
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
		// Likes an entry; the same request as addSupport, with its arguments in a different order.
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

	/**
	 * Removes a like; the same request as cancleSupport, with its arguments in a different order.
	 */
	public void cancel_zan(String username, String recvid, String msgid, boolean isCMCC) {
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
		// type is fixed to 0; pubish_zt sends exactly the same fields to the same addresses.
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
		// flag is fixed to 0; getPL sends the same method with flag 1.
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
		// Same parameters and addresses as bjkj_ztlb.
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
		// Comment list for one entry identified by guid, with int paging turned into text.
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

	/**
	 * Adds a comment with a fixed ip literal.
	 */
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

	/**
	 * Uses the same delete method as deleteBJDT1 but sends it to a different host pair.
	 */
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

		// Seven-argument overload: posts a multipart dynamic with a fixed token literal, empty
		// guid and empty ip; the eight-argument overload further down adds a theme id.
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

		// A photo is attached only when its path is non-null and non-empty; part names keep the
		// list index, so skipped entries leave gaps.
		for (int i = 0; i < photoList.size(); i++) {
			if (!(photoList.get(i) == null) && photoList.get(i).length() > 0) {
				File picture = new File(photoList.get(i));
				// Attachment errors are swallowed without logging.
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
		// Teacher lookup by tecid, flag and classid, with the encoded user id.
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
		// Student lookup by stuid and flag.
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
		// Album list by guid and flag.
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
		// Sends the new text under remark together with the encoded user id.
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
		// Same file-in-AjaxParams pattern as submitPicture, with no other fields besides the user
		// id and token.
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_USER_SHOWIMG");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		File picture = new File(imagePath);
		// An unopenable file sends its message to mCallBack and returns before any request is
		// made.
		try {
			params.put("file", picture);
		} catch (FileNotFoundException e) {
			mCallBack.onFailure(e.getMessage());
			return;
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
		// Fetches the avatar with the encoded user id and token only; getTouXiang sends the same
		// fields to other hosts.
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
		// flag is fixed to 0; the int paging is sent as CurrentPage before PageSize.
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
		// Same method name as getJKDAList, but this overload takes int paging and a separate stuid
		// and userid.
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
		// Posts a comment with an empty ip field and a fixed token literal.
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
		// guid filters the list; paging and flag are strings passed through unchanged.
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
	public void getSchoolNews(String username, String guid, String pageSize,
			String currentPage, String flag, boolean isCMCC) { // 0是个人 1是园内
		// Sends guid, an empty title and caller paging to the classwebinfo page.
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
		// type is fixed to 1 and versionnum is sent empty.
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

	/**
	 * Returns the library's HttpHandler so the caller keeps a handle on the running download;
	 * progress and the result go to mFileCallBack.
	 */
	public HttpHandler<File> downLoadAPK(String downLoadUrl, String filePath) {
		// This local variable hides the handler field; the callback passed here is fileHandler.
		HttpHandler<File> handler = Client.download(mContext, downLoadUrl,
				filePath, fileHandler);
		return handler;
	}

	/**
	 * 获取其他应用详情
	 */
	public void getOtherDetail(String username, String appID, boolean isCMCC) {
		// flag is fixed to 1 and the application id is sent under AppID.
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
		// flag comes from the caller; only the user id is encoded.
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
		// Recipe list with caller flag, guid, class, school and string paging.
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
		// String-paged version of the T_GET_JKDA_BYSTUD request.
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
		// stuid carries the user name as given while userid carries its encoded form. sendtype is
		// fixed to 2 and guid to empty, whereas addJKDA sends sendtype 1 and editJKDA sends 0.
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
		// guid is sent empty; paging and flag are strings passed through.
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
		// Int paging turned into text; flag comes from the caller.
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
		// Deletes a growth-log entry by msgid.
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

		// Multipart growth-log post with a fixed token literal and an empty ip.
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_CZLOG_INFOBK");
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("token", "YOUR_API_TOKEN");
		params.addBodyParameter("ip", "");
		params.addBodyParameter("contents", contents);
		// Every entry is attached with no null or empty check, so a null entry makes new File
		// throw NullPointerException and nothing is posted.
		for (int i = 0; i < sendPhotoList.size(); i++) {
			File picture = new File(sendPhotoList.get(i));
			params.addBodyParameter("file" + i, picture); // 图片参数
		}
		// sendto is the user name as given, while userid above carries its encoded form.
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

		// As in sendCZRZList, every list entry becomes a part named by its index, without any null
		// or empty check.
		for (int i = 0; i < sendPhotoList.size(); i++) {
			File picture = new File(sendPhotoList.get(i));
			System.out.println("debug----picture----->" + picture);
			params.addBodyParameter("file" + i, picture); // 图片参数
		}

		// The video is added only for a non-empty path.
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
		// Paged list keyed by teacher, title and midid ids, with a fixed token literal.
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
		// Sends userid as given, without desEncode, and leaves the endpoint choice to
		// Client.fmpd_post.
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
		// Sends no user fields, only the method and type 1.
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_AD_INFOBK");
		params.put("type", "1");
		if(isCMCC){
			Client.post_all("http://mobile1.example/classwebinfo/classwebinfo.aspx",mContext, params, handler);
		}else{
			Client.post_all("http://campus.example/classwebinfo/classwebinfo.aspx",mContext, params, handler);
		}
		
	}
	
	/**
	 * Sends the code as given under strcode, with no credentials.
	 */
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
	
	/**
	 * Multipart avatar update: the file part is added only for a non-empty path, so an empty path
	 * still posts the text fields.
	 */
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
		// Multipart post with the ip field fixed to the literal 11; photos skip null or empty
		// entries and keep their index as part name.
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
		// Same call as downImage; the reply goes to mFileCallBack.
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
		// Starts the download and returns its handle, reporting through fileHandler.
		return Client.download(mContext,downLoadUrl,filePath,fileHandler);
	}
	
	
	/**
	 * 删除 班级风采照片
	 * @param + 账号
	 * @param + 照片guid
	 * 
	 * */
	
	public void delPhoto(String username,String guid,boolean isCMCC) {
		// Deletes an album photo by guid.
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
		// Deletes a dynamic by msgid through youerdyn.ashx.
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
		// Deletes a growth log by guid with type fixed to 0.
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
		// Deletes a health record by guid; unlike most classwebinfo-style calls it sends no token.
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
	
	public void upload(String username,String phone,String appname,String information,boolean isCMCC,String areaid,String maccode) {
		// Log upload: the text goes under the key infomation, jxtcode carries the raw user name,
		// and apptype is fixed to 0.
		System.out.println("~~~~~~~~~areaid---->"+areaid);
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_LOGIN_LOG_INFOBK");
		params.put("userid", desEncode(username));
		params.put("token", "YOUR_API_TOKEN");
		params.put("infomation", information);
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
		// Adds a health record with sendtype 1 and a caller-supplied guid, sent to youerbk.ashx.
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
		
		
		// Uses the same method name as addJKDA but sends sendtype 0, adds areaid, and posts to the
		// classwebinfo page instead of youerbk.ashx.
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
		// gradeid is sent empty; only the user id is encoded.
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
		// Message-centre list with the encoded credential pair and areaid.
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
		// operastatus is fixed to 1; cenguid identifies the entry.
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
	
	public void deleteMessage(String userid,String receiveuserid,String messageType, boolean isCMCC) {
		// The type is sent under the key messgaetype, spelled this way, and classid is sent empty.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DelMessageCenter");
		params.put("userid", desEncode(userid));
		params.put("receiveuserid", receiveuserid);
		params.put("messgaetype", messageType);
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
		// flag is fixed to 1; the int paging is turned into text.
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
		// Comment submission with a fixed ip literal.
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
		// flag is fixed to 1, while ztdt_clist sends the same method with flag 0.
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
		// Capitalised keys Plmsgid, Dtmsgid and Userid, sent to A_youerztdt.ashx; delPinglun sends
		// the same method with lower-case keys to A_youerbjdt.ashx.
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
		
		
		// Lower-case variant of deletePL's request, sent to a different handler file.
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
		// Sends only the encoded user id and token.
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
		// Leave request: date, gotype, letype and both remarks go out as given.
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
		// begindate and enddate go out as given; the server returns the count.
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
		// Attendance query by date and school.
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
	 * 考勤通知设置
	 * 
	 * @param + 区域id
	 * @param + 账号
	 * @param + 设备token
	 * 
	 * */
	
	public void setKQ(String areaid, String username, String token, boolean isCMCC) {
		// Unlike most calls, token here is the caller's value, not the fixed literal.
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_Attendance_stu_set");
		params.put("userid", desEncode(username));
		params.put("token", token);
		params.put("areaid", areaid);

		if (isCMCC) {
			Client.post_all("http://mobile1.example/yerapi/info/B_youer_Attendance.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://campus.example/yerapi/info/B_youer_Attendance.ashx",mContext, params, handler);
		}

	}
	
	
	/**
	 * 考勤信息列表
	 * 
	 * @param + 区域id
	 * @param + 账号
	 * 
	 * */
	
	public void getKQXX(String areaid, String username, boolean isCMCC) {
		// Attendance list keyed only by the encoded user id and areaid.
		AjaxParams params = new AjaxParams();
		params.put("method", "B_T_Get_Attendance_stu_list");
		params.put("userid", desEncode(username));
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
		// pageno and pagesize are strings passed through; type comes from the caller.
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

		// Seven-argument overload of getClassDynList: stuid is encoded as userid, about goes out
		// as guid, and type as flag.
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

		// Eight-argument overload of sendClassDynList; Java picks it over the seven-argument one
		// by the extra theme_id argument.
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

		// Adds an optional sound part; unlike the photos it is attached outside any try block.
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
		// An empty or null sound path sends no sound part.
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

		// Overloads the ten-argument sendClassDynPSList1 above; the two differ in parameter count
		// and order, so Java picks by the argument list.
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

		// Adds an optional videofile part after the sound; both are attached without a try block.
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

		// Posts a theme to A_youerztdt.ashx with an empty ip; sendZT further down sends the same
		// method name to A_youerbjdt.ashx with a fixed themeid.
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
		// stuid is the raw user id while userid is its encoded form; type goes out as flag.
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
		// tecremark is sent empty and type fixed to 0; stuid carries the raw user id.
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
		// jxtcode gets the encoded user id and stuid the raw one; tecid and tecpglevel are sent
		// empty.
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
		// Share request by msgid and classid.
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
		// Uses request_method with capitalised Classid and Schid.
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
		// No address flag: Client.tbfmq_post decides the route, and Studentid is sent as given.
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
		// Private text message with Classid sent empty and the recipient under sendtoid, routed
		// through Client.sl_post.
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
		// Uses lower-case classid but capitalised Schid; Type and c_id are passed through.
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
		// Private chat list: classid is empty and sendtoid picks the partner.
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

		// Group picture message: multipart with lower-case keys and content_type 1; routed through
		// tbfmq_post to rFileCallBack.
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

		// Private picture message: capitalised keys, the recipient under sendtoid, routed through
		// sl_post.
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

		// Group sound message: content_type 2, with the duration under soundlength.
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

		// Private sound message with the same fields as the group one plus sendtoid.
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
		// Sends Studentid, Schid and Paramkey through fmpd_post with the flag.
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
		// No flag: Client.post_shouchang decides the route. colversion is android here, whereas
		// zanAndCol sends 2.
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

		// Multipart news post to A_messagecenter.ashx; photos skip null or empty paths and attach
		// without a try block.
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

		// themeid is sent as the fixed literal 2233, whatever the caller passes.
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
		// flag 3 with PageSize and CurrentPage both 0, sent through fmpd_post; delYSZX1 sends
		// identical fields through post_all.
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
		// Same fields as delYSZX, but the address is chosen here from the flag.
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

	/**
	 * 获取非明配的各类文章列表
	 */
	public void getFMPDItemDetail(String areaid, String parammethod, String paramKey, String repsource, String pageno,
			String pagesize, boolean isCmcc) {
		// Paging and filters are capitalised strings passed through fmpd_post.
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
		// Sends exactly the same request as getFMPDItemDetailNew.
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
	 * Same request as getFMPDPostNum, logged and then sent through fmpd_post.
	 */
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
		// No flag: Client.post_fmpd decides the route, and the reply goes to rFileCallBack.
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
		// Capitalised Userid, Schid and Themname keys with Recvid and Ip empty.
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
		// Deletes a reply by replyid through fmpd_post.
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_delreply");
		params.put("replyid", replyid);
		Client.fmpd_post(mContext, params, handler, isCmcc);
	}

	/**
	 * 删除文章
	 */
	public void delFMPDDetailItem(String q_gradeid, String postid, boolean isCmcc) {
		// opera is fixed to postdel.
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
		// flag is fixed to 2 and routed through fmpd_post; getYSZXList1 sends the same fields
		// through post_all.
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
	/**
	 * Same fields as getYSZXList, with the address chosen here.
	 */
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
		// flag 1 with page 1 and a page size of 1000, routed through fmpd_post.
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
	
	/**
	 * Same as getYSZXDetail, but sent through post_all.
	 */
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
		// Text-only counterpart of sendFMPDZT, sent through fmpd_post.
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
		// All reply fields use capitalised keys and are sent as given.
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
		// gotype is sent empty; type1 and type2 go out as given.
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

	
	/**
	 * Asks for page 1 with page size 1 of box RECV0, msgtype 0, under a separate fixed token
	 * literal.
	 */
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
	
	/**
	 * clickapp is fixed to 1; clicktype comes from the caller.
	 */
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
	
	
	/**
	 * apptype is fixed to 0.
	 */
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
	
	/**
	 * Same fields as getUserShowing, sent to a different host pair.
	 */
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
	
	
	/**
	 * Both the inviting and the invited id are DES-encoded.
	 */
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
	
	/**
	 * Automatic album post by receiver and school.
	 */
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
	
	
	
	/**
	 * themid is fixed to 10 and stuserid repeats the encoded user id.
	 */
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
	
	/**
	 * flag 0; getClassPhotoList sends the same method with flag 1.
	 */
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
	
	
	
	/**
	 * flag 1 variant of getMyPhotoList.
	 */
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
	
	/**
	 * themid is fixed to 10; the image values are strings, not files.
	 */
	public void createWDHB(String userid, String recvid, String recvname,String schid,String areaid ,String studentimg,String classimg,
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
	
	/**
	 * Deletes an album by msgid.
	 */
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
	
	/**
	 * Login-record query with only the user, school and area.
	 */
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
	
	
	/**
	 * flag comes before recvid here; the overload further down takes recvid first and talks to
	 * other hosts, and Java tells them apart by that order.
	 */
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
	
	/**
	 * studentimg goes out as studentimglist and classimg as lsstudentimg; themid is fixed to 10.
	 */
	public void createWDHB_zhw(String userid, String schid, String recvid,String recvname,String areaid ,String descriptioncontent,String studentimg,String classimg,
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
		// Sends exactly what getMyPhotoList_zhw sends.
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
		// Same fields as the earlier sendFirstWDHB, with recvid before the flag.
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
	public void createWDHB_zhw(String msgid, String userid, String schid,
			String recvid, String recvname, String descriptioncontent,
			String studentimglist, String lsstudentimg, String height,
			String weight, String lefteye, String righteye, String weatherimg,
			String temperature, String weathercontent, String date,
			String areaid, boolean isCMCC) {
		// Edit variant of createWDHB_zhw: adds msgid and the weather fields and uses
		// B_PT_New_Albums_Edit.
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
		// Same request as getMyPhotoList_zzhb_zhw.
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
		// Fetches one album by msgid; the flag comes before msgid.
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

		// themName and content are fixed literals; every list entry is attached with no null
		// check.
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
		// A null entry makes new File throw NullPointerException and nothing is posted.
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

		// Same fixed content literal as faSongGeRenZuoPinJi but without themName.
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
		// Logs a URL built on the non-flag host whatever isCMCC is, with an empty file value.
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
		// Theme list with the caller's type; banner sends the same method with type 1.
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
		// Detail by themeid.
		AjaxParams params = new AjaxParams();
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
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
		// Favourite toggle by type.
		AjaxParams params = new AjaxParams();
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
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
		// Like or unlike by type.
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
		// The flag-true address carries an explicit port, unlike the others.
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
		// Steps: read the bounds, pick a sample size, decode at that size, then hand the bitmap to
		// compressImage2. The caller gets only whether the result still exceeds 40 KB, false on
		// error.
		boolean res = false;
		String filePath = file.getPath();

		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片尺寸，把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(filePath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		// If the file can't be decoded, outWidth and outHeight come back as -1, so neither branch
		// below runs and be stays 1.
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 目标分辨率800*480
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比，通过inSampleSize进行缩放，其值表明缩放的倍数
		int be = 1;
		// Landscape example: 1920x1080 gives be = (int)(1920/480f) = 4.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		// Android rounds inSampleSize down to a power of two, so be 3 decodes like 2.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(filePath, newOpts);

		// A null bitmap from a failed decode makes compressImage2 throw; the exception is printed
		// and false is returned.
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
		// Encodes at quality 100 first, then lowers it step by step.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

			int options = 100;
			// Integer KB: 41,000 bytes is 40 KB and counts as not over 40.
			int datasize = baos.toByteArray().length / 1024;

			// Example: 120 KB at quality 100 and 38 KB at quality 70 means three passes, stopping
			// at 70; at most ten passes run.
			while (datasize > 40 && options > 0) { // 循环判断如果压缩后图片是否大于40kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				options -= 10;// 每次都减少10
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				datasize = baos.toByteArray().length / 1024;
			}

			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
			BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

			// true means even the last quality tried left more than 40 KB.
			return datasize > 40;
		} catch (Exception e) {
			// Rethrows the same exception to the caller.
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
		// No flag: always uses the same host. flag is fixed to 0.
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
		// Same fields as mainModel, sent under the fast-module method name.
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
		// Theme list with type fixed to 1 and no flag.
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
		// Browse history by msgid.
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
		// Same operation as getWXArtDetail, but with capitalised UserName and Userpwd keys and
		// artsource fixed to wx.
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
		// Applycode is fixed to b.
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
		// Reply list by msgid.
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
		// The boolean flag picks the host; the reply target ids go out as given.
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
		// The boolean flag picks the host, while the flag parameter itself is fixed to "0".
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
		// The flag string goes out as given, and isCmcc picks the host.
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
		// No host choice: always posts to the same address.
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
		// Stujxtcode goes out as given, alongside the encoded user id.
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
		// ClassId is sent under recvid and flag is fixed to 1.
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
			Client.post_all("http://mobile1.eduhost.example/yerapi/info/B_youerztdt.ashx",mContext, params, handler);
		} else {
			Client.post_all("http://web.eduhost.example/yerapi/info/B_youerztdt.ashx",mContext, params, handler);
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
		// userid is sent as given, without desEncode.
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
		// Userid is sent as given; myPost sends an identical request.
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
		// Identical to myCollection.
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
		// Same fields as getFMPDList, but this method picks the address itself.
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
		// Single file0 part with Flag fixed to 2.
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
		// This check handles null safely; an empty path posts the text fields alone.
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

		// Images go out as string references; sound, video and the video image are file parts.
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
			// Added only for a non-empty path.
			File soundFile = new File(soundPath);
			params.addBodyParameter("soundfile", soundFile);
		}
		// 视频
		if (videoPath != null && videoPath.length() > 0) {
			File videoFile = new File(videoPath);
			params.addBodyParameter("videofile", videoFile);
		}
		if (videoImagePath != null && videoImagePath.length() > 0) {
			File videoImageFile = new File(videoImagePath);
			params.addBodyParameter("videoImage", videoImageFile);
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
		// Albums list by the encoded user id.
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
	public void getAllAlbums(String userid, String areaid, boolean isCmcc){
		// Same fields as getStudentPosts, sent under a different method name.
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
		// Template list by scenetype.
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
	public void sendAlbumToService(String userid, String schid, String recvid, String recvname, String xmlcontent,
			String scenetype, String areaid, String stuname, String classname, String schname, boolean isCmcc){
		// xmlcontent carries the album body as given.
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
	public void alterAlbumToService(String msgid, String userid, String schid, String recvid, String recvname, String xmlcontent,
			String scenetype, String areaid, String stuname, String classname, String schname, boolean isCmcc){
		// Same fields as sendAlbumToService plus msgid.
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
		// Scene photo page with caller-supplied paging strings.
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
		// Every field is encoded, including areaid; token is a fixed literal.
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
		// Order preview keyed by ordnum.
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
		// All order fields go out as given; only the user id is encoded.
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
		// Area list by Wareaid.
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
		// The order id goes out as ordernum, while getPreViewInfo uses ordnum.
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
		// Sends no user id at all.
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
		// Order list for the encoded user id.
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
		// Sends only hctype.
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
		// Sends only the method name.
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
		// Preview with dtype added.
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
		// Rant is fixed to 1, and the encoded user id goes out as Username.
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
