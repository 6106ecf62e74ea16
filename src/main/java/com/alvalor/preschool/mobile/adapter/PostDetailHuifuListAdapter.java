/*
 * Builds the reply rows of a post detail screen from a list of PostDetailInfo, inflating a fresh
 * row for each position. In normal mode a row shows the replier's avatar, name, text, time and a
 * floor label. It also shows a delete area when the hosting PostDetail1Activity allows deleting or
 * when the reply was sent by userId. Tapping that area passes the reply id and row position back
 * to the activity's delete dialog. After setEmpty(true), every row shows the empty placeholder
 * layout instead, starting with the next redraw.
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

import com.alvalor.preschool.mobile.PostDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.PostDetailInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PostDetailHuifuListAdapter extends BaseAdapter{

    ArrayList<PostDetailInfo> list;//帖子回复列表
    private LayoutInflater myInflater = null;
    private Context context;
    /**
     * Id of the current user, compared with each reply's sender id. It must be non-null, because
     * equals is called on it for every row.
     */
    private String userId;
    /**
     * When true, each row shows only empty_layout. getCount still follows the list size, so the
     * list needs one entry for each placeholder row that should appear.
     */
    private boolean isEmpty = false;//是否为暂无回复
    private ImageLoader imageLoader;

    public PostDetailHuifuListAdapter(Context context, ArrayList<PostDetailInfo> list,String userId) {
        this.context = context;
        this.list = list;
        this.userId = userId;
        myInflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = myInflater.inflate(R.layout.item_post_detail_huifu_s, null);
        // The entry is read before the mode check, so the list must hold an element at this
        // position even in empty mode.
        final PostDetailInfo pdi = list.get(position);
        // The adapter's context must be a PostDetail1Activity, or this cast throws as soon as any
        // row is drawn, in either mode.
        final PostDetail1Activity pda = (PostDetail1Activity)context;
        RelativeLayout titleLayout = (RelativeLayout)view.findViewById(R.id.top_layout);
        RelativeLayout emptyLayout = (RelativeLayout)view.findViewById(R.id.empty_layout);
        if(isEmpty){
            titleLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            titleLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // Expects a non-null avatar URL. An empty string skips loading and leaves the layout's
            // default image.
            if(!pdi.getUserimg().isEmpty()){
                ImageView user_image = (ImageView)view.findViewById(R.id.user_image);
                imageLoader.displayImage(pdi.getUserimg(),user_image, ImageLoaderOption.getOption());
            }
            TextView sendname = (TextView)view.findViewById(R.id.sendname);
            sendname.setText(pdi.getReplayname());//回复人
            TextView content_view = (TextView)view.findViewById(R.id.content_view);
            content_view.setText(pdi.getRecontent());//回复内容
            TextView date_view = (TextView)view.findViewById(R.id.date_view);
            date_view.setText(pdi.getReplaytime());//回复时间
            TextView user_count = (TextView)view.findViewById(R.id.user_count);
            // Floor labels start at 2: position 0 shows "2楼" and position 3 shows "5楼".
            user_count.setText((position+2)+"楼");
            ImageView replayImage = (ImageView)view.findViewById(R.id.reply_image);
            replayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //老师删除回复以及自己的回复可以删除
            if(pda.isDeletable() | userId.equals(pdi.getSendid())){
                LinearLayout shanchu_layout = (LinearLayout)view.findViewById(R.id.shanchu_layout);
                shanchu_layout.setVisibility(View.VISIBLE);
                shanchu_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index when the row was built, so it matches the list
                        // only until the list changes and is redrawn.
                        pda.showDelHuiFuDialog(pdi.getReplayid(),position);
                    }
                });

            }

        }
        return view;
    }

    /**
     * Only stores the flag and does not refresh the list; the caller redraws the adapter for the
     * switch to show.
     */
    public void setEmpty(boolean isEmpty){
        this.isEmpty = isEmpty;
    }
    public boolean getEmpty(){
        return isEmpty;
    }

}
