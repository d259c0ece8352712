/*
 * Implements PayInterface by handing each request to MainActivity: send forwards the rank to
 * MainActivity.sendMessage, exitDialog, test and inputCode post handler messages with codes 1, 2
 * and 3, and moreGame starts a VIEW intent for a web page, while canSendAgain always returns
 * false.
 */
package com.sg.lorlevia.qihu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AndroidPay implements PayInterface{
	public Context context;
	public AndroidPay pay;
	
	public AndroidPay(Context con) {
		context = con;
	}
	
	@Override
	public boolean canSendAgain() {
		return false;
	}

	@Override
	public void send(int rank) {
		MainActivity.sendMessage(rank);
	}

	@Override
	public void exitDialog() {
		MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(1));
	}

	@Override
	public void test() {
		MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(2));
		
	}

	@Override
	public void moreGame() {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://wapgame.189.cn"));
        MainActivity.me.startActivity(intent);
	}

	@Override
	public void inputCode() {
		MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(3));
	}
}
