/*
 * Shows a paged, pull-to-refresh list of class works loaded through Api, and lets the user open a
 * work, view its pictures, play its video, like or unlike it, and save it into the growth log.
 * onCreateView builds the list and starts the first load. getClassList fetches one page at a time,
 * and JsonBbzp appends the parsed rows to classLists. BClassAdapter draws the rows from that same
 * list object, and its click handlers call back into the fragment's methods. Sharing runs through
 * two dialogs: showAlert opens showShareAlert, which sends the chosen fields through shareToCZRZ.
 * CurrentPage and isLoading control paging between the pull-to-refresh and last-item listeners.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级作品
 */
public class ClassFragment extends BaseFragment{
	private MyApplication myApp;
	private PullToRefreshListView classPRListView;
	private ListView classListView;
	private BClassAdapter classSimpleAdapter;
	/**
	 * classLists is the single list object handed to BClassAdapter. A refresh clears it, JsonBbzp
	 * appends to it and the like callbacks edit its rows, so it must stay the same instance the
	 * adapter holds.
	 */
	private List<BBZPList> classLists;
	/**
	 * PageSize rows are asked for per request. CurrentPage is the 1-based page sent with the next
	 * request; a refresh resets it to 1, and each reply with reCode "0" increments it.
	 */
	private int PageSize = 20;
	private int CurrentPage = 1;
	/**
	 * isLoading is true from the moment getClassList sends a request until either callback runs.
	 * Only the last-item listener checks it, so a pull-to-refresh can still start while another
	 * request is pending.
	 */
	private boolean isLoading = false;
	private int num = 50;// 分享名称字数输入限
	/**
	 * width is the screen width in pixels, set in onCreateView. Video thumbnails are sized to a
	 * width/3 square; for example, 1080 gives 360 by 360.
	 */
	private int width;
	public ClassFragment(){}
	
	/**
	 * Every request reads myApp. With the no-argument constructor, onCreateView takes it from the
	 * application.
	 */
	public ClassFragment(MyApplication myApp){
		this.myApp = myApp;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = inflater.inflate(R.layout.bbzp_class_fragment, container , false);
		// The progress dialog is closed by getClassList's callbacks, on success or failure.
		showProgressDialog();
		// The first load is a refresh, so it starts at page 1.
		getClassList(true);
		classPRListView = 
				(PullToRefreshListView)view.findViewById(R.id.classPRListView);

		classPRListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull restarts at page 1. The old rows stay visible until the reply arrives;
				// the success callback clears them then.
				getClassList(true);
				
			}
		});
		// Each time the last row becomes visible and no request is pending, the page held in
		// CurrentPage is requested and appended.
		classPRListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if(!isLoading) getClassList(false);
				
			}
		});
		// The adapter, divider setting and item click listener go on the inner ListView that the
		// pull-to-refresh wrapper holds.
		classListView = classPRListView.getRefreshableView();
		classLists = new ArrayList<BBZPList>();
		
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; 
		
		// The adapter gets the same classLists reference the fragment fills, so
		// notifyDataSetChanged on it shows the fragment's appends.
		classSimpleAdapter = new BClassAdapter(getActivity(), classLists,width);
		classListView.setAdapter(classSimpleAdapter);
		classListView.setDivider(null);// 去掉原有的listview黑线
		classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The item comes back as the BBZPList the adapter returns from getItem.
				BBZPList map = (BBZPList)classListView.getItemAtPosition(arg2);
				
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("themname", map.getThemname());
				b.putString("addtime", map.getAddtime());
				b.putString("content", map.getContent());
				// Both image lists are ArrayLists and travel as Serializable extras. The detail
				// activity reads them under these keys, along with the video fields.
				b.putSerializable("imagelist", map.getImagelist());
				b.putSerializable("lshowimg", map.getLshowimg());
				b.putString("video",map.getVideo());
				b.putString("videoimg", map.getVideoimg());
				i.putExtras(b);
				i.setClass(getActivity(), BBZPDetailctivity.class);
				startActivity(i);
				
			}
		});
		return view;
	}
	
	/**
	 * BClassAdapter turns each BBZPList into a row with text, thumbnails, like count and an
	 * optional video tile. Its click handlers call the enclosing fragment's zan, zan_cancel,
	 * showAlert, showPictures and playVideo.
	 */
	public class BClassAdapter extends BaseAdapter {

		public Context context;
		private List<BBZPList> classLists;
		private int width;

		public BClassAdapter(Context context, List<BBZPList> classLists,int width) {
			this.context = context;
			this.classLists = classLists;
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
			// The id is the position itself.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// getView inflates a new row on each call and does not reuse convertView, so every
			// view, image and listener is set fresh. The ViewHolder only groups the lookups made
			// within this call.
			ViewHolder viewHolder = new ViewHolder();
			
			View view = null;
			// Click handlers capture p and read classLists.get(p) when they fire. They therefore
			// see the like state as updated by zan or zan_cancel, not as it was when the row was
			// drawn.
			final int p = position;
			view = LayoutInflater.from(context).inflate(
					R.layout.bbzp_person_item, null);
			viewHolder.themnameTXT = (TextView) view
					.findViewById(R.id.themnameTXT);
			viewHolder.contentTXT = (TextView) view.findViewById(R.id.contentTXT);
			viewHolder.dateTxt = (TextView) view.findViewById(R.id.dateTxt);
			final TextView zannumTxt = (TextView) view.findViewById(R.id.zannumTxt);
			
			viewHolder.zanRelayout = (RelativeLayout) view.findViewById(R.id.zanRelayout);
			viewHolder.deleteRelayout = (RelativeLayout) view.findViewById(R.id.deleteRelayout);
			viewHolder.shareRelayout = (RelativeLayout) view.findViewById(R.id.shareRelayout);
			// The delete control is always hidden in this list.
			viewHolder.deleteRelayout.setVisibility(View.GONE);
			viewHolder.themnameTXT.setText(classLists.get(position).getThemname());
			viewHolder.contentTXT.setText(classLists.get(position).getContent());
			viewHolder.dateTxt.setText(classLists.get(position).getAddtime());
			// The like count is shown as the raw string. zan and zan_cancel later parse that same
			// string as an integer.
			zannumTxt.setText(classLists.get(position).getZannum());
			// Thumbnails are added only when imagelist is non-null, has an entry, and its first
			// URL is non-empty. If the first URL is empty, no thumbnails are shown at all.
			if(classLists.get(position).getImagelist() != null){
				if(classLists.get(position).getImagelist().size() > 0
						&& classLists.get(position).getImagelist().get(0).getImgURL().length() > 0){
					viewHolder.cameraLiner = (LinearLayout) view.findViewById(R.id.cameraLiner);
					
					for (int i = 0; i < classLists.get(position).getImagelist().size(); i++) {
						// count keeps the index of this thumbnail. Tapping it opens the viewer on
						// the row's lshowimg list, starting at that same index.
						final int count = i;
						LinearLayout image_layout = (LinearLayout) LayoutInflater
								.from(context).inflate(R.layout.item_mzsp_image, null);
						ImageView iv = (ImageView) image_layout
								.findViewById(R.id.picture);
						iv.setOnClickListener(new OnClickListener() {
							
								@Override
								public void onClick(View v) {
										showPictures(classLists.get(p).getLshowimg(), count);
								}
						});
						BitmapUtils bu = new BitmapUtils(context);
						// display loads the image at this URL into iv.
						bu.display(iv, classLists.get(position).getImagelist().get(i).getImgURL());
						bu.clearCache();
						bu.clearDiskCache();
						bu.clearMemoryCache();
						viewHolder.cameraLiner.addView(image_layout);
					}
				}
			}
			
			viewHolder.zanRelayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A myzannum of "0" means the user has not liked this work yet, so the tap
					// sends a like; any other value sends an unlike. The row's current count
					// string and index go along so the callback can update both.
					if(classLists.get(p).getMyzannum().equals("0")){
						// 点赞
						zan(classLists.get(p).getMsgid(), zannumTxt ,classLists.get(p).getZannum() ,p);
					}else{
						// 取消点赞
						zan_cancel(classLists.get(p).getMsgid(), zannumTxt ,classLists.get(p).getZannum() ,p);
					}
				}
			});
			viewHolder.shareRelayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The sound argument is always an empty string from this list.
					showAlert(classLists.get(p).getThemname(), 
							classLists.get(p).getContent(), classLists.get(p).getImagelist(), classLists.get(p).getLshowimg(), "", classLists.get(p).getVideo(), classLists.get(p).getVideoimg(), classLists.get(p).getMsgid());
				}
			});
			// The video tile is shown only for a non-null, non-empty video URL. It is sized to a
			// width/3 square only when a video thumbnail URL is also present.
			if(classLists.get(position).getVideo() != null){
				if(!classLists.get(position).getVideo().isEmpty()){
					RelativeLayout videoimage_layout = (RelativeLayout)view.findViewById(R.id.videoimage_layout);
					videoimage_layout.setVisibility(View.VISIBLE);
					videoimage_layout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							playVideo(classLists.get(p).getVideo());
						}
					});
					ImageView videoimage = (ImageView)view.findViewById(R.id.videoimage);
					if(classLists.get(position).getVideoimg() != null 
							&& !classLists.get(position).getVideoimg().isEmpty()){
						BitmapUtils bu = new BitmapUtils(context);
						bu.display(videoimage, classLists.get(position).getVideoimg());
						bu.clearCache();
						bu.clearDiskCache();
						bu.clearMemoryCache();
						LayoutParams para = videoimage.getLayoutParams();
						para.width = (width/3);
						para.height = (width/3 );
						videoimage.setLayoutParams(para);
					}
				}
			}
			
			return view;
		}

		public class ViewHolder {
			public TextView themnameTXT;
			public TextView contentTXT;
			public TextView dateTxt;
			public TextView zannumTxt;
			
			public RelativeLayout zanRelayout;
			public RelativeLayout deleteRelayout;
			public RelativeLayout shareRelayout;
			public LinearLayout cameraLiner;
		}
	}
	
	
	/**
	 * 打开分享到成长日志界面
	 * @param title
	 * @param content
	 * @param imagelist
	 */
	public void showAlert(final String title,final String content,final ArrayList<Url> imagelist,final ArrayList<Url> lshowimg,final String sound,final String video,final String videoimg,final String msgid) {
		// The dialog must be shown before its window content is replaced. The bbzpx button is
		// hidden, so the only choices left are the growth-log option and cancel.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		final ImageButton bbzpx_button = (ImageButton) window.findViewById(R.id.bbzpx_button);
		bbzpx_button.setVisibility(View.GONE);
		ImageButton czrz_button = (ImageButton) window.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The growth-log dialog opens first, then this sheet is cancelled.
				showShareAlert(title, content, imagelist, lshowimg, "", video, videoimg, msgid);
				dlg.cancel();
			}
		});
		// 取消按钮
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 关闭alert对话框架
				dlg.cancel();
			}
		});
	}
	
	
	/**
	 * 收藏至成长日志对话框
	 * @param title
	 * @param content
	 * @param imagelist
	 * @param lshowimg
	 */
	public void showShareAlert(String title,String content,final ArrayList<Url> imagelist,final ArrayList<Url> lshowimg,String sound,final String video,String videoimg,final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		// The stock AlertDialog window can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft
		// keyboard away. Clearing it lets the EditTexts in the replaced layout take text input.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);
		
		
		TextView share_type = (TextView)window.findViewById(R.id.share_type);
		// The dialog layout is shared, so its heading is set here.
		share_type.setText("收藏至成长日志");
		// 分享标题
		final EditText share_name = (EditText) window.findViewById(R.id.share_name);
				
		// The watcher is added before setText(title), so a prefilled title longer than num is
		// trimmed at once.
		share_name.addTextChangedListener(new TextWatcher() {

			// temp holds the text from the latest onTextChanged. afterTextChanged checks its
			// length against num.
			private CharSequence temp;
					private int selectionStart;
					private int selectionEnd;

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						temp = s;
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// num caps the name at 50 characters. Past that, the character just before
						// the cursor is removed and the cursor is put back. For example, typing a
						// 51st character at the end removes that character. With the cursor at 0,
						// as after setText(title), everything past num is removed instead.
						int i1= num-s.length();
						selectionStart = share_name.getSelectionStart();
						selectionEnd = share_name.getSelectionEnd();
						if (temp.length() > num) {
							if (selectionStart > 0) {
								s.delete(selectionStart - 1, selectionEnd);
							} else {
								s.delete(num, s.length());
							}
							// setText(s) fires the watcher again, but the text is now at most num
							// long, so that nested pass changes nothing. The cursor is clamped to
							// the new length.
							int tempSelection = Math.min(selectionEnd, s.length());
							share_name.setText(s);
							share_name.setSelection(tempSelection);
						}
					}
				});
		share_name.setText(title);
		// 分享内容
		final EditText share_content = (EditText) window.findViewById(R.id.share_content);
		share_content.setText(content);
		
		// addListSmall and addListBig hold the thumbnail URLs and large-image URLs chosen for the
		// share. Every image starts selected, with its pictureClick overlay visible, and each tap
		// toggles both lists.
		final ArrayList<String> addListSmall = new ArrayList<String>();
		final ArrayList<String> addListBig = new ArrayList<String>();
		// 原有的图像集合
		// 如果有的话进行预加载图片
		if(imagelist != null){
			if(imagelist.size() > 0 
					&& imagelist.get(0).getImgURL().length() > 0){
			
				LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
				for (int i = 0; i < imagelist.size(); i++) {
					final int count = i;
					LinearLayout image_layout = (LinearLayout) LayoutInflater
							.from(getActivity()).inflate(R.layout.item_mzsp_image, null);
					ImageView iv = (ImageView) image_layout
							.findViewById(R.id.picture);
					ImageView pictureClick = (ImageView) image_layout
							.findViewById(R.id.pictureClick);
					final ImageView bg = pictureClick;
					addListSmall.add(imagelist.get(i).getImgURL());
					// Index i is read from lshowimg as well. So lshowimg must be non-null and hold
					// at least as many entries as imagelist.
					addListBig.add(lshowimg.get(i).getImgURL());
					bg.setVisibility(View.VISIBLE);
					iv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Selection is keyed by URL string. A deselected image that is picked
							// again is appended at the end, so the joined list follows tap order,
							// not display order.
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
					layout.addView(image_layout);
				}
			}
		}
		
		// addListVideo holds the video URL while it is selected. It starts selected, and tapping
		// the tile toggles it and its overlay.
		final ArrayList<String> addListVideo = new ArrayList<String>();
		// 原有的视频路径
		// 如果有的话进行预加载视频截图
		if(video != null && !video.isEmpty()){
			ImageView videoimage = (ImageView) window.findViewById(R.id.videoimage);
			ImageView videoimageClick = (ImageView) window.findViewById(R.id.videoimageClick);
			final ImageView bg = videoimageClick;
			addListVideo.add(video);
			RelativeLayout videoimage_layout = (RelativeLayout)window.findViewById(R.id.videoimage_layout);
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
			if(videoimg != null && !videoimg.isEmpty()){
				BitmapUtils bu = new BitmapUtils(getActivity());
				bu.display(videoimage, videoimg);
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				LayoutParams para = videoimage.getLayoutParams();
				para.width = (width/3 );
				para.height = (width/3 );
				videoimage.setLayoutParams(para);
			}
					
			// The selection overlay is always sized to the width/3 square, even when there is no
			// thumbnail image.
			LayoutParams para = videoimage.getLayoutParams();
			para.width = (width/3 );
			para.height = (width/3 );
			bg.setLayoutParams(para);
			bg.setVisibility(View.VISIBLE);
		}
		
		
		
		// 确定按钮
		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 未选视频时 video 传 "0",否则传 "1"
				if(addListVideo.size() == 0){
					// sound is always sent as "0". The two image lists are sent as comma-joined
					// strings of the current selection.
					shareToCZRZ(share_name .getText().toString(), 
							share_content .getText().toString(),
							sharelListToString(addListSmall) , 
							sharelListToString(addListBig),"0","0",msgid);
				}else{
					shareToCZRZ(share_name .getText().toString(), 
							share_content .getText().toString(),
							sharelListToString(addListSmall) , 
							sharelListToString(addListBig),"0","1",msgid);
				}
				
				// 关闭alert对话框架
				dlg.cancel();
			}
		});
		// 取消按钮
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 关闭alert对话框架
				dlg.cancel();
			}
		});
	}
	
	/**
	 * 存放照片的List转字符串 用,号隔开
	 * @param list
	 * @return
	 */
	private String sharelListToString(ArrayList<String> list) {
		// Each entry is written followed by a comma, and the final comma is then cut off. For
		// example, ["a","b"] builds "a,b," and returns "a,b"; with no entries there is nothing to
		// cut.
		String imagelist = "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + ",");
		}
		if (sb.toString().length() > 0) {
			imagelist = sb.toString().substring(0, sb.toString().length() - 1);
		} else {
			imagelist = sb.toString();
		}

		return imagelist;
	}
	
	
	
	/**
	 * 收藏至成长日志
	 * @param title
	 * @param content
	 * @param imagelist
	 * @param lshowimg
	 */
	private void shareToCZRZ(String title,String content,String imagelist,String lshowimg,String sound,String video,String msgid) {
		// The progress dialog shown here is closed in both callbacks. The share counts as done
		// only when the reply parses as JSON and carries a reCode of 0.
		showProgressDialog();
		new Api(getActivity(), new CallBack() {

			@Override
			public void onSuccess(String response) {
			
				dismissProgressDialog();
				Log.i("test", "response = " + response);

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// reCode is read as an int here, while getClassList compares it as the string
					// "0".
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {

						Toast.makeText(getActivity(), "收藏至成长日志成功", Toast.LENGTH_SHORT).show();
					} else {

						Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {

					Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).BBZPshareToCZRZNew(myApp.getUsername(), myApp.getAreaId(), 
				myApp.getClassId(), 
				title, 
				content, 
				imagelist, 
				lshowimg, 
				sound, 
				video, 
				msgid, 
				"2",
				ISCMCC(getActivity(),myApp.getMobtype()));
	}
	
	
		/**
		 * 点赞
		 * @param msgid 列表记录id
		 */
		public void zan(final String msgid,final TextView zanView,final String zanNum,final int count) {
			// The count and flag change only after a reply with reCode 0, not when the user taps.
			showProgressDialog();
			new Api(getActivity(), new CallBack() {

				@Override
				public void onSuccess(String response) {
					Log.i("test", "response = " + response);
					dismissProgressDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {

							Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
							// zanNum must be an integer string; a non-numeric value throws
							// NumberFormatException, which the JSONException handler does not
							// catch. For example, "3" becomes 4.
							int	num = Integer.parseInt(zanNum);
							num++;
							zanView.setText(num + "");
							// Both the row's TextView and its BBZPList are updated. A redraw then
							// shows the new count, and the next tap on that row sends an unlike
							// because myzannum is no longer "0".
							classLists.get(count).setMyzannum("1");
							classLists.get(count).setZannum(num + "");
						} else {

							Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {

						Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();

					}

				}

				@Override
				public void onFailure(String message) {
					Log.i("test", "message = " + message);
					dismissProgressDialog();
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}).zan(myApp.getUsername(), myApp.getClassId(), msgid,ISCMCC(getActivity(),myApp.getMobtype()));
		}
		
		
		/**
		 * 取消点赞
		 * @param msgid 列表记录id
		 */
		public void zan_cancel(final String msgid,final TextView zanView,final String zanNum,final int count) {
			showProgressDialog();
			new Api(getActivity(), new CallBack() {

				@Override
				public void onSuccess(String response) {
					Log.i("test", "response = " + response);
					dismissProgressDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {

							Toast.makeText(getActivity(), "已取消赞", Toast.LENGTH_SHORT).show();
							// This mirrors zan: the count is parsed, lowered by one, then written
							// back. For example, "4" becomes 3, and myzannum is reset to "0" so
							// the next tap likes again.
							int	num = Integer.parseInt(zanNum);
							num--;
							zanView.setText(num + "");
							classLists.get(count).setMyzannum("0");
							classLists.get(count).setZannum(num + "");
						} else {

							Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {

						Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();

					}

				}

				@Override
				public void onFailure(String message) {
					Log.i("test", "message = " + message);
					dismissProgressDialog();
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}).cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid,ISCMCC(getActivity(),myApp.getMobtype()));
		}
		
		
		/**
		 * 班级作品集
		 */
		public void getClassList(final boolean isRefresh) {
			if(isRefresh){
				// The reset must happen before the request, since CurrentPage is read when
				// classProduce is called below.
				CurrentPage = 1;
			}
			// isLoading is cleared in both callbacks, so the last-item listener can load again
			// afterwards.
			isLoading = true;
			new Api(getActivity(), new CallBack() {

				@Override
				public void onSuccess(String response) {
					Log.e("TAG",response);
					isLoading = false;
					dismissProgressDialog();
					// On refresh, the old rows are dropped only once a reply has arrived. The new
					// page is then appended to the now-empty list.
					if(isRefresh){
						classPRListView.onRefreshComplete();
						classLists.clear();
						classSimpleAdapter.notifyDataSetChanged();
					}
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);

						if (jsonObject.has("reCode")) {
							if (jsonObject.getString("reCode").equals("0")) {
								// reCount arrives as a string and is parsed. reObj is read and
								// appended only when reCount is above zero.
								if(Integer.parseInt(jsonObject.getString("reCount")) > 0 ){
									JSONArray jsonArray = jsonObject.getJSONArray("reObj");
									JsonBbzp(jsonArray);
								}
							}
							
							// The "no works" toast shows whenever the list is still empty after
							// this reply, including when reCode is not "0".
							if(classLists.size() == 0){
								Toast.makeText(getActivity(), "暂无本班作品集", Toast.LENGTH_SHORT)
								.show();
							}
							classSimpleAdapter.notifyDataSetChanged();
							// The page counter advances when reCode is 0, however many rows came
							// back. The next last-item load then asks for the following page.
							if (jsonObject.getString("reCode").equals("0")) CurrentPage ++;
						}

					} catch (JSONException e1) {
						dismissProgressDialog();
						Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
								.show();
					}
					dismissProgressDialog();
				}

				@Override
				public void onFailure(String message) {
					isLoading = false;
					// On failure, a refresh still ends the pull animation. CurrentPage is left
					// unchanged, so the same page is asked for next time.
					if(isRefresh){
						classPRListView.onRefreshComplete();
					}
					dismissProgressDialog();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
					.show();
				}

			}).classProduce(myApp.getSchId(),myApp.getClassId(),myApp.getUsername(), PageSize, CurrentPage,ISCMCC(getActivity(),myApp.getMobtype()));
		
		}	
		
		
		/**
		 * 解析记录集合
		 * @param hrJsonArray
		 * @throws JSONException
		 */
		public void JsonBbzp(JSONArray hrJsonArray) throws JSONException {
			ArrayList<BBZPList> bBZPLists = new ArrayList<BBZPList>();
			for (int i = 0; i < hrJsonArray.length(); i++) {
				// A field whose key is missing from an entry is not set on the BBZPList.
				JSONObject jsonObject = (JSONObject) hrJsonArray.opt(i);
				BBZPList titleBBZP = new BBZPList();

				if (jsonObject.has("rownumber")) {
					titleBBZP.setRownumber(jsonObject.getString("rownumber"));
				}
				if (jsonObject.has("themname")) {
					titleBBZP.setThemname(jsonObject.getString("themname"));
				}
				if (jsonObject.has("msgid")) {
					titleBBZP.setMsgid(jsonObject.getString("msgid"));
				}
				if (jsonObject.has("content")) {
					titleBBZP.setContent(jsonObject.getString("content"));
				}
				if (jsonObject.has("recvid")) {
					titleBBZP.setRecvid(jsonObject.getString("recvid"));
				}
				if (jsonObject.has("recvname")) {
					titleBBZP.setRecvname(jsonObject.getString("recvname"));
				}
				if (jsonObject.has("addtime")) {
					titleBBZP.setAddtime(jsonObject.getString("addtime"));
				}
				if (jsonObject.has("imagelist")) {
					
					JSONArray jsonArray = jsonObject.getJSONArray("imagelist");
					ArrayList<Url> urlList = new ArrayList<Url>();
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);
						
						Url url = new Url();
						// Every entry in imagelist and lshowimg needs an imgURL key, or getString
						// throws. That stops parsing, but the rows already appended in this call
						// stay in classLists.
						url.setImgURL(jsonObject2.getString("imgURL"));
						
						urlList.add(url);
					}
					titleBBZP.setImagelist(urlList);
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
					titleBBZP.setLshowimg(urlList);
				}
				if (jsonObject.has("zannum")) {
					titleBBZP.setZannum(jsonObject.getString("zannum"));
				}
				if (jsonObject.has("myzannum")) {
					titleBBZP.setMyzannum(jsonObject.getString("myzannum"));
				}
				if (jsonObject.has("sharenum")) {
					titleBBZP.setSharenum(jsonObject.getString("sharenum"));
				}
				if (jsonObject.has("mysharenum")) {
					titleBBZP.setMysharenum(jsonObject.getString("mysharenum"));
				}
				if (jsonObject.has("username")) {
					titleBBZP.setUsername(jsonObject.getString("username"));
				}
				if (jsonObject.has("userimg")) {
					titleBBZP.setUserimg(jsonObject.getString("userimg"));
				}
				if (jsonObject.has("jxtcode")) {
					titleBBZP.setJxtcode(jsonObject.getString("jxtcode"));
				}
				if (jsonObject.has("video")) {
					titleBBZP.setVideo(jsonObject.getString("video"));
				}
				if (jsonObject.has("videoimg")) {
					titleBBZP.setVideoimg(jsonObject.getString("videoimg"));
				}
				// Each row goes straight into the shared classLists. The caller's
				// notifyDataSetChanged makes the adapter show it.
				classLists.add(titleBBZP);
			}
		}
		
		/**
		 * 点击展示图片
		 * @param list
		 * @param count 点击需要展示图片的下标
		 */
		public void showPictures(final ArrayList<Url> list, final int count) {
			ArrayList<Photo> photos = new ArrayList<Photo>();
			for (int j = 0; j < list.size(); j++) {
				// Each Photo gets the same URL in both URL slots, with empty strings elsewhere.
				Photo p = new Photo("", list.get(j).getImgURL(),list.get(j).getImgURL(), "","");
				photos.add(p);
			}
			Intent intent = new Intent();
			intent.setClass(getActivity(), ShowPictureSecondActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("photoList", photos);
			// count tells the viewer which picture in photoList to open first.
			b.putInt("count", count);
			intent.putExtras(b);
			startActivity(intent);
		}
		
		
		/**
		 * 选取图片
		 */
		public ArrayList<String> selectPictures(final String imageString,final int count){
			ArrayList<String> list = new ArrayList<String>();
			list.add(imageString);
			for (int j = 0; j < list.size(); j++) {
				
				System.out.println("-----" + list.get(j));
			}
			return list;
		}
		
		
		/**
		 * 视频播放
		 * @param url
		 */
		public void playVideo(final String url){
			
			Intent mIntent = new Intent(getActivity(),
					VideoPlayerActivity.class);
			// The video URL becomes the intent's data Uri, which VideoPlayerActivity receives.
			Uri pathUri = Uri.parse(url);
			mIntent.setData(pathUri);
			startActivity(mIntent);
		}
}
