package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.preschool.mobile.vo.SPTJInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Theme rows with recycled views. When opened "fromMsg", the first mNum rows show a red dot.
 */
public class SPTJ_Base extends BaseAdapter{

    ArrayList<SPTJInfo> list;
    private LayoutInflater myInflater=null;
    private Context context;
    private ImageLoader imageLoader;
    private String mFlag;//判断界面跳转进入时的标记
    private String mNum;//有数字标记显示的个数
    /**
     * mNum is only parsed when mFlag is "fromMsg", and in that case it must be a decimal integer.
     */
    public SPTJ_Base(Context context,ArrayList<SPTJInfo> list,String mFlag,String mNum){
        this.context=context;
        this.list=list;
        this.myInflater=LayoutInflater.from(this.context);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        this.mFlag = mFlag;
        this.mNum = mNum;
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
    public View getView(int position, View convertView, ViewGroup parent){
        SPTJInfo si = list.get(position);

        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = myInflater.inflate(R.layout.sptj_base, null);
            viewHolder = new ViewHolder();

            viewHolder.textView = (TextView) convertView.findViewById(R.id.sptj_name);
            viewHolder.timeTextView = (TextView)convertView.findViewById(R.id.sptj_time);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.img_shtj);

            convertView.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder) convertView.getTag();

        //获取到new_image的控件对象，决定消息红点是否显示
        viewHolder.new_image = (ImageView)convertView.findViewById(R.id.new_image);
        // With mNum "3", rows 0, 1 and 2 get the dot. Visibility is set both ways because a
        // recycled row may still show the dot.
        if ("fromMsg".equals(mFlag) && position<(Integer.parseInt(mNum)))
        {
            viewHolder.new_image.setVisibility(View.VISIBLE);
        }else
        {
            viewHolder.new_image.setVisibility(View.GONE);
        }


            // Name and time are only written when non-null. A recycled row keeps the previous
            // item's text if they are null.
            if (si.getThemname() != null) {
                viewHolder.textView.setText(si.getThemname());
            }

            if (si.getAddtime() != null){
                viewHolder.timeTextView.setText(si.getAddtime());
            }
            // When this check fails, the recycled ImageView keeps whatever image it last showed.
            if (si.getImagelist() != null && si.getImagelist().size() > 0
                && ((Url) si.getImagelist().get(0)).getImgURL().length() > 0){

                int imageSize = si.getImagelist().size();
                // 只显示第一张展示图片
               for (int i = 0 ; i < imageSize - (imageSize-1); i++)
                {
                    // The loop bound imageSize - (imageSize - 1) is always 1, so only index 0
                    // loads. The URL is read from getLshowimg(), not the list checked above, so
                    // getLshowimg() needs at least one entry.
                    imageLoader.displayImage(((Url) si.getLshowimg().get(i)).getImgURL(),viewHolder.imageView);
                }

            }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;
        TextView timeTextView;
        ImageView new_image;//判断是否需要显示消息红点
    }

}
