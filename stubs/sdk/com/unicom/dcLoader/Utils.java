// Stand-in for China Unicom's unipay SDK (not on any registry). No billing service is reached:
// every payment answers flag PAY_FAILED unless a test has called setPaidForTest.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public static final int PAY_SUCCESS = 9;
	public static final int PAY_FAILED = 2;
	private static Utils instance;
	private static boolean paid;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String error);
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** Only a test calls this; the game never does. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public void initSDK(Context context, int mode) {
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		if (paid) {
			listener.PayResult(paycode, PAY_SUCCESS, "");
		} else {
			listener.PayResult(paycode, PAY_FAILED, "no billing service");
		}
	}
}
