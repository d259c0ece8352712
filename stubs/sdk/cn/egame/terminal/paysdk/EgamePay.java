// Stand-in for China Telecom's Egame pay SDK (not on any registry). No billing service is reached:
// every payment answers payFailed unless a test has called setPaidForTest.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	public static final int NO_SERVICE = -1;
	private static boolean paid;

	/** Only a test calls this; the game never does. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> alias, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(alias);
		} else {
			listener.payFailed(alias, NO_SERVICE);
		}
	}
}
