/*
 * Lists saved login accounts in a popup so the user can pick one or delete it. popList and pwdList
 * are parallel lists indexed by the same position. Picking forwards the position to the hosting
 * LoginActivity. Deleting removes the account from the local store through AccountOptions and then
 * from both lists.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.database.SQLException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.sqlite.AccountOptions;

import java.util.ArrayList;

public class PopAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflate;
	/**
	 * Entry i here and entry i of pwdList belong to the same account, so both lists must change
	 * together. The constructor replaces these initial empty lists with its arguments.
	 */
	private ArrayList<String> popList=new ArrayList<String>();
	private ArrayList<String> pwdList=new ArrayList<String>();
	AccountOptions ao;
	public PopAdapter(Context context, ArrayList<String> popList,
			ArrayList<String> pwdList) {
		super();
		this.context = context;
		this.popList = popList;
		this.pwdList = pwdList;
		inflate=LayoutInflater.from(context);
		ao=new AccountOptions(context);
	}
	@Override
	public int getCount() {
		return popList.size();
	}
	@Override
	public Object getItem(int position) {
		return popList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view=inflate.inflate(R.layout.pop_list_item, null);
		RelativeLayout relative=(RelativeLayout)view.findViewById(R.id.account_relative);
		TextView numberTxt=(TextView)view.findViewById(R.id.local_number);
		numberTxt.setText(popList.get(position));
		ImageView deleteImg=(ImageView)view.findViewById(R.id.delete_image);
		// Requires the Context to be a LoginActivity, which receives the row position through
		// setInfo.
		relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LoginActivity)context).setInfo(position);
			}
		});
		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The store is updated first. The lists shrink and the adapter refreshes only
					// if open and delete both succeed, so an exception leaves the rows as they
					// were.
					ao.open();
					ao.deleteContact(popList.get(position));
					ao.close();
					// Removing the same index from both lists keeps them aligned.
					// notifyDataSetChanged then rebuilds the rows, so each listener captures its
					// new position.
					popList.remove(position);
					pwdList.remove(position);
					PopAdapter.this.notifyDataSetChanged();
				}catch (SQLException e){
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}
	
}
