/*
 * Shows one teacher's profile. The phone number, teacher id and photo URL come from the launching
 * intent's extras; the name, role and introduction are fetched through Api.getTeacherList. The
 * avatar is drawn with the Universal Image Loader singleton, which is initialised first in
 * onCreate. Tapping the phone image asks for confirmation in takePhone before the call is placed,
 * and onResume and onPause report page visits to StatService.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师风采详细界面
 *
 */
public class JSFCActivity extends BaseActivity{
	
	private ImageButton backButton;//返回按钮
	private ImageView iv;//头像
	private TextView teanameText;//老师姓名
	private TextView utype;//老师身份
	private TextView content;//老师介绍
	private ImageView phoneImage;//教师电话按钮
	
	private String number;//老师电话
	private String teacherid;//老师ID
	private String teacherImg;//老师头像的地址
	
	private ImageLoader imageLoader;
	private ImageView avatarView;//老师头像
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsfc);
		
		//初始化加载图片方法
        imageLoader = ImageLoader.getInstance();
        // init has to run before the displayImage call below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		//获取参数
		Bundle b=this.getIntent().getExtras();
		number=b.getString("number");
		teacherid=b.getString("teacherid");
		// Callers must use the key spelled "teacherImger".
		teacherImg=b.getString("teacherImger");		
		avatarView=(ImageView) findViewById(R.id.avatarView);
		
		// A null or empty URL skips loading, so the view keeps whatever the layout shows.
		if(!(teacherImg==null||teacherImg.length()<=0)){
			
			imageLoader.displayImage(teacherImg,avatarView);

		}
		
		//拨打老师电话
		phoneImage=(ImageView) findViewById(R.id.phone_image);
		phoneImage.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the number read from the extras.
				takePhone(number);
			}
		});
		utype=(TextView) findViewById(R.id.utype);
		teanameText=(TextView) findViewById(R.id.teanameText);
		content=(TextView) findViewById(R.id.content);
		backButton=(ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Sends the teacher id from the extras, the fixed string "1", and the signed-in user's
		// name and class id.
		new Api(JSFCActivity.this,new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				
				try {
					JSONObject json=new JSONObject(response);
					// getInt throws when reCode is missing; that lands in the catch block and
					// shows the failure toast.
					int reCode=json.getInt("reCode");
					if(reCode==0){
						JSONArray jsonArray=json.getJSONArray("reObj");
						// An empty reObj or a missing key throws a JSONException. It is reported
						// with a message, and the views keep their layout text.
						JSONObject obj=jsonArray.getJSONObject(0);
						teanameText.setText(obj.getString("username"));
						// Appends the utype value to the text already in the view, so the layout's
						// label text stays in front of it.
						utype.setText(utype.getText().toString()+obj.getString("utype"));
						// An empty intro is replaced by a placeholder message instead of leaving
						// the view blank.
						if(obj.getString("intro").length()<1){
							content.setText("暂无介绍");
						}else{
					    content.setText(obj.getString("intro"));
					}
					}		
					
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(JSFCActivity.this, "获取数据失败",
							Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(String message) {
			
				// Transport failures get a toast that points to the network, separate from the
				// parse-failure toast above.
				Toast.makeText(JSFCActivity.this, "获取数据失败，请检查网络",
						Toast.LENGTH_LONG).show();
			}

		}).getTeacherList(myApp.getUsername(),teacherid,"1",myApp.getClassId(), ISCMCC(this, myApp.getMobtype()));

	}

	
	private ArrayList<Photo> getPhotoList(JSONArray jsonArray)
			throws JSONException {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Photo p = getPhoto(jsonObject);
			list.add(p);
		}
		return list;
	}

	private Photo getPhoto(JSONObject jsonObject) throws JSONException {
		String aid = null, showimg = null, remark = null, lshowimg = null, jxtcode = null;
		if (jsonObject.has("aid")) {
			aid = jsonObject.getString("aid");
		}
		if (jsonObject.has("showimg")) {
			showimg = jsonObject.getString("showimg");
		}
		if (jsonObject.has("remark")) {
			remark = jsonObject.getString("remark");
		}
		if (jsonObject.has("lshowimg")) {
			lshowimg = jsonObject.getString("lshowimg");
		}
		if (jsonObject.has("jxtcode")) {
			jxtcode = jsonObject.getString("jxtcode");
		}
		return new Photo(aid, showimg, lshowimg, remark, jxtcode);
	}
	
	@Override
	public void onResume() {
		 super.onResume();
		 // Paired with StatService.onPause below so the analytics library can time each visit to
		 // this screen.
		 StatService.onResume(this);
	}
	@Override
		public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}

	/**
	 * Confirmation comes first because ACTION_CALL dials at once, without the dialer's own step,
	 * and needs the CALL_PHONE permission.
	 */
	private void takePhone(final String mobile) {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("呼出电话将产生语音资费，您是否要继续拨打？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + mobile));
								startActivity(intent);
							}
						})
				.setNegativeButton("取消", null).show();
	}
}
