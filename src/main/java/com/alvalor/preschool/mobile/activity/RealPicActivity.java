/*
 * Shows one item's details and pictures, fetched with the "hctype" string passed in the launching
 * intent. onCreate inflates the layout, looks up the views, wires the back button and then starts
 * the request. The success callback turns the first element of the "reObj" array into a
 * RealPicture and writes five labelled text fields from it. It then adds one ImageView per
 * comma-separated URL in the image list; each view starts empty and is sized and filled only when
 * its bitmap finishes loading.
 */
package com.alvalor.preschool.mobile.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.RealPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealPicActivity extends BaseActivity {

    private ImageButton backButton;
    /**
     * Read from the intent extra in ensureUI and sent as the first argument of the getRealPic
     * request.
     */
    private String hctype;
    private TextView nameTv;
    private TextView priceTv;
    private TextView sizeTv;
    private TextView pageNumTv;
    private TextView houduTv;
    /**
     * Container that receives one ImageView per picture URL, in the order the URLs appear.
     */
    private LinearLayout picLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_pic);
        initViews();
        bindListener();
        // ensureUI must run after initViews, because the request callback writes into the views
        // found there.
        ensureUI();
    }

    private void initViews() {
        picLayout = (LinearLayout) findViewById(R.id.pic_layout);
        nameTv = (TextView) findViewById(R.id.name);
        priceTv = (TextView) findViewById(R.id.price);
        sizeTv = (TextView) findViewById(R.id.size);
        pageNumTv = (TextView) findViewById(R.id.page_num);
        houduTv = (TextView) findViewById(R.id.houdu);
        backButton = (ImageButton) findViewById(R.id.back_button);
    }

    private void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * hctype is read before getRealPic runs, because the request reads the field when it is built.
     */
    private void ensureUI() {
        hctype = getIntent().getStringExtra("hctype");
        getRealPic();
    }


    private void getRealPic() {
        new Api(RealPicActivity.this, new CallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                try {
                    // Only element 0 of "reObj" is used; any further elements are ignored.
                    JSONArray reObjJA = new JSONObject(result).getJSONArray("reObj");
                    Gson gson = new Gson();
                    RealPicture rp = gson.fromJson(reObjJA.getJSONObject(0).toString(), RealPicture.class);
                    nameTv.setText("名称：" + rp.getName());
                    priceTv.setText("单价：" + rp.getPrice());
                    sizeTv.setText("尺寸：" + rp.getGuige());
                    pageNumTv.setText("页数：" + rp.getPagecout());
                    houduTv.setText("厚度：" + rp.getHeight());

                    // A list such as "a.jpg,b.jpg" splits into two URLs and so produces two image
                    // views.
                    String[] picUrl = rp.getImglist().split(",");
                    for (int i = 0;i < picUrl.length;i ++) {
                        // Declared final because the loading listener below captures it and fills
                        // it later.
                        final ImageView iv = new ImageView(RealPicActivity.this);
                        ImageLoader.getInstance().loadImage(picUrl[i], new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {

                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                                // The width is fixed to the px1000 dimension and the height is
                                // scaled to keep the bitmap's aspect ratio. For example, if px1000
                                // resolves to 1000 px and the bitmap is 800x600, the view gets
                                // 1000 x 750 (1000 * 600 / 800).
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.px1000),
                                        (int)(getResources().getDimension(R.dimen.px1000) * bitmap.getHeight() / bitmap.getWidth()));
                                params.setMargins(0, 0, 0, 10);
                                iv.setLayoutParams(params);
                                iv.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }
                        });
                        // The view is added before its image arrives, so the on-screen order
                        // follows the URL order whichever image finishes first.
                        picLayout.addView(iv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        }).getRealPic(hctype, ISCMCC(this, myApp.getMobtype()));
    }
}
