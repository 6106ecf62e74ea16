/*
 * Shows the detail of one BJKJInfo passed in the launching intent: a list header built from its
 * fields (text, image strip, voice clip, video link) above a ListView of PinlunInfo entries loaded
 * through Api.getPL. Posting an entry (submitPL), deleting one after a confirm dialog (deletePL),
 * and the zan and cancel_zan requests each change the counts held on bi only after the server
 * answers reCode 0. On that success they refresh the header text and call isChanged, which
 * overwrites the activity result so the caller can read the new counts. Voice playback pairs one
 * MediaPlayer with a Timer that posts frame messages to a Handler cycling the sound icon;
 * stopSound tears both down before each new play and on destroy.
 */
package com.alvalor.preschool.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.adapter.PinlunListAdapter;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.PinlunInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class BJKJDetail1Activity extends BaseActivity {
	/**
	 * Result code used both for the default result set in onCreate and by isChanged; the caller
	 * tells the two apart by the "result" extra ("CANCEL" or "OK"), not by this code.
	 */
	public static final int BJKJDetail_RESULT_OK = 5001;
	
	private LayoutInflater myInflater = null;

	/**
	 * Item on display, read once from the intent. Its zannum, rpnum and myzannum strings are
	 * changed in place after each confirmed request and copied into the activity result.
	 */
	private BJKJInfo bi;
	private ListView body_list;
	/**
	 * Backing list shared with pinlunListAdapter; getData clears and refills it, and the adapter
	 * must be notified after every change.
	 */
	private ArrayList<PinlunInfo> pinlunInfos;
	private PinlunListAdapter pinlunListAdapter;
	/**
	 * PageSize is sent with every getPL call; CurrentPage is reset to 1 on refresh and advanced
	 * after each reCode 0 response, e.g. a refresh asks for page 1 and leaves CurrentPage at 2.
	 */
	private int PageSize = 20;
	private int CurrentPage = 1;
	private ImageLoader imageLoader;
	/**
	 * Screen width in pixels, used by initHeaderView to size the video thumbnail.
	 */
	private int width;
	/**
	 * Header count views kept as fields so request callbacks can update the numbers without
	 * rebuilding the header.
	 */
	private TextView zan_str;
	private TextView huifu_str;
	private TextView send_str;
	private ImageButton back_button;

	private RelativeLayout pinlun_edit_layout;
	private EditText pinlun_edit;
	private Button submit_button;
	private Button cancel_button;
	
	/**
	 * Null when nothing is loaded; playSound replaces it and stopSound releases it.
	 */
	private MediaPlayer mPlayer = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjkjdetail1);
		
		// A default result is set up front so leaving without any change returns "CANCEL";
		// isChanged replaces it once a count changes.
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		setResult(BJKJDetail_RESULT_OK, i);
		
		imageLoader = ImageLoader.getInstance(); // 用于加载图片
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		myInflater = LayoutInflater.from(this);
		// The launching intent must carry a Serializable "bjkjinfo" extra; the header and every
		// request read from bi.
		bi = (BJKJInfo) getIntent().getExtras().getSerializable("bjkjinfo");
		pinlunInfos = new ArrayList<PinlunInfo>();
		pinlunListAdapter = new PinlunListAdapter(this, pinlunInfos);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）

		// Must run after imageLoader, myInflater and width are set, since the header uses all
		// three.
		View headerView = initHeaderView();
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BJKJDetail1Activity.this.finish();
			}
		});
		body_list = (ListView) findViewById(R.id.body_list);
		// The header is passed as not selectable and is added before setAdapter, which older
		// Android versions require.
		body_list.addHeaderView(headerView, null, false);
		body_list.setAdapter(pinlunListAdapter);

		pinlun_edit_layout = (RelativeLayout) findViewById(R.id.pinlun_edit_layout);
		pinlun_edit = (EditText) findViewById(R.id.pinlun_edit);
		send_str= (TextView) findViewById(R.id.send_str);
		// Opening the input panel also focuses the EditText and asks the input method to show the
		// keyboard for it.
		send_str.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pinlun_edit_layout.setVisibility(View.VISIBLE);
				pinlun_edit.requestFocus();
				pinlun_edit.requestFocusFromTouch();
				InputMethodManager inputManager = (InputMethodManager) pinlun_edit.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pinlun_edit, 0);
			
			}
		});
		submit_button = (Button) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Whitespace-only input is rejected with a toast; otherwise the trimmed text is
				// what gets sent.
				if (pinlun_edit.getText().toString().trim().isEmpty()) {
					Toast.makeText(BJKJDetail1Activity.this, "请先输入内容", Toast.LENGTH_LONG).show();
				} else {
					addPinglun(bi.getMsgid(),pinlun_edit.getText().toString().trim());
				}
			}
		});
		cancel_button= (Button) findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pinlun_edit_layout.setVisibility(View.GONE);
				
				//隐藏键盘
				View view = getWindow().peekDecorView();
		        if (view != null) {
		            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		        }
			}
		});
		
		// Initial load of the first page, as a refresh.
		getData(true);
	}

	/**
	 * Loads one page of entries. A refresh resets CurrentPage to 1 before the request is built, so
	 * page 1 is asked for; later calls without refresh ask for the page after the last one that
	 * loaded.
	 */
	private void getData(final boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			CurrentPage = 1;
		}
		new Api(this, new CallBack() {
			public void onSuccess(String response) {
				dismissProgressDialog();
				// The list is emptied only once a response arrives, so old entries stay visible
				// while the request is in flight.
				if (isRefresh) {
					pinlunInfos.clear();
					pinlunListAdapter.notifyDataSetChanged();
				}
				Log.i("test", "response = " + response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// A missing or non-zero reCode leaves the list as it stands (already emptied
					// on a refresh) with no message.
					if (jsonObject.has("reCode")) {
						int reCode = jsonObject.getInt("reCode");
						if (reCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								PinlunInfo pli = new PinlunInfo();
								JSONObject jObject = jsonArray.getJSONObject(i);
								// Each field is copied only when its key is present; absent keys
								// leave the PinlunInfo default.
								if (jObject.has("rownumber")) {
									pli.setRownumber(jObject.getString("rownumber"));
								}
								if (jObject.has("dtjxtcode")) {
									pli.setDtjxtcode(jObject.getString("dtjxtcode"));
								}
								if (jObject.has("dtmsgid")) {
									pli.setDtmsgid(jObject.getString("dtmsgid"));
								}
								if (jObject.has("fcontent")) {
									pli.setFcontent(jObject.getString("fcontent"));
								}
								if (jObject.has("fsendid")) {
									pli.setFsendid(jObject.getString("fsendid"));
								}
								if (jObject.has("faddtime")) {
									pli.setFaddtime(jObject.getString("faddtime"));
								}
								if (jObject.has("fmsgid")) {
									pli.setFmsgid(jObject.getString("fmsgid"));
								}
								if (jObject.has("fusername")) {
									pli.setFusername(jObject.getString("fusername"));
								}
								if (jObject.has("pljxtcode")) {
									pli.setPljxtcode(jObject.getString("pljxtcode"));
								}
								pinlunInfos.add(pli);
							}
							
							// Checks the whole list, not this page, so the toast shows only when
							// nothing at all has been loaded.
							if(pinlunInfos.size()==0){
								Toast.makeText(BJKJDetail1Activity.this, "暂无评论", Toast.LENGTH_SHORT).show();
							}
							pinlunListAdapter.notifyDataSetChanged();
							// The page advances only after a reCode 0 parse, so a failed load asks
							// for the same page again next time.
							CurrentPage++;
						}
					}
				} catch (JSONException e) {
					pinlunListAdapter.notifyDataSetChanged();
					Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		}).getPL(bi.getThemeid(), bi.getMsgid(),myApp.getUsername(),PageSize, CurrentPage,ISCMCC(BJKJDetail1Activity.this,myApp.getMobtype()));
		
	}

	/**
	 * Inflates the header without a parent and fills it from bi, wiring image, zan, sound and
	 * video clicks; the count views are kept in fields.
	 */
	private View initHeaderView() {
		View convertView = myInflater.inflate(R.layout.item_bjkj1, null);

		// Without a URL the layout's default user image is left in place.
		if (bi.getUserimg() != null && !bi.getUserimg().isEmpty()) {
			ImageView user_image = (ImageView) convertView.findViewById(R.id.user_image);
			imageLoader.displayImage(bi.getUserimg(), user_image, ImageLoaderOption.getOption());
		}
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		user_name.setText(bi.getUsername());

		TextView user_date = (TextView) convertView.findViewById(R.id.user_date);
		user_date.setText(bi.getAddtime());

		TextView content_str = (TextView) convertView.findViewById(R.id.content_str);
		content_str.setText(bi.getContent());

		if (bi.getImagelist() != null && bi.getImagelist().size() > 0) {
			// The strip is built only if the first entry is non-empty. Thumbnails show
			// getImagelist, but a tap opens getLshowimg at the tapped position, e.g. the third
			// thumbnail opens index 2.
			if (bi.getImagelist().get(0).length() > 0) {
				LinearLayout scroll_layout = (LinearLayout) convertView.findViewById(R.id.scroll_layout);
				for (int i=0; i<bi.getImagelist().size(); i++) {
					// A final copy of the loop index is needed for the click listener to capture.
					final int count=i;
					LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
					ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
					iv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							showPictures(bi.getLshowimg(),count);
						}
					});
					imageLoader.displayImage(bi.getImagelist().get(i), iv, ImageLoaderOption.getOption());
					scroll_layout.addView(image_layout);
				}
			}
		}
		
		zan_str =(TextView) convertView.findViewById(R.id.zan_str);
		zan_str.setText(bi.getZannum());
		
		huifu_str =(TextView) convertView.findViewById(R.id.huifu_str);
		huifu_str.setText(bi.getRpnum());
		
		LinearLayout zan_layout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the exact string "0" sends zan; any other value sends cancel_zan. The value
				// changes only after the server confirms.
				if (bi.getMyzannum().equals("0")) {
					zan();
				} else {
					zan_cancel();
				}
			}
		});

		LinearLayout fenxiang_layout = (LinearLayout) convertView.findViewById(R.id.fenxiang_layout);
		// Both sections are hidden here; new entries are posted through send_str and the input
		// panel instead.
		fenxiang_layout.setVisibility(View.GONE);

		LinearLayout huifu_layout = (LinearLayout) convertView.findViewById(R.id.huifu_layout);
		huifu_layout.setVisibility(View.GONE);

		final ImageView body_sound_image = (ImageView) convertView.findViewById(R.id.body_sound_image);
		// The sound icon is shown and clickable only when a voice clip path exists.
		if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
			Log.i("99999", "getSpeechsound");
			body_sound_image.setVisibility(View.VISIBLE);
			body_sound_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					playSound(body_sound_image, bi.getSpeechsound());
				}
			});
		} else {
			body_sound_image.setVisibility(View.GONE);
		}

		// The video area appears only when a video URL is set; the thumbnail is resized only when
		// a thumbnail URL is set too.
		if (bi.getVideo() != null && !bi.getVideo().isEmpty()) {
			RelativeLayout videoimage_layout = (RelativeLayout) convertView.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					playVideo(bi.getVideo());
				}
			});

			ImageView videoimage = (ImageView) convertView.findViewById(R.id.videoimage);
			ImageView video_play_image = (ImageView) convertView.findViewById(R.id.video_play);
			if (bi.getVideoimg() != null && !bi.getVideoimg().isEmpty()) {
				imageLoader.displayImage(bi.getVideoimg(), videoimage, ImageLoaderOption.getOption());

				ViewGroup.LayoutParams para;
				para = videoimage.getLayoutParams();
				// Square of a third of the screen width, e.g. 1080 px gives 360 by 360.
				para.width = width / 3;
				para.height = width / 3;
				videoimage.setLayoutParams(para);
			}
		}
		return convertView;
	}
	
	/**
	 * Sends a new entry for msgid. On reCode 0 it closes the panel, clears the text, hides the
	 * keyboard, adds one to rpnum, updates the result and reloads page 1.
	 */
	private void addPinglun(String msgid,String content){
		showProgressDialog();
		new Api(this, new CallBack() {
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetail1Activity.this, "评论成功", Toast.LENGTH_LONG).show();
						pinlun_edit_layout.setVisibility(View.GONE);
						pinlun_edit.setText("");
						
						//隐藏键盘
						View view = getWindow().peekDecorView();
				        if (view != null) {
				            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				        }
						// rpnum must hold a decimal integer string, e.g. "4" becomes "5".
						int num=Integer.parseInt(bi.getRpnum());
						num=num+1;
						bi.setRpnum(num + "");
						huifu_str.setText(bi.getRpnum());
						// The result is updated before the reload, so the caller sees the new
						// count even if the reload fails.
						isChanged();
						getData(true);
					} else {
						Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).submitPL(myApp.getUsername(), bi.getMsgid(), content,ISCMCC(BJKJDetail1Activity.this,myApp.getMobtype()));
	}
	
	/**
	 * Public so other code holding this activity can ask for a deletion; nothing is sent until the
	 * positive button is pressed, and the negative button just dismisses.
	 */
	public void showDelPinglunDialog(final String plmsgid,final String dtmsgid) {
		new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("您是否要删除该评论？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				delPinglun(plmsgid,dtmsgid);
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * Mirrors addPinglun: on reCode 0 it subtracts one from rpnum, updates the result and reloads
	 * page 1.
	 */
	private void delPinglun(String plmsgid,String dtmsgid){
		showProgressDialog();
		new Api(this, new CallBack() {
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetail1Activity.this, "评论删除成功", Toast.LENGTH_LONG).show();
						int num=Integer.parseInt(bi.getRpnum());
						num=num-1;
						bi.setRpnum(num + "");
						huifu_str.setText(bi.getRpnum());
						isChanged();
						getData(true);
					} else {
						Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).deletePL(plmsgid,dtmsgid,myApp.getUsername(),myApp.getAreaId(),ISCMCC(BJKJDetail1Activity.this,myApp.getMobtype()));
	}

	/**
	 * On reCode 0 it marks myzannum "1" and adds one to zannum, e.g. "7" becomes "8", then updates
	 * the result.
	 */
	private void zan(){
		showProgressDialog();
		new Api(this, new CallBack() {
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "zan_response = " + response);
				
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode")==0){
						Toast.makeText(BJKJDetail1Activity.this, "点赞成功", Toast.LENGTH_LONG).show();
						
						bi.setMyzannum("1");
						int num=Integer.parseInt(bi.getZannum());
						num++;
						bi.setZannum(num + "");
						zan_str.setText(bi.getZannum());
						isChanged();
					}else{
						Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "zan_message = " + message);
				Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).zan(myApp.getUsername(), myApp.getClassId(), bi.getMsgid(),ISCMCC(BJKJDetail1Activity.this,myApp.getMobtype()));
	}

	/**
	 * Reverse of zan: on reCode 0 it sets myzannum back to "0" and subtracts one from zannum.
	 */
	private void zan_cancel(){
		showProgressDialog();
		new Api(this, new CallBack() {
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "zan_cancel_response = " + response);
				
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode")==0){
						Toast.makeText(BJKJDetail1Activity.this, "已取消赞", Toast.LENGTH_LONG).show();
						
						bi.setMyzannum("0");
						int num=Integer.parseInt(bi.getZannum());
						num--;
						bi.setZannum(num + "");
						zan_str.setText(bi.getZannum());
						isChanged();
					}else{
						Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "zan_cancel_message = " + message);
			}
		}).cancel_zan(myApp.getUsername(), myApp.getClassId(), bi.getMsgid(),ISCMCC(BJKJDetail1Activity.this,myApp.getMobtype()));
		
	}
	
	/**
	 * Wraps each URL in a Photo, using it for both the second and third constructor arguments with
	 * empty strings elsewhere, and opens the viewer at position count.
	 */
	private void showPictures(ArrayList<String> list,int count) {
		
		
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for(int i=0;i<list.size();i++){
			Photo p = new Photo("", list.get(i), list.get(i), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * Overwrites the previous result each time, so the caller gets the counts from the last
	 * confirmed change, all as strings.
	 */
	private void isChanged() {
		Intent i = new Intent();
		i.putExtra("result", "OK");
		i.putExtra("zan", bi.getZannum());
		i.putExtra("huifu", bi.getRpnum());
		i.putExtra("myzan", bi.getMyzannum());
		setResult(BJKJDetail_RESULT_OK, i);
	}
	
	/**
	 * Icon being animated; read by the handler, the completion listener and soundFailed, so it is
	 * set first in playSound.
	 */
	private ImageView play_sound_image;
	/**
	 * A new MediaPlayer is created on every call, after the previous one is released. The stream
	 * is buffered asynchronously and start() runs once it is prepared.
	 */
	public void playSound(final ImageView play_sound_image, String soundPath) {
		this.play_sound_image=play_sound_image;
		// Restarts the animation at the first frame.
		play_time = 1;
		// Releases any earlier player and timer first, so only one clip and one animation run at a
		// time.
		stopSound();
		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();// 播放
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call the completion listener.
					soundFailed();
					return true;
				}
			});
			mPlayer.prepareAsync();// 缓冲
			
			//播放完成,timer中断
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Stops the animation and leaves the icon on its resting frame.
					timer.cancel();
					play_sound_image.setBackgroundResource(R.drawable.sound3);
				}
			});
			// Timer(true) uses a daemon thread; because the task runs off the main thread, it
			// posts messages to the handler rather than touching the view.
			timer = new Timer(true);
			// After 50 ms, and every 500 ms after that, frames 1, 2, 3 are sent in turn before
			// wrapping to 1, so the icon cycles once every 1.5 s.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					switch (play_time) {
					case 1:
						message = new Message();
						message.what = 0x01;
						handler.sendMessage(message);
						play_time++;
						break;
					case 2:
						message = new Message();
						message.what = 0x02;
						handler.sendMessage(message);
						play_time++;
						break;
					case 3:
						message = new Message();
						message.what = 0x03;
						handler.sendMessage(message);
						play_time=1;
						break;
					default:
						break;
					}
				}
			}, 50, 500);
		} catch (IllegalArgumentException e) {
			// Any setup failure releases the player and timer, resets the icon and shows a toast.
			soundFailed();
		} catch (SecurityException e) {
			soundFailed();
		} catch (IllegalStateException e) {
			soundFailed();
		} catch (IOException e) {
			soundFailed();
		}
	}

	/**
	 * Cancels the animation timer and releases the player. The timer field is not cleared, but
	 * calling cancel again on a Timer has no effect.
	 */
	private void stopSound() {
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void soundFailed() {
		stopSound();
		play_sound_image.setBackgroundResource(R.drawable.sound3);
		Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The video URL is handed to VideoPlayerActivity as the intent's data Uri.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri=Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	/**
	 * State shared between playSound, the timer thread and the handler; play_time holds the next
	 * frame, 1 to 3.
	 */
	private  Timer timer;
	private  Message message;
	private  int play_time;

	/**
	 * Built while the activity is constructed, so it is bound to the main looper and its views are
	 * changed on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message codes 0x01 to 0x03 map to the sound1, sound2 and sound3 frames.
			case 0x01:
				play_sound_image.setBackgroundResource(R.drawable.sound1);
				break;
			case 0x02:
				play_sound_image.setBackgroundResource(R.drawable.sound2);
				break;
			case 0x03:
				play_sound_image.setBackgroundResource(R.drawable.sound3);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void onResume() {
		super.onResume();
		// Pairs with StatService.onPause so the statistics library records the span this screen is
		// in front.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void onDestroy() {
		// Releases the player and cancels the timer before the activity goes away, so neither
		// outlives it.
		stopSound();
		super.onDestroy();
	}

	
}
