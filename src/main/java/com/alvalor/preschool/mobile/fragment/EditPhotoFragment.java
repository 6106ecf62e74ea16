/*
 * Shows photos one at a time, lets the user pick a scene category, passes each accepted photo to a
 * bound UploadFileService, and finally hands the accepted paths to NewDynamicActivity.
 * onCreateView runs initViews, then ensureUi, then bindListener: views are looked up first, then
 * the service is bound, the layout is arranged for the screen shape and the lists are loaded, then
 * the click and touch handlers are wired. The photos come from the hosting intent ("review" mode),
 * or they arrive later through getBitmapByte and getBitmapByte3 ("taking" mode). Shared state is
 * currentPic, an index into photoPathList, and editPhotoList, the paths accepted so far. The
 * UI-thread handler receives messages from those public methods and from MyThread, which animates
 * the upload badge while the static uploadingNum is positive.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.EditPhotoActivity;
import com.alvalor.preschool.mobile.activity.NewDynamicActivity;
import com.alvalor.preschool.mobile.adapter.PlaceAdapter;
import com.alvalor.preschool.mobile.service.UploadFileService;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.TBTX;
import com.alvalor.utils.BitmapUtil;
import com.alvalor.utils.MultiDirectionSlidingDrawer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class EditPhotoFragment extends Fragment {
	
	private static final String KImagePath = "photoPahtList";
	/**
	 * Result code given to setResult whenever accepted photos are returned to the calling activity
	 * under the "editPhotoList" extra.
	 */
	private static final int RESULT_SEND = 123;

	/**
	 * Created empty in ensureUi and written to the saved state under "choosenStuList" in
	 * onSaveInstanceState.
	 */
	private ArrayList<TBTX> chosenStuList;
	private int currentStu;
	private int currentPlace;
	/**
	 * Index of the highlighted tab in tvList and linearList; handleStop moves it when the
	 * horizontal scroller snaps to a different page.
	 */
	private int currentNum = 0;	//普通模式的页卡位置
	private ImageView bodyImage;
	
	private TextView sendTV;
	private ListView listview2;
	/**
	 * Index into photoPathList of the photo on screen. The cancel and ensure buttons advance it,
	 * and in taking mode it moves one past the last index once the final photo is handled.
	 */
	private int currentPic = 0;

	/**
	 * The "from" extra of the hosting activity's intent. The value "main" makes the finishing
	 * paths start NewDynamicActivity directly instead of returning a result.
	 */
	private String from;

	/**
	 * The screen size is refreshed in onCreateView, ensureUi and onConfigurationChanged. The
	 * larger side is the target size passed to BitmapUtil.loadBitmap, and width greater than
	 * height selects the landscape layout.
	 */
	private int screenHeight;
	private int screenWidth;
	private int orientation;

	private RelativeLayout content;
	private RelativeLayout rightBar;
	private ImageView handle;
	private HorizontalScrollView hScroll;
	private LinearLayout inLayout;
	private LinearLayout scrollLayout;
	private TextView placeTv;
	/**
	 * Parallel to linearList: the entries at index n in both lists are the text and container of
	 * tab n, and handleStop restyles both together.
	 */
	private ArrayList<TextView> tvList;
	private ArrayList<LinearLayout> linearList;
	
	private int mode = 0;	//表示普通模式
	private ImageLoader imageLoader;
	/**
	 * Paths the user accepted, in acceptance order. It is restored from savedInstanceState and
	 * sent onward under the key "editPhotoList".
	 */
	private ArrayList<String> editPhotoList;
	/**
	 * Photos to review. They come from the intent extra "photoPahtList", or they are appended by
	 * handler messages 1 and 4 when no such extra was given.
	 */
	private ArrayList<String> photoPathList;
	/**
	 * True when the intent carried no path list. In that mode, finishing the last photo calls
	 * EditPhotoActivity.editPhotoOver instead of returning a result.
	 */
	private boolean isTaking = false;
	private Bitmap bitmap;
	private boolean isFirst = true;
	private ImageView cancelIV;
	private ImageView ensureIV;
	private LinearLayout stuNameLayout;
	/**
	 * Null until the ServiceConnection reports the connection, and null again after a disconnect.
	 */
	private UploadFileService myService;
	private LinearLayout placeLayout;
	private RelativeLayout uploadlayout;
	private MyApplication myApp;
	MultiDirectionSlidingDrawer drawer;
	private View fragView;
	private LinearLayout choosePlaceLayout;
	private PlaceAdapter placeadapter;
	/**
	 * placeList holds the labels the adapter shows and placeIdList holds the ids sent with an
	 * upload. The two are matched by index, so the adapter's chosen position selects the id.
	 */
	private ArrayList<String> placeList;
	private ArrayList<String> placeIdList;
	private TextView uploadTv;
	/**
	 * Static upload counter read by MyThread and the ensure button. The badge animation keeps
	 * running while it is above zero.
	 */
	public static int uploadingNum = 0;
	/**
	 * Four badge frames cycled by message 6 using num % 4.
	 */
	private int[] uploadPics = {R.drawable.sendbox_upload_0,R.drawable.sendbox_upload_1,
			R.drawable.sendbox_upload_2,R.drawable.sendbox_upload_3};
	
	private HashMap<String, TextView> tvMapList;
	
	/**
	 * Order matters: ensureUi needs the views found by initViews, and bindListener uses the
	 * adapter and lists that ensureUi creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Display dp = getActivity().getWindowManager().getDefaultDisplay();
		screenHeight = dp.getHeight();
		screenWidth = dp.getWidth();
		
		fragView = inflater.inflate(R.layout.fragment_edit_photo, container, false);
		initViews();
		ensureUi(savedInstanceState);
		bindListener();
		return fragView;
	}

	/**
	 * Looks up every view that later code changes, from the inflated fragView, so it must run
	 * after inflation.
	 */
	private void initViews() {
		bodyImage = (ImageView) fragView.findViewById(R.id.body_image);
		sendTV = (TextView) fragView.findViewById(R.id.send_tv);
		ensureIV = (ImageView) fragView.findViewById(R.id.upload_iv);
		cancelIV = (ImageView) fragView.findViewById(R.id.cancel_iv);
		placeLayout = (LinearLayout) fragView.findViewById(R.id.place_layout);
		listview2 = (ListView) fragView.findViewById(R.id.body_list2);
		stuNameLayout = (LinearLayout) fragView.findViewById(R.id.stu_name_layout);
		choosePlaceLayout = (LinearLayout) fragView.findViewById(R.id.choose_place_layout);
		placeTv = (TextView) fragView.findViewById(R.id.place_tv);
	
		rightBar = (RelativeLayout) fragView.findViewById(R.id.right_bar);
		drawer = (MultiDirectionSlidingDrawer) fragView.findViewById(R.id.drawer);
		handle = (ImageView) fragView.findViewById(R.id.handle);
		content = (RelativeLayout) fragView.findViewById(R.id.content);
		hScroll = (HorizontalScrollView) fragView.findViewById(R.id.h_scroll);
		inLayout = (LinearLayout) fragView.findViewById(R.id.in_layout);
		scrollLayout = (LinearLayout) fragView.findViewById(R.id.scroll_layout);
		uploadTv = (TextView) fragView.findViewById(R.id.upload_tv);
		uploadlayout = (RelativeLayout) fragView.findViewById(R.id.upload_layout);
	}

	/**
	 * Binds the upload service, arranges the controls for the current screen shape, restores or
	 * creates the lists, fills the scene adapter, shows the first photo and queues the drawer
	 * expansion.
	 */
	private void ensureUi(Bundle savedInstanceState) {
		this.imageLoader = ImageLoader.getInstance();
		Intent intent = new Intent(getActivity(),UploadFileService.class);
		// On connect, the service instance is taken from its MyBinder and told to start uploading.
		// The same object is kept in sc so onDestroy can unbind it.
		sc = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				myService = null;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				myService = ((UploadFileService.MyBinder)service).getService();
				myService.startUploading();
			}
		};
		// Binding is asynchronous, so myService is still null when this method returns and only
		// becomes usable after onServiceConnected.
		getActivity().bindService(intent, sc, Context.BIND_AUTO_CREATE);
		
		from = getActivity().getIntent().getStringExtra("from");
		tvList = new ArrayList<TextView>();
		
		linearList = new ArrayList<LinearLayout>();
		
		Display dp = getActivity().getWindowManager().getDefaultDisplay();
        screenHeight = dp.getHeight();
      	screenWidth = dp.getWidth();
      	
		// Landscape: rightBar becomes a px273-wide column on the right, with cancel at the top and
		// ensure at the bottom, and the drawer is aligned left with orientation 2. Portrait: the
		// bar is px270 tall along the bottom, with cancel on the left and ensure on the right, and
		// the drawer is top-centred with orientation 3.
		if(screenWidth > screenHeight){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBar.getLayoutParams();
			params.width = (int) getActivity().getResources().getDimension(R.dimen.px273);
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightBar.setLayoutParams(params);
			
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px150), (int)getActivity().getResources().getDimension(R.dimen.px150));
			params2.setMargins(0, (int)getActivity().getResources().getDimension(R.dimen.px60), 0, 0);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			cancelIV.setLayoutParams(params2);
			
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px150), (int)getActivity().getResources().getDimension(R.dimen.px150));
			params3.setMargins(0, 0, 0, (int)getActivity().getResources().getDimension(R.dimen.px60));
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ensureIV.setLayoutParams(params3);
			
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px584), RelativeLayout.LayoutParams.MATCH_PARENT);
			params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			drawer.setOrientation(2);
			drawer.setLayoutParams(params4);
			
			RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px76), (int)getActivity().getResources().getDimension(R.dimen.px161));
			params5.addRule(RelativeLayout.CENTER_VERTICAL);
			handle.setLayoutParams(params5);
			handle.setBackgroundResource(R.drawable.camera_photo15);
		}
		else{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBar.getLayoutParams();
			params.height = (int) getActivity().getResources().getDimension(R.dimen.px270);
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rightBar.setLayoutParams(params);

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px150), (int)getActivity().getResources().getDimension(R.dimen.px150));
			params2.setMargins((int)getActivity().getResources().getDimension(R.dimen.px65), 0, 0, 0);
			params2.addRule(RelativeLayout.CENTER_VERTICAL);
			cancelIV.setLayoutParams(params2);
			
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px150), (int)getActivity().getResources().getDimension(R.dimen.px150));
			params3.setMargins(0, 0, (int)getActivity().getResources().getDimension(R.dimen.px60), 0);
			params3.addRule(RelativeLayout.CENTER_VERTICAL);
			params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ensureIV.setLayoutParams(params3);
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px647), (int)getActivity().getResources().getDimension(R.dimen.px968));
			params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			drawer.setOrientation(3);
			drawer.setLayoutParams(params4);
			
			RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px161), (int)getActivity().getResources().getDimension(R.dimen.px76));
			handle.setLayoutParams(params5);
			handle.setBackgroundResource(R.drawable.camera_photo35);
		}
		// Uses the same key that onSaveInstanceState writes, so accepted paths survive recreation
		// of the fragment.
		if(savedInstanceState != null && savedInstanceState.getSerializable("editPhotoList") != null){
			editPhotoList = (ArrayList<String>) savedInstanceState.getSerializable("editPhotoList");
		}else{
			editPhotoList = new ArrayList<String>();
		}
		photoPathList = new ArrayList<String>();
		chosenStuList = new ArrayList<TBTX>();
		myApp = (MyApplication)getActivity().getApplication();
		
		// Whether this extra is present decides the mode. A list means review mode (isTaking
		// false); its absence means photos will arrive later through the handler.
		if(getActivity().getIntent().getSerializableExtra("photoPahtList") != null){
			photoPathList = (ArrayList<String>) getActivity().getIntent().getSerializableExtra("photoPahtList");
			isTaking = false;

		}else{
			isTaking = true;
		}
		
		// The labels and ids match by position; for example, choosing the third entry sends the id
		// "JCBY_JZ".
		placeList = new ArrayList<String>();
		placeList.add("在家表现");
		placeList.add("快乐出游");
		placeList.add("精彩表演");
		placeList.add("我的作品");
		placeList.add("其他");
		placeIdList = new ArrayList<String>();
		placeIdList.add("ZJBX");
		placeIdList.add("KLCY");
		placeIdList.add("JCBY_JZ");
		placeIdList.add("WDZP");
		placeIdList.add("QT_JZ");
		tvMapList = new HashMap<String, TextView>();
		placeadapter = new PlaceAdapter(getActivity(), placeList);
		placeadapter.setFragment(this);
		listview2.setAdapter(placeadapter);
		
		Log.i("currentPic", currentPic+"");
		// Only loads a picture when paths already exist. On a fresh instance currentPic is 0, so
		// the first path is shown.
		if(photoPathList != null && photoPathList.size() > 0){
			bitmap = BitmapUtil.loadBitmap(photoPathList.get(currentPic),Math.max(screenWidth, screenHeight));
			bodyImage.setImageBitmap(bitmap);
		}

        //展开抽屉
        Message msg = new Message();
        msg.what = 9;
        handler.sendMessage(msg);

	}

	/**
	 * Wires the snapping scroller and the three buttons. All of them read and advance the shared
	 * currentPic.
	 */
	private void bindListener() {
		
		      // After the finger lifts, the scroll position is polled every 5 ms. Once scrollX
		      // stops changing, handleStop snaps to a page. The listener returns false so the
		      // scroll view still handles the touch itself.
		      hScroll.setOnTouchListener(new View.OnTouchListener() {
					
					private int lastX = 0;
					// A "what" value used to recognise this listener's own poll messages in its
					// private handler.
					private int touchEventId = -9983761;
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							View scroller = (View) msg.obj;
							if (msg.what == touchEventId) {
								// When two polls 5 ms apart see the same scrollX, the fling has
								// ended; otherwise the handler reschedules itself and records the
								// new position.
								if (lastX == scroller.getScrollX()) {
									handleStop(scroller);
								} else {
									handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
									lastX = scroller.getScrollX();
								}
							}
						}

					};

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction()==MotionEvent.ACTION_UP){
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
						}
						return false;
					}
					
					// Rounds the scroll offset to the nearest multiple of the px247 page width and
					// computes next as page index + 1. Example with width 247: endX 600 gives temp
					// 106; 212 < 247, so it snaps to 494 with next 3. endX 700 gives temp 206; 412
					// ≥ 247, so it snaps to 741 with next 4.
					private void handleStop(Object view){
						int width = (int) getActivity().getResources().getDimension(R.dimen.px247);
						int i = (int) getActivity().getResources().getDimension(R.dimen.px18);
						HorizontalScrollView scroller = (HorizontalScrollView)view;
						int endX = scroller.getScrollX();
						int temp = endX%width;
						int next = endX/width + 1;
						if(temp * 2 < width){
							endX = endX - temp;
						}
						else{
							endX = endX + (width - temp);
							next = next + 1;
						}
						scroller.scrollTo(endX, 0);
						scroller.smoothScrollTo(endX, 0);
						Log.i("endX", scroller.getWidth()+"");
						// Restyles only when the tab index changes and both indices fit in both
						// lists. The old tab shrinks to px212×px81 with padding px17/px18, and the
						// new one grows to px229×px95 with padding px9.
						if (currentNum != next && currentNum < tvList.size() && next < tvList.size()
								&& currentNum < linearList.size() && next < linearList.size()) {//页卡位置改变时才更新布局
							LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.px212),(int)getActivity().getResources().getDimension(R.dimen.px81));
							tvList.get(currentNum).setLayoutParams(param2);
							linearList.get(currentNum).setPadding((int)getActivity().getResources().getDimension(R.dimen.px17), 0, (int)getActivity().getResources().getDimension(R.dimen.px18), 0);
							currentNum = next;
							LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.px229),
									(int) getActivity().getResources().getDimension(R.dimen.px95));
							tvList.get(currentNum).setLayoutParams(param3);
							linearList.get(currentNum).setPadding((int)getActivity().getResources().getDimension(R.dimen.px9), 0, (int)getActivity().getResources().getDimension(R.dimen.px9), 0);
						}
					}
				});
      // Skips the current photo without uploading it.
      cancelIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taking mode: on the last photo, currentPic moves past the end and
				// EditPhotoActivity is told that editing is over; otherwise the next photo is
				// loaded.
				if(isTaking){
					if(currentPic == photoPathList.size()-1){
						currentPic++;
						((EditPhotoActivity)getActivity()).editPhotoOver();	
					}
					else{
						currentPic++;
						bitmap = BitmapUtil.loadBitmap(photoPathList.get(currentPic),Math.max(screenWidth, screenHeight));
						bodyImage.setImageBitmap(bitmap);
					}
					
				}
				else{
					// Review mode: advance while photos remain. On the last photo, stop the
					// service's uploading and return the accepted list with RESULT_SEND.
					if(currentPic < photoPathList.size()-1){
						currentPic++;
						bitmap = BitmapUtil.loadBitmap(photoPathList.get(currentPic),Math.max(screenWidth, screenHeight));
						bodyImage.setImageBitmap(bitmap);
					}
					else if(currentPic == photoPathList.size()-1){
						myService.stopUpload();
						Intent i = new Intent();
						i.setClass(getActivity(), NewDynamicActivity.class);
						i.putExtra("editPhotoList", editPhotoList);
						getActivity().setResult(RESULT_SEND,i);
						getActivity().finish();
					}
				}
			}
		});
      
      // Publishes now: it uploads only the photo on screen, adds it to editPhotoList and leaves
      // NewDynamicActivity to receive the list.
      sendTV.setOnClickListener(new View.OnClickListener() {
  		
  		@Override
  		public void onClick(View v) {
  			
  			int choosePlacePos = placeadapter.getChosen();
  			// getChosen returns -1 while no scene is selected; nothing is uploaded until one is
  			// picked.
  			if(choosePlacePos == -1){
					Toast.makeText(getActivity(), "请选择场景", Toast.LENGTH_SHORT).show();
					return;
  			}
  			
  			if(isTaking ){
  				// If photos remain after the current one, a confirmation dialog is shown first.
  				// Confirming uploads only the current photo, and the remaining ones are neither
  				// uploaded nor added.
  				if(currentPic < photoPathList.size()-1){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("您还有照片没有上传哦，确认发布吗")
						   .setNegativeButton("取消", null)
						   .setPositiveButton("直接发布", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
				  			// The current path is passed as both of the first two arguments. The
				  			// scene id is looked up again from the adapter at the moment the
				  			// dialog is confirmed.
				  			myService.uploadSinglePhoto(photoPathList.get(currentPic), photoPathList.get(currentPic), 
  			  		  				myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), myApp.getClassName(), placeIdList.get(placeadapter.getChosen()), "0", "",myApp.getAreaId());
							editPhotoList.add(photoPathList.get(currentPic));
							myService.stopUpload();
							
							// From "main", NewDynamicActivity is started with the list in its
							// extras; otherwise the list goes back to the caller as a RESULT_SEND
							// result. The activity finishes in both cases.
							if(from != null && from.equals("main")){
								Intent i = new Intent();
								i.setClass(getActivity(),NewDynamicActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("editPhotoList", editPhotoList);
								i.putExtras(b);
								startActivity(i);
								getActivity().finish();
							}else{
								Intent i = new Intent();
								i.setClass(getActivity(),NewDynamicActivity.class);
								i.putExtra("editPhotoList", editPhotoList);
								getActivity().setResult(RESULT_SEND,i);
								getActivity().finish();
							}
				  			
							}
						}).create().show();
				}
  				else{
  					myService.uploadSinglePhoto(photoPathList.get(currentPic), photoPathList.get(currentPic), 
		  		  				myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), myApp.getClassName(), placeIdList.get(placeadapter.getChosen()), "0", "",myApp.getAreaId());
					editPhotoList.add(photoPathList.get(currentPic));
					myService.stopUpload();
					
					if(from != null && from.equals("main")){
						Intent i = new Intent();
						i.setClass(getActivity(),NewDynamicActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("editPhotoList", editPhotoList);
						i.putExtras(b);
						startActivity(i);
						getActivity().finish();
					}else{
						Log.e("Edit","----------------------3-----------------------");
						Intent i = new Intent();
						i.setClass(getActivity(),NewDynamicActivity.class);
						i.putExtra("editPhotoList", editPhotoList);
						getActivity().setResult(RESULT_SEND,i);
						getActivity().finish();
					}
  				} 				
  			}
  			else{
  				// Review mode always returns a result to the caller, whatever the value of from.
  				if(currentPic < photoPathList.size()-1){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("您还有照片没有上传哦，确认发布吗")
						   .setNegativeButton("取消", null)
						   .setPositiveButton("直接发布", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
				  			myService.uploadSinglePhoto(photoPathList.get(currentPic), photoPathList.get(currentPic), 
  			  		  				myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), myApp.getClassName(), placeIdList.get(placeadapter.getChosen()), "0", "",myApp.getAreaId());
							editPhotoList.add(photoPathList.get(currentPic));
							myService.stopUpload();
							
							Intent i = new Intent();
							i.setClass(getActivity(),NewDynamicActivity.class);
							i.putExtra("editPhotoList", editPhotoList);
							getActivity().setResult(RESULT_SEND,i);
							getActivity().finish();
				  			
							}
						}).create().show();
				}
  				else{
					myService.uploadSinglePhoto(photoPathList.get(currentPic), photoPathList.get(currentPic), 
		  		  				myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), myApp.getClassName(), placeIdList.get(placeadapter.getChosen()), "0", "",myApp.getAreaId());
					editPhotoList.add(photoPathList.get(currentPic));
					myService.stopUpload();
					
					Intent i = new Intent();
					i.setClass(getActivity(),NewDynamicActivity.class);
					i.putExtra("editPhotoList", editPhotoList);
					getActivity().setResult(RESULT_SEND,i);
					getActivity().finish();
  				}
  				
  			}
  			
  			
  		}
  	});
      
      // Accepts the current photo: uploads it with the chosen scene, records it in editPhotoList
      // and moves to the next photo or finishes.
      ensureIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int choosePlacePos = placeadapter.getChosen();
	  			if(choosePlacePos == -1){
						Toast.makeText(getActivity(), "请选择场景", Toast.LENGTH_SHORT).show();
						return;
	  			}
				if(isTaking){
					// Taking mode, last photo: after uploading, EditPhotoActivity is told editing
					// is over, the path is recorded, and currentPic moves one past the end.
					if(currentPic  == photoPathList.size()-1){
						myService.uploadSinglePhoto(photoPathList.get(currentPic), photoPathList.get(currentPic), 
			  		  				myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), myApp.getClassName(), placeIdList.get(placeadapter.getChosen()), "0", "",myApp.getAreaId());
						if(currentPic  == photoPathList.size()-1){
							((EditPhotoActivity)getActivity()).editPhotoOver();
							
						}
						editPhotoList.add(photoPathList.get(currentPic));
						++currentPic;
					}
					else{
						myService.uploadSinglePhoto(photoPathList.get(currentPic), photoPathList.get(currentPic), 
		  		  				myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), myApp.getClassName(), placeIdList.get(placeadapter.getChosen()), "0", "",myApp.getAreaId());
						// In this branch currentPic is not the last index, so the photo is
						// recorded, the index advances and the next bitmap is shown.
						if(currentPic < photoPathList.size()-1){
							editPhotoList.add(photoPathList.get(currentPic));
							++currentPic;
							bitmap = BitmapUtil.loadBitmap(photoPathList.get(currentPic),Math.max(screenWidth, screenHeight));
							bodyImage.setImageBitmap(bitmap);
								
						}
						else if(currentPic == photoPathList.size()-1){
							myService.stopUpload();
							editPhotoList.add(photoPathList.get(currentPic));
							Intent i = new Intent();
							i.setClass(getActivity(),NewDynamicActivity.class);
							i.putExtra("editPhotoList", editPhotoList);
							getActivity().setResult(RESULT_SEND,i);
							getActivity().finish();
						}
					}
				}
				else{
					// Review mode uploads before deciding. On the last photo it stops the
					// service's uploading and returns every accepted path with RESULT_SEND.
					myService.uploadSinglePhoto(photoPathList.get(currentPic), photoPathList.get(currentPic), 
		  		  				myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), myApp.getClassName(), placeIdList.get(placeadapter.getChosen()), "0", "",myApp.getAreaId());

					if(currentPic < photoPathList.size()-1){
						editPhotoList.add(photoPathList.get(currentPic));
						++currentPic;
						bitmap = BitmapUtil.loadBitmap(photoPathList.get(currentPic),Math.max(screenWidth, screenHeight));
						bodyImage.setImageBitmap(bitmap);
							
					}
					else if(currentPic == photoPathList.size()-1){
						myService.stopUpload();
						editPhotoList.add(photoPathList.get(currentPic));
						Intent i = new Intent();
						i.setClass(getActivity(),NewDynamicActivity.class);
						i.putExtra("editPhotoList", editPhotoList);
						getActivity().setResult(RESULT_SEND,i);
						getActivity().finish();
					}
				}
				
				// When uploadingNum is exactly 1, message 5 shows the upload badge and starts
				// MyThread. In taking mode the host activity's animation is also triggered.
				if(uploadingNum == 1){
					Message msg = new Message();
					msg.what = 5;
					handler.sendMessage(msg);
					if(isTaking){
						((EditPhotoActivity)getActivity()).showAnimation();
					}
				}
				
			}
		});
      
	}

	
	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the fragment.
	 * Messages from MyThread and from the public methods are therefore handled on that thread,
	 * where views may be touched.
	 */
	Handler handler = new Handler(){

		public void handleMessage(Message msg ) {
			switch(msg.what){
			// Appends one path, then redraws the photo at currentPic. For example, with an empty
			// list and currentPic 0, the first arriving path is shown, and later arrivals leave
			// the display unchanged.
			case 1:
				String filePath = msg.getData().getString("filePath");
				photoPathList.add(filePath);
				bitmap = BitmapUtil.loadBitmap(photoPathList.get(currentPic),Math.max(screenWidth, screenHeight)); 
				bodyImage.setImageBitmap(bitmap);
				break;
			case 2:
				drawer.setExpand(true);
				break;
			// Same as case 1, but appends a whole list in one step.
			case 4:
				ArrayList<String> list = (ArrayList<String>)msg.getData().getSerializable("list");
				photoPathList.addAll(list);
				bitmap = BitmapUtil.loadBitmap(photoPathList.get(currentPic),Math.max(screenWidth, screenHeight));
				bodyImage.setImageBitmap(bitmap);
				
				break;
			// Each case 5 message creates and starts a new MyThread.
			case 5:
				uploadlayout.setVisibility(View.VISIBLE);
				MyThread th = new MyThread();
				th.start();
				break;
			case 6:
				// num grows by one every 100 ms, so frames cycle 1, 2, 3, 0. For example, num 6
				// shows frame 2. The text shows the current uploadingNum.
				int num = msg.getData().getInt("num");
				uploadlayout.setBackgroundResource(uploadPics[num % 4]);
				uploadTv.setText(uploadingNum + "");
				break;
			// Sent when MyThread's loop ends: the badge returns to frame 0 and is hidden.
			case 7:
				uploadlayout.setBackgroundResource(uploadPics[0]);
				uploadlayout.setVisibility(View.GONE);
				break;
			case 9:
				
				drawer.setExpand(true);
				break;
				
			}
		}
	};
	
	
	/**
	 * Polls uploadingNum every 100 ms. While it is positive, it posts message 6 with a rising
	 * counter; once it reaches zero, it posts message 7. An interrupt is only printed and the loop
	 * keeps going.
	 */
	public class MyThread extends Thread {

		@Override
		public void run() {
			int num = 0;
				while(uploadingNum > 0){
					try {
						Thread.sleep(100);
						++num;
						Message msg = new Message();
						msg.what = 6;
						Bundle b = new Bundle();
						b.putInt("num", num);
						msg.setData(b);
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
			Message msg2 = new Message();
			msg2.what = 7;
			handler.sendMessage(msg2);
		}
	}

	/**
	 * Returns false whenever the active network is Wi-Fi. Otherwise it returns true only if
	 * mobtype, upper-cased, equals "YD" or "LT". mobtype must be non-null whenever the device is
	 * not on Wi-Fi, because toUpperCase is then called on it.
	 */
	protected static boolean ISCMCC(Context mContext, String mobtype) { 
		     ConnectivityManager connectivityManager = (ConnectivityManager) mContext 
		                 .getSystemService(Context.CONNECTIVITY_SERVICE); 
		     NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
		     // getActiveNetworkInfo can return null when no network is active; that case falls
		     // through to the mobtype check.
		     if (activeNetInfo != null 
		             && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) { 
		         return false; 
		     } else { 
		         if ("YD".equals(mobtype.toUpperCase()) || "LT".equals(mobtype.toUpperCase())) { 
		             return true; 
		         } else { 
		             return false; 
		         } 
		     } 
	} 
	

	
	public void addPlace(String name,boolean isShow) {
		
	}


	
	/**
	 * Lets other code hand over a newly available photo path; the handler's case 1 appends and
	 * displays it on the handler's thread.
	 */
	public void getBitmapByte(String filePath) {
		Message msg = new Message();
		msg.what = 1;
		Bundle b = new Bundle();
		b.putString("filePath", filePath);
		msg.setData(b);
		handler.sendMessage(msg);
		
	}


	public void getBitmapByte2(String filePath,int position,ArrayList<Boolean> checkList,int stuPos,int placePos) {
		Message msg = new Message();
		msg.what = 3;
		Bundle b = new Bundle();
		b.putString("filePath", filePath);
		b.putInt("position", position);
		b.putInt("stuPos", stuPos);
		b.putInt("placePos", placePos);
		b.putSerializable("checkList", checkList);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	/**
	 * Batch form of getBitmapByte: the list travels in a Bundle and case 4 appends all of it.
	 */
	public void getBitmapByte3(ArrayList<String> list) {
		Message msg = new Message();
		msg.what = 4;
		Bundle b = new Bundle();
		b.putSerializable("list", list);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	/**
	 * Returns whether a connected service was present; stopOwn is called only in that case.
	 */
	public boolean stopMyService(){
		if(myService != null){
			myService.stopOwn();
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * From "main": finishes quietly if nothing was accepted, otherwise starts NewDynamicActivity
	 * with the list. From anywhere else: always returns the list, even if empty, as a RESULT_SEND
	 * result.
	 */
	public void whatToDo(){
		if(from != null && from.equals("main")){
			if(editPhotoList.size() == 0){
				getActivity().finish();
			}
			else{
				Intent i = new Intent();
				i.setClass(getActivity(),NewDynamicActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("editPhotoList", editPhotoList);
				i.putExtras(b);
				startActivity(i);
				getActivity().finish();
			}
		}else{
			Intent i = new Intent();
			i.setClass(getActivity(),NewDynamicActivity.class);
			i.putExtra("editPhotoList", editPhotoList);
			getActivity().setResult(RESULT_SEND,i);
			getActivity().finish();
		}
	}

	/**
	 * Runs only when the host handles the configuration change itself instead of being recreated.
	 * It repeats ensureUi's arrangement and also repositions scrollLayout and choosePlaceLayout,
	 * which ensureUi leaves as the layout file sets them.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		Display dp = getActivity().getWindowManager().getDefaultDisplay();
		screenHeight = dp.getHeight();
      	screenWidth = dp.getWidth();
      	if(screenWidth > screenHeight){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBar.getLayoutParams();
			params.width = (int) getActivity().getResources().getDimension(R.dimen.px273);
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightBar.setLayoutParams(params);
			
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px150), (int)getActivity().getResources().getDimension(R.dimen.px150));
			params2.setMargins(0, (int)getActivity().getResources().getDimension(R.dimen.px60), 0, 0);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			cancelIV.setLayoutParams(params2);
			
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px150), (int)getActivity().getResources().getDimension(R.dimen.px150));
			params3.setMargins(0, 0, 0, (int)getActivity().getResources().getDimension(R.dimen.px60));
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ensureIV.setLayoutParams(params3);
			
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px584), RelativeLayout.LayoutParams.MATCH_PARENT);
			params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			drawer.setOrientation(2);
			drawer.setLayoutParams(params4);
			
			RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px76), (int)getActivity().getResources().getDimension(R.dimen.px161));
			params5.addRule(RelativeLayout.CENTER_VERTICAL);
			handle.setLayoutParams(params5);
			handle.setBackgroundResource(R.drawable.camera_photo15);
			
			// Landscape: the scroll strip sits right-aligned at the top, clear of the right bar by
			// px330, and the scene chooser sits bottom-right, inset by px360.
			RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px776), (int)getActivity().getResources().getDimension(R.dimen.px100));
			params8.setMargins(0, (int)getActivity().getResources().getDimension(R.dimen.px33), (int)getActivity().getResources().getDimension(R.dimen.px330), 0);
			params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			scrollLayout.setLayoutParams(params8);
			
			RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px260), (int)getActivity().getResources().getDimension(R.dimen.px90));
			params9.setMargins(0, 0, (int)getActivity().getResources().getDimension(R.dimen.px360), (int)getActivity().getResources().getDimension(R.dimen.px33));
			params9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			choosePlaceLayout.setLayoutParams(params9);
		}
		else{
			// Portrait: the scene chooser sits px355 above the bottom and the scroll strip px350
			// above it, both clear of the bottom bar.
			RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px260), (int)getActivity().getResources().getDimension(R.dimen.px90));
			params9.setMargins(0, 0, (int)getActivity().getResources().getDimension(R.dimen.px40), (int)getActivity().getResources().getDimension(R.dimen.px355));
			params9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			choosePlaceLayout.setLayoutParams(params9);
			
			RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px776), (int)getActivity().getResources().getDimension(R.dimen.px100));
			params8.setMargins(0, 0, 0, (int)getActivity().getResources().getDimension(R.dimen.px350));
			params8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			scrollLayout.setLayoutParams(params8);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBar.getLayoutParams();
			params.height = (int) getActivity().getResources().getDimension(R.dimen.px270);
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rightBar.setLayoutParams(params);
			
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px150), (int)getActivity().getResources().getDimension(R.dimen.px150));
			params2.setMargins((int)getActivity().getResources().getDimension(R.dimen.px65), 0, 0, 0);
			params2.addRule(RelativeLayout.CENTER_VERTICAL);
			cancelIV.setLayoutParams(params2);
			
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px150), (int)getActivity().getResources().getDimension(R.dimen.px150));
			params3.setMargins(0, 0, (int)getActivity().getResources().getDimension(R.dimen.px60), 0);
			params3.addRule(RelativeLayout.CENTER_VERTICAL);
			params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ensureIV.setLayoutParams(params3);
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px647), (int)getActivity().getResources().getDimension(R.dimen.px968));
			params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			drawer.setOrientation(3);
			drawer.setLayoutParams(params4);
			
			RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.px161), (int)getActivity().getResources().getDimension(R.dimen.px76));
			handle.setLayoutParams(params5);
			handle.setBackgroundResource(R.drawable.camera_photo35);
		}
		
		super.onConfigurationChanged(newConfig);
	}

	
	/**
	 * Both lists are written, but ensureUi reads back only "editPhotoList".
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.i("onSaveInstanceState", "onSaveInstanceState");
		outState.putSerializable("choosenStuList", chosenStuList);
		outState.putSerializable("editPhotoList",editPhotoList);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Unbinds the connection bound in ensureUi. sc must be the same object that was passed to
	 * bindService.
	 */
	@Override
	public void onDestroy() {
		
		getActivity().unbindService(sc);		
		super.onDestroy();
	}
	
	ServiceConnection sc;
	@Override
	public void onResume() {
		super.onResume();
	}

}
