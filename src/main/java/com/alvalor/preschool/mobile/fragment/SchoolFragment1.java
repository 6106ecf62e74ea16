/*
 * Fetches the school-wide list of works from the server one page at a time and shows it in a
 * pull-to-refresh list. Users can like or unlike an item, view its pictures, play its video, open
 * a detail screen, and collect the item into the growth log. getSchoolList sends the current page
 * number to Api.schoolProduce. JsonBbzp turns the returned reObj array into BBZPList entries and
 * appends them to schoolLists, which the inner BSchoolAdapter renders. The collect flow runs from
 * a row through showAlert to showShareAlert and then shareToCZRZ. The like and unlike callbacks
 * write the new count and liked flag back into the same list.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.AlertDialog;
import android.content.Context;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 全校作品集展示，包含内部类：BSchoolAdapter
 * 
 */
public class SchoolFragment1 extends BaseFragment implements Serializable {

	private static final long serialVersionUID = 1L;
	private ListView schoolListView;
	/**
	 * Renders the entries of schoolLists. Fetches, likes and unlikes change that list, and the
	 * callbacks that make those changes call notifyDataSetChanged so the rows are rebuilt.
	 */
	private BSchoolAdapter  schoolSimpleAdapter;
	private PullToRefreshListView schoolPRListView;
	private List<BBZPList> schoolLists;
	/**
	 * Sent as the page size with every list request.
	 */
	private int PageSize = 20; 				//页面大小,默认每页20条记录
    /**
     * Reset to 1 when isRefresh is true. Incremented only after a response whose reCode is "0", so
     * the next load-more requests the following page. On a parse error or a failed request it
     * stays the same, so a retry asks for the same page again.
     */
    private int CurrentPage = 1; 			//当前页,初始为1
    /**
     * Set to true just before each list request and back to false in both callbacks. While it is
     * true, the last-item-visible listener does not start another load, so two page requests
     * cannot run at once.
     */
    private boolean isLoading = false;
    private MyApplication myApp;
    /**
     * Screen width in pixels, read in onCreateView. Video thumbnails are sized to a width/3
     * square, so a width of 1080 gives 360 by 360.
     */
    private int width;
    //-----------------分享
	private View view_popView;
	/**
	 * A single popup instance is shared by every row. Each row's share button toggles it, and the
	 * listeners inside it are attached again each time it opens.
	 */
	private PopupWindow popupWindow;
	private LinearLayout lly_fenxiang_wenxin;
	private LinearLayout lly_fenxiang_qq_kongjian;
	private LinearLayout lly_fenxiang_weibo;
	private LinearLayout lly_fenxiang_czhb;
	private LinearLayout lly_fenxiang_bbzpx;
	private Button btn_fenxiang_queding;
	/**
	 * Used to size the share popup, together with window, which supplies the decor view the popup
	 * is anchored to.
	 */
	private WindowManager wm;
	private Window window;
	/**
	 * Found through the hosting activity rather than the fragment's own view, so the activity's
	 * layout must contain this id.
	 */
	private TextView jxhd_titleText;

	// 分享标题输入框输入字符数量的限制
	private int num = 50;

	/**
	 * With this constructor myApp stays null until onCreateView fills it from the application.
	 */
	public SchoolFragment1() {
	}
	
	/**
	 * Every request reads the user, class and school from myApp. With the no-argument
	 * constructor, onCreateView takes it from the application.
	 */
	public SchoolFragment1(MyApplication myApp){
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// myApp must be set before getSchoolList runs, because the request reads the school, class
		// and user from it while the call is being built.
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = inflater.inflate(R.layout.bbzp_sch_fragment, container,
				false);
		// getActivity().findViewById searches the activity's view tree, so the title belongs to
		// the host screen and is overwritten each time this view is created.
		jxhd_titleText = (TextView) getActivity().findViewById(R.id.jxhd_titleText);
		jxhd_titleText.setText("全校作品集");
		schoolLists = new ArrayList<BBZPList>();
		// Only starts the first-page request. The list is filled later, inside the callback, once
		// the response arrives.
		getSchoolList(true);
		schoolPRListView = (PullToRefreshListView) view
				.findViewById(R.id.schoolPRListView);
		
		//---------分享-------------
		wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		window = getActivity().getWindow();
		
		// The popup's content is inflated once, with no parent. Its alpha of 100 out of 255 makes
		// the background partly see-through.
		view_popView = LayoutInflater.from(getActivity()).inflate(R.layout.fenxiang_dibu, null);
		//背景半透明
		view_popView.getBackground().setAlpha(100);
		popupWindow = new PopupWindow(view_popView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// On older platform versions a PopupWindow needs a non-null background before outside
		// touches and the back key will dismiss it. That is why this empty drawable is set before
		// setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//点击外部区域可关闭popupwindow
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		//---------分享-------------
		
		schoolPRListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getSchoolList(true);
					}
				});
		// Scrolling to the last row loads the next page without clearing the list. The isLoading
		// check drops repeated triggers while a request is still pending.
		schoolPRListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!isLoading) getSchoolList(false);
			}
		});
		schoolListView = schoolPRListView.getRefreshableView();
		
		schoolLists = new ArrayList<BBZPList>();
		
		//屏幕大小
		DisplayMetrics metric = new DisplayMetrics();
		// Reads the real display size once. The same width is handed to the adapter and reused by
		// showShareAlert.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		schoolSimpleAdapter = new BSchoolAdapter(
				getActivity(), schoolLists,width);
		schoolListView.setAdapter(schoolSimpleAdapter);
		schoolListView.setDivider(null);
		schoolListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Copies the tapped entry's fields into a Bundle for the detail screen. The two
				// image URL lists travel as Serializable, and the video fields go along even when
				// they are empty.
				BBZPList map = (BBZPList) schoolListView.getItemAtPosition(arg2);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("themname", map.getThemname());
				b.putString("addtime", map.getAddtime());
				b.putString("content", map.getContent());
				b.putSerializable("imagelist",map.getImagelist());
				b.putSerializable("lshowimg",map.getLshowimg());
				b.putString("video",map.getVideo());
				b.putString("videoimg",map.getVideoimg());

				i.putExtras(b);
				// 执行intent
				i.setClass(getActivity(),BBZPDetailctivity.class);
				startActivity(i);

			}
		});
		
		return view;
	}
	 
	/**
	 * 展示分享底部
	 */
	public void showAlert(final String title, final String content,
			final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg,
			final String sound, final String video, final String videoimg,
			final String msgid) {

		// Opens a bottom dialog whose only live action collects the item into the growth log. The
		// other action button is hidden. The chosen action opens showShareAlert and then cancels
		// this dialog.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);

		ImageButton bbzpx_button = (ImageButton) window
				.findViewById(R.id.bbzpx_button);
		bbzpx_button.setVisibility(View.GONE);

		ImageButton czrz_button = (ImageButton) window
				.findViewById(R.id.czrz_button);
		czrz_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sound argument is replaced with an empty string here. The sound value given
				// to showAlert is never forwarded.
				showShareAlert(title, content, imagelist, lshowimg, "", video,
						videoimg, msgid);
				dlg.cancel();
			}
		});

		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	
	/**
	 * 展示分享确定底部
	 */
	public void showShareAlert(String title, String content,
			final ArrayList<Url> imagelist, final ArrayList<Url> lshowimg,String sound,final String video,String videoimg,final String msgid) {

		// Builds an editable preview for the collect action: a title, text, selectable images and
		// an optional selectable video. The user's choices are gathered in local lists, which the
		// confirm button joins and sends through shareToCZRZ.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		//留出输入法适配空间
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);
		
		TextView share_type = (TextView)window.findViewById(R.id.share_type);
		share_type.setText("收藏至成长日志");
		
		final EditText share_name = (EditText)window.findViewById(R.id.share_name);
		// Caps the title at num characters (50). When the limit is passed with the cursor at
		// position k > 0, the character just before the cursor is removed. For example, typing a
		// 51st character at the end gives k = 51 and deletes index 50. If the cursor is at 0,
		// everything from index 50 onward is cut. Because setText runs this watcher again, the
		// check repeats on the shortened text.
		share_name.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart ;  
            private int selectionEnd ;  
             
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                temp = s;  
            }  
             
           @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                        int after) {  
                  
           }  
             
            @Override  
            public void afterTextChanged(Editable s) {  
                    selectionStart = share_name.getSelectionStart();  
                    selectionEnd = share_name.getSelectionEnd(); 
                     
                    if (temp.length() > num) {  
                            if (selectionStart > 0) {
                                    s.delete(selectionStart-1, selectionEnd);  
                            } else {
                                    s.delete(num, s.length());
                            }
                            // Clamps the saved cursor position to the shortened length, so
                            // setSelection never receives an index past the end of the text.
                            int tempSelection = Math.min(selectionEnd, s.length());  
                            share_name.setText(s);  
                            share_name.setSelection(tempSelection);
                    }  
            }  
		});
		// The title is set after the watcher is attached, so an incoming title longer than 50
		// characters is trimmed like typed input.
		share_name.setText(title);
		
		final EditText share_content = (EditText)window.findViewById(R.id.share_content);
		share_content.setText(content);
		
		// These lists hold the selected small and large image URLs. Every image starts out
		// selected, with its overlay visible.
		final ArrayList<String> addListSmall = new ArrayList<String>();
		final ArrayList<String> addListBig = new ArrayList<String>();
		// The images are only built when the first URL is non-empty. lshowimg is read at the same
		// index as imagelist, so it must have at least as many entries.
		if(imagelist != null && imagelist.size() > 0 && imagelist.get(0).getImgURL().length()>0){
			LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
			 for (int i = 0; i < imagelist.size(); i++) {  

				 final  int count = i;
				 LinearLayout image_layout=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_mzsp_image,null);
				 ImageView iv=(ImageView) image_layout.findViewById(R.id.picture);
				 final ImageView   bg=(ImageView) image_layout.findViewById(R.id.pictureClick);
				 addListSmall.add(imagelist.get(i).getImgURL());
				 addListBig.add(lshowimg.get(i).getImgURL());
				 bg.setVisibility(View.VISIBLE);
				 iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A click on an image toggles it by URL value, in both lists and on its
						// overlay. A re-selected URL is appended at the end, so the joined string
						// follows click order. For example, deselecting a and then selecting it
						// again turns [a,b] into [b,a].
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
		
		// Holds the video URL while the video is selected. It starts selected, and its size alone
		// decides the video flag sent on confirm.
		final ArrayList<String> addListVideo = new ArrayList<String>();
		if(video != null && !video.isEmpty()){
			//视屏截图
			ImageView videoimage = (ImageView)window.findViewById(R.id.videoimage);
			final ImageView   bg=(ImageView) window.findViewById(R.id.videoimageClick);
			 addListVideo.add(video);
			RelativeLayout videoimage_layout = (RelativeLayout)window.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new View.OnClickListener() {
				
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
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();   
			    // Makes the thumbnail a square one third of the screen width. For example, a width
			    // of 720 gives 240 by 240.
			    para.width = width/3;   
			    para.height = width/3;
			    videoimage.setLayoutParams(para);
			}

			// The overlay gets the same square size whether or not a thumbnail URL exists, so the
			// selection mark keeps the same footprint.
			ViewGroup.LayoutParams para = videoimage.getLayoutParams();   
		    para.width = width/3;   
		    para.height = width/3;
		    bg.setLayoutParams(para);
			bg.setVisibility(View.VISIBLE);
		}
		

		TextView sure_str = (TextView)window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The video URL itself is not sent. Only "1" (video selected) or "0" goes in the
				// video argument, and sound is always "0".
				if(addListVideo.size() == 0){
					shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "0",msgid);
				}else{
					shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "1",msgid);
				}
				dlg.cancel();
			}
		});
		
		TextView cancel_str = (TextView)window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	
	/**
	 * 查看图片
	 * @param list
	 * @param count
	 */
	public void showPictures(ArrayList<Url> list,int count){
		// Builds the viewer's Photo list from the large-image URLs, using the same URL for both
		// image fields. count is the index the viewer opens at.
		ArrayList<Photo> photos = new ArrayList<Photo>();

		for(int j = 0;j<list.size();j++){
			Photo  p = new Photo("",list.get(j).getImgURL(),list.get(j).getImgURL(),"","");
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
	
	public void playVideo(String url){
		Intent mIntent = new Intent(getActivity(), VideoPlayerActivity.class);
	    // The video URL is passed as the intent's data Uri rather than as an extra.
	    Uri pathUri = Uri.parse(url);
	    mIntent.setData(pathUri);
	    startActivity(mIntent);
	}
	
	/**
	 * Joins the list with commas and removes the trailing comma. For example, [a, b] becomes "a,b"
	 * and an empty list becomes "".
	 */
	private String sharelListToString(ArrayList<String> list){
		StringBuilder sb = new StringBuilder();
		for(int i =0;i<list.size();i++){
			sb.append(list.get(i)+",");
		}
		return sb.toString().length() > 0 ? sb.toString().substring(0, sb.toString().length()-1):sb.toString();
	}
	
	/**
	 * Posts the collected item together with the user, area and class taken from myApp. A response
	 * counts as success only when it parses and carries reCode 0. Any other response, a parse
	 * error or a request failure shows the same failure toast. The progress dialog is dismissed in
	 * both callbacks.
	 */
	private void shareToCZRZ(String title, String content, String imagelist,
			String lshowimg, String sound, String video,String msgid) {
		showProgressDialog();
		new Api(getActivity(),new CallBack() {

			@Override
			public void onSuccess(String response) {
				
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						//0:成功
						if(jsonObject.getInt("reCode") == 0){
							Toast.makeText(getActivity(), "收藏至成长日志成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "收藏失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}else{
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
		}).BBZPshareToCZRZNew(myApp.getUsername(), myApp.getAreaId(),myApp.getClassId(),title,content,imagelist,lshowimg,sound,video,msgid,"2",ISCMCC(getActivity(),myApp.getMobtype()));
	}

	

	/**
	 * Shares the fragment's list by reference, not as a copy. Every getView call inflates a fresh
	 * row and ignores convertView, so the image strips are built once for each new view.
	 */
	public class BSchoolAdapter extends BaseAdapter {
		private List<BBZPList> schoolLists;
		private Context context;
		private int width;

		public BSchoolAdapter(Context context,
				List<BBZPList> schoolLists, int width) {
			this.context = context;
			this.schoolLists = schoolLists;
			this.width = width;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The holder is filled on each call but never stored as the view's tag, so nothing is
			// cached between calls.
			ViewHolder viewHolder = new ViewHolder();
			View view;
			view = LayoutInflater.from(context).inflate(
					R.layout.bbzp_person_item1, null);
			viewHolder.img_bbzp_touxiang = (ImageView) view.findViewById(R.id.img_bbzp_touxiang);
			viewHolder.themnameTXT = (TextView) view.findViewById(R.id.themnameTXT);
			viewHolder.contentTXT = (TextView) view.findViewById(R.id.contentTXT);
			viewHolder.dateTxt = (TextView) view.findViewById(R.id.dateTxt);
			
			final TextView zannumTxt = (TextView) view.findViewById(R.id.zannumTxt);
			viewHolder.zanRelayout = (RelativeLayout) view.findViewById(R.id.zanRelayout);
			viewHolder.deleteRelayout = (RelativeLayout) view.findViewById(R.id.deleteRelayout);
			viewHolder.shareRelayout = (RelativeLayout) view.findViewById(R.id.shareRelayout);
			viewHolder.deleteRelayout.setVisibility(View.GONE);
			
			viewHolder.rll_fenxiang = (RelativeLayout) view.findViewById(R.id.rll_fenxiang);
			
			// Every click listener built below captures p. Each listener reads the list entry when
			// it is clicked, so it sees counts and flags updated by earlier likes.
			final int p = position;

			viewHolder.themnameTXT.setText(schoolLists.get(p).getUsername());
			viewHolder.contentTXT.setText(schoolLists.get(p).getContent());
			viewHolder.dateTxt.setText(schoolLists.get(p).getAddtime());
			zannumTxt.setText(schoolLists.get(p).getZannum());
			
			BitmapUtils bitmapUtil = new BitmapUtils(getActivity());
			bitmapUtil.display(viewHolder.img_bbzp_touxiang,
					schoolLists.get(p).getUserimg());
			bitmapUtil.clearCache();
			bitmapUtil.clearDiskCache();
			bitmapUtil.clearMemoryCache();
			
			viewHolder.rll_fenxiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup's listeners are set again every time it opens, bound to this row's
					// p. The collect option therefore acts on the row whose share button opened
					// the popup most recently.
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
						// 这里设置显示PopuWindow
						popupWindow.setHeight(mDisplay.getHeight());
						popupWindow.setWidth(wm.getDefaultDisplay().getWidth());
						popupWindow.showAtLocation(window.getDecorView(),
								Gravity.BOTTOM, 0, 0);
						lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
						lly_fenxiang_qq_kongjian = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_qq_kongjian);
						lly_fenxiang_weibo = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_weibo);
						lly_fenxiang_czhb = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_czhb);
						lly_fenxiang_bbzpx = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_bbzpx);
						lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
						btn_fenxiang_queding = (Button) view_popView.findViewById(R.id.btn_fenxiang_queding);
						btn_fenxiang_queding.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (popupWindow.isShowing()) {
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
								// Opens the same collect dialog as the row's own share button,
								// with this row's fields.
								showAlert(schoolLists.get(p).getThemname(), schoolLists.get(p).getContent(), schoolLists.get(p).getImagelist(), schoolLists.get(p).getLshowimg(), "", schoolLists.get(p).getVideo(), schoolLists.get(p).getVideoimg(), schoolLists.get(p).getMsgid());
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
			

			
			//加载图片
			if( schoolLists.get(p).getImagelist() !=null && schoolLists.get(p).getImagelist().size() > 0 && schoolLists.get(p).getImagelist().get(0).getImgURL().length()>0){
			
				// The first image is shown large and opens the viewer at index 0. The rest are
				// appended as thumbnails that open the viewer at their own index. This keeps the
				// viewer's position in lshowimg matched to the tapped position in imagelist.
				viewHolder.cameraLiner = (LinearLayout) view.findViewById(R.id.cameraLiner);
				
				viewHolder.img_diyizhang_datu = (ImageView) view
						.findViewById(R.id.img_diyizhang_datu);
				
				viewHolder.img_diyizhang_datu.setVisibility(View.VISIBLE);
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(viewHolder.img_diyizhang_datu, schoolLists
						.get(p).getImagelist().get(0).getImgURL());
				bitmapUtils.clearCache();
				bitmapUtils.clearDiskCache();
				bitmapUtils.clearMemoryCache();
				viewHolder.img_diyizhang_datu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showPictures(schoolLists.get(p).getLshowimg(),0);
						
					}
				});
 
				// Starts at 1 because index 0 is already shown as the large picture.
				for (int i = 1; i < schoolLists.get(p).getImagelist().size(); i++) {  
					 final int count = i;
	                 final LinearLayout image_layout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_mzsp_image,null);
    				 ImageView iv=(ImageView) image_layout.findViewById(R.id.picture);
    				 iv.setOnClickListener(new View.OnClickListener() {
 						
 						@Override
 						public void onClick(View v) {
 							showPictures(schoolLists.get(p).getLshowimg(),count);
 						}
 					});
    				 
    				 BitmapUtils bu = new BitmapUtils(context);
    				 bu.display(iv, schoolLists
    							.get(p).getImagelist().get(i).getImgURL());
    				 bu.clearCache();
    				 bu.clearDiskCache();
    				 bu.clearMemoryCache();
                     viewHolder.cameraLiner.addView(image_layout);
               } 
			}
			
			// A myzannum of "0" means this user has not liked the item, so the tap likes it. Any
			// other value makes the tap unlike it. The success callbacks flip the flag, so taps
			// alternate.
			viewHolder.zanRelayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(schoolLists.get(p).getMyzannum().equals("0")){
						zan(schoolLists.get(p).getMsgid(), zannumTxt, schoolLists.get(p).getZannum(), p);
					}else{
						zan_cancel(schoolLists.get(p).getMsgid(), zannumTxt, schoolLists.get(p).getZannum(), p);
					}
					
				}
			});
			viewHolder.shareRelayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showAlert( schoolLists.get(p).getThemname(), schoolLists.get(p).getContent(), schoolLists.get(p).getImagelist(), schoolLists.get(p).getLshowimg(), "", schoolLists.get(p).getVideo(), schoolLists.get(p).getVideoimg(), schoolLists.get(p).getMsgid());	
				}
			});
			
			//加载视屏
			if( schoolLists.get(p).getVideo()!=null && !schoolLists.get(p).getVideo().isEmpty()){

				// The video area stays hidden unless a video URL exists. A tap plays the URL
				// stored for this row.
				RelativeLayout videoimage_layout = (RelativeLayout)view.findViewById(R.id.videoimage_layout);
				videoimage_layout.setVisibility(View.VISIBLE);
				videoimage_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						playVideo(schoolLists.get(p).getVideo());
					}
				});
				
				ImageView videoimage = (ImageView)view.findViewById(R.id.videoimage);
				
				// Without a thumbnail URL the video image keeps its layout size. The width/3
				// square is only applied when a thumbnail is loaded.
				if(schoolLists.get(p).getVideoimg() != null && !schoolLists.get(p).getVideoimg().isEmpty()){
					

					BitmapUtils bu = new BitmapUtils(context);
					bu.display(videoimage, schoolLists.get(p).getVideoimg());
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					ViewGroup.LayoutParams para = videoimage.getLayoutParams();   
				    para.width = width/3;   
				    para.height = width/3;
				    videoimage.setLayoutParams(para);
				}

			}

			return view;

		}

		/**
		 * Holds the row's views for a single getView call. zannumTxt is never assigned, because
		 * the count view is kept in a final local that the like callbacks update.
		 */
		public class ViewHolder {
			public ImageView img_bbzp_touxiang;
			public TextView themnameTXT;
			public TextView contentTXT;
			public TextView dateTxt;
			public LinearLayout cameraLiner;
			public RelativeLayout zanRelayout;
			public RelativeLayout shareRelayout;
			public RelativeLayout deleteRelayout;
			public RelativeLayout rll_fenxiang;
			public TextView zannumTxt;
			
			public ImageView img_diyizhang_datu;
		}
	}
	
	
	/**
	 * On reCode 0 the count passed in is parsed and increased by one, so "4" becomes "5". The
	 * result is written to the row's view and to the list entry, and myzannum is set to "1" so the
	 * next tap calls zan_cancel. On any other outcome the list entry and the view stay unchanged.
	 */
	public void zan(String msgid,final TextView zanView,final String zanNum,final int count) {
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						//0:成功
						if(jsonObject.getInt("reCode") == 0){
							Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
							int num = Integer.parseInt(zanNum);
							num = num + 1;
							zanView.setText(num+"");
							schoolLists.get(count).setMyzannum("1");
							schoolLists.get(count).setZannum(num+"");
						}else{
							Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).zan(myApp.getUsername(),myApp.getClassId(),msgid,ISCMCC(getActivity(),myApp.getMobtype()));
	}
	
	/**
	 * Mirrors zan: on reCode 0 the count is decreased by one, so "5" becomes "4", and myzannum is
	 * set back to "0" so the next tap likes the item again.
	 */
	public void zan_cancel(String msgid,final TextView zanView,final String zanNum,final int count){
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						//0:成功
						if(jsonObject.getInt("reCode") == 0){
							Toast.makeText(getActivity(), "已取消赞", Toast.LENGTH_SHORT).show();
							int num = Integer.parseInt(zanNum);
							num = num-1;
							zanView.setText(num+"");
							schoolLists.get(count).setMyzannum("0");
							schoolLists.get(count).setZannum(num+"");
						}else{
							Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}else{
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
		}).cancel_zan(myApp.getUsername(),myApp.getClassId(),msgid,ISCMCC(getActivity(),myApp.getMobtype()));
	}


	/**
	 * A refresh resets the page to 1 before the request is built, because the request captures
	 * CurrentPage at that moment.
	 */
	public void getSchoolList(final boolean isRefresh) {
		if (isRefresh) { 
			CurrentPage = 1; 
		}
		showProgressDialog();
		isLoading = true;
		new Api(getActivity(),
				new CallBack() {

					@Override
					public void onSuccess(String response) {
						// On a refresh the old rows are cleared only once a response has arrived,
						// so a failed refresh keeps showing the previous data.
						isLoading = false;
						if (isRefresh) {
							//下拉刷新
							schoolPRListView.onRefreshComplete();
							//清空数据列表
							schoolLists.clear();
							schoolSimpleAdapter.notifyDataSetChanged();
						}
						
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("reCode")) {
								// reCode is read as a string here. Entries are appended only when
								// it is "0" and reCount parses to a number above zero.
								if (jsonObject.getString("reCode").equals("0")
										&& Integer.parseInt(jsonObject.getString("reCount")) >0) {
									
									JSONArray jsonArray = jsonObject.getJSONArray("reObj");
									JsonBbzp(jsonArray);
								}
								// Shows the empty notice whenever the combined list is still empty
								// after this response, including a successful response with no
								// items.
								if (schoolLists.size() == 0) {
									Toast.makeText(getActivity(), "暂无全校作品集",
											Toast.LENGTH_SHORT).show();
								} 
								//通知数据变更
								schoolSimpleAdapter.notifyDataSetChanged();
								//页码加一，供加载下一页
								if (jsonObject.getString("reCode").equals("0")) CurrentPage++;
							}
						} catch (JSONException e) {
							// A JSON error can come after JsonBbzp has already appended some
							// entries. The adapter is refreshed so those entries show, and the
							// page number is not advanced.
							schoolSimpleAdapter.notifyDataSetChanged();
							dismissProgressDialog();
							Toast.makeText(getActivity(), "获取数据失败",
									Toast.LENGTH_SHORT).show();
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						// On failure the page number and the list stay as they were. Only the
						// refresh indicator is stopped, so the next pull or scroll retries the
						// same page.
						isLoading = false;
						if (isRefresh) {
							schoolPRListView.onRefreshComplete();
						}
						dismissProgressDialog();
						Toast.makeText(getActivity(), "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}

				}).schoolProduce(myApp.getSchId(),
						myApp.getClassId(), myApp.getUsername(), PageSize,
						CurrentPage,ISCMCC(getActivity(),myApp.getMobtype()));
	}

	/**
	 * Appends one BBZPList per array element in server order. Keys that are missing leave the
	 * matching fields unset. Each imagelist or lshowimg element must have imgURL. Without it
	 * getString throws, which stops the loop, and the entries already appended stay in the list.
	 */
	public void JsonBbzp(JSONArray hrJsonArray) throws JSONException {
		for (int i = 0; i < hrJsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject) hrJsonArray.opt(i);
			BBZPList map = new BBZPList();
			if (jsonObject.has("rownumber")) {
				map.setRownumber(jsonObject.getString("rownumber"));
			}
			if (jsonObject.has("themname")) {
				map.setThemname(jsonObject.getString("themname"));
			}
			if (jsonObject.has("msgid")) {
				map.setMsgid(jsonObject.getString("msgid"));
			}
			if (jsonObject.has("content")) {
				map.setContent(jsonObject.getString("content"));
			}
			if (jsonObject.has("recvid")) {
				map.setRecvid(jsonObject.getString("recvid"));
			}
			if (jsonObject.has("recvname")) {
				map.setRecvname(jsonObject.getString("recvname"));
			}
			if (jsonObject.has("addtime")) {
				map.setAddtime(jsonObject.getString("addtime"));
			}
			if (jsonObject.has("imagelist")) {
				JSONArray jsonArray = jsonObject.getJSONArray("imagelist");
				ArrayList<Url> urlList = new ArrayList<Url>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);
					Url url = new Url();
					url.setImgURL(jsonObject2.getString("imgURL"));
					urlList.add(url);
				}
				map.setImagelist(urlList);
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
				map.setLshowimg(urlList);
			}
			
			if (jsonObject.has("zannum")) {
				map.setZannum(jsonObject.getString("zannum"));
			}
			
			if (jsonObject.has("myzannum")) {
				map.setMyzannum(jsonObject.getString("myzannum"));
			}
			
			if (jsonObject.has("sharenum")) {
				map.setSharenum(jsonObject.getString("sharenum"));
			}
			
			if (jsonObject.has("mysharenum")) {
				map.setMysharenum(jsonObject.getString("mysharenum"));
			}
			if (jsonObject.has("username")) {
				map.setUsername(jsonObject.getString("username"));
			}
			if (jsonObject.has("userimg")) {
				map.setUserimg(jsonObject.getString("userimg"));
			}
			if (jsonObject.has("jxtcode")) {
				map.setJxtcode(jsonObject.getString("jxtcode"));
			}
			if (jsonObject.has("video")) {
				map.setVideo(jsonObject.getString("video"));
			}
			if (jsonObject.has("videoimg")) {
				map.setVideoimg(jsonObject.getString("videoimg"));
			}
			// Entries are always appended, never replaced. Clearing happens only in getSchoolList
			// on a refresh.
			schoolLists.add(map);
		}

	}
}
