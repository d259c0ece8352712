// Stand-in for China Telecom's Egame pay SDK (not on any registry): the listener MainActivity implements.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> alias);

	void payFailed(Map<String, String> alias, int errorInt);

	void payCancel(Map<String, String> alias);
}
