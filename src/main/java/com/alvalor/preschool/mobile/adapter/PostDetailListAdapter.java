/*
 * Renders each Replay as a row with avatar, replier name, indented reply text, floor number and
 * time of day, inflating a new row for each position.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Replay;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 帖子详情用的回复Adapter
 */
public class PostDetailListAdapter extends BaseAdapter {

    ArrayList<Replay> list;//回复列表
    private LayoutInflater myInflater = null;
    private Context context;

    public PostDetailListAdapter(Context context, ArrayList<Replay> list) {
        this.context = context;
        this.list = list;
        myInflater = LayoutInflater.from(this.context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = myInflater.inflate(R.layout.item_postdetail_list, null);

        ImageView userimg = (ImageView) view.findViewById(R.id.userimg);
        // The avatar is loaded only for a non-null, non-empty URL; otherwise the layout's default
        // image stays.
        if(list.get(position).getUserimg() != null && !list.get(position).getUserimg().isEmpty()){
            BitmapUtils bu = new BitmapUtils(context);
            bu.display(userimg, list.get(position).getUserimg());
            bu.clearCache();
            bu.clearDiskCache();
            bu.clearMemoryCache();
        }

        TextView replayname = (TextView)view.findViewById(R.id.replayname);
        replayname.setText(list.get(position).getReplayname());//回复人

        TextView body_text = (TextView)view.findViewById(R.id.body_text);
        // A full-width space is prepended so the reply text starts indented.
        body_text.setText("　"+list.get(position).getRecontent());//回复内容

        TextView serialNumber = (TextView)view.findViewById(R.id.serialNumber);
        // getSerialNumber must hold a decimal integer or parseInt throws. The label is one higher
        // than that number, so "3" shows "4楼".
        int number = Integer.parseInt(list.get(position).getSerialNumber());
        serialNumber.setText((number+1)+"楼");

        TextView replaytime = (TextView)view.findViewById(R.id.replaytime);
        // Keeps characters 11 to 15, which for a "yyyy-MM-dd HH:mm:ss" string is the HH:mm part. A
        // string shorter than 16 characters throws.
        replaytime.setText(list.get(position).getReplaytime().substring(11, 16));//回复时间

        return view;
    }

}
