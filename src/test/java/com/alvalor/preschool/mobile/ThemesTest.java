package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.MainThmemAcitivity;
import com.alvalor.preschool.mobile.activity.WebView1Activity;
import com.alvalor.preschool.mobile.activity.ZTDT_XINActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Theme activities: the list, a theme's own page or its H5 page, and the older theme screens. */
public class ThemesTest extends ChannelTest {
	@Test
	public void aThemeOpensItsOwnPageWithLikeAndCollectOrItsH5Page() throws Exception {
		json("B_Get_Theme_list", "{'reCode':0,'reObj':[{'id':'1','themetitle':'Autumn outing','banner':'','h5url':''},"
				+ "{'id':'2','themetitle':'Reading week','banner':'','h5url':'http://h5.example/t2'}]}");
		json("B_Get_Theme_Detail", "{'reCode':0,'reObj':[{'themecontent':'A walk in the park'}]}");
		json("A_T_GET_THEMEDYN_BYTHEMEID", "{'reCode':0,'reObj':[{'msgid':'7','jxtcode':'2001','username':'Teacher','content':'We went out'}]}");
		json("B_Parise_Theme", "{'reCode':0}");
		json("B_Shoucang_Theme", "{'reCode':0}");
		MainThmemAcitivity themes = quickRow(startApp(), 3);
		ListView list = ((PullToRefreshBase<ListView>) themes.findViewById(R.id.hdzqlist)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 4);

		tap(list, 2);
		ZTDT_XINActivity theme = next(themes);
		ListView dynamics = ((PullToRefreshBase<ListView>) theme.findViewById(R.id.body_list)).getRefreshableView();
		waitFor(() -> dynamics.getAdapter().getCount() == 2
				&& "A walk in the park".equals(((TextView) theme.findViewById(R.id.content_str)).getText().toString()));
		theme.findViewById(R.id.zan_button).performClick();
		waitFor(() -> "取消赞".equals(((Button) theme.findViewById(R.id.zan_button)).getText().toString()));
		theme.findViewById(R.id.collect_button).performClick();
		waitFor(() -> "取消收藏".equals(((Button) theme.findViewById(R.id.collect_button)).getText().toString()));
		assertTrue(request("B_Parise_Theme").contains("themeid=1 | type=1"));

		tap(list, 3);
		WebView1Activity page = next(themes);
		assertTrue(page.getIntent().getStringExtra("url").startsWith("http://h5.example/t2?jxtcode="));
	}
}
