/*
 * Lists assessment items, each row showing the item name, a read-only three-star teacher rating
 * and a three-star parent rating the user can change by tapping. Each row is inflated afresh in
 * getView, and its tap handlers capture that row's position and buttons. A tap on a star other
 * than the current parent level repaints the three parent stars at once and calls submitPG.
 * submitPG shows the shared progress dialog and sends the new level through Api. When the JSON
 * reply carries reCode 0, it writes the level back into the ZTPG so later taps and redraws see it.
 */
package com.alvalor.preschool.mobile.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.ZTPG;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZTPGListAdapter extends BaseAdapter {
    private LayoutInflater myInflater = null;
    /**
     * Created on first use by showProgressDialog and reused for every later submission from any
     * row.
     */
    private ProgressDialog dialog;
	
	private Context context;
	/**
	 * Held by reference and never copied here; getCount, getItem and getView all read it by
	 * position.
	 */
	ArrayList<ZTPG> list;
	private MyApplication myApp;
	
	public ZTPGListAdapter(Context context,ArrayList<ZTPG> list,MyApplication myApp){
		this.context = context;
		this.list = list;
		this.myApp = myApp;
		myInflater = LayoutInflater.from(this.context);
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
		// The position doubles as the id, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row gets its own
		// buttons and listeners bound to this position.
		View item = myInflater.inflate(R.layout.item_ztpg, null);
		TextView projectName = (TextView)item.findViewById(R.id.projectName);
		projectName.setText(list.get(position).getPgname());
		
		final ImageButton jiaoshi_left = (ImageButton)item.findViewById(R.id.jiaoshi_left);
		final ImageButton jiaoshi_mid = (ImageButton)item.findViewById(R.id.jiaoshi_mid);
		final ImageButton jiaoshi_right = (ImageButton)item.findViewById(R.id.jiaoshi_right);
		final ImageButton jiazhang_left = (ImageButton)item.findViewById(R.id.jiazhang_left);
		final ImageButton jiazhang_mid = (ImageButton)item.findViewById(R.id.jiazhang_mid);
		final ImageButton jiazhang_right = (ImageButton)item.findViewById(R.id.jiazhang_right);
		
		// Teacher level maps to backgrounds: "1" presses the left star, "2" the left two, and "3"
		// as well as empty or "0" press all three; any other value leaves the layout's own
		// backgrounds.
		if ( list.get(position).getTecpglevel().equals("") || list.get(position).getTecpglevel().equals("0")) {
			jiaoshi_left.setBackgroundResource(R.drawable.star_press);
			jiaoshi_mid.setBackgroundResource(R.drawable.star_press);
			jiaoshi_right.setBackgroundResource(R.drawable.star_press);
		}
		
		if ( list.get(position).getTecpglevel().equals("1")) {
			jiaoshi_left.setBackgroundResource(R.drawable.star_press);
			jiaoshi_mid.setBackgroundResource(R.drawable.star);
			jiaoshi_right.setBackgroundResource(R.drawable.star);
		}
		
		if ( list.get(position).getTecpglevel().equals("2")) {
			jiaoshi_left.setBackgroundResource(R.drawable.star_press);
			jiaoshi_mid.setBackgroundResource(R.drawable.star_press);
			jiaoshi_right.setBackgroundResource(R.drawable.star);
		}
		
		if ( list.get(position).getTecpglevel().equals("3")) {
			jiaoshi_left.setBackgroundResource(R.drawable.star_press);
			jiaoshi_mid.setBackgroundResource(R.drawable.star_press);
			jiaoshi_right.setBackgroundResource(R.drawable.star_press);
		}
		
		// Parent level only ever presses stars here and never resets them, so "1" marks just the
		// left star and a value outside "1" to "3" leaves all three as the layout draws them.
		if ( list.get(position).getParlevel().equals("1")) {
			jiazhang_left.setBackgroundResource(R.drawable.star_press);
		}
		
		if ( list.get(position).getParlevel().equals("2")) {
			jiazhang_left.setBackgroundResource(R.drawable.star_press);
			jiazhang_mid.setBackgroundResource(R.drawable.star_press);
		}
		
		if ( list.get(position).getParlevel().equals("3")) {
			jiazhang_left.setBackgroundResource(R.drawable.star_press);
			jiazhang_mid.setBackgroundResource(R.drawable.star_press);
			jiazhang_right.setBackgroundResource(R.drawable.star_press);
		}
		
		
		// Each parent star sends its own level; a tap on the level already stored is ignored, so
		// repeated taps send no request.
		jiazhang_left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (!list.get(position).getParlevel().equals("1")){
					// The stars are repainted before the server answers, while the stored level
					// changes only in submitPG's success path; after a failure the row shows the
					// tapped level while getParlevel still returns the old one.
					jiazhang_left.setBackgroundResource(R.drawable.star_press);
					jiazhang_mid.setBackgroundResource(R.drawable.star);
					jiazhang_right.setBackgroundResource(R.drawable.star);
					submitPG(list.get(position),"1");
				}
				
			}
			
		});
		
		jiazhang_mid.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (!list.get(position).getParlevel().equals("2")){
					jiazhang_left.setBackgroundResource(R.drawable.star_press);
					jiazhang_mid.setBackgroundResource(R.drawable.star_press);
					jiazhang_right.setBackgroundResource(R.drawable.star);
					submitPG(list.get(position),"2");
				}
				
			}
			
		});
		
		jiazhang_right.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (!list.get(position).getParlevel().equals("3")){
					jiazhang_left.setBackgroundResource(R.drawable.star_press);
					jiazhang_mid.setBackgroundResource(R.drawable.star_press);
					jiazhang_right.setBackgroundResource(R.drawable.star_press);
					submitPG(list.get(position),"3");
				}
				
			}
			
		});
		
		return item;
	}
	
	/**
	 * The item and level are captured so the callback updates that same object once the reply
	 * arrives.
	 */
	private void submitPG(final ZTPG ztpg,final String stupglevel) {
		showProgressDialog();
		new Api(context, new CallBack() {

			@Override
			public void onSuccess(String arg0) {
				dismissProgressDialog();
				Log.i("test", "response="+arg0);
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					// Only a reply that parses as JSON with reCode 0 updates the item; a missing
					// key, another code or unparsable text leaves the stored level as it was.
					if (jsonObject.has("reCode")) {
						int retCode = jsonObject.getInt("reCode");
						if (retCode == 0) {
							ztpg.setParlevel(stupglevel);
						}
					}
				} catch (JSONException e) {}
			}

			@Override
			public void onFailure(String arg0) {
				// Failure only closes the dialog; the item keeps its old parent level.
				dismissProgressDialog();
			}
		}).submitPG(myApp.getUsername(),ztpg.getPgchildid(),stupglevel, false);
	}
    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        // The final true makes the dialog cancelable; once created, a closed dialog is shown again
        // rather than built anew.
        if (dialog == null) {
            dialog = ProgressDialog.show(context, "", "数据加载中，请稍等", true, true);
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 取消显示进度框
     */
    public void dismissProgressDialog() {
        // Guarded so a call with no dialog, or one already hidden, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
