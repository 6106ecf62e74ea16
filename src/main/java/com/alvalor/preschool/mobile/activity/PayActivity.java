/*
 * Displays an order passed in through intent extras and pays it. onCreate copies ordernum and
 * money into fields because pay needs them later; the other extras are only shown. The pay button
 * calls pay, which hands both values to PaymentService with a listener. onPaid opens the order
 * list and finishes, while onFailed only shows a toast, so the button can be pressed again.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.preschool.mobile.R;

import payment.PaymentService;

/**
 * Shows an album order (number, kind, count, amount, contact and address) and pays it through
 * PaymentService. Once paid it opens MyOrderActivity with "from" "payresult"; a failed attempt
 * shows the service's message and keeps the order here.
 */
public class PayActivity extends BaseActivity {
	private TextView back_button;
	private TextView pay_str;
	private String ordernum;
	/**
	 * Kept as the string from the extra; it is shown with 元 and sent to PaymentService unchanged.
	 */
	private String money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Intent intent = getIntent();
		ordernum = intent.getStringExtra("ordernum");
		// A missing extra comes back null, and string concatenation then shows it as the text
		// null.
		money = intent.getStringExtra("money");
		((TextView) findViewById(R.id.ordernum_tv)).setText("订单号：" + ordernum);
		// Only the special wrap is the special album, as in OrderAdapter.
		((TextView) findViewById(R.id.type_tv)).setText(intent.getBooleanExtra("isSpecialWrap", false)
				? getString(R.string.ablum_name) : "普通精装");
		((TextView) findViewById(R.id.count_tv)).setText("数量：" + intent.getStringExtra("count"));
		((TextView) findViewById(R.id.money_tv)).setText("金额：" + money + "元");
		((TextView) findViewById(R.id.name_tv)).setText("收货人：" + intent.getStringExtra("name")
				+ "  " + intent.getStringExtra("phone"));
		((TextView) findViewById(R.id.address_tv)).setText("地址：" + intent.getStringExtra("address"));

		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pay_str = (TextView) findViewById(R.id.pay_str);
		pay_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void pay() {
		PaymentService.pay(ordernum, money, new PaymentService.Listener() {
			@Override
			public void onPaid(String orderNum) {
				Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(PayActivity.this, MyOrderActivity.class);
				i.putExtra("from", "payresult");
				startActivity(i);
				// Finishing removes the pay screen, so pressing back from the order list does not
				// return to an order that is already paid.
				finish();
			}

			@Override
			public void onFailed(String message) {
				// The long toast gives the service's own message time to be read.
				Toast.makeText(PayActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
