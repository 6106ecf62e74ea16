/*
 * Lets the user type a problem report, attach up to five photos taken with the camera or chosen
 * from the gallery, and submit both through Api.addQuestionNew. photoPathList is shared by the
 * grid adapter, the long-press removal, both photo sources in onActivityResult and the submission,
 * and each change to it is followed by notifyDataSetChanged. The add button is hidden once the
 * list reaches five entries and shown again below that. The submit area checks that the trimmed
 * text is non-empty before calling addQuestion, whose success callback clears the text, the
 * keyboard and the photo list.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.PhotoGridviewAdapterBjkj;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.utils.Constantstatic;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BugFrgment extends BaseFragment{
	private PhotoGridviewAdapterBjkj pga;
	private GridView gridView;
	/**
	 * Local file paths of attached photos, handed to the grid adapter and to the upload; it is
	 * only changed in place, never reassigned.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	
	/**
	 * Request code for the camera intent; the gallery picker uses 0xCA, and onActivityResult tells
	 * the two apart by these values.
	 */
	private static int RESULT_LEFT_TAKE_IMAGE = 1002; // 拍照取小图
	private EditText wenti_edit;
	private String[] item;
	/**
	 * Path the camera is told to write to; onActivityResult reads it back after a RESULT_OK
	 * capture.
	 */
	private String imageUrlTemp;
	private ImageView leftAddImageButton;
	private String imageUrl1 = "";
	private String filePath;
	private LinearLayout tijiao_linear;
	private MyApplication myApp;
	
	public BugFrgment() {
	}
	
	/**
	 * addQuestion reads the area id, user name and mobile type from myApp; a fragment the system
	 * re-creates through the no-argument constructor takes it from the application.
	 */
	public BugFrgment(MyApplication myApp){
		this.myApp = myApp;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = inflater.inflate(R.layout.setting_bug_fragment, container,false);
		leftAddImageButton = (ImageView) view.findViewById(R.id.leftAddImageButton);
		
		wenti_edit = (EditText)view.findViewById(R.id.wenti_edit);
		gridView = (GridView) view.findViewById(R.id.gridview);
		pga = new PhotoGridviewAdapterBjkj(getActivity(), photoPathList);
		gridView.setAdapter(pga);
		
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					final int position, long id) {
				// Long-press removes the photo at that grid position; dropping below five brings
				// the add button back.
				photoPathList.remove(position);
				pga.notifyDataSetChanged();
				if (photoPathList.size() < 5) {
					leftAddImageButton.setVisibility(View.VISIBLE);
				}
				return true;
			}
			
		});
		
		tijiao_linear = (LinearLayout) view.findViewById(R.id.tijiao_layout);
		tijiao_linear.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(wenti_edit.getText().toString().trim().isEmpty()){
					Toast.makeText(getActivity(), "请先输入问题内容", Toast.LENGTH_LONG).show();
					Log.i("wrong", "whats wrong");
					return;
				}else{
					addQuestion(wenti_edit.getText().toString().trim());
				}
			}
			
		});
		
		
		leftAddImageButton = (ImageView) view.findViewById(R.id.leftAddImageButton);
		leftAddImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While imageUrl1 holds a value, a tap clears it and restores the add-button
				// background instead of opening the source chooser.
				if (imageUrl1 != null && imageUrl1 != "") {
					imageUrl1 = "";
					BitmapUtils bu = new BitmapUtils(getActivity());
					bu.display(leftAddImageButton, imageUrl1);
					leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					item = new String[] { "拍照", "从相片中选择" };
					new AlertDialog.Builder(getActivity()).setTitle("请选择")
							.setItems(item, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
										break;
									case 1:
										Intent i = new Intent(getActivity(),PhotoFolderAndChooserActivity.class);
											Bundle b = new Bundle();
											// The picker receives the current photo count under
											// "count"; the paths it returns come back under
											// "addList".
											b.putInt("count",photoPathList.size());
											i.putExtras(b);
											startActivityForResult(i, 0xCA);
										break;
									}
								}
							}).setNegativeButton("取消",null).show();
				}
			}
		});
		return view;
	}


	// 调用拍照intent
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		// The millisecond timestamp in the name gives captures taken at different moments separate
		// temporary files.
		imageUrlTemp = file.getAbsolutePath()+"/tmp_upload_"+System.currentTimeMillis()+".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		// EXTRA_OUTPUT makes the camera write the image to that file, which is why
		// onActivityResult reads imageUrlTemp rather than the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, result);
	}
	
	/**
	 * 获取上传路径
	 */
	public String getUploadMediaPath() {
		// Creates the folder on external storage when missing, so callers can write into the
		// returned path directly.
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) f.mkdirs();
		return f.getAbsolutePath();
	}
	
	private void addQuestion(String probcontext) {
		showProgressDialog();
		// The request carries the area id, user name, trimmed text, the fixed value "0", the
		// device model followed by the client label, the attached photo paths and ISCMCC's result
		// for the stored mobile type.
		new Api(getActivity(), new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								dismissProgressDialog();
								Log.i("asuccess", arg0.result);
								try {
									String response = arg0.result;
									JSONObject jsonObject = new JSONObject(response);
									// Success needs both a retCode key and the value 0; any other
									// reply, or text that is not JSON, shows the retry toast and
									// keeps the text and photos.
									if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
										Toast.makeText(getActivity(),
												"提交成功", Toast.LENGTH_SHORT)
												.show();
										wenti_edit.setText("");
										// peekDecorView returns null when the window has no decor
										// view yet, and then hiding the keyboard is skipped.
										final View view = getActivity().getWindow()
                                            .peekDecorView();
										if (view != null) {
											InputMethodManager inputManager = (InputMethodManager) getActivity()
													.getSystemService(
															Context.INPUT_METHOD_SERVICE);
											inputManager
													.hideSoftInputFromWindow(
															view.getWindowToken(),
															0);
										}
										// Clearing the list after a successful submit keeps the
										// same photos from going out with the next report.
										photoPathList.clear();
										pga.notifyDataSetChanged();
									} else {
										Toast.makeText(getActivity(),
												"操作失败，请重试", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								dismissProgressDialog();
								Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT)
										.show();
							}
						}).addQuestionNew(myApp.getAreaId(), myApp.getUsername(),probcontext, "0", Build.MODEL+"智慧幼儿园家长客户端",photoPathList,ISCMCC(getActivity(), myApp.getMobtype()));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result is shrunk by Constantstatic.getimage and saved under a millisecond
		// timestamp name; that saved copy, not the raw capture, is what gets attached.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == getActivity().RESULT_OK) {
			long s = System.currentTimeMillis();
			Constantstatic.saveBitmapToSD(Constantstatic.getimage(imageUrlTemp),s+"");
			photoPathList.add(Constantstatic.getUploadMediaPath()+s+".jpg");
	        pga.notifyDataSetChanged();
		}		
        if (requestCode == 0xCA && resultCode == getActivity().RESULT_OK) {
           // Gallery picks are appended in the order returned, after any photos already attached.
           photoPathList.addAll(data.getStringArrayListExtra("addList"));
           pga.notifyDataSetChanged();
        }	
        
        // Runs for every result, cancelled ones included, so the add button follows the list size:
        // with three photos and two picked, the list reaches five and the button is hidden.
        if (photoPathList.size() >= 5) {
            leftAddImageButton.setVisibility(View.GONE);
        } else {
            leftAddImageButton.setVisibility(View.VISIBLE);
        }
	}
}
