/*
 * Shows each Student as an avatar and name cell. A selection marker appears on the cell whose
 * student id equals the current app username. The constructor initialises the shared ImageLoader
 * singleton with a default configuration, and getView loads avatars through it. Cells are recycled
 * through a ViewHolder stored in the view's tag.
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
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Student;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/** 个人中心顶部学生图标列表Adapter */
public class Base_grzx extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myapp;
	private ImageLoader imageLoader;

	private ArrayList<Student> list_Student;

	public Base_grzx(Context context, ArrayList<Student> list_Student) {
		this.context = context;
		this.list_Student = list_Student;

		layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ImageLoader is a process-wide singleton and must be initialised before displayImage is
		// used, so the init happens here in the constructor.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list_Student.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Student.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the application object on every bind; the cast needs the app's application class
		// to be MyApplication.
		myapp = (MyApplication) context.getApplicationContext();
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.base_grzx, null);
			viewHolder.grzx_base_img_touxiang = (ImageView) convertView
					.findViewById(R.id.grzx_base_img_touxiang);
			viewHolder.grzx_base_tv_name = (TextView) convertView
					.findViewById(R.id.grzx_base_tv_name);
			viewHolder.img_grzx_xuanzhong = (ImageView) convertView
					.findViewById(R.id.img_grzx_xuanzhong);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The id comparison below calls getStudentid on this same element, so the null check
		// further down only guards the avatar and name binding.
		Student student = list_Student.get(position);

		// 判断对应头像，是否与当前账户的id一致，一致则默认选中
		if (myapp.getUsername().equals(
				list_Student.get(position).getStudentid())) {
			viewHolder.img_grzx_xuanzhong.setVisibility(View.VISIBLE);
		} else {
			// The marker is hidden explicitly because a recycled cell may still show it from a
			// previously selected student.
			viewHolder.img_grzx_xuanzhong.setVisibility(View.GONE);
		}

		// 设置 学生头像 与姓名
		if (student != null) {
			imageLoader.displayImage(student.getImagePath(),
					viewHolder.grzx_base_img_touxiang);
			viewHolder.grzx_base_tv_name.setText(student.getStuname());
		}
		return convertView;
	}

	/**
	 * Caches the avatar, selection marker and name views of one cell.
	 */
	private class ViewHolder {
		private ImageView grzx_base_img_touxiang, img_grzx_xuanzhong;
		private TextView grzx_base_tv_name;
	}
}
