/*
 * Stands in for the payment service through which an album order is paid, which can't be had
 * here. It moves no money: every attempt is answered unpaid, with the message the paying screen
 * shows.
 */
package payment;

public class PaymentService {
	/** Whether attempts are answered paid; nothing in the app sets it, so they never are. */
	static boolean paid = false;

	public interface Listener {
		void onPaid(String orderNum);

		void onFailed(String message);
	}

	/** Asks to pay money (yuan) for the order; the listener hears the answer at once. */
	public static void pay(String orderNum, String money, Listener listener) {
		if (paid) {
			listener.onPaid(orderNum);
		} else {
			listener.onFailed("支付未完成：暂时无法连接支付服务，订单 " + orderNum + " 仍未支付");
		}
	}
}
