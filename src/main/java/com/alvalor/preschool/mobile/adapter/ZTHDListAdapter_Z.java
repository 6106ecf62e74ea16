/*
 * Renders ZTHDInfo rows in the same way as ZTHDListAdapter, with the same picture sizing. It adds
 * a per-row share control and shows the date as getAddtime passed through
 * GlobalVariables.date_hengGang. The caller supplies a PopupWindow, its window, a WindowManager
 * and view_popView, and every row shares them. A tap on any row's share control either dismisses
 * the popup or, if it is hidden, sizes it to the display and shows it at the bottom of the window.
 * It then looks up the share rows and a confirm button inside view_popView and sets their
 * listeners again on each open.
 */
package com.alvalor.preschool.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.ZTHDInfo;
import com.alvalor.utils.GlobalVariables;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ZTHDListAdapter_Z extends BaseAdapter{

    private Context context;

    private LayoutInflater myInflater = null;

    ArrayList<ZTHDInfo> list;

    /**
     * Replaced on every getView call by the screen-width formula, so the constructor value is
     * overwritten.
     */
    private int width;

    private ImageLoader imageLoader;

    /**
     * One popup shared by every row; no tap opens a separate popup per row.
     */
    private PopupWindow popupWindow;
    /**
     * The share rows and the confirm button are looked up in this view each time the popup opens.
     */
    private View view_popView;

    private Window window;
    private WindowManager wm;

    /**
     * Fields rather than locals, reassigned on every open, so they hold whatever the last opening
     * found.
     */
    private Button btn_fenxiang_queding;
    private LinearLayout lly_fenxiang_wenxin;
    private LinearLayout lly_fenxiang_qq_kongjian;
    private LinearLayout lly_fenxiang_weibo;
    private LinearLayout lly_fenxiang_czhb;
    private LinearLayout lly_fenxiang_bbzpx;

    public ZTHDListAdapter_Z(
            Context context,
            ArrayList<ZTHDInfo> detail,
            int width,
            PopupWindow popupWindow,
            Window window,
            WindowManager wm,
            View view_popView
    ) {
        this.context = context;
        this.list = detail;
        this.myInflater = LayoutInflater.from(this.context);
        this.width = width;
        this.popupWindow = popupWindow;
        this.window = window;
        this.wm = wm;
        this.view_popView = view_popView;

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
        // The same sizing as ZTHDListAdapter: (1080-100)/3 = 326 on a 1080-pixel-wide screen.
        width = (GlobalVariables.getWidth(context)-100)/3;
        // Final so the share listener below can capture this entry.
        final ZTHDInfo zi = list.get(position);
        View view = myInflater.inflate(R.layout.item_zthd_z, null);

        RelativeLayout rry_zthd_fenxiang = (RelativeLayout) view.findViewById(R.id.rry_zthd_fenxiang);
        rry_zthd_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the popup is showing only closes it; the lookups and listeners below
                // run only when it opens.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else{
                    // The cast requires the Context to be an Activity and throws
                    // ClassCastException otherwise. Height comes from the Activity's display,
                    // while width comes from the supplied WindowManager.
                    Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
                    popupWindow.setHeight(mDisplay.getHeight());
                    popupWindow.setWidth(wm.getDefaultDisplay().getWidth());
                    // Anchored to the window's decor view at the bottom with no offset, so the
                    // popup covers the full display size set above.
                    popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);

                    lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
                    lly_fenxiang_qq_kongjian = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_qq_kongjian);
                    lly_fenxiang_weibo = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_weibo);
                    lly_fenxiang_czhb = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_czhb);
                    lly_fenxiang_bbzpx = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_bbzpx);

                    // 微信
                    lly_fenxiang_wenxin = (LinearLayout)view_popView.findViewById(R.id.lly_fenxiang_wenxin);
                    // Setting listeners on each open replaces the earlier ones, so each view keeps
                    // exactly one listener.
                    btn_fenxiang_queding = (Button) view_popView.findViewById(R.id.btn_fenxiang_queding);
                    // The confirm button only closes the popup, and only if it is still showing.
                    btn_fenxiang_queding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(popupWindow.isShowing()){
                                popupWindow.dismiss();
                            }
                        }
                    });

                    lly_fenxiang_wenxin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("微信分享未实现");
                        }
                    });

                    lly_fenxiang_qq_kongjian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("QQ空间分享未实现");
                        }
                    });

                    lly_fenxiang_weibo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("新浪微博分享未实现");
                        }
                    });

                    lly_fenxiang_czhb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("成长日志未实现");
                        }
                    });

                    lly_fenxiang_bbzpx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("宝贝作品秀未实现");
                        }
                    });
                }
            }
        });

        LinearLayout pictureLayout = (LinearLayout) view.findViewById(R.id.picture_layout);
        TextView title_str = (TextView) view.findViewById(R.id.title_str);
        title_str.setText(zi.getThemetitle());
        TextView content_str = (TextView) view.findViewById(R.id.content_str);
        content_str.setText(zi.getThemecontent());
        // 图片
        if (null != zi.getImagelist() && zi.getImagelist().size() > 0 && zi.getImagelist().get(0).length() > 0) {
            // A lone picture is 3*width+20 wide and half that tall; with width 326 that is 998 by
            // 499.
            if(1 == zi.getImagelist().size()){
                LinearLayout imageLayout = (LinearLayout) myInflater.inflate(R.layout.item_zthd_image_z, null);
                ImageView iv = (ImageView) imageLayout.findViewById(R.id.picture);
                iv.setLayoutParams(new LinearLayout.LayoutParams(width*3+20, (width*3+20)/2));
                imageLoader.displayImage(zi.getImagelist().get(0), iv, ImageLoaderOption.getOption());
                pictureLayout.addView(imageLayout);
            }else{
                // Several pictures become width-by-width squares, appended in list order.
                for (int i = 0; i < zi.getImagelist().size(); i++) {
                    LinearLayout imageLayout = (LinearLayout) myInflater.inflate(R.layout.item_zthd_image_z, null);
                    ImageView iv = (ImageView) imageLayout.findViewById(R.id.picture);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                    imageLoader.displayImage(zi.getImagelist().get(i), iv, ImageLoaderOption.getOption());

                    pictureLayout.addView(imageLayout);
                }
            }
        }
        TextView submit_time = (TextView) view.findViewById(R.id.submit_time);
        System.out.println("zi.getAddtime()---->"+zi.getAddtime());
        // The row shows the entry's add time after formatting by date_hengGang rather than a
        // begin-to-end span.
        submit_time.setText(GlobalVariables.date_hengGang(zi.getAddtime()));

        return view;
    }
}
