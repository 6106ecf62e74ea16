/*
 * Shows a pull-to-refresh list of class feed posts loaded from the server 20 rows at a time, and
 * offers public actions that take a row index into the same list: viewing images, collecting a
 * post through two chained dialogs, deleting, liking and unliking, playing audio with an animated
 * icon, and playing video. bjkjInfos is the single list behind bjkjListAdapter, so every change to
 * it is followed by notifyDataSetChanged. getData shares isLoading and CurrentPage between
 * pull-down refresh and scroll paging. The detail and compose screens are started for a result,
 * and onActivityResult either patches the row saved in selectcount or reloads page 1. playSound,
 * releasePlayer and onDestroy share mPlayer, timer and play_sound_image, so at most one clip plays
 * at a time.
 */
package com.alvalor.preschool.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.NewDynamicActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.adapter.BJKJListAdapter;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJKJ1Activity extends BaseActivity {

	private ImageButton back_button;
	private ImageLoader imageLoader;
	private int width;
	private PullToRefreshListView body_list;
	/**
	 * Backing list for bjkjListAdapter, passed by reference. It is mutated in place (clear,
	 * addAll, remove, setters), and the row indexes taken by zan, zan_cancel and delBJKJItem point
	 * into it.
	 */
	private ArrayList<BJKJInfo> bjkjInfos;
	private BJKJListAdapter bjkjListAdapter;
	/**
	 * Index into bjkjInfos of the row last opened in the detail screen; onActivityResult reads it
	 * to know which row to patch.
	 */
	private int selectcount;
	private TextView send_str;
	public static final int REQUESTCODE = 1001;
	/**
	 * Request code for the compose screen; its result triggers a reload in onActivityResult.
	 */
	private static final int SENDDT = 1002;
	private Button bjkj_bottom_bjdt_button;
	private Button bjkj_bottom_zthd_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjkj1);

		// The image loader singleton is initialised here, before showShareAlert ever calls
		// displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		bjkjInfos = new ArrayList<BJKJInfo>();
		// 设置适配器
		DisplayMetrics metric = new DisplayMetrics();
		// The screen width in pixels goes to the adapter and also sizes the video thumbnail in
		// showShareAlert to a third of the width.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		bjkjListAdapter = new BJKJListAdapter(this, bjkjInfos,
				myApp.getUsername(), width);
		body_list = (PullToRefreshListView) findViewById(R.id.body_list);
		body_list.setAdapter(bjkjListAdapter);
		body_list.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always reloads page 1 and replaces the list.
				getData(true);
			}
		});
		// 刷新下一页
		body_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Fires each time the end of the list comes into view; getData drops the call
				// while an earlier load is still running.
				getData(false);
			}
		});
		ListView list_view = body_list.getRefreshableView();
		list_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item positions are one higher than bjkjInfos indexes, so position 1 maps to
				// index 0. The shifted index is kept in selectcount for onActivityResult.
				selectcount = position - 1;
				Intent i = new Intent(BJKJ1Activity.this,
						BJKJDetail1Activity.class);
				Bundle b = new Bundle();
				// The whole row object is handed to the detail screen as the "bjkjinfo" extra,
				// which is why it is cast to Serializable.
				b.putSerializable("bjkjinfo", (Serializable) bjkjInfos.get(selectcount));
				i.putExtras(b);
				BJKJ1Activity.this.startActivityForResult(i, REQUESTCODE);
			}
		});

		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(BJKJ1Activity.this,
						NewDynamicActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				// The compose screen gets an empty bundle; only its result matters, and it is
				// handled under SENDDT.
				startActivityForResult(intent, SENDDT);
			}
		});

		// The first load counts as a refresh, so it runs even if isLoading were set.
		getData(true);
		setBottomBar();
	}

	/**
	 * 设置底部导航
	 */
	private void setBottomBar() {
		bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
		// This screen's tab is marked selected; the other tab opens its own screen and finishes
		// this one, so the two never stack.
		bjkj_bottom_bjdt_button.setSelected(true);
		bjkj_bottom_zthd_button = (Button) findViewById(R.id.bjkj_bottom_zthd_button);
		bjkj_bottom_zthd_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BJKJ1Activity.this,
						ZTHD1Activity.class));
				finish();
			}
		});
	}

	/**
	 * Rows requested per page; also passed to the server with every list request.
	 */
	private int PageSize = 20;
	/**
	 * Last page whose response was accepted; paging asks for CurrentPage + 1.
	 */
	private int CurrentPage = 1;
	/**
	 * Set while a list request is outstanding and cleared in both callbacks; it only blocks
	 * paging, not refresh.
	 */
	private boolean isLoading = false;

	// 获取数据
	private void getData(final boolean isRefresh) {
		// A refresh always goes through, even while a page request is pending. Repeated scroll-end
		// events during one load are ignored, so a page is not requested twice.
		if (!isRefresh && isLoading) {
			return;
		}
		isLoading = true;
		showProgressDialog();
		// A refresh requests page 1 and replaces the list once the response is accepted. Paging
		// requests the page after CurrentPage, and CurrentPage moves to it only when the response
		// is accepted, so each response is appended as the next page of PageSize (20) rows.
		final int page;
		if (isRefresh) {
			page = 1;
		} else {
			page = CurrentPage + 1;
		}
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test14", "response = " + response);
				// The flag and spinners are cleared before parsing, so a malformed response still
				// lets the next scroll try again.
				isLoading = false;
				if (isRefresh) {
					body_list.onRefreshComplete();
				}
				dismissProgressDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Rows are accepted only when reCode is present and equals 0. Any other code
					// leaves the list and CurrentPage untouched and shows nothing.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						ArrayList<BJKJInfo> rows = new ArrayList<BJKJInfo>();
						// Each field is copied only when its key is present, so a missing key
						// leaves that property at whatever the BJKJInfo constructor set.
						for (int i = 0; i < jsonArray.length(); i++) {
							BJKJInfo bi = new BJKJInfo();
							JSONObject jObject = jsonArray.getJSONObject(i);
							if (jObject.has("username")) {
								bi.setUsername(jObject.getString("username"));
							}
							if (jObject.has("userimg")) {
								bi.setUserimg(jObject.getString("userimg"));
							}
							if (jObject.has("rownumber")) {
								bi.setRownumber(jObject.getString("rownumber"));
							}
							if (jObject.has("rpnum")) {
								bi.setRpnum(jObject.getString("rpnum"));
							}
							if (jObject.has("zannum")) {
								bi.setZannum(jObject.getString("zannum"));
							}
							if (jObject.has("myzannum")) {
								bi.setMyzannum(jObject.getString("myzannum"));
							}
							if (jObject.has("mysharenum")) {
								bi.setMysharenum(jObject.getString("mysharenum"));
							}
							if (jObject.has("msgid")) {
								bi.setMsgid(jObject.getString("msgid"));
							}
							if (jObject.has("sendid")) {
								bi.setSendid(jObject.getString("sendid"));
							}
							if (jObject.has("schid")) {
								bi.setSchid(jObject.getString("schid"));
							}
							if (jObject.has("recvid")) {
								bi.setRecvid(jObject.getString("recvid"));
							}
							if (jObject.has("recvname")) {
								bi.setRecvname(jObject.getString("recvname"));
							}
							if (jObject.has("content")) {
								bi.setContent(jObject.getString("content"));
							}
							if (jObject.has("addtime")) {
								bi.setAddtime(jObject.getString("addtime"));
							}
							if (jObject.has("status")) {
								bi.setStatus(jObject.getString("status"));
							}
							if (jObject.has("ip")) {
								bi.setIp(jObject.getString("ip"));
							}
							if (jObject.has("repcount")) {
								bi.setRepcount(jObject.getString("repcount"));
							}
							if (jObject.has("laudcount")) {
								bi.setLaudcount(jObject.getString("laudcount"));
							}
							// 图片
							if (jObject.has("imagelist")) {
								// Image entries without an imgURL key are skipped. imagelist holds
								// the thumbnail URLs and lshowimg the large ones, which
								// showShareAlert pairs by index.
								JSONArray jArray = jObject.getJSONArray("imagelist");
								ArrayList<String> list = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL")) {
										list.add(jArray.getJSONObject(j).getString("imgURL"));
									}
								}
								bi.setImagelist(list);
							}
							// 查看大图
							if (jObject.has("lshowimg")) {
								JSONArray jArray = jObject.getJSONArray("lshowimg");
								ArrayList<String> list = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL")) {
										list.add(jArray.getJSONObject(j).getString("imgURL"));
									}
								}
								bi.setLshowimg(list);
							}
							// 音频
							if (jObject.has("speechsound")) {
								bi.setSpeechsound(jObject.getString("speechsound"));
							}
							if (jObject.has("jxtcode")) {
								bi.setJxtcode(jObject.getString("jxtcode"));
							}
							if (jObject.has("themeid")) {
								bi.setThemeid(jObject.getString("themeid"));
							}
							if (jObject.has("video")) {
								bi.setVideo(jObject.getString("video"));
							}
							if (jObject.has("videoimg")) {
								bi.setVideoimg(jObject.getString("videoimg"));
							}
							rows.add(bi);
						}
						// Clearing happens only after the whole array has been parsed. A
						// JSONException midway therefore leaves the old rows on screen and shows
						// the failure toast instead.
						if (isRefresh) {
							bjkjInfos.clear();
						}
						bjkjInfos.addAll(rows);
						// CurrentPage moves forward only here. An empty page still moves it.
						// Example: after a refresh CurrentPage is 1, a scroll asks for page 2, and
						// it becomes 2 on success.
						CurrentPage = page;
						// The empty notice depends on the total list, not on this page, so an
						// empty appended page shows nothing.
						if (bjkjInfos.size() == 0) {
							Toast.makeText(BJKJ1Activity.this, "暂无班级动态", Toast.LENGTH_SHORT).show();
						} 
						bjkjListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				// On failure the list and CurrentPage stay as they were, so the next scroll asks
				// for the same page again.
				Log.i("test", "message = " + message);
				isLoading = false;
				dismissProgressDialog();
				if (isRefresh) {
					body_list.onRefreshComplete();
				}
			}
		}).getClassDynList1(myApp.getUsername(), myApp.getSchId(),
				myApp.getClassId(), PageSize, page,
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * 显示图片
	 */
	public void showPictures(ArrayList<String> list, int count) {

		// Each URL is passed twice into a Photo with the other arguments empty. count is forwarded
		// unchanged under the key "count".
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}

		Intent intent = new Intent();
		intent.setClass(BJKJ1Activity.this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		BJKJ1Activity.this.startActivity(intent);
	}

	/**
	 * 显示收藏Dialog
	 */
	public void showAlert(final String title, final String content,
			final ArrayList<String> imagelist,
			final ArrayList<String> lshowimg, String sound, final String video,
			final String videoimg, final String msgid) {
		// The custom layout is set on the window after show(), since the content the dialog
		// installs when first shown would replace a layout set earlier.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		ImageButton bbzpx_button = (ImageButton) window
				.findViewById(R.id.bbzpx_button);
		bbzpx_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button picks the type key ("bbzp" or "czrz") that decides which collect
				// request the next dialog sends on confirm. Sound is passed as an empty string.
				showShareAlert("bbzp", title, content, imagelist, lshowimg, "",
						video, videoimg, msgid);
				dlg.cancel();
			}
		});
		ImageButton czrz_button = (ImageButton) window
				.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showShareAlert("czrz", title, content, imagelist, lshowimg, "",
						video, videoimg, msgid);
				dlg.cancel();
			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Maximum number of characters the title field in the collect dialog keeps.
	 */
	private int num = 50;

	public void showShareAlert(final String type, final String title,
			final String content, final ArrayList<String> imagelist,
			final ArrayList<String> lshowimg, String sound, final String video,
			final String videoimg, final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts inside this
		// AlertDialog.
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
		// Caps the title at num characters by deleting the character just before the cursor once
		// the text is too long. Example: typing a 51st character at the end puts the cursor at 51,
		// and delete(50, 51) brings it back to 50. The setText inside then sees 50 characters and
		// does not trim again.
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
				/** 得到左右字数 */
				int number = num - s.length();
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
		// Every image starts out selected. Thumbnails go into addListSmall and the large image at
		// the same index into addListBig, and taps toggle both lists together.
		final ArrayList<String> addListSmall = new ArrayList<String>();
		final ArrayList<String> addListBig = new ArrayList<String>();
		// The image strip is built only when the first thumbnail URL is non-empty.
		if (imagelist != null && imagelist.size() > 0
				&& imagelist.get(0).length() > 0) {
			LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
			for (int i = 0; i < imagelist.size(); i++) {
				final int count = i;
				LinearLayout image_layout = (LinearLayout) LayoutInflater
						.from(BJKJ1Activity.this).inflate(
								R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				final ImageView bg = ((ImageView) image_layout
						.findViewById(R.id.pictureClick));
				addListSmall.add(imagelist.get(i));
				addListBig.add(lshowimg.get(i));
				// A visible overlay marks an image as selected, which matches its initial presence
				// in both lists.
				bg.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Toggling removes and re-adds by value. A re-selected image is appended
						// at the end, so the order of the joined URL string follows the order of
						// taps.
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
		// The video starts selected when present. Whether this list is empty decides the video
		// flag sent on confirm.
		final ArrayList<String> addListVideo = new ArrayList<String>();
		if (video != null && !video.isEmpty()) {
			ImageView videoimage = (ImageView) window
					.findViewById(R.id.videoimage);
			final ImageView bg = ((ImageView) window
					.findViewById(R.id.videoimageClick));
			addListVideo.add(video);
			RelativeLayout videoimage_layout = (RelativeLayout) window
					.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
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
				LayoutParams layoutParams = videoimage.getLayoutParams();
				// Thumbnail and overlay become squares a third of the screen wide. Example: a 1080
				// px screen gives 360 x 360.
				layoutParams.width = width / 3;
				layoutParams.height = width / 3;
				videoimage.setLayoutParams(layoutParams);
			}
			LayoutParams bgLayoutParams = videoimage.getLayoutParams();
			bgLayoutParams.width = width / 3;
			bgLayoutParams.height = width / 3;
			bg.setLayoutParams(bgLayoutParams);
			bg.setVisibility(View.VISIBLE);
		}
		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The video flag is "1" while the video is still selected and "0" otherwise. Sound
				// is always "0". Image selections are sent as comma-joined URL strings.
				if ("czrz".equals(type)) {
					if (addListVideo.size() == 0) {
						shareToCZRZ(share_name.getText().toString(),
								share_content.getText().toString(),
								sharelListToString(addListSmall),
								sharelListToString(addListBig), "0", "0",
								msgid);
					} else {
						shareToCZRZ(share_name.getText().toString(),
								share_content.getText().toString(),
								sharelListToString(addListSmall),
								sharelListToString(addListBig), "0", "1",
								msgid);
					}
				} else if ("bbzp".equals(type)) {
					if (addListVideo.size() == 0) {
						shareTobbzp(share_name.getText().toString(),
								share_content.getText().toString(),
								sharelListToString(addListSmall),
								sharelListToString(addListBig), "0", "0",
								msgid);
					} else {
						shareTobbzp(share_name.getText().toString(),
								share_content.getText().toString(),
								sharelListToString(addListSmall),
								sharelListToString(addListBig), "0", "1",
								msgid);
					}
				}
				// The dialog closes right away; the outcome is reported later only by a toast from
				// the request callback.
				dlg.cancel();
			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Joins the entries with commas and drops the trailing one. Example: ["a", "b"] gives "a,b";
	 * an empty list gives "".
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
	 * Sends the collect request for the "bbzp" type. Success and failure are reported only by
	 * toasts, and bjkjInfos is not touched.
	 */
	private void shareTobbzp(String title, String content, String imagelist,
			String lshowimg, String sound, String video, String msgid) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJ1Activity.this, "收藏至我的作品集成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BJKJ1Activity.this, "收藏失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					Toast.makeText(BJKJ1Activity.this, "收藏失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);

				Toast.makeText(BJKJ1Activity.this, "收藏失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).shareToBBZPNew(myApp.getUsername(), myApp.getAreaId(),
				myApp.getClassId(), title, content, imagelist, lshowimg, sound,
				video, msgid, "1", ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Same flow as shareTobbzp, but sends the "czrz" collect request and shows its own success
	 * toast.
	 */
	private void shareToCZRZ(String title, String content, String imagelist,
			String lshowimg, String sound, String video, String msgid) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJ1Activity.this, "收藏至成长日志成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BJKJ1Activity.this, "收藏失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					Toast.makeText(BJKJ1Activity.this, "收藏失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);

				Toast.makeText(BJKJ1Activity.this, "收藏失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).BBZPshareToCZRZNew(myApp.getUsername(), myApp.getAreaId(),
				myApp.getClassId(), title, content, imagelist, lshowimg, sound,
				video, msgid, "1",
				ISCMCC(BJKJ1Activity.this, myApp.getMobtype()));
	}

	/**
	 * 删除整个班级动态
	 */
	public void showDelBJKJItemDialog(final String msgid, final int count) {
		// Only the positive button starts the delete; the negative button just closes the dialog.
		new AlertDialog.Builder(this).setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delBJKJItem(msgid, count);
					}
				}).setNegativeButton("取消", null).show();
	}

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
						Toast.makeText(BJKJ1Activity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
						// The row at count is removed only after the server reports reCode 0; on
						// any failure the list stays as it was.
						bjkjInfos.remove(count);
						bjkjListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).deleteBJDT1(myApp.getUsername(), msgid,
				ISCMCC(BJKJ1Activity.this, myApp.getMobtype()));
	}

	/**
	 * 点赞
	 */
	public void zan(String msgid, final TextView zanView, final String zanNum,
			final int count) {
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
						Toast.makeText(BJKJ1Activity.this, "点赞成功", Toast.LENGTH_SHORT)
								.show();
						// The new count is worked out from the zanNum string the caller passed,
						// not read back from the server. Example: "3" becomes 4. Both the visible
						// TextView and the row model are updated, so a rebind shows the same
						// value.
						int num = Integer.parseInt(zanNum);
						num++;
						zanView.setText("" + num);
						// "1" marks the row as liked by this user; zan_cancel sets it back to "0".
						bjkjInfos.get(count).setMyzannum("1");
						bjkjInfos.get(count).setZannum(num + "");
					} else {
						Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).zan(myApp.getUsername(), myApp.getClassId(), msgid,
				ISCMCC(BJKJ1Activity.this, myApp.getMobtype()));
	}

	/**
	 * 取消点赞
	 */
	public void zan_cancel(String msgid, final TextView zanView,
			final String zanNum, final int count) {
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
						Toast.makeText(BJKJ1Activity.this, "已取消赞",
								Toast.LENGTH_SHORT).show();
						// Mirror of zan: the passed count drops by one, for example "4" becomes 3,
						// and the row is marked not liked.
						int num = Integer.parseInt(zanNum);
						num--;
						zanView.setText("" + num);
						bjkjInfos.get(count).setMyzannum("0");
						bjkjInfos.get(count).setZannum(num + "");
					} else {
						Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid,
				ISCMCC(BJKJ1Activity.this, myApp.getMobtype()));
	}

	/**
	 * Only one clip plays at a time. releasePlayer tears down the current player, timer and icon
	 * before a new clip starts and when the screen is destroyed.
	 */
	private MediaPlayer mPlayer = null;
	private int play_time;
	private ImageView play_sound_image;
	private Timer timer;
	private Message message;
	/**
	 * This Handler is created with the activity, so handleMessage runs on the main thread. That is
	 * where the timer's frame numbers 1 to 3 are turned into icon changes.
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

	public void playSound(ImageView play_sound_image, String soundPath) {
		// Stops any clip already playing and resets its icon before this view takes over
		// play_sound_image.
		releasePlayer();
		this.play_sound_image = play_sound_image;
		// Frame counter for the icon animation; it cycles 1, 2, 3 and back to 1.
		play_time = 1;
		try {
			mPlayer = new MediaPlayer();

			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			// prepare() is synchronous, so this call waits until the source is ready before
			// start().
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// When playback ends, the animation stops and the icon goes back to its idle
					// image.
					timer.cancel();
					play_sound_image.setBackgroundResource(R.drawable.sound);
				}
			});

			// A daemon timer ticks first after 50 ms and then every 500 ms, so one full
			// three-frame cycle takes 1.5 s.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					// Runs on the timer thread and only posts the frame number; the view itself is
					// changed by the handler on the main thread.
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
	 * Safe to call repeatedly because each part is nulled after release. The timer branch also
	 * drops queued frame messages and resets the icon; play_sound_image is always assigned before
	 * any timer exists.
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

	private void soundFailed() {
		releasePlayer();
		Toast.makeText(BJKJ1Activity.this, "操作失败，请重试",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The video URL is passed to the player screen as the Intent data URI.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(BJKJ1Activity.this,
				VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			String result = data.getStringExtra("result");
			// The row's view count goes up by one on every return from the detail screen, whatever
			// the result.
			bjkjInfos.get(selectcount).setLlnum(
					bjkjInfos.get(selectcount).getLlnum() + 1);
			// Like count, reply count and liked state are copied back from the detail screen only
			// when it returns 5001 with result "OK".
			if (resultCode == 5001 && result.equals("OK")) {
				String zan = data.getStringExtra("zan");
				String huifu = data.getStringExtra("huifu");
				String myzan = data.getStringExtra("myzan");
				bjkjInfos.get(selectcount).setZannum(zan);
				bjkjInfos.get(selectcount).setRpnum(huifu);
				bjkjInfos.get(selectcount).setMyzannum(myzan);
			}
			bjkjListAdapter.notifyDataSetChanged();
			break;
		case SENDDT:
			Log.e("--", "====");
			String rst = data.getStringExtra("result");
			// The list is reloaded from page 1 only when the compose screen reports a successful
			// post.
			if (resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK
					&& rst.equals("OK")) {
				getData(true);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired onResume and onPause calls let the Baidu analytics SDK record page visits.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Playback is released before the activity is torn down, so the timer and player do not
		// outlive the screen.
		releasePlayer();
		super.onDestroy();
	}

}
