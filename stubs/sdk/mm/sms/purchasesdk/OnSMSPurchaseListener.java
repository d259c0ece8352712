// Stand-in for China Mobile MM's SMS purchase SDK (not on any registry): the listener MainActivity implements.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
