/*
 * Order screen where the user picks a wrapping type and a quantity, confirms contact and address
 * details, and submits the order before going on to PayActivity. onCreate finds the views,
 * attaches the click handlers, then calls ensureUi. ensureUi fills the fields either from intent
 * extras or from saved login preferences, depending on the "from" extra. It then calls getPrice,
 * which fetches both unit prices asynchronously. The handlers share basePrice, isSpecialWrap and
 * the quantity held in countTv. Submitting calls createOrder or editOrder, and each reads the
 * returned ordnum and passes the order details to PayActivity.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
public class OrderActivity extends BaseActivity {

	/**
	 * Login-info preferences, opened in ensureUi; only the "PrewView" path reads the contact
	 * defaults from them.
	 */
	SharedPreferences sp;
	ImageButton backButton;
	ImageView check1, check2, check3;
	RelativeLayout commonLayout, specialLayout;
	ImageView commonImage, specialImage;
	ImageView minute, plus;
	ImageView editAddress;
	Button submitBtn;
	TextView contactTv, addressTv, phoneTv, introduceTv, priceTv, countTv;
	LinearLayout addressLayout;
	EditText beizhuTv;

	/**
	 * Selects which fetched price applies and is sent to the API as "2" when true and "1" when
	 * false; both MyOrder paths overwrite it from the intent, defaulting to false there.
	 */
	boolean isSpecialWrap = true;
	boolean needInvoice = true;
	private String orderNum;

	private String Albumsgid;
	private String area;
	private String addressCode;
	private String address;
	private String name;
	private String phone;
	private String post;
	private String sex;

	/**
	 * Stays 0.01 until getPrice's response replaces it with jzprice or ptprice; every total shown
	 * or sent is basePrice times the number in countTv.
	 */
	private double basePrice = 0.01;
	/**
	 * Filled only by getPrice, so it stays 0 until the response arrives; tapping a wrap layout
	 * before then sets basePrice to 0.
	 */
	private int jzprice;

	private int ptprice;

	/**
	 * Passed through unchanged to the order API and to PayActivity.
	 */
	private String ordSource;

	/**
	 * Views must be looked up before listeners are bound and before ensureUi writes into them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		initViews();
		bindListener();

		ensureUi();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_button);
		check1 = (ImageView) findViewById(R.id.common_check);
		check2 = (ImageView) findViewById(R.id.special_check);
		check3 = (ImageView) findViewById(R.id.need_check);
		commonLayout = (RelativeLayout) findViewById(R.id.common_layout);
		specialLayout = (RelativeLayout) findViewById(R.id.special_layout);
		commonImage = (ImageView) findViewById(R.id.common_image);
		specialImage = (ImageView) findViewById(R.id.special_image);
		minute = (ImageView) findViewById(R.id.minute);
		plus = (ImageView) findViewById(R.id.plus);
		countTv = (TextView) findViewById(R.id.count_tv);
		editAddress = (ImageView) findViewById(R.id.edit_address);
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		contactTv = (TextView) findViewById(R.id.contact_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		phoneTv = (TextView) findViewById(R.id.phone_tv);
		beizhuTv = (EditText) findViewById(R.id.beizhu_tv);
		introduceTv = (TextView) findViewById(R.id.introduce_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
	}

	private void bindListener() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selecting common wrapping swaps the check images and reprices: ptprice 20 with
				// count 3 gives "￥60.0", since the double product prints with ".0".
				check1.setBackgroundResource(R.drawable.pay_13);
				check2.setBackgroundResource(R.drawable.pay_14);
				isSpecialWrap = false;
				basePrice = ptprice;
				priceTv.setText("￥"
						+ basePrice
						* Integer.parseInt(countTv.getText().toString()));
			}
		});
		specialLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				check2.setBackgroundResource(R.drawable.pay_13);
				check1.setBackgroundResource(R.drawable.pay_14);
				isSpecialWrap = true;
				basePrice = jzprice;
				priceTv.setText("￥"
						+ basePrice
						* Integer.parseInt(countTv.getText().toString()));
			}
		});
		commonImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the picture screen with hctype "pt"; the special image sends "hd".
				Intent intent = new Intent(OrderActivity.this,
						RealPicActivity.class);
				intent.putExtra("hctype", "pt");
				startActivity(intent);
			}
		});
		specialImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderActivity.this,
						RealPicActivity.class);
				intent.putExtra("hctype", "hd");
				startActivity(intent);
			}
		});
		minute.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// countTv is the only store of the quantity, so it is parsed back from its text on
				// each tap.
				int temp = Integer.parseInt(countTv.getText().toString());
				// Decrements only above 1, so the quantity never drops below 1.
				if (temp > 1) {
					countTv.setText(--temp + "");
					// 同时影响价格
					priceTv.setText(basePrice * temp + "");
					introduceTv.setText("商品单价：￥" + basePrice + " X 数量：" + temp);
				}
			}
		});
		plus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int temp = Integer.parseInt(countTv.getText().toString());
				// No upper bound; each tap adds one and reprices.
				countTv.setText(++temp + "");
				// 同时影响价格
				priceTv.setText(basePrice * temp + "");
				introduceTv.setText("商品单价：￥" + basePrice + " X 数量：" + temp);
			}
		});
		addressLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(OrderActivity.this,
						EditAddressActivity.class);
				// Existing details are passed only when editing an order that came from MyOrder or
				// MyOrder2; the reply arrives in onActivityResult under request code 202.
				if (getIntent().getStringExtra("from").equals("MyOrder")
						|| getIntent().getStringExtra("from").equals(
								"MyOrder2")) {
					i.putExtra("area", area);
					i.putExtra("name", name);
					i.putExtra("sex", sex);
					i.putExtra("address", address);
					i.putExtra("phone", phone);
					i.putExtra("post", post);
				}
				startActivityForResult(i, 202);
			}
		});
		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submission needs a non-blank contact and phone, and an address that is more than
				// the bare "地址：" prefix, which is what the PrewView path shows when the
				// preferences are empty.
				if (!contactTv.getText().toString().trim().equals("")
						&& !phoneTv.getText().toString().trim().equals("")
						&& !addressTv.getText().toString().trim().equals("地址：")) {
					// The label set in ensureUi decides the call: "提交订单" creates a new order; any
					// other label edits the order identified by orderNum.
					if (submitBtn.getText().toString().equals("提交订单")) {
						createOrder();
					} else {
						editOrder();
					}
				} else {
					Toast.makeText(OrderActivity.this, "请填写送货地址！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void ensureUi() {
		// Mode 0 is Context.MODE_PRIVATE.
		sp = getSharedPreferences("CJXXT_LOGININFO", 0);
		Intent intent = getIntent();
		ordSource = intent.getStringExtra("ordSource");
		// "MyOrder" loads an existing order and labels the button for editing. "MyOrder2" loads
		// the same fields but keeps the submit label, so it creates an order. "PrewView" fills the
		// contact from preferences.
		if (intent.getStringExtra("from").equals("MyOrder")) {
			Albumsgid = getIntent().getStringExtra("Albumsgid");
			isSpecialWrap = getIntent()
					.getBooleanExtra("isSpecialWrap", false);
			area = getIntent().getStringExtra("area");
			address = getIntent().getStringExtra("address");
			name = getIntent().getStringExtra("name");
			phone = getIntent().getStringExtra("phone");
			countTv.setText(getIntent().getStringExtra("count"));
			orderNum = getIntent().getStringExtra("ordernum");
			post = getIntent().getStringExtra("post");
			sex = getIntent().getStringExtra("sex");
			contactTv.setText(name);
			phoneTv.setText(phone);
			// area is a comma-separated list; only a six-part value is shown, for example
			// "a,b,c,d,e,f" plus address "x" gives "地址：defx". Otherwise addressTv keeps its layout
			// text.
			String[] temp = area.split(",");
			Log.i("area", area);
			if (temp.length == 6) {
				addressTv.setText("地址：" + temp[3] + temp[4] + temp[5] + address);
			}
			beizhuTv.setText(getIntent().getStringExtra("beizhu"));
			submitBtn.setText("编辑订单");
		} else if (intent.getStringExtra("from").equals("MyOrder2")) {
			Albumsgid = getIntent().getStringExtra("Albumsgid");
			isSpecialWrap = getIntent()
					.getBooleanExtra("isSpecialWrap", false);
			area = getIntent().getStringExtra("area");
			address = getIntent().getStringExtra("address");
			name = getIntent().getStringExtra("name");
			phone = getIntent().getStringExtra("phone");
			countTv.setText(getIntent().getStringExtra("count"));
			orderNum = getIntent().getStringExtra("ordernum");
			post = getIntent().getStringExtra("post");
			sex = getIntent().getStringExtra("sex");
			contactTv.setText(name);
			phoneTv.setText(phone);
			String[] temp = area.split(",");
			Log.i("area", area);
			if (temp.length == 6) {
				addressTv.setText("地址：" + temp[3] + temp[4] + temp[5] + address);
			}
			beizhuTv.setText(getIntent().getStringExtra("beizhu"));
			// Same data as MyOrder, but the label routes submit to createOrder instead of
			// editOrder.
			submitBtn.setText("提交订单");
		} else if (intent.getStringExtra("from").equals("PrewView")) {
			Albumsgid = getIntent().getStringExtra("Albumsgid");
			contactTv.setText(sp.getString("contact_name", ""));
			phoneTv.setText(sp.getString("contact_phone", ""));
			addressTv.setText("地址："
					+ sp.getString("contact_top_adress", "")
					+ sp.getString("contact_address", ""));
			name = sp.getString("contact_name", "");
			sex = sp.getString("contact_sex", "");
			address = sp.getString("contact_address", "");
			phone = sp.getString("contact_phone", "");
			post = sp.getString("contact_post", "");
			addressCode = sp.getString("contact_address_code", "");
			// area carries the address code, so createOrder sends the code in the area argument.
			area = addressCode;
			submitBtn.setText("提交订单");
		}
		// Makes the check images match isSpecialWrap, which may have come from the intent.
		if (isSpecialWrap) {
			check2.setBackgroundResource(R.drawable.pay_13);
			check1.setBackgroundResource(R.drawable.pay_14);
		} else {
			check2.setBackgroundResource(R.drawable.pay_14);
			check1.setBackgroundResource(R.drawable.pay_13);
		}
		// Runs last so that isSpecialWrap is final before the response picks the price.
		getPrice();
	}

	private void getPrice() {
		showProgressDialog();
		// Expects JSON with a "reObj" array whose first object holds integer ptprice and jzprice.
		// On a JSON error it only prints the trace, so basePrice keeps its previous value.
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("response", response);
				dismissProgressDialog();
				try {
					JSONObject object = new JSONObject(response);
					JSONObject object2 = object.getJSONArray("reObj")
							.getJSONObject(0);
					ptprice = object2.getInt("ptprice");
					jzprice = object2.getInt("jzprice");
					if (isSpecialWrap) {
						basePrice = jzprice;
					} else {
						basePrice = ptprice;
					}
					introduceTv.setText("商品单价：￥" + basePrice + " X 数量："
							+ Integer.parseInt(countTv.getText().toString()));
					priceTv.setText("￥"
							+ basePrice
							* Integer.parseInt(countTv.getText().toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getPrice(ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * The total sent is computed when the request is built. On success, the order number is taken
	 * from reObj[0].ordnum and the payment screen opens; on failure only the dialog closes.
	 */
	public void createOrder() {
		showProgressDialog();
		Log.i("addressCode", addressCode + "/");
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("response", response);
				try {
					JSONObject object = new JSONObject(response);
					String orderNum = object.getJSONArray("reObj")
							.getJSONObject(0).getString("ordnum");
					Intent i = new Intent(OrderActivity.this,
							PayActivity.class);
					// The money passed on is recomputed when the response arrives, from the
					// basePrice and count current at that moment.
					i.putExtra("money",
							basePrice
									* Integer.parseInt(countTv.getText()
											.toString()) + "");
					i.putExtra("isSpecialWrap", isSpecialWrap);
					// Removes the display prefix so that PayActivity receives only the address
					// text.
					i.putExtra("address", addressTv.getText().toString().replaceFirst("地址：", ""));
					i.putExtra("name", name);
					i.putExtra("phone", phone);
					i.putExtra("count", countTv.getText().toString());
					i.putExtra("ordernum", orderNum);
					// ordSource is forwarded so the payment step keeps the same origin value.
					i.putExtra("ordSource", ordSource);
					startActivity(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).createOrder(
				myApp.getUsername(),
				myApp.getAreaId(),
				name,
				sex,
				area,
				address,
				phone,
				post,
				countTv.getText().toString(),
				basePrice * Integer.parseInt(countTv.getText().toString()) + "",
				beizhuTv.getText().toString().trim(), "1", "0", Albumsgid,
				isSpecialWrap ? "2" : "1", ordSource,
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Sends the same payload as createOrder plus orderNum from the intent, and opens PayActivity
	 * with the ordnum returned by the server.
	 */
	private void editOrder() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("response", response);
				try {
					JSONObject object = new JSONObject(response);
					String orderNum = object.getJSONArray("reObj")
							.getJSONObject(0).getString("ordnum");
					Intent i = new Intent(OrderActivity.this,
							PayActivity.class);
					i.putExtra("money",
							basePrice
									* Integer.parseInt(countTv.getText()
											.toString()) + "");
					i.putExtra("isSpecialWrap", isSpecialWrap);
					i.putExtra("address", addressTv.getText().toString().replaceFirst("地址：", ""));
					i.putExtra("name", name);
					i.putExtra("phone", phone);
					i.putExtra("count", countTv.getText().toString());
					i.putExtra("ordernum", orderNum);
					i.putExtra("ordSource", ordSource);
					startActivity(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).editOrder(
				myApp.getUsername(),
				myApp.getAreaId(),
				orderNum,
				name,
				sex,
				area,
				address,
				phone,
				post,
				countTv.getText().toString(),
				basePrice * Integer.parseInt(countTv.getText().toString()) + "",
				beizhuTv.getText().toString().trim(), "1", "0", Albumsgid,
				isSpecialWrap ? "2" : "1", ordSource,
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Handles only request 202 from the address editor; a cancelled result or missing data leaves
	 * every field unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 202:
			if (resultCode == Activity.RESULT_OK && data != null) {
				name = data.getStringExtra("name");
				sex = data.getStringExtra("sex");
				addressCode = data.getStringExtra("addressCode");
				address = data.getStringExtra("address");
				phone = data.getStringExtra("phone");
				post = data.getStringExtra("post");
				// The display joins the editor's topAddress with the detail address, matching the
				// format the PrewView path builds from preferences.
				addressTv.setText("地址：" + data.getStringExtra("topAddress")
						+ address);
				contactTv.setText(name);
				phoneTv.setText(phone);
				// Keeps area equal to the new address code, as the PrewView path does, so the next
				// submit sends it.
				area = addressCode;
			}
			break;
		}
	}

}
