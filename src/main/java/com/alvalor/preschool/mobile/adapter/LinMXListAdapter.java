/*
 * Renders LinTeacherYuy entries as rows, each inflated fresh from item_zxzx_yuy_list1. getView
 * picks one of two fillings by the isopen flag: open entries show name, date, question and answer,
 * and any other value shows an anonymous label and fixed privacy notices instead. The submit time
 * is shown either way.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.LinTeacherYuy;

import java.util.ArrayList;

public class LinMXListAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater myInflater = null;
	
	ArrayList<LinTeacherYuy> list = null;
	
	private String userId;
	
	public LinMXListAdapter(Context c, ArrayList<LinTeacherYuy> list, String userId) {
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
		// A new row is inflated on every call, so each label below starts from its layout text;
		// the append pattern relies on this, because a recycled row would already hold the
		// previous value.
		View v = myInflater.inflate(R.layout.item_zxzx_yuy_list1, null);
		LinTeacherYuy lmi = list.get(position);
		
		TextView identitytext = (TextView) v.findViewById(R.id.identitytext);
		TextView dateText = (TextView) v.findViewById(R.id.dateText);
		TextView questionText = (TextView) v.findViewById(R.id.questionText);
		TextView answerText = (TextView) v.findViewById(R.id.answerText);
		
		// Any isopen value other than exactly "1" counts as private; the value must be non-null
		// since equals is called on it.
		if (!lmi.getIsopen().equals("1")) {//不是公开的  此 1表示公开  0表示不公开
			identitytext.setText("匿名");
			// The date and answer notices are added only when there is a date or reply to hide;
			// the question notice is always added.
			if (!lmi.getYdate().isEmpty()) {
				dateText.setText(dateText.getText().toString().trim()+"保密，仅王老师可见");
			}
			questionText.setText(questionText.getText().toString().trim()+"保密，仅王老师可见");
			if (!lmi.getReintro().isEmpty()) {
				answerText.setText(answerText.getText().toString().trim()+"保密，仅本人可见");
			}
		} else {
			identitytext.setText(lmi.getUname());
			dateText.setText(dateText.getText().toString().trim()+lmi.getYdate());
			questionText.setText(questionText.getText().toString().trim()+lmi.getIntro());
			answerText.setText(answerText.getText().toString().trim()+lmi.getReintro());
		}
		
		TextView identitydate = (TextView) v.findViewById(R.id.identitydate);
		identitydate.setText(lmi.getSubmittime());
		
		return v;
	}

}
