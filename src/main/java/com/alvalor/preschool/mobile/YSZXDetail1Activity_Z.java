/*
 * Loads and shows the detail of one news item chosen on an earlier page. onCreate takes the
 * summary object from the intent extras, and getData then asks the server for the item's detail by
 * its guid. The success callback decodes the URL-encoded title and content and renders them as
 * HTML. It appends the author and time to the label text already in the layout, and builds the
 * image area from up to five thumbnail URLs and five full-size URLs. Several thumbnails become
 * square tiles in a wrapping layout, while a single image is loaded at full size and shrunk to fit
 * the screen. Tapping any image passes the full-size URL list and a start index to a picture
 * viewer through showPictures.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.YSZXDetailInfo;
import com.alvalor.preschool.mobile.vo.YSZXInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.JSONUtils;
import com.alvalor.utils.PredicateLayout2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 幼师资讯详情

public class YSZXDetail1Activity_Z extends BaseActivity implements OnClickListener{
    /**
     * Inflates one tile layout per thumbnail in the success callback, and is set in onCreate
     * before getData runs.
     */
    private LayoutInflater myInflater = null;
    /**
     * Display width in pixels, read once in onCreate; the single-image scaling checks both the
     * image width and the image height against it.
     */
    private int screenWidth;
    private ImageButton back_button;
    ImageLoader imageLoader;
    
    /**
     * Summary passed in under the yszxinfo extra; only its guid is used, as the key of the detail
     * request.
     */
    private YSZXInfo yi;
    /**
     * Detail parsed from the first element of the response's reObj array; it stays null until a
     * success response arrives.
     */
    private YSZXDetailInfo ydi;

    private TextView title_view;
    private TextView content_view;
    private TextView user_view;
    private TextView date_view;
    private HorizontalScrollView horizontal_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yszxdetail1);

        imageLoader=ImageLoader.getInstance();

        back_button = (ImageButton) findViewById(R.id.back_button);
        WindowManager wm = getWindowManager();
        Display dp = wm.getDefaultDisplay();
        screenWidth = dp.getWidth();
        back_button.setOnClickListener(this);
        myInflater=LayoutInflater.from(this);
        
        // Callers must put the summary under yszxinfo, because getData reads its guid to build the
        // request.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.getSerializable("yszxinfo")!=null){
                yi = (YSZXInfo) bundle.getSerializable("yszxinfo");
            }
        }
        getData();
    }

    /**
     * A progress dialog is shown for the length of the request, and both callbacks dismiss it.
     * Views are looked up inside the success callback, which runs after setContentView in
     * onCreate.
     */
    private void getData(){
        showProgressDialog();
        new Api(this, new CallBack(){

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("response",response);
                try {
                    JSONObject jsonObject  =  new JSONObject(response);
                    // Only reCode 0 with a reObj array counts as success; any other code leaves
                    // the page unfilled, and a JSON error is only printed.
                    if(jsonObject.has("reCode")&&jsonObject.getInt("reCode")==0){
                        JSONArray jsonArray = jsonObject.getJSONArray("reObj");
                        // Only the first array element is used; it is read as a string and mapped
                        // onto YSZXDetailInfo.
                        ydi=JSONUtils.fromJson(jsonArray.getString(0), YSZXDetailInfo.class);
                        title_view=(TextView)findViewById(R.id.title_view);
                        // Title and content arrive URL-encoded and carry HTML markup, so they are
                        // decoded first and then rendered as styled text.
                        title_view.setText(Html.fromHtml(URLDecoder.decode(ydi.getTitle())));
                        content_view=(TextView)findViewById(R.id.content_view);
                        content_view.setText(Html.fromHtml(URLDecoder.decode(ydi.getContent())));
                        user_view=(TextView)findViewById(R.id.user_view);
                        // The layout's own text serves as a prefix label; it is trimmed before the
                        // value is appended.
                        user_view.setText(user_view.getText().toString().trim()+ydi.getUsername());
                        date_view=(TextView)findViewById(R.id.date_view);
                        date_view.setText(date_view.getText().toString().trim()+ydi.getAddtime());
                        
                        // The two lists are built separately and each skips empty slots, so an
                        // index matches across them only when the same numbered slots are filled
                        // in both.
                        final ArrayList<String> imgurlList=getImgurlList(ydi);
                        ArrayList<String> thumbnailList=getThumbnailList(ydi);
                        
                        PredicateLayout2 scroll_layout=(PredicateLayout2)findViewById(R.id.scroll_layout);
                        // Spacing between tiles in the wrapping layout, taken from a dimension
                        // resource.
                        scroll_layout.setValue(getResources().getDimension(R.dimen.px10));
                        final ImageView oneImage=(ImageView)findViewById(R.id.one_image);
                    // With two or more thumbnails each one becomes a square tile; one thumbnail
                    // uses the one_image view below instead, and with none no image is shown.
                    if(thumbnailList!=null&&thumbnailList.size()>1){
                        for(int i=0;i<thumbnailList.size();i++){
                        
                            // Final copy of the loop index, so the click listener opens the viewer
                            // at this tile's position.
                            final int count=i;
                            LinearLayout image_layout=(LinearLayout)myInflater.inflate(R.layout.item_mzsp_image, null);
                            ImageView iv=(ImageView)image_layout.findViewById(R.id.picture);
                            iv.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.px320), (int)getResources().getDimension(R.dimen.px320)));

                            iv.setOnClickListener(new OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    showPictures(imgurlList, count);
                                }
                            });
                            
                            // The tiles show thumbnails, while the viewer receives the full-size
                            // list.
                            imageLoader.displayImage(thumbnailList.get(i), iv,ImageLoaderOption.getOption());
                            scroll_layout.addView(image_layout);
                        }
                    }
                    if(thumbnailList!=null&&thumbnailList.size()==1){
                        // The single case loads the first full-size URL rather than the thumbnail,
                        // so the bitmap can be sized to the screen before it is shown.
                        imageLoader.loadImage(imgurlList.get(0),ImageLoaderOption.getOption(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {}
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // 按2的倍数缩小，直到图片不超出屏幕宽度
                                int scale=1;
                                // Example with screenWidth 720 and px100 resolving to 100 px, on a
                                // 2000 by 1500 image: scale 1 gives 1900 > 720, scale 2 gives 900
                                // > 720, and scale 4 gives 400 with a height of 375, both in
                                // range, so the view is set to 500 by 375. Integer division rounds
                                // each size down.
                                while (loadedImage.getWidth()/scale-getResources().getDimension(R.dimen.px100)>screenWidth||loadedImage.getHeight()/scale>screenWidth) {
                                    scale*=2;
                                }
                                oneImage.setLayoutParams(new LinearLayout.LayoutParams(loadedImage.getWidth()/scale,loadedImage.getHeight()/scale));
                                
                                oneImage.setImageBitmap(loadedImage);
                            }
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {}
                        });
                            
                            // The listener is set at once, before the bitmap arrives, so a tap
                            // during loading still opens the viewer at index 0.
                            oneImage.setOnClickListener(new OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    showPictures(imgurlList, 0);
                                }
                            });
                    }

                        
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
            }
        }).getYSZXDetail1(myApp.getUsername(), myApp.getAreaId(), yi.getGuid(),ISCMCC(this,myApp.getMobtype()));
        
    }
    

    /**
     * Collects the non-empty thumbnail URLs in slot order 1 to 5, so the list holds 0 to 5
     * entries. Each getter must return a non-null string, because isEmpty is called on it.
     */
    protected ArrayList<String> getThumbnailList(YSZXDetailInfo ydi) {
        ArrayList<String> thumbnailList=new ArrayList<>();
        if(!ydi.getThumbnail1().isEmpty()){
            thumbnailList.add(ydi.getThumbnail1());
        }
        if(!ydi.getThumbnail2().isEmpty()){
            thumbnailList.add(ydi.getThumbnail2());
        }
        if(!ydi.getThumbnail3().isEmpty()){
            thumbnailList.add(ydi.getThumbnail3());
        }
        if(!ydi.getThumbnail4().isEmpty()){
            thumbnailList.add(ydi.getThumbnail4());
        }
        if(!ydi.getThumbnail5().isEmpty()){
            thumbnailList.add(ydi.getThumbnail5());
        }
        return thumbnailList;
    }

    /**
     * Same collection for the full-size URLs: slots 1 to 5 in order, with empty ones skipped.
     */
    protected ArrayList<String> getImgurlList(YSZXDetailInfo ydi) {
        ArrayList<String> imgurlList=new ArrayList<>();
        if(!ydi.getImgurl1().isEmpty()){
            imgurlList.add(ydi.getImgurl1());
        }
        if(!ydi.getImgurl2().isEmpty()){
            imgurlList.add(ydi.getImgurl2());
        }
        if(!ydi.getImgurl3().isEmpty()){
            imgurlList.add(ydi.getImgurl3());
        }
        if(!ydi.getImgurl4().isEmpty()){
            imgurlList.add(ydi.getImgurl4());
        }
        if(!ydi.getImgurl5().isEmpty()){
            imgurlList.add(ydi.getImgurl5());
        }
        return imgurlList;
    }

    /**
     * Wraps each URL in a Photo, using it for both URL fields and leaving the other fields empty.
     * It then opens the viewer with the list under photoList and the start index under count.
     */
    public void showPictures(ArrayList<String> list,int count){
        ArrayList<Photo> photos = new ArrayList<Photo>();
        for(int j=0;j<list.size();j++){
            Photo p=new Photo("",list.get(j),list.get(j),"","");
            photos.add(p);
        }
        
        Intent intent = new Intent();
        intent.setClass(YSZXDetail1Activity_Z.this, ShowPictureSecondActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("photoList",photos);
        b.putInt("count", count);
        intent.putExtras(b);
        startActivity(intent);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page-visit statistics; the onResume and onPause calls are paired so that each visit is
        // timed.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the page.
        switch (v.getId()) {
        case R.id.back_button:
            finish();
            break;
        default:
            break;
        }
    }

}
