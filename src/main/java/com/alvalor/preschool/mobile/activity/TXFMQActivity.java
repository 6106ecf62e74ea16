/*
 * Menu screen with a back button and two rows: the group row opens TBFMQActivity and the private
 * row opens QunPeopleActivity. Both are started without extras and without finishing, so going
 * back returns here. The arrow view is looked up in onCreate, but nothing else is done with it.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.QunPeopleListAdapter2;
import com.alvalor.preschool.mobile.vo.QunPeopleInfo;

import java.util.ArrayList;

public class TXFMQActivity extends BaseActivity {

	private ImageButton backButton; // 返回
	private ImageView siliaoArrow; // 私聊箭头
	private QunPeopleListAdapter2 qunPeopleListAdapter; // 群成员列表适配器
	private ListView siliaoList; // 私聊菜单
	private ArrayList<QunPeopleInfo> qunPeopleInfos;
	private RelativeLayout qunliaoLayout; // 群聊布局
	private RelativeLayout siliaoLayout; // 私聊布局

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_txfmq);

		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		siliaoArrow = (ImageView) findViewById(R.id.siliao_arrow);
		qunliaoLayout = (RelativeLayout) findViewById(R.id.qunliao_layout);
		qunliaoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No data is passed; the target screen must load what it needs on its own.
				Intent Intent1 = new Intent(TXFMQActivity.this,
						TBFMQActivity.class);
				startActivity(Intent1);
			}
		});

		siliaoLayout = (RelativeLayout) findViewById(R.id.siliao_layout);
		siliaoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the member list so the user can pick whom to chat with privately.
				startActivity(new Intent(TXFMQActivity.this,
						QunPeopleActivity.class));

			}
		});
	}
}
