/*
 * Shows a paged, pull-to-refresh list of school-wide works fetched from the server, and lets the
 * user open, like, unlike and save each work to a growth log. onCreateView builds the list and
 * starts the first fetch. getSchoolList calls Api.schoolProduce, JsonBbzp turns the reply's reObj
 * array into BBZPList items appended to schoolLists, and the adapter built over that list redraws
 * the rows. Row buttons call zan or zan_cancel, which on success rewrite the row's count and the
 * stored item; the share button leads through showAlert and showShareAlert to shareToCZRZ.
 * CurrentPage and isLoading are shared between each fetch and its callback, so a new page is
 * requested only after the previous reply or failure clears isLoading.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFragment extends BaseFragment implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Rows requested per page, sent unchanged with every schoolProduce call.
	 */
	private int PageSize = 20;
	/**
	 * One-based page sent with the next request; reset to 1 on refresh and increased after each
	 * reply whose reCode is "0".
	 */
	private int CurrentPage = 1;
	/**
	 * Set true when a fetch starts and false in both callbacks, so the last-item listener cannot
	 * stack requests for the same page.
	 */
	private boolean isLoading = false;
	/**
	 * Maximum character count for the share title, kept by the TextWatcher in showShareAlert.
	 */
	private int num = 50;
	private MyApplication myApp;
	/**
	 * Screen width in pixels, from which video thumbnails get a square side of width / 3, for
	 * example 1080 gives 360.
	 */
	private int width;

	/**
	 * Items in display order: JsonBbzp appends to it, a refresh reply clears it, and the like
	 * callbacks index it by row position.
	 */
	private List<BBZPList> schoolLists;
	private PullToRefreshListView schoolPRListView;
	private ListView schoolListView;
	private BSchoolAdapter schoolSimpleAdapter;

	/**
	 * No-arg constructor for re-creation by the system; onCreateView takes myApp from the
	 * application on this path.
	 */
	public SchoolFragment(){
	}
	public SchoolFragment(MyApplication myApp){
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = inflater.inflate(R.layout.bbzp_sch_fragment, container,
				false);
		schoolLists = new ArrayList<BBZPList>();
		// Fetches with isRefresh true, so CurrentPage goes back to 1 and the reply clears the list
		// and closes the refresh indicator.
		getSchoolList(true);
		schoolPRListView = (PullToRefreshListView) view
				.findViewById(R.id.schoolPRListView);
		// Pulling down repeats the first-page fetch, replacing the list rather than appending to
		// it.
		schoolPRListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getSchoolList(true);
					}
				});
		// Reaching the last visible row loads the next page without clearing the list, unless a
		// page is still loading.
		schoolPRListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (!isLoading) getSchoolList(false);
					}
				});

		schoolListView = schoolPRListView.getRefreshableView();
		schoolLists = new ArrayList<BBZPList>();

		// Width is measured once here; both the adapter and the share dialog size video thumbnails
		// from it.
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）

		schoolSimpleAdapter = new BSchoolAdapter(getActivity(), schoolLists, width);
		schoolListView.setAdapter(schoolSimpleAdapter);
		schoolListView.setDivider(null);
		// Opening a row copies its title, time, text, both image lists and video fields into a
		// Bundle for the detail activity; the image lists go in as serializable extras.
		schoolListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BBZPList map = (BBZPList) schoolListView
						.getItemAtPosition(position);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("themname", map.getThemname());
				b.putString("addtime", map.getAddtime());
				b.putString("content", map.getContent());
				b.putSerializable("imagelist", map.getImagelist());
				b.putSerializable("lshowimg", map.getLshowimg());
				b.putString("video", map.getVideo());
				b.putString("videoimg", map.getVideoimg());
				i.putExtras(b);
				i.setClass(getActivity(),
						BBZPDetailctivity.class);
				startActivity(i);
			}
		});

		return view;
	}

	/**
	 * Bottom sheet with one visible action, which opens the save dialog for the same item and
	 * closes this sheet, plus a cancel label. The dialog is shown first and its window is then
	 * given the custom layout, so every view is looked up through the window.
	 */
	public void showAlert(final String title, final String content,
			final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg, 
			final String sound, final String video, final String videoimg,final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);

		ImageButton bbzpx_button = (ImageButton) window
				.findViewById(R.id.bbzpx_button);
		bbzpx_button.setVisibility(View.GONE);
		ImageButton czrz_button = (ImageButton) window
				.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareAlert(title, content, imagelist, lshowimg, "", video, videoimg,msgid);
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
	 * Dialog for saving a work to the growth log: the title and text are editable, every image and
	 * any video start selected, taps toggle them, and the confirm label posts whatever remains
	 * selected.
	 */
	public void showShareAlert(final String title, final String content,final ArrayList<Url> imagelist,
			final ArrayList<Url> lshowimg, final String sound, final String video, final String videoimg,final String msgid) {

		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing this flag lets the EditTexts inside the AlertDialog bring up the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);

		TextView share_type = (TextView) window.findViewById(R.id.share_type);
		share_type.setText("收藏至成长日志");
		final EditText share_name = (EditText) window
				.findViewById(R.id.share_name);

		share_name.addTextChangedListener(new TextWatcher() {
			// Latest text seen by onTextChanged, compared with num in afterTextChanged.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Input longer than num is cut by deleting the character just before the cursor.
				// With num = 50, typing a 51st character at the end gives selection 51, so range
				// [50, 51) is removed. With the cursor at 0, as after setText(title), everything
				// past num is removed instead.
				int i1 = num - s.length();
				selectionStart = share_name.getSelectionStart();
				selectionEnd = share_name.getSelectionEnd();
				if (temp.length() > num) {
					if (selectionStart > 0) {
						s.delete(selectionStart - 1, selectionEnd);
					} else {
						s.delete(num, s.length());
					}
					int tempSelection = Math.min(selectionEnd, s.length());
					// Setting the trimmed text fires the watcher again, but the text is now num
					// characters long, so that second pass changes nothing. Example: at 51
					// characters the first pass cuts to 50 and the second pass stops.
					share_name.setText(s);
					share_name.setSelection(tempSelection);
				}
			}
		});
		// The watcher is attached before the title is set, so an overlong title is cut as soon as
		// it is placed.
		share_name.setText(title);
		final EditText share_content = (EditText) window
				.findViewById(R.id.share_content);
		share_content.setText(content);

		// URLs of the thumbnails and of the large images currently selected. Both start with every
		// image, and a tap removes or re-adds the pair for that image.
		final ArrayList<String> addListSmall = new ArrayList<String>();
		final ArrayList<String> addListBig = new ArrayList<String>();

		// Images are offered only when the list is non-empty and its first URL is non-empty;
		// imagelist and lshowimg are read at the same index, so lshowimg needs at least as many
		// entries.
		if (imagelist != null && imagelist.size() > 0
				&& imagelist.get(0).getImgURL().length() > 0) {
			final LinearLayout layout = (LinearLayout) window
					.findViewById(R.id.layout);

			for (int i = 0; i < imagelist.size(); i++) {
				// Loop index captured so each click handler toggles its own image.
				final int count = i;

				LinearLayout image_layout = (LinearLayout) LayoutInflater.from(getActivity())
						.inflate(R.layout.item_mzsp_image, null);
				final ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				final ImageView bg = (ImageView) image_layout
						.findViewById(R.id.pictureClick);

				addListSmall.add(imagelist.get(i).getImgURL());
				addListBig.add(lshowimg.get(i).getImgURL());
				bg.setVisibility(View.VISIBLE);

				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selection is keyed by URL string; the visible bg overlay marks a
						// selected image.
						if (addListSmall.contains(imagelist.get(count)
								.getImgURL())) {
							bg.setVisibility(View.GONE);
							addListSmall.remove(imagelist.get(count).getImgURL());
						} else {
							bg.setVisibility(View.VISIBLE);
							addListSmall.add(imagelist.get(count).getImgURL());
						}
						// The large-image list is toggled by its own URL at the same index, which
						// keeps it in step with the thumbnail list because both start fully
						// selected.
						if (addListBig.contains(lshowimg.get(count).getImgURL())) {
							addListBig.remove(lshowimg.get(count).getImgURL());
						} else {
							addListBig.add(lshowimg.get(count).getImgURL());
						}
					}
				});
				// A separate BitmapUtils loads each thumbnail, and its cache-clearing calls follow
				// the display request.
				BitmapUtils bu = new BitmapUtils(getActivity());
				bu.display(iv, imagelist.get(i).getImgURL());
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();

				layout.addView(image_layout);
			}
		}

		// Holds the video URL while the video is selected; when empty, the confirm label sends
		// video flag "0".
		final ArrayList<String> addListVideo = new ArrayList<String>();

		// The video block appears only for a non-empty video URL and starts selected with its
		// overlay visible.
		if (video != null && !video.isEmpty()) {
			final ImageView videoimage = (ImageView) window
					.findViewById(R.id.videoimage);

			final ImageView bg = (ImageView) window
					.findViewById(R.id.videoimageClick);

			addListVideo.add(video);
			RelativeLayout videoimage_layout = (RelativeLayout) window
					.findViewById(R.id.videoimage_layout);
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

			// The thumbnail is loaded and squared to width / 3 only when a thumbnail URL exists,
			// for example 240 px on a 720 px screen.
			if (videoimg != null && !videoimg.isEmpty()) {
				BitmapUtils bu = new BitmapUtils(getActivity());
				bu.display(videoimage, videoimg);
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				LayoutParams para = videoimage.getLayoutParams();
				para.width = width / 3;
				para.height = width / 3;
				videoimage.setLayoutParams(para);
			}
			// The overlay is given the thumbnail's own LayoutParams object set to width / 3, so
			// both views share one params instance.
			LayoutParams para = videoimage.getLayoutParams();
			para.width = width / 3;
			para.height = width / 3;
			bg.setLayoutParams(para);
			bg.setVisibility(View.VISIBLE);
		}

		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		// Confirm sends the edited title and text, the selected thumbnail and large URLs as
		// comma-joined strings, audio "0", and video "1" only while the video is still selected.
		sure_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addListVideo.size() == 0) {
					shareToCZRZ(share_name.getText().toString(),share_content.getText().toString(), sharelListToString(addListSmall),sharelListToString(addListBig), "0", "0", msgid);
				} else {
					shareToCZRZ(share_name.getText().toString(),share_content.getText().toString(), sharelListToString(addListSmall),sharelListToString(addListBig), "0", "1", msgid);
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
	 * Joins the entries with commas and drops the final comma; ["a","b"] gives "a,b" and an empty
	 * list gives "".
	 */
	private String sharelListToString(final ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + ",");
		}
		if (sb.toString().length() > 0) {
			return sb.toString().substring(0, sb.toString().length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Posts a save with the user, area and class from myApp, a fixed "2" and the ISCMCC value.
	 * Only a reply whose reCode is the integer 0 counts as success; any other code, an unparsable
	 * reply or a failure callback shows the retry toast, and the progress dialog is dismissed on
	 * every path.
	 */
	private void shareToCZRZ(final String name, final String content,
			final String latt, final String lshowimgatt, final String audio,
			final String video, final String msgid) {
		showProgressDialog();
		Api api = new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0 ){
						Toast.makeText(getActivity(),"收藏至成长日志成功",Toast.LENGTH_SHORT).show();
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
				Log.i("test", "message = "+message);
				Toast.makeText(getActivity(), "收藏失败，请重试",Toast.LENGTH_SHORT).show();
			}
		});
		api.BBZPshareToCZRZNew(myApp.getUsername(), myApp.getAreaId(),
				myApp.getClassId(), name, content, latt, lshowimgatt, audio,
				video, msgid, "2",ISCMCC(getActivity(), myApp.getMobtype()));
	}
	
	/**
	 * Likes a work. On reCode 0 it adds one to the count captured when the row was tapped, shows
	 * it, and stores myzannum "1" and the new count in the item at index count, so the next tap on
	 * that row unlikes instead. Example: zanNum "4" becomes "5".
	 */
	public void zan(final String msgid, final TextView zanView, final String zanNum, final int count) {
		showProgressDialog();
		Api api = new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0 ){
						Toast.makeText(getActivity(), "点赞成功",Toast.LENGTH_SHORT).show();
						int num = Integer.parseInt(zanNum);
						num ++;
						zanView.setText(num+"");
						schoolLists.get(count).setMyzannum("1");
						schoolLists.get(count).setZannum(num+"");
					}else{
						Toast.makeText(getActivity(), "操作失败，请重试",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(getActivity(),"操作失败，请重试",Toast.LENGTH_SHORT).show();
			}
		});
		api.zan(myApp.getUsername(), myApp.getClassId(), msgid,ISCMCC(getActivity(), myApp.getMobtype())); 
	}
	
	/**
	 * Mirror of zan: on reCode 0 the captured count drops by one ("5" becomes "4") and myzannum
	 * becomes "0", so the next tap on that row likes again.
	 */
	public void zan_cancel(final String msgid, final TextView zanView, final String zanNum,final int count) {
		showProgressDialog();
		Api api = new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0 ){
						Toast.makeText(getActivity(), "已取消赞",Toast.LENGTH_SHORT).show();
						int num = Integer.parseInt(zanNum);
						num --;
						zanView.setText(num+"");
						schoolLists.get(count).setMyzannum("0");
						schoolLists.get(count).setZannum(num+"");
					}else{
						Toast.makeText(getActivity(), "操作失败，请重试",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(getActivity(),"操作失败，请重试",Toast.LENGTH_SHORT).show();
			}
		});
		api.cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid,ISCMCC(getActivity(), myApp.getMobtype())); 
	}

	/**
	 * Shows the progress dialog and marks a load in progress, then requests CurrentPage. A refresh
	 * resets the page to 1 before the request is built.
	 */
	public void getSchoolList(final boolean isRefresh) {
		if (isRefresh) {
			CurrentPage = 1;
		}

		showProgressDialog();
		isLoading = true;
		Api api = new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				isLoading = false;
				Log.e("TAG2", response);
				// On a refresh reply, the old rows are cleared before the new page is parsed, so
				// the list holds only page 1.
				if (isRefresh) {
					schoolPRListView.onRefreshComplete();
					schoolLists.clear();
					schoolSimpleAdapter.notifyDataSetChanged();
				}

				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						// reCount is read as text and parsed. Zero rows appends nothing, so an
						// empty first page leaves the list empty and the toast below fires.
						if (jsonObject.getString("reCode").equals("0")) {
							if (Integer.parseInt(jsonObject
									.getString("reCount")) > 0) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("reObj");
								JsonBbzp(jsonArray);
							}
						}
						if (schoolLists.size() == 0) {
							Toast.makeText(getActivity(), "暂无全校作品集", Toast.LENGTH_SHORT).show();
						}
						schoolSimpleAdapter.notifyDataSetChanged();
						// The page advances only when reCode is "0".
						if (jsonObject.getString("reCode").equals("0")) CurrentPage++;
					}
				} catch (JSONException e1) {
					dismissProgressDialog();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				isLoading = false;
				if (isRefresh) {
					schoolPRListView.onRefreshComplete();
				}
				dismissProgressDialog();
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		});
		// Sends the school, class and user from myApp with PageSize and the current page number.
		api.schoolProduce(myApp.getSchId(), myApp.getClassId(),
				myApp.getUsername(), PageSize, CurrentPage,ISCMCC(getActivity(), myApp.getMobtype()));
	}

	/**
	 * Hands the video URL to VideoPlayerActivity as the intent's data Uri.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(getActivity(), VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	/**
	 * Builds one BBZPList per array element, copying only the keys present, so absent fields are
	 * left unset by this method. Each entry of imagelist or lshowimg must carry imgURL, or
	 * getString throws; the JSONException reaches getSchoolList's catch, and items already
	 * appended stay in the list.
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
			if (jsonObject.has("imagelist")) {

				JSONArray imageArray = jsonObject.getJSONArray("imagelist");
				ArrayList<Url> imageUrlList = new ArrayList<Url>();
				for (int j = 0; j < imageArray.length(); j++) {
					JSONObject imageObject = (JSONObject) imageArray.opt(j);
					Url imageUrl = new Url();
					imageUrl.setImgURL(imageObject.getString("imgURL"));
					imageUrlList.add(imageUrl);
				}
				list.setImagelist(imageUrlList);
			}
			if (jsonObject.has("lshowimg")) {

				JSONArray lshowArray = jsonObject.getJSONArray("lshowimg");
				ArrayList<Url> lshowUrlList = new ArrayList<Url>();
				for (int j = 0; j < lshowArray.length(); j++) {
					JSONObject lshowObject = (JSONObject) lshowArray.opt(j);
					Url lshowUrl = new Url();
					lshowUrl.setImgURL(lshowObject.getString("imgURL"));
					lshowUrlList.add(lshowUrl);
				}
				list.setLshowimg(lshowUrlList);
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

			schoolLists.add(list);
		}
	}

	/**
	 * Adapter over the list reference passed in; the item id is the position, and every row reads
	 * its data from that list at call time.
	 */
	public class BSchoolAdapter extends BaseAdapter {
		private List<BBZPList> schoolLists;
		private Context context;
		private int width;

		public BSchoolAdapter(Context context, List<BBZPList> list, int width) {
			this.context = context;
			this.schoolLists = list;
			this.width = width;
		}

		/**
		 * Views of one row, filled by getView; it is a local grouping and is not attached to the
		 * row.
		 */
		public class ViewHolder {
			public TextView themnameTXT;
			public TextView contentTXT;
			public TextView dateTxt;
			public LinearLayout cameraLiner;
			public TextView zannumTxt;
			
			public RelativeLayout zanRelayout;
			public RelativeLayout deleteRelayout;
			public RelativeLayout shareRelayout;
		}

		@Override
		public int getCount() {
			return schoolLists.size();
		}

		@Override
		public Object getItem(int position) {
			return schoolLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		/**
		 * A fresh row is inflated on every call and convertView is not reused, so images and
		 * listeners never carry over from another position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final int p = position;
			ViewHolder viewHolder = new ViewHolder();
			View view = LayoutInflater.from(context).inflate(
					R.layout.bbzp_person_item, null);
			viewHolder.themnameTXT = (TextView) view
					.findViewById(R.id.themnameTXT);
			viewHolder.contentTXT = (TextView) view
					.findViewById(R.id.contentTXT);
			viewHolder.dateTxt = (TextView) view.findViewById(R.id.dateTxt);
			final TextView zannumTxt = (TextView) view.findViewById(R.id.zannumTxt);
			viewHolder.zanRelayout = (RelativeLayout) view.findViewById(R.id.zanRelayout);
			viewHolder.deleteRelayout = (RelativeLayout) view.findViewById(R.id.deleteRelayout);
			viewHolder.shareRelayout = (RelativeLayout) view.findViewById(R.id.shareRelayout);
			
			// Delete is hidden for every row in this school-wide list.
			viewHolder.deleteRelayout.setVisibility(View.GONE);
			
			viewHolder.themnameTXT.setText(schoolLists.get(position).getThemname());
			viewHolder.contentTXT.setText(schoolLists.get(position).getContent());
			viewHolder.dateTxt.setText(schoolLists.get(position).getAddtime());
			zannumTxt.setText(schoolLists.get(position).getZannum());

			// Thumbnails are added only when the first image URL is non-empty; tapping one opens
			// the large-image list at that index.
			if (schoolLists.get(p).getImagelist() != null
					&& schoolLists.get(p).getImagelist().size() > 0
					&& schoolLists.get(p).getImagelist().get(0).getImgURL()
							.length() > 0) {

				viewHolder.cameraLiner = (LinearLayout) view.findViewById(R.id.cameraLiner);
				for (int i = 0; i < schoolLists.get(p).getImagelist().size(); i++) {
					final int count = i;
					LinearLayout image_layout = (LinearLayout) LayoutInflater
							.from(context).inflate(R.layout.item_mzsp_image,
									null);
					ImageView iv = (ImageView) image_layout
							.findViewById(R.id.picture);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showPictures(schoolLists.get(p).getLshowimg(), count);
						}
					});
					BitmapUtils bu = new BitmapUtils(context);
					bu.display(iv,
							schoolLists.get(p).getImagelist().get(i).getImgURL());
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();

					viewHolder.cameraLiner.addView(image_layout);
				}
			}
			// myzannum "0" means not yet liked and calls zan; any other value calls zan_cancel.
			// The stored count and position are passed so the callback rewrites this row's text
			// and item.
			viewHolder.zanRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (schoolLists.get(p).getMyzannum().equals("0")) {
						zan(schoolLists.get(p).getMsgid(), zannumTxt,schoolLists.get(p).getZannum(), p);
					} else {
						zan_cancel(schoolLists.get(p).getMsgid(), zannumTxt,schoolLists.get(p).getZannum(), p);
					}
				}
			});
			// Sharing starts the showAlert sheet with this item's fields, using an empty sound
			// value.
			viewHolder.shareRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showAlert(schoolLists.get(p).getThemname(), schoolLists.get(p).getContent(),
							schoolLists.get(p).getImagelist(),
							schoolLists.get(p).getLshowimg(), "", schoolLists.get(p).getVideo(), schoolLists.get(p).getVideoimg(), schoolLists.get(p).getMsgid());
				}
			});
			

			// A row shows its video block only for a non-empty video URL; a tap plays that URL,
			// and a thumbnail URL, when present, is loaded and squared to width / 3.
			if (schoolLists.get(p).getVideo() != null
					&& !schoolLists.get(p).getVideo().isEmpty()) {
				RelativeLayout videoimage_layout = (RelativeLayout) view
						.findViewById(R.id.videoimage_layout);
				videoimage_layout.setVisibility(View.VISIBLE);
				
				videoimage_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playVideo(schoolLists.get(p).getVideo());
					}
				});
				
				ImageView videoimage = (ImageView) view.findViewById(R.id.videoimage);

				if (schoolLists.get(p).getVideoimg() != null
						&& !schoolLists.get(p).getVideoimg().isEmpty()) {
					BitmapUtils bu = new BitmapUtils(context);
					bu.display(videoimage, schoolLists.get(p).getVideoimg());
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					LayoutParams para = videoimage.getLayoutParams();
					para.width = width / 3;
					para.height = width / 3;
					videoimage.setLayoutParams(para);
				}
			}
			return view;
		}
	}

	/**
	 * Wraps each URL in a Photo, passed as both its second and third arguments with the other
	 * strings empty, and opens the picture viewer with the whole list and the index count to start
	 * from.
	 */
	public void showPictures(ArrayList<Url> list, int count) {

		ArrayList<Photo> photos = new ArrayList<Photo>();
		Photo p;
		for (int j = 0; j < list.size(); j++) {
			p = new Photo("", list.get(j).getImgURL(), list.get(j).getImgURL(),
					"", "");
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
}
