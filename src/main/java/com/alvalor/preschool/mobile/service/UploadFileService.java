/*
 * Collects photo uploads in numbered batches and then publishes each batch as one post. Every
 * start of the service opens a new batch index (currentNum) with three parallel lists, and bound
 * clients call uploadSinglePhoto once per photo. uploadSinglePhoto records each successful upload
 * in the batch that was open when it began. bjkjPost1 hands the publish to the handler, which
 * starts a thread that polls every second until uploadNum reaches zero, then posts that batch's
 * joined image paths. startNum counts starts not yet finished, and the service stops itself when
 * the last one ends.
 */
package com.alvalor.preschool.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.fragment.EditPhotoFragment;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileService extends Service{

	/**
	 * The single binder returned by onBind, through which clients reach this instance.
	 */
	IBinder binder=new MyBinder();
	MyApplication myApp;
	
	private boolean flag=true;
	/**
	 * Uploads in flight. It rises in uploadSinglePhoto and falls in both of its callbacks, and the
	 * polling threads wait for it to reach zero.
	 */
	private int uploadNum=0;
	private int failNum=0;
	/**
	 * These three lists are indexed by batch. Within a batch, entries at the same position come
	 * from one upload, because onSuccess appends to all three together.
	 */
	private ArrayList<ArrayList<String>> successList=new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> successLargeList=new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> localPathList=new ArrayList<ArrayList<String>>();
	private ArrayList<String> failList=new ArrayList<String>();
	private boolean clickPost=false;//点击了发布按钮
	/**
	 * Starts not yet finished. A successful or failed post, or a stopOwn once uploads have
	 * drained, lowers it, or stops the service when it is 1 or less.
	 */
	private int startNum;
	/**
	 * The broadcast action sent after a successful post.
	 */
	private final String flags="POST_SUCCESS";
	/**
	 * The index of the newest batch. It is -1 until the first onStartCommand, so uploads and
	 * removals need at least one start first.
	 */
	private int currentNum=-1;
	/**
	 * Set by bjkjPost1. When it equals "ztdt", cases 5 and 6 show different toasts.
	 */
	private String from;
	
	/**
	 * The Handler is created with no Looper argument, so it uses the looper of the thread that
	 * builds the service. Toasts and stopSelf run there, while the waits run on background
	 * threads.
	 */
	Handler handler=new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Logs every 3 seconds until onDestroy clears flag.
				new Thread(){

					public void run() {
						try {
							while(flag){
								Thread.sleep(3000);
								Log.i("myservice", "myservice");
							}
						}catch(InterruptedException e){
							e.printStackTrace();
						}
					};
				}.start();
				break;
			case 2:
				// Waits for pending uploads to drain, then sends message 3.
				new Thread(){
					public void run() {
						while(uploadNum>0){
							try{
								Thread.sleep(1000);
							}catch(InterruptedException e){
								e.printStackTrace();
							}
						}
						if(uploadNum==0){
							Message msg=new Message();
							msg.what=3;
							handler.sendMessage(msg);
						}else if(uploadNum==0&&failNum>0){
							Message msg=new Message();
							msg.what=4;
							handler.sendMessage(msg);
						}
					};
				}.start();
				break;
			case 3://全部图片上传完成
				break;
			case 4://有图片上传失败
				Toast.makeText(UploadFileService.this, "有图片上传失败！", Toast.LENGTH_SHORT).show();
				stopSelf();
				break;
			case 5:
				Bundle b=msg.getData();
				final String userid=b.getString("userid");
				final String schid=b.getString("schid");
				final String content=b.getString("content");
				final String ispublic=b.getString("ispublic");
				final String Sendto=b.getString("Sendto");
				final String areaid=b.getString("areaid");
				final String soundPath=b.getString("soundPath");
				final String videoPath=b.getString("videoPath");
				final String classid=b.getString("classid");
				final String classname=b.getString("classname");
				final String videoImagePath=b.getString("videoImagePath");
				// The batch is read when this message is handled, not when bjkjPost1 was called.
				final int batch=currentNum;
				// If uploads are still pending, message 6 tells the user that photos continue in
				// the background.
				if(uploadNum>0){
					Message postMsg=new Message();
					postMsg.what=6;
					handler.sendMessage(postMsg);
				}else{
					if(from!=null&&from.equals("ztdt")){
						Toast.makeText(UploadFileService.this,"发布成功，请至班级空间查看",Toast.LENGTH_SHORT).show();
					}else{
						if (videoImagePath!=null&&videoImagePath.length()>0) {
							Toast.makeText(UploadFileService.this,"正在上传视频，请稍候..",Toast.LENGTH_SHORT).show();
						}
					}
				}
				Log.i("post", "post");
				// The post waits on its own thread so that this handler is not blocked while
				// uploads finish.
				new Thread(){	
					public void run() {
							while(uploadNum>0){
								try{
									Thread.sleep(1000);
									Log.i("waiting", ""+uploadNum);
								}catch(InterruptedException e){
									e.printStackTrace();
								}
							}
							Log.i("stop", ""+uploadNum);
							bjkjPost(userid, schid, content, areaid, soundPath, videoPath, classid, classname, videoImagePath, batch);
					};
				}.start();
				break;
			//正在上传
			case 6:
				if (from!=null&&from.equals("ztdt")) {
					Toast.makeText(UploadFileService.this,"发布成功，图片上传完成后将在班级空间显示",Toast.LENGTH_SHORT).show();
				}
				Toast.makeText(UploadFileService.this, "照片正在后台上传，稍后将显示在班级空间中", Toast.LENGTH_SHORT).show();
				break;
			//自己手动停止
			case 7:
				// Lets uploads finish before giving up this start, so a pending upload is not lost
				// to an early stopSelf.
				new Thread(){

					public void run() {
						while(uploadNum>0){
							try{
								Thread.sleep(1000);
							}catch(InterruptedException e){
								e.printStackTrace();
							}
						}
							if(startNum>1){
								startNum=startNum-1;
							}else{
								stopSelf();
							}
					};
				}.start();
				break;
			default:
				break;
			}
		};
	};
	
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	
	public void startUploading(){
	}
	
	/**
	 * 上传已设置照片说说中的某张图片
	 * @param photoPath
	 */
	public void uploadSinglePhoto(final String Photoguid,final String photoPath,String userid,String schid,String recvid,String recvname,
			String Scenetype,String sendtype,String sendto,String Areaid){
		// Both counters are raised before the request, so a waiting post cannot see zero while
		// this upload is still pending.
		uploadNum++;
		EditPhotoFragment.uploadingNum++;
		// The batch open when the upload starts; a later start must not take its result.
		final int batch=currentNum;
		new Api(UploadFileService.this,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("arg0", arg0.result);
				uploadNum--;
				EditPhotoFragment.uploadingNum--;
				try {
					JSONObject object=new JSONObject(arg0.result);
					// Only reCode 0 counts as success. If the JSON cannot be parsed, the counters
					// are already lowered but nothing is recorded for the photo.
					if (object.has("reCode")&&object.getInt("reCode")==0) {
						String path=object.getString("imagelist");
						String largePath=object.getString("lshowimg");
						successList.get(batch).add(path);
						successLargeList.get(batch).add(largePath);
						localPathList.get(batch).add(photoPath);
					}else{
						failList.add(Photoguid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				failList.add(Photoguid);
				failNum=failNum+1;
				uploadNum--;
				EditPhotoFragment.uploadingNum--;
			}
		}).uploadSinglePhoto(Photoguid, photoPath, userid, schid, recvid, recvname, Scenetype, sendtype, sendto, Areaid,ISCMCC(UploadFileService.this,myApp.getMobtype()));
	}
	
	/**
	 * 点击发布
	 * @param userid
	 * @param schid
	 * @param content
	 * @param areaid
	 * @param soundPath
	 * @param videoPath
	 */
	public void bjkjPost1(String userid,String schid,String content,String areaid,String soundPath,String videoPath,String classid
			,String classname,String from,String videoImagePath){
		// After a publish, stopOwn no longer stops the service, because the post's callbacks
		// stop it instead.
		clickPost=true;
		Message msg=new Message();
		msg.what=5;
		Bundle b=new Bundle();
		b.putString("userid", userid);
		b.putString("schid", schid);
		b.putString("content", content);
		b.putString("areaid", areaid);
		b.putString("soundPath", soundPath);
		b.putString("videoPath", videoPath);
		b.putString("classid", classid);
		b.putString("classname", classname);
		b.putString("videoImagePath", videoImagePath);
		this.from=from;
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	public void stopOwn(){
		if(!clickPost){
			Message msg=new Message();
			msg.what=7;
			handler.sendMessage(msg);
		}
	}
	
	public void stopUpload(){
	}
	
	/**
	 * myApp must be set here before any upload, since ISCMCC reads its mobtype.
	 */
	public void onCreate() {
		super.onCreate();
		myApp=(MyApplication)getApplication();
	}
	
	/**
	 * Opens a new batch for this start. For example, the first start turns currentNum from -1 to 0
	 * with one list each, and a second start makes it 1. startNum rises by one each time.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		successList.add(new ArrayList<String>());
		localPathList.add(new ArrayList<String>());
		successLargeList.add(new ArrayList<String>());
		startNum=startNum+1;
		currentNum=currentNum+1;
		Log.i("startNum", startNum+"");
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Clearing flag ends the logging thread started by message 1.
	 */
	public void onDestroy() {
		super.onDestroy();
		flag=false;
		Log.i("flag", "flag");
	}
	
	public class MyBinder extends Binder{
		
		public UploadFileService getService(){
			return UploadFileService.this;
		}
	}
	/**
	 * 班级空间上传
	 * @param userid
	 * @param schid
	 * @param content
	 * @param areaid
	 * @param soundPath
	 * @param videoPath
	 * @param classid
	 * @param classname
	 * @param videoImagePath
	 */
	private void bjkjPost(String userid,String schid,String content,String areaid,String soundPath,
			String videoPath,String classid,String classname,String videoImagePath,int batch){
		Log.i("post", "bjkjpost");
		new Api(UploadFileService.this, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("fail", arg1);
				// A failed post ends its start as a sent one does.
				if(startNum>1){
					startNum=startNum-1;
				}else{
					stopSelf();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("bjkjPost",arg0.result);
				Intent it=new Intent();
				it.setAction(flags);
				sendBroadcast(it);
				// For example, after two starts startNum is 2: the first finished post lowers it
				// to 1, and the second calls stopSelf.
				if(startNum>1){
					startNum=startNum-1;
					Log.i("where", "1");
				}else{
					Log.i("where", "2");
					stopSelf();
				}
			}
		}).bjkjPost(userid, schid, classid, classname, content, getImageString(batch), getLImageString(batch), areaid, soundPath, videoPath, videoImagePath,ISCMCC(UploadFileService.this,myApp.getMobtype()));
	}
	private String getImageString(int batch){
		String imageStr="";
		// This joins the batch's paths with commas, e.g. ["a","b"] gives "a,b". An empty
		// batch gives "".
		for(int i=0;i<successList.get(batch).size();i++){
			if (!imageStr.equals("")) {
				imageStr=imageStr+",";
			}
			imageStr=imageStr+successList.get(batch).get(i);
		}
		return imageStr;
	}
	/**
	 * Joins the batch's large-image paths the same way getImageString joins the thumbnails.
	 */
	private String getLImageString(int batch){
		String imageStr="";
		for(int i=0;i<successLargeList.get(batch).size();i++){
			if (!imageStr.equals("")) {
				imageStr=imageStr+",";
			}
			imageStr=imageStr+successLargeList.get(batch).get(i);
		}
		return imageStr;
	}
	/**
	 * 要上传的图片被删除时的处理
	 * @param path
	 */
	public void removePictureFromPath(String path){
		// This only touches the current batch. It removes the same index from all three lists so
		// they stay aligned.
		if(localPathList.get(currentNum).contains(path)){
			for(int i=0;i<localPathList.get(currentNum).size();i++){
				if (localPathList.get(currentNum).get(i).equals(path)) {
					localPathList.get(currentNum).remove(i);
					successList.get(currentNum).remove(i);
					successLargeList.get(currentNum).remove(i);
				}
			}
		}
	}
	/**
	 * 判断是否为非WiFi下的移动或联通网络
	 * @param mContext
	 * @param mobtype
	 */
	protected static boolean ISCMCC(Context mContext,String mobtype){
		// Returns true only when there is no active network, or it is not WiFi, and mobtype is
		// "YD" or "LT" ignoring case. The result is passed as the last argument of both Api calls,
		// and mobtype must be non-null because toUpperCase is called on it.
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = cm.getActiveNetworkInfo();
		if (mWifi == null||mWifi.getType() !=ConnectivityManager.TYPE_WIFI) {
			if("YD".equals(mobtype.toUpperCase())||"LT".equals(mobtype.toUpperCase())){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	 }
}
