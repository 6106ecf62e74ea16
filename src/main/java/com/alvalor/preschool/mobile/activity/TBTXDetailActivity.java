/*
 * Shows one student's page: a header with teacher name and class, that student's list of posts,
 * and a photo grid. Each block is filled by an asynchronous Api request keyed by studentid, and
 * the parsed JSON is put into lists that adapters display. A long press on a post or photo whose
 * jxtcode matches the logged-in username offers deletion, then reloads. Voice clips play through
 * one shared MediaPlayer. A Timer animates the playing icon by posting frame codes to a
 * main-thread Handler. The proximity sensor switches the audio mode between normal and in-call
 * while the screen is visible.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.BJKJListAdapter1;
import com.alvalor.preschool.mobile.adapter.PhotoListAdapter;
import com.alvalor.preschool.mobile.vo.BJDT;
import com.alvalor.preschool.mobile.vo.Photo;
import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own SensorEventListener, so onResume can register it directly for proximity
 * events.
 */
public class TBTXDetailActivity extends BaseActivity implements SensorEventListener{
	
	/**
	 * Request code for opening the post detail screen; onActivityResult reloads the posts only for
	 * this code.
	 */
	private static final int REQUESTCODE_1 = 1005;
	/** 按钮视图 */
	private ImageButton backButton;
	private RadioButton introduceButton,photoButton;
	private LinearLayout bodyLinearLayout;
	private GridView gv;
	private ImageView avatarView;
	private TextView cla,teanameText;
	/**
	 * Avatar URL taken from the launching extras; it is also handed to the post adapter.
	 */
	private String studentImage;
	private ListView bjdtListView;
	/**
	 * The adapter holds this same list instance, so getBJDTList refills it in place and
	 * notifyDataSetChanged is enough; assigning a new list here would leave the adapter on the old
	 * one.
	 */
	private ArrayList<BJDT> bjdtList;
	private BJKJListAdapter1 bjdtAdapter;
	/**
	 * Starts empty and is replaced as a whole by getPhoto; the grid listeners read the field at
	 * click time, so they always see the latest loaded list.
	 */
	private ArrayList<Photo> photoList;
	private String studentid;
	
	
	private ImageView iv;
	private PhotoListAdapter photoListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tbtxdetail);
		// Created up front so that both onPause and playSound can release an existing player
		// without first creating one.
		mPlayer = new MediaPlayer();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Only its maximum range is used, in onSensorChanged, to tell "nothing near" from
		// "something near".
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		
		// The launching intent must carry extras; studentid keys every request this screen makes.
		Bundle b = getIntent().getExtras();
		photoList = new ArrayList<Photo>();
		studentid = b.getString("studentid");
		studentImage = b.getString("studentImage");
		bjdtListView = (ListView)findViewById(R.id.content);
		bjdtList = new ArrayList<BJDT>();
		bjdtAdapter = new BJKJListAdapter1(this, bjdtList,studentImage,myApp);
		bjdtListView.setAdapter(bjdtAdapter);
		bjdtListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int arg2, long arg3)
			{
				// Only the post's author may delete it: the current username must equal the post's
				// jxtcode. Otherwise the press is still consumed (returns true) and no dialog
				// opens.
				if(myApp.getUsername().equals(bjdtList.get(arg2).getJxtcode()))
				{
					new AlertDialog.Builder(TBTXDetailActivity.this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("是否删除该动态？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							showProgressDialog();
							// On reCode 0 the whole list is fetched again through getData rather
							// than removing the row locally. Any other reCode, a missing reCode or
							// unparsable JSON just closes the progress dialog with no message.
							new Api(TBTXDetailActivity.this, new CallBack(){
								@Override
								public void onSuccess(String response)
								{
									dismissProgressDialog();
									Log.i("test", "response="+response);
									try
									{
										JSONObject json = new JSONObject(response);
										if(json.has("reCode"))
										{
											int reCode = json.getInt("reCode");
											if(reCode == 0)
											{
												Toast.makeText(TBTXDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
												getData();
											}
										}
									}catch (JSONException e){}
								}
								@Override
								public void onFailure(String message)
								{
									dismissProgressDialog();
									Log.i("test", "message="+message);
									Toast.makeText(TBTXDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
								}
							}).delBJDT(myApp.getUsername(), bjdtList.get(arg2).getMsgid(),ISCMCC(TBTXDetailActivity.this, myApp.getMobtype()));
						}
					}).setNegativeButton("取消", null).show();
				}
				return true;
			}
		});
		bjdtListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Collects up to five image slots of the tapped post, skipping null or empty ones.
				// Each Photo gets the slot's imgURL as its second argument and limgURL as its
				// third. For example, a post with only slots 1 and 3 filled produces a two-element
				// list in that order.
				int count = arg2;
				// This local list shadows the photoList field, so the grid's data is not touched.
				ArrayList<Photo> photoList = new ArrayList<Photo>();
				if (bjdtList.get(count).getImgURL() != null
						&& bjdtList.get(count).getImgURL().length() > 0) {
					Photo p = new Photo("", bjdtList.get(count).getImgURL(),
							bjdtList.get(count).getLimgURL(), "", "");
					photoList.add(p);
				}
				if (bjdtList.get(count).getImgURL2() != null
						&& bjdtList.get(count).getImgURL2().length() > 0) {
					Photo p = new Photo("", bjdtList.get(count).getImgURL2(),
							bjdtList.get(count).getLimgURL2(), "", "");
					photoList.add(p);
				}
				if (bjdtList.get(count).getImgURL3() != null
						&& bjdtList.get(count).getImgURL3().length() > 0) {
					Photo p = new Photo("", bjdtList.get(count).getImgURL3(),
							bjdtList.get(count).getLimgURL3(), "", "");
					photoList.add(p);
				}
				if (bjdtList.get(count).getImgURL4() != null
						&& bjdtList.get(count).getImgURL4().length() > 0) {
					Photo p = new Photo("", bjdtList.get(count).getImgURL4(),
							bjdtList.get(count).getLimgURL4(), "", "");
					photoList.add(p);
				}
				if (bjdtList.get(count).getImgURL5() != null
						&& bjdtList.get(count).getImgURL5().length() > 0) {
					Photo p = new Photo("", bjdtList.get(count).getImgURL5(),
							bjdtList.get(count).getLimgURL5(), "", "");
					photoList.add(p);
				}
				Intent i = new Intent();
				i.setClass(TBTXDetailActivity.this, BJDTDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("msgid", bjdtList.get(count).getMsgid());
				b.putString("username", bjdtList.get(count).getUsername());
				b.putString("addtime", bjdtList.get(count).getAddtime());
				b.putString("content", bjdtList.get(count).getContent());
				b.putSerializable("photoList", photoList);
				i.putExtras(b);
				// Started for a result so that onActivityResult can reload the posts when the
				// detail screen reports a change.
				startActivityForResult(i, REQUESTCODE_1);
			
			}

			
		});
		avatarView = (ImageView)findViewById(R.id.avatarView);
		// The avatar is requested only when a non-empty URL was passed in; otherwise the view
		// keeps its layout image.
		if(studentImage != null && studentImage.length() > 0){
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(avatarView, studentImage);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
		}
		gv = (GridView)findViewById(R.id.gridView);
	
		gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int arg2, long arg3)
			{
				// Same ownership rule as for posts, using the photo's jxtcode; the photo's aid
				// identifies it in the delete request.
				if(myApp.getUsername().equals(photoList.get(arg2).getJxtcode()))
				{
					new AlertDialog.Builder(TBTXDetailActivity.this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("是否删除该照片？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							showProgressDialog();
							new Api(TBTXDetailActivity.this, new CallBack(){
								@Override
								public void onSuccess(String response)
								{
									dismissProgressDialog();
									Log.i("test", "response="+response);
									try
									{
										JSONObject json = new JSONObject(response);
										if(json.has("reCode"))
										{
											int reCode = json.getInt("reCode");
											if(reCode == 0)
											{
												Toast.makeText(TBTXDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
												showProgressDialog();
												getPhoto();
											}
										}
									}
									catch (JSONException e)
									{
										// Here a response that cannot be parsed is reported to the
										// user as a failed deletion.
										Toast.makeText(TBTXDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
									}
								}
								@Override
								public void onFailure(String message)
								{
									dismissProgressDialog();
									Log.i("test", "message="+message);
									Toast.makeText(TBTXDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
								}
							}).delPhoto(myApp.getUsername(), photoList.get(arg2).getAid(),ISCMCC(TBTXDetailActivity.this, myApp.getMobtype()));
						}
					}).setNegativeButton("取消", null).show();
					
				}
				return true;
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Opens the picture viewer on the full current photo list, positioned at the
				// tapped index passed as "count".
				Intent i = new Intent();
				i.setClass(TBTXDetailActivity.this,ShowPictureSecondActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", arg2);
				i.putExtras(b);
				startActivity(i);
			}
		});
		bodyLinearLayout = (LinearLayout)findViewById(R.id.bodyLinearLayout);
		cla = (TextView)findViewById(R.id.cla);
		teanameText = (TextView)findViewById(R.id.teanameText);
		

		backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    // The two radio buttons act as tabs. The introduce tab shows bodyLinearLayout and hides
	    // the grid, and the photo tab does the reverse.
	    introduceButton = (RadioButton)findViewById(R.id.introduceButton);
	    introduceButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					if(bodyLinearLayout.getVisibility()== View.GONE)
					{
						bodyLinearLayout.setVisibility(View.VISIBLE);
					}

					if(gv.getVisibility()== View.VISIBLE)
					{
						gv.setVisibility(View.GONE);
					}
				}
			}
		});
	    // The listener is attached before this call, so checking the button runs it and sets the
	    // starting state: body shown, grid hidden. The photo button's listener is not attached
	    // yet, so it does not fire here.
	    introduceButton.setChecked(true);
	    
	    photoButton = (RadioButton)findViewById(R.id.photoButton);
	    photoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					if(gv.getVisibility()== View.GONE)
					{
						gv.setVisibility(View.VISIBLE);
					}
					if(bodyLinearLayout.getVisibility()== View.VISIBLE)
					{
						bodyLinearLayout.setVisibility(View.GONE);
					}
					// Photos are fetched again every time this tab becomes checked; nothing is
					// cached between switches.
					getPhoto();
				}
			}
		});
		
	  
	   // Header request. Only the first object of reObj is used; an empty array throws a
	   // JSONException, which is swallowed, so the header stays blank.
	   showProgressDialog();
	   new Api(this, new CallBack()
	   {	
		@Override
		public void onSuccess(String response)
		{
			dismissProgressDialog();
			Log.i("test", "response="+response);
			try
			{
				JSONObject json = new JSONObject(response);
				int reCode = json.getInt("reCode");
				if(reCode == 0)
				{
					JSONObject obj = json.getJSONArray("reObj").getJSONObject(0);
					teanameText.setText(obj.getString("username"));
					// The class name is appended to the label's existing text, so the text set in
					// the layout serves as a prefix.
					cla.setText(cla.getText().toString() + obj.getString("classname"));
				}
			}
			catch (JSONException e)
			{
				
			}
		}
		@Override
		public void onFailure(String message)
		{
			dismissProgressDialog();
		}
	}).getStudentList(myApp.getUsername(), studentid,"1",ISCMCC(this, myApp.getMobtype()));
	   
	   // Runs right after the header request is started; both requests are asynchronous, and their
	   // callbacks may arrive in either order.
	   getData();
	}
	
	/**
	 * Loads the photo grid. On reCode 0 it replaces photoList and installs a new PhotoListAdapter.
	 * On any other result the grid keeps whatever it showed before.
	 */
	protected void getPhoto()
	{
		showProgressDialog();
		new Api(this, new CallBack(){
			@Override
			public void onSuccess(String response)
			{
				dismissProgressDialog();
				Log.i("test", "response="+response);
				try
				{
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if(reCode == 0)
					{
						JSONArray jsonArray = json.getJSONArray("reObj");
						photoList = getPhotoList(jsonArray);
						photoListAdapter = new PhotoListAdapter(TBTXDetailActivity.this,photoList);
						gv.setAdapter(photoListAdapter);
					}
				}
				catch (JSONException e){}
			}
			@Override
			public void onFailure(String message){
				dismissProgressDialog();
			}
		}).getPhotoList(myApp.getUsername(), studentid, "0",ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Clears and refills the shared list in response order. If an element fails to parse, the
	 * exception leaves the list holding only the entries before it, and getData then skips
	 * notifyDataSetChanged.
	 */
	protected void getBJDTList(JSONArray jsonArray) throws JSONException
	{
		bjdtList.clear();
		for(int i=0;i<jsonArray.length();i++){
			BJDT bjdt = getBJDT(jsonArray.getJSONObject(i));
			bjdtList.add(bjdt);
		}
	}
	
	/**
	 * Builds the same filtered image list as a tap on a post, but opens the viewer directly.
	 * photoNumber indexes the filtered list: with only slots 1 and 3 filled, photoNumber 1 shows
	 * the slot-3 image.
	 */
	public void showPhoto(int position,int photoNumber){
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		if(bjdtList.get(position).getImgURL()!=null && bjdtList.get(position).getImgURL().length()>0){
			Photo p = new Photo("", bjdtList.get(position).getImgURL(), bjdtList.get(position).getLimgURL(), "", "");
			photoList.add(p);
		}
		if(bjdtList.get(position).getImgURL2()!=null && bjdtList.get(position).getImgURL2().length()>0){
			Photo p = new Photo("", bjdtList.get(position).getImgURL2(), bjdtList.get(position).getLimgURL2(), "", "");
			photoList.add(p);
		}
		if(bjdtList.get(position).getImgURL3()!=null && bjdtList.get(position).getImgURL3().length()>0){
			Photo p = new Photo("", bjdtList.get(position).getImgURL3(), bjdtList.get(position).getLimgURL3(), "", "");
			photoList.add(p);
		}
		if(bjdtList.get(position).getImgURL4()!=null && bjdtList.get(position).getImgURL4().length()>0){
			Photo p = new Photo("", bjdtList.get(position).getImgURL4(), bjdtList.get(position).getLimgURL4(), "", "");
			photoList.add(p);
		}
		if(bjdtList.get(position).getImgURL5()!=null && bjdtList.get(position).getImgURL5().length()>0){
			Photo p = new Photo("", bjdtList.get(position).getImgURL5(), bjdtList.get(position).getLimgURL5(), "", "");
			photoList.add(p);
		}
		Intent i = new Intent();
		i.setClass(this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photoList);
		b.putInt("count", photoNumber);
		i.putExtras(b);
		startActivity(i);
	}
	
	
	/**
	 * 将单个JSON对象转成Java数据
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private BJDT getBJDT(JSONObject jsonObject) throws JSONException {
		// Every field starts as null, so a key absent from the JSON reaches the BJDT constructor
		// as null.
		String speechsound = null,msgid = null,recvid = null,jxtcode = null,userid = null,username = null,
		userimg = null,content = null,repcount = null,addtime = null,
		fcontent = null,faddtime = null,fsendid = null,fmsgid = null,fusername = null,
		imgURL = null,imgURL2 = null,imgURL3 = null,imgURL4 = null,imgURL5 = null,
		limgURL = null,limgURL2 = null,limgURL3 = null,limgURL4 = null,limgURL5 = null,
		rpnum = null;
					if(jsonObject.has("speechsound"))
						speechsound = jsonObject.getString("speechsound");
					if(jsonObject.has("msgid"))
						msgid = jsonObject.getString("msgid");
					if(jsonObject.has("recvid"))
						recvid = jsonObject.getString("recvid");
					if(jsonObject.has("jxtcode"))
						jxtcode = jsonObject.getString("jxtcode");
					if(jsonObject.has("userid"))
						userid = jsonObject.getString("userid");
					if(jsonObject.has("username"))
						username = jsonObject.getString("username");
					if(jsonObject.has("userimg"))
						userimg = jsonObject.getString("userimg");
					if(jsonObject.has("content"))
						content = jsonObject.getString("content");
					if(jsonObject.has("repcount"))
						repcount = jsonObject.getString("repcount");
					if(jsonObject.has("addtime"))
						addtime = jsonObject.getString("addtime");
					if(jsonObject.has("fcontent"))
						fcontent = jsonObject.getString("fcontent");
					if(jsonObject.has("faddtime"))
						faddtime = jsonObject.getString("faddtime");
					if(jsonObject.has("fsendid"))
						fsendid = jsonObject.getString("fsendid");
					if(jsonObject.has("fmsgid"))
						fmsgid = jsonObject.getString("fmsgid");
					if(jsonObject.has("fusername"))
						fusername = jsonObject.getString("fusername");
					// The first imagelist entry is read without a length check, so an empty array
					// throws and aborts parsing of this post. Later entries are read only if the
					// array is long enough, and anything past the fifth is ignored. For example, 3
					// entries fill imgURL to imgURL3 and leave imgURL4 and imgURL5 null.
					if(jsonObject.has("imagelist"))
					{
						imgURL = jsonObject.getJSONArray("imagelist").getJSONObject(0).getString("imgURL");
						if(1 < jsonObject.getJSONArray("imagelist").length() && jsonObject.getJSONArray("imagelist").getJSONObject(1)!=null)
							imgURL2 = jsonObject.getJSONArray("imagelist").getJSONObject(1).getString("imgURL");
						if(2 < jsonObject.getJSONArray("imagelist").length() && jsonObject.getJSONArray("imagelist").getJSONObject(2)!=null)
							imgURL3 = jsonObject.getJSONArray("imagelist").getJSONObject(2).getString("imgURL");
						if(3 < jsonObject.getJSONArray("imagelist").length() && jsonObject.getJSONArray("imagelist").getJSONObject(3)!=null)
							imgURL4 = jsonObject.getJSONArray("imagelist").getJSONObject(3).getString("imgURL");
						if(4 < jsonObject.getJSONArray("imagelist").length()&& jsonObject.getJSONArray("imagelist").getJSONObject(4)!=null)
							imgURL5 = jsonObject.getJSONArray("imagelist").getJSONObject(4).getString("imgURL");
					}
					// Parallel to imagelist and paired with it by index into the limgURL slots.
					// Here lshowimg is an array of objects, while in the photo JSON below it is a
					// plain string.
					if(jsonObject.has("lshowimg"))
					{
						limgURL = jsonObject.getJSONArray("lshowimg").getJSONObject(0).getString("imgURL");
						if(1 < jsonObject.getJSONArray("lshowimg").length() && jsonObject.getJSONArray("lshowimg").getJSONObject(1)!=null)
							limgURL2 = jsonObject.getJSONArray("lshowimg").getJSONObject(1).getString("imgURL");
						if(2 < jsonObject.getJSONArray("lshowimg").length() && jsonObject.getJSONArray("lshowimg").getJSONObject(2)!=null)
							limgURL3 = jsonObject.getJSONArray("lshowimg").getJSONObject(2).getString("imgURL");
						if(3 < jsonObject.getJSONArray("lshowimg").length() && jsonObject.getJSONArray("lshowimg").getJSONObject(3)!=null)
							limgURL4 = jsonObject.getJSONArray("lshowimg").getJSONObject(3).getString("imgURL");
						if(4 < jsonObject.getJSONArray("lshowimg").length() && jsonObject.getJSONArray("lshowimg").getJSONObject(4)!=null)
							limgURL5 = jsonObject.getJSONArray("lshowimg").getJSONObject(4).getString("imgURL");
					}
					if(jsonObject.has("rpnum"))
						rpnum = jsonObject.getString("rpnum");
		
		return new BJDT(speechsound,msgid,recvid,jxtcode,userid,username, userimg, content,
				repcount,addtime,fcontent,faddtime,fsendid,fmsgid,fusername, 
				imgURL,imgURL2,imgURL3,imgURL4,imgURL5,limgURL,limgURL2,limgURL3,limgURL4,limgURL5,rpnum);
	}
	/**
	 * Builds a fresh list; one bad element throws out of the whole call, and getPhoto's catch then
	 * leaves the old list and adapter in place.
	 */
	private ArrayList<Photo> getPhotoList(JSONArray jsonArray) throws JSONException
	{
		ArrayList<Photo> list = new ArrayList<Photo>();
		for(int i=0;i<jsonArray.length();i++)
		{
			Photo p = getPhoto(jsonArray.getJSONObject(i));
			list.add(p);
		}
		return list;
	}
	/**
	 * The Photo constructor takes its values in the order aid, showimg, lshowimg, remark, jxtcode,
	 * not in the order the keys are read.
	 */
	private Photo getPhoto(JSONObject jsonObject) throws JSONException
	{
		String aid = null,showimg = null,remark = null,lshowimg = null,jxtcode = null;
		if(jsonObject.has("aid"))
			aid = jsonObject.getString("aid");
		if(jsonObject.has("showimg"))
			showimg = jsonObject.getString("showimg");
		if(jsonObject.has("remark"))
			remark = jsonObject.getString("remark");
		if(jsonObject.has("lshowimg"))
			lshowimg = jsonObject.getString("lshowimg");
		if(jsonObject.has("jxtcode"))
			jxtcode = jsonObject.getString("jxtcode");
		return new Photo(aid,showimg,lshowimg,remark,jxtcode);
	}
	
	/**
	 * The proximity listener is registered only while the screen is in the foreground; onPause
	 * removes it.
	 */
	@Override  
	public void onResume() { 
	  super.onResume(); 
	  StatService.onResume(this); 
	  mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL); 
	} 
	@Override 
	public void onPause() { 
	  super.onPause(); 
	  StatService.onPause(this); 
	  mSensorManager.unregisterListener(this); 
	  // Resets the audio mode because the sensor may have left it in MODE_IN_CALL.
	  audioManager.setMode(AudioManager.MODE_NORMAL);
	  // Leaving the screen stops sound by releasing the player and replacing it with a fresh one.
	  // It also stops the animation timer and puts the idle icon back on whichever view was
	  // playing.
	  if(mPlayer!=null)
	  {
		  mPlayer.release();
		  mPlayer = new MediaPlayer();
	  }
	  if(timer!=null)
	  {
		  timer.cancel();
		  timer = null;
	  }
	  if(isPlayingView!=null)
	  {
		  if(oldtype.equals("me"))
	      {
		      isPlayingView.setBackgroundResource(R.drawable.tbfmq_me_sound);
	      }
	      else
	      {
		      isPlayingView.setBackgroundResource(R.drawable.tbfmq_other_sound);
	      }
		  isPlayingView = null;
	  }
	}
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data)
		{
			switch(requestCode)
			{
				case REQUESTCODE_1:
				{
					// Only a result code equal to NewDynamicActivity.DYNAMIC_RESULT_OK together
					// with a "OK" result string triggers a reload.
					String result = data.getStringExtra("result");
					if(resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK  && result.equals("OK")){
						getData();
					}
				}
			}
			
			
		}
	 /**
	  * Fetches the posts with getPeopleDT. On reCode 0 it refills bjdtList in place and notifies
	  * the adapter. Parse errors are only logged, and the list keeps whatever getBJDTList managed
	  * to add.
	  */
	 private void getData()
	 {
		 showProgressDialog();
			new Api(this, new CallBack(){
				@Override
				public void onSuccess(String response) {
					dismissProgressDialog();
					try {
						JSONObject json = new JSONObject(response);
						int reCode = json.getInt("reCode");
						if(reCode == 0)
						{
							JSONArray jsonArray = json.getJSONArray("reObj");
							getBJDTList(jsonArray);
							Log.i("test", "aaa"+bjdtList.size());
							bjdtAdapter.notifyDataSetChanged();
						}
						
					} catch (JSONException e) {
						Log.i("test", e.toString());
					}
				}
				@Override
				public void onFailure(String message) {
					dismissProgressDialog();
				}
			}).getPeopleDT(myApp.getUsername(), studentid, "20", "1", "0",ISCMCC(this, myApp.getMobtype()));
	 }
	/**
	 * The single player used for every clip; playSound and onPause release it and put a new one in
	 * its place.
	 */
	private MediaPlayer mPlayer = null;
	private AudioManager audioManager;
	/**
	 * The view the Handler animates; it is set at the start of every playSound call.
	 */
	private ImageView playView;
	/**
	 * Animation frame counter, cycling 1, 2, 3 on the timer thread.
	 */
	private int playcount;
	/**
	 * The view currently shown as playing, or null when idle; onPause and the next playSound use
	 * it to restore the idle icon.
	 */
	private ImageView isPlayingView;
	private Timer timer;
	private SensorManager mSensorManager; 
	private Sensor mSensor;
	
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * change views. Codes 1 to 3 are the "me" frames, and 4 to 6 are the frames for any other
	 * type.
	 */
	Handler handler = new Handler() {   
	    @Override   
	    public void handleMessage(Message msg) {   
	        switch (msg.what) 
	        {
		        case 1:
		        {
		        	Log.i("test", "11111111");
		        	playView.setBackgroundResource(R.drawable.tbfmq_me_sound1);
		        	break;
		        }
		        case 2:
		        {
		        	Log.i("test", "22222222");
		        	playView.setBackgroundResource(R.drawable.tbfmq_me_sound2);
		        	break;
		        }
		        case 3:
		        {
		        	Log.i("test", "33333333");
		        	playView.setBackgroundResource(R.drawable.tbfmq_me_sound3);
		        	break;
		        }
		        case 4:
		        {
		        	Log.i("test", "11111111");
		        	playView.setBackgroundResource(R.drawable.tbfmq_other_sound1);
		        	break;
		        }
		        case 5:
		        {
		        	Log.i("test", "22222222");
		        	playView.setBackgroundResource(R.drawable.tbfmq_other_sound2);
		        	break;
		        }
		        case 6:
		        {
		        	Log.i("test", "33333333");
		        	playView.setBackgroundResource(R.drawable.tbfmq_other_sound3);
		        	break;
		        }
	        }
	        super.handleMessage(msg);   
	    }   
	}; 
	/**
	 * Type of the clip currently playing. It is assigned before isPlayingView is set, so it is
	 * available whenever isPlayingView is not null.
	 */
	private String oldtype;
	/**
	 * Stops any clip already playing by restoring its icon and cancelling its timer. It then
	 * releases the player and prepares a new one for soundPath, starts it, and animates iv until
	 * completion. A type of "me" selects the "me" drawables, and any other value selects the other
	 * set.
	 */
	public void playSound(String soundPath,final ImageView iv,final String type)
	{
		playView = iv;
		playcount = 1;

		try 
		{	
			if(isPlayingView!=null)
			{
				if(oldtype.equals("me"))
			    {
			    	isPlayingView.setBackgroundResource(R.drawable.tbfmq_me_sound);
			    }
			    else
			    {
			    	isPlayingView.setBackgroundResource(R.drawable.tbfmq_other_sound);
			    }
				timer.cancel(); 
			}
			oldtype = type;
			isPlayingView = iv;
			if(mPlayer!=null)
				mPlayer.release();
			mPlayer = new MediaPlayer();
			mPlayer.reset();// 重置
			mPlayer.setDataSource(soundPath);// 设置播放文件
			// prepare() is synchronous and blocks until the source is ready. An IOException from
			// here skips start, the timer and the completion listener, and the catch below clears
			// the playing view.
			mPlayer.prepare();
			Log.i("test", "time="+mPlayer.getDuration());
			mPlayer.start();
			
			timer = new Timer();
			// Runs on the timer's own thread, so it posts frame codes through the Handler instead
			// of touching views. The first frame comes after 50 ms, then one every 500 ms.
			// playcount 1, 2 and 3 send codes 1, 2 and 3 (or 4, 5 and 6), and after 3 it wraps
			// back to 1, so one cycle takes 1.5 s.
			timer.schedule(new TimerTask() {
			    @Override
			    public void run() {
			        new Message();
			        switch (playcount) {
			            
			            case 1:
			              if (type.equals("me")){
			                Message message = new Message();  
			                message.what = 1;  
			                handler.sendMessage(message);
			              }
			              else
			              {
				              Message message = new Message();  
				              message.what = 4;  
				              handler.sendMessage(message);
			              }
			              playcount++;
			              break;
			           case 2:
			              if(type.equals("me")){
				            Message message = new Message();  
				            message.what = 2;  
				            handler.sendMessage(message);
			              }
			              else
			              {
			            	  Message message = new Message();  
				              message.what = 5;  
				              handler.sendMessage(message);
			              }
			              playcount++;
			              break;
			           case 3:
			        	   if(type.equals("me")){
					            Message message = new Message();  
					            message.what = 3;  
					            handler.sendMessage(message);
				          }
			        	   else
			        	   {
				        	   Message message = new Message();  
				               message.what = 6;  
				               handler.sendMessage(message);
			        	   }
			              playcount = 1;
			              break;
			        }
			    }
			}, 50, 500);
			
			// When the clip ends, iv gets its idle icon back, this call's timer is cancelled and
			// isPlayingView is cleared, so a later playSound or onPause has nothing to restore.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override  
	            public void onCompletion(MediaPlayer mp) {  
	                if (type.equals("me")){
	                	iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
	        		}
	        		else
	        		{
	        			iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
	        		}
	        		 timer.cancel();
	        		 isPlayingView = null;
	            } 
	        });
		} 
		catch (IOException e1) 
		{
			// Clearing the playing view here keeps the next playSound and onPause from restoring
			// an icon whose timer was never started.
			isPlayingView = null;

		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// values[0] is the reported distance. A reading equal to the sensor's maximum range means
		// nothing is near, and audio goes back to normal mode. Any smaller reading, such as a
		// phone held to the ear, switches to in-call mode.
		float range = event.values[0];
		if (range == mSensor.getMaximumRange())
		{
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} 
		else 
		{
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}
}
