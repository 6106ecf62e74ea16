/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, loaded from the server in pages
 * of PageSize. From each row the user can open the post's detail screen, view its pictures or
 * video, toggle a zan, delete the post, or copy it through two dialogs (showAlert, then
 * showShareAlert) into a new CZRZ entry. getPersonList parses each page with JsonBbzp into
 * personLists. That one list object is also held by BPersonAdapter, so every add, clear or remove
 * in the fragment must be followed by notifyDataSetChanged. The zan and delete callbacks write
 * back into the same list by row index.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class PersonFragment extends BaseFragment{
	
	private PullToRefreshListView personPRListView;
	private ListView personListView;
	private List<BBZPList> personLists;
	private BPersonAdapter personSimpleAdapter;
	
	 // 设置分页
 	private int PageSize = 20;
 	/**
 	 * The next page number to request, starting at 1. A refresh resets it to 1, and a successful
 	 * page response moves it up by one.
 	 */
 	private int CurrentPage = 1;
 	
 	// True while a page request is pending.
 	private boolean isLoading = false;
 	
 	// Identifies the latest request; responses to older ones are ignored.
 	private int requestId = 0;
 	
 	/**
 	 * Supplies the username, school, area, class and mobile-type values sent with every server
 	 * call, so it must be set before any request is made.
 	 */
 	private MyApplication myApp;
 	
 	/**
 	 * Character limit for the title field in the share dialog, applied by its TextWatcher.
 	 */
 	private int num=50;

 	 /**
 	  * Screen width in pixels, read in onCreateView. Video thumbnails are sized as squares of
 	  * width/3, so 1080 gives 360 by 360.
 	  */
 	 private int width;
	
	 /**
	  * The framework re-creates fragments through a public no-argument constructor. An instance
	  * built this way takes myApp from the application in onCreateView, as every request reads it.
	  */
	 public PersonFragment(){
	    }
	 
	 /**
	  * Keeps the given application object, so onCreateView does not need to look it up.
	  */
	 public PersonFragment(MyApplication myApp){
		 this.myApp=myApp;
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Falls back to the hosting activity's application when the no-argument constructor was
		// used, because getPersonList below reads myApp straight away.
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = (View) inflater.inflate(R.layout.bbzp_person_fragment,
				container, false);
		// The progress dialog opened here is closed by the first page response, whether it
		// succeeds or fails.
		showProgressDialog();
		getPersonList(true);
		personPRListView=(PullToRefreshListView) view.findViewById(R.id.personPRListView);
		// Pulling down reloads from page 1 and replaces the list.
		personPRListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getPersonList(true);
			}
		});
// Reaching the last visible row asks for the next page. getPersonList ignores this while an
// earlier request is still pending.
personPRListView
		.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getPersonList(false);
			}
		});
personListView=personPRListView.getRefreshableView();
// This list object is handed to the adapter below and filled later by JsonBbzp, so it must not be
// replaced by a new list, only cleared or changed in place.
personLists=new ArrayList<BBZPList>();
    	DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; 
		// The adapter keeps a reference to personLists, not a copy of it.
		personSimpleAdapter=new BPersonAdapter(getActivity(), personLists,width);
		personListView.setAdapter(personSimpleAdapter);
		personListView.setDivider(null);
		
		personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	                long id) {
	        	// getItemAtPosition goes through the pull-to-refresh wrapper, so it maps the
	        	// tapped position to the right post even if the wrapper adds header rows.
	        	BBZPList map = (BBZPList) personListView.getItemAtPosition(position);
	        	Intent i=new  Intent();
				Bundle b = new Bundle();
	        	b.putString("themname", map.getThemname());
	        	b.putString("addtime", map.getAddtime());
	        	b.putString("content", map.getContent());
	        	b.putSerializable("imagelist", map.getImagelist());
	        	b.putSerializable("lshowimg", map.getLshowimg());
	        	b.putString("video", map.getVideo());
	        	b.putString("videoimg", map.getVideoimg());
	        	// The detail screen is opened from the user's own list, so isShare is always "N"
	        	// here.
	        	b.putString("isShare", "N");
	        	i.putExtras(b);
				i.setClass(getActivity(),BBZPDetailctivity.class);
				startActivity(i);
	        }
	    });
		return view;
	}
	
	
	/**
	 * A dialog anchored at the bottom of the screen that offers a single copy action plus cancel.
	 * The other button in the layout is hidden.
	 */
	public void showAlert(final String title,final String content,final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg,
			final String sound,final String video,final String videoimg,final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);    
		ImageButton bbzpx_button = (ImageButton) window.findViewById(R.id.bbzpx_button);	
		bbzpx_button.setVisibility(View.GONE);	
		ImageButton czrz_button = (ImageButton) window.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The sound argument is replaced by an empty string before the share dialog opens,
			    // and this dialog closes once that one is showing.
			    showShareAlert(title,content,imagelist,lshowimg,"",video,videoimg,msgid);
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
	 * An editable copy dialog. The title and content come prefilled, and every picture and the
	 * video start out selected. Tapping a thumbnail toggles its selection, and confirming sends
	 * the selected items to shareToCZRZ.
	 */
	public void showShareAlert(final String title,final String content,final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg,
			final String sound,final String video,final String videoimg,final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts inside this
		// AlertDialog window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);
		TextView share_type = (TextView) window.findViewById(R.id.share_type);
		share_type.setText("收藏至成长日志");
		final EditText share_name = (EditText) window.findViewById(R.id.share_name);
		// Caps the title at num (50) characters. Text set from code passes through this watcher
		// too, including the prefilled title below.
		share_name.addTextChangedListener(new TextWatcher() {
        	private CharSequence temp;
        	private int selectionStart;
        	private int selectionEnd;
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged for the same edit, so temp holds the
				// text after the change.
				temp = s;		
			}
			@Override
			public void afterTextChanged(Editable s) {
				int last = num- s.length();
				// 获取光标放向
				selectionStart = share_name.getSelectionStart();
				selectionEnd = share_name.getSelectionEnd();
				// Example with a 51-character title and the cursor at 51: the character at index
				// 50, just before the cursor, is removed. With the cursor at 0, everything from
				// index 50 onward is cut instead.
				if (temp.length() > num) {					
					if (selectionStart > 0) {
						s.delete(selectionStart - 1, selectionEnd);
					} else {
						s.delete(num, s.length());
					}
					// The cursor is kept inside the shortened text, so setSelection never gets a
					// value past its length.
					int tempSelection = Math.min(selectionEnd, s.length());
					// setText runs this watcher again, and by then the length check no longer
					// matches a 50-character title.
					share_name.setText(s);
					share_name.setSelection(tempSelection);
				}
			}
		});
		share_name.setText(title);	
		final EditText share_content = (EditText) window.findViewById(R.id.share_content);
		share_content.setText(content);
		// Small-image URLs that are currently selected. addListBig below holds the matching
		// large-image URLs, and both lists are sent as comma-joined strings.
		final ArrayList<String> addListSmall=new ArrayList<String>();

		final ArrayList<String> addListBig=new ArrayList<String>();

		// Pictures are shown only when the first entry has a non-empty URL. A list whose first URL
		// is empty shows none of its pictures.
		if( imagelist!=null  && imagelist.size()>0 && imagelist.get(0).getImgURL().length() > 0){
			LinearLayout layout = (LinearLayout)window.findViewById(R.id.layout);
			for(int i=0;i<imagelist.size();i++){
				final int count=i;
				LinearLayout image_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				final ImageView pictureClick = (ImageView) image_layout.findViewById(R.id.pictureClick);  
				final ImageView bg =pictureClick;
				addListSmall.add(imagelist.get(i).getImgURL());
				// Reads lshowimg at the same index as imagelist, so lshowimg must have at least as
				// many entries as imagelist.
				addListBig.add(lshowimg.get(i).getImgURL());
				// Each picture starts selected, with the overlay visible and its URLs already in
				// both lists.
				bg.setVisibility(View.VISIBLE);
				// Adds or removes the URL by value, so the small and large lists change together.
				// Deselecting the second of images a and b leaves a only in both lists.
				iv.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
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
		// Holds the video URL while the video is selected. At confirm time only whether it is
		// empty matters.
		final ArrayList<String> addListVideo=new ArrayList<String>();
		if(video!=null && !video.isEmpty()){
				ImageView videoimage = (ImageView)window.findViewById(R.id.videoimage);
				final ImageView videoimageClick = (ImageView)window.findViewById(R.id.videoimageClick);
				addListVideo.add(video);
				RelativeLayout videoimage_layout = (RelativeLayout)window.findViewById(R.id.videoimage_layout);
				videoimage_layout.setVisibility(View.VISIBLE);
				videoimage_layout.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(addListVideo.contains(video)){
							videoimageClick.setVisibility(View.GONE);
							addListVideo.remove(video);
						}else{
							videoimageClick.setVisibility(View.VISIBLE);
							addListVideo.add(video);
						}
					}
				});
				// When there is no preview image, the thumbnail keeps its layout size, and only
				// the overlay below is resized.
				if(videoimg!=null && !videoimg.isEmpty()){
					BitmapUtils bu = new BitmapUtils(getActivity());
					bu.display(videoimage, videoimg);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					ViewGroup.LayoutParams para = videoimage.getLayoutParams();
	                para.width = width/3;
	                para.height = width/3;
	                videoimage.setLayoutParams(para);
				}
				// Reuses the thumbnail's LayoutParams object for the overlay, so both get the same
				// width/3 square.
				ViewGroup.LayoutParams bgLayoutParams = videoimage.getLayoutParams();
                bgLayoutParams.width = width/3;
                bgLayoutParams.height = width/3;
                videoimageClick.setLayoutParams(bgLayoutParams);
                videoimageClick.setVisibility(View.VISIBLE);
		}
		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The video URL itself is not sent. The sixth argument is "1" when the video is
				// still selected and "0" when it is not, and sound is always "0".
				if(addListVideo.size()==0){
					shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(),
							sharelListToString(addListSmall), sharelListToString(addListBig),"0","0",msgid);
				}else{
					shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(),
							sharelListToString(addListSmall), sharelListToString(addListBig),"0","1",msgid);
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
	 * Joins the entries with commas, leaving no comma at the end. For example ["a","b"] builds
	 * "a,b," and returns "a,b", while an empty list returns "".
	 */
	private String sharelListToString(ArrayList<String> list){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i)+ ",");
		}
		return sb.toString().length()>0 ? 
				sb.toString().substring(0, sb.toString().length() - 1) : sb.toString();
	}
	
	// 收藏到CZRZ
		private void shareToCZRZ(String title,String content,String imagelist, String lshowimg,String sound,String video,String msgid) {
					// Copies the edited post into a new CZRZ entry. Success is shown only when the
					// response holds an integer reCode of 0. A missing reCode, any other value,
					// bad JSON or a network failure all show the same failure toast.
					showProgressDialog();
			new Api(getActivity(), new CallBack() {
				@Override
				public void onSuccess(String response) {
					dismissProgressDialog();
					
					Log.i("test", "response = " + response);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);	
						if(jsonObject.has("reCode")){
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(getActivity(), "收藏至成长日志成功", Toast.LENGTH_SHORT)
							.show();
						} else {
							Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT)
							.show();
						}
						}else{
							Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT)
							.show();
						}
					} catch (JSONException e) {
						Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT)
						.show(); 
					}

				}
				@Override
				public void onFailure(String message) {
					dismissProgressDialog();
					Log.i("test", "message = " + message);
					Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			}).BBZPshareToCZRZNew(myApp.getUsername(),myApp.getAreaId(), myApp.getClassId(), title, content, imagelist, lshowimg,sound,video,msgid,"2",
					ISCMCC(getActivity(), myApp.getMobtype()));
		}
		
		/**
		 * Hands the URL as intent data to the in-app video player, without checking it first.
		 */
		public void playVideo(String url){
			Intent mIntent = new Intent(getActivity(), VideoPlayerActivity.class);
			Uri pathUri = Uri.parse(url);
			mIntent.setData(pathUri);
			startActivity(mIntent);
		}

		
		
		/**
		 * zan操作
		 */
		public void zan(String msgid,final TextView zanView,final String zanNum,final int count) {
			// On a reCode of 0, zanView and row count in personLists are updated locally without
			// reloading, so the adapter's next toggle sees myzannum "1". Any other outcome leaves
			// the row unchanged.
			showProgressDialog();
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_LONG).show();
						// zanNum is the count shown when the row was tapped. For example "4"
						// becomes "5". A non-numeric zanNum would throw NumberFormatException
						// here, which the JSONException handler does not catch.
						int num=Integer.parseInt(zanNum);
						num=num+1;
						zanView.setText(num+"");
						personLists.get(count).setMyzannum("1");
						personLists.get(count).setZannum(num+"");
					} else {
						Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT)
						.show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				 Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG)
						.show();
			}
		}).zan(myApp.getUsername(), myApp.getClassId(), msgid,
				ISCMCC(getActivity(), myApp.getMobtype()));
	}
		
		
		
		/**
		 * zan_cancel操作
		 */
		public void zan_cancel(String msgid,final TextView zanView,final String zanNum,final int count) {
			// Reverses zan. On a reCode of 0, the shown count goes down by one and the row's
			// myzannum is set back to "0", so the next tap sends zan again.
			showProgressDialog();
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(getActivity(), "已取消赞", Toast.LENGTH_LONG).show();
						// For example a shown count of "5" becomes "4".
						int num=Integer.parseInt(zanNum);
						num=num-1;
						zanView.setText(num+"");
						personLists.get(count).setMyzannum("0");
						personLists.get(count).setZannum(num+"");
					} else {
						Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG)
						.show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(String message) {
				 Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG)
						.show();
			}
		}).cancel_zan(myApp.getUsername(), myApp.getClassId(),
				msgid,ISCMCC(getActivity(), myApp.getMobtype()));
	}
		
		/**
		 * isRefresh true reloads from page 1 and replaces the list. False appends the next page.
		 * Both pull-to-refresh and reaching the last item call this. A page load is skipped while
		 * another request is pending, and a refresh makes responses to older requests be ignored.
		 */
		public void getPersonList(final boolean isRefresh){
			// A refresh always goes ahead, even while a page load is pending. Only repeat
			// next-page requests are dropped.
			if (!isRefresh && isLoading){
				return;
			}
			isLoading = true;
			// Each request gets its own number. If a refresh (request 3) starts while a page load
			// (request 2) is pending, the response to 2 is ignored, and isLoading stays true until
			// 3 answers.
			final int request = ++requestId;
			if (isRefresh){
				CurrentPage = 1;
			}
			new Api(getActivity(), new CallBack() {
				
				@Override
				public void onSuccess(String response) {
					// A stale response returns before it touches isLoading, the list or the
					// progress dialog.
					if (request != requestId){
						return;
					}
					isLoading = false;
					Log.e("===========",response);
					dismissProgressDialog();
					// On a refresh, the old rows are removed before the response is parsed, so a
					// bad or empty response leaves the list empty.
					if (isRefresh){
						personPRListView.onRefreshComplete();
						personLists.clear();
						personSimpleAdapter.notifyDataSetChanged();
					}
		             try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")){
						// Here reCode is compared as a string, whereas the other handlers in this
						// fragment read it with getInt.
						if(jsonObject.getString("reCode").equals("0")){
							// reCount must be a numeric string. A value of 0 skips parsing, and
							// the empty-list check below then shows a toast.
							if(Integer.parseInt(jsonObject.getString("reCount"))>0){
								JSONArray jsonArray = jsonObject.getJSONArray("reObj");
								JsonBbzp(jsonArray);
								Log.e("b","b");
							 }
								}
							// For a next-page load this toast appears only if nothing has been
							// loaded at all.
							if(personLists.size()==0){
								Toast.makeText(getActivity(), "暂无个人作品集", Toast.LENGTH_SHORT).show();
							}
							
							personSimpleAdapter.notifyDataSetChanged();
							// Advanced only when reCode is "0", so a rejected or unparseable
							// response retries the same page next time.
							if (jsonObject.getString("reCode").equals("0")) CurrentPage++;
							 }
		             } catch (JSONException e) {
		            	// The dialog is dismissed here and again just below. Dismissing it twice
		            	// is expected to do nothing more.
		            	dismissProgressDialog();
		       			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		       		}
		             dismissProgressDialog();
				}
				
				@Override
				public void onFailure(String message) {
					if (request != requestId){
						return;
					}
					isLoading = false;
					// The pull-to-refresh indicator is stopped only for refresh requests, since
					// only they start it.
					if (isRefresh){
						personPRListView.onRefreshComplete();
					}
					dismissProgressDialog();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}).personProduce(myApp.getSchId(),myApp.getClassId(),myApp.getUsername(),PageSize, CurrentPage,ISCMCC(getActivity(), myApp.getMobtype()));
		
		}
		
		 // 解析Json
		 				public void JsonBbzp(JSONArray hrJsonArray) throws JSONException {
		 					// Appends one BBZPList per array entry to personLists, in server
		 					// order. A key that is missing leaves that field unset. Inside
		 					// imagelist and lshowimg, every entry must have imgURL, or the
		 					// JSONException goes up to getPersonList.
		 					for (int i = 0; i < hrJsonArray.length(); i++) {
		 						JSONObject jsonObject = (JSONObject) hrJsonArray.opt(i);
		 						BBZPList list =new  BBZPList();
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
		 						// Small-thumbnail URLs, shown in the rows and in the share dialog.
		 						if (jsonObject.has("imagelist")) {
									JSONArray jsonArray = jsonObject.getJSONArray("imagelist");
									ArrayList<Url> urlList=new ArrayList<Url>();
									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject object = (JSONObject) jsonArray.opt(j);	
										Url url=new Url();
										url.setImgURL(object.getString("imgURL"));									
										urlList.add(url);
									}
									list.setImagelist(urlList);
								}
		 						// Larger-image URLs, used by the picture viewer and sent as the
		 						// large list when sharing. They are paired with imagelist by
		 						// index.
		 						if (jsonObject.has("lshowimg")) {
									JSONArray jsonArray = jsonObject.getJSONArray("lshowimg");
									ArrayList<Url> urlList=new ArrayList<Url>();
									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject object = (JSONObject) jsonArray.opt(j);	
										Url url=new Url();
										url.setImgURL(object.getString("imgURL"));									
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
		 						}if (jsonObject.has("videoimg")) {
		 							list.setVideoimg(jsonObject.getString("videoimg"));
		 						}
		 						// The adapter is not notified here. getPersonList calls
		 						// notifyDataSetChanged after parsing.
		 						personLists.add(list);
		 					}
		 				}
		 				
		 				/**
		 				 * Builds the photo list for the viewer from the given URLs. Each URL fills
		 				 * both image fields of its Photo. count is the index of the picture to
		 				 * open first.
		 				 */
		 				public void showPictures(ArrayList<Url> list,int count){
		 					ArrayList<Photo> photos=new ArrayList<Photo>();
		 					for(int j=0;j<list.size();j++){
		 						Photo p=new Photo("", list.get(j).getImgURL(), list.get(j).getImgURL(), "", "");
		 						photos.add(p);
		 					}
		 					Intent intent=new Intent();
		 					intent.setClass(getActivity(), ShowPictureSecondActivity.class);
		 					Bundle b=new Bundle();
		 					b.putSerializable("photoList", photos);
		 					b.putInt("count", count);
		 					intent.putExtras(b);
		 					startActivity(intent);
		 				}
		
		 /**
		  * Draws one row per entry of the list it shares with the fragment. Taps on a row call
		  * back into the fragment's zan, delete, share, picture and video methods.
		  */
		 public class BPersonAdapter extends BaseAdapter{
		  	
		  	/**
		  	 * The same list object as the fragment's personLists, so parsing, zan updates and
		  	 * deletes all show up here after notifyDataSetChanged.
		  	 */
		  	private List<BBZPList> personLists;
			private Context context;
			private int width;
		  	
			
			public BPersonAdapter(Context context,List<BBZPList> personLists,int width){
				this.context=context;
				this.personLists=personLists;
				this.width=width;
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
				// The position doubles as the id, so ids shift when a row is deleted.
				return position;
			}
			
			public class ViewHolder{
				public TextView themnameTXT;
				public TextView contentTXT;
				public LinearLayout cameraLiner;
				public RelativeLayout zanRelayout;
				public RelativeLayout shareRelayout;
				public RelativeLayout deleteRelayout;
				public TextView zannumTxt;
				public TextView dateTxt;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// convertView is not reused. Each call inflates a new row and sets up its
				// thumbnails and listeners from scratch.
				ViewHolder viewHolder = new ViewHolder();
				View view = LayoutInflater.from(context).inflate(R.layout.bbzp_person_item, null);
				viewHolder.themnameTXT =(TextView) view.findViewById(R.id.themnameTXT);
				viewHolder.contentTXT =(TextView) view.findViewById(R.id.contentTXT);
				viewHolder.dateTxt =(TextView) view.findViewById(R.id.dateTxt);
				final TextView zannumTxt=(TextView) view.findViewById(R.id.zannumTxt);
				viewHolder.zanRelayout=(RelativeLayout) view.findViewById(R.id.zanRelayout);
				viewHolder.deleteRelayout=(RelativeLayout) view.findViewById(R.id.deleteRelayout);
				viewHolder.shareRelayout=(RelativeLayout) view.findViewById(R.id.shareRelayout);
				viewHolder.deleteRelayout.setVisibility(View.GONE);
				// Every listener below reads the list at index p when it is tapped, so it sees the
				// row's current data, such as a zan state that has since been updated.
				final int p=position;
				viewHolder.themnameTXT.setText(personLists.get(position).getThemname());
				viewHolder.contentTXT.setText(personLists.get(position).getContent());
				viewHolder.dateTxt.setText(personLists.get(position).getAddtime());
				zannumTxt.setText(personLists.get(position).getZannum());
				// The same rule as in the share dialog: thumbnails are added only when the first
				// small-image URL is not empty.
				if( personLists.get(p).getImagelist()!=null  && personLists.get(p).getImagelist().size()>0 && personLists.get(p).getImagelist().get(0).getImgURL().length() > 0){
						viewHolder.cameraLiner = (LinearLayout)view.findViewById(R.id.cameraLiner);
								for(int i=0;i<personLists.get(p).getImagelist().size();i++){
									
									final int count=i;
									LinearLayout image_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_mzsp_image, null);
									ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
									iv.setOnClickListener(new OnClickListener() {					
										@Override
										public void onClick(View v) {
											// The tapped thumbnail's index picks the starting
											// picture, but the viewer gets the row's lshowimg
											// list, not imagelist.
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
				viewHolder.zanRelayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// myzannum "0" sends zan, and any other value sends the cancel. A row with
						// no myzannum in the response would throw NullPointerException here.
						if(personLists.get(p).getMyzannum().equals("0")){
							zan(personLists.get(p).getMsgid(),zannumTxt,personLists.get(p).getZannum(),p);
						}else{
							zan_cancel(personLists.get(p).getMsgid(),zannumTxt,personLists.get(p).getZannum(),p);
						}
					}
				});
				viewHolder.deleteRelayout.setVisibility(View.VISIBLE);
				// Asks for confirmation first. Only the positive button sends deleteZp for this
				// row's msgid.
				viewHolder.deleteRelayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 new AlertDialog.Builder(getActivity())    
		                    .setTitle("删除")    
		                    .setMessage("确定要删除吗？")    
		                    .setPositiveButton("确定",    
		                        new DialogInterface.OnClickListener() {    
		                            public void onClick(DialogInterface dialog,    
		                                int which) {     
		                            	new Api(getActivity(), new CallBack() {
											
											@Override
											public void onSuccess(String response) {
												try {
													JSONObject object=new JSONObject(response);
													// On success the row is removed by index and the
													// list redrawn, so rows below it move up one
													// position.
													if(object.getString("reCode").equals("0")){
														personLists.remove(p);
														personSimpleAdapter.notifyDataSetChanged();
														Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
													}else{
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
		                        })    
		                    .setNegativeButton("取消",    
		                        null).show();    
					}
				});
				// Opens the bottom action dialog with this row's fields. The sound argument is
				// always passed as an empty string.
				viewHolder.shareRelayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showAlert(personLists.get(p).getThemname(),personLists.get(p).getContent(), personLists.get(p)
								.getImagelist(),personLists.get(p).getLshowimg(),"",personLists.get(p).getVideo(),personLists.get(p).getVideoimg(),personLists.get(p).getMsgid());
						
					}
				});
				// The video block stays hidden when there is no video URL. The preview is loaded
				// only when videoimg is also set.
				if(personLists.get(p).getVideo()!=null && !personLists.get(p).getVideo().isEmpty()){
					RelativeLayout videoimage_layout = (RelativeLayout)view.findViewById(R.id.videoimage_layout);
					videoimage_layout.setVisibility(View.VISIBLE);
					videoimage_layout.setOnClickListener(new OnClickListener() {					
						@Override
						public void onClick(View v) {
							playVideo(personLists.get(p).getVideo());
						}
					});
					ImageView videoimage = (ImageView)view.findViewById(R.id.videoimage);
					if(personLists.get(p).getVideoimg()!=null && !personLists.get(p).getVideoimg().isEmpty()){
						BitmapUtils bu = new BitmapUtils(context);
						bu.display(videoimage, personLists.get(p).getVideoimg());
						bu.clearCache();
						bu.clearDiskCache();
						bu.clearMemoryCache();
						ViewGroup.LayoutParams para = videoimage.getLayoutParams();
		                // Same width/3 square as the share dialog's video thumbnail, using the
		                // screen width passed into the constructor.
		                para.width = width/3;
		                para.height = width/3;
		                videoimage.setLayoutParams(para);
					}			
				}
				return view;
			}
				
		  }
}
