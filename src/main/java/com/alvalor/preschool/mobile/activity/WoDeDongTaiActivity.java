/*
 * Shows the signed-in user's own posts in a pull-to-refresh list and handles the actions on them:
 * like, unlike, delete, save to a collection, play a video or voice clip, and view pictures.
 * getPersonDynamic fetches one page at a time from the server and fills bjkjInfos, the list the
 * adapter displays. A pull-down, reaching the last row, and a "POST_SUCCESS" broadcast all go
 * through getPersonDynamic, with CurrentPage and isLastPage tracking paging between calls. Voice
 * playback runs a Timer that sends messages to handler, which cycles three speaker icons until the
 * clip ends. onDestroy undoes what onCreate and playSound set up: the receiver, the timer and the
 * player.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.BJKJ1Activity_Z;
import com.alvalor.preschool.mobile.BJKJDetailNewActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.BJKJListAdapterZ;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.Replist;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDeDongTaiActivity extends BaseActivity implements OnClickListener {

	public ProgressDialog dialog;
	// 定义班级空间列表容器
	private PullToRefreshListView pcPRListView;
	private ListView pcListView;
	private BJKJListAdapterZ bjkjListAdapter;
	private ArrayList<BJKJInfo> bjkjInfos = new ArrayList<BJKJInfo>();
	/**
	 * Rows requested per page. It is also the threshold for detecting the last page.
	 */
	private int PageSize = 20;
	/**
	 * 1-based page number of the most recent request. getPersonDynamic raises it before a
	 * load-more request and lowers it again if that request fails.
	 */
	private int CurrentPage = 1;
	private Button bjkj_bottom_bjdt_button;
	private ImageLoader imageLoader;
	private int screenWidth, width;
	public View view_popView;
	public PopupWindow popupWindow;
	public Window window;
	/**
	 * Maximum title length, in characters, enforced in the share dialog.
	 */
	private int num = 50;

	private RelativeLayout title_layout;
	private ImageButton back_button;
	private LinearLayout dianLayout;

	private TextView send_str;
	private Timer timer;
	private Message message;
	private ImageView play_sound_image;
	private int play_time;
	private int screenHeight;

	private MediaPlayer mPlayer = null;
	/**
	 * Set once a page comes back with fewer than PageSize rows, which stops further load-more
	 * requests. A refresh clears it.
	 */
	private boolean isLastPage = false;// 是否是最后一页

	/**
	 * mFlag and mNum are both passed to the adapter unchanged as "0".
	 */
	private String mFlag = "0";
	private String mNum = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodedongtai);
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		width = screenWidth;
		screenHeight = wm.getDefaultDisplay().getHeight();
		window = this.getWindow();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
		bjkj_bottom_bjdt_button.setOnClickListener(this);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		back_button = (ImageButton) findViewById(R.id.back_button);
		dianLayout = (LinearLayout) findViewById(R.id.dian_layout);
		dianLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();

			}
		});
		back_button.setOnClickListener(this);
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(this);
		pcPRListView = (PullToRefreshListView) findViewById(R.id.pcPRListView);

		// One full-screen popup, built once and handed to the adapter together with the window and
		// its sizes. It is focusable but ignores outside touches.
		view_popView = getLayoutInflater().inflate(
				R.layout.bjkj_fenxiang_dibu, null);
		popupWindow = new PopupWindow(view_popView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);

		myReceiver = new PostSuccessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("POST_SUCCESS");
		registerReceiver(myReceiver, filter);

		// An alpha of 100 out of 255 leaves the popup's background about 39% opaque.
		view_popView.getBackground().setAlpha(100);
		// bjkjInfos is still the empty list from its initializer at this point, so the first load
		// always shows the progress dialog.
		if (bjkjInfos.size() < 1) {
			showProgressDialog();
			getPersonDynamic(true);
		}
		// A pull-down reloads from page 1.
		pcPRListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getPersonDynamic(true);
			}
		});
		// Scrolling to the last row asks for the next page, but only until a short page has been
		// seen.
		pcPRListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (!isLastPage) {
					getPersonDynamic(false);
				}
			}

		});
		pcListView = pcPRListView.getRefreshableView();

		// Replaces the list with the instance the adapter will hold. Every fetch, like, unlike and
		// delete callback reads or changes this field, so they all act on the rows the adapter
		// shows.
		bjkjInfos = new ArrayList<BJKJInfo>();
		bjkjListAdapter = new BJKJListAdapterZ(this, bjkjInfos,
				myApp.getUsername(), width, popupWindow, window, wm,
				view_popView, mFlag, mNum);
		bjkjListAdapter.setXY(screenWidth, screenHeight);
		pcPRListView.setAdapter(bjkjListAdapter);
		pcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(WoDeDongTaiActivity.this,BJKJDetailNewActivity.class);
				Bundle b = new Bundle();
				// The list positions are shifted by one, so the row at position 1 maps to
				// bjkjInfos index 0. This assumes one header row comes before the data rows.
				b.putSerializable("bjkjinfo", bjkjInfos.get(position-1));
				i.putExtras(b);
				startActivity(i);
			}
		});
	}

	// 获取班级空间数据
	public void getPersonDynamic(final boolean isRefresh) {
		// A refresh restarts at page 1. A load-more moves to the next page before the request, so
		// the page number sent is the new one. For example, page 2 becomes a request for page 3.
		if (isRefresh) {
			CurrentPage = 1;
			isLastPage = false;
		} else {
			CurrentPage++;
		}
		Log.i("currentpage", CurrentPage + "");

		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("mmmmmmmmmmmmmm", response);
				dismissProgressDialog();
				// The old rows are cleared only once a reply has arrived. A failed refresh
				// therefore leaves the current list on screen.
				if (isRefresh) {
					bjkjInfos.clear();
					pcPRListView.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A reply without reCode is ignored apart from closing the dialog. With reCode
					// "0", rows are added only when reCount is above zero.
					if (jsonObject.has("reCode")) {
						if (jsonObject.getString("reCode").equals("0")) {
							if (Integer.parseInt(jsonObject.getString("reCount")) > 0) {
								JSONArray jsonArray = jsonObject.getJSONArray("reObj");
								Gson gson = new Gson();
								// A page shorter than PageSize (20) marks the last page. For
								// example, 13 rows on page 3 sets isLastPage.
								if (jsonArray.length() < PageSize) {
									isLastPage = true;
								}								
								// Each JSON field is copied only if its key is present. Missing
								// keys leave the new BJKJInfo's own defaults in place.
								for (int i = 0; i < jsonArray.length(); i++) {
									BJKJInfo bi = new BJKJInfo();
								JSONObject jObject = jsonArray.getJSONObject(i);
								ArrayList<String> list;
								if (jObject.has("username"))
									bi.setUsername(jObject.getString("username"));
								if (jObject.has("userimg"))
									bi.setUserimg(jObject.getString("userimg"));
								if (jObject.has("rownumber"))
									bi.setRownumber(jObject.getString("rownumber"));
								if (jObject.has("rpnum"))
									bi.setRpnum(jObject.getString("rpnum"));
								if (jObject.has("zannum"))
									bi.setZannum(jObject.getString("zannum"));
								if (jObject.has("myzannum"))
									bi.setMyzannum(jObject.getString("myzannum"));
								if (jObject.has("mysharenum"))
									bi.setMysharenum(jObject.getString("mysharenum"));
								if (jObject.has("msgid"))
									bi.setMsgid(jObject.getString("msgid"));
								if (jObject.has("sendid"))
									bi.setSendid(jObject.getString("sendid"));
								if (jObject.has("schid"))
									bi.setSchid(jObject.getString("schid"));
								if (jObject.has("recvid"))
									bi.setRecvid(jObject.getString("recvid"));
								if (jObject.has("recvname"))
									bi.setRecvname(jObject.getString("recvname"));
								if (jObject.has("content"))
									bi.setContent(jObject.getString("content"));
								if (jObject.has("addtime"))
									bi.setAddtime(jObject.getString("addtime"));
								if (jObject.has("status"))
									bi.setStatus(jObject.getString("status"));
								if (jObject.has("ip"))
									bi.setIp(jObject.getString("ip"));
								if (jObject.has("repcount"))
									bi.setRepcount(jObject.getString("repcount"));
								if (jObject.has("laudcount"))
									bi.setLaudcount(jObject.getString("laudcount"));
								// zanlist arrives URL-encoded and is decoded before it is stored.
								if (jObject.has("zanlist"))
									bi.setZanlist(URLDecoder.decode(jObject.getString("zanlist")));
								if (jObject.has("llnum"))
									bi.setLlnum(jObject.getInt("llnum"));
								// Each reply entry is mapped to a Replist with Gson, and null
								// results are skipped.
								if (jObject.has("replist")) {
									JSONArray jArray = jObject.getJSONArray("replist");
									Replist replist;
									replist = new Replist();
									for (int j = 0; j < jArray.length(); j++) {
										replist = gson.fromJson(jArray.get(j).toString(), Replist.class);
										if (replist != null) {
											bi.getReplistsList().add(replist);
										}
									}
								}
								// Entries without an imgURL key are skipped, so the resulting list
								// can be shorter than the JSON array.
								if (jObject.has("imagelist")) {
									JSONArray jArray = jObject.getJSONArray("imagelist");
									list = new ArrayList<String>();
									for (int j = 0; j < jArray.length(); j++) {
										if (jArray.getJSONObject(j).has("imgURL")) {
											list.add(jArray.getJSONObject(j).getString("imgURL"));
										}
									}
									bi.setImagelist(list);
								}
								if (jObject.has("lshowimg")) {
									JSONArray jArray = jObject.getJSONArray("lshowimg");
									list = new ArrayList<String>();
									for (int j = 0; j < jArray.length(); j++) {
										if (jArray.getJSONObject(j).has("imgURL")) {
											list.add(jArray.getJSONObject(j).getString("imgURL"));
										}
									}
									bi.setLshowimg(list);
								}
								if (jObject.has("speechsound"))
									bi.setSpeechsound(jObject.getString("speechsound"));
								if (jObject.has("jxtcode"))
									bi.setJxtcode(jObject.getString("jxtcode"));
								if (jObject.has("themeid"))
									bi.setThemeid(jObject.getString("themeid"));
								if (jObject.has("video"))
									bi.setVideo(jObject.getString("video"));
								if (jObject.has("videoimg"))
									bi.setVideoimg(jObject.getString("videoimg"));
								bjkjInfos.add(bi);
							}
						}
						}
						// Runs on every reCode reply, including load-more replies. The "no posts"
						// toast appears only when nothing has been loaded at all.
						if (bjkjInfos.size() == 0) {
							Toast.makeText(WoDeDongTaiActivity.this, "暂无个人动态",
									Toast.LENGTH_SHORT).show();
						}
						bjkjListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					bjkjListAdapter.notifyDataSetChanged();
					Toast.makeText(WoDeDongTaiActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed on every exit path of the success handler, including a
				// reply with no reCode.
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if (isRefresh) {
					pcPRListView.onRefreshComplete();
				} else {
					// Undoes the increment made before the request. After a failed page-3 request,
					// CurrentPage returns to 2, so the next scroll to the bottom asks for page 3
					// again.
					CurrentPage--;
				}
				Toast.makeText(WoDeDongTaiActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}

		}).getGRDTListNew(myApp.getUsername(), myApp.getSchId(),
				myApp.getClassId(), myApp.getAreaId(), PageSize + "", CurrentPage + "", ISCMCC(WoDeDongTaiActivity.this, myApp.getMobtype()));
	}

	/**
	 * Hands the URL to VideoPlayerActivity as the intent's data.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(WoDeDongTaiActivity.this,
				VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	public void playSound(final ImageView play_sound_image, String soundPath) {
		// Keeps the icon so handler knows which view to animate. play_time restarts at the first
		// frame.
		this.play_sound_image = play_sound_image;
		play_time = 1;
		// Stops the previous clip's animation and releases its player, so only one clip plays and
		// animates at a time.
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
		}
		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			// prepare() is synchronous, so the clip is loaded before start().
			mPlayer.prepare();
			mPlayer.start();
			// At the end of the clip the animation stops and the icon goes back to its static
			// image.
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					timer.cancel();
					play_sound_image.setBackgroundResource(R.drawable.sound);
				}
			});
			// Daemon timer. Its first tick comes after 50 ms and the next ones every 500 ms.
			// play_time cycles 1, 2, 3, 1, so each frame stays up for half a second and the full
			// cycle lasts 1.5 s.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					switch (play_time) {
					case 1:
						message = new Message();
						message.what = 1;
						// The TimerTask runs on the timer's own thread, so it posts the frame
						// number to handler instead of touching the view directly.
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
			}, 50, 500);
		} catch (IllegalArgumentException e) {
			onSoundError();
		} catch (SecurityException e) {
			onSoundError();
		} catch (IllegalStateException e) {
			onSoundError();
		} catch (IOException e) {
			onSoundError();
		}
	}

	/**
	 * Releases and clears the player so that the next playSound and onDestroy skip it, then tells
	 * the user that playback failed.
	 */
	private void onSoundError() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a new focusable menu each time. The background drawable lets a touch outside dismiss
	 * it.
	 */
	private void showPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.release_dynamics, null);
		TextView tvReleaseDynamics = (TextView) view
				.findViewById(R.id.tvReleaseDynamics);
		TextView tvMyPhoto = (TextView) view.findViewById(R.id.tvMyPhoto);
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示popupWindow
		popupWindow.showAsDropDown(title_layout, screenWidth, 0);

		// Opens the same new-post screen as send_str, with the same "from" extra.
		tvReleaseDynamics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WoDeDongTaiActivity.this,
						NewDynamicActivity.class);
				intent.putExtra("from", "bjkj");
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		tvMyPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent i=new Intent(WoDeDongTaiActivity.this,MyPhotoAlbumActivity.class);	
				startActivity(i);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Lets the user pick which images and which video of a post to save, then submits that choice
	 * through shareTobbzp.
	 */
	public void showShareAlert(final String title, final String content,
			final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg,
			String sound, final String video, final String videoimg,
			final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing this flag lets the dialog's text fields bring up the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);
		TextView share_type = (TextView) window.findViewById(R.id.share_type);
		share_type.setText("收藏至成长日志");
		final EditText share_name = (EditText) window
				.findViewById(R.id.share_name);
		// 标题超过 num 个字符时删除多出的输入
		share_name.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			// When the text is longer than num (50), the character before the cursor is deleted.
			// For example, typing a 51st character at the end removes that character.
			public void afterTextChanged(Editable s) {
				selectionStart = share_name.getSelectionStart();
				selectionEnd = share_name.getSelectionEnd();
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = Math.min(selectionEnd, s.length());
					share_name.setText(s);
					share_name.setSelection(tempSelection);
				}
			}
		});
		share_name.setText(title);
		final EditText share_content = (EditText) window
				.findViewById(R.id.share_content);
		share_content.setText(content);
		final ArrayList<String> addListSmall = new ArrayList<String>();
		final ArrayList<String> addListBig = new ArrayList<String>();
		// The image strip is built only when the first small image has a non-empty URL. lshowimg
		// is read at the same index as imagelist, so it must have at least as many entries.
		if (imagelist != null && imagelist.size() > 0
				&& imagelist.get(0).getImgURL().length() > 0) {
			LinearLayout layout = (LinearLayout) window
					.findViewById(R.id.layout);
			for (int i = 0; i < imagelist.size(); i++) {
				final int count = i;
				LinearLayout image_layout = (LinearLayout) LayoutInflater.from(
						this).inflate(R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				final ImageView bg = (ImageView) image_layout
						.findViewById(R.id.pictureClick);
				// Every image starts out selected: both URLs go into the lists and the overlay is
				// visible.
				addListSmall.add(imagelist.get(i).getImgURL());
				addListBig.add(lshowimg.get(i).getImgURL());
				bg.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap toggles the overlay and the image's membership in both lists
						// together, so the small and large selections stay in step.
						if (addListSmall.contains(imagelist.get(count)
								.getImgURL())) {
							bg.setVisibility(View.GONE);
							addListSmall.remove(imagelist.get(count)
									.getImgURL());
						} else {
							bg.setVisibility(View.VISIBLE);
							addListSmall.add(imagelist.get(count).getImgURL());
						}
						if (addListBig
								.contains(lshowimg.get(count).getImgURL())) {
							addListBig.remove(lshowimg.get(count).getImgURL());
						} else {
							addListBig.add(lshowimg.get(count).getImgURL());
						}
					}
				});
				imageLoader.displayImage(imagelist.get(i).getImgURL(), iv,
						ImageLoaderOption.getOption());
				layout.addView(image_layout);
			}
		}
		final ArrayList<String> addListVideo = new ArrayList<String>();
		if (video != null && !video.isEmpty()) {
			ImageView videoimage = (ImageView) window
					.findViewById(R.id.videoimage);
			final ImageView videoimageClick = (ImageView) window
					.findViewById(R.id.videoimageClick);
			// The video also starts out selected, with its overlay visible.
			addListVideo.add(video);
			RelativeLayout videoimage_layout = (RelativeLayout) window
					.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (addListVideo.contains(video)) {
						videoimageClick.setVisibility(View.GONE);
						addListVideo.remove(video);
						Log.i("nnnnnnnnnnnnnnnnnnnnnnn", "...........2");
					} else {
						videoimageClick.setVisibility(View.VISIBLE);
						addListVideo.add(video);
						Log.i("nnnnnnnnnnnnnnnnnnnnnnn", "...........3");
					}
				}
			});
			if (videoimg != null && !videoimg.isEmpty()) {
				imageLoader.displayImage(videoimg, videoimage,
						ImageLoaderOption.getOption());
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();
				// The thumbnail is a square one third of the screen width. On a 720 px wide screen
				// that is 240 × 240.
				para.width = (width / 3);
				para.height = width / 3;
				videoimage.setLayoutParams(para);
			}
			// The overlay is given the thumbnail's own params object, so it matches the
			// thumbnail's size.
			ViewGroup.LayoutParams para = videoimage.getLayoutParams();
			para.width = width / 3;
			para.height = width / 3;
			videoimageClick.setLayoutParams(para);
			videoimageClick.setVisibility(View.VISIBLE);
		}
		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The video flag is "0" when no video is selected, either because the post has
				// none or because it was deselected, and "1" otherwise. The sound flag is always
				// sent as "0".
				if (addListVideo.size() == 0) {
					shareTobbzp(share_name.getText().toString(), share_content
							.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0",
							"0", msgid);
				} else {
					shareTobbzp(share_name.getText().toString(), share_content
							.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0",
							"1", msgid);
				}
				dlg.cancel();
			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Sends the chosen title, text and comma-joined image URLs together with the flags and a fixed
	 * "1". Success is a numeric reCode of 0.
	 */
	private void shareTobbzp(String title, String content, String imagelist,
			String lshowimg, String sound, String video, String msgid) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(WoDeDongTaiActivity.this, "收藏至我的作品集成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeDongTaiActivity.this, "收藏失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(WoDeDongTaiActivity.this, "收藏失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(WoDeDongTaiActivity.this, "收藏失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).shareToBBZPNew(myApp.getUsername(), myApp.getAreaId(),
				myApp.getClassId(), title, content, imagelist, lshowimg,
				sound, video, msgid, "1", ISCMCC(WoDeDongTaiActivity.this, myApp.getMobtype()));
	}

	/**
	 * Joins the entries with commas and drops the trailing comma. ["a","b"] gives "a,b", and an
	 * empty list gives "".
	 */
	private String sharelListToString(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + ",");
		}
		if (sb.toString().length() > 0) {
			return sb.toString().substring(0, sb.toString().length() - 1);
		} else {
			return sb.toString();
		}
	}

	/**
	 * Bottom sheet whose only visible option opens the collection dialog. The czrz button is
	 * hidden, and an empty string is passed as the sound.
	 */
	public void showAlert(final String title, final String content,
			final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg,
			String sound, final String video, final String videoimg,
			final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		ImageButton bbzpx_button = (ImageButton) window
				.findViewById(R.id.bbzpx_button);
		bbzpx_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareAlert(title, content, imagelist, lshowimg, "", video,
						videoimg, msgid);
				dlg.cancel();
			}
		});
		ImageButton czrz_button = (ImageButton) window
				.findViewById(R.id.czrz_button);
		czrz_button.setVisibility(View.GONE);
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Each URL fills both image fields of its Photo. count is the index the viewer opens at.
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "","");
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
	 * count is an index into bjkjInfos. On success only that item's myzannum changes to "1"; this
	 * method does not refresh the adapter.
	 */
	public void zan(String msgid, TextView zanView, String zanNum,
			final int count) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(WoDeDongTaiActivity.this, "点赞成功",
								Toast.LENGTH_LONG).show();
						bjkjInfos.get(count).setMyzannum("1");
					} else {
						Toast.makeText(WoDeDongTaiActivity.this,
								"操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(WoDeDongTaiActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(WoDeDongTaiActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).zan(myApp.getUsername(), myApp.getClassId(), msgid, ISCMCC(WoDeDongTaiActivity.this, myApp.getMobtype()));
	}

	/**
	 * Mirror of zan. On success it sets the item's myzannum back to "0".
	 */
	public void zan_cancel(String msgid, TextView zanView, String zanNum,
			final int count) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(WoDeDongTaiActivity.this, "已取消赞",
								Toast.LENGTH_SHORT).show();
						bjkjInfos.get(count).setMyzannum("0");
					} else {
						Toast.makeText(WoDeDongTaiActivity.this,
								"操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(WoDeDongTaiActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(WoDeDongTaiActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid, ISCMCC(WoDeDongTaiActivity.this, myApp.getMobtype()));
	}

	/**
	 * Asks for confirmation first. Only the positive button leads to the delete request.
	 */
	public void showDelBJKJItemDialog(final String msgid, final int count) {
		new AlertDialog.Builder(WoDeDongTaiActivity.this).setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delBJKJItem(msgid, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * The row is removed by index on success, so count must still point at the same post when the
	 * reply arrives. A refresh in between would shift the indexes.
	 */
	private void delBJKJItem(String msgid, final int count) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(WoDeDongTaiActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
						bjkjInfos.remove(count);
						bjkjListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(WoDeDongTaiActivity.this,
								"操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(WoDeDongTaiActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(WoDeDongTaiActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).deleteBJDT1(myApp.getUsername(), msgid, ISCMCC(WoDeDongTaiActivity.this, myApp.getMobtype()));
	}

	/**
	 * Handles the back, new-post and bottom-tab buttons registered in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.send_str:
			Intent intent = new Intent(WoDeDongTaiActivity.this,NewDynamicActivity.class);
			intent.putExtra("from", "bjkj");
			startActivity(intent);
			break;
		case R.id.bjkj_bottom_bjdt_button:
			startActivity(new Intent(WoDeDongTaiActivity.this, BJKJ1Activity_Z.class));
			// Finishing here keeps the two list screens from stacking up as the user switches
			// between them.
			this.finish();
			break;
		}

	}

	/**
	 * Created with the activity on the main thread, so its messages arrive there and can change
	 * views. Frames 1 to 3 pick the three speaker icons for the view passed to the latest
	 * playSound call.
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
			}
			super.handleMessage(msg);
		}
	};

	PostSuccessReceiver myReceiver;
	/**
	 * Same action string as the one registered with the filter in onCreate.
	 */
	private final String flags = "POST_SUCCESS";

	/**
	 * Unregisters the receiver registered in onCreate, and stops the timer and the player so that
	 * no frame is posted and no clip keeps playing after the screen is closed.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver);
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Reloads the list from page 1 each time a "POST_SUCCESS" broadcast arrives while this
	 * activity is registered, between onCreate and onDestroy.
	 */
	public class PostSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getPersonDynamic(true);
		}
	}

}
