/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, with their avatar, name and
 * class. The user can like, delete, comment on, view and share each post, and can change their
 * avatar. Posts arrive in pages from Api.getPersonDynamic, and JsonPC appends them as BBZPList
 * objects to pcLists, which PCAdapter reads directly, so each change to that list must be followed
 * by notifyDataSetChanged. An avatar change runs as a chain of activity results: doTakePhoto or
 * doCropPhoto set picFile and photoUri, onActivityResult routes through a crop step to
 * callbackFromActivity, and uploadPhoto sends the file and then refreshes the list. Sharing goes
 * from showAlert to showShareAlert and then to shareTobbzp.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.alvalor.preschool.mobile.vo.BBZPList;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.Url;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session values, the ISCMCC flag passed to each Api call, and showProgressDialog and
 * dismissProgressDialog are inherited from BaseActivity, not defined here.
 */
public class PersonalCenterActivity extends BaseActivity {
	
	private PullToRefreshListView pcPRListView;
	/**
	 * The inner ListView returned by pcPRListView.getRefreshableView(); item clicks are attached
	 * to it, not to the pull-to-refresh wrapper.
	 */
	private ListView pcListView;
	//从服务器获取回来的数据
	private List<BBZPList> pcLists=new ArrayList<BBZPList>();
	/**
	 * Built in onCreate over the same list object held in pcLists, so adding to, clearing or
	 * removing from the field is what the list shows after notifyDataSetChanged.
	 */
	private PCAdapter pcSimpleAdapter;
	
	private ImageButton jxhd_backButton;
	private ImageButton cameraButton;
	private ImageView pc_avatarView;
	
	//页码相关
	private int PageSize=20;
	/**
	 * One-based number of the next page to request; a refresh resets it to 1 and each response
	 * carrying reCode advances it, so after a refresh loads page 1 the next load-more asks for
	 * page 2 with PageSize 20.
	 */
	private int CurrentPage=1;
	/**
	 * True while a getPersonDynamic request is in flight and reset in both callbacks; only the
	 * last-item listener checks it, so reaching the end of the list while a page loads does not
	 * send a second page request.
	 */
	private boolean isLoading;
	
	private TextView nameTxt;
	private TextView classTxt;
	
	private static final int REQUESTCODE = 1001;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int CROP_IMAGE=1006;
	private static final int TAKE_PHOTO=1007;
	/**
	 * Result code set on this activity, with extra result=OK, after the server accepts a new
	 * avatar.
	 */
	public static int MY_RESULT_OK=101;
	
	private int num=50;//字数限制
	/**
	 * Screen width in pixels, read in onCreate; showShareAlert sizes the video thumbnail and its
	 * overlay to a third of it.
	 */
	private int width;
	/**
	 * Target of the camera or crop output, set together with picFile by doTakePhoto or doCropPhoto
	 * and read by the later crop and upload steps; each new pick replaces both.
	 */
	private Uri photoUri;
	private File picFile;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		// Read before any dialog can open, so showShareAlert can rely on it.
		width = getResources().getDisplayMetrics().widthPixels;
		
		pcPRListView=(PullToRefreshListView) findViewById(R.id.pcPRListView);
		//如果之前一个数据都没有
		if(pcLists.size()<1){
			showProgressDialog();
			getPersonDynamic(true);
		}
		
		//退出
		jxhd_backButton=(ImageButton) findViewById(R.id.jxhd_backButton);
		jxhd_backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back starts MainActivity explicitly and finishes this screen, rather than
				// just popping the back stack.
				Intent loginBack = new Intent(PersonalCenterActivity.this, MainActivity.class);
		    	startActivity(loginBack);
		    	finish();
			}
		});
		
		//个人头像
		pc_avatarView=(ImageView) findViewById(R.id.pc_avatarView);
		nameTxt=(TextView) findViewById(R.id.nameTxt);
		classTxt=(TextView) findViewById(R.id.classTxt);
		
		// The avatar comes from a separate request; name and class are filled at once from myApp.
		getUserShowing();
		nameTxt.setText("姓名: " +myApp.getStuName());
		classTxt.setText("班级: "+myApp.getClassName());

		pcPRListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from page 1; getPersonDynamic clears the old rows only when
				// the response arrives, so they stay visible meanwhile.
				getPersonDynamic(true);
			}
		});
		
		pcPRListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if(!isLoading){
					getPersonDynamic(false);
				}
			}
		});
		pcListView=pcPRListView.getRefreshableView();
		// Replaces the list field with a new empty list before the adapter is built; the adapter
		// holds this new object, and the page-1 response requested above clears and fills whatever
		// pcLists refers to when it arrives.
		pcLists= new ArrayList<BBZPList>();
		pcSimpleAdapter=new PCAdapter(PersonalCenterActivity.this,pcLists);
		pcPRListView.setAdapter(pcSimpleAdapter);
		//点击查看回复
		pcListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition resolves the tapped position through the ListView's own
				// adapter, so header rows added by the pull-to-refresh view are accounted for,
				// unlike indexing pcLists with position.
				BBZPList map=(BBZPList) pcListView.getItemAtPosition(position);
				Intent intent = new Intent();
	            Bundle bundle = new Bundle();
	            bundle.putString("msgid", map.getMsgid());
	            bundle.putString("themeid", map.getThemeid());
	            bundle.putString("content", map.getContent());
	            // The image lists are passed as Serializable extras, so PersonCommentActivity gets
	            // them without refetching.
	            bundle.putSerializable("imagelist", map.getImagelist());
			    bundle.putSerializable("lshowimg", map.getLshowimg());
	            intent.putExtras(bundle);
	            intent.setClass(PersonalCenterActivity.this, PersonCommentActivity.class);
	            startActivity(intent);
			}
		});
		
		
		//更换头像
		cameraButton=(ImageButton) findViewById(R.id.cameraButton);
		cameraButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PersonalCenterActivity.this)
			    .setTitle("请选择")
			    .setItems(new String[]{"拍照","从相片中选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
			        	// Index 0 is the first item (take a photo), index 1 the second (pick an
			        	// existing picture, which is cropped by the picker).
			        	switch (which) {
			        	case 0:
			                doTakePhoto();
			        		break;
			        	case 1:
			        		doCropPhoto();
			        		break;
			        	}
			        }
			    })
			    .setNegativeButton("取消", null)
			    .show();
			}
		});
		
		
		
	}
	
	//请求网络
	public void getPersonDynamic(final boolean isRefresh){
        //刷新的时候
		if(isRefresh){
			// A refresh always restarts at page 1; a load-more keeps the current CurrentPage.
			CurrentPage=1;
		}
		isLoading=true;
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				// Cleared before parsing, so a parse error still lets the next load-more start.
				isLoading=false;
				Log.e("pc", response);
                dismissProgressDialog();
                if(isRefresh){
                	// Old rows are dropped only for a refresh and only after a reply arrives; a
                	// load-more appends to them.
                	pcLists.clear();
                	pcPRListView.onRefreshComplete();
                }
                
                try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						// reCode is compared as a string and reCount parsed as an integer; rows
						// are parsed only when reCode is "0" and at least one record is reported.
						if (jsonObject.getString("reCode").equals("0") && Integer.parseInt(jsonObject.getString("reCount")) > 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							JsonPC(jsonArray);
						}
						// 判断是否有数据
						if (pcLists.size() == 0) {
							Toast.makeText(PersonalCenterActivity.this, "暂无个人动态", Toast.LENGTH_SHORT).show();
						}

						pcSimpleAdapter.notifyDataSetChanged();
						// Runs for any reply that has reCode, whatever its value or count; a reply
						// without reCode, or one that fails to parse, leaves the page number
						// unchanged.
						CurrentPage++;
					}
				} catch (JSONException e) {
					// If JsonPC throws part way through, the rows it already appended stay in
					// pcLists, but notifyDataSetChanged is skipped for this reply.
					dismissProgressDialog();
					Toast.makeText(PersonalCenterActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
                dismissProgressDialog();
			}
			
			@Override
			public void onFailure(String message) {
				isLoading=false;
				// Only a refresh started the pull-to-refresh spinner, so only a refresh has to
				// stop it.
				if(isRefresh){
					pcPRListView.onRefreshComplete();
				}
				dismissProgressDialog();
				Toast.makeText(PersonalCenterActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}).getPersonDynamic(myApp.getUsername(),myApp.getSchId(), myApp.getClassId(), myApp.getAreaId(), CurrentPage, PageSize,ISCMCC(this,myApp.getMobtype()));
	}
	
	//请求网络获取头像
	public void getUserShowing(){
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.e("t", response);
				try {
					Log.i("test", "showing=" + response);
					JSONObject json = new JSONObject(response);
					// Here reCode is read as an int, while getPersonDynamic reads it as a string.
					int reCode = json.getInt("reCode");
					if (reCode == 0)
					{
						// Takes userimg from the first reObj entry and shows it only when it is
						// non-empty; a missing reObj or userimg throws and is swallowed, leaving
						// the current image.
						if (json.getJSONArray("reObj").getJSONObject(0).getString("userimg") != null) {
							if (json.getJSONArray("reObj").getJSONObject(0).getString("userimg").length() > 0) {
								String imagePath = json.getJSONArray("reObj").getJSONObject(0).getString("userimg");
								BitmapUtils bu =new BitmapUtils(PersonalCenterActivity.this);
								bu.display(pc_avatarView, imagePath);
								// The BitmapUtils caches are cleared straight after the load is
								// requested.
								bu.clearCache();
								bu.clearDiskCache();
								bu.clearMemoryCache();
							}
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {

			}
		}).getUserShowing(myApp.getUsername(),ISCMCC(this,myApp.getMobtype()));
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera path is TAKE_PHOTO, then crop, then CROP_IMAGE. The gallery path goes
		// straight to CROP_IMAGE. A cancelled step does nothing, and the empty file created for it
		// stays on disk.
		switch (requestCode) {
			case CROP_IMAGE:
				if (resultCode == Activity.RESULT_OK) {
					callbackFromActivity();
				}
				break;
				
			case TAKE_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					cropImageUriByTakePhoto();
				}
				break;
		}
	}
	
	protected void doTakePhoto(){
		try {
			// getUploadMediaPath also creates the folder, so the file can be created in it.
			File uploadFileDir = new File(getUploadMediaPath());
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name includes the current time in milliseconds, e.g. upload_<millis>.jpeg, so
			// each attempt gets its own file.
			picFile = new File(uploadFileDir,"upload_" + System.currentTimeMillis() + ".jpeg");
			if (picFile.exists()) {
				picFile.delete();
			}
			if (!picFile.exists()) {
				// An empty file is created first so its Uri can be handed to the camera as
				// EXTRA_OUTPUT, and the camera writes the photo into it.
				picFile.createNewFile();
			}
			// photoUri must be set before the camera starts; cropImageUriByTakePhoto later reads
			// it as both input and output.
			photoUri = Uri.fromFile(picFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
			startActivityForResult(cameraIntent, TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the user sees a toast; doCropPhoto only prints the stack trace.
			Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void doCropPhoto(){
		
		try {
			File pictureFileDir = new File(getUploadMediaPath());
			picFile = new File(pictureFileDir,"upload_" + System.currentTimeMillis() + ".jpeg");
			if (picFile.exists()) {
				picFile.delete();
			}
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			// getCropImageIntent reads photoUri, so it must be assigned before that call.
			photoUri = Uri.fromFile(picFile);
			Intent intent =getCropImageIntent();
			startActivityForResult(intent, CROP_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public String getUploadMediaPath() {
		// A fixed folder under the external storage root; mkdirs creates missing parent folders
		// too.
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	
	public Intent getCropImageIntent() {
		// Opens a picker for any image type. The extras ask the picker to crop to a 1:1 square of
		// 75 by 75 pixels and write a JPEG to photoUri instead of returning bitmap data, so the
		// result is read from picFile.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}
	
	public void cropImageUriByTakePhoto() {
		// Crops the camera photo in place: photoUri is both the input data and EXTRA_OUTPUT, with
		// the same square, 75-pixel, JPEG settings as the picker path. The result comes back as
		// CROP_IMAGE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);// 输出X方向的像素
		intent.putExtra("outputY", 75);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CROP_IMAGE);
	}
	
	public void callbackFromActivity() {
		try {
			// picFile is null only if neither photo step has run in this instance; then nothing is
			// shown or uploaded.
			if (picFile != null) {
				String filePath = picFile.getAbsolutePath();
				BitmapUtils bu =new BitmapUtils(PersonalCenterActivity.this);
				// Shows the local file at once, before the upload finishes, so the avatar changes
				// even if the server later rejects it.
				bu.display(pc_avatarView, filePath);
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				uploadPhoto(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void uploadPhoto(String picturePath) {
		showProgressDialog();
		// This Api call takes an xUtils RequestCallBack with a ResponseInfo, unlike the CallBack
		// used by the other requests, and reads the body from arg0.result.
		new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				Log.i("test", "RequestCallBack = " + arg0.result);
				try {
					JSONObject json = new JSONObject(arg0.result);
					if (json.has("reCode") && json.getInt("reCode") == 0)
					{
						Toast.makeText(PersonalCenterActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
			            Intent i = new Intent();
			            i.putExtra("result", "OK");
			            // Sets the result for whichever screen started this one; the activity
			            // stays open.
			            setResult(MY_RESULT_OK, i);
			            
			            // Reloads the post list from page 1 after a successful upload.
			            getPersonDynamic(true);
					}
					else
						Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
		        } catch (JSONException e) {
		        	Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
		        }
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).editMyImage(myApp.getUsername(), picturePath, ISCMCC(PersonalCenterActivity.this, myApp.getMobtype()));
	}
	
	/**
	 * 弹出分享方式选择框
	 */
	public void showAlert(final String title,final String content,final ArrayList<Url> imagelist,final ArrayList<Url> lshowimg,
			final String sound,final String video,final String videoimg,String msgid) {
		// The dialog is shown before its window content is replaced with dialog_fenxiang, so the
		// findViewById calls below search that layout, which sits at the bottom of the screen.
		final AlertDialog dlg = new android.app.AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		ImageButton bbzpx_button=(ImageButton) window.findViewById(R.id.bbzpx_button);
		bbzpx_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes an empty string instead of the sound argument; msgid goes through
				// unchanged to the share call.
				showShareAlert(title,content,imagelist,lshowimg,"",video,videoimg,msgid);
				dlg.cancel();
			}
		});
		ImageButton czrz_button=(ImageButton) window.findViewById(R.id.czrz_button);
		// Only the first share target is offered; the second button is hidden.
		czrz_button.setVisibility(View.GONE);
		
		TextView cancel_str=(TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	public void showShareAlert(final String title,final String content,final ArrayList<Url> imagelist,final ArrayList<Url> lshowimg,
			final String sound,final String video,final String videoimg,final String msgid) {
		final AlertDialog dlg = new android.app.AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this AlertDialog bring up the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_share);
		window.setGravity(Gravity.CENTER);
		TextView share_type=(TextView) window.findViewById(R.id.share_type);
		share_type.setText("收藏至成长日志");
		final EditText share_name=(EditText) window.findViewById(R.id.share_name);
		// Keeps the title within num characters by undoing the input that made it too long.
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
                // n is computed but not read below.
                int n = num - s.length();//还可以输入的字数
                selectionStart = share_name.getSelectionStart();  
                selectionEnd = share_name.getSelectionEnd();  
                // 限制字数
                if (temp.length() > num) {  
                    s.delete(selectionStart - 1, selectionEnd);  
                    int tempSelection = Math.min(selectionEnd, s.length());  
                    share_name.setText(s);  
                    share_name.setSelection(tempSelection);//设置光标位置  
                } 
            }  
        });
		// The watcher is added before the title is set, so a preset title longer than num
		// characters also triggers the trimming.
		share_name.setText(title);
		final EditText share_content=(EditText) window.findViewById(R.id.share_content);
		share_content.setText(content);
			
		// Selected small and large image URLs; both start with every image selected, and a tap
		// toggles membership by URL string.
		final ArrayList<String> addListSmall=new ArrayList<String>();
		final ArrayList<String> addListBig=new ArrayList<String>();
		// The strip is built only when the first small URL is non-empty. lshowimg is read with the
		// same index i, so it must have at least as many entries as imagelist.
		if(imagelist!=null&&imagelist.size()>0&&imagelist.get(0).getImgURL().length()>0){
			LinearLayout layout=(LinearLayout) window.findViewById(R.id.layout);
			for (int i = 0; i < imagelist.size(); i++) {
				final int count=i;
				LinearLayout image_layout=(LinearLayout) LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.item_mzsp_image,null);
				ImageView iv=(ImageView) image_layout.findViewById(R.id.picture);
				final ImageView bg=(ImageView) image_layout.findViewById(R.id.pictureClick);
				addListSmall.add(imagelist.get(i).getImgURL());
				addListBig.add(lshowimg.get(i).getImgURL());
				bg.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A URL that is added back goes to the end of the list, so the joined
						// string follows tap order, not display order.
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
				
				// A new BitmapUtils is made for each thumbnail, and its caches are cleared
				// straight after display is requested.
				BitmapUtils bu =new BitmapUtils(this);
				bu.display(iv, imagelist.get(i).getImgURL());
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				layout.addView(image_layout);
			}
		}
		
		// Holds the video URL while the video is selected; it starts selected whenever the post
		// has a video.
		final ArrayList<String> addListVideo=new ArrayList<String>();
		if(video!=null&&!video.isEmpty()){
			final ImageView videoimage=(ImageView) window.findViewById(R.id.videoimage);
			final ImageView bg=(ImageView) window.findViewById(R.id.videoimageClick);
			addListVideo.add(video);
			RelativeLayout videoimage_layout=(RelativeLayout) window.findViewById(R.id.videoimage_layout);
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
			if(videoimg!=null&&!videoimg.isEmpty()){
				BitmapUtils bu =new BitmapUtils(this);
				bu.display(videoimage, videoimg);
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();  
		        // The thumbnail is a square a third of the screen width, e.g. 1080 / 3 = 360
		        // pixels.
		        para.width = this.width/3;  
		        para.height = this.width/3;
		        videoimage.setLayoutParams(para);
			}
			// The overlay is sized to match the thumbnail even when no thumbnail URL is given, and
			// it starts visible to show that the video is selected.
			ViewGroup.LayoutParams para = videoimage.getLayoutParams();  
	        para.width = this.width/3;  
	        para.height = this.width/3;  
	        bg.setLayoutParams(para);
			bg.setVisibility(View.VISIBLE);
		}
		
		TextView sure_str=(TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断视频是否被选中
				if(addListVideo.size()==0)
					shareTobbzp(share_name.getText().toString(),share_content.getText().toString(),sharelListToString(addListSmall),sharelListToString(addListBig),"0","0",msgid);
				else
					shareTobbzp(share_name.getText().toString(),share_content.getText().toString(),sharelListToString(addListSmall),sharelListToString(addListBig),"0","1",msgid);
				dlg.cancel();
			}
		});
		TextView cancel_str=(TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
private String sharelListToString(ArrayList<String> list) { 
       StringBuilder sb = new StringBuilder();
       // Joins with a trailing comma and then cuts the last character: ["a","b"] becomes "a,b,"
       // and then "a,b". An empty list gives "".
       for(int i=0;i<list.size();i++){
    	   sb.append(list.get(i)+",");
       }
       return sb.toString().length()>0 ? sb.toString().substring(0, sb.toString().length()-1) : sb.toString();
    } 
	
	/**
	 * Sends the edited title and content and the chosen images and video flag through
	 * shareToBBZPNew, then reports success only when reCode is 0.
	 */
	private void shareTobbzp(String title,String content,String imagelist,String lshowimg,String sound,String video,String msgid){
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Both a missing reCode and a non-zero one count as failure; a body that is
					// not JSON is handled the same way in the catch.
					if (jsonObject.has("reCode")&&jsonObject.getInt("reCode")==0) {
						Toast.makeText(PersonalCenterActivity.this, "收藏至我的作品集成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PersonalCenterActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(PersonalCenterActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(PersonalCenterActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).shareToBBZPNew(myApp.getUsername(),myApp.getAreaId(),myApp.getClassId(),title, content, imagelist, lshowimg, sound, video, msgid, "1",ISCMCC(this,myApp.getMobtype()));
	}
	
	/**
	 * Same request pattern as shareTobbzp, but it calls BBZPshareToCZRZ with just the message id
	 * and class.
	 */
	private void shareToCZRZ(String msgid){
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")&&jsonObject.getInt("reCode")==0) {
						Toast.makeText(PersonalCenterActivity.this, "收藏至成长日志成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PersonalCenterActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(PersonalCenterActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(PersonalCenterActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).BBZPshareToCZRZ(myApp.getUsername(),msgid,myApp.getClassId(),"1",ISCMCC(this,myApp.getMobtype()));
	}
	/**
	 * 点赞功能
	 */
	public void zan(String msgid,final TextView zanView,final String zanNum,final int count){
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")&&jsonObject.getInt("reCode")==0) {
						Toast.makeText(PersonalCenterActivity.this, "点赞成功", Toast.LENGTH_LONG).show();
						// Adds one to the displayed count, e.g. "4" becomes 5; myzannum "1" then
						// routes the next tap on this row to zan_cancel.
						int num=Integer.parseInt(zanNum);
						num=num+1;
						zanView.setText(num+"");
						pcLists.get(count).setMyzannum("1");
						pcLists.get(count).setZannum(num+"");
					} else {
						Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).zan(myApp.getUsername(),myApp.getClassId(), msgid,ISCMCC(this,myApp.getMobtype()));
	}
	/**
	 * 取消点赞功能
	 */
	public void zan_cancel(String msgid,final TextView zanView,final String zanNum,final int count){
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")&&jsonObject.getInt("reCode")==0) {
						Toast.makeText(PersonalCenterActivity.this, "已取消赞", Toast.LENGTH_SHORT).show();
						// Takes one off the displayed count, e.g. "5" becomes 4; myzannum "0"
						// routes the next tap back to zan.
						int num=Integer.parseInt(zanNum);
						num=num-1;
						zanView.setText(num+"");
						pcLists.get(count).setMyzannum("0");
						pcLists.get(count).setZannum(num+"");
					} else {
						Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(PersonalCenterActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).cancel_zan(myApp.getUsername(),myApp.getClassId(), msgid,ISCMCC(this,myApp.getMobtype()));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	//解析得到的json数据
	public void JsonPC(JSONArray hrJsonArray) throws JSONException {
		for(int i=0;i<hrJsonArray.length();i++){
			JSONObject jsonObject = (JSONObject) hrJsonArray.opt(i);
            BBZPList list=new BBZPList();
			list.setRownumber(jsonObject.getString("rownumber"));
			list.setMsgid(jsonObject.getString("msgid"));
			list.setContent(jsonObject.getString("content"));
			list.setRpnum(jsonObject.getString("rpnum"));
			list.setRecvid(jsonObject.getString("recvid"));
			list.setRecvname(jsonObject.getString("recvname"));
			list.setAddtime(jsonObject.getString("addtime"));
			//得到imagelist
			JSONArray jsonArray=jsonObject.getJSONArray("imagelist");
			ArrayList<Url> urlList=new ArrayList<Url>();
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject jsonObject2=(JSONObject) jsonArray.opt(j);
				Url url=new Url();
				url.setImgURL(jsonObject2.getString("imgURL"));
				urlList.add(url);
			}
			list.setImagelist(urlList);
			
			//得到lshowimg
			JSONArray jsonArray1=jsonObject.getJSONArray("lshowimg");
			ArrayList<Url> urlList1=new ArrayList<Url>();
			for (int j = 0; j < jsonArray1.length(); j++) {
				JSONObject jsonObject3=(JSONObject) jsonArray1.opt(j);
				Url url=new Url();
				url.setImgURL(jsonObject3.getString("imgURL"));
				urlList1.add(url);
			}
			list.setLshowimg(urlList1);
			
			list.setZannum(jsonObject.getString("zannum"));
			list.setMyzannum(jsonObject.getString("myzannum"));
			list.setMysharenum(jsonObject.getString("mysharenum"));
			list.setUsername(jsonObject.getString("username"));
			list.setUserimg(jsonObject.getString("userimg"));
			
			list.setJxtcode(jsonObject.getString("jxtcode"));
			
			// themeid and video are not set by this parser, though the click handlers and share
			// button read them.
			pcLists.add(list);
		}
	}
	
	
	/**
	 * Reads the list object passed in without copying it, so the activity's changes to pcLists
	 * show after notifyDataSetChanged.
	 */
	public class PCAdapter extends BaseAdapter{

		public Context context;
		private List<BBZPList> pcLists;
		/**
		 * FinalBitmap loads the row avatars; the image strip uses BitmapUtils instead.
		 */
		private FinalBitmap fb;
		ArrayList<String> list;

		public PCAdapter(Context context, List<BBZPList> pcLists) {
			super();
			this.context = context;
			this.pcLists = pcLists;
			fb = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return pcLists.size();
		}

		@Override
		public Object getItem(int position) {
			return pcLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so the image strip
			// is rebuilt from scratch each time and no views from other rows are carried over.
			View view=LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.person_center_item, null);
			
			TextView usernameTxt = (TextView)view.findViewById(R.id.usernameTxt);
			TextView contentTXT = (TextView)view.findViewById(R.id.contentTXT);
			TextView addTimeTxt = (TextView)view.findViewById(R.id.addTimeTxt);
			final TextView zannumTxt=(TextView)view.findViewById(R.id.zannumTxt);
			TextView plTxt=(TextView)view.findViewById(R.id.plTxt);
			ImageView pc_avatarView_h=(ImageView)view.findViewById(R.id.pc_avatarView_h);
			
			RelativeLayout zanRelayout=(RelativeLayout) view.findViewById(R.id.zanRelayout);
			RelativeLayout deleteRelayout=(RelativeLayout) view.findViewById(R.id.deleteLayout);
			RelativeLayout PLLayout=(RelativeLayout) view.findViewById(R.id.PLLayout);
			RelativeLayout shareRelayout=(RelativeLayout) view.findViewById(R.id.shareRelayout);
			
			BBZPList pc=pcLists.get(position);
			usernameTxt.setText(pc.getUsername());
			contentTXT.setText(pc.getContent());
			addTimeTxt.setText(pc.getAddtime());
			zannumTxt.setText(pc.getZannum());
			plTxt.setText(pc.getRpnum());
			fb.display(pc_avatarView_h , pcLists.get(position).getUserimg());
			System.out.println("=="+pcLists.get(position).getUserimg());
			// p is captured by the click handlers and indexes pcLists when the click happens, not
			// when the row was built.
			final int p = position;
			zanRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// myzannum "0" means this user has not liked the post, so a tap likes it; any
					// other value makes the tap remove the like.
					if(pcLists.get(p).getMyzannum().equals("0")){
						zan(pcLists.get(p).getMsgid(),zannumTxt,pcLists.get(p).getZannum(),p);
					}else{
						zan_cancel(pcLists.get(p).getMsgid(),zannumTxt,pcLists.get(p).getZannum(),p);
					}
				}
			});
			
			deleteRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(PersonalCenterActivity.this)
				    .setTitle("删除")
				    .setMessage("确定要删除吗？")
				    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Api(PersonalCenterActivity.this, new CallBack() {
								@Override
								public void onSuccess(String response) {
									Log.e("d", response);
									try {
										JSONObject jsonObject = new JSONObject(response);
										if (jsonObject.getString("reCode").equals("0")) {
											// Removes by the row index captured at build time,
											// then redraws the list.
											pcLists.remove(p);
											pcSimpleAdapter.notifyDataSetChanged();
											Toast.makeText(PersonalCenterActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(PersonalCenterActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
										}

									} catch (JSONException e) {
										Toast.makeText(PersonalCenterActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
									}
								}
								@Override
								public void onFailure(String message) {
									Toast.makeText(PersonalCenterActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
								}
							}).deletePersonCenter(pcLists.get(p).getMsgid(), myApp.getStudentid(),ISCMCC(PersonalCenterActivity.this, myApp.getMobtype()));
						}
					})
				    .setNegativeButton("取消", null)
				    .show();
				}
			});
			
			PLLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BBZPList map=pcLists.get(p);
					Intent intent = new Intent();
		            Bundle bundle = new Bundle();
		            bundle.putString("msgid", map.getMsgid());
		            bundle.putString("themeid", map.getThemeid());
		            bundle.putSerializable("imagelist", map.getImagelist());
		            intent.putExtras(bundle);
		            intent.setClass(PersonalCenterActivity.this, PersonCommentActivity.class);
		            startActivity(intent);
				}
			});
			
			// The strip is built only when the first small image URL is non-empty; tapping a
			// thumbnail opens the large images at that thumbnail's index.
			if(pcLists.get(p).getImagelist()!=null&&pcLists.get(p).getImagelist().size()>0&&pcLists.get(p).getImagelist().get(0).getImgURL().length()>0){
				LinearLayout cameraLiner=(LinearLayout) view.findViewById(R.id.cameraLiner);
				for (int i = 0; i < pcLists.get(p).getImagelist().size(); i++) {
					final int count=i;
					LinearLayout image_layout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_mzsp_image,null);
					ImageView iv=(ImageView) image_layout.findViewById(R.id.picture);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showPictures(pcLists.get(p).getLshowimg(),count);
						}
					});
					BitmapUtils bu =new BitmapUtils(context);
					bu.display(iv, pcLists.get(p).getImagelist().get(i).getImgURL());
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					cameraLiner.addView(image_layout);
				}
			}
			
			
			// Replaces the PLLayout listener set above, so a tap there opens the comment screen
			// with the content and the large images as well.
			PLLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
		            Bundle bundle = new Bundle();
		            
		            
		            bundle.putString("msgid", pcLists.get(p).getMsgid());
		            bundle.putString("themeid", pcLists.get(p).getThemeid());
		            bundle.putString("content", pcLists.get(p).getContent());
		            bundle.putSerializable("imagelist", pcLists.get(p).getImagelist());
		            bundle.putSerializable("lshowimg", pcLists.get(p).getLshowimg());
		            intent.putExtras(bundle);
		            intent.setClass(PersonalCenterActivity.this, PersonCommentActivity.class);
		            startActivity(intent);
				}
			});
			
			
			shareRelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shares with an empty title and thumbnail URL; the video comes from the row,
					// so the video option appears only if the post has one.
					showAlert("",
							pcLists.get(p).getContent(),
							pcLists.get(p).getImagelist(),
							pcLists.get(p).getLshowimg(),
							"0",
							pcLists.get(p).getVideo(),
							"",
							pcLists.get(p).getMsgid());
				}
			});
			
			return view;
		}
	}
	
	/**
	 * Uses each URL for both image fields of Photo and opens the viewer at index count, e.g. count
	 * 2 starts on the third picture.
	 */
	public void showPictures(ArrayList<Url> arrayList,int count){
		ArrayList<Photo>photos=new ArrayList<Photo>();
		for (int j = 0; j < arrayList.size(); j++) {
			Photo p=new Photo("", 
					arrayList.get(j).getImgURL(), 
					arrayList.get(j).getImgURL(), 
					"",
					"");
			photos.add(p);
		}
		Intent intent=new Intent();
        intent.setClass(PersonalCenterActivity.this, ShowPictureSecondActivity.class);
        Bundle b=new Bundle();
        b.putSerializable("photoList", photos);
        b.putInt("count", count);
        intent.putExtras(b);
        startActivity(intent);
	}
	
	
}
