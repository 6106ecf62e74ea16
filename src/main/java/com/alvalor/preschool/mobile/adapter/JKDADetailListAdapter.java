/*
 * Renders one row per health record: height, weight, temperature, eyesight, yes/no flags and
 * allergy note. Rows recorded by the current user get edit and delete buttons, which call back
 * into the hosting JKDADetail1Activity. Other rows show a source area instead.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.JKDADetail1Activity;
import com.alvalor.preschool.mobile.vo.JKDADetailInfo;

import java.util.ArrayList;

/**
 * 健康档案详情页面adapter
 */
public class JKDADetailListAdapter extends BaseAdapter {
	ArrayList<JKDADetailInfo> list;
	private Context context;
	private String username;
	private LayoutInflater myInflater = null;

	public JKDADetailListAdapter(Context context, ArrayList<JKDADetailInfo> list, String username) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		
		this.username = username;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declared final so the edit and delete listeners can use this row's record.
		final JKDADetailInfo ji = list.get(position);

		View view = myInflater.inflate(R.layout.item_jkda_detail, null);
		
		RelativeLayout edit_layout = (RelativeLayout) view.findViewById(R.id.edit_layout);
		RelativeLayout source_layout = (RelativeLayout) view.findViewById(R.id.source_layout);
		
		// Only one of the two areas is made visible here. The other keeps whatever visibility
		// item_jkda_detail gives it, which works because the row is freshly inflated on each call.
		if(username.equals(ji.getRecorderid())){
			edit_layout.setVisibility(View.VISIBLE);
		} else {
			source_layout.setVisibility(View.VISIBLE);
		}
		
		TextView shengao_str = (TextView) view.findViewById(R.id.shengao_str);
		shengao_str.setText(ji.getHeight() + "cm");

		TextView tizhong_str = (TextView) view.findViewById(R.id.tizhong_str);
		tizhong_str.setText(ji.getWeight() + "kg");

		// 体温显示处理
		TextView tiwen_str = (TextView) view.findViewById(R.id.tiwen_str);
		// A missing, blank or literal "null" temperature is shown as the default "37度". Any other
		// text is shown as is with "度" appended.
		if (ji.getTemperature() == null 
			|| ji.getTemperature().trim().equals("") 
			|| ji.getTemperature().equals("null")) {
			tiwen_str.setText("37度");
		} else {
			tiwen_str.setText(ji.getTemperature() + "度");
		}
		
		TextView left_str = (TextView) view.findViewById(R.id.left_str);
		left_str.setText(ji.getLefteyes());

		TextView right_str = (TextView) view.findViewById(R.id.right_str);
		right_str.setText(ji.getRighteyes());

		TextView yanshi_str = (TextView) view.findViewById(R.id.yanshi_str);
		// The yes/no fields treat only "1" as yes. A null flag makes equals throw, so these values
		// must be non-null.
		if (ji.getIsasitia().equals("1")) {
			yanshi_str.setText("是");
		} else {
			yanshi_str.setText("否");
		}

		TextView ganmao_str = (TextView) view.findViewById(R.id.ganmao_str);
		if (ji.getIscold().equals("1")) {
			ganmao_str.setText("是");
		} else {
			ganmao_str.setText("否");
		}

		TextView guomin_str = (TextView) view.findViewById(R.id.guomin_str);
		// The allergy note is shown only when the allergy flag is "1" and the note is non-empty.
		// Every other case shows "无".
		if (ji.getIsallergy().equals("1")) {

			if (ji.getNote().isEmpty()) {
				guomin_str.setText("无");
			} else {
				guomin_str.setText(ji.getNote());
			}
		} else {
			guomin_str.setText("无");
		}

		TextView date_str = (TextView) view.findViewById(R.id.date_str);
		date_str.setText(ji.getJltime());

		// 编辑按钮
		ImageButton edit_button = (ImageButton) view.findViewById(R.id.edit_button);
		edit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast ties this adapter to JKDADetail1Activity as context. The record itself
				// goes to editJKDA.
				JKDADetail1Activity jda = (JKDADetail1Activity) context;
				jda.editJKDA(ji);
			}
		});

		// 删除按钮
		ImageButton del_button = (ImageButton) view.findViewById(R.id.del_button);
		del_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JKDADetail1Activity jda = (JKDADetail1Activity) context;
				System.out.println("ji.getGuid()-------------->" + ji.getGuid());
				// Deletion is keyed by the record's guid, which is also printed to standard output
				// just before this call.
				jda.showDelDialog(ji.getGuid());
			}
		});

		return view;
	}
}
