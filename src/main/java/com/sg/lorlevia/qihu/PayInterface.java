/*
 * Operations a platform layer supplies for purchases and related dialogs.
 */
package com.sg.lorlevia.qihu;

public interface PayInterface {
	public void send(int index);
	public void moreGame();
	public boolean canSendAgain();
	public void inputCode();
	public void exitDialog();
	public void test();
	
}
