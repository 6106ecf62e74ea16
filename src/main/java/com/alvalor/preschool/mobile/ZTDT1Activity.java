/*
 * Shows the posts of one theme activity as a pull-to-refresh list under a header that describes
 * the theme, and lets the user open, like, unlike, delete, share and play the media of those
 * posts. Posts are fetched page by page through Api.ztdt_clist into bjkjInfos, which
 * ZTDTListAdapter renders; pulling down reloads from page 1 and reaching the last row appends the
 * next page. The public methods (showAlert, zan, zan_cancel, showDelBJKJItemDialog, playSound,
 * playVideo, showPictures) act on a row given by its index in bjkjInfos, so that list and any
 * index a caller passes must stay in step. Results from the detail and posting screens return
 * through onActivityResult, either patching the tapped row or reloading the list. Sound playback
 * shares mPlayer, timer and play_sound_image, so starting a recording stops the one before it, and
 * onDestroy stops both.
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
import android.view.ViewGroup;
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
import com.alvalor.preschool.mobile.adapter.ZTDTListAdapter;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.ZTHDInfo;
import com.alvalor.utils.GlobalVariables;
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

/**
 * 主题活动-动态列表
 * 
 */
public class ZTDT1Activity extends BaseActivity {

	private PullToRefreshListView body_list;
	private ImageLoader imageLoader;
	private ZTDTListAdapter bjkjListAdapter;
	private ImageButton back_button;
	private LinearLayout back_button_layout;
	private TextView send_str;
	private ArrayList<BJKJInfo> bjkjInfos;// 班级空间列表
	/**
	 * Incremented on each load-more and reset to 1 on refresh; the request itself is paged by
	 * CurrentPage, not by this value.
	 */
	private int page = 1;
	private Button bjkj_bottom_bjdt_button;
	private Button bjkj_bottom_zthd_button;
	private ImageView play_sound_image;
	/**
	 * Drives the three-frame speaker animation while a recording plays; cancelled and replaced on
	 * every playSound call.
	 */
	private Timer timer;
	/**
	 * Current animation frame, cycling 1, 2, 3 and back to 1 on each timer tick.
	 */
	private int play_time;
	private Message message;
	/**
	 * Screen width in pixels, passed to the adapter and used to size video thumbnails in the share
	 * dialog.
	 */
	private int width;
	private MediaPlayer mPlayer = null;
	private LayoutInflater myInflater = null;

	private String themid, classid, areaid, classname;
	private ZTHDInfo zthdinfo;

	/**
	 * Request code for the post detail screen; its result patches the row at selectcount.
	 */
	private static final int REQUESTCODE = 1001;
	/**
	 * Request code for the posting screen; a successful result reloads the whole list.
	 */
	private static final int SENDDT = 1002;
	/**
	 * Index into bjkjInfos of the last tapped row, kept so onActivityResult can update that same
	 * row when the detail screen returns.
	 */
	private int selectcount;
	//--------------分享板块---------------
	private int num = 50;// 最大文字输入字数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztdt1);

		// The loader is initialised here, before initHeaderView and the adapter call displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		myInflater = LayoutInflater.from(this);

		// The extras must carry themid (used for paging), classid and classname (passed to the
		// posting screen), areaid (passed to the detail screen) and a zthdinfo object, which the
		// header and the send button read without a null check.
		Bundle bundle = this.getIntent().getExtras();
		themid = bundle.getString("themid");
		classid = bundle.getString("classid");
		areaid = bundle.getString("areaid");
		classname = bundle.getString("classname");
		if (bundle != null) {
			if (bundle.getSerializable("zthdinfo") != null) {
				zthdinfo = (ZTHDInfo) bundle.getSerializable("zthdinfo");
			}
		}

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// Built before the width field is assigned below, so initHeaderView measures the screen on
		// its own.
		View headerView = initHeaderView();

		bjkjInfos = new ArrayList<BJKJInfo>();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		// The adapter shares the bjkjInfos instance, so every later clear, add or remove on that
		// list shows up once notifyDataSetChanged is called.
		bjkjListAdapter = new ZTDTListAdapter(this, bjkjInfos,
				myApp.getUsername(), width);
		body_list = (PullToRefreshListView) findViewById(R.id.body_list);
		ListView list_view = body_list.getRefreshableView();
		// The theme header is added to the inner ListView before the adapter is set, so it scrolls
		// with the posts.
		list_view.addHeaderView(headerView);
		body_list.setAdapter(bjkjListAdapter);

		body_list
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down starts over from page 1.
						getData(true);
					}
				});

		body_list
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Reaching the last row appends the next page.
						getData(false);
					}
				});
		list_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row positions count the header rows ahead of the data, so position 2 maps to
				// bjkjInfos index 0; a tap on a header gives a negative index and is ignored.
				selectcount = arg2 - 2;// 减去headerViews的个数
				if (selectcount >= 0) {
					Intent i = new Intent(ZTDT1Activity.this,
							BJKJDetail1Activity.class);
					Bundle b = new Bundle();
					b.putSerializable("bjkjinfo", (Serializable) bjkjInfos.get(selectcount));
					b.putString("areaid", areaid);
					i.putExtras(b);
					// The detail screen reports changed like and reply counts back under
					// REQUESTCODE.
					startActivityForResult(i, REQUESTCODE);
				}
			}
		});

		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new post is tied to this theme through zthdinfo's id; a successful post
				// returns under SENDDT.
				Intent intent = new Intent(ZTDT1Activity.this, NewDynamic1Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("classid", classid);
				bundle.putString("classname", classname);
				bundle.putString("themeid", zthdinfo.getId());
				intent.putExtras(bundle);
				startActivityForResult(intent, SENDDT);
			}
		});
		setBottomBar();
		// Initial load, run after the list, listeners and bottom bar are ready.
		getData(true);
	}
	
	/**
	 * Bottom sheet offering two collection targets for a post; each choice closes this sheet and
	 * opens the edit dialog with the post's data and "" in the sound slot.
	 */
	public void showAlert(final String title, final String content, final ArrayList<String> imagelist, final ArrayList<String> lshowimg, String sound, final String video,final String videoimg,final String msgid){
		// The dialog is shown first and its window content then replaced with the custom layout.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		
		ImageButton bbzpx_button =(ImageButton) window.findViewById(R.id.bbzpx_button);
		bbzpx_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//保存到宝贝作品
				showShareAlert("bbzp",title,content,imagelist,lshowimg,"",video,videoimg,msgid);
				dlg.cancel();
			}
		});
		ImageButton czrz_button =(ImageButton) window.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type key "czrz" selects the growth-log label and the shareToCZRZ call in
				// showShareAlert.
				showShareAlert("czrz",title,content,imagelist,lshowimg,"",video,videoimg,msgid);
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
	 * Edit dialog for collecting a post: the user can rename it, edit its text and deselect images
	 * or the video before confirming. imagelist holds thumbnail URLs and lshowimg the matching
	 * large URLs at the same indexes, so lshowimg needs at least as many entries as imagelist. The
	 * type key picks both the label and the API call; any other key shows the dialog but
	 * confirming only closes it.
	 */
	public void showShareAlert(final String type,String title, String content, ArrayList<String> imagelist, final ArrayList<String> lshowimg, String sound, final String video,final String videoimg,final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing this flag lets the soft keyboard open for the two text fields in the custom
		// layout.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);
		
		TextView share_type = (TextView) window.findViewById(R.id.share_type);
		if ("czrz".equals(type)) {
			share_type.setText("收藏至成长日志");
		} else if ("bbzp".equals(type)) {
			share_type.setText("收藏至我的作品集");
		} 
		
		final EditText share_name = (EditText) window.findViewById(R.id.share_name);
		// Limits the title to num characters: onTextChanged keeps the new text, and
		// afterTextChanged, when it is longer than num, deletes the character just before the
		// cursor and restores the cursor. Typing a 51st character at the end therefore removes
		// that character again.
		share_name.addTextChangedListener(new TextWatcher() {
			// 输入前的监听
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// 输入中的监听
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			// 输入后的监听
			@Override
			public void afterTextChanged(Editable s) {
				int number = num - s.length();
				selectionStart = share_name.getSelectionStart();
				selectionEnd = share_name.getSelectionEnd();
				if (temp.length() > num) {
					// Assumes the cursor sits just after the character that was typed.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = Math.min(selectionEnd, s.length());
					share_name.setText(s);
					share_name.setSelection(tempSelection);
				}
			}

			//记录当前文字及光标位置
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
		});
		// The post's title is put into the field after the limiter is attached.
		share_name.setText(title);
		
		EditText share_content = (EditText) window.findViewById(R.id.share_content);
		share_content.setText(content);
		
			//图片
			ArrayList<String> addListSmall = new ArrayList<String>();
			ArrayList<String> addListBig = new ArrayList<String>();
			// Thumbnails are added only when the first URL is non-empty, so a list holding a
			// single empty string counts as no images.
			if (imagelist != null && imagelist.size() > 0
					&& imagelist.get(0).length() > 0) {
				LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
				for (int i = 0; i < imagelist.size(); i++) {
					final int count = i;
					LayoutInflater layoutInflater = LayoutInflater.from(this);
					LinearLayout image_layout = (LinearLayout) layoutInflater
							.inflate(R.layout.item_mzsp_image, null);
					ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
					final ImageView pictureClick = (ImageView) image_layout
							.findViewById(R.id.pictureClick);
					final ImageView bg = pictureClick;
					
					// Every image starts selected, with its overlay shown and its URLs in both
					// selection lists.
					addListSmall.add(imagelist.get(i));
					addListBig.add(lshowimg.get(i));
					bg.setVisibility(View.VISIBLE);
					// Tapping a thumbnail toggles its overlay and its membership in both lists
					// together, keeping small and large selections in step; with duplicate URLs,
					// remove drops the first matching entry.
					iv.setOnClickListener(new OnClickListener() {

						@Override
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
			
			//视频
			final ArrayList<String> addListVideo = new ArrayList<String>();
			// The video tile stays hidden unless the post has a non-empty video URL.
			if (video != null && !video.isEmpty()) {
				final ImageView videoimage = (ImageView) window.findViewById(R.id.videoimage);
				final ImageView videoimageClick = (ImageView) window.findViewById(R.id.videoimageClick);
				final ImageView bg = videoimageClick;
				addListVideo.add(video);
				final RelativeLayout videoimage_layout = (RelativeLayout) window.findViewById(R.id.videoimage_layout);
				videoimage_layout.setVisibility(View.VISIBLE);
				// Tapping the tile toggles the overlay and the video's selection, like the image
				// thumbnails.
				videoimage_layout.setOnClickListener(new OnClickListener() {

					@Override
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

					ViewGroup.LayoutParams para = videoimage.getLayoutParams();
					// Square tile of a third of the screen width; on a 1080-pixel screen that is
					// 360 by 360.
					para.width = this.width / 3;
					para.height = this.width / 3;
					videoimage.setLayoutParams(para);
				}
				// The overlay gets the same third-of-width square even when no cover image is
				// loaded.
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();
				para.width = this.width / 3;
				para.height = this.width / 3;
				bg.setLayoutParams(para);
				bg.setVisibility(View.VISIBLE);
			}
			
			
			TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
			// Joins the selected URLs into comma-separated strings; the sound flag is always "0"
			// and the video flag is "1" only if the video is still selected.
			sure_str.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ("czrz".equals(type)) {
						if (addListVideo.size() == 0) {
							shareToCZRZ(share_name.getText().toString(),
									share_content.getText().toString(),
									sharelListToString(addListSmall),
									sharelListToString(addListBig),
									"0",
									"0",
									msgid);
						} else {
							shareToCZRZ(share_name.getText().toString(),
									share_content.getText().toString(),
									sharelListToString(addListSmall),
									sharelListToString(addListBig),
									"0",
									"1",
									msgid);
						}
					} else if ("bbzp".equals(type)) {
						if (addListVideo.size() == 0) {
							shareTobbzp(share_name.getText().toString(),
									share_content.getText().toString(),
									sharelListToString(addListSmall),
									sharelListToString(addListBig),
									"0",
									"0",
									msgid);
						} else {
							shareTobbzp(share_name.getText().toString(),
									share_content.getText().toString(),
									sharelListToString(addListSmall),
									sharelListToString(addListBig),
									"0",
									"1",
									msgid);
						}
					} 
					// Runs for every type, so an unknown type just closes the dialog.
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
	 * Joins the entries with commas and trims the trailing comma: ["a","b"] becomes "a,b" and an
	 * empty list becomes "".
	 */
	private String sharelListToString(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + ",");
		}
		return ((sb.toString().length() > 0) ? sb.toString()
				.substring(0, sb.toString().length() - 1) : sb.toString());
	}
	
	/**
	 * Collects a post into the user's work collection. The response is read as JSON; only reCode 0
	 * counts as success, and a missing reCode, another code, unparsable text or a transport
	 * failure all show the same retry message.
	 */
	private void shareTobbzp(String title, String content, String imagelist,
			String lshowimg, String sound, String video,String msgid) {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(ZTDT1Activity.this, "收藏至我的作品集成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ZTDT1Activity.this, "收藏失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZTDT1Activity.this, "收藏失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(ZTDT1Activity.this, "收藏失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}
		});
		// User, area and class come from the application object, not from this screen's extras.
		api.shareToBBZPNew(myApp.getUsername(), myApp.getAreaId(),
				myApp.getClassId(), title, content, imagelist, lshowimg, sound,
				video, msgid, "1",ISCMCC(this,myApp.getMobtype()));
	}
	/**
	 * Collects a post into the growth log, with the same response handling as shareTobbzp and only
	 * the API call and success text differing.
	 */
	private void shareToCZRZ(String title, String content, String imagelist,
			String lshowimg, String sound, String video,String msgid) {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(ZTDT1Activity.this, "收藏至成长日志成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ZTDT1Activity.this, "收藏失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZTDT1Activity.this, "收藏失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(ZTDT1Activity.this, "收藏失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}
		});
		api.BBZPshareToCZRZNew(myApp.getUsername(), myApp.getAreaId(),
				myApp.getClassId(), title, content, imagelist, lshowimg, sound,
				video, msgid, "1",ISCMCC(this,myApp.getMobtype()));
	}

	/**
	 * 初始化头部View
	 * 
	 * @return View
	 */
	private View initHeaderView() {
		// Inflates the theme header with title, text and images; each image opens the large image
		// list at its own index.
		View convertView = myInflater.inflate(R.layout.header_ztdt,
				null);
		TextView them_str = (TextView) convertView.findViewById(R.id.them_str);
		them_str.setText("主题：" + zthdinfo.getThemetitle());
		TextView content_str = (TextView) convertView.findViewById(R.id.content_str);
		content_str.setText(zthdinfo.getThemecontent());
		// A local width is read here because the width field is not yet set when onCreate calls
		// this method.
		int width = GlobalVariables.getWidth(this);
		// Images are shown only when the first URL is non-empty.
		if (zthdinfo.getImagelist() != null && zthdinfo.getImagelist().size() > 0
				&& zthdinfo.getImagelist().get(0).length() > 0) {
			LinearLayout scroll_layout = (LinearLayout) convertView
					.findViewById(R.id.horizontal_layout);
			if (zthdinfo.getImagelist().size() == 1) {
				LayoutInflater layoutInflater = LayoutInflater
						.from(this);
				LinearLayout image_layout = (LinearLayout) layoutInflater
						.inflate(R.layout.item_zthd_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				// One image fills the width less 80 pixels at half that height; on a 1080-pixel
				// screen that is 1000 by 500.
				iv.setLayoutParams(new LinearLayout.LayoutParams(width - 80,
						(width - 80) / 2));
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPictures(zthdinfo.getLshowimg(), 0);
					}
				});
				imageLoader.displayImage(zthdinfo.getImagelist().get(0),
						iv, ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			} else {
				for (int i = 0; i < zthdinfo.getImagelist().size(); i++) {
					final int count = i;
					LayoutInflater layoutInflater = LayoutInflater
							.from(this);
					LinearLayout image_layout = (LinearLayout) layoutInflater
							.inflate(R.layout.item_zthd_image, null);
					ImageView iv = (ImageView) image_layout
							.findViewById(R.id.picture);
					iv.setLayoutParams(new LinearLayout.LayoutParams(
							(width - 100) / 3, (width - 100) / 3));
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showPictures(zthdinfo.getLshowimg(), count);
						}
					});
					imageLoader.displayImage(zthdinfo.getImagelist().get(i),
							iv, ImageLoaderOption.getOption());
					scroll_layout.addView(image_layout);
				}
			}
		}
		return convertView;
	}

	/**
	 * 初始化底部菜单
	 */
	private void setBottomBar() {
		bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
		// Switching to the class-news tab starts that screen and closes this one, so the two do
		// not pile up on the back stack.
		bjkj_bottom_bjdt_button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(ZTDT1Activity.this,
						BJKJ1Activity.class);
				startActivity(intent);
				finish();
			}
		});
		bjkj_bottom_zthd_button = (Button) findViewById(R.id.bjkj_bottom_zthd_button);
		// Marks the theme tab as the current one.
		bjkj_bottom_zthd_button.setSelected(true);
	}

	/**
	 * Fixed page size sent with every list request.
	 */
	private int PageSize = 10;
	/**
	 * Next page to request; starts at 1, is reset by refresh and advances only after a page parses
	 * with reCode 0.
	 */
	private int CurrentPage = 1;

	/**
	 * 获取班级空间消息的基本信息列表
	 * 
	 * @param isRefresh
	 */
	private void getData(final boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			bjkjInfos.clear();
			bjkjListAdapter.notifyDataSetChanged();
			page = 1;
			CurrentPage = 1;
		} else {
			page++;
		}
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				// Only a refresh ends the pull-to-refresh indicator; load-more has none to end.
				if (isRefresh) {
					bjkjInfos.clear();
					bjkjListAdapter.notifyDataSetChanged();
					body_list.onRefreshComplete();
				}
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Posts are read only when reCode is 0; any other code leaves the list as it
					// was without a message.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							BJKJInfo bi = new BJKJInfo();
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Each field is copied only if present, so missing keys leave the
							// BJKJInfo defaults.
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
							// Only entries that carry imgURL are kept, so the thumbnail and large
							// lists can differ in length if the server omits some.
							if (jObject.has("imagelist")) {
								JSONArray jArray = jObject
										.getJSONArray("imagelist");
								ArrayList<String> list = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL")) {
										list.add(jArray.getJSONObject(j)
												.getString("imgURL"));
									}
								}
								bi.setImagelist(list);
							}
							if (jObject.has("lshowimg")) {
								JSONArray jArray = jObject
										.getJSONArray("lshowimg");
								ArrayList<String> list = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL")) {
										list.add(jArray.getJSONObject(j)
												.getString("imgURL"));
									}
								}
								bi.setLshowimg(list);
							}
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
							bjkjInfos.add(bi);
						}
						// Advanced even when the page came back empty.
						CurrentPage++;
						bjkjListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A parse error keeps the posts added before it and tells the user to retry.
					bjkjListAdapter.notifyDataSetChanged();
					Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				if (isRefresh) {
					body_list.onRefreshComplete();
				}
			}
		});
		// Theme posts are listed by themid; the third argument is sent as "".
		api.ztdt_clist(myApp.getUsername(), themid, "", CurrentPage, PageSize,ISCMCC(ZTDT1Activity.this,myApp.getMobtype()));
	}

	/**
	 * 播放视频
	 * 
	 * @param video
	 */
	public void playVideo(String video) {
		// Hands the URL to the video player screen as the intent's data.
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(video);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	/**
	 * 放大显示图片
	 * 
	 * @param imagelist
	 * @param count
	 */
	public void showPictures(ArrayList<String> imagelist, int count) {
		// Each URL is used as both the small and large address of a Photo; count is the index the
		// viewer opens at.
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		for (int j = 0; j < imagelist.size(); j++) {
			Photo photo1 = new Photo("", imagelist.get(j), imagelist.get(j),
					"", "");
			photoList.add(photo1);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureSecondActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photoList", photoList);
		bundle.putInt("count", count);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 删除消息提示框
	 * 
	 * @param msgid
	 * @param count
	 */
	public void showDelBJKJItemDialog(final String msgid, final int count) {
		// Asks for confirmation; only the positive button sends the delete request.
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								delBJKJItem(msgid, count);
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * 删除班级空间消息条目
	 * 
	 * @param msgid
	 * @param count
	 */
	private void delBJKJItem(final String msgid, final int count) {
		// Deletes a post on the server, and on reCode 0 removes the row at count locally, so count
		// must still point at that post when the answer arrives.
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(ZTDT1Activity.this, "删除成功", Toast.LENGTH_LONG).show();
						bjkjInfos.remove(count);
						bjkjListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG)
						.show();
			}
		});
		api.deleteBJDT1(myApp.getUsername(), msgid,ISCMCC(ZTDT1Activity.this,myApp.getMobtype()));
	}

	/**
	 * 点赞
	 * 
	 * @param msgid
	 * @param zanView
	 * @param zanNum
	 * @param count
	 */
	public void zan(final String msgid, final TextView zanView,
			final String zanNum, final int count) {
		// Likes a post; on reCode 0 it shows zanNum plus one and marks the row liked. zanNum must
		// be a decimal integer string: "3" becomes "4" and myzannum becomes "1".
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(ZTDT1Activity.this, "点赞成功", Toast.LENGTH_LONG)
								.show();
						int num = Integer.parseInt(zanNum) + 1;
						zanView.setText(num + "");
						bjkjInfos.get(count).setMyzannum("1");
						bjkjInfos.get(count).setZannum(num + "");
					} else {
						Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG)
						.show();
			}
		});
		api.zan(myApp.getUsername(), myApp.getClassId(), msgid,ISCMCC(ZTDT1Activity.this,myApp.getMobtype()));
	}

	/**
	 * 取消赞
	 * 
	 * @param msgid
	 * @param zanView
	 * @param zanNum
	 * @param count
	 */
	public void zan_cancel(final String msgid, final TextView zanView,
			final String zanNum, final int count) {
		// Removes a like; on reCode 0 it shows zanNum minus one and marks the row not liked, so
		// "4" becomes "3" and myzannum becomes "0".
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(ZTDT1Activity.this, "已取消赞", Toast.LENGTH_LONG)
								.show();
						int num = Integer.parseInt(zanNum) - 1;
						zanView.setText(num + "");
						bjkjInfos.get(count).setMyzannum("0");
						bjkjInfos.get(count).setZannum(num + "");
					} else {
						Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG)
						.show();
			}
		});
		api.cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid,ISCMCC(ZTDT1Activity.this,myApp.getMobtype()));
	}

	/**
	 * 播放录音
	 * 
	 * @param play_sound_image
	 * @param soundPath
	 */
	public void playSound(final ImageView play_sound_image, String soundPath) {
		// Plays a recording from soundPath and animates the given speaker icon. Any earlier timer
		// and player are stopped first, so only one recording plays. prepare blocks until the
		// source is ready; any setup exception releases the player and shows a retry message.
		this.play_sound_image = play_sound_image;
		play_time = 1;
		if (timer != null) {
			timer.cancel();
		}
		releasePlayer();
		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// On completion the animation stops, the player is released and the icon
					// returns to its still frame.
					timer.cancel();
					releasePlayer();
					play_sound_image.setBackgroundResource(R.drawable.sound);
				}
			});
			// A daemon timer ticks 50 ms after start and then every 500 ms, posting frames 1, 2, 3
			// and back to 1; the frames are posted to the handler because the timer runs on its
			// own thread.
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
			onPlayFailed();
		} catch (SecurityException e) {
			onPlayFailed();
		} catch (IllegalStateException e) {
			onPlayFailed();
		} catch (IOException e) {
			onPlayFailed();
		}
	}

	/**
	 * Releases and forgets the player so a later call starts from a fresh MediaPlayer.
	 */
	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void onPlayFailed() {
		releasePlayer();
		Toast.makeText(ZTDT1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handler切换播放录音时的动画图片
	 */
	Handler handler = new Handler() {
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

	/**
	 * Results without data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回时未带结果则不处理
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUESTCODE:
			String result = data.getStringExtra("result");
			// A detail result with code 5001 and "OK" copies the returned like count, reply count
			// and own-like flag into the row at selectcount.
			if (resultCode == 5001&& "OK".equals(result)) {
				Log.i("test", "ok");
				String zan = data.getStringExtra("zan");
				String huifu = data.getStringExtra("huifu");
				String myzan = data.getStringExtra("myzan");
				bjkjInfos.get(selectcount).setZannum(zan);
				bjkjInfos.get(selectcount).setRpnum(huifu);
				bjkjInfos.get(selectcount).setMyzannum(myzan);
				bjkjListAdapter.notifyDataSetChanged();
			}
			break;
		case SENDDT:
			String sendResult = data.getStringExtra("result");
			// A successful post reloads the list from page 1 so the new post appears.
			if (resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK
					&& "OK".equals(sendResult)) {
				getData(true);
			}
		}

	}
	/**
	 * 百度统计
	 */
	public void onResume() {
		// Reports screen resume and pause to the statistics SDK.
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void onDestroy() {
		// Stops the animation timer and the player before the activity goes away.
		if (timer != null) {
			timer.cancel();
		}
		releasePlayer();
		super.onDestroy();
	}
}
