/*
 * Shows a paged, pull-to-refresh list of class posts, parses each server page by hand from JSON
 * into BJKJInfo rows in bjkjInfos, and lets BJKJListAdapterZ render them. Post actions such as
 * liking, unliking, deleting, sharing to a collection and replying each go through an Api request
 * with a CallBack. That callback dismisses the progress dialog and then changes the affected row,
 * found by its index in bjkjInfos. A reply needs mCommentCallable to run first, because it records
 * the target message and reply that addPinglun later sends. Page one is reloaded after a
 * pull-down, a successful reply, a "POST_SUCCESS" broadcast or an OK result from SENDDT, and a
 * detail screen's result updates the row in selectcount. Voice clips play through one MediaPlayer
 * at a time, while a Timer and the Handler cycle the speaker icon through three frames.
 */
package com.alvalor.preschool.mobile;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.MyPhotoAlbumActivity;
import com.alvalor.preschool.mobile.activity.NewDynamicActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.activity.WoDeDongTaiActivity;
import com.alvalor.preschool.mobile.adapter.BJKJListAdapterZ;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.Replist;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级空间
 */
public class BJKJ1Activity_Z extends BaseActivity {
	private ImageButton back_button;
	/**
	 * Item positions from its wrapped ListView are turned into bjkjInfos indexes in the item-click
	 * listener set up in onCreate.
	 */
	private PullToRefreshListView body_list;
	/**
	 * Rows shown by the list, in server order, with later pages appended. The same list is given
	 * to the adapter in onCreate, and each change below is followed by notifyDataSetChanged or
	 * changeZanList.
	 */
	private ArrayList<BJKJInfo> bjkjInfos;
	private BJKJListAdapterZ bjkjListAdapter;
	/**
	 * Index of the row last opened in the detail screen; onActivityResult updates that row when
	 * the screen returns.
	 */
	private int selectcount;

	/**
	 * Raw display size in pixels, passed to the adapter through setXY and used as the x offset of
	 * the dot menu.
	 */
	private int screenW;
	private int screenH;

	/**
	 * Playback state shared by playSound, releasePlayer, the Timer task and the Handler; playSound
	 * releases any earlier player first, so at most one clip plays.
	 */
	private MediaPlayer mPlayer = null;
	private Timer timer;
	/**
	 * Current speaker frame, 1 to 3, advanced by the Timer task and wrapped back to 1 after 3.
	 */
	private int play_time;
	private ImageView play_sound_image;
	public Window window;
	public WindowManager wm;
	/**
	 * Built in onCreate as a full-screen popup over view_popView and handed to the adapter
	 * together with window and view_popView; this class does not show it.
	 */
	public PopupWindow popupWindow;
	public View view_popView;

	/**
	 * Reply box: shown by mCommentCallable, hidden again by cancel_button or after a successful
	 * addPinglun.
	 */
	RelativeLayout pinlun_edit_layout;
	EditText pinlun_edit;
	Button cancel_button;
	Button submit_button;
	private LinearLayout dianLayout;
	private TextView send_str;

	private Button bjkj_bottom_bjdt_button;
	private Button bjkj_bottom_woDeDongTai;

	/**
	 * Page size sent with each list request; a page with fewer rows than this marks the end of the
	 * list.
	 */
	private int PageSize = 20;
	private int CurrentPage = 1;

	/**
	 * Screen width in pixels; the adapter gets it, and showShareAlert sizes the video thumbnail to
	 * a third of it, e.g. 1080 gives 360.
	 */
	private int width;
	private RelativeLayout title_layout;
	/**
	 * Request code whose result, with code DYNAMIC_RESULT_OK and extra result "OK", reloads page
	 * one.
	 */
	private static final int SENDDT = 1002;
	/**
	 * Reused by the Timer task for each frame message it posts to handler.
	 */
	private Message message;

	/**
	 * Request code for the detail screen; onActivityResult matches it as the literal 1001.
	 */
	public static final int REQUESTCODE = 1001;
	private BJKJInfo mBi;
	private int mPosition;
	/**
	 * Reply being answered, set by mCommentCallable; addPinglun reads its repuserid and
	 * reptorepmsgid, so it must be set before a reply is sent.
	 */
	private Replist mReplist;
	/**
	 * Message the reply being written belongs to; set by mCommentCallable.
	 */
	private String mMsgId = "";

	/**
	 * Order matters here: the mFlag and mNum extras are read before the adapter is built, because
	 * the adapter takes them as constructor arguments. The reply box and popup are wired before
	 * the adapter gets them, and the first page load comes last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = getWindowManager();
		
		screenW = wm.getDefaultDisplay().getWidth();
		screenH = wm.getDefaultDisplay().getHeight();
		setContentView(R.layout.activity_bjkj1_z);
		
		Bundle bundle = getIntent().getExtras();
		// Both extras are optional; when absent, mFlag and mNum keep their default "0".
		if (bundle != null && bundle.getString("mFlag") != null) {
			mFlag = bundle.getString("mFlag");
		}
		
		if (bundle != null && bundle.getString("mNum") != null) {
			mNum = bundle.getString("mNum");
		}
		
		Log.i("kkkkkkkk", "BJKJ1Activity_Z");
		
		ShareSDK.initSDK(this);
		// Each broadcast with the action in flags reloads page one; the receiver is unregistered
		// in onDestroy.
		myReceiver = new PostSuccessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(flags);
		registerReceiver(myReceiver, filter);
		
		WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		window = getWindow();
		
		// Sets up the shared ImageLoader with the default configuration; showShareAlert uses it
		// for its thumbnails.
		imageLoader = ImageLoader.getInstance();
		imageLoader
				.init(ImageLoaderConfiguration
						.createDefault(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this));
		view_popView = LayoutInflater.from(BJKJ1Activity_Z.this).inflate(
				R.layout.bjkj_fenxiang_dibu, null);
		// Alpha runs from 0 to 255, so 100 leaves the popup background partly see-through.
		this.view_popView.getBackground().setAlpha(100);
		this.pinlun_edit_layout = ((RelativeLayout) findViewById(R.id.pinlun_edit_layout));
		this.pinlun_edit = ((EditText) findViewById(R.id.pinlun_edit));
		this.submit_button = ((Button) findViewById(R.id.submit_button));
		this.submit_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The trimmed text is checked and then sent, so input of only spaces counts as
				// empty and gets a prompt instead of a request.
				if (pinlun_edit.getText().toString().trim().isEmpty()) {
					Toast.makeText(BJKJ1Activity_Z.this, "请先输入内容", Toast.LENGTH_SHORT)
							.show();
				} else
					addPinglun(pinlun_edit.getText().toString().trim());
			}
		});
		this.dianLayout = ((LinearLayout) findViewById(R.id.dian_layout));

		this.cancel_button = ((Button) findViewById(R.id.cancel_button));
		this.cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pinlun_edit_layout.setVisibility(View.GONE);
				pinlun_edit.setText("");
				// peekDecorView can return null, and then there is no window token to hide the
				// keyboard with, so that step is skipped.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
		});
		// -1 is MATCH_PARENT for both width and height; focusability is turned on two calls later.
		this.popupWindow = new PopupWindow(view_popView, -1, -1, false);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(false);

		this.popupWindow.setFocusable(true);
		this.back_button = ((ImageButton) findViewById(R.id.back_button));
		this.back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		this.bjkjInfos = new ArrayList<BJKJInfo>();
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		// The adapter receives this activity, the row list, the user name, the screen width, the
		// popup pieces and the two extras.
		bjkjListAdapter = new BJKJListAdapterZ(this, bjkjInfos,
				myApp.getUsername(), width, popupWindow, window, wm1,
				view_popView, mFlag, mNum);
		
		bjkjListAdapter.setXY(screenW, screenH);
		// Reply taps in the adapter reach mCommentCallable, which fills mBi, mReplist and mMsgId
		// for addPinglun.
		bjkjListAdapter.setCommentCallable(mCommentCallable);
		
		this.body_list = ((PullToRefreshListView) findViewById(R.id.body_list));
		this.body_list.setAdapter(this.bjkjListAdapter);
		this.body_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always reloads from page one.
						getData(true);
					}
				});
		this.body_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Loads the next page only while the last response had a full page of
						// rows.
						if (!isLastPage)
							getData(false);
					}
				});
		ListView list_view = body_list.getRefreshableView();
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("tiao zhuan");
				// The code treats list position p as bjkjInfos index p - 1, e.g. position 1 opens
				// bjkjInfos.get(0); the index is kept so the returning result can update the same
				// row.
				selectcount = arg2 - 1;
				Intent i = new Intent(BJKJ1Activity_Z.this,
						BJKJDetailNewActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("bjkjinfo",
						(Serializable) bjkjInfos.get(selectcount));
				i.putExtras(b);
				// The answer comes back to onActivityResult under request code 1001.
				startActivityForResult(i, REQUESTCODE);
			}
		});
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		send_str = (TextView) findViewById(R.id.send_str);

		dianLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});

		// First load of page one; it also shows the progress dialog.
		getData(true);
		setBottomBar();// 设置底部
	}

	/** 圆点的弹出窗口 */
	private void showPopupWindow() {

		View view = LayoutInflater.from(BJKJ1Activity_Z.this).inflate(
				R.layout.release_dynamics, null);
		TextView tvReleaseDynamics = (TextView) view
				.findViewById(R.id.tvReleaseDynamics);
		TextView tvMyPhoto = (TextView) view.findViewById(R.id.tvMyPhoto);

		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 需要设置一下此参数，点击外边可消失
		popupWindow.setTouchable(true);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The x offset of a full screen width pushes the menu as far right as the window allows,
		// below the title bar.
		popupWindow.showAsDropDown(title_layout, screenW, 0);

		tvReleaseDynamics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BJKJ1Activity_Z.this,
						NewDynamicActivity.class);
				intent.putExtra("from", "bjkj");

				startActivity(intent);
				popupWindow.dismiss();
			}
		});

		tvMyPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent i = new Intent(BJKJ1Activity_Z.this,
						MyPhotoAlbumActivity.class);
				startActivity(i);
				popupWindow.dismiss();
			}
		});

	}
		/**
		 * Maximum number of characters allowed in the share title in showShareAlert.
		 */
		private int num = 50; // 标题字数限制
		
	/**
	 * Bottom dialog offering two collections. Each choice opens showShareAlert with type "bbzp" or
	 * "czrz", passes an empty sound, and closes this dialog.
	 */
	public void showAlert(final String title, final String content,
			final ArrayList<String> imagelist,
			final ArrayList<String> lshowimg, String sound, final String video,
			final String videoimg, final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(
				com.alvalor.preschool.mobile.BJKJ1Activity_Z.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		ImageButton bbzpx_button = (ImageButton) window
				.findViewById(R.id.bbzpx_button);
		bbzpx_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShareAlert("bbzp", title, content, imagelist, lshowimg, "",
						video, videoimg, msgid);
				dlg.cancel();
			}
		});
		ImageButton czrz_button = (ImageButton) window
				.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShareAlert("czrz", title, content, imagelist, lshowimg, "",
						video, videoimg, msgid);
				dlg.cancel();
			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Form for saving a post to a collection. Title and content are prefilled and editable, every
	 * image and the video start selected, and tapping an item toggles it; the confirm button sends
	 * the selected lists, joined with commas, to the endpoint chosen by type.
	 */
	public void showShareAlert(final String type, final String title,
			final String content, final ArrayList<String> imagelist,
			final ArrayList<String> lshowimg, final String sound,
			final String video, final String videoimg, final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(
				com.alvalor.preschool.mobile.BJKJ1Activity_Z.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// AlertDialog keeps this flag when it has no focusable views of its own; clearing it lets
		// the soft keyboard open for the EditTexts loaded through setContentView.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);
		TextView share_type = (TextView) window.findViewById(R.id.share_type);
		if ("czrz".equals(type)) {
			share_type.setText("收藏至成长日志");
		} else if ("bbzp".equals(type)) {
			share_type.setText("收藏至我的作品集");
		}
		final EditText share_name = (EditText) window
				.findViewById(R.id.share_name);
		// When the text grows past num characters, the character before the cursor is removed and
		// the text is set back. The cursor is then placed at the smaller of the old selection end
		// and the new length, e.g. typing a 51st character at the end leaves the first 50.
		share_name.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int i = num - s.length();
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
		// Set after the watcher is attached, so a prefilled title is also checked against num.
		share_name.setText(title);
		final EditText share_content = (EditText) window
				.findViewById(R.id.share_content);
		share_content.setText(content);

		// Thumbnail URLs and large-image URLs that are currently selected, kept in step by the tap
		// handler below; both start with every image.
		final ArrayList<String> addListSmall = new ArrayList<String>();
		final ArrayList<String> addListBig = new ArrayList<String>();

		if (imagelist != null && imagelist.size() > 0) {
			// An empty first URL is taken to mean the post has no images, and then none are
			// listed.
			if (imagelist.get(0).length() > 0) {
				// 图片
				LinearLayout layout = (LinearLayout) window
						.findViewById(R.id.layout);
				for (int i = 0; i < imagelist.size(); i++) {
					final int count = i;
					LinearLayout image_layout = (LinearLayout) LayoutInflater
							.from(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this)
							.inflate(R.layout.item_mzsp_image, null);
					final ImageView iv = (ImageView) image_layout
							.findViewById(R.id.picture);
					final ImageView bg = (ImageView) image_layout
							.findViewById(R.id.pictureClick);
					addListSmall.add(imagelist.get(i));
					// lshowimg is read at the same index as imagelist, so it needs at least as
					// many entries.
					addListBig.add(lshowimg.get(i));
					bg.setVisibility(View.VISIBLE);
					// Membership is checked and removed by value, so a deselected image that is
					// tapped again goes to the end of both lists, and that order carries into the
					// joined strings.
					iv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (addListSmall.contains(imagelist.get(count))) {
								bg.setVisibility(View.GONE);
								addListSmall.remove(imagelist.get(count));
							} else {
								bg.setVisibility(View.VISIBLE);
								addListSmall.add(imagelist.get(count));
							}
							if (addListBig.contains(lshowimg.get(count))) {
								addListBig.remove(lshowimg.get(count));
							} else {
								addListBig.add(lshowimg.get(count));
							}
						}
					});
					imageLoader.displayImage(imagelist.get(i), iv,
							ImageLoaderOption.getOption());
					layout.addView(image_layout);
				}
			}
		}

		// Holds the video URL while the video is selected; on confirm only its size matters, and
		// it picks the "0" or "1" flag.
		final ArrayList<String> addListVideo = new ArrayList<String>();

		if (video != null && !video.isEmpty()) {
			// 视频图片
			final ImageView videoimage = (ImageView) window
					.findViewById(R.id.videoimage);
			final ImageView bg = (ImageView) window
					.findViewById(R.id.videoimageClick);
			addListVideo.add(video);
			RelativeLayout videoimage_layout = (RelativeLayout) window
					.findViewById(R.id.videoimage_layout);

			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (addListVideo.contains(video)) {
						bg.setVisibility(View.GONE);
						addListVideo.remove(video);
					} else {
						bg.setVisibility(View.VISIBLE);
						addListVideo.add(video);
					}
				}
			});
			if (videoimg != null && !videoimg.isEmpty()) {
				imageLoader.displayImage(videoimg, videoimage,
						ImageLoaderOption.getOption());
				// Thumbnail and overlay are both squares of width / 3, e.g. 360 by 360 on a
				// 1080-pixel-wide screen; the overlay is sized even when there is no thumbnail
				// image.
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();
				para.width = width / 3;
				para.height = width / 3;
				videoimage.setLayoutParams(para);
			}
			ViewGroup.LayoutParams para = videoimage.getLayoutParams();
			para.width = width / 3;
			para.height = width / 3;
			bg.setLayoutParams(para);
			bg.setVisibility(View.VISIBLE);
		}

		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For both types the sound argument is always "0", and the video argument carries
				// only "1" when the video is still selected and "0" otherwise.
				if ("czrz".equals(type)) {
					if (addListVideo.size() == 0) {
						shareToCZRZ(share_name.getText().toString(),
								share_content.getText().toString(),
								sharelListToString(addListSmall),
								sharelListToString(addListBig), "0", "0", msgid);
					} else {
						shareToCZRZ(share_name.getText().toString(),
								share_content.getText().toString(),
								sharelListToString(addListSmall),
								sharelListToString(addListBig), "0", "1", msgid);
					}
				} else if ("bbzp".equals(type)) {
					if (addListVideo.size() == 0) {
						shareTobbzp(share_name.getText().toString(),
								share_content.getText().toString(),
								sharelListToString(addListSmall),
								sharelListToString(addListBig), "0", "0", msgid);
					} else {
						shareTobbzp(share_name.getText().toString(),
								share_content.getText().toString(),
								sharelListToString(addListSmall),
								sharelListToString(addListBig), "0", "1", msgid);
					}
				}
				dlg.cancel();
			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Joins with commas and drops the trailing one, e.g. [a, b] gives "a,b" and an empty list
	 * gives "".
	 */
	private String sharelListToString(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + ",");
		}
		return sb.toString().length() > 0 ? sb.toString().substring(0,
				sb.toString().length() - 1) : sb.toString();
	}

	/**
	 * Saves to the "bbzp" collection for the current user, area and class. Only a response whose
	 * reCode is 0 counts as success; a missing reCode, a JSON error or a network failure all show
	 * the same failure message.
	 */
	private void shareTobbzp(final String title, final String content,
			final String imagelist, String lshowimg, String sound,
			String video, String msgid) {
		showProgressDialog();
		new Api(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				new CallBack() {
					public void onFailure(String message) {
						dismissProgressDialog();
						Log.i("test", "message = " + message);
						Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
								"收藏失败，请重试", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String response) {
						dismissProgressDialog();
						Log.i("test", "response = " + response);

						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("reCode")
									&& jsonObject.getInt("reCode") == 0) {
								Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"收藏至我的作品集成功", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"收藏失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
									"收藏失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}

				})
				.shareToBBZPNew(
						myApp.getUsername(),
						myApp.getAreaId(),
						myApp.getClassId(),
						title,
						content,
						imagelist,
						lshowimg,
						sound,
						video,
						msgid, "1",ISCMCC(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,myApp.getMobtype()));
	}

	/**
	 * Same request and response handling as shareTobbzp, but it uses the "czrz" endpoint and shows
	 * its own success text.
	 */
	private void shareToCZRZ(final String title, final String content,
			String imagelist, String lshowimg, String sound, String video,
			String msgid) {
		showProgressDialog();
		new Api(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				new CallBack() {
					public void onFailure(String message) {
						dismissProgressDialog();
						Log.i("test", "message = " + message);
						Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
								"收藏失败，请重试", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String response) {
						dismissProgressDialog();
						Log.i("test", "response = " + response);

						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("reCode")
									&& jsonObject.getInt("reCode") == 0) {
								Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"收藏至成长日志成功", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"收藏失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
									"收藏失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}

				})
				.BBZPshareToCZRZNew(
						myApp.getUsername(),
						myApp.getAreaId(),
						myApp.getClassId(),
						title,
						content,
						imagelist,
						lshowimg,
						sound,
						video,
						msgid, "1",ISCMCC(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,myApp.getMobtype()));
	}

	private ImageLoader imageLoader;

	/** 设置底部 */
	private void setBottomBar() {
		bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
		bjkj_bottom_bjdt_button.setSelected(true);
		bjkj_bottom_woDeDongTai = (Button) findViewById(R.id.bjkj_bottom_woDeDongTai);
		bjkj_bottom_woDeDongTai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BJKJ1Activity_Z.this,
						WoDeDongTaiActivity.class));
				BJKJ1Activity_Z.this.finish();
			}
		});

	}

	/**
	 * Set when a page returns fewer than PageSize rows, e.g. 7 of 20; a page of exactly 20 leaves
	 * it false, so the next load-more may come back empty and set it then.
	 */
	private boolean isLastPage = false;// 记录是否存在下一页
	private String mFlag = "0";
	private String mNum = "0";

	/** 根据页码，获取班级动态列表数据 */
	private void getData(final boolean isRefresh) {

		showProgressDialog();
		// The page number changes before the request is sent, so the value passed to
		// getBJDTListNew is the page being asked for. A refresh goes back to page 1 and clears the
		// end-of-list flag. A failed load-more steps CurrentPage back.
		if (isRefresh) {
			CurrentPage = 1;
			isLastPage = false;
		} else
			CurrentPage++;
		new Api(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				new CallBack() {
					public void onFailure(String message) {
						Log.i("test", "message = " + message);
						dismissProgressDialog();
						if (isRefresh){
							body_list.onRefreshComplete();
							
						} else {
							CurrentPage--;
						}
					}

					public void onSuccess(String response) {
						Log.i("test14", "response = " + response);
						if (isRefresh) {
							bjkjInfos.clear();
							bjkjListAdapter.notifyDataSetChanged();
							body_list.onRefreshComplete();
						}
						dismissProgressDialog();
						BJKJInfo bi = null;
						// A JSONException anywhere in the loop ends parsing with a message. Rows
						// added before it stay in bjkjInfos, and the adapter is notified in the
						// catch. A reCode other than 0 adds no rows, so after a refresh the list is
						// left empty.
						try {
							JSONObject jsonObject = new JSONObject(response);
							Gson gson = new Gson();
							if (jsonObject.has("reCode")) {
								if (jsonObject.getInt("reCode") == 0) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("reObj");

									// Checked before parsing, so a page that fails to parse
									// partway can still mark the end of the list.
									if (jsonArray.length() < PageSize) {
										isLastPage = true;
									}
									Log.i("111111111111",
											jsonArray.length() + "");
									for (int i = 0; i < jsonArray.length(); i++) {
										Log.i("test", i + "");
										bi = new BJKJInfo();
										JSONObject jObject = jsonArray
												.getJSONObject(i);

										// Every string field is URL-decoded with the one-argument
										// URLDecoder.decode, which uses the platform default
										// charset and turns '+' into a space; a missing key leaves
										// BJKJInfo's own default.
										if (jObject.has("username"))
											bi.setUsername(URLDecoder
													.decode(jObject
															.getString("username")));

										if (jObject.has("userimg"))
											bi.setUserimg(URLDecoder
													.decode(jObject
															.getString("userimg")));
										if (jObject.has("rownumber"))
											bi.setRownumber(URLDecoder
													.decode(jObject
															.getString("rownumber")));

										if (jObject.has("rpnum")) // 评论数
											bi.setRpnum(URLDecoder
													.decode(jObject
															.getString("rpnum")));
										if (jObject.has("zannum")) // 赞数
											bi.setZannum(URLDecoder
													.decode(jObject
															.getString("zannum")));
										if (jObject.has("myzannum")) // 我是否赞过
											bi.setMyzannum(URLDecoder
													.decode(jObject
															.getString("myzannum")));
										if (jObject.has("mysharenum")) // 我是否收藏过
											bi.setMysharenum(URLDecoder
													.decode(jObject
															.getString("mysharenum")));
										if (jObject.has("msgid")) {
											bi.setMsgid(URLDecoder
													.decode(jObject
															.getString("msgid")));

											Log.i("111111111111",
													jObject.getString("msgid"));
										}
										if (jObject.has("sendid"))
											bi.setSendid((URLDecoder
													.decode(jObject
															.getString("sendid"))));
										if (jObject.has("schid"))
											bi.setSchid(URLDecoder
													.decode(jObject
															.getString("schid")));
										if (jObject.has("recvid"))
											bi.setRecvid((URLDecoder
													.decode(jObject
															.getString("recvid"))));
										if (jObject.has("recvname"))
											bi.setRecvname(URLDecoder
													.decode(jObject
															.getString("recvname")));
										if (jObject.has("content"))
											bi.setContent(URLDecoder
													.decode(jObject
															.getString("content")));
										if (jObject.has("addtime"))
											bi.setAddtime((URLDecoder
													.decode(jObject
															.getString("addtime"))));
										if (jObject.has("status"))
											bi.setStatus(URLDecoder
													.decode(jObject
															.getString("status")));
										if (jObject.has("ip"))
											bi.setIp(URLDecoder
													.decode(jObject
															.getString("ip")));
										if (jObject.has("repcount"))
											bi.setRepcount(URLDecoder
													.decode(jObject
															.getString("repcount")));
										if (jObject.has("laudcount")) // 点赞的数量
											bi.setLaudcount(URLDecoder
													.decode(jObject
															.getString("laudcount")));
										if (jObject.has("zanlist"))
											bi.setZanlist(URLDecoder
													.decode((jObject
															.getString("zanlist"))));

										// The view count is read as an int and is not URL-decoded.
										if (jObject.has("llnum"))
											bi.setLlnum(jObject.getInt("llnum"));

										// Each reply entry is URL-decoded as UTF-8 and then parsed
										// with Gson. If parsing throws, the empty Replist made
										// before the try is still added; only a null result from
										// Gson is skipped.
										if (jObject.has("replist")) {
											JSONArray jArray = jObject
													.getJSONArray("replist");
											for (int j = 0; j < jArray.length(); j++) {
												Replist replist = new Replist();
												try {
													replist = gson.fromJson(
															URLDecoder
																	.decode(jArray
																			.get(j)
																			.toString(),
																			"UTF-8"),
															Replist.class);
												} catch (JsonSyntaxException e) {
													e.printStackTrace();
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
												if (replist != null)
													bi.getReplistsList().add(
															replist);
											}
										}
										// Only entries that have an imgURL are kept, so imagelist
										// and lshowimg can end up with different lengths when the
										// server leaves some out.
										if (jObject.has("imagelist")) {
											JSONArray jArray = jObject
													.getJSONArray("imagelist");
											ArrayList<String> list = new ArrayList<String>();
											for (int j = 0; j < jArray.length(); j++) {
												if (jArray.getJSONObject(j)
														.has("imgURL"))
													list.add(jArray
															.getJSONObject(j)
															.getString("imgURL"));
											}
											bi.setImagelist(list);
										}
										if (jObject.has("lshowimg")) {
											JSONArray jArray = jObject
													.getJSONArray("lshowimg");
											ArrayList<String> list = new ArrayList<String>();
											for (int j = 0; j < jArray.length(); j++) {
												if (jArray.getJSONObject(j)
														.has("imgURL"))
													list.add(jArray
															.getJSONObject(j)
															.getString("imgURL"));
											}
											bi.setLshowimg(list);
										}
										if (jObject.has("speechsound"))
											bi.setSpeechsound(URLDecoder
													.decode(jObject
															.getString("speechsound")));
										if (jObject.has("jxtcode"))
											bi.setJxtcode((URLDecoder
													.decode(jObject
															.getString("jxtcode"))));
										if (jObject.has("themeid"))
											bi.setThemeid((URLDecoder
													.decode(jObject
															.getString("themeid"))));
										if (jObject.has("video"))
											bi.setVideo((URLDecoder
													.decode(jObject
															.getString("video"))));
										if (jObject.has("videoimg"))
											bi.setVideoimg((URLDecoder
													.decode(jObject
															.getString("videoimg"))));
										bjkjInfos.add(bi);
									}
									// Tested against the whole list, so the message appears only
									// when nothing at all has been loaded, not when a later page
									// is empty.
									if (bjkjInfos.size() == 0) {
										Toast.makeText(
												com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
												"暂无班级动态", Toast.LENGTH_SHORT)
												.show();
									}
									bjkjListAdapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							// Rows added before the JSON error are kept and shown.
							bjkjListAdapter.notifyDataSetChanged();
							Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
									"操作失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.getBJDTListNew(
						myApp.getUsername(),
						myApp.getSchId(),
						myApp.getClassId(),
						myApp.getAreaId(),
						String.valueOf(PageSize),
						String.valueOf(CurrentPage),ISCMCC(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,myApp.getMobtype()));
	}

	/** 点击图片，查看班级动态图片信息 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				ShowPictureSecondActivity.class);

		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);

		startActivity(intent);
	}

	/** 删除班级动态弹出框 */
	public void showDelBJKJItemDialog(final String msgid, final int count) {
		new AlertDialog.Builder(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this)
				.setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delBJKJItem(msgid, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 执行点击删除班级动态信息按钮 */
	private void delBJKJItem(String msgid, final int count) {
		showProgressDialog();
		new Api(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				new CallBack() {
					public void onFailure(String message) {
						Log.i("test", "message = " + message);
						dismissProgressDialog();
						Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
								"操作失败，请重试", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String response) {
						Log.i("test", "response = " + response);
						dismissProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("reCode")
									&& jsonObject.getInt("reCode") == 0) {
								Toast.makeText(
										com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"删除成功", Toast.LENGTH_SHORT).show();
								bjkjInfos.remove(count);
								bjkjListAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(
										com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"操作失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
									"操作失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				}).deleteBJDT1(myApp.getUsername(), msgid,ISCMCC(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,myApp.getMobtype()));
	}

	/** 执行点击赞操作 */
	public void zan(String msgid, final TextView zanView, String zanNum,
			final int count) {
		showProgressDialog();
		new Api(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				new CallBack() {
					public void onFailure(String message) {
						Log.i("test", "message = " + message);
						dismissProgressDialog();
						Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
								"操作失败，请重试", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String response) {
						Log.i("test", "response = " + response);
						dismissProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("reCode")
									&& jsonObject.getInt("reCode") == 0) {
								Toast.makeText(
										com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"点赞成功", Toast.LENGTH_SHORT).show();
								bjkjInfos.get(count).setMyzannum("1");
								BJKJInfo bi = bjkjInfos.get(count);
								if (bi.getZanlist().equals("")) {
									bi.setZanlist(myApp.getStuName());
								} else {
									bi.setZanlist(bi.getZanlist() + ","
											+ myApp.getStuName());
								}
								bjkjListAdapter.changeZanList(bi);
							} else {
								Toast.makeText(
										com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"操作失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
									"操作失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				}).zan(myApp.getUsername(), myApp.getClassId(), msgid,ISCMCC(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,myApp.getMobtype()));
	}

	/** 执行点击取消赞操作 */
	public void zan_cancel(String msgid, final TextView zanView, String zanNum,
			final int count) {
		showProgressDialog();
		new Api(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				new CallBack() {
					public void onFailure(String message) {
						Log.i("test", "message = " + message);
						dismissProgressDialog();
						Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
								"操作失败，请重试", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String response) {
						Log.i("test", "response = " + response);
						dismissProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("reCode")
									&& jsonObject.getInt("reCode") == 0) {
								Toast.makeText(
										com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"已取消赞", Toast.LENGTH_SHORT).show();
								bjkjInfos.get(count).setMyzannum("0");
								BJKJInfo bi = bjkjInfos.get(count);
								if (bi.getZanlist().contains(
										"," + myApp.getStuName())) {
									bi.setZanlist(bi.getZanlist().replace(
											"," + myApp.getStuName(), ""));
								} else if (bi.getZanlist().contains(
										myApp.getStuName() + ",")) {
									bi.setZanlist(bi.getZanlist().replace(
											myApp.getStuName() + ",", ""));
								} else if (bi.getZanlist().contains(
										myApp.getStuName())) {
									bi.setZanlist(bi.getZanlist().replace(
											myApp.getStuName(), ""));
								}
								bjkjListAdapter.changeZanList(bi);
							} else {
								Toast.makeText(
										com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"操作失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
									"操作失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				}).cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid,ISCMCC(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,myApp.getMobtype()));
	}

	/** 执行语音播放按钮动画效果 */
	public void playSound(final ImageView play_sound_image, String soundPath) {
		releasePlayer();
		this.play_sound_image = play_sound_image;
		play_time = 1;
		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			Log.i("testuutt", "response = " + soundPath);
			mPlayer.setDataSource(soundPath);
			// prepare() is synchronous, so a remote soundPath blocks the calling thread until it
			// is ready. Any failure in this try releases the player and timer and shows a
			// message.
			mPlayer.prepare();
			mPlayer.start();
			// On completion the timer stops and the icon goes back to its resting image; the
			// player itself is kept until the next releasePlayer.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					timer.cancel();
					play_sound_image
							.setBackgroundResource(R.drawable.sound);
				}
			});
			// A daemon timer that fires first after 50 ms and then every 500 ms, so one icon cycle
			// of three frames takes 1.5 seconds.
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
			}, 50, 500);

		} catch (IllegalArgumentException e) {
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
	 * Can be called any number of times. Pending frame messages are removed so a late frame cannot
	 * overwrite the resting icon, and the icon is reset only when a timer existed, which is when
	 * play_sound_image has been set.
	 */
	private void releasePlayer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			handler.removeCallbacksAndMessages(null);
			play_sound_image.setBackgroundResource(R.drawable.sound);
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Releases the player and timer before the failure message, so the icon never keeps animating
	 * after an error.
	 */
	private void soundFailed() {
		releasePlayer();
		Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				"操作失败，请重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper and its icon
	 * changes run there; any other what value leaves the icon as it is.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				play_sound_image
						.setBackgroundResource(R.drawable.sound1);

				break;
			case 2:
				play_sound_image
						.setBackgroundResource(R.drawable.sound2);
				break;
			case 3:
				play_sound_image
						.setBackgroundResource(R.drawable.sound3);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** 播放视频 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				VideoPlayerActivity.class);
		Log.i("url", url);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	/**
	 * Nothing happens when data is null. For request code 1001, the opened row's view count goes
	 * up by one on every return with data. Its like count, reply count, own-like mark and like
	 * list are copied back only for result code 5001 with result "OK".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("myresult", "1");
		if (data != null) {
			switch (requestCode) {
			case SENDDT:
				Log.e("--", "====");
				String result = data.getStringExtra("result");
				if (resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK
						&& result.equals("OK")) {

					getData(true);
				}
				break;

			case 1001:
				Log.i("myresult", "2");
				String result2 = data.getStringExtra("result");
				Log.i("sssssssssssss", bjkjInfos.size() + "");
				// The size check keeps selectcount from indexing an empty list, e.g. after a
				// refresh returned no rows while the detail screen was open.
				if (bjkjInfos.size() != 0) {
					bjkjInfos.get(selectcount).setLlnum(
							bjkjInfos.get(selectcount).getLlnum() + 1);
				}
				if (resultCode == 5001 && result2.equals("OK")) {
					if (bjkjInfos.size() != 0) {
						String zan = data.getStringExtra("zan");
						String huifu = data.getStringExtra("huifu");
						String myzan = data.getStringExtra("myzan");
						String zanlist = data.getStringExtra("zanlist");

						bjkjInfos.get(selectcount).setZannum(zan);
						bjkjInfos.get(selectcount).setRpnum(huifu);
						bjkjInfos.get(selectcount).setMyzannum(myzan);
						bjkjInfos.get(selectcount).setZanlist(zanlist);

					}
				}
				bjkjListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}


	/**
	 * Sends the reply to the message in mMsgId, addressed to the user and reply in mReplist. On
	 * success it closes the box, hides the keyboard and reloads page one so the new reply shows.
	 */
	private void addPinglun(String content) {
		showProgressDialog();
		new Api(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
				new CallBack() {
					public void onFailure(String message) {
						dismissProgressDialog();
						Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
								"操作失败，请重试", Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(String response) {
						dismissProgressDialog();

						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("reCode")
									&& jsonObject.getInt("reCode") == 0) {
								Toast.makeText(
										com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"评论成功", Toast.LENGTH_SHORT).show();

								pinlun_edit_layout
										.setVisibility(View.GONE);
								pinlun_edit.setText("");
								View view = getWindow().peekDecorView();
								if (view != null) {
									InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									inputManager
											.hideSoftInputFromWindow(
													view.getWindowToken(),
													0);
								}
								getData(true);

							} else {
								Toast.makeText(
										com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
										"操作失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,
									"操作失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				}).addPinlun(myApp.getUsername(), mMsgId, content,
				myApp.getAreaId(),ISCMCC(com.alvalor.preschool.mobile.BJKJ1Activity_Z.this,myApp.getMobtype()), mReplist.getRepuserid(), mReplist.getReptorepmsgid());
	}

	/**
	 * Called from the adapter's reply taps with the post and the reply being answered; a null post
	 * is ignored. It records the target for addPinglun, opens and focuses the reply box, shows the
	 * addressee in the hint and raises the keyboard.
	 */
	private BJKJListAdapterZ.CommentCallable mCommentCallable = new BJKJListAdapterZ.CommentCallable() {

		@Override
		public void onClick(BJKJInfo bi, Replist replist) {
			if (bi != null) {
				mBi = bi;
				mReplist = replist;
				mMsgId = mBi.getMsgid();
				pinlun_edit_layout
						.setVisibility(View.VISIBLE);
				pinlun_edit.setFocusable(true);
				pinlun_edit.requestFocus();
				pinlun_edit.requestFocusFromTouch();
				pinlun_edit
						.setHint("回复" + mReplist.getRepusername() + ":");
				InputMethodManager inputManager = (InputMethodManager) pinlun_edit
						.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pinlun_edit, 0);
			}
		}
	};

	/**
	 * Page-tracking calls to the Baidu StatService, paired across onPause and onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Reloads page one for each broadcast it receives.
	 */
	public class PostSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getData(true);
		}

	}

	/**
	 * Releases the player before the activity goes away, then undoes the receiver registration
	 * made in onCreate.
	 */
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	PostSuccessReceiver myReceiver;
    /**
     * Broadcast action the receiver is registered for; a sender must use the same string.
     */
    private final String flags = "POST_SUCCESS";
}
