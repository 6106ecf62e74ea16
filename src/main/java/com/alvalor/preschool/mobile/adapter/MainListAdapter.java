/*
 * Shows Student entries as rows with the student's name and an image that FinalBitmap loads from
 * the student's image path. Rows are recycled through a ViewHolder stored as the view tag, so each
 * view is inflated and looked up only once.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Student;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 主页
 */
public class MainListAdapter extends BaseAdapter {
	
	private Context context; 
	
	private LayoutInflater myInflater = null;
	
	ArrayList<Student> studentsList = null;
	private FinalBitmap fb;
	
	public MainListAdapter(Context c,ArrayList<Student> list) {
		this.context = c;
		this.studentsList = list;
		myInflater = LayoutInflater.from(this.context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return studentsList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView already carries its ViewHolder, so only the text and image are set
	 * here; both are set on every call so a reused row never keeps the previous student's data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        if (convertView == null) {  
            holder = new ViewHolder();   
            convertView = myInflater.inflate(R.layout.item_new_message_address_list_main, null);
            
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.teachernameText = (TextView) convertView.findViewById(R.id.teachernameText);
              
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
		
		holder.teachernameText.setText(studentsList.get(position).getStuname());
		fb.display(holder.imageView, studentsList.get(position).getImagePath());
		System.out.println("== "+studentsList.get(position).getImagePath());
		return convertView;
	}

	/**
	 * Caches the two child views of a row so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
        ImageView imageView;
        TextView teachernameText;
    }
}
