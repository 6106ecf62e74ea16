/*
 * Shows classmates as rows with a name and a checkbox, keeping each row's checked state in a
 * Boolean list at the same index as the classmate list. setList or setList2 must be called before
 * the first getView, since getView reads that list. Checkbox clicks write the new state back into
 * the list. lianPai unchecks every entry, disables all boxes and refreshes the list.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.TBTX;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassMateAdapter extends BaseAdapter {

	private ArrayList<TBTX> tbtxArrayList;
	private Context context;
	private ArrayList<Boolean> checkList;
	private Fragment myFragment;
	private boolean clickMode = true;// 可用点击

	private HashMap<Integer, CheckBox> checkHash;

	public ClassMateAdapter(Context context, ArrayList<TBTX> tbtxArrayList) {
		this.tbtxArrayList = tbtxArrayList;
		this.context = context;
	}

	@Override
	public int getCount() {

		return tbtxArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return tbtxArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_classmate, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The checkbox state comes from checkList because a recycled row's box still shows the
		// state of the row it held before.
		if (checkList.get(position)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		if (clickMode) {
			holder.checkBox.setEnabled(true);
		} else {
			holder.checkBox.setEnabled(false);
		}
		// The listener is replaced on every bind, so a recycled checkbox writes to the position it
		// shows now, not the one it was first made for.
		final int checkPosition = position;
		final CheckBox finalCheck = holder.checkBox;
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChecked is read after the click has toggled the box, so the new state is
				// stored.
				checkList.set(checkPosition, finalCheck.isChecked());
			}
		});

		holder.nameTv.setText(tbtxArrayList.get(position).getUsername());
		return convertView;

	}

	/**
	 * Adopts the caller's list and rewrites it in place: it is cleared, then filled with one false
	 * per classmate, so four classmates give four false entries, and the caller sees the same
	 * contents.
	 */
	public void setList(ArrayList<Boolean> checkList) {
		this.checkList = checkList;

		this.checkList.clear();
		for (int i = 0; i < tbtxArrayList.size(); i++) {
			this.checkList.add(false);
		}
	}

	/**
	 * Adopts the given list unchanged; it must have at least as many entries as there are
	 * classmates, or getView throws.
	 */
	public void setList2(ArrayList<Boolean> checkList) {
		this.checkList = checkList;
	}

	public void setFragment(Fragment fragment) {
		this.myFragment = fragment;
	}

	/**
	 * 清空所有勾选并禁用勾选框
	 */
	public void lianPai() {
		for (int i = 0; i < checkList.size(); i++) {
			checkList.set(i, false);
		}
		clickMode = false;
		// Refreshes the rows on screen so they rebind with unchecked, disabled boxes; clickMode is
		// set back to true nowhere in this class.
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		CheckBox checkBox;
		TextView nameTv;
	}

}
