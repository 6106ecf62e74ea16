/*
 * Builds one row per ZTHDInfo entry, showing its title, its content, a row of pictures and a
 * "活动时间：begin - end" line. The constructor stores the list and sets up the shared ImageLoader.
 * getView then inflates a fresh row each time and sizes the pictures from the current screen
 * width. A single picture is shown wide in a 2:1 shape, while several pictures are shown as equal
 * squares.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.ZTHDInfo;
import com.alvalor.utils.GlobalVariables;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ZTHDListAdapter extends BaseAdapter{

    private Context context;

    private LayoutInflater myInflater = null;

    ArrayList<ZTHDInfo> list;

    /**
     * Replaced on every getView call, so the value passed to the constructor is never used for
     * sizing.
     */
    private int width;

    private ImageLoader imageLoader;


    public ZTHDListAdapter(
            Context context,
            ArrayList<ZTHDInfo> detail,
            int width
    ) {
        this.context = context;
        this.list = detail;
        this.myInflater = LayoutInflater.from(this.context);
        this.width = width;

        // The singleton loader must be configured before getView calls displayImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }


    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // One third of the screen width less 100 pixels, e.g. a 1080 screen gives (1080-100)/3 =
        // 326.
        width = (GlobalVariables.getWidth(context)-100)/3;
        ZTHDInfo zi = this.list.get(position);
        View view = myInflater.inflate(R.layout.item_zthd, null);
        LinearLayout pictureLayout = (LinearLayout) view.findViewById(R.id.picture_layout);
        TextView title_str = (TextView) view.findViewById(R.id.title_str);
        title_str.setText(zi.getThemetitle());
        TextView content_str = (TextView) view.findViewById(R.id.content_str);
        content_str.setText(zi.getThemecontent());
        // 图片
        if (null != zi.getImagelist() && zi.getImagelist().size() > 0 && zi.getImagelist().get(0).length() > 0) {
            // A lone picture spans three squares plus 20: with width 326 it becomes 998 by 499.
            if(1 == zi.getImagelist().size()){
                LinearLayout imageLayout = (LinearLayout) myInflater.inflate(R.layout.item_zthd_image, null);
                ImageView iv = (ImageView) imageLayout.findViewById(R.id.picture);
                iv.setLayoutParams(new LinearLayout.LayoutParams(width*3+20, (width*3+20)/2));
                imageLoader.displayImage(zi.getImagelist().get(0), iv, ImageLoaderOption.getOption());
                pictureLayout.addView(imageLayout);
            }else{
                // Each picture gets its own inflated wrapper and is appended to pictureLayout in
                // list order.
                for (int i = 0; i < zi.getImagelist().size(); i++) {
                    LinearLayout imageLayout = (LinearLayout) myInflater.inflate(R.layout.item_zthd_image, null);
                    ImageView iv = (ImageView) imageLayout.findViewById(R.id.picture);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                    imageLoader.displayImage(zi.getImagelist().get(i), iv, ImageLoaderOption.getOption());
                    pictureLayout.addView(imageLayout);
                }
            }
        }
        TextView submit_time = (TextView) view.findViewById(R.id.submit_time);
        // Shows the begin and end strings exactly as they come, joined by " - ".
        submit_time.setText("活动时间："+zi.getBegintime()+" - "+zi.getEndtime());

        return view;
    }
}
