/*
 * Shows one theme's feed of posts: a header with the theme's title, text and images, then a
 * pull-to-refresh list of posts fetched ten per page and parsed from JSON into BJKJInfo items. The
 * list and its adapter share bjkjInfos. getData rebuilds or extends it, while detail-screen
 * results, deletions and like calls edit single entries by index and then notify the adapter.
 * Public methods take an item's data and its row index, so code outside the class can start
 * sharing, liking, deleting, playback or the picture viewer. Sound playback pairs a MediaPlayer
 * with a Timer that animates the speaker icon through a Handler, and stopSound runs before each
 * new clip and on destroy.
 */
package com.alvalor.preschool.mobile;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout.LayoutParams;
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
import com.alvalor.preschool.mobile.adapter.ZTDTListAdapter_Z;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.ZTHDInfo;
import com.alvalor.utils.GlobalVariables;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the launching intent to carry themid, classid, areaid, classname and a serializable
 * zthdinfo. The header and the send button both read zthdinfo.
 */
@SuppressLint("ShowToast")
public class ZTDT1Activity_Z extends BaseActivity {

	private ImageButton back_button;
	private PullToRefreshListView body_list;
	/**
	 * Backing list shared with the adapter; its indexes are list positions minus the two header
	 * rows.
	 */
	private ArrayList<BJKJInfo> bjkjInfos;
	private ZTDTListAdapter_Z bjkjListAdapter;
	
	private Button bjkj_bottom_bjdt_button;
	private Button bjkj_bottom_zthd_button;
	private ImageLoader imageLoader;
	/**
	 * Index into bjkjInfos of the post last opened in the detail screen. It is set on each tap and
	 * read again when that screen returns its result.
	 */
	private int selectcount;
	
	/**
	 * Request codes that route onActivityResult: 1001 for the post detail screen and 1002 for
	 * composing a new post.
	 */
	private static final int REQUESTCODE = 1001;
	private static final int SENDDT = 1002;
	private String themid, classid, areaid, classname;
	private TextView send_str;
	private ZTHDInfo zthdinfo;
	
	/**
	 * Icon of the clip now playing; the handler swaps its background on each timer tick.
	 */
	private ImageView play_sound_image;
	private Message message;
	/**
	 * Screen width in pixels, read in onCreate. The adapter receives it, and the share dialog
	 * sizes the video thumbnail to a third of it.
	 */
	private int width;
	
	/**
	 * Icon animation timer and the frame counter it cycles through 1, 2, 3, then back to 1;
	 * playSound resets both.
	 */
	private Timer timer;
	private int play_time;
	
	private MediaPlayer mPlayer = null;
	private LayoutInflater myInflater = null;
    /**
     * Page size and next page number for ztdt_clist. A refresh resets the page to 1 and every
     * successful load adds one, so after two loads the next request asks for page 3.
     */
    private int PageSize = 10;
	private int CurrentPage = 1;
	
	/**
	 * Maximum title length in the share dialog; the text watcher there trims input that grows past
	 * it.
	 */
	private int num = 50;
	
	/**
	 * Reads the intent extras and builds the header. The header is added to the inner ListView
	 * before the adapter is set, which older ListView versions require. It then wires
	 * pull-to-refresh to reload page 1 and reaching the last row to fetch the next page, and
	 * starts the first load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztdt1_z);
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		myInflater = LayoutInflater.from(this);
		
		Bundle bundle = this.getIntent().getExtras();
		
		themid = bundle.getString("themid");
		classid =  bundle.getString("classid");
		areaid = bundle.getString("areaid");
		classname = bundle.getString("classname");
		
		if(bundle != null && bundle.getSerializable("zthdinfo") != null){
			zthdinfo = (ZTHDInfo) bundle.getSerializable("zthdinfo");
		}
		
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
		
		// initHeaderView reads zthdinfo, so it must run after the extras are copied.
		View headerView = initHeaderView();
		
		bjkjInfos = new ArrayList<BJKJInfo>();
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		
		bjkjListAdapter = new ZTDTListAdapter_Z(this,bjkjInfos,myApp.getUsername(), width);
		body_list = (PullToRefreshListView) findViewById(R.id.body_list);
		ListView list_view = body_list.getRefreshableView();
		// The header takes a list position, so together with the pull-to-refresh header the first
		// post sits at position 2.
		list_view.addHeaderView(headerView);
		body_list.setAdapter(bjkjListAdapter);
		
		body_list.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	getData(true);
            }
        });
		body_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			 
	            @Override
	            public void onLastItemVisible() {
	                getData(false);
	            }
	        });
		list_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,	long arg3) {
				// 列表前两项为刷新头和主题头
				selectcount = arg2 - 2;
				// For example, tapping position 2 gives index 0, the first post. Taps on the
				// header rows give negative values and are ignored.
				if(selectcount >=0){
					Intent i = new Intent(ZTDT1Activity_Z.this, BJKJDetail1Activity.class);
					Bundle b = new Bundle();
					b.putSerializable("bjkjinfo", bjkjInfos.get(selectcount));
					b.putString("areaid", areaid);
					i.putExtras(b);
					// The detail screen's answer comes back in onActivityResult under REQUESTCODE.
					startActivityForResult(i,REQUESTCODE);
				}
				
			}
		});
		
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(ZTDT1Activity_Z.this, NewDynamic1Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("classid", classid);
				bundle.putString("classname", classname);
				// Sends the theme id as themeid so the new post is filed under this theme; a
				// successful result triggers a full reload.
				bundle.putString("themeid", zthdinfo.getId());
				intent.putExtras(bundle);
				startActivityForResult(intent,SENDDT);
			}
		});
		
		setBottomBar();
		
		// The first load is a refresh, which also resets the page counter and clears the list.
		getData(true);
	}
	
	/**
	 * Bottom sheet offering the two share targets. Each button opens showShareAlert with type bbzp
	 * or czrz and an empty sound, then closes this sheet.
	 */
	public void showAlert(final String title,final String content,final ArrayList<String> imagelist,final ArrayList<String> lshowimg ,
						  final String sound,final String video,final String videoimg, final String msgid) {
    	final AlertDialog dlg = new AlertDialog.Builder(this).create();
    	dlg.show();
    	Window window = dlg.getWindow();
    	window.setContentView(R.layout.dialog_fenxiang);
    	window.setGravity(Gravity.BOTTOM);
    	
    	ImageButton bbzpx_button = (ImageButton) window.findViewById(R.id.bbzpx_button);
    	bbzpx_button.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				showShareAlert("bbzp",title,content, imagelist, lshowimg, "", video, videoimg, msgid);
				dlg.cancel();
			}
		});
    	
    	ImageButton czrz_button = (ImageButton) window.findViewById(R.id.czrz_button);
    	czrz_button.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				showShareAlert("czrz",title,content, imagelist, lshowimg, "", video, videoimg, msgid);
    			dlg.cancel();
			}
		});
    	TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
    	cancel_str.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Share form with a prefilled title and text, and every image and the video shown as selected;
	 * tapping one toggles its selection. Confirm sends the selected small and large image URLs as
	 * comma-joined strings, with sound "0" and video "1" if the video is still selected, else "0",
	 * to the call matching type. Any other type only closes the dialog.
	 */
	public void showShareAlert(final String type,final String title,final String content,final ArrayList<String> imagelist,final ArrayList<String> lshowimg ,
								final String sound,final String video,final String videoimg, final String msgid) {
    	final AlertDialog dlg = new AlertDialog.Builder(this).create();
    	dlg.show();
    	Window window = dlg.getWindow();
    	window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许输入框弹出软键盘
    	window.setContentView(R.layout.dialog_share);
    	window.setGravity(Gravity.CENTER);
    	
    	TextView share_type = (TextView) window.findViewById(R.id.share_type);
    	if("czrz".equals(type)){
    		share_type.setText("收藏至成长日志");
    	}else if("bbzp".equals(type)){
    		share_type.setText("收藏至我的作品集");
    	}
    	
    	final EditText share_name = (EditText) window.findViewById(R.id.share_name);
    	// Caps the title at num characters by deleting the character just before the cursor when
    	// input grows past the limit. With 50 characters and the cursor at the end, a typed 51st
    	// character is removed again.
    	share_name.addTextChangedListener(new TextWatcher() {  
        	  
            private CharSequence temp;  
            private int selectionStart ;  
            private int selectionEnd ;  
          
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {
            	
            }  
          
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
                temp = s;  
            }  
          
            public void afterTextChanged(Editable s) {  
                selectionStart = share_name.getSelectionStart();  
                selectionEnd = share_name.getSelectionEnd();  
                if (temp.length() > num) {  
                    s.delete(selectionStart-1, selectionEnd);  
                    int tempSelection = Math.min(selectionEnd, s.length());   
                    // setText runs this watcher again with the shortened text.
                    share_name.setText(s);  
                    share_name.setSelection(tempSelection);  
                }  
            }
        });  
    	
    	share_name.setText(title);
    	
    	final EditText share_content = (EditText) window.findViewById(R.id.share_content);
    	share_content.setText(content);
    	
    	// Selected thumbnail and full-size URLs. Both start with every image and are toggled
    	// together by tapping a thumbnail, so they hold matching members, though a re-selected
    	// image moves to the end of each.
    	final ArrayList<String> addListSmall = new ArrayList<String>();
    	final ArrayList<String> addListBig = new ArrayList<String>();
    	
    	// The image row is built only when the first URL is non-empty. lshowimg is read at the
    	// same indexes, so it needs at least as many entries as imagelist.
    	if(imagelist != null && imagelist.size() > 0 && imagelist.get(0).length() > 0){
			LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
			for(int i = 0 ; i < imagelist.size() ; i++){
				final int count = i;
				LinearLayout image_layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_mzsp_image, null);
				final ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				final ImageView bg = (ImageView) image_layout.findViewById(R.id.pictureClick);
				
				addListSmall.add(imagelist.get(i));
				addListBig.add(lshowimg.get(i));
				
				// A visible overlay marks an image as selected.
				bg.setVisibility(View.VISIBLE);
				
				iv.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						// Toggles by URL value, so two identical URLs are removed and added
						// together.
						if(addListSmall.contains(imagelist.get(count))){
							bg.setVisibility(View.GONE);
							addListSmall.remove(imagelist.get(count));
						}else{
							bg.setVisibility(View.VISIBLE);
							addListSmall.add(imagelist.get(count));
						}
						
						if(addListBig.contains(lshowimg.get(count))){
							addListBig.remove(lshowimg.get(count));
						}else{
							addListBig.add(lshowimg.get(count));
						}
					}
				});
				
				imageLoader.displayImage(imagelist.get(i), iv, ImageLoaderOption.getOption());
				layout.addView(image_layout);
			}
		}
    	
    	// Holds the video URL while the video is selected; only whether it is empty matters on
    	// confirm.
    	final ArrayList<String> addListVideo = new ArrayList<String>();
		if(video != null && !video.isEmpty()){
			final ImageView videoimage = (ImageView) window.findViewById(R.id.videoimage);
			final ImageView bg = (ImageView) window.findViewById(R.id.videoimageClick);
			
			addListVideo.add(video);
			
			RelativeLayout videoimage_layout = (RelativeLayout) window.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			
			videoimage_layout.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					if(addListVideo.contains(video)){
						bg.setVisibility(View.GONE);
						addListVideo.remove(video);
					}else{
						bg.setVisibility(View.VISIBLE);
						addListVideo.add(video);
					}
				}
			});
			// Sizes the thumbnail and its overlay to a square a third of the screen width, for
			// example 360 by 360 on a 1080-pixel screen.
			if(videoimg != null && !videoimg.isEmpty()){
				imageLoader.displayImage(videoimg, videoimage, ImageLoaderOption.getOption());
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();
				para.width = width/3;
        	   	para.height = width/3;
        	   	videoimage.setLayoutParams(para);
			}
			ViewGroup.LayoutParams para = videoimage.getLayoutParams();
        	   	para.width = width/3;
        	   	para.height = width/3;
        	   	bg.setLayoutParams(para);
        	   	bg.setVisibility(View.VISIBLE);
		}
    	
    	TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
    	sure_str.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if("czrz".equals(type)){
					// The video selection becomes the video argument, while sound is always "0"
					// here.
					if(addListVideo.size() == 0){
						shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "0", msgid);
					}else{
						shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "1", msgid);
					}
				}else if("bbzp".equals(type)){
					if(addListVideo.size() == 0){
						shareTobbzp(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "0", msgid);
					}else{
						shareTobbzp(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "1", msgid);
					}
				}
				dlg.cancel();
			}
		});
    	TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
    	cancel_str.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Joins entries with commas and drops the trailing one: ["a","b"] gives "a,b", and an empty
	 * list gives an empty string.
	 */
	private String sharelListToString(final ArrayList<String> list){
    	StringBuilder sb = new StringBuilder();
    	for(int i = 0 ; i < list.size() ; i++){
    		sb.append(list.get(i) + ",");
    	}
    	
    	return (sb.toString().length() > 0 ? sb.toString().substring(0,sb.toString().length() - 1) : sb.toString());
    }
	
	/**
	 * Sends the chosen items through shareToBBZPNew with the user, area and class from myApp. The
	 * success toast appears only when the response JSON has reCode 0; unparsable responses and
	 * failures show the retry toast. Both callbacks dismiss the progress dialog.
	 */
	private void shareTobbzp(String title,String content,String imagelist,String lshowimg ,
								String sound,String video,String msgid){
		showProgressDialog();
		Api api = new Api(this, new CallBack(){

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try{
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0){
						Toast.makeText(ZTDT1Activity_Z.this, "收藏至我的作品集成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ZTDT1Activity_Z.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					Toast.makeText(ZTDT1Activity_Z.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test","message = " + message);
				Toast.makeText(ZTDT1Activity_Z.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
			}
			
		});
		api.shareToBBZPNew(myApp.getUsername(), myApp.getAreaId(), myApp.getClassId(), title, content, imagelist,lshowimg ,sound,video,msgid,"1", ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Same flow as shareTobbzp, but calls BBZPshareToCZRZNew and shows the czrz success text.
	 */
	private void shareToCZRZ(String title,String content,String imagelist,String lshowimg ,String sound,String video,String msgid){
		showProgressDialog();
		Api api = new Api(this, new CallBack(){
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try{
					JSONObject jsonObject = new JSONObject(response);
    				if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0){
    					Toast.makeText(ZTDT1Activity_Z.this, "收藏至成长日志成功", Toast.LENGTH_SHORT).show();
    				}else{
    					Toast.makeText(ZTDT1Activity_Z.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
    				}
				}catch(JSONException e){
					Toast.makeText(ZTDT1Activity_Z.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ZTDT1Activity_Z.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
			}
			
		});
		api.BBZPshareToCZRZNew(myApp.getUsername(), myApp.getAreaId(), myApp.getClassId(), title, content, imagelist,lshowimg ,sound,video,msgid, "1", ISCMCC(this, myApp.getMobtype()));
	}
	   
	/**
	 * Inflates the theme header. A single image spans the width minus 80 at half that height, for
	 * example 1000 by 500 on a 1080-pixel screen. Several images get squares of (width - 100) / 3,
	 * which is 326 pixels there. Tapping an image opens the full-size list at its index.
	 */
	private View initHeaderView(){
		View convertView = myInflater.inflate(R.layout.header_ztdt, null);
		//主题
		TextView them_str = (TextView) convertView.findViewById(R.id.them_str);
		them_str.setText("主题：" + zthdinfo.getThemetitle());
		//主题内容
		TextView content_str = (TextView) convertView.findViewById(R.id.content_str);
		content_str.setText(zthdinfo.getThemecontent());
		
		// Reads the width from GlobalVariables, because the width field is only set in onCreate
		// after this method runs.
		int width = GlobalVariables.getWidth(this);
		
		if(zthdinfo.getImagelist() != null && zthdinfo.getImagelist().size() > 0 && zthdinfo.getImagelist().get(0).length() > 0){
			LinearLayout scroll_layout = (LinearLayout) convertView.findViewById(R.id.horizontal_layout);
			
			if(zthdinfo.getImagelist().size() == 1){
				final LinearLayout image_layout = (LinearLayout)myInflater.inflate(R.layout.item_zthd_image, null);
				final ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				iv.setLayoutParams(new LayoutParams((width - 80), (width - 80)/2));
				iv.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						showPictures(zthdinfo.getLshowimg(), 0);
					}
				});
				imageLoader.displayImage(zthdinfo.getImagelist().get(0), iv, ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			}else{
				for(int i = 0 ; i < zthdinfo.getImagelist().size() ; i++){
					final int count = i;
					final LinearLayout image_layout = (LinearLayout)myInflater.inflate(R.layout.item_zthd_image, null);
					final ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
					iv.setLayoutParams(new LayoutParams((width -100)/3,(width -100)/3));
					iv.setOnClickListener(new OnClickListener(){
						public void onClick(View v){
							showPictures(zthdinfo.getLshowimg(), count);
						}
					});
					imageLoader.displayImage(zthdinfo.getImagelist().get(i), iv, ImageLoaderOption.getOption());
					scroll_layout.addView(image_layout);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * The class-feed tab replaces this screen with BJKJ1Activity and closes this one; the theme
	 * tab is marked selected.
	 */
	private void setBottomBar(){
		bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
		bjkj_bottom_bjdt_button.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				startActivity(new Intent(ZTDT1Activity_Z.this,BJKJ1Activity.class));
				finish();
			}
    	});
		
		bjkj_bottom_zthd_button = (Button) findViewById(R.id.bjkj_bottom_zthd_button);
		bjkj_bottom_zthd_button.setSelected(true);
	}
	
	/**
	 * Requests page CurrentPage. A refresh resets paging and empties the list before the call, and
	 * again when the response arrives, then ends the pull animation; a load-more appends instead.
	 * Only a reCode of 0 advances the page, so a failed or rejected page is requested again next
	 * time. Each call shows a progress dialog that both callbacks dismiss.
	 */
	private void getData(final boolean isRefresh) {
		showProgressDialog();
		if(isRefresh){
			CurrentPage = 1;
			bjkjInfos.clear();
			bjkjListAdapter.notifyDataSetChanged();
		}
		
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				if(isRefresh){
					bjkjInfos.clear();
					bjkjListAdapter.notifyDataSetChanged();
					body_list.onRefreshComplete();
				}
				dismissProgressDialog();
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						// Missing fields stay unset on the item. Each imagelist and lshowimg entry
						// adds its imgURL only when present, so the two lists can differ in
						// length.
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							BJKJInfo bi = new BJKJInfo();
							
							JSONObject jObject = jsonArray.getJSONObject(i);
							if(jObject.has("username"))
								bi.setUsername(jObject.getString("username"));
							if(jObject.has("userimg"))
								bi.setUserimg(jObject.getString("userimg"));
							if(jObject.has("rownumber"))
								bi.setRownumber(jObject.getString("rownumber"));
							if(jObject.has("rpnum"))
								bi.setRpnum(jObject.getString("rpnum"));
							if(jObject.has("zannum"))
								bi.setZannum(jObject.getString("zannum"));
							if(jObject.has("myzannum"))
								bi.setMyzannum(jObject.getString("myzannum"));
							if(jObject.has("mysharenum"))
								bi.setMysharenum(jObject.getString("mysharenum"));
							if(jObject.has("msgid"))
								bi.setMsgid(jObject.getString("msgid"));
							if(jObject.has("sendid"))
								bi.setSendid(jObject.getString("sendid"));
							if(jObject.has("schid"))
								bi.setSchid(jObject.getString("schid"));
							if(jObject.has("recvid"))
								bi.setRecvid(jObject.getString("recvid"));
							if(jObject.has("recvname"))
								bi.setRecvname(jObject.getString("recvname"));
							if(jObject.has("content"))
								bi.setContent(jObject.getString("content"));
							if(jObject.has("addtime"))
								bi.setAddtime(jObject.getString("addtime"));
							if(jObject.has("status"))
								bi.setStatus(jObject.getString("status"));
							if(jObject.has("ip"))
								bi.setIp(jObject.getString("ip"));
							if(jObject.has("repcount"))
								bi.setRepcount(jObject.getString("repcount"));
							if(jObject.has("laudcount"))
								bi.setLaudcount(jObject.getString("laudcount"));
							if(jObject.has("imagelist")){
								JSONArray jArray = jObject.getJSONArray("imagelist");
								ArrayList<String> list = new ArrayList<String>();
								for(int j = 0 ; j < jArray.length() ; j++){
									if(jArray.getJSONObject(j).has("imgURL"))
										list.add(jArray.getJSONObject(j).getString("imgURL"));
								}
								bi.setImagelist(list);
							}
							if(jObject.has("lshowimg")){
								JSONArray jArray = jObject.getJSONArray("lshowimg");
								ArrayList<String> list = new ArrayList<String>();
								for(int j = 0 ; j < jArray.length() ; j++){
									if(jArray.getJSONObject(j).has("imgURL"))
										list.add(jArray.getJSONObject(j).getString("imgURL"));
								}
								bi.setLshowimg(list);
							}
							if(jObject.has("speechsound"))
								bi.setSpeechsound(jObject.getString("speechsound"));
							if(jObject.has("jxtcode"))
								bi.setJxtcode(jObject.getString("jxtcode"));
							if(jObject.has("themeid"))
								bi.setThemeid(jObject.getString("themeid"));
							if(jObject.has("video"))
								bi.setVideo(jObject.getString("video"));
							if(jObject.has("videoimg"))
								bi.setVideoimg(jObject.getString("videoimg"));
							
							bjkjInfos.add(bi);
						}
						
						// Advanced only after the page's items are appended, so the next load-more
						// asks for the following page.
						CurrentPage++;
						
						bjkjListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// On a parse error, items already appended from this page stay in the list,
					// and the adapter is still notified.
					e.printStackTrace();
					bjkjListAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if(isRefresh){
					body_list.onRefreshComplete();
				}
			}
		});
		
		api.ztdt_clist(myApp.getUsername(), themid, "", CurrentPage, PageSize, ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Hands the URL to VideoPlayerActivity as the intent data.
	 */
	public void playVideo(String url){
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
        Uri pathUri = Uri.parse(url);     
        mIntent.setData(pathUri);        
        startActivity(mIntent);
	}
	
	/**
	 * Wraps each URL as a Photo, passed as both its second and third arguments, and opens the
	 * viewer at position count.
	 */
	public void showPictures(ArrayList<String> list,int count){
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for(int j = 0 ; j < list.size() ; j++){
			Photo p = new Photo("",list.get(j),list.get(j),"","");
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
	 * Asks for confirmation; only the positive button deletes. count is the item's index in
	 * bjkjInfos.
	 */
	public void showDelBJKJItemDialog(final String msgid, final int count){
    	new AlertDialog.Builder(this)  
		.setTitle("系统提示")  
		.setIcon(android.R.drawable.ic_dialog_info)  
		.setMessage("您是否要删除该信息？")  
		.setPositiveButton("确定", new DialogInterface.OnClickListener()  
		{  
			public void onClick(DialogInterface dialog, int which){
				delBJKJItem(msgid, count);
			}
		})  
		.setNegativeButton("取消", null)  
		.show();
    }
	
	/**
	 * Removes entry count locally only after the server answers reCode 0, then redraws the list.
	 */
	private void delBJKJItem(String msgid, final int count){
		showProgressDialog();
		Api api = new Api(this, new CallBack(){

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try{
					JSONObject jsonObject = new JSONObject(response);
    				if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0){
    					Toast.makeText(ZTDT1Activity_Z.this, "删除成功", Toast.LENGTH_LONG).show();
    					bjkjInfos.remove(count);
    					bjkjListAdapter.notifyDataSetChanged();
    				}else{
    					Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
    				}
				}catch(JSONException e){
					Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
			
		});
		api.deleteBJDT1(myApp.getUsername(), msgid, ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Likes a post. On reCode 0 it adds one to the passed count, so "4" becomes "5", shows the
	 * result in zanView, and stores it with myzannum "1" on entry count so a redraw shows the same
	 * state. zanNum must parse as an integer.
	 */
	public void zan(String msgid, final TextView zanView, final String zanNum, final int count){
		showProgressDialog();
		Api api = new Api(this, new CallBack(){

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try{
					JSONObject jsonObject = new JSONObject(response);
    				if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0){
    					Toast.makeText(ZTDT1Activity_Z.this, "点赞成功", Toast.LENGTH_LONG).show();
    					
    					int num = Integer.parseInt(zanNum) + 1;
    					
    					zanView.setText(num + "");
    					
    					bjkjInfos.get(count).setMyzannum("1");
    					bjkjInfos.get(count).setZannum(num+"");
    					
    				}else{
    					Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
    				}
				}catch(JSONException e){
					Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
			
		});
		
		api.zan(myApp.getUsername(), myApp.getClassId(), msgid, ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Mirror of zan: on reCode 0 it subtracts one from the count and sets myzannum to "0".
	 */
	public void zan_cancel(String msgid, final TextView zanView, final String zanNum, final int count){
		showProgressDialog();
		Api api = new Api(this, new CallBack(){

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try{
					JSONObject jsonObject = new JSONObject(response);
    				if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0){
    					Toast.makeText(ZTDT1Activity_Z.this, "已取消赞", Toast.LENGTH_LONG).show();
    					
    					int num = Integer.parseInt(zanNum) - 1;
    					
    					zanView.setText(num + "");
    					bjkjInfos.get(count).setMyzannum("0");
    					bjkjInfos.get(count).setZannum(num+"");
    					
    				}else{
    					Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
    				}
				}catch(JSONException e){
					Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
			
		});
		
		api.cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid, ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Stops any clip in progress so only one player and one timer exist at a time, then prepares
	 * and starts soundPath synchronously. The timer posts 1, 2, 3, 1 and so on every 500 ms after
	 * a 50 ms delay, and the handler maps these to three icon frames. On completion everything
	 * stops and the still icon returns. Any setup exception releases resources and shows a retry
	 * toast.
	 */
	public void playSound(final ImageView play_sound_image,String soundPath){
		stopSound();
		this.play_sound_image = play_sound_image;
		play_time = 1;
		
		try {
			mPlayer = new MediaPlayer();
	    	mPlayer.reset();  
	    	mPlayer.setDataSource(soundPath);
	    	// prepare blocks the calling thread until the source is ready or throws one of the
	    	// exceptions caught below.
	    	mPlayer.prepare();
	    	mPlayer.start();
	    	
	    	mPlayer.setOnCompletionListener(new OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopSound();
					play_sound_image.setBackgroundResource(R.drawable.sound);
				}
	    	});
	    	
	    	// 播放时轮换声音图标
	    	timer = new Timer(true);
	    	// Runs on the timer's own daemon thread, so it changes no views itself and only posts
	    	// messages to the handler.
	    	timer.schedule(new TimerTask(){
				@Override
				public void run() {
					switch(play_time){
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
	                    play_time  = 1;
						break;
					default:
						break;
					}
				}
	    	}, 50 ,500);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onPlayFailed();
		} catch (SecurityException e) {
			e.printStackTrace();
			onPlayFailed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onPlayFailed();
		} catch (IOException e) {
			e.printStackTrace();
			onPlayFailed();
		}  
    }
	
	/**
	 * A detail result of 5001 with result "OK" copies the returned like count, reply count and
	 * own-like flag into the entry at selectcount. A new-post result of DYNAMIC_RESULT_OK reloads
	 * from page 1. Both cases read extras from data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case REQUESTCODE:
			String result = data.getStringExtra("result");
			if (resultCode == 5001 && result.equals("OK")) {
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
			String result1 = data.getStringExtra("result");
			if (resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK && result1.equals("OK")) {
				getData(true);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page to StatService in step with the activity's resume and pause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the player and timer before the activity goes away.
		stopSound();
		super.onDestroy();
	}
	
	/**
	 * Nulls each handle after releasing it, so a second call, such as onDestroy after a clip
	 * completes, does nothing more.
	 */
	private void stopSound(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	/**
	 * Frees whatever was set up before the failure, then tells the user.
	 */
	private void onPlayFailed(){
		stopSound();
		Toast.makeText(ZTDT1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Created while the activity is constructed, so it handles messages on that thread's looper.
	 * This lets the timer thread change the icon only through it. Message codes 1 to 3 select
	 * frames sound1 to sound3.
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
}
