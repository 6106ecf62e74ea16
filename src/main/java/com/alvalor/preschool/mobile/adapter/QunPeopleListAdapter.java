/*
 * Lists group members from QunPeopleInfo entries, with an avatar, a name and an invite button on
 * each row. Only members whose invited flag is "0" get a click handler on the button. That handler
 * passes the member's name, student id and row position to the hosting QunPeopleActivity's invite
 * dialog. Every other member gets the already-invited background instead. On the row whose student
 * id equals jxtcode, the button is hidden.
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
 */
public class QunPeopleListAdapter extends BaseAdapter {
    private ArrayList<QunPeopleInfo> list;
    private LayoutInflater myInflater = null;
    private FinalBitmap fb;
    private Context context;
    /**
     * Student id of the current user, matched against each member's id. It must be non-null,
     * because equals is called on it.
     */
    private String jxtcode;
    private ImageLoader imageLoader;

    public QunPeopleListAdapter(Context context, ArrayList<QunPeopleInfo> list,String jxtcode) {
        this.context = context;
        this.list = list;
        myInflater = LayoutInflater.from(this.context);
        fb = FinalBitmap.create(this.context);
        this.jxtcode = jxtcode;

        imageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader singleton with library defaults before any row asks it
        // for an image.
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

        View view = myInflater.inflate(R.layout.item_qun_people, null);
        final QunPeopleInfo qpi = list.get(position);

        // Null or empty avatar URLs skip loading, so the layout's default image stays.
        if (qpi.getUserimg() != null && !qpi.getUserimg().isEmpty()) {
            ImageView img_view = (ImageView) view.findViewById(R.id.img_view);
            imageLoader.displayImage(qpi.getUserimg(),img_view);
        }
        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        user_name.setText(qpi.getQ_stuname());
        ImageView yaoqing_button = (ImageView) view.findViewById(R.id.yaoqing_button);
        // "0".equals keeps a null flag from throwing. Any other value, including null, counts as
        // already invited and gets no click handler.
        if("0".equals(qpi.getIsbeinvited())){
            yaoqing_button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The cast happens only on click, so by then the context must be a
                    // QunPeopleActivity.
                    QunPeopleActivity qpa = (QunPeopleActivity)context;
                    qpa.showYaoQingDialog(qpi.getQ_stuname(),qpi.getQ_studentid(),position);
                }
            });
        }else{
            //如果该家长已被邀请到群里，显示背景为“已邀请”
            yaoqing_button.setBackgroundResource(R.drawable.bnyaoqing);
        }
        //如果该家长是自己，则不显示
        if(jxtcode.equals(qpi.getQ_studentid())){
           // This runs after the invite branch, so the user's own row loses its button whatever
           // its invited flag is.
           yaoqing_button.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder{
        ImageView img;
        TextView name;
    }

}
