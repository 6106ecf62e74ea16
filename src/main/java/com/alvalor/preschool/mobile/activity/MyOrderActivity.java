/*
 * Shows the signed-in user's orders in a list and sends each tapped order to another screen
 * according to its status. onCreate looks up the views, attaches listeners, then builds the list
 * and adapter and loads the orders. The cancel, delete, pay, reminder and reorder actions are
 * public methods that take a row position and act on that row of OrderList. Orders reached from a
 * payment result return to StudentHuabaoActivity instead of the previous screen.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.OrderAdapter;
import com.alvalor.preschool.mobile.vo.OrderInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {
	
	ImageButton backButton;
	ListView listView;
	
	/**
	 * This is the same list instance handed to OrderAdapter in ensureUi; every update changes it
	 * in place and then calls notifyDataSetChanged, so assigning a new list would leave the
	 * adapter showing the old one.
	 */
	private ArrayList<OrderInfo> OrderList;
	private OrderAdapter adapter;
	/**
	 * Read from the launching intent; only the value "payresult" changes what back navigation
	 * does.
	 */
	private String from;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		
		// initViews must run before ensureUi, because ensureUi sets the adapter on listView, which
		// is null until findViewById has run.
		initViews();
		bindListener();
		ensureUi();	
	}
	
	private void initViews() {
		backButton=(ImageButton) findViewById(R.id.back_button);
		listView=(ListView) findViewById(R.id.list_view);
	}
	
	private void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With from "payresult", StudentHuabaoActivity is started with
				// FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing instance of
				// it in the task; any other value only finishes this screen. onKeyDown repeats
				// this logic for the hardware back key.
				if(from!=null&&"payresult".equals(from)){
					Intent i=new Intent(MyOrderActivity.this, StudentHuabaoActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}else{
					finish();						
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Routing goes by the ordstatus string: "1" reopens OrderActivity prefilled with
				// the order's contact details and count, "2" opens OrderDetailActivity, "3" opens
				// it for a result, and any other status ignores the tap.
				if(OrderList.get(position).getOrdstatus().equals("1")){
					Intent intent=new Intent(MyOrderActivity.this, OrderActivity.class);
					// isSpecialWrap is true only when hctype is "2".
					intent.putExtra("isSpecialWrap", OrderList.get(position).getHctype().equals("2"));
					intent.putExtra("area", OrderList.get(position).getLxrarea());
					intent.putExtra("address", OrderList.get(position).getLxraddress());
					intent.putExtra("name", OrderList.get(position).getLxrname());
					intent.putExtra("phone", OrderList.get(position).getLxrmobile());
					intent.putExtra("count", OrderList.get(position).getOrdercount());
					intent.putExtra("ordernum", OrderList.get(position).getOrdnum());
					intent.putExtra("sex", OrderList.get(position).getLxrsex());
					intent.putExtra("post", OrderList.get(position).getLxremail());
					intent.putExtra("beizhu", OrderList.get(position).getDispatchbak());
					
					// An ordsource of "0" is passed unchanged; any other value is sent as "H5".
					if(OrderList.get(position).getOrdsource().equals("0")){
						intent.putExtra("ordSource", "0");
					}else{
						intent.putExtra("ordSource", "H5");
					}
					
					intent.putExtra("from", "MyOrder");
					startActivity(intent);
				}else if(OrderList.get(position).getOrdstatus().equals("2")){
					Intent i=new Intent(MyOrderActivity.this, OrderDetailActivity.class);
					i.putExtra("order", (Serializable)OrderList.get(position));
					i.putExtra("tag", 2);
					startActivity(i);
				}else if(OrderList.get(position).getOrdstatus().equals("3")){
					Intent i=new Intent(MyOrderActivity.this, OrderDetailActivity.class);
					i.putExtra("order", (Serializable)OrderList.get(position));
					i.putExtra("tag", 3);
					// Request code 202 is matched in onActivityResult, which reloads the whole
					// list when the detail screen returns RESULT_OK.
					startActivityForResult(i, 202);
				}
				
			}
    	});
	}
	
	private void ensureUi() {
		from=getIntent().getStringExtra("from");
		// The list and adapter are created before getOrderList runs, so the callback's clear and
		// add calls act on the list the adapter displays.
		OrderList=new ArrayList<OrderInfo>();
		adapter=new OrderAdapter(this, OrderList);
		listView.setAdapter(adapter);
		getOrderList();
	}
	/**
	 * 获取订单列表
	 */
	private void getOrderList() {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("response", response);
				try {
					JSONObject json=new JSONObject(response);
					JSONArray array=json.getJSONArray("reObj");
					OrderInfo oi;
					Gson gson=new Gson();
					// Clearing happens only after the body has parsed and contains reObj, so a
					// JSONException from those first lines leaves the current rows in place.
					OrderList.clear();
					for(int i=0;i<array.length();i++){
						oi=new OrderInfo();
						// Gson maps each element's JSON text onto OrderInfo fields.
						oi=gson.fromJson(array.getJSONObject(i).toString(), OrderInfo.class);
						OrderList.add(oi);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				
			}
		}).getOrderList(myApp.getAreaId(), myApp.getUsername(), ISCMCC(this, myApp.getMobtype()));
	}
	/**
	 * 取消订单
	 */
	private void cancelOrder(final int position) {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("response", response);
				try {
					JSONObject json=new JSONObject(response);
					// reCode 0 means success. position is captured when the request is sent, so
					// the row removed is whatever sits at that index when the response arrives.
					if(json.getInt("reCode")==0){
						OrderList.remove(position);
						adapter.notifyDataSetChanged();
						Toast.makeText(MyOrderActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(MyOrderActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				
			}
		}).cancelOrder(OrderList.get(position).getOrdnum(), "cancel", myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}
	/**
	 * 刪除訂單
	 */
	private void deleteOrder(final int position) {
		// This calls the same endpoint as cancelOrder with "del" in place of "cancel". The row is
		// removed only when reCode is 0.
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("response", response);
				try {
					JSONObject json=new JSONObject(response);
					if(json.getInt("reCode")==0){
						OrderList.remove(position);
						Toast.makeText(MyOrderActivity.this, "删除订单成功！", Toast.LENGTH_SHORT).show();
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(MyOrderActivity.this, "删除订单失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				
			}
		}).cancelOrder(OrderList.get(position).getOrdnum(), "del", myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}
	/**
	 * 取消/立即支付
	 */
	public void showCancelDialog(final int position) {
		// The negative button runs cancelOrder; the positive button opens PayActivity with the
		// order's price and contact data.
		new AlertDialog.Builder(this)
		.setMessage("取消后该订单将被删除，确定取消吗")
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelOrder(position);
			}
		})
		.setPositiveButton("立即支付", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent(MyOrderActivity.this, PayActivity.class);
				// Here an hctype of "1" gives isSpecialWrap false and any other value gives true,
				// whereas the item tap sends true only for "2".
				if(OrderList.get(position).getHctype().equals("1")){
					intent.putExtra("isSpecialWrap", false);
				}else{
					intent.putExtra("isSpecialWrap", true);
				}
				intent.putExtra("money", OrderList.get(position).getPrice());
				intent.putExtra("name", OrderList.get(position).getLxrname());
				intent.putExtra("phone", OrderList.get(position).getLxrmobile());
				// lxrarea is split on commas, and only when there are exactly six parts are parts
				// 3 to 5 joined in front of the street address. For example, "a,b,c,d,e,f" with
				// address "No.1" gives "defNo.1". Any other part count puts no address extra.
				String[] area=OrderList.get(position).getLxrarea().split(",");
				if(area.length==6){
					intent.putExtra("address", area[3]+area[4]+area[5]+OrderList.get(position).getLxraddress());
					
				}
				intent.putExtra("count", OrderList.get(position).getOrdercount());
				intent.putExtra("ordernum", OrderList.get(position).getOrdnum());
				startActivity(intent);
			}
		})
		.create().show();
	}
	/**
	 * 刪除訂單確認提示
	 */
	public void showDeleteDialog(final int position) {
		// Only the confirm button deletes; the cancel button has a null listener, so it just
		// closes the dialog.
		new AlertDialog.Builder(this)
		.setMessage("确认删除订单吗？订单删除后将不再显示")
		.setNegativeButton("取消", null)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteOrder(position);
			}
		})
		.create().show();
	}
	/**
	 * 催单提示
	 */
	public void showCuiDanDialog() {
		// Shows a message only; no request is sent here.
		new AlertDialog.Builder(this)
		.setMessage("催单成功，我们将尽快为您安排！")
		.setPositiveButton("确定", null)
		.create().show();
	}
	/**
	 * 再次下单
	 */
	public void orderAgain(int position) {
		// Sends the same extras as a status "1" tap, plus Albumsgid. from is "MyOrder2" and
		// ordsource is passed unmapped, with no beizhu extra.
		Intent intent=new Intent(this, OrderActivity.class);
		intent.putExtra("Albumsgid", OrderList.get(position).getAlbumsgid());
		intent.putExtra("isSpecialWrap", OrderList.get(position).getHctype().equals("2"));
		intent.putExtra("area", OrderList.get(position).getLxrarea());
		intent.putExtra("address", OrderList.get(position).getLxraddress());
		intent.putExtra("name", OrderList.get(position).getLxrname());
		intent.putExtra("phone", OrderList.get(position).getLxrmobile());
		intent.putExtra("count", OrderList.get(position).getOrdercount());
		intent.putExtra("ordernum", OrderList.get(position).getOrdnum());
		intent.putExtra("sex", OrderList.get(position).getLxrsex());
		intent.putExtra("post", OrderList.get(position).getLxremail());
		intent.putExtra("from", "MyOrder2");
		intent.putExtra("ordSource", OrderList.get(position).getOrdsource());
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 202 is handled; results for other codes are ignored.
		switch (requestCode) {
		case 202:
			if(resultCode== RESULT_OK){
				getOrderList();
			}
			break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key follows the same two paths as the back button. The method returns false
            // for every key, including back.
            if(keyCode == KeyEvent.KEYCODE_BACK){
                    if(from!=null&&"payresult".equals(from)){
                            Intent i=new Intent(MyOrderActivity.this, StudentHuabaoActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                    }else{
                            finish();						
                    }
            }
            return false;
    }

}
