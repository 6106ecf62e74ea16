/*
 * Shows one post, with its text, an optional voice clip and an optional strip of images, together
 * with a paged list of comments fetched from the server, and lets the user add or delete comments.
 * onCreate reads the post from the launching Intent's extras, builds the header views, then calls
 * getPl to fill plList. plList is the same list instance that CommentAdapter renders, so each
 * server callback changes it and then calls notifyDataSetChanged. Posting a comment reloads from
 * page one, while deleting removes just that row. Voice playback pairs a MediaPlayer with a Timer
 * whose ticks reach the main-thread handler to cycle the speaker icon, and onDestroy stops both.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.PinlunInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.Url;
import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCommentActivity extends BaseActivity {
	private PullToRefreshListView submitListView;
	private CommentAdapter commentAdapter;
	/**
	 * Shared with CommentAdapter by reference, so any change made here shows in the list once
	 * notifyDataSetChanged is called.
	 */
	private List<PinlunInfo> plList;
	private TextView classTxt, submitTxt, nameTxt;
	private EditText plEdit;
	private ImageButton jxhd_backButton;
	private ImageView pc_avatarView, play_sound_image;
	/**
	 * imagelist supplies the thumbnails. lshowimg is handed to the full-screen viewer, with the
	 * tapped thumbnail's index as the start position.
	 */
	private List<Url> imagelist, lshowimg;
	private String content, themeid, msgid, voice;
	private HorizontalScrollView hscrollview;
	private View view;
	private LinearLayout cameraLiner;
	/**
	 * One-based page number for the next getPl request. A refresh resets it to 1, and each
	 * response carrying reCode advances it.
	 */
	private int CurrentPage = 1;
	private int PageSize = 20;
	/**
	 * Animation step, from 1 to 3, read and advanced on the Timer thread.
	 */
	private int play_time;
	private Timer timer;
	private MediaPlayer mPlayer = null;
	private Message message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_comment);
		hscrollview=(HorizontalScrollView) findViewById(R.id.hscrollview);
		ImageView body_sound_image=(ImageView) findViewById(R.id.body_sound_image);
		view=(View) findViewById(R.id.view);
		//接收
		Bundle bundle = getIntent().getExtras();
		msgid = bundle.getString("msgid");
		themeid = bundle.getString("themeid");
		content = bundle.getString("content");
		voice=bundle.getString("voice");
		imagelist = (ArrayList<Url>) bundle.getSerializable("imagelist");
		lshowimg = (ArrayList<Url>) bundle.getSerializable("lshowimg");
		//加载录音
		if (!"".equals(voice)) {
			Log.i("nnnnnnnnnnnnnnnnnnn", voice);
			body_sound_image.setVisibility(View.VISIBLE);
			body_sound_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playSound(body_sound_image,voice);
				}
			});
		} else {
				body_sound_image.setVisibility(View.GONE);
		}
		//加载图片
		if(imagelist != null && imagelist.size()>0 && imagelist.get(0).getImgURL().length() > 0){
			hscrollview.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			cameraLiner=(LinearLayout) findViewById(R.id.cameraLiner);
			for(int i=0;i<imagelist.size();i++){
				// Per-iteration copy of i for the click listener, so the third thumbnail opens the
				// viewer at index 2.
				int count = i;
				LinearLayout image_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				iv.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			showPictures((ArrayList<Url>) lshowimg, count);
		    		}
		    	});
				BitmapUtils bu = new BitmapUtils(this);
		        bu.display(iv,imagelist.get(i).getImgURL());
		        bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				cameraLiner.addView(image_layout);
			}			
		}else{
			hscrollview.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}	
		//班级说描述
		classTxt = (TextView) findViewById(R.id.classTxt);
		classTxt.setText(content);
		// listview
		plList = new ArrayList<PinlunInfo>();
		submitListView = (PullToRefreshListView) findViewById(R.id.submitListView);
		commentAdapter = new CommentAdapter(this, plList);
		submitListView.setAdapter(commentAdapter);
		// 返回
		jxhd_backButton = (ImageButton) findViewById(R.id.jxhd_backButton);
		jxhd_backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 发表评论
		plEdit = (EditText) findViewById(R.id.plEdit);
		submitTxt = (TextView) findViewById(R.id.submitTxt);
		submitTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected here, so whitespace-only text is still
				// sent.
				if (plEdit.getText().toString().equals("")) {
					Toast.makeText(PersonCommentActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
				} else {
					Api api = new Api(PersonCommentActivity.this, new CallBack() {
						@Override
						public void onSuccess(String response) {
							Log.e("c", response);
							try {
								JSONObject WeathJson = new JSONObject(response);
								if (WeathJson.has("reCode")) {
									String recode = WeathJson.getString("reCode");
									// A reCode of "0" means the comment was accepted: the input is
									// cleared and the list reloads from page 1 so the new comment
									// appears. Any other code only dismisses the progress dialog.
									if (recode.equals("0")) {
										JSONArray reobj = WeathJson.getJSONArray("reObj");
										plEdit.setText("");
										Toast.makeText(PersonCommentActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
										getPl(true);
									}
								}
							} catch (JSONException e) {
								dismissProgressDialog();
								Toast.makeText(PersonCommentActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
							}
							dismissProgressDialog();
						}
						@Override
						public void onFailure(String message) {
							dismissProgressDialog();
							Toast.makeText(PersonCommentActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
						}
					});
					// The text is read again at send time. Every Api call in this activity passes
					// the ISCMCC result as its last argument.
					api.submitPL(myApp.getUsername(), msgid, plEdit.getText().toString(), ISCMCC(PersonCommentActivity.this, myApp.getMobtype()));
				}
			}
		});
		// 个人信息
		pc_avatarView = (ImageView) findViewById(R.id.pc_avatarView);
		nameTxt = (TextView) findViewById(R.id.nameTxt);
		getUserShowing();// 加载个人图像
		nameTxt.setText(myApp.getStuName());
		// 加载评论数据
		getPl(true);
	}
	// 加载评论数据
	public void getPl(final boolean isRefresh) {
		// The dialog shown here is dismissed on every callback path below.
		showProgressDialog();
		if (isRefresh) {
			CurrentPage = 1;
		}
		Api api = new Api(PersonCommentActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.e("b", response);
				// On a refresh the old rows are cleared when the response arrives, not when the
				// request is sent, so they stay visible while loading.
				if (isRefresh) {
					plList.clear();
					commentAdapter.notifyDataSetChanged();
				}
				try {
					JSONObject WeathJson = new JSONObject(response);
					if (WeathJson.has("reCode")) {
						String recode = WeathJson.getString("reCode");
						// Rows are parsed only when reCode is "0" and reCount is above zero. In
						// every other case the list keeps whatever the refresh step left.
						if (recode.equals("0") && Integer.parseInt(WeathJson.getString("reCount")) > 0) {
							JSONArray reobj = WeathJson.getJSONArray("reObj");
							JsonPL(reobj);
						}
						// Checked after parsing, so the "no comments" toast appears whenever the
						// list ends up empty, including after a refresh that returned nothing.
						if (plList.size() == 0) {
							Toast.makeText(PersonCommentActivity.this, "暂无评论", Toast.LENGTH_SHORT).show();
						}
						commentAdapter.notifyDataSetChanged();
						// Advances even when no rows came back. For example, after a refresh loads
						// page 1, the next non-refresh call asks for page 2.
						CurrentPage++;
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					Toast.makeText(PersonCommentActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				dismissProgressDialog();
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(PersonCommentActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		});
		api.getPL(themeid, msgid, myApp.getUsername(), PageSize, CurrentPage, ISCMCC(PersonCommentActivity.this, myApp.getMobtype()));
	}
	//放大图片
	public void showPictures(ArrayList<Url> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j).getImgURL(), list.get(j).getImgURL(), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(PersonCommentActivity.this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);// 显示第几张
		intent.putExtras(b);
		startActivity(intent);
	}
	// 头像加载
	public void getUserShowing() {
		Api api = new Api(PersonCommentActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.e("t", response);
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					// The avatar is set only when reCode is 0 and the first reObj entry has a
					// non-empty userimg. Parse errors and request failures are ignored, so the
					// layout's default image stays.
					if (reCode == 0 && json.getJSONArray("reObj").getJSONObject(0).getString("userimg") != null && json.getJSONArray("reObj").getJSONObject(0).getString("userimg").length() > 0) {
						String imagePath = json.getJSONArray("reObj").getJSONObject(0).getString("userimg");
						BitmapUtils bu = new BitmapUtils(PersonCommentActivity.this);
				        bu.display(pc_avatarView,imagePath);
				        bu.clearCache();
						bu.clearDiskCache();
						bu.clearMemoryCache();
					}
				} catch (JSONException e) {
				}
			}
			@Override
			public void onFailure(String message) {
			}
		});
		api.getUserShowing(myApp.getUsername(), ISCMCC(PersonCommentActivity.this, myApp.getMobtype()));
	}
	// 评论数据解析
	public void JsonPL(JSONArray hrJsonArray) throws JSONException {
		for (int i = 0; i < hrJsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject) hrJsonArray.opt(i);
			PinlunInfo list = new PinlunInfo();
			list.setRownumber(jsonObject.getString("rownumber"));
			list.setDtjxtcode(jsonObject.getString("dtjxtcode"));
			list.setDtmsgid(jsonObject.getString("dtmsgid"));
			list.setFcontent(jsonObject.getString("fcontent"));
			list.setFsendid(jsonObject.getString("fsendid"));
			list.setFaddtime(jsonObject.getString("faddtime"));
			list.setFmsgid(jsonObject.getString("fmsgid"));
			list.setFusername(jsonObject.getString("fusername"));
			list.setPljxtcode(jsonObject.getString("pljxtcode"));
			plList.add(list);
		}
	}
	//评论适配器
	public class CommentAdapter extends BaseAdapter {
		private Context context;
		private List<PinlunInfo> plList;
		public CommentAdapter(Context context, List<PinlunInfo> plList) {
			this.context = context;
			this.plList = plList;
		}
		public int getCount() {
			return plList.size();
		}
		public Object getItem(int position) {
			return plList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row view for the given position.
			View view = LayoutInflater.from(context).inflate(R.layout.person_comment_item, null);
			TextView fusernameTxt = (TextView) view.findViewById(R.id.fusernameTxt);
			TextView faddtimeTxt = (TextView) view.findViewById(R.id.faddtimeTxt);
			TextView fcontentTxt = (TextView) view.findViewById(R.id.fcontentTxt);
			TextView user_height = (TextView) view.findViewById(R.id.user_height);
			LinearLayout del_layout=(LinearLayout) view.findViewById(R.id.del_layout);
			fusernameTxt.setText(plList.get(position).getFusername());
			faddtimeTxt.setText(plList.get(position).getFaddtime());
			fcontentTxt.setText(plList.get(position).getFcontent());
			// Floor numbers count down from the list size. With 5 comments, position 0 shows "5楼"
			// and position 4 shows "1楼".
			user_height.setText(plList.size()-position+"楼");
			
			// Copy of the position used to remove the row once the server confirms the delete.
			final int p=position;
			del_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(PersonCommentActivity.this).setTitle("删除").setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Api api = new Api(PersonCommentActivity.this, new CallBack() {
								@Override
								public void onSuccess(String response) {
									Log.e("n", response);
									try {
										JSONObject jsonObject = new JSONObject(response);
										if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
											Toast.makeText(PersonCommentActivity.this, "删除成功", Toast.LENGTH_LONG).show();
											// The row leaves the local list only after the server
											// returns reCode 0. A failure keeps it, so the user
											// can retry.
											plList.remove(p);
											commentAdapter.notifyDataSetChanged();
										} else {
											Toast.makeText(PersonCommentActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
										}
									} catch (JSONException e) {
										dismissProgressDialog();
										Toast.makeText(PersonCommentActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
									}
									dismissProgressDialog();
								}
								@Override
								public void onFailure(String message) {
									dismissProgressDialog();
									Toast.makeText(PersonCommentActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
								}
							});
							// The comment's ids are read when the user confirms, from the row's
							// position in the list at that moment.
							api.deletePL(plList.get(position).getFmsgid(), plList.get(position).getDtmsgid(), myApp.getUsername(), myApp.getAreaId(),
									ISCMCC(PersonCommentActivity.this, myApp.getMobtype()));
						}
					}).setNegativeButton("取消", null).show();
				}
			});
			return view;
		}
	}
	/**
	 * Runs on the main thread and swaps the speaker frame by msg.what: 1, 2 and 3 map to sound1,
	 * sound2 and sound3. The Timer thread posts here instead of touching views itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				play_sound_image.setBackgroundResource(R.drawable.sound1);
				break;
			case 2:
				play_sound_image.setBackgroundResource(R.drawable.sound2);
				break;
			case 3:
				play_sound_image.setBackgroundResource(R.drawable.sound3);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	//播放语音
	public void playSound(final ImageView play_sound_image,String soundPath) {
		// Stored so the handler knows which icon to animate.
		this.play_sound_image = play_sound_image;
		play_time = 1;
		// Any earlier timer and player are stopped first, so tapping again restarts playback from
		// the beginning instead of overlapping it.
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
		}
		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			// 设置文件路径
			mPlayer.setDataSource(soundPath);
			// 准备播放
			mPlayer.prepare();
			// 开始播放
			mPlayer.start();
			// When the clip ends, the animation stops and the icon rests on the sound3 frame.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					timer.cancel();
					play_sound_image.setBackgroundResource(R.drawable.sound3);
				}
			});
			// A daemon timer first fires after 50 ms, then every 500 ms, cycling the frame
			// 1→2→3→1. One full cycle therefore takes 1.5 s.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					switch (play_time) {
					case 1:
						message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						play_time++;
						break;
					case 2:
						message = new Message();
						message.what = 2;
						handler.sendMessage(message);
						play_time++;
						break;
					case 3:
						message = new Message();
						message.what = 3;
						handler.sendMessage(message);
						play_time = 1;
						break;
					}
				}
			}, 50, 500); // 延时50ms，间隔500ms

		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the animation and frees the player so neither outlives the activity.
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
	
}
