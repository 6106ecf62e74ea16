/*
 * Shows the details of one order passed in through the launching Intent and lets the user either
 * urge or delete it. onCreate inflates the layout, looks up the views and attaches click
 * listeners, then ensureUI reads the order and a tag from the Intent and fills the views. The tag
 * picks the action button: 2 gives an urge button that checks connectivity and shows a
 * confirmation dialog, and any other value gives a delete button that asks for confirmation and
 * calls the order API. A successful delete returns RESULT_OK and closes the screen, and tapping
 * the order section opens a preview screen for the same order.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.OrderInfo;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Set by ensureUI from the "order" Intent extra, then read by the preview click handler and by
     * deleteOrder.
     */
    private OrderInfo order;

    /** 订单类型和数量 */
    TextView typeTv, countTv;

    /** 价格 */
    TextView moneyTv;

    /** 联系人姓名 */
    TextView nameTv;

    /** 联系人电话 */
    TextView phoneTv;

    /** 联系人地址 */
    TextView addressTv;

    /** 承运来源 */
    TextView translateCom;

    /** 运单编号 */
    TextView translateNum;

    /** 配送备注 */
    TextView tipTv;

    /** 催单或删除订单 */
    TextView noticeTv;

    ImageButton backButton;

    RelativeLayout layout1;

    ImageView image;

    /**
     * Read from the "tag" Intent extra with default 0, so a missing extra means delete mode, since
     * only 2 selects urge mode.
     */
    private int tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initViews looks them up, and initViews must run before
        // bindListener, which attaches listeners to those fields.
        setContentView(R.layout.activity_order_detail);
        // 初始化控件
        initViews();
        // 绑定事件
        bindListener();
        // 确定ui
        ensureUI();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        typeTv = (TextView) findViewById(R.id.type_tv);
        countTv = (TextView) findViewById(R.id.count_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        translateCom = (TextView) findViewById(R.id.translate_com_tv);
        translateNum = (TextView) findViewById(R.id.translate_num_tv);
        tipTv = (TextView) findViewById(R.id.tip_tv);
        noticeTv = (TextView) findViewById(R.id.notice_tv);
        backButton = (ImageButton) findViewById(R.id.back_button);
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        image = (ImageView) findViewById(R.id.image);
    }

    /**
     * 绑定事件
     */
    private void bindListener() {
        noticeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // tag is already set by ensureUI when a click can happen, so the label shown and
                // the branch taken always agree.
                if (tag == 2) {
                    // 催单
                    // 判断是否打开网络
                    if (!isOpenNetwork()) {
                        // With no connection only a short toast appears; with a connection the
                        // dialog appears, and no Api call is made in this branch.
                        Toast.makeText(OrderDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // 催单成功弹窗
                        AlertDialog dialog = new AlertDialog.Builder(OrderDetailActivity.this)
                                .setMessage("催单成功，我们将尽快为您安排！").setPositiveButton("确定", null).create();
                        dialog.show();
                    }
                }
                else {
                    // 删除订单
                    new AlertDialog.Builder(OrderDetailActivity.this).setTitle("确认删除订单吗？")
                            .setMessage("订单删除后将不再显示").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only from the positive button; the negative button has
                                    // a null listener, so it just dismisses the dialog.
                                    deleteOrder(); // 删除订单
                                }
                            }).setNegativeButton("取消", null).create().show();
                }
            }
        });
        /** 返回按钮 */
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 跳转到预览界面
        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the order number and source of the order loaded in ensureUI to the
                // preview screen.
                Intent i = new Intent(OrderDetailActivity.this, PreViewActivity2.class);
                i.putExtra("orderNum", order.getOrdnum());
                i.putExtra("ordSource", order.getOrdsource());
                startActivity(i);
            }
        });
    }

    /**
     * 确认ui
     */
    private void ensureUI() {
        // The caller must supply a non-null "order" extra, because the next line calls a method on
        // it at once.
        order = (OrderInfo) getIntent().getSerializableExtra("order");
        tag = getIntent().getIntExtra("tag", 0);
        // Hctype "1" selects the plain edition label and the pay_common image; any other value
        // uses the album name string and pay_special.
        if (order.getHctype().equals("1")) {
            typeTv.setText("幼儿画报普通精装版");
            image.setBackgroundResource(R.drawable.pay_common);
        }
        else {
            typeTv.setText(getResources().getString(R.string.ablum_name));
            image.setBackgroundResource(R.drawable.pay_special);
        }
        countTv.setText("数量：" + order.getOrdercount());
        moneyTv.setText("￥" + order.getPrice());
        nameTv.setText("联系人：" + order.getLxrname());
        phoneTv.setText(order.getLxrmobile());
        // Lxrarea is comma-separated; only with exactly six parts are parts 3 to 5 joined before
        // the street address, so "a,b,c,d,e,f" plus "No.1" shows "defNo.1", and any other count
        // leaves the layout's own text.
        String[] area = order.getLxrarea().split(",");
        if (area.length == 6) {
            addressTv.setText(area[3] + area[4] + area[5] + order.getLxraddress());
        }

        // An empty carrier or waybill value shows a "none yet" placeholder instead of a bare
        // label.
        if (order.getKdtype().equals("")) {
            translateCom.setText("承运来源：暂无");
        }
        else {
            translateCom.setText("承运来源：" + order.getKdtype());
        }
        if (order.getKdnum().equals("")) {
            translateNum.setText("运单编号：暂无");
        }
        else {
            translateNum.setText("运单编号：" + order.getKdnum());
        }
        tipTv.setText("配送备注：" + order.getDispatchbak());
        // The cast requires noticeTv's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noticeTv.getLayoutParams();
        if (tag == 2) {
            noticeTv.setText("催单");
            // The short urge label gets the px140 width, while the longer delete label gets px200.
            params.width = (int) getResources().getDimension(R.dimen.px140);
            noticeTv.setLayoutParams(params);
        }
        else {
            noticeTv.setText("删除订单");
            params.width = (int) getResources().getDimension(R.dimen.px200);
            noticeTv.setLayoutParams(params);
        }
    }

    private void deleteOrder() {
        // Sends a cancel request with the order number, action "del", the app's area id and
        // ISCMCC's result for the app's mobile type. On success the response is logged, RESULT_OK
        // tells the caller the order is gone, and the screen closes. On failure nothing happens
        // and the screen stays open.
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String message) {
            }
        }).cancelOrder(order.getOrdnum(), "del", myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
    }

    /**
     * 网络是否连接
     */
    protected boolean isOpenNetwork() {
        try {
            // Returns true only when an active network exists and reports connected; a null
            // manager, null info or any exception gives false.
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {

                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false; // 默认没网络
    }

}
