/*
 * Binds BJDT items to item_bjkj rows showing name, time, HTML-rendered content, a forwarded
 * section built from the f-prefixed fields, a reply count label, up to five fixed image slots, an
 * avatar and an optional sound button. The view argument is ignored and a new row is inflated on
 * every call. Taps are forwarded to the host context when it is a BJKJActivity, MyActivity or
 * TBTXDetailActivity: showPhoto receives the row position and a slot index from 0 to 4, and
 * playSound receives the item's sound URL, its icon and the literal "other". When studentImage is
 * non-empty, it replaces each item's own avatar in every row.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.BJKJActivity;
import com.alvalor.preschool.mobile.activity.MyActivity;
import com.alvalor.preschool.mobile.activity.TBTXDetailActivity;
import com.alvalor.preschool.mobile.vo.BJDT;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.MyLinearLayout;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class BJKJListAdapter1 extends BaseAdapter {

	private LayoutInflater myInflater = null;

	private Context context;
	/**
	 * When non-empty, this one image is shown as the avatar on every row instead of the item's
	 * userimg.
	 */
	private String studentImage;
	private MyApplication myApp;
	ArrayList<BJDT> list;
	private ImageLoader imageLoader;

	public BJKJListAdapter1(Context context, ArrayList<BJDT> list, String studentImage, MyApplication myApp) {

		this.context = context;
		this.list = list;
		this.studentImage = studentImage;
		myInflater = LayoutInflater.from(this.context);
		this.myApp = myApp;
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Inflating a new row each time means that the visibility changes made below never leak
		// into another item's row.
		view = myInflater.inflate(R.layout.item_bjkj, null);
		TextView userName = (TextView) view.findViewById(R.id.userName);
		userName.setText(list.get(position).getUsername());
		TextView time = (TextView) view.findViewById(R.id.time);
		time.setText(list.get(position).getAddtime());
		TextView content = (TextView) view.findViewById(R.id.content);
		if (list.get(position).getContent() != null) {
			// The content is parsed as HTML, so its markup is rendered rather than shown as text;
			// null content leaves the layout's default text.
			content.setText(Html.fromHtml(list.get(position).getContent()));
		}
		TextView fuserName = (TextView) view.findViewById(R.id.fuserName);
		fuserName.setText(list.get(position).getFusername());
		TextView fcontent = (TextView) view.findViewById(R.id.fcontent);
		fcontent.setText(list.get(position).getFcontent());
		TextView ftime = (TextView) view.findViewById(R.id.ftime);
		ftime.setText(list.get(position).getFaddtime());
		TextView rpnum = (TextView) view.findViewById(R.id.rpnum);
		// The reply count gets a fixed label appended, so an rpnum of "3" shows as "3条评论".
		rpnum.setText(list.get(position).getRpnum() + "条评论");
		LinearLayout flayout = (LinearLayout) view.findViewById(R.id.fLayout);
		// The forwarded section is hidden when fcontent is null or empty, even though its name and
		// time fields were filled above.
		if (list.get(position).getFcontent() == null || list.get(position).getFcontent().length() < 1) {
			flayout.setVisibility(View.GONE);
		}
		// The five blocks are identical except for the view id and the index passed to showPhoto:
		// slot k shows getImgURL of k+1 and passes k. Each slot is checked on its own, so slot 3
		// can appear while slot 2 stays at its layout visibility.
		if (list.get(position).getImgURL() != null && list.get(position).getImgURL().length() > 0) {
			ImageView iv = (ImageView) view.findViewById(R.id.imageView1);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BJKJActivity) {
						BJKJActivity b = (BJKJActivity) context;
						// Only the row position and slot index are passed, so the host must look
						// up the photo URL from its own copy of the data.
						b.showPhoto(position, 0);
					}
					if (context instanceof MyActivity) {
						MyActivity b = (MyActivity) context;
						b.showPhoto(position, 0);
					}
					if (context instanceof TBTXDetailActivity) {
						TBTXDetailActivity b = (TBTXDetailActivity) context;
						b.showPhoto(position, 0);
					}
				}
			});
			imageLoader.displayImage(list.get(position).getImgURL(), iv, ImageLoaderOption.getOption());
		}
		// Second slot: tapping it passes index 1.
		if (list.get(position).getImgURL2() != null && list.get(position).getImgURL2().length() > 0) {
			ImageView iv = (ImageView) view.findViewById(R.id.imageView2);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BJKJActivity) {
						BJKJActivity b = (BJKJActivity) context;
						b.showPhoto(position, 1);
					}
					if (context instanceof MyActivity) {
						MyActivity b = (MyActivity) context;
						b.showPhoto(position, 1);
					}
					if (context instanceof TBTXDetailActivity) {
						TBTXDetailActivity b = (TBTXDetailActivity) context;
						b.showPhoto(position, 1);
					}
				}
			});
			imageLoader.displayImage(list.get(position).getImgURL2(), iv, ImageLoaderOption.getOption());
		}
		// Third slot: tapping it passes index 2.
		if (list.get(position).getImgURL3() != null && list.get(position).getImgURL3().length() > 0) {
			ImageView iv = (ImageView) view.findViewById(R.id.imageView3);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BJKJActivity) {
						BJKJActivity b = (BJKJActivity) context;
						b.showPhoto(position, 2);
					}
					if (context instanceof MyActivity) {
						MyActivity b = (MyActivity) context;
						b.showPhoto(position, 2);
					}
					if (context instanceof TBTXDetailActivity) {
						TBTXDetailActivity b = (TBTXDetailActivity) context;
						b.showPhoto(position, 2);
					}
				}
			});
			imageLoader.displayImage(list.get(position).getImgURL3(), iv, ImageLoaderOption.getOption());
		}
		// Fourth slot: tapping it passes index 3.
		if (list.get(position).getImgURL4() != null && list.get(position).getImgURL4().length() > 0) {
			ImageView iv = (ImageView) view.findViewById(R.id.imageView4);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BJKJActivity) {
						BJKJActivity b = (BJKJActivity) context;
						b.showPhoto(position, 3);
					}
					if (context instanceof MyActivity) {
						MyActivity b = (MyActivity) context;
						b.showPhoto(position, 3);
					}
					if (context instanceof TBTXDetailActivity) {
						TBTXDetailActivity b = (TBTXDetailActivity) context;
						b.showPhoto(position, 3);
					}
				}
			});
			imageLoader.displayImage(list.get(position).getImgURL4(), iv, ImageLoaderOption.getOption());
		}
		// Fifth and last slot: tapping it passes index 4, so a sixth image has no place in this
		// row.
		if (list.get(position).getImgURL5() != null && list.get(position).getImgURL5().length() > 0) {
			ImageView iv = (ImageView) view.findViewById(R.id.imageView5);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BJKJActivity) {
						BJKJActivity b = (BJKJActivity) context;
						b.showPhoto(position, 4);
					}
					if (context instanceof MyActivity) {
						MyActivity b = (MyActivity) context;
						b.showPhoto(position, 4);
					}
					if (context instanceof TBTXDetailActivity) {
						TBTXDetailActivity b = (TBTXDetailActivity) context;
						b.showPhoto(position, 4);
					}
				}
			});
			imageLoader.displayImage(list.get(position).getImgURL5(), iv, ImageLoaderOption.getOption());
		}
		ImageView avatarView = (ImageView) view.findViewById(R.id.avatarView);
		// The avatar is chosen in this order: a non-empty studentImage first, otherwise a
		// non-empty userimg, otherwise nothing is loaded and the layout's image stays.
		if (studentImage != null && studentImage.length() > 0) {
			imageLoader.displayImage(studentImage, avatarView, ImageLoaderOption.getOption());
		} else if (list.get(position).getUserimg() != null && list.get(position).getUserimg().length() > 0) {
			imageLoader.displayImage(list.get(position).getUserimg(), avatarView, ImageLoaderOption.getOption());
		}
		// The layout's play_layout view must be a MyLinearLayout, or this cast fails; both views
		// are final so that the sound listener can use them.
		final MyLinearLayout play_layout = (MyLinearLayout) view.findViewById(R.id.play_layout);
		final ImageView sound = (ImageView) view.findViewById(R.id.sound);
		// The play control appears only when the item has a non-empty sound URL.
		if (list.get(position).getSpeechsound() != null && !list.get(position).getSpeechsound().isEmpty()) {
			play_layout.setVisibility(View.VISIBLE);
			play_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BJKJActivity) {
						BJKJActivity b = (BJKJActivity) context;
						// The listener reads list.get(position) when tapped, not when bound, so it
						// plays whatever item occupies that position at tap time.
						b.playSound(list.get(position).getSpeechsound(), sound, "other");
					}
					if (context instanceof MyActivity) {
						MyActivity b = (MyActivity) context;
						b.playSound(list.get(position).getSpeechsound(), sound, "other");
					}
					if (context instanceof TBTXDetailActivity) {
						TBTXDetailActivity b = (TBTXDetailActivity) context;
						b.playSound(list.get(position).getSpeechsound(), sound, "other");
					}
				}
			});
		}
		return view;
	}

}
