/*
 * Shows the profile of a person passed as the serializable "teacherinfo" extra: avatar, name and
 * class. Each view is filled only when its value is non-empty, so layout defaults remain
 * otherwise. From here the user can phone the person after a charge warning, open a private chat
 * in SLActivity with their id and name, or open their archive in PeopleDTActivity. The chat and
 * phone controls are hidden when the person is the logged-in user.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.QunPeopleInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TeacherInfoActivity extends BaseActivity {
	private QunPeopleInfo qunPeopleInfo; // 选择人的对象
	private ImageButton back_button;
	private ImageView user_image;
	private TextView user_name;
	private RelativeLayout chat_layout; // 聊天布局
	private TextView class_str;
	private ImageLoader imageLoader;
	private TextView sex_str;
	private ImageButton phone_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_info);
		imageLoader = ImageLoader.getInstance();
		// The loader must be initialized before displayImage is called below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		Bundle bundle = getIntent().getExtras();
		// When the extra is missing, qunPeopleInfo stays null and only the back button and the
		// archive row do anything.
		if (bundle != null && bundle.getSerializable("teacherinfo") != null) {
			qunPeopleInfo = (QunPeopleInfo) bundle.getSerializable("teacherinfo");

		}
		
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		if (qunPeopleInfo != null
				&& qunPeopleInfo.getUserimg() != null
				&& !qunPeopleInfo.getUserimg().isEmpty()) {
			
			user_image= (ImageView) findViewById(R.id.user_image);
			// 头像
			imageLoader.displayImage(qunPeopleInfo.getUserimg(),
					user_image);
		}
		
		//姓名
		if (qunPeopleInfo != null
				&& !qunPeopleInfo.getQ_stuname().isEmpty()) {
			
			user_name = (TextView) findViewById(R.id.user_name);
			user_name.setText(qunPeopleInfo.getQ_stuname());
		}
		// Looked up unconditionally because the visibility changes and listeners below need them
		// even when no person was passed.
		phone_button=(ImageButton) findViewById(R.id.phone_button);
		chat_layout = (RelativeLayout) findViewById(R.id.chat_layout);
		
		// The person's id is compared with the logged-in username so a user cannot chat with or
		// call themselves.
		if(qunPeopleInfo != null
				&& myApp.getUsername().equals(qunPeopleInfo.getQ_studentid())){
			chat_layout.setVisibility(View.GONE);
			phone_button.setVisibility(View.GONE);
		}
		
		// Without a mobile number the phone button gets no listener, so tapping it does nothing.
		if(qunPeopleInfo != null
				&& !qunPeopleInfo.getMobile().isEmpty()){
			phone_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(TeacherInfoActivity.this)
					.setTitle("系统提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("呼出电话将产生语音资费，您是否要继续拨打？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									// This is Intent.ACTION_CALL, which dials immediately instead
									// of opening the dialer, which is why the dialog above asks
									// for confirmation first.
									Intent intent = new Intent("android.intent.action.CALL",
											 Uri.parse("tel://"+qunPeopleInfo.getMobile()));    
									 startActivity(intent);   
									
									
								}
							}).setNegativeButton("取消", null).show();
				}
			});
			
		}
		
		chat_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The chat listener is attached even with no person, so the null check lives
				// inside the click.
				if (qunPeopleInfo == null) {
					return;
				}
				Intent intent = new Intent(TeacherInfoActivity.this,
						SLActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("teacherid", qunPeopleInfo.getQ_studentid());
				bundle.putString("teachername", qunPeopleInfo.getQ_stuname());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		if (qunPeopleInfo != null
				&& !qunPeopleInfo.getQ_classname().isEmpty()) {

			class_str = (TextView) findViewById(R.id.class_str);
			class_str.setText(qunPeopleInfo.getQ_classname());
		}

		// 跳转到人物档案
		RelativeLayout people_dt_layout = (RelativeLayout) findViewById(R.id.people_dt_layout);
		people_dt_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacherInfoActivity.this,
						PeopleDTActivity.class);
				Bundle bundle = new Bundle();
				// Passes the whole object, which is null when no "teacherinfo" extra arrived.
				bundle.putSerializable("qunPeopleInfo", qunPeopleInfo);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}
}
