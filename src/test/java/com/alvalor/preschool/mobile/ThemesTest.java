package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.BJKJActivity;
import com.alvalor.preschool.mobile.activity.HDZTActivity;
import com.alvalor.preschool.mobile.activity.MainThmemAcitivity;
import com.alvalor.preschool.mobile.activity.WebView1Activity;
import com.alvalor.preschool.mobile.activity.ZTDT_XINActivity;
import com.alvalor.preschool.mobile.activity.ZTPGActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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

	@Test
	public void theOlderClassThemesOpenADynamicsPageAndSendAThemeAndADynamic() throws Exception {
		json("A_T_GET_THEME_List", "{'reCode':1,'reObj':[{'id':'5','rownumber':'1','themetitle':'Leaves','themecontent':'Collect leaves',"
				+ "'themecontent2':'','begintime':'2024-09-01','endtime':'2024-09-30','addtime':'2024/8/30 10:00','imagelist':[],'lshowimg':[],"
				+ "'dyncount':'1','type':'1'}]}");
		json("A_T_GET_THEMEDYN_BYTHEMEID", "{'reCode':0,'reObj':[{'msgid':'7','jxtcode':'2001','sendid':'2001','username':'Teacher',"
				+ "'content':'We went out','zannum':'0','rpnum':'0','myzannum':'0','imagelist':[],'lshowimg':[]}]}");
		json("A_PT_THEME_INFO", "{'reCode':0}");
		json("A_PT_QZT_ThemDt_FB", "{'reCode':0}");
		startApp();
		for (Class<? extends Activity> type : Arrays.asList(ZTHD1Activity.class, ZTHD1Activity_Z.class)) {
			Activity themes = Robolectric.buildActivity(type).setup().get();
			ListView list = list(themes, R.id.body_list_pr);
			waitFor(() -> list.getAdapter().getCount() == 2);
			themes.findViewById(R.id.send_str).performClick();
			NewZT1Activity newTheme = next(themes);
			((TextView) newTheme.findViewById(R.id.titleEdit)).setText("Snow");
			newTheme.findViewById(R.id.sendMessageButton).performClick();
			waitFor(() -> newTheme.isFinishing());

			tap(list, 1);
			Activity theme = next(themes);
			assertEquals("5", theme.getIntent().getStringExtra("themid"));
			ListView dynamics = list(theme, R.id.body_list);
			waitFor(() -> request("A_T_GET_THEMEDYN_BYTHEMEID") != null && dynamics.getAdapter().getCount() > 2);
			theme.findViewById(R.id.send_str).performClick();
			NewDynamic1Activity newDynamic = next(theme);
			assertEquals("5", newDynamic.getIntent().getStringExtra("themeid"));
			((TextView) newDynamic.findViewById(R.id.contentEdit)).setText("Snowman");
			newDynamic.findViewById(R.id.sendMessageButton).performClick();
			waitFor(() -> newDynamic.isFinishing());
		}
		assertTrue(request("A_PT_QZT_ThemDt_FB").contains("Snowman"));
	}

	@Test
	public void theHistoryThemesOpenAThemesDynamicsAndItsEvaluation() throws Exception {
		json("T_GET_HISTHEME", "{'reCode':0,'reObj':[{'id':'8','themetitle':'Spring','begintime':'2024-03-01','endtime':'2024-03-31','type':'2'}]}");
		json("T_GET_THEMEDYN_BYTHEMEID", "{'reCode':0,'reObj':[{'msgid':'9','jxtcode':'2001','username':'Teacher','content':'Planting','addtime':'2024-03-02','imagelist':[]}]}");
		json("PT_PG_ITEM_SEL_STUID", "{'reCode':0,'reObj':[{'pgchildid':'81','pgname':'Sharing','tecpglevel':'2','parlevel':'1',"
				+ "'teacherremark':'Kind','parentremark':''}]}");
		json("PT_PG_INFO", "{'reCode':0}");
		json("PT_THEMEREMARK_INFO", "{'reCode':0}");
		startApp();
		HDZTActivity history = Robolectric.buildActivity(HDZTActivity.class).setup().get();
		GridView grid = (GridView) history.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		BJKJActivity dynamics = next(history);
		ListView rows = (ListView) dynamics.findViewById(R.id.body_list);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertTrue(request("T_GET_THEMEDYN_BYTHEMEID").contains("themeid=8"));

		row(grid, 0).findViewById(R.id.ztpgButton).performClick();
		ZTPGActivity evaluation = next(history);
		ListView items = (ListView) evaluation.findViewById(R.id.ztpgList);
		waitFor(() -> items.getAdapter().getCount() == 1 && text(evaluation, R.id.teacherremark).endsWith("Kind"));
		row(items, 0).findViewById(R.id.jiazhang_right).performClick();
		waitFor(() -> request("PT_PG_INFO") != null);
		assertTrue(request("PT_PG_INFO").contains("81") && request("PT_PG_INFO").contains("=3"));
		((TextView) evaluation.findViewById(R.id.parentremark)).setText("Loved it");
		evaluation.findViewById(R.id.submitButton).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(request("PT_THEMEREMARK_INFO").contains("Loved it"));
	}

	@Test
	public void theThemeListLoadsTheNextPageAtItsEnd() throws Exception {
		json("B_Get_Theme_list@pageno=2", "{'reCode':0,'reObj':[{'id':'3','themetitle':'Winter','banner':'','h5url':''}]}");
		MainThmemAcitivity themes = quickRow(startApp(), 3);
		PullToRefreshBase<ListView> list = (PullToRefreshBase<ListView>) themes.findViewById(R.id.hdzqlist);
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 4);
		scrollToEnd(list);
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 5);
		assertTrue(request("B_Get_Theme_list@pageno=2") == null && server.requests().toString().contains("pageno=2 | pagesize=20 | type=0"));
	}
}
