/*
 * Shows the class's shared works as a pull-to-refresh list that pages through a remote API. It
 * also lets the user like, unlike, delete, share or collect an entry into the 成长日志 (growth log).
 * onCreateView builds the list, a bottom share popup and the first request. getClassList fills
 * classLists through JsonBbzp, and the inner adapter draws each entry from that same list and
 * sends row clicks to zan, zan_cancel, deleteZp, showAlert, showPictures and playVideo. Collecting
 * runs showAlert, then showShareAlert, then shareToCZRZ, which sends comma-joined URL strings
 * built by sharelListToString.
 */
package com.alvalor.preschool.mobile.fragment;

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
import android.view.ViewGroup.LayoutParams;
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
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本班分享作品集碎片
 */
public class ClassFragment1 extends BaseFragment {

	// 分享作品图片
	private ListView classListView;
	/**
	 * Number of entries asked for per request; getClassList sends it together with CurrentPage.
	 */
	private int PageSize = 20;
	/**
	 * One-based page number for the next request. A refresh resets it to 1, and each response with
	 * reCode "0" advances it by one.
	 */
	private int CurrentPage = 1;
	/**
	 * Set true before each request and false in both callbacks. Only the load-more path checks it,
	 * so a pull-to-refresh can still start while a page load is pending.
	 */
	private boolean isLoading = false;
	/**
	 * The adapter holds this same list object, so adding, clearing or removing here and then
	 * calling notifyDataSetChanged changes the rows on screen.
	 */
	private List<BBZPList> classLists;
	private PullToRefreshListView classPRListView;
	private BClassAdapter classSimpleAdapter;
	private MyApplication myApp;
	/**
	 * Screen width in pixels, read in onCreateView. Video thumbnails are sized to width/3, so on a
	 * 1080-pixel screen they are 360 by 360.
	 */
	private int width;
	private TextView jxhd_titleText;
	/**
	 * A single popup shared by every row; each row's share control toggles it and rebinds its
	 * buttons to that row.
	 */
	private PopupWindow popupWindow;
	private WindowManager wm;//屏幕宽度，高度
	private Window window;
	private View view_popView;//显示的布局
	private LinearLayout lly_fenxiang_wenxin;//微信分享
	private LinearLayout lly_fenxiang_qq_kongjian;//空间分享
	private LinearLayout lly_fenxiang_weibo;//微博分享
	private LinearLayout lly_fenxiang_czhb;//成长汇报
	private LinearLayout lly_fenxiang_bbzpx;//作品集
	private Button btn_fenxiang_queding;//分享底部的确定按钮
	/**
	 * Largest allowed length of the title typed in showShareAlert; the TextWatcher there trims
	 * anything longer.
	 */
	private int num=50;

	/**
	 * Android re-creates fragments through a public no-argument constructor, which is why this one
	 * exists next to the one taking myApp.
	 */
	public ClassFragment1() {

	}

	/**
	 * Every request reads myApp. With the no-argument constructor, onCreateView takes it from the
	 * application.
	 */
	public ClassFragment1(MyApplication myApp) {
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = inflater.inflate(R.layout.bbzp_class_fragment, container,
				false);
		// The title view belongs to the hosting activity's layout, not to this fragment's, so the
		// activity must contain jxhd_titleText.
		jxhd_titleText = (TextView) getActivity().findViewById(R.id.jxhd_titleText);
		jxhd_titleText.setText("本班作品集");
		// Both callbacks of getClassList dismiss this dialog when the first page answers or fails.
		showProgressDialog();
		//获取本班作品集
		getClassList(true);
		
		classPRListView = (PullToRefreshListView) view
				.findViewById(R.id.classPRListView);
		
		//分享底部窗口信息
		//获取屏幕的宽度和高度
		wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The activity window; its decor view is the anchor for showing the share popup at the
		// bottom of the screen.
		window=getActivity().getWindow();

        //加载弹出框的布局
        view_popView=LayoutInflater.from(getActivity()).inflate(R.layout.fenxiang_dibu,null);
        //透明度
        view_popView.getBackground().setAlpha(100);
        // The popup is created not focusable and then made focusable below, so the back key and
        // outside touches can close it.
        popupWindow=new PopupWindow(view_popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that the outside-touch dismissal configured next takes
        // effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外部区域可关闭
        popupWindow.setOutsideTouchable(true);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
		//PullToRefresh - 下拉刷新
		classPRListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull resets the page to 1, and the success callback clears the old
						// rows before parsing.
						getClassList(true);
					}
				});

		// PullToRefresh - 上拉刷新
		classPRListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Appends the next page without clearing the list, unless a page is still loading.
				if(!isLoading) getClassList(false);
			}
		});

		// The inner ListView that rows, adapter and item clicks are attached to.
		classListView = classPRListView.getRefreshableView();
		classLists = new ArrayList<BBZPList>();
		DisplayMetrics metric = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;  // 屏幕宽度（像素）
		// Passes the same classLists reference, not a copy, so later changes to the field reach
		// the adapter.
		classSimpleAdapter = new BClassAdapter(getActivity(), classLists, width);
		classListView.setAdapter(classSimpleAdapter);
		// Removes the separator lines between rows.
		classListView.setDivider(null);

		classListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// The position can count the header the pull-to-refresh list adds.
				// getItemAtPosition resolves it through the list and returns the matching
				// BBZPList.
				BBZPList map = (BBZPList) classListView.getItemAtPosition(arg2);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("themname", map.getThemname());
				b.putString("addtime", map.getAddtime());
				b.putString("content", map.getContent());
				// JsonBbzp stores ArrayList instances in these fields, so the cast holds for
				// entries it built; a missing list stays null.
				b.putSerializable("imagelist",
						(ArrayList<Url>) map.getImagelist());
				b.putSerializable("lshowimg",
						(ArrayList<Url>) map.getLshowimg());
				b.putString("video",
						map.getVideo());
				b.putString("videoimg",
						map.getVideoimg());
				i.putExtras(b);
				// BBZPDetailctivity reads the entry back through the bundle keys set above.
				i.setClass(getActivity(), BBZPDetailctivity.class);
				startActivity(i);

			}
		});
		return view;
	}
	
	
	/**
	 * 分享到成长日志的提示框
	 */
	public void showAlert(final String title, final String content,
			final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg,
			final String sound, final String video, final String videoimg, final String msgid) {
		// The dialog is shown before its content is set because showing it installs the default
		// layout; setting dialog_fenxiang afterwards keeps it.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		// 显示对话框
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		ImageButton bbzpx_button = (ImageButton) window.findViewById(R.id.bbzpx_button);
		// Hides the works-collection option, so this dialog offers only collecting to the growth
		// log and cancel.
		bbzpx_button.setVisibility(View.GONE);
		ImageButton czrz_button = (ImageButton) window.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes an empty string in place of the sound argument and opens the edit dialog
				// before closing this one.
				showShareAlert(title, content, imagelist, lshowimg,
						"", video, videoimg, msgid);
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
	 * 确认收藏到成长日志的提示框
	 */
	public void showShareAlert(final String title, final String content,
			final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg,
			final String sound, final String video, final String videoimg, final String msgid) {
		// Shown first for the same reason as in showAlert: content set before show() would be
		// replaced.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		// 显示对话框
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);
		TextView share_type = (TextView) window.findViewById(R.id.share_type);
		share_type.setText("收藏至成长日志");
		final EditText share_name = (EditText) window.findViewById(R.id.share_name);
		share_name.addTextChangedListener(new TextWatcher() {
			// Holds the text seen in onTextChanged, which afterTextChanged uses to test the
			// length.
			private CharSequence temp;  //监听前的文本
	        private int selectionStart ;
	        private int selectionEnd ;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				//最多可以输入50个字，但是自动填充的标题可能很长，这里修改一下，最多可以输入字符长度
				int changeNum = num-s.length();
                // With a caret past position 0, the over-long text loses the character before the
                // caret. For example, typing a 51st character at the end deletes range 50 to 51
                // and leaves 50 characters. With the caret at 0, everything from index num on is
                // cut, so an 80-character title keeps its first 50.
                selectionStart = share_name.getSelectionStart();
                selectionEnd = share_name.getSelectionEnd();
                if (temp.length() > num) {
                    if (selectionStart < 1) {
                        s.delete(num, s.length());
                        selectionEnd = num;
                    } else {
                        s.delete(selectionStart-1, selectionEnd);
                    }
                    // The selection is clamped to the new length so that setSelection never points
                    // past the end of the shortened text.
                    int tempSelection = Math.min(selectionEnd, s.length());
                    share_name.setText(s);
                    share_name.setSelection(tempSelection);
                }
			}
		});
		// Set after the watcher is attached so that a long title given by the entry is trimmed to
		// num as well.
		share_name.setText(title);
		final EditText share_content = (EditText) window.findViewById(R.id.share_content);
		share_content.setText(content);
		// Selected thumbnail URLs and full-size URLs. Every image starts selected, and a tap on
		// one toggles it in both lists together, so both lists always contain the same images.
		final ArrayList<String> addListSmall = new ArrayList<String>();
		final ArrayList<String> addListBig = new ArrayList<String>();
		// The strip is built only when the first thumbnail URL is non-empty; otherwise both lists
		// stay empty and empty strings are sent.
		if(imagelist !=null && imagelist.size()>0 && imagelist.get(0).getImgURL().length()>0){
			final LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
			for(int i=0;i<imagelist.size();i++){
				final int count = i;
				final LinearLayout image_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_mzsp_image, null);
				final ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				final ImageView bg = (ImageView) image_layout.findViewById(R.id.pictureClick);
				addListSmall.add(imagelist.get(i).getImgURL());
				// lshowimg is read at the same index as imagelist, so it needs at least as many
				// entries.
				addListBig.add(lshowimg.get(i).getImgURL());
				bg.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggling removes an item from the list or appends it at the end. For
						// three images, deselecting the second and reselecting it changes the
						// order in both lists to 1, 3, 2.
						if(addListSmall.contains(imagelist.get(count).getImgURL())){
							bg.setVisibility(View.GONE);
							addListSmall.remove(imagelist.get(count).getImgURL());
						}else{
							bg.setVisibility(View.VISIBLE);
							addListSmall.add(imagelist.get(count).getImgURL());
						}
						if(addListBig.contains(lshowimg.get(count).getImgURL())){
							addListBig.remove(lshowimg.get(count).getImgURL());
						}else{
							addListBig.add(lshowimg.get(count).getImgURL());
						}
					}
				});
				BitmapUtils bu = new BitmapUtils(getActivity());
				bu.display(iv, imagelist.get(i).getImgURL());
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				// Each inflated thumbnail layout goes into the dialog's horizontal container in
				// list order.
				layout.addView(image_layout);
			}
		}
		// Holds the video URL while it is selected. Whether this list is empty decides the video
		// flag sent at confirm.
		final ArrayList<String> addListVideo = new ArrayList<String>();
		// The video block is shown only for a non-null, non-empty video URL; it starts selected
		// with its overlay visible.
		if(video!=null && video.isEmpty() == false){
			final ImageView videoimage = (ImageView) window.findViewById(R.id.videoimage);
			final ImageView bg = (ImageView) window.findViewById(R.id.videoimageClick);
			addListVideo.add(video);
			RelativeLayout videoimage_layout = (RelativeLayout) window.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(addListVideo.contains(video)){
						bg.setVisibility(View.GONE);
						addListVideo.remove(video);
					}else{
						bg.setVisibility(View.VISIBLE);
						addListVideo.add(video);
					}
				}
			});
			if(videoimg!=null && videoimg.isEmpty() == false){
				BitmapUtils bu = new BitmapUtils(getActivity());
				bu.display(videoimage, videoimg);
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				LayoutParams para = videoimage.getLayoutParams();
				// Resizes the thumbnail to a square one third of the screen width, matching the
				// list rows.
				para.width = width/3;
				para.height = width/3;
				videoimage.setLayoutParams(para);
			}
			// The selection overlay gets the same square size so it covers the thumbnail exactly.
			LayoutParams para = videoimage.getLayoutParams();
			para.width = width/3;
			para.height = width/3;
			bg.setLayoutParams(para);
			bg.setVisibility(View.VISIBLE);
		}
		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sound flag is always "0". The video flag is "0" when the user deselected the
				// video and "1" when it stays selected.
				if(addListVideo.size() == 0){
					// The edited title and content are sent, not the originals, together with the
					// comma-joined selected thumbnail and full-size URLs.
					shareToCZRZ(share_name.getText().toString(),share_content.getText().toString(), sharelListToString(addListSmall),sharelListToString(addListBig),"0", "0", msgid);
				}else{
					shareToCZRZ(share_name.getText().toString(),share_content.getText().toString(), sharelListToString(addListSmall),sharelListToString(addListBig),"0", "1", msgid);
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
	 * 往api传数据时，需要格式是字符串，附件中间需要加上逗号来分割
	 * @param list
	 * @return
	 */
	private String sharelListToString(ArrayList<String> list){
		// Joins the items with commas and drops the trailing one: ["a","b"] gives "a,b", and an
		// empty list gives "".
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<list.size();i++){
			sb.append(list.get(i) + ",");
		}
		return sb.toString().length()>0?sb.toString().substring(0, sb.toString().length()-1):sb.toString();
	}
	
	/**
	 * 分享到成长日志
	 */
	private void shareToCZRZ(String title,String content,String imagelist,String lshowimg,String sound,String video,String msgid){
		// Both callbacks dismiss this dialog. Success needs an integer reCode of 0; a missing
		// reCode or an unparsable response shows the failure toast.
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0){
						Toast.makeText(getActivity(), "收藏至成长日志成功",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "收藏失败，请重试",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "收藏失败，请重试",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(getActivity(), "收藏失败，请重试",Toast.LENGTH_SHORT).show();
			}
		}).BBZPshareToCZRZNew(myApp.getUsername(), myApp.getAreaId(), myApp.getClassId(), title, content, imagelist, lshowimg, sound, video, msgid, "2", ISCMCC(getActivity(), myApp.getMobtype()));
	}


	public void zan(String msgid, final TextView zanView, final String zanNum,
			final int count) {
		// Likes the entry at index count; zanNum is the count shown when the row was tapped.
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT)
								.show();
						// The new count comes from the string captured at the click, so "5"
						// becomes 6 and is shown as "6".
						int num = Integer.parseInt(zanNum) + 1;
						zanView.setText(num + "");
						// Both the list entry and the view are updated, so a redraw shows the new
						// count and the next tap takes the cancel path; count must still index the
						// same entry when the answer arrives.
						classLists.get(count).setMyzannum("1");
						classLists.get(count).setZannum(num + "");
					} else {
						Toast.makeText(getActivity(), "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}
		}).zan(myApp.getUsername(), myApp.getClassId(), msgid,
				ISCMCC(getActivity(), myApp.getMobtype()));
	}

	public void zan_cancel(String msgid, final TextView zanView,
			final String zanNum, final int count) {
		// The opposite of zan. On reCode 0 the captured count drops by one, so "5" becomes "4",
		// and myzannum becomes "0".
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(getActivity(), "已取消赞", Toast.LENGTH_SHORT)
								.show();
						int num = Integer.parseInt(zanNum) - 1;
						zanView.setText(num + "");
						// Resetting myzannum to "0" makes the next tap on this row call zan again.
						classLists.get(count).setMyzannum("0");
						classLists.get(count).setZannum(num + "");
					} else {
						Toast.makeText(getActivity(), "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}
		}).cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid,
				ISCMCC(getActivity(), myApp.getMobtype()));
	}

	/**
	 * 获取本班作品集数据
	 */
	public void getClassList(final boolean isRefresh) {
		// A refresh restarts paging at page 1; a load-more keeps the current page so the next page
		// is appended.
		if(isRefresh){
			CurrentPage = 1;
		}
		isLoading = true;
		// PageSize and CurrentPage are read when the request is built, so the page number in use
		// is the one before any increment from this response.
		new Api(getActivity(), new CallBack() {
			public void onSuccess(String response) {
				isLoading = false;
				dismissProgressDialog();
				// On a refresh, the old rows are dropped only once an answer arrives, so a failed
				// refresh keeps them.
				if (isRefresh) {
					classPRListView.onRefreshComplete();
					classLists.clear();
					classSimpleAdapter.notifyDataSetChanged();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						// reCode and reCount are read as strings; reCount is then parsed as a
						// number. Rows are parsed only when reCode is "0" and reCount is above
						// zero.
						if(jsonObject.getString("reCode").equals("0") && Integer.parseInt(jsonObject.getString("reCount")) > 0){
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							JsonBbzp(jsonArray);
						}
						// Shown whenever the list is still empty after this response, including
						// when reCode is not "0".
						if(classLists.size() == 0){
							Toast.makeText(getActivity(), "暂无本班作品集", Toast.LENGTH_SHORT).show();
						}
						classSimpleAdapter.notifyDataSetChanged();
						// The page counter moves forward when reCode is "0", including on an empty
						// page. After a refresh it goes from 1 to 2, so the next load-more asks for
						// page 2.
						if (jsonObject.getString("reCode").equals("0")) CurrentPage ++;
					}
				} catch (JSONException e) {
					// Reached when the response is not valid JSON or JsonBbzp fails. The adapter
					// is then not notified and CurrentPage does not advance.
					dismissProgressDialog();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
							.show();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				isLoading = false;
				dismissProgressDialog();
				// Only the refresh spinner is stopped. The list and CurrentPage are left as they
				// were, so the next load-more asks for the same page again.
				if (isRefresh) {
					classPRListView.onRefreshComplete();
				}
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
						.show();
			}
		}).classProduce(myApp.getSchId(), myApp.getClassId(),
				myApp.getUsername(), PageSize, CurrentPage,
				ISCMCC(getActivity(), myApp.getMobtype()));
	}

	/**
	 * Appends to classLists instead of replacing it, so successive pages build up. Each key is
	 * optional, and a missing one leaves that BBZPList field unset.
	 */
	public void JsonBbzp(JSONArray hrJsonArray) throws JSONException {
		List<BBZPList> lists = new ArrayList<BBZPList>();
		for (int i = 0; i < hrJsonArray.length(); i++) {
			// opt(i) returns each array element, which is cast to a JSONObject.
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
			if (jsonObject.has("imagelist")) {
				JSONArray jsonArray = jsonObject.getJSONArray("imagelist");
				ArrayList<Url> urlList = new ArrayList<Url>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);
					Url url = new Url();
					// An image entry without imgURL throws a JSONException. Entries already added
					// stay in classLists, and getClassList shows its failure toast.
					url.setImgURL(jsonObject2.getString("imgURL"));
					urlList.add(url);
				}
				list.setImagelist(urlList);
			}
			if (jsonObject.has("lshowimg")) {
				JSONArray jsonArray = jsonObject.getJSONArray("lshowimg");
				ArrayList<Url> urlList = new ArrayList<Url>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);
					Url url = new Url();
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
			// Entries are added in the order the server sends them, after any rows from earlier
			// pages.
			classLists.add(list);
		}
	}

	/**
	 * 点击大图
	 * 
	 * @param list
	 * @param count
	 */
	public void showPictures(
			ArrayList<Url> list, int count) {
		// Each URL becomes a Photo with the same URL in its second and third arguments. count
		// picks the picture the viewer opens first.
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
	 * 选中的小图
	 * 
	 * @param imageString
	 * @param count
	 */
	public ArrayList<String> selectPictures(
			String imageString, int count){
		// Returns a new list holding only imageString and prints each entry to standard output.
		ArrayList<String> list = new ArrayList<String>();
			list.add(imageString);
		for (int j = 0; j < list.size(); j++) {
			System.out.println("-----" + list.get(j));
		}
		return list;
	}

	/**
	 * 播放视频
	 * 
	 * @param url
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(getActivity(),
				VideoPlayerActivity.class);
		// The video URL becomes the intent's data Uri, which VideoPlayerActivity receives.
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	/**
	 * 本班作品集的适配器
	 * 
	 */
	public class BClassAdapter extends BaseAdapter {
		/**
		 * Holds the fragment's own classLists object, so the fragment's notifyDataSetChanged calls
		 * refresh these rows.
		 */
		public Context context;
		private List<BBZPList> classLists;
		private int width;

		public BClassAdapter(Context context, List<BBZPList> lists, int width) {
			this.context = context;
			this.classLists = lists;
			this.width = width;
		}

		@Override
		public int getCount() {
			return classLists.size();
		}

		@Override
		public Object getItem(int position) {
			return classLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. Each image strip
			// therefore starts empty, so addView below never adds to thumbnails already there.
			ViewHolder viewHolder = new ViewHolder();
			// The listeners in this row capture p, so later clicks act on whatever entry is at
			// this index at that time.
			final int p = position;
			View view = LayoutInflater.from(context).inflate(
					R.layout.bbzp_person_item1, null);
			viewHolder.img_bbzp_touxiang = (ImageView) view.findViewById(R.id.img_bbzp_touxiang);
			viewHolder.themnameTXT = (TextView) view.findViewById(R.id.themnameTXT);
			viewHolder.contentTXT = (TextView) view.findViewById(R.id.contentTXT);
			viewHolder.dateTxt = (TextView) view.findViewById(R.id.dateTxt);
			final TextView zannumTxt = (TextView) view.findViewById(R.id.zannumTxt);
			viewHolder.zanRelayout = (RelativeLayout) view.findViewById(R.id.zanRelayout);
			viewHolder.deleteRelayout = (RelativeLayout) view.findViewById(R.id.deleteRelayout);
			viewHolder.shareRelayout = (RelativeLayout) view.findViewById(R.id.shareRelayout);
			viewHolder.rll_fenxiang = (RelativeLayout) view.findViewById(R.id.rll_fenxiang);
			viewHolder.deleteRelayout.setVisibility(View.GONE);
			// The title field shows the poster's username, not the theme name.
			viewHolder.themnameTXT.setText(classLists.get(position).getUsername());
			viewHolder.contentTXT.setText(classLists.get(position).getContent());
			viewHolder.dateTxt.setText(classLists.get(position).getAddtime());
			zannumTxt.setText(classLists.get(position).getZannum());
			
			BitmapUtils bitmapUtil = new BitmapUtils(getActivity());
			bitmapUtil.display(viewHolder.img_bbzp_touxiang, classLists.get(position).getUserimg());
			bitmapUtil.clearCache();
			bitmapUtil.clearDiskCache();
			bitmapUtil.clearMemoryCache();
			
			/**
			 * 分享的控件点击
			 */
			viewHolder.rll_fenxiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the share control closes the shared popup when it is open. Otherwise
					// it opens the popup full-screen at the bottom of the activity window.
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}else{
						Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
						popupWindow.setHeight(mDisplay.getHeight());
						//重新设置宽度，为了充满屏幕
						popupWindow.setWidth(wm.getDefaultDisplay().getWidth());
						popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
				        
						//初始化布局中控件
						lly_fenxiang_wenxin=(LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
						lly_fenxiang_qq_kongjian=(LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_qq_kongjian);
						lly_fenxiang_weibo=(LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_weibo);
						lly_fenxiang_czhb=(LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_czhb);
						lly_fenxiang_bbzpx=(LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_bbzpx);
						lly_fenxiang_wenxin=(LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
						btn_fenxiang_queding=(Button) view_popView.findViewById(R.id.btn_fenxiang_queding);
						
						btn_fenxiang_queding.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(popupWindow.isShowing()){
									   popupWindow.dismiss();  
								   } 
							}
						});
						lly_fenxiang_wenxin.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								System.out.println("微信");
							}
						});
						lly_fenxiang_qq_kongjian.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								System.out.println("QQ空间");
							}
						});
						lly_fenxiang_weibo.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								System.out.println("新浪微博");
							}
						});
						lly_fenxiang_czhb.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Opens the collect dialog for this row while the popup stays open
								// behind it.
								showAlert(classLists.get(p).getThemname(),
										classLists.get(p).getContent(), classLists
												.get(p).getImagelist(), classLists.get(
												p).getLshowimg(), "",classLists.get(p).getVideo(), classLists.get(p).getVideoimg(), classLists.get(p).getMsgid());
							}
						});
						lly_fenxiang_bbzpx.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								System.out.println("宝贝作品秀");
							}
						});
						
					}
				}
			});

			// 如果存在图片，添加图片

			if (classLists.get(p).getImagelist() != null
					&& classLists.get(p).getImagelist().size() > 0
					&& classLists.get(p).getImagelist().get(0).getImgURL()
							.length() > 0) {
				// The first image is shown large; images from index 1 on are added as small
				// thumbnails.
				viewHolder.cameraLiner = (LinearLayout) view
						.findViewById(R.id.cameraLiner);
				// 加载第一张图片，作为大图显示
				viewHolder.img_diyizhang_datu = (ImageView) view.findViewById(R.id.img_diyizhang_datu);
				viewHolder.img_diyizhang_datu.setVisibility(View.VISIBLE);
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(viewHolder.img_diyizhang_datu, classLists
						.get(p).getImagelist().get(0).getImgURL());
				bitmapUtils.clearCache();
				bitmapUtils.clearDiskCache();
				bitmapUtils.clearMemoryCache();

				viewHolder.img_diyizhang_datu
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping the large image opens the viewer on full-size image 0.
								showPictures(classLists.get(p).getLshowimg(),
										0);
							}
						});
				// 加载后面几张图片，作为小图显示
				for (int i = 1; i < classLists.get(p).getImagelist().size(); i++) {
					final int count = i;
					final LinearLayout image_layout = (LinearLayout) LayoutInflater
							.from(context).inflate(R.layout.item_mzsp_image,
									null);
					final ImageView iv = (ImageView) image_layout
							.findViewById(R.id.picture);

					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showPictures(classLists.get(p).getLshowimg(), count);
						}
					});

					BitmapUtils bu = new BitmapUtils(context);
					bu.display(iv, classLists.get(p).getImagelist().get(i)
							.getImgURL());
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					viewHolder.cameraLiner.addView(image_layout);
				}
			}

			// 处理删除程序
			if (myApp.getUsername().equals(classLists.get(p).getJxtcode())) {
				viewHolder.deleteRelayout.setVisibility(View.VISIBLE);
			}
			viewHolder.deleteRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(getActivity())
							.setTitle("删除")
							.setMessage("确定要删除吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											new Api(
													getActivity(),
													new CallBack() {
														public void onSuccess(
																String response) {
															try {
																JSONObject jsonObject = new JSONObject(
																		response);
																if (jsonObject
																		.getString(
																				"reCode")
																		.equals("0")) {
																	// On reCode "0" the entry at p is removed and the
																	// rows are redrawn. A response without reCode goes
																	// to the catch and shows the failure toast.
																	classLists
																			.remove(p);
																	classSimpleAdapter
																			.notifyDataSetChanged();
																	Toast.makeText(
																					getActivity(),
																					"删除成功",
																					Toast.LENGTH_SHORT)
																			.show();
																} else {
																	Toast.makeText(
																					getActivity(),
																					"删除失败",
																					Toast.LENGTH_SHORT)
																			.show();
																}
															} catch (JSONException e) {
																Toast.makeText(
																				getActivity(),
																				"删除失败",
																				Toast.LENGTH_SHORT)
																		.show();
															}
														}

														@Override
														public void onFailure(
																String message) {
															Toast.makeText(
																			getActivity(),
																			"删除失败",
																			Toast.LENGTH_SHORT)
																	.show();
														}
													})
													.deleteZp(
															classLists.get(p)
																	.getMsgid(),
															myApp.getUsername(),
															ISCMCC(
																	getActivity(),
																	myApp.getMobtype()));
										}
									}).setNegativeButton("取消", null).show();
				}
			});
			viewHolder.zanRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An entry whose myzannum is "0" is liked; any other value takes the unlike
					// path.
					if (classLists.get(p).getMyzannum().equals("0")) {
						zan(classLists.get(p).getMsgid(), zannumTxt, classLists
								.get(p).getZannum(), p);
					} else {
						zan_cancel(classLists.get(p).getMsgid(), zannumTxt,
								classLists.get(p).getZannum(), p);
					}
				}
			});
			viewHolder.shareRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Does the same as the popup's growth-log option: it opens the collect dialog
					// for row p.
					showAlert(classLists.get(p).getThemname(),
							classLists.get(p).getContent(), classLists.get(p)
									.getImagelist(), classLists.get(p)
									.getLshowimg(), "", classLists.get(p)
									.getVideo(), classLists.get(p)
									.getVideoimg(), classLists.get(p).getMsgid());
				}
			});

			/*
			 * 如果存在视频，则显示视频布局并加载视频封面
			 */

			if (classLists.get(p).getVideo() != null
					&& classLists.get(p).getVideo().isEmpty() == false) {
				// The video block is shown only when the entry has a non-empty video URL; tapping
				// it plays that URL.
				RelativeLayout videoimage_layout = (RelativeLayout) view
						.findViewById(R.id.videoimage_layout);
				videoimage_layout.setVisibility(View.VISIBLE);
				videoimage_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playVideo(classLists.get(p).getVideo());
					}
				});
				final ImageView videoimage = (ImageView) view
						.findViewById(R.id.videoimage);
				if (classLists.get(p).getVideoimg() != null
						&& classLists.get(p).getVideoimg().isEmpty() == false) {
					BitmapUtils bu = new BitmapUtils(context);
					bu.display(videoimage, classLists.get(p).getVideoimg());
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();

					LayoutParams para = videoimage.getLayoutParams();

					// The cover is a square a third of the screen width, the same size as in
					// showShareAlert.
					para.width = width / 3;
					para.height = width / 3;
					videoimage.setLayoutParams(para);
				}
			}
			return view;
		}

		/**
		 * Groups the views getView looks up. A new holder is filled on each call, and zannumTxt is
		 * kept in a local variable instead.
		 */
		public class ViewHolder {
			public TextView themnameTXT;
			public TextView contentTXT;
            public ImageView img_bbzp_touxiang;
			public LinearLayout cameraLiner;
			public TextView dateTxt;
			public RelativeLayout zanRelayout;
			public RelativeLayout deleteRelayout;
			public RelativeLayout shareRelayout;
			public RelativeLayout rll_fenxiang;
			public ImageView img_diyizhang_datu;
			public TextView zannumTxt;
		}
	}

}
