/*
 * Renders LinTeacher consultation entries as rows, each inflated fresh from item_zxzx_list1. An
 * entry is shown in full when its web_state is "0" or when the user whose id was passed in sent
 * it. Otherwise the row shows an anonymous label and fixed privacy notices. The submit time is
 * shown in both cases.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.LinTeacher;

import java.util.ArrayList;

/**
 * 
 * 在线咨询
 * 
 */
public class LinWDListAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater myInflater = null;
	
	ArrayList<LinTeacher> list = null;
	
	private String userId;
	
	public LinWDListAdapter(Context c, ArrayList<LinTeacher> list, String userId) {
		this.context = c;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		this.userId = userId;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = myInflater.inflate(R.layout.item_zxzx_list1, null);
		LinTeacher lwi = list.get(position);
		
		TextView identitytext = (TextView) v.findViewById(R.id.identitytext);
		TextView questionText = (TextView) v.findViewById(R.id.questionText);
		TextView answerText = (TextView) v.findViewById(R.id.answerText);
		
		// The sender always sees their own entries even when they are private; userId must be
		// non-null because equals is called on it.
		if (lwi.getWeb_state().equals("0") || userId.equals(lwi.getSendid())) {//此 0表示公开  1表示不公开
			identitytext.setText(lwi.getWeb_name());
			questionText.setText(questionText.getText().toString().trim()+lwi.getWeb_cont());
			answerText.setText(answerText.getText().toString().trim()+lwi.getWeb_replay());
		} else {
			identitytext.setText("匿名");
			questionText.setText(questionText.getText().toString().trim()+"保密，仅王老师可见");
			// The reply notice appears only when a reply exists, while the question notice is
			// added regardless.
			if (!lwi.getWeb_replay().isEmpty()) {
				answerText.setText(answerText.getText().toString().trim()+"保密，仅本人可见");
			}
		}
		TextView identitydate = (TextView) v.findViewById(R.id.identitydate);
		identitydate.setText(lwi.getSubmittime());
		
		return v;
	}

}
