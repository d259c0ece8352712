// Stand-in for China Mobile MM's SMS purchase SDK (not on any registry). No billing service is
// reached: every order answers unpaid (code ORDER_FAILED) unless a test has called setPaidForTest.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_FAILED = 1201;
	private static SMSPurchase instance;
	private static boolean paid;
	private String appId;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	/** Only a test calls this; the game never does. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order ok";
		default:
			return "order failed: no billing service";
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		if (paid) {
			info.put("TradeID", appId + "-" + paycode);
		}
		listener.onBillingFinish(paid ? ORDER_OK : ORDER_FAILED, info);
	}
}
