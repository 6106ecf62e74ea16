/*
 * Shows one message from the extras it was started with: the sender or recipient name, the send
 * time and the body text, plus any voice or image attachments the body points to. onCreate reads
 * the fields from the intent extras or from the bundle saved by onSaveInstanceState, fills the
 * views, and wires the back, favourite and voice buttons. When the body contains the file-host
 * prefix, getFile asks the server for the attachment list, prepares a MediaPlayer for the voice
 * clip and inflates one tappable image row per picture. While audio plays, a Timer and the Handler
 * share play_time to cycle the speaker icon, and onDestroy cancels the timer and releases the
 * player. The activity result starts as CANCEL and becomes OK after a successful favourite or
 * status change.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 消息详情
 */
public class MessageDetailActivity extends BaseActivity {

	private ImageButton cancelButton;
	private ImageButton favoritesButton;

	private TextView nameText;
	private TextView submittimeText;
	private TextView contentText;

	private LinearLayout body_layout;
	private LinearLayout body_sound_layout;
	private ImageView body_sound_image;
    private TextView body_sound_time;
	
	/**
	 * Last voice attachment (.mp3 or .amr) found by getFile, joined to the server's fileurl; it
	 * stays null when there is none, and the stop branch of the voice click re-prepares the player
	 * from it.
	 */
	private String soundUrl;
	/**
	 * Full image URLs in the order getFile found them; each image row's index in this list is the
	 * start position passed to the picture viewer.
	 */
	private ArrayList<String> imageUrlList;

	/**
	 * Extras this screen was built from, kept whole so onSaveInstanceState can store them and a
	 * recreated activity reads the same keys.
	 */
	private Bundle bundle;
	private String sendid;
	private String sendname;
	private String receid;
	private String recename;
	private String submittime;
	private String content;
	private String messageid;
	private String messageType;
	private String relcontent;
	/**
	 * Compared with "1" and "2" to choose between the sender and recipient labels; it is also sent
	 * with the favourite request.
	 */
	private String source = "";

    /**
     * Screen width in pixels, read once in onCreate; each image row is sized from it.
     */
    private int width;

	public static final int MESSAGEDETAIL_RESULT_OK = 101;

	/**
	 * Hides Activity.RESULT_OK (-1) inside this class, so the favourite success path reports 101,
	 * the same code as MESSAGEDETAIL_RESULT_OK.
	 */
	public static int RESULT_OK = MESSAGEDETAIL_RESULT_OK;
	
	/**
	 * A non-empty value hides the favourite button; "1" or "2" also picks the name label when
	 * source is not "2".
	 */
	private String colsource;


	private ImageLoader imageLoader;
	/**
	 * Created fresh on every play; it is cancelled by a second tap, by playback completion and in
	 * onDestroy.
	 */
	private Timer timer;
	/**
	 * Stays null until getFile finds a voice attachment; only then does the voice row become
	 * visible.
	 */
	private MediaPlayer mPlayer=null;
	/**
	 * Next icon frame, 1 to 3, advanced by the timer thread and wrapped back to 1 after 3, so
	 * frames go 1, 2, 3, 1, 2 and so on.
	 */
	private int play_time=1;
	/**
	 * Toggle read by the voice row's click listener: false starts playback, true stops it.
	 */
	private boolean isplaying=false;
	/**
	 * Built with the no-argument constructor on the thread that creates the activity, so
	 * handleMessage runs on the UI thread and may change body_sound_image while the timer thread
	 * only posts frame numbers 1, 2 or 3.
	 */
	Handler handler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			// 处理UI
			// 判断发送消息的标识
			switch (msg.what) {
				case 1:
					// 更新UI
					body_sound_image.setBackgroundResource(R.drawable.sound1);
					break;
				case 2:
					body_sound_image.setBackgroundResource(R.drawable.sound2);
					break;
				case 3:
					body_sound_image.setBackgroundResource(R.drawable.sound3);
					break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Holds the most recent frame message built by the timer task before it is sent.
	 */
	private Message message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);

		// Must exist before getFile's callback adds to it.
		imageUrlList = new ArrayList<>();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		imageLoader = ImageLoader.getInstance();

	   body_layout=(LinearLayout)findViewById(R.id.body_layout);
	   body_sound_time=(TextView) findViewById(R.id.body_sound_time);
	   body_sound_image=(ImageView) findViewById(R.id.body_sound_image);
	   body_sound_layout=(LinearLayout)findViewById(R.id.body_sound_layout);
	   body_sound_layout.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   // The first tap, or a tap after playback completes, starts playback and the icon
			   // animation; the next tap stops and re-arms the player.
			   if(isplaying==false){
				   Log.i("test","false");
				   isplaying=true;
				   play_time=1;
				   mPlayer.start();
				   // Daemon timer, so its thread does not keep the process alive; the first tick
				   // comes after 50 ms, then one every 500 ms.
				   timer=new Timer(true);
				   timer.schedule(new TimerTask(){
					   @Override
					   public void run() {
						   // 开始发送消息
						   switch (play_time){
							   case 1:
								   message = new Message();
								   message.what = 1;
								   handler.sendMessage(message);
								   play_time+=1;break;
							   case 2:
								   message = new Message();
								   message.what = 2;
								   handler.sendMessage(message);
								   play_time+=1;break;
							   case 3:
								   message = new Message();
								   message.what = 3;
								   handler.sendMessage(message);
								   play_time+=1;break;
						   }
						   // Wraps after frame 3 so the next tick shows frame 1 again.
						   if(play_time==4){
							   play_time=1;
						   }
					   }
				   }, 50, 500);
			   }
			   else {
				   Log.i("test","true");
				   isplaying=false;
				   timer.cancel();
				   body_sound_image.setBackgroundResource(R.drawable.tbfmq_other_sound);
				   // After stop, a MediaPlayer must be prepared again before start works, so it is
				   // reset and reloaded from soundUrl; failures are swallowed and leave the player
				   // unprepared.
				   mPlayer.stop();
				   mPlayer.reset();
				   try {
					   mPlayer.setDataSource(soundUrl);
					   mPlayer.prepare();
				   } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
				   }
			   }
		   }
	   });

		// Default result, so pressing back without favouriting returns code 101 with "CANCEL".
		Intent i=new Intent();
		i.putExtra("result","CANCEL");
		setResult(MESSAGEDETAIL_RESULT_OK,i);

		// After recreation the saved copy of the original extras is used, so both branches read
		// the same keys.
		if (savedInstanceState != null) {
			bundle = savedInstanceState.getBundle("bundle");

			sendid = bundle.getString("sendid");
			sendname = bundle.getString("sendname");
			receid = bundle.getString("receid");
			recename = bundle.getString("recename");
			submittime = bundle.getString("submittime");
			content = bundle.getString("content");
			messageid = bundle.getString("messageid");
			relcontent = bundle.getString("relcontent");
			source = bundle.getString("source");
			
			colsource = bundle.getString("colsource");

		} else {
			bundle = getIntent().getExtras();

			sendid = bundle.getString("sendid");
			sendname = bundle.getString("sendname");
			receid = bundle.getString("receid");
			recename = bundle.getString("recename");
			submittime = bundle.getString("submittime");
			content = bundle.getString("content");
			messageid = bundle.getString("messageid");
			relcontent = bundle.getString("relcontent");
			source = bundle.getString("source");
			
			colsource = bundle.getString("colsource");
		}

		nameText = (TextView) findViewById(R.id.senderText);
		submittimeText = (TextView) findViewById(R.id.timeText);
		contentText = (TextView) findViewById(R.id.contentText);

		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

		// source "1" shows the sender; any value other than "2" then falls through to colsource,
		// which can overwrite this label with the sender ("1") or the recipient ("2").
		if (source.equals("1")) {
			nameText.setText("发件人：" + sendname);
		}

		if (source.equals("2")) {
			nameText.setText("收件人：" + recename);
		}else {
			if("1".equals(colsource))
			{
				nameText.setText("发件人：" + sendname);
			}
			if("2".equals(colsource))
			{
				nameText.setText("收件人：" + recename);
			}
			
		}
		
		
		// Appends the send time to the label text already in the layout.
		submittimeText.setText(submittimeText.getText().toString().trim()+submittime);
		
		// Text before the first file-host prefix is shown, and the part after it identifies the
		// attachments. For example, "Hi" + prefix + "/abc" gives spStr ["Hi", "/abc"], and getFile
		// strips the leading character to request "abc".
		if (content != null && content.contains("http://files.school.example/jxtfile/")) {
			String [] spStr = content.split("http://files.school.example/jxtfile/");
			contentText.setText(spStr[0]);
			getFile(spStr[1]);
	    }
	    else {
	    	contentText.setText(content);
		}

		cancelButton = (ImageButton) findViewById(R.id.back_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		favoritesButton = (ImageButton) findViewById(R.id.favoritesButton);
		favoritesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity result switches to "OK" only when retCode is 0 and retMsg equals
				// the exact success text; a reply without retCode keeps -1 and shows the failure
				// toast.
				new Api(MessageDetailActivity.this, new CallBack() {

					@Override
					public void onSuccess(String response) {
						int retCode = -1;
						String retMsg = "";
						try {
							JSONObject obj = new JSONObject(response);
							if(obj.has("retCode")){
								retCode = obj.getInt("retCode");
							}
							if(obj.has("retMsg")){
								retMsg = obj.getString("retMsg");
							}

							if (retCode == 0&&retMsg.equals("收藏成功")) {
								Toast.makeText(MessageDetailActivity.this,
										"收藏成功", Toast.LENGTH_SHORT).show();

								Intent i=new Intent();
								i.putExtra("result","OK");
								setResult(RESULT_OK,i);
							} else {
								Toast.makeText(MessageDetailActivity.this,
										"收藏失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(MessageDetailActivity.this, "收藏失败",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(MessageDetailActivity.this, "收藏失败",
								Toast.LENGTH_SHORT).show();
					}
				}).addOrDelFavorites(myApp.getUsername(), myApp.getUserpwd(),
						messageid, sendid, sendname, receid, recename, source,
						relcontent, "add",ISCMCC(MessageDetailActivity.this, myApp.getMobtype()));
			}
		});
		
		// Entries that already carry a colsource get no favourite button.
		if (colsource!=null&&colsource.length()>0) {
			favoritesButton.setVisibility(View.GONE);
		}

		// Only when flag is "shou" (compared ignoring case) is the message reported to the server.
		if(bundle.getString("flag").equalsIgnoreCase("shou")) {
			changeStatus();
		}
	}

	/**
	 * Reports this message as received ("RECV") for the current area. A reply whose reCode is 0
	 * turns the activity result to "OK"; failures, parse errors and other codes leave it
	 * unchanged.
	 */
	public void changeStatus(){
		new Api(MessageDetailActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.e("response",response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						int reCode = jsonObject
								.getInt("reCode");
						if (reCode == 0) {
							Log.e("t","===");
							Intent i = new Intent();
							i.putExtra("result", "OK");
							setResult(MESSAGEDETAIL_RESULT_OK, i);
						}
					}
				} catch (JSONException e) {

				}
			}

			@Override
			public void onFailure(String message) {
			}

		}).changeStatus(messageid, "stu", "RECV", myApp.getAreaId(),ISCMCC(MessageDetailActivity.this, myApp.getMobtype()));

	}

    private void getFile(String fileKey){
        // Drops the first character of the text after the prefix before sending it as the file
        // code.
        String strcode= fileKey.substring(1);

        new Api(MessageDetailActivity.this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                String fileurl="";
                String filesrc="";
                Log.i("test","response = "+response);
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode")) {
                        int retCode = jsonObject.getInt("retCode");
                        if (retCode == 0) {
                            JSONArray files = jsonObject.getJSONArray("retObj");
                            // Only the first entry of retObj is read; its fileurl is the base and
                            // its filesrc the list of paths.
                            JSONObject jObject = files.getJSONObject(0);

                            if (jObject.has("fileurl")) {
                                fileurl = jObject.getString("fileurl");
                            }
                            if (jObject.has("filesrc")) {
                                filesrc = jObject.getString("filesrc");
                            }
                            // filesrc is split on "," and each piece on "#", and pieces containing
                            // "/jxtfile/" are sorted by extension. For example,
                            // "a#/jxtfile/v.amr,/jxtfile/p.png" sets soundUrl to fileurl +
                            // "/jxtfile/v.amr" and adds fileurl + "/jxtfile/p.png" to the images.
                            // A later sound piece replaces an earlier one.
                            String[] srcs = filesrc.split(",");

                            // 按扩展名区分语音和图片附件
                            for(int k=0;k<srcs.length;k++){
                                String[] strs = srcs[k].split("#");
                                for(int h=0;h<strs.length;h++) {
                                    if (strs[h].contains("/jxtfile/")) {
                                        if(strs[h].contains(".mp3")||strs[h].contains(".amr")){
                                            soundUrl = fileurl + strs[h];
                                        }
                                        if(strs[h].contains(".jpg")||strs[h].contains(".png")){
                                            imageUrlList.add(fileurl + strs[h]);

                                        }
                                    }
                                }
                            }

                            if(soundUrl!=null&&!soundUrl.isEmpty()) {
                                body_sound_layout.setVisibility(View.VISIBLE);

                                mPlayer = new MediaPlayer();
                                try {
                                    mPlayer.reset();
                                    mPlayer.setDataSource(soundUrl);
                                    mPlayer.prepare();
                                    // Duration is in milliseconds, and integer division gives
                                    // whole seconds: 3500 ms shows "3".
                                    body_sound_time.setText(""+((mPlayer.getDuration())/1000));
                                } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                                    Log.e("test", "audio prepare failed", e);
                                    // If preparation fails the voice row is hidden again, so the
                                    // user cannot reach an unprepared player from it.
                                    body_sound_layout.setVisibility(View.GONE);
                                }

								// When playback ends, the toggle, timer and icon are reset so the
								// next tap starts playback again.
								mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										isplaying=false;
										timer.cancel();
										body_sound_image.setBackgroundResource(R.drawable.tbfmq_other_sound);
									}
								});
                            }


                            for (int i = 0; i < imageUrlList.size(); i++) {
                                LinearLayout l = (LinearLayout) LayoutInflater.from(MessageDetailActivity.this).inflate(R.layout.item_recv_image, null);
                                final ImageView iv = (ImageView) l.findViewById(R.id.picture);
                                // Copied into a final local so each click handler opens the viewer
                                // at its own image.
                                final int count=i;
                                l.setOnClickListener(new View.OnClickListener() {
        
                                    @Override
                                    public void onClick(View v) {
                                        // The viewer gets every image, not just the tapped one,
                                        // with count as the position to show first.
                                        ArrayList<Photo> photos = new ArrayList<Photo>();
                                        for(int j=0;j<imageUrlList.size();j++){
                                            Photo p = new Photo("",imageUrlList.get(j),imageUrlList.get(j),"","");
                                            photos.add(p);
                                        }
                                        Intent intent = new Intent();
                                        intent.setClass(MessageDetailActivity.this, ShowPictureSecondActivity.class);
                                        Bundle b = new Bundle();
                                        b.putSerializable("photoList", photos);
                                        b.putInt("count", count);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                    }
                                });
                                imageLoader.displayImage(imageUrlList.get(i), iv, ImageLoaderOption.getOption());

                                ViewGroup.LayoutParams para = iv.getLayoutParams();
                                // Fixes each image's height at three quarters of the screen width;
                                // a 1080-pixel-wide screen gives 810.
                                para.height = width *3/4;
                                iv.setLayoutParams(para);

                                body_layout.addView(l);
                            }
                        }
                    }
                } catch (JSONException | IllegalArgumentException | SecurityException | IllegalStateException e) {

                }
            }

            @Override
            public void onFailure(String message) {
                Log.i("test","message = "+message);
            }

        }).getJYHDFile(strcode,ISCMCC(this, myApp.getMobtype()));
    }
	@Override
	public void onResume() {
		super.onResume();
		// Matched by the StatService.onPause call in onPause, so every resume is paired with a
		// pause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stops the icon timer and frees the player so neither outlives the activity; mPlayer is
		// set to null after release.
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Only the original extras are saved; a recreated activity rebuilds everything from them,
		// including a new getFile request.
		savedInstanceState.putBundle("bundle", bundle);
	}

}
