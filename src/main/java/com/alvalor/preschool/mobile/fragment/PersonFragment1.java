/*
 * Shows a paged, pull-to-refresh list of works fetched by Api.personProduce for the school, class
 * and user held in myApp, parsed by JsonBbzp into BBZPList items in personLists, and drawn row by
 * row by BPersonAdapter over that same list. Row buttons call back into the fragment: zan and
 * zan_cancel update a row's like count, delete removes an item once the server confirms it, and
 * the share paths lead through showAlert or the ShareSDK popup to showShareAlert and shareToCZRZ.
 * CurrentPage and isLoading are shared between refresh and load-more. The popup, window, wm and
 * width fields are set in onCreateView, so that method must run before any row's share button or
 * video thumbnail is used.
 */
package com.alvalor.preschool.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.BBZPDetailctivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BBZPList;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.utils.GlobalVariables;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check that flags Toast.makeText calls that are never shown.
 */
@SuppressLint("ShowToast")
public class PersonFragment1 extends BaseFragment {
	private TextView jxhd_titleText;// 标题
	/**
	 * Wrapper view that owns the pull gesture; personListView is the ListView inside it.
	 */
	private PullToRefreshListView personPRListView;// 个人作品集下拉刷新listVIew
	private ListView personListView;// 个人作品集listVIew
	/**
	 * Single list instance shared with BPersonAdapter; JsonBbzp appends to it, and a refresh
	 * clears it.
	 */
	private List<BBZPList> personLists;// 个人作品集集合
	private BPersonAdapter personSimpleAdapter;
	/**
	 * Screen width in pixels, read in onCreateView; video thumbnails are sized to a third of it.
	 */
	private int width;
	/**
	 * Sent with every page request together with CurrentPage.
	 */
	private int PageSize = 20;// 每页显示的条数
	/**
	 * 1-based page number sent with the next request.
	 */
	private int CurrentPage = 1;// 当前页数
	/**
	 * Set while a page request is in flight; only the load-more trigger checks it, so a
	 * pull-to-refresh can still start during a load.
	 */
	private boolean isLoading = false;
	/**
	 * Character limit enforced on the title box in showShareAlert.
	 */
	private int num = 50;// 最多输入多少字
	private MyApplication myApp;
	/**
	 * One popup is built once and reused by every row; each time a row opens it, that row rebinds
	 * the popup's buttons.
	 */
	private PopupWindow popupWindow;
	private View view_popView;
	private LinearLayout lly_fenxiang_wenxin,lly_fenxiang_qq_kongjian,lly_fenxiang_weibo,lly_fenxiang_czhb,lly_fenxiang_bbzpx;
	private Window window;
	private WindowManager wm;
	private Button btn_fenxiang_queding;
	/**
	 * Every request reads the user and class ids from myApp. With the no-argument constructor,
	 * onCreateView takes it from the application.
	 */
	public PersonFragment1(MyApplication myApp) {
		super();
		this.myApp = myApp;
	}

	public PersonFragment1() {
		super();
	}


	/**
	 * Builds the list, the reusable share popup and the click handlers, and sends the first page
	 * request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = inflater.inflate(R.layout.bbzp_person_fragment, container,
				false);
		// Initialises ShareSDK before the popup's share buttons call ShareSDK.getPlatform.
		ShareSDK.initSDK(getActivity());
		// 设置头部名字
		jxhd_titleText = (TextView) getActivity().findViewById(
				R.id.jxhd_titleText);
		jxhd_titleText.setText("我的作品集");
		showProgressDialog();
		// The callbacks of this request use personPRListView, personLists and personSimpleAdapter,
		// which are only assigned further down in this method.
		getPersonList(true);// 获取个人作品集
		personPRListView = (PullToRefreshListView) view
				.findViewById(R.id.personPRListView);
		personPRListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-down passes true, which resets CurrentPage to 1 and clears the list
						// when the response arrives.
						getPersonList(true);
					}
				});
		// 设置底部自动加载
		personPRListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Without the isLoading guard, repeated last-item events would request the
						// same CurrentPage again, because the page only advances when a response
						// comes back.
						if (!isLoading) getPersonList(false);
					}
				});
		wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		window = getActivity().getWindow();
		// 返回一个PopupWindow对象
		view_popView=LayoutInflater.from(getActivity()).inflate(R.layout.fenxiang_dibu, null);
		// Sets the popup backdrop to alpha 100 out of 255, making it semi-transparent.
		view_popView.getBackground().setAlpha(100);
		
		popupWindow = new PopupWindow(view_popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		
		// The adapter and item-click listener go on the inner ListView, not on the pull-to-refresh
		// wrapper.
		personListView = personPRListView.getRefreshableView();
		personLists = new ArrayList<BBZPList>();
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;

		// Passing the same personLists instance lets later adds, removes and clears show up after
		// notifyDataSetChanged.
		personSimpleAdapter = new BPersonAdapter(getActivity(), personLists, width);
		personListView.setAdapter(personSimpleAdapter);
		personListView.setDivider(null);

		// 列表点击监听
		personListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getItemAtPosition goes through the ListView's own adapter, so the position maps
				// to the right item even when header views sit above the rows.
				BBZPList map = (BBZPList) personListView.getItemAtPosition(arg2);
				Intent i = new Intent();
				Bundle b = new Bundle();
				// Copies the item's fields into extras for the detail screen; the image lists
				// travel as Serializable ArrayLists.
				b.putString("themname", map.getThemname());
				b.putString("addtime", map.getAddtime());
				b.putString("content", map.getContent());
				b.putSerializable("imagelist", map.getImagelist());
				b.putSerializable("lshowimg", map.getLshowimg());
				b.putString("video", map.getVideo());
				b.putString("videoimg", map.getVideoimg());
				b.putString("isShare", "N");
				i.putExtras(b);
				i.setClass(getActivity(), BBZPDetailctivity.class);
				startActivity(i);
			}
		});
		return view;
	}
	
	
	
	
	/**
	 * 初始化分享弹出框
	 */
	public void showAlert(final String title, final String content,final ArrayList<Url> imagelist,final ArrayList<Url> lshowimg, final String sound,final String video,final String videoimg,final String msgid)  {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window  window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		
		ImageButton bbzpx_button = (ImageButton) window.findViewById(R.id.bbzpx_button);
		bbzpx_button.setVisibility(View.GONE);
		//收藏到成长日志
		ImageButton czrz_button = (ImageButton) window.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the collect dialog with an empty sound argument before closing this action
				// dialog.
				showShareAlert(title, content, imagelist, lshowimg, "" ,video, videoimg, msgid);
				dlg.cancel();
			}
		});
		
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		
												
	}
	
	
	
	/**
	 * 初始化收藏至成长日志弹出框
	 */
	public void showShareAlert(final String title, final String content,final ArrayList<Url> imagelist,final ArrayList<Url> lshowimg, final String sound,final String video,final String videoimg,final String msgid)  {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window  window = dlg.getWindow();
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it is created with no editable views, which
		// keeps the soft keyboard from showing. Clearing it lets the EditTexts added by
		// setContentView take input.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);

		TextView share_type = (TextView) window.findViewById(R.id.share_type);
		share_type.setText("收藏至成长日志");
				
		final EditText share_name = (EditText) window.findViewById(R.id.share_name);
		// Trims the title to num characters. Example with num 50: typing a 51st character with the
		// cursor at 51 deletes range 50..51, leaving 50 characters, and the cursor is restored to
		// min(51, 50) = 50.
		share_name.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = share_name.getSelectionStart();
				selectionEnd = share_name.getSelectionEnd();
				if (temp.length() > num) {
					if (selectionStart > 0) {
						s.delete(selectionStart - 1, selectionEnd);
					} else {
						// With the cursor at 0, everything past the first num characters is cut.
						s.delete(num, s.length());
					}
					int tempSelection = Math.min(selectionEnd, s.length());
					// setText here triggers this watcher again on the shortened text.
					share_name.setText(s);
					share_name.setSelection(tempSelection);
				}
			}
		});
		// Set after the watcher is attached, so a title longer than num characters also passes
		// through the length check.
		share_name.setText(title);
		
		final EditText share_content = (EditText) window.findViewById(R.id.share_content);
		share_content.setText(content);
		
		
		// 选中图片集合
		final ArrayList<String> addListSmall = new ArrayList<String>();
		final ArrayList<String> addListBig = new ArrayList<String>();
		
		// 添加图片
		if (imagelist != null && imagelist.size() > 0 && imagelist.get(0).getImgURL().length() > 0) {
			LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
			for (int i = 0; i < imagelist.size(); i++) {
				final int count = i;
				LinearLayout image_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_mzsp_image,null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				final ImageView pictureClick = (ImageView) image_layout.findViewById(R.id.pictureClick);
				final ImageView bg = pictureClick;
				addListSmall.add(imagelist.get(i).getImgURL());
				// lshowimg is read at the same index as imagelist, so it must have at least as
				// many entries, or get(i) throws IndexOutOfBoundsException.
				addListBig.add(lshowimg.get(i).getImgURL());
				
				// A visible pictureClick overlay marks the image as selected.
				bg.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selection is tracked by URL value, so two images with the same URL share
						// state. A re-selected URL is appended to the end: deselecting A from
						// A,B,C and selecting it again gives B,C,A.
						if (addListSmall.contains(imagelist.get(count).getImgURL())) {
							bg.setVisibility(View.GONE);
							addListSmall.remove(imagelist.get(count).getImgURL());
						} else {
							bg.setVisibility(View.VISIBLE);
							addListSmall.add(imagelist.get(count).getImgURL());
						}
						
						
						// The large-image list is toggled separately by its own URL, in step with
						// the small list.
						if (addListBig.contains(lshowimg.get(count).getImgURL())) {
							addListBig.remove(lshowimg.get(count).getImgURL());
						} else {
							addListBig.add(lshowimg.get(count).getImgURL());
						}
					}
				});

				BitmapUtils bu= new BitmapUtils(getActivity());
				bu.display(iv,imagelist.get(i).getImgURL());
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				layout.addView(image_layout);
			}
		}
		
		// 选中视频集合
		final ArrayList<String> addListVideo = new ArrayList<String>();
		// 添加视频
		if (video !=null && video.isEmpty() == false) {
			final ImageView videoimage = (ImageView) window.findViewById(R.id.videoimage);
			final ImageView videoimageClick = (ImageView) window.findViewById(R.id.videoimageClick);
			final ImageView bg = videoimageClick;
			addListVideo.add(video);
			RelativeLayout videoimage_layout = (RelativeLayout) window.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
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

			// Example: on a 1080-pixel-wide screen the thumbnail is set to 360 by 360.
			if (videoimg != null && videoimg.isEmpty() == false) {
				BitmapUtils bu= new BitmapUtils(getActivity());
				bu.display(videoimage,videoimg);
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				ViewGroup.LayoutParams para;
				para = videoimage.getLayoutParams();
				para.width = width / 3;
				para.height = width / 3;
				videoimage.setLayoutParams(para);
			}
			
			// The selection overlay gets the same third-of-width size even when there is no
			// thumbnail URL.
			ViewGroup.LayoutParams para1;
			para1 = videoimage.getLayoutParams();
			para1.width = width / 3;
			para1.height = width / 3;
			bg.setLayoutParams(para1);
			bg.setVisibility(View.VISIBLE);
		}
		
		//确定
		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only the selected image URLs are sent. The sound argument is always "0", and the
				// video argument is the flag "1" if the video is still selected, otherwise "0".
				if (addListVideo.size() == 0) {
					shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "0",msgid);
				} else {
					shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "1",msgid);
				}
				dlg.cancel();
			}
		});
		
		//取消
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Joins with commas and strips the trailing one: ["a","b"] becomes "a,b," and then "a,b". An
	 * empty list gives "".
	 */
	private String sharelListToString(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + ",");
		}
		
		return sb.toString().length() > 0 ? sb.toString().substring(0,sb.toString().length() - 1) : sb.toString();
	}
	
	/**
	 * 分享成长日志
	 */
	private void shareToCZRZ(String title, String content,String imagelist,String lshowimg, String sound,String video, String msgid) {
		showProgressDialog();
		new Api(getActivity(), new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test","response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(getActivity(), "收藏至成长日志成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "收藏失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "收藏失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}
		}).BBZPshareToCZRZNew(myApp.getUsername(),
				myApp.getAreaId(), myApp.getClassId(), title, content ,imagelist,lshowimg, sound,video, msgid, "2", ISCMCC(getActivity(), myApp.getMobtype()));
	}
	
	//播放视频
	public void playVideo(String url) {
		Intent mIntent = new Intent(getActivity(),VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}
	
	/**
	 * 点赞
	 */
	public void zan(final String msgid,final TextView zanView,final String zanNum,final int count) {
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test","response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_LONG).show();
						// A non-numeric zanNum throws NumberFormatException, which the
						// JSONException handler below does not catch.
						int num = Integer.parseInt(zanNum);
						num = num + 1;
						// Updates both the visible TextView and the list entry, so a rebuilt row
						// shows the new count and the next tap on it goes to zan_cancel because
						// myzannum is now "1".
						zanView.setText(num + "");
						personLists.get(count).setMyzannum("1");
						personLists.get(count).setZannum(num + "");
					} else {
						Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).zan(myApp.getUsername(), myApp.getClassId(),msgid, ISCMCC(getActivity(), myApp.getMobtype()));
	}
	
	/**
	 * 取消点赞
	 */
	public void zan_cancel(final String msgid, final TextView zanView,final String zanNum, final int count) {
		showProgressDialog();
		new Api(getActivity(), new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test","response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(getActivity(), "已取消赞", Toast.LENGTH_LONG).show();
						int num = Integer.parseInt(zanNum);
						num = num - 1;
						zanView.setText(num + "");
						personLists.get(count).setMyzannum("0");
						personLists.get(count).setZannum(num + "");
					} else {
						Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).cancel_zan(myApp.getUsername(), myApp.getClassId(),msgid, ISCMCC(getActivity(), myApp.getMobtype()));
	}

	/**
	 * 获取个人作品集
	 */
	public void getPersonList(final boolean isRefresh) {
		if (isRefresh) {
			CurrentPage = 1;
		}
		isLoading = true;
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				isLoading = false;
				Log.e("===========", response);
				dismissProgressDialog();
				// Only a refresh clears the list, and only once a response with reCode arrives, so
				// on failure the old items stay visible. Load-more responses append to what is
				// already there.
				if (isRefresh) {
					// Stops the pull-to-refresh spinner, but only for a refresh; load-more never
					// starts it.
					personPRListView.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						if (isRefresh) {
							personLists.clear();
						}
						// getString returns "0" whether the server sends reCode as a number or as
						// a string.
						if (jsonObject.getString("reCode").equals("0")) {
							if (Integer.parseInt(jsonObject.getString("reCount")) > 0) {
								JSONArray jsonArray = jsonObject.getJSONArray("reObj");
								JsonBbzp(jsonArray);
								Log.e("b", "b");
							}
						}
						// Also shown when a load-more returns nothing while the list is still
						// empty.
						if (personLists.size() == 0) {
							Toast.makeText(getActivity(), "暂无个人作品集", Toast.LENGTH_SHORT).show();
						}
						personSimpleAdapter.notifyDataSetChanged();
						// The page advances after every response whose reCode is "0", even an
						// empty page. A refresh resets it to 1 first, so a refresh asks for page 1
						// and the next load-more asks for page 2.
						if (jsonObject.getString("reCode").equals("0")) CurrentPage++;
					}
				} catch (JSONException e) {
					// Items JsonBbzp added before a parse error remain in the list and are shown
					// by this notify.
					dismissProgressDialog();
					personSimpleAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				isLoading = false;
				dismissProgressDialog();
				if (isRefresh) {
					personPRListView.onRefreshComplete();
				}
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}).personProduce(myApp.getSchId(), myApp.getClassId(),myApp.getUsername(), PageSize, CurrentPage, ISCMCC(getActivity(), myApp.getMobtype()));
	}

	/**
	 * 解析Json
	 */
	public void JsonBbzp(JSONArray hrJsonArray) throws JSONException {
		for (int i = 0; i < hrJsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject) hrJsonArray.opt(i);
			BBZPList list = new BBZPList();

			if (jsonObject.has("rownumber")) {
				list.setRownumber(jsonObject.getString("rownumber"));
			}

			if (jsonObject.has("themname")) {
				list.setThemname(jsonObject.getString("themname"));
			}

			if (jsonObject.has("msgid")) {
				list.setMsgid(jsonObject.getString("msgid"));
			}

			if (jsonObject.has("content")) {
				list.setContent(jsonObject.getString("content"));
			}

			if (jsonObject.has("recvid")) {
				list.setRecvid(jsonObject.getString("recvid"));
			}

			if (jsonObject.has("recvname")) {
				list.setRecvname(jsonObject.getString("recvname"));
			}

			if (jsonObject.has("addtime")) {
				list.setAddtime(jsonObject.getString("addtime"));
			}

			// imagelist and lshowimg are parsed the same way, into lists of Url holding each
			// entry's imgURL.
			if (jsonObject.has("imagelist")) {
				JSONArray jsonArray = jsonObject.getJSONArray("imagelist");
				ArrayList<Url> urlList =new ArrayList<Url>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);
					Url url =new Url();
					url.setImgURL(jsonObject2.getString("imgURL"));
					urlList.add(url);
				}
				list.setImagelist(urlList);
			}
			if (jsonObject.has("lshowimg")) {
				JSONArray jsonArray = jsonObject.getJSONArray("lshowimg");
				ArrayList<Url> urlList =new ArrayList<Url>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);
					Url url =new Url();
					url.setImgURL(jsonObject2.getString("imgURL"));
					urlList.add(url);
				}
				list.setLshowimg(urlList);
			}
			if (jsonObject.has("zannum")) {
				list.setZannum(jsonObject.getString("zannum"));
			}
			if (jsonObject.has("myzannum")) {
				list.setMyzannum(jsonObject.getString("myzannum"));
			}
			if (jsonObject.has("sharenum")) {
				list.setSharenum(jsonObject.getString("sharenum"));
			}
			if (jsonObject.has("mysharenum")) {
				list.setMysharenum(jsonObject.getString("mysharenum"));
			}

			if (jsonObject.has("username")) {
				list.setUsername(jsonObject.getString("username"));
			}

			if (jsonObject.has("userimg")) {
				list.setUserimg(jsonObject.getString("userimg"));
			}

			if (jsonObject.has("jxtcode")) {
				list.setJxtcode(jsonObject.getString("jxtcode"));
			}

			if (jsonObject.has("video")) {
				list.setVideo(jsonObject.getString("video"));
			}
			if (jsonObject.has("videoimg")) {
				list.setVideoimg(jsonObject.getString("videoimg"));
			}
			personLists.add(list);
		}
	}

	/**
	 * 浏览大图
	 */
	public void showPictures(ArrayList<Url> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j).getImgURL(), list.get(j).getImgURL(), "", "");
			photos.add(p);
		}

		Intent intent = new Intent();
		intent.setClass(getActivity(), ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * Builds each row from the shared list. Row buttons call the fragment's zan, zan_cancel,
	 * showAlert, showShareAlert and playVideo, and use its popup.
	 */
	public class BPersonAdapter extends BaseAdapter {
		private Context context;
		private List<BBZPList> personLists;
		private int width;

		public BPersonAdapter(Context context, List<BBZPList> personLists,
				int width) {
			this.context = context;
			this.personLists = personLists;
			this.width = width;
		}

		@Override
		public int getCount() {
			return personLists.size();
		}

		@Override
		public Object getItem(int position) {
			return personLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids are not stable across list changes.
			return position;
		}

		/**
		 * Inflates a new row on every call and ignores convertView. Each listener captures this
		 * call's position p, and notifyDataSetChanged rebuilds every row with fresh positions.
		 */
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			View view = null;
			view = LayoutInflater.from(context).inflate(
					R.layout.bbzp_person_item1, null);
			viewHolder.img_bbzp_touxiang=(ImageView) view.findViewById(R.id.img_bbzp_touxiang);
			viewHolder.themnameTXT = (TextView) view.findViewById(R.id.themnameTXT);
			viewHolder.contentTXT = (TextView) view.findViewById(R.id.contentTXT);
			viewHolder.dateTxt = (TextView) view.findViewById(R.id.dateTxt);
			final TextView zannumTxt = (TextView) view.findViewById(R.id.zannumTxt);
			viewHolder.zanRelayout = (RelativeLayout) view.findViewById(R.id.zanRelayout);
			viewHolder.deleteRelayout = (RelativeLayout) view.findViewById(R.id.deleteRelayout);
			viewHolder.shareRelayout = (RelativeLayout) view.findViewById(R.id.shareRelayout);
			viewHolder.img_diyizhang_datu = (ImageView) view.findViewById(R.id.img_diyizhang_datu);
			viewHolder.rll_fenxiang=(RelativeLayout) view.findViewById(R.id.rll_fenxiang);
			viewHolder.deleteRelayout.setVisibility(View.GONE);
			
			// The top text shows the item's username, not its theme name.
			viewHolder.themnameTXT.setText(personLists.get(position).getUsername());
			viewHolder.contentTXT.setText(personLists.get(position)
					.getContent());// 作品内容
			viewHolder.dateTxt.setText(personLists.get(position).getAddtime());// 时间
			zannumTxt.setText(personLists.get(position).getZannum());
			final int p = position;
			BitmapUtils bitmapUtil = new BitmapUtils(getActivity());
			// Every row shows the same avatar URL from GlobalVariables.
			bitmapUtil.display(viewHolder.img_bbzp_touxiang, GlobalVariables.getTouxiang_utl());
			bitmapUtil.clearCache();
			bitmapUtil.clearDiskCache();
			bitmapUtil.clearMemoryCache();
			

			//分享
			viewHolder.rll_fenxiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same button toggles the popup: a second tap while it is open closes it.
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();// 关闭

					} else {
						Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
						// 设置弹层的宽和高
						popupWindow.setHeight(mDisplay.getHeight());
						popupWindow.setWidth(wm.getDefaultDisplay().getWidth());

						// 显示PopupWindow
						popupWindow.showAtLocation(window.getDecorView(),Gravity.BOTTOM, 0, 0);
						// Buttons are looked up again and their listeners replaced on every
						// opening, so the popup always acts on the row that opened it last.
						lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
						lly_fenxiang_qq_kongjian = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_qq_kongjian);
						lly_fenxiang_weibo = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_weibo);
						lly_fenxiang_czhb = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_czhb);
						lly_fenxiang_bbzpx = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_bbzpx);
						lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
						btn_fenxiang_queding=(Button) view_popView.findViewById(R.id.btn_fenxiang_queding);
						btn_fenxiang_queding.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();// 关闭
								}
							}
						});
						// Share content comes from row p; the image is the first large-image URL,
						// if there is one.
						final Platform.ShareParams sp = new Platform.ShareParams();
						
						// 分享参数
						sp.setTitle(personLists.get(p).getThemname());
						sp.setTitleUrl("www.baidu.coom");
						sp.setText(personLists.get(p).getContent());
						// When lshowimg is null or empty, no image URL is set.
						if (personLists.get(p).getLshowimg() != null && personLists.get(p).getLshowimg().size() > 0) {
							sp.setImageUrl(personLists.get(p).getLshowimg().get(0).getImgURL());
						}
						sp.setSite("");
						sp.setSiteUrl("");
						
						//微信分享
						lly_fenxiang_wenxin.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Platform weixin = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
								// Only the WeChat Moments path registers a result listener, which
								// logs the error, completion or cancel result.
								weixin.setPlatformActionListener(new PlatformActionListener() {

									@Override
									public void onError(Platform arg0, int arg1,
											Throwable arg2) {
										Log.e("", "分享失败了");
										System.out.println("arg2.getMessage()--->"+arg2.getMessage());
									}

									@Override
									public void onComplete(Platform arg0, int arg1,
											HashMap<String, Object> arg2) {
										Log.e("", "分享成功了");
									}

									@Override
									public void onCancel(Platform arg0, int arg1) {
										Log.e("", "取消分享了");
									}

								});
								// 执行分享
								weixin.share(sp);
								System.out.println("微信");
							}
						});
						
						//QQ空间
						lly_fenxiang_qq_kongjian.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Platform qzone = ShareSDK.getPlatform(getActivity(), QZone.NAME);
								qzone.share(sp);
								System.out.println("QQ空间");
							}
						});
						
						//新浪微博
						lly_fenxiang_weibo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Platform weibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
								weibo.share(sp);
								System.out.println("新浪微博");
							}
						});
						
						//收藏至成长日志
						lly_fenxiang_czhb.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
								dlg.show();
								Window  window= dlg.getWindow();
								window.setContentView(R.layout.dialog_fenxiang);
								window.setGravity(Gravity.BOTTOM);
								// Opens the collect dialog with this row's title, content, media
								// and msgid.
								showShareAlert(personLists.get(p).getThemname(),personLists.get(p).getContent(),personLists.get(p).getImagelist(),personLists.get(p).getLshowimg(),"",personLists.get(p).getVideo(),personLists.get(p).getVideoimg(), personLists.get(p).getMsgid());
								dlg.cancel();
							}
						});
						
						//宝贝作品秀分享未实现
						lly_fenxiang_bbzpx.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								System.out.println("宝贝作品秀  分享没有写");
							}
						});
						
					}
				}
			});
			
			
			// 显示第一张图片
			if (personLists.get(p).getImagelist() != null
					&& personLists.get(p).getImagelist().size() > 0
					&& personLists.get(p).getImagelist().get(0).getImgURL()
							.length() > 0) {
				viewHolder.img_diyizhang_datu.setVisibility(View.VISIBLE);
				viewHolder.cameraLiner = (LinearLayout) view.findViewById(R.id.cameraLiner);
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(viewHolder.img_diyizhang_datu, personLists.get(p).getImagelist().get(0).getImgURL());
				bitmapUtils.clearCache();
				bitmapUtils.clearDiskCache();
				bitmapUtils.clearMemoryCache();
				viewHolder.img_diyizhang_datu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The viewer uses lshowimg while the thumbnails use imagelist; both are
						// read at the same index.
						showPictures(personLists.get(p).getLshowimg(),0);
					}
				});
				for (int i = 1; i < personLists.get(p).getImagelist().size(); i++) {
					final int count = i;
					LinearLayout image_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_mzsp_image,null);
					ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showPictures(personLists.get(p).getLshowimg(),count);
						}
					});

					BitmapUtils bu = new BitmapUtils(context);
					bu.display(iv, personLists.get(p).getImagelist().get(i).getImgURL());
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					viewHolder.cameraLiner.addView(image_layout);
				}
			}

			// myzannum "0" means not yet liked. Passing zannumTxt lets the callback update this
			// row's count in place.
			viewHolder.zanRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (personLists.get(p).getMyzannum().equals("0")) {
						zan(
								personLists.get(p).getMsgid(),
								zannumTxt,
								personLists.get(p).getZannum(),
								p);
					} else {
						zan_cancel(
								personLists.get(p).getMsgid(),
								zannumTxt,
								personLists.get(p).getZannum(),
								p);
					}
				}
			});

			viewHolder.deleteRelayout.setVisibility(View.VISIBLE);
			// Asks for confirmation, then sends deleteZp with the row's msgid and the user name;
			// the list changes only after a reCode "0" reply.
			viewHolder.deleteRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					dialog.setTitle("删除").setMessage("确定要删除吗？")
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									final BBZPList item = personLists.get(p);
									new Api(getActivity(),new CallBack() {

										@Override
										public void onSuccess(String response) {
											try {
												JSONObject json = new JSONObject(response);
												if (json.getString("reCode").equals("0")) {
													// Removal uses the item captured at confirm time.
													// notifyDataSetChanged rebuilds all rows, so the
													// remaining rows capture their new positions.
													personLists.remove(item);
													personSimpleAdapter.notifyDataSetChanged();
													Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
											}
										}

										@Override
										public void onFailure(String message) {
											Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
										}
									}).deleteZp(personLists.get(p).getMsgid(),myApp.getUsername(),ISCMCC(getActivity(), myApp.getMobtype()));
								}
							}).setNegativeButton("取消", null).show();
				}
			});
			
			viewHolder.shareRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the action dialog with this row's content and media; the sound
					// argument is empty.
					showAlert(personLists.get(p).getThemname(),personLists.get(p).getContent(),personLists.get(p).getImagelist(),personLists.get(p).getLshowimg(),"",personLists.get(p).getVideo(),personLists.get(p).getVideoimg(), personLists.get(p).getMsgid());
				}
			});

			// Shows the video block only when the video URL is non-empty; tapping it hands the URL
			// to playVideo.
			if (personLists.get(p).getVideo() != null&& personLists.get(p).getVideo().isEmpty() == false) {
				RelativeLayout videoimage_layout = (RelativeLayout) view.findViewById(R.id.videoimage_layout);
				videoimage_layout.setVisibility(View.VISIBLE);
				videoimage_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playVideo(personLists.get(p).getVideo());
					}
				});
				ImageView videoimage = (ImageView) view.findViewById(R.id.videoimage);

				if (personLists.get(p).getVideoimg() != null && personLists.get(p).getVideoimg().isEmpty() == false) {
					BitmapUtils bu = new BitmapUtils(context);
					bu.display(videoimage, personLists.get(p).getVideoimg());
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					ViewGroup.LayoutParams para;
					para = videoimage.getLayoutParams();
					// Same third-of-screen-width square as in showShareAlert.
					para.width = width / 3;
					para.height = width / 3;
					videoimage.setLayoutParams(para);
				}
			}
			return view;
		}

		/**
		 * Created anew in each getView call and never attached to the row; it only groups the
		 * views found for that call.
		 */
		public class ViewHolder {
			private ImageView img_bbzp_touxiang;
			public TextView themnameTXT;
			public TextView contentTXT;
			public TextView dateTxt;
			public TextView zannumTxt;
			public LinearLayout cameraLiner;
			public ImageView img_diyizhang_datu;
			public RelativeLayout zanRelayout;
			public RelativeLayout deleteRelayout;
			public RelativeLayout shareRelayout;
			public RelativeLayout rll_fenxiang;
		}
	}
}
