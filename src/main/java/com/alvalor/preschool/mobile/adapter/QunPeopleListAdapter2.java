/*
 * Shows group members from QunPeopleInfo entries using the item_si_people row layout, with an
 * avatar, a name and an invite button on each row. A member whose invited flag is "0" gets a click
 * handler on the button. That handler passes the member's name, student id and position to the
 * hosting QunPeopleActivity's invite dialog. Other members get the already-invited background and
 * no handler. The current user's own row, found by matching jxtcode, has its button hidden.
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
import com.alvalor.preschool.mobile.activity.QunPeopleActivity;
import com.alvalor.preschool.mobile.vo.QunPeopleInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 群成员列表
 *
 */
public class QunPeopleListAdapter2 extends BaseAdapter {
    private ArrayList<QunPeopleInfo> list;
    private LayoutInflater myInflater = null;
    private FinalBitmap fb;
    private Context context;
    /**
     * Student id of the current user; it must be non-null, because each row calls equals on it.
     */
    private String jxtcode;
    private ImageLoader imageLoader;

    public QunPeopleListAdapter2(Context context, ArrayList<QunPeopleInfo> list, String jxtcode) {
        this.context = context;
        this.list = list;
        myInflater = LayoutInflater.from(this.context);
        fb = FinalBitmap.create(this.context);
        this.jxtcode = jxtcode;

        imageLoader = ImageLoader.getInstance();
        // Sets up the shared ImageLoader singleton with default configuration so that getView can
        // load avatars through it.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = myInflater.inflate(R.layout.item_si_people, null);

        TextView view1 = (TextView) view.findViewById(R.id.tv_yaoqingliaotian);

        final QunPeopleInfo qpi = list.get(position);

        // An avatar is requested only for a non-null, non-empty URL; otherwise the layout's
        // default image is kept.
        if (qpi.getUserimg() != null && !qpi.getUserimg().isEmpty()) {
            ImageView img_view = (ImageView) view.findViewById(R.id.img_view);
            imageLoader.displayImage(qpi.getUserimg(), img_view);
        }
        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        user_name.setText(qpi.getQ_stuname());
        ImageView yaoqing_button = (ImageView) view.findViewById(R.id.yaoqing_button);
        // A null flag does not throw here, and it is handled like any value other than "0": as
        // already invited.
        if ("0".equals(qpi.getIsbeinvited())) {
            yaoqing_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast when the button is tapped, so the adapter must be built
                    // with a QunPeopleActivity.
                    QunPeopleActivity qpa = (QunPeopleActivity) context;
                    // position is fixed when the row is built, so it points at the right member
                    // only while the list is unchanged.
                    qpa.showYaoQingDialog(qpi.getQ_stuname(), qpi.getQ_studentid(), position);
                }
            });
        } else {
            //如果该家长已被邀请到群里，显示背景为“已邀请”
            yaoqing_button.setBackgroundResource(R.drawable.bnyaoqing);
        }

        //如果该家长是自己，则不显示
        if (jxtcode.equals(qpi.getQ_studentid())) {
            // Checked last, so the user's own row hides the button in both invite states.
            yaoqing_button.setVisibility(View.GONE);
        }

        return view;
    }


    static class ViewHolder{
        ImageView img;
        TextView name;
    }

}
