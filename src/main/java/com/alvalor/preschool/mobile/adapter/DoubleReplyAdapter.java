/*
 * Shows top-level replies, each with its avatar, name, time and content, and below them nested
 * replies rendered as colored "name 回复 name:" lines. A new row is inflated on every call, so
 * nested reply lines never carry over from another item. Clicks on a reply or a nested line cast
 * the context to BJKJDetailNewActivity and call showJudge with the target's name, id and message
 * id. Avatars come from the shared ImageLoader instance.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.BJKJDetailNewActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.ReplayListNew;
import com.alvalor.preschool.mobile.vo.Replist;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DoubleReplyAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private ArrayList<ReplayListNew> list;

	public DoubleReplyAdapter(Context context, ArrayList<ReplayListNew> list) {
		this.context = context;
		this.list = list;
		// Only the singleton is fetched here; it must already have been initialised elsewhere
		// before displayImage runs.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is replaced by a new row, so bottom_layout starts with no nested
		// lines.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_double_replay, null);
		// count is copied into a final variable for the click listener, which calls showJudge with
		// the top-level reply's author name, sender id and message id.
		final int count = position;
		ImageView userImage = (ImageView) convertView
				.findViewById(R.id.user_image);
		imageLoader.displayImage(list.get(position).getUserimg(), userImage,
				ImageLoaderOption.getOption());
		TextView userName = (TextView) convertView.findViewById(R.id.user_name);
		userName.setText(list.get(position).getUsername());
		TextView replayTime = (TextView) convertView
				.findViewById(R.id.replay_time);
		replayTime.setText(list.get(position).getAddtime());
		TextView content = (TextView) convertView.findViewById(R.id.content_txt);
		content.setText(list.get(position).getContent());
		Log.i("getMsgid", list.get(position).getMsgid());
		RelativeLayout replayRelative = (RelativeLayout) convertView
				.findViewById(R.id.replay_relative);
		replayRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BJKJDetailNewActivity) context).showJudge(true,
						list.get(count).getUsername(), list.get(count)
								.getSendid(), list.get(count).getMsgid());
			}
		});
		LinearLayout bottomLayout = (LinearLayout) convertView
				.findViewById(R.id.bottom_layout);
		// getReplist() must not return null, and each element is cast to Replist.
		for (int i = 0; i < list.get(position).getReplist().size(); i++) {
			final Replist rl = (Replist) list.get(position).getReplist().get(i);
			// 回复人id为空字符串时不显示该条回复
			if (rl.getRepuserid() != null && rl.getRepuserid().equals("")) {
				// Only an id that is exactly an empty string is skipped; a null id is still
				// rendered.
				continue;
			}
			LinearLayout view = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.textview_item, null);
			TextView textAlone = (TextView) view.findViewById(R.id.text_alone);
			String name1 = ((Replist) list.get(position).getReplist().get(i))
					.getRepusername();
			String name2 = ((Replist) list.get(position).getReplist().get(i)).getRepto();
			String repContent = ((Replist) list.get(position).getReplist().get(i))
					.getRepcontent();
			// For name1 "A" and name2 "B" the text is "A回复B:" followed by the content; the spans
			// cover 0 to 1 and 1 + 2 = 3 to 4. A null name1 throws NullPointerException at
			// length().
			SpannableString ss = new SpannableString(name1 + "回复" + name2 + ":"
					+ repContent);
			int nameColor = context.getResources().getColor(R.color.zan_name_blue);
			ss.setSpan(new ForegroundColorSpan(nameColor),
					0, name1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(nameColor),
					name1.length() + "回复".length(),
					name1.length() + "回复".length() + name2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textAlone.setText(ss);
			// The listener captures this nested reply's name, user id and reptorepmsgid, so a
			// click targets that reply and not the top-level one.
			textAlone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((BJKJDetailNewActivity) context).showJudge(true, rl.getRepusername(), rl.getRepuserid(), rl.getReptorepmsgid());
				}
			});
			bottomLayout.addView(view);
			// The bottom area is shown once the first nested line is added; if every entry is
			// skipped, it keeps the layout's initial visibility.
			if (bottomLayout.getVisibility() == LinearLayout.GONE) {
				bottomLayout.setVisibility(LinearLayout.VISIBLE);
			}
		}
		return convertView;
	}
}
