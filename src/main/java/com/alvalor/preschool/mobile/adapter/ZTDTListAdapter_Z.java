/*
 * Builds one row per BJKJInfo post: avatar, name, time, text, a strip of picture thumbnails, like
 * and reply counts, and optional delete, sound and video controls. Taps on these controls are
 * passed to the hosting Context, cast to ZTDT1Activity_Z, which does the work: opening pictures,
 * the delete dialog, liking and unliking, playback and the share alert. The adapter keeps the
 * caller's list, the current userId and a width. It compares userId with each post to decide
 * whether delete is shown, and uses width to size the video thumbnail. The shared ImageLoader is
 * set up in the constructor before getView asks it to load any image.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.ZTDT1Activity_Z;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ZTDTListAdapter_Z extends BaseAdapter{
    private Context context;

    private LayoutInflater myInflater = null;

    /**
     * Held by reference, so getCount and getItem always read the caller's current list contents.
     */
    ArrayList<BJKJInfo> list;

    /**
     * Compared with each post's getJxtcode in getView; only a match makes the delete control
     * visible.
     */
    private String userId;

    /**
     * Used only for the video thumbnail, which becomes a square of width/3, e.g. 1080 gives 360 by
     * 360.
     */
    private int width;

    private ImageLoader imageLoader;

    public ZTDTListAdapter_Z(Context context,
                             ArrayList<BJKJInfo> detail,
                             String userId,
                             int width
    ) {
        this.context = context;
        this.list = detail;
        this.myInflater = LayoutInflater.from(this.context);
        this.userId = userId;
        this.width = width;

        // ImageLoader is a process-wide singleton, so it must be configured before any
        // displayImage call in getView.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
        // The id is just the position, so it follows the row's place in the list rather than the
        // post itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 从布局文件中获取到整体的布局（LinearLayout）
        View view = myInflater.inflate(R.layout.item_bjkj1_z, null);

        // Final so the click listeners created below can capture this post.
        final BJKJInfo bi = list.get(position);

        // The avatar is only loaded for a non-null, non-empty URL; otherwise the layout's default
        // image stays.
        if(null != bi.getUserimg() && !bi.getUserimg().isEmpty()){
            ImageView user_image = (ImageView) view.findViewById(R.id.user_image);
            imageLoader.displayImage(bi.getUserimg(), user_image, ImageLoaderOption.getOption());
        }

        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        user_name.setText(bi.getUsername());
        TextView user_date = (TextView) view.findViewById(R.id.user_date);
        user_date.setText(bi.getAddtime());

        TextView content_str = (TextView) view.findViewById(R.id.content_str);
        content_str.setText(bi.getContent());

        // The strip is only built when the first entry is non-empty, so a list holding just ""
        // adds no thumbnails.
        if (bi.getImagelist() != null && bi.getImagelist().size() > 0 &&
                bi.getImagelist().get(0).length() > 0) {
            LinearLayout scroll_layout = (LinearLayout) view.findViewById(R.id.scroll_layout);

            for (int i = 0; i < bi.getImagelist().size(); i++) {
                // A final copy of the loop index for the listener; a tap on the third thumbnail
                // passes 2.
                final int count = i;
                LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
                ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZTDT1Activity_Z b = (ZTDT1Activity_Z) context;
                        // The viewer gets the getLshowimg list, not the thumbnail list, together
                        // with the tapped index.
                        b.showPictures(bi.getLshowimg(), count);
                    }
                });

                imageLoader.displayImage(bi.getImagelist().get(i), iv, ImageLoaderOption.getOption());
                scroll_layout.addView(image_layout);
            }
        }

        // Final because the like handlers receive this view along with the current count.
        final TextView zan_str = (TextView) view.findViewById(R.id.zan_str);
        zan_str.setText(bi.getZannum());
        TextView huifu_str = (TextView) view.findViewById(R.id.huifu_str);
        huifu_str.setText(bi.getRpnum());
        if (bi.getJxtcode().equals(userId)) {
            TextView del_str = (TextView) view.findViewById(R.id.del_str);
            del_str.setVisibility(View.VISIBLE);
            del_str.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZTDT1Activity_Z b = (ZTDT1Activity_Z) context;
                    // The message id identifies the post to delete, and the position identifies
                    // its row.
                    b.showDelBJKJItemDialog(bi.getMsgid(), position);
                }
            });
        }
        LinearLayout zan_layout = (LinearLayout) view.findViewById(R.id.zan_layout);
        zan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZTDT1Activity_Z b = (ZTDT1Activity_Z) context;
                // Exactly "0" calls zan; any other value calls zan_cancel. Both receive the count
                // view, the current count and the row position.
                if (bi.getMyzannum().equals("0")) {
                    b.zan(bi.getMsgid(), zan_str, bi.getZannum(), position);
                } else {
                    b.zan_cancel(bi.getMsgid(), zan_str, bi.getZannum(), position);
                }
            }
        });
        // The sound icon is only shown and made clickable when the post has a non-empty sound URL.
        if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
            final ImageView body_sound_image = (ImageView) view.findViewById(R.id.body_sound_image);
            body_sound_image.setVisibility(View.VISIBLE);
            body_sound_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZTDT1Activity_Z b = (ZTDT1Activity_Z) context;
                    b.playSound(body_sound_image, bi.getSpeechsound());
                }
            });
        }
        LinearLayout huifu_layout = (LinearLayout) view.findViewById(R.id.huifu_layout);
        huifu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZTDT1Activity_Z b = (ZTDT1Activity_Z) context;
            }
        });

        LinearLayout fenxiang_layout = (LinearLayout) view.findViewById(R.id.fenxiang_layout);
        fenxiang_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // This handler checks the Context type first, so a host other than ZTDT1Activity_Z
                // makes the tap do nothing.
                if (context instanceof ZTDT1Activity_Z) {
                    ((ZTDT1Activity_Z)context).showAlert("", bi.getContent(),
                            bi.getImagelist(), bi.getLshowimg(), "0", bi.getVideo(), bi.getVideoimg(), bi.getMsgid());
                }
            }
        });

        // The video area stays hidden unless the post has a non-empty video URL.
        if (null != bi.getVideo() && !bi.getVideo().isEmpty()) {
            RelativeLayout videoimage_layout = (RelativeLayout) view.findViewById(R.id.videoimage_layout);
            videoimage_layout.setVisibility(View.VISIBLE);
            videoimage_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    if (context instanceof ZTDT1Activity_Z) {
                        ZTDT1Activity_Z b = (ZTDT1Activity_Z) context;
                        b.playVideo(bi.getVideo());
                    }
                }
            });
            ImageView videoimage = (ImageView) view.findViewById(R.id.videoimage);
            ImageView view1 = (ImageView) view.findViewById(R.id.video_play);
            // Without a preview URL the thumbnail keeps the layout's own size and image.
            if (null != bi.getVideoimg() && !bi.getVideoimg().isEmpty()) {
                imageLoader.displayImage(bi.getVideoimg(), videoimage, ImageLoaderOption.getOption());
                android.view.ViewGroup.LayoutParams para;
                para = videoimage.getLayoutParams();
                para.width = width/3;
                para.height = width/3;
                videoimage.setLayoutParams(para);
            }
        }

        return view;
    }

}
