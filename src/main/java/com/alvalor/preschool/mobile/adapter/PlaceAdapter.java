package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.fragment.EditPhotoFragment;

import java.util.ArrayList;

/**
 * The scenes to choose from when publishing photos. A tap chooses a scene, a second tap on it
 * unchooses it; the fragment hears of each change through addPlace.
 */
public class PlaceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	private EditPhotoFragment fragment;
	/** Position of the chosen scene, -1 while none is chosen. */
	private int chosen = -1;

	public PlaceAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setFragment(EditPhotoFragment fragment) {
		this.fragment = fragment;
	}

	public int getChosen() {
		return chosen;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_place, null);
		}
		CheckedTextView name = (CheckedTextView) convertView.findViewById(R.id.place_name);
		name.setText(list.get(position));
		name.setChecked(position == chosen);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chosen = chosen == position ? -1 : position;
				if (fragment != null) {
					fragment.addPlace(list.get(position), chosen == position);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
