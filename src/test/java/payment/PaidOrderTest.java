package payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.StandInTest;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.StudentHuabaoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An order that the payment service answers paid goes back to my orders, and from there to my album. */
public class PaidOrderTest extends StandInTest {
	@After
	public void unpaid() {
		PaymentService.paid = false;
	}

	@Test
	public void aPaidOrderLeadsBackToMyAlbum() throws Exception {
		answer("C_T_SelOrderList", "{reCode:0,reObj:[{ordnum:'N1',ordstatus:'1',hctype:'1',price:'98',ordercount:'1',ordsource:'0',lxrarea:'',lxraddress:'',lxrname:'Ann',lxrmobile:'139'}]}");
		MainActivity main = startApp();
		waitFor(() -> main.findViewById(R.id.main_model_viewpager).findViewWithTag(2) != null);
		main.findViewById(R.id.main_model_viewpager).findViewWithTag(2).performClick();
		Activity album = next(main);
		album.findViewById(R.id.dian_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.my_order_tv).performClick();
		Activity orders = next(album);
		ListView list = (ListView) orders.findViewById(R.id.list_view);
		waitFor(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.pay_tv).performClick();
		Activity pay = next(orders);

		PaymentService.paid = true;
		pay.findViewById(R.id.pay_str).performClick();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Activity paid = next(pay);
		assertEquals("payresult", paid.getIntent().getStringExtra("from"));
		paid.findViewById(R.id.back_button).performClick();
		Intent back = shadowOf(paid).getNextStartedActivity();
		assertEquals(StudentHuabaoActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
