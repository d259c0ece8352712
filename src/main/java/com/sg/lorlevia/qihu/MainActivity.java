/*
 * Android entry point that starts the libGDX game with GMIDlet and an AndroidPay bridge, then
 * chooses a billing SDK from the SIM's IMSI prefix and initializes it. The static fields me and
 * context expose this activity to static code, which posts codes 1 to 3 to handler to open the
 * exit, password and activation-code dialogs. sendMessage sends a purchase index to the SDK
 * selected by simId, and every SDK callback ends in GMessage.sendSucess or GMessage.sendfaile.
 * Code redemptions add items to Rank.shopNum and are saved through GRecord.
 */
package com.sg.lorlevia.qihu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.unicom.dcLoader.Utils;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MainActivity extends AndroidApplication {
	public static Context context;
	static MainActivity me;
	private static SMSPurchase purchase;
	private static OnSMSPurchaseListener purchaselistener;
	public static Vibrator vibrator;
	/**
	 * Vibrator patterns alternate off and on durations in milliseconds, starting with off: no
	 * wait, 300 on, 300 off, then 0 on.
	 */
	public static long[] pattern = new long[] { 0, 300, 300, 0 }; // OFF/ON/OFF/ON...
	/**
	 * Bound to the main looper, so the Runnables posted from sendMessage always run on the UI
	 * thread, whatever thread calls it.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Code 1 opens the exit dialog, 2 the password dialog and 3 the activation-code dialog; me
	 * must already be set by onCreate before any message arrives.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				me.onBackPressed();
			}
			if (msg.what == 2) {
				me.testRank();
			}
			if (msg.what == 3) {
				me.getActivitionCode();
			}
		};
	};
	/**
	 * Set by init to 0, 1 or 2 to choose the billing SDK, or -1 when no prefix matched.
	 */
	int simId = 0;

	/**
	 * paycode indexes the per-SDK tables in GMessage, so one index must name the same item in
	 * str_newmm, str_DX and str_LT. When simId is -1, nothing is posted and no result callback
	 * follows.
	 */
	public static void sendMessage(final int paycode) {
		if (me.simId >= 0) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					switch (me.simId) {
					case 0:
						purchase.smsOrder(me, GMessage.str_newmm[paycode],
								purchaselistener);
						break;
					case 1:
						DXpay(GMessage.str_DX[paycode]);
						break;
					case 2:
						me.pay(GMessage.str_LT[paycode]);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Asks for a password and calls Rank.rankEnd only when the trimmed input matches a fixed
	 * string; otherwise it shows an error toast.
	 */
	public void testRank() {
		final EditText inputServer = new EditText(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入密码").setIcon(android.R.drawable.ic_dialog_info)
					.setView(inputServer).setNegativeButton("Cancel", null);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String name=inputServer.getText().toString();
					
					if (inputServer.getText().toString().trim().equals("atm")) {
						Rank.rankEnd();
						Toast.makeText(context, "成功", 1).show();
					}else{
						Toast.makeText(context, "密码不正确", 1).show();
					}
				}
			});
			builder.show();
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Assigned before initialize starts the game, so handler and sendMessage can reach the
		// activity as soon as game code runs.
		me = this;

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		context = this;
		GMIDlet midlet = new GMIDlet();
		// The pay bridge is installed before initialize starts the game.
		GMIDlet.payInterface = new AndroidPay(this);
		initialize(midlet, cfg);

		// Runs after initialize, so the billing SDK is set up once the game has been created.
		init();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("Configuration newConfig");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed with back or an outside tap, so the user must pick one of
		// the buttons.
		builder.setCancelable(false);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Ends the process at once, skipping normal activity teardown.
						System.exit(0);
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 不在商店界面时恢复游戏
						if (!Rank.isShopState) {
							GCanvas.me.showNotify();
							Rank.relieveSparePause();
						}
					}
				});

		builder.create().show();
	}

	/**
	 * Redeems an activation code. GSecretUtil.checkNum maps the code to a group, and a negative
	 * group means the code is invalid. Each group can be redeemed once: isGiftGet checks this and
	 * setGiftGet records it.
	 */
	public void getActivitionCode() {
		AlertDialog.Builder builder = new AlertDialog.Builder(me);
		builder.setTitle("请输入激活码：");
		final EditText editText = new EditText(me);
		builder.setCancelable(false);
		builder.setView(editText);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = editText.getText().toString().trim();
						// Empty input after trimming only shows a prompt, and the dialog waits for
						// new input.
						if (s.equals("") || s == null) {
							Toast.makeText(me, "请输入激活码！", 0).show();
						} else {
							int group = GSecretUtil.checkNum(s);
							if (group < 0) {
								Toast.makeText(me, "激活码不正确！", 0).show();
							} else if (GSecretUtil.isGiftGet(group)) {
								Toast.makeText(me, "激活码已兑换！", 0).show();
							} else {
								// Group 36 gets the largest gift and group 37 the middle one;
								// every other valid group gets the base gift.
								if (group == 36) {
									Toast.makeText(me, "兑换成功！", 0).show();
									getDuihuanLibao3();
								} else if (group == 37) {
									Toast.makeText(me, "兑换成功！", 0).show();
									getDuihuanLibao2();
								}  else {
									if (group %5==2) {
										Toast.makeText(me, "兑换成功！", 0).show();
										getDuihuanLibao();
									}else{
										Toast.makeText(me, "兑换成功！", 0).show();
										getDuihuanLibao();
									}
								}
								// The group is marked redeemed and the record is saved at once, so
								// the same code is refused after a restart.
								GSecretUtil.setGiftGet(group);
								GRecord.writeRecord(0, Record.writer);
								dialog.dismiss();
							}
						}

					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
	}

	void getDuihuanLibao() {
		// The base gift adds 2 to slot 0 and 1 each to slots 4 and 5.
		Rank.shopNum[0] += 2;
		Rank.shopNum[5]++;
		Rank.shopNum[4]++;
	}

	private void getDuihuanLibao2() {
		Rank.shopNum[0] += 3;
		Rank.shopNum[1]++;
		Rank.shopNum[2]++;
		Rank.shopNum[5]+=2;
	}

	private void getDuihuanLibao3() {
		Rank.shopNum[0] += 4;
		Rank.shopNum[5]++;
		Rank.shopNum[4]++;
		Rank.shopNum[1]++;
		Rank.shopNum[2]++;
		Rank.shopNum[3]++;
	}

	private void initSimIdAtIMSI() {
		// The SDK is initialized only for 0, 1 or 2; with -1 none is initialized, which matches
		// sendMessage sending nothing.
		simId = getOperatorId();
		switch (simId) {
		case 0:
			initSMS();
			break;
		case 1:
			EgamePay.init(this);
			break;
		case 2:
			initLt();
			break;
		}
	}

	void init() {
		initSimIdAtIMSI();
	}

	/**
	 * Returns the index of the first prefix group the IMSI starts with, or -1 if none match. For
	 * example, an IMSI starting 46001 matches only the third group and returns 2. With no SIM (a
	 * null IMSI) it returns 0, the same as the first group.
	 */
	int getOperatorId() {
		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		final String imsi = telManager.getSubscriberId();
		if (imsi == null) {
			return 0;// 没sim卡
		}

		String[][] startWithStrings = {
				// 移动
				{ "46000", "46002", "46007", "898600" },
				// 电信
				{ "46003" },
				// 联通
				{ "46001" } };

		for (int i = 0; i < startWithStrings.length; i++) {
			for (int j = 0; j < startWithStrings[i].length; j++) {
				if (imsi.startsWith(startWithStrings[i][j])) {
					return i;
				}
			}
		}

		return -1;
	}

	public void initLt() {
				Utils.getInstances().initSDK(context, 1);
	}

	public void pay(final String vaccode) {
				Utils.getInstances().pay(context, vaccode,
						new PayResultListener());
	}

	public static void DXpay(String paycode) {
		System.err.println("道具别名：" + paycode);
		Map<String, String> payParamsdx = new HashMap<String, String>();
		// EgamePay.pay takes the item code in a map under the key toolsAlias.
		payParamsdx.put("toolsAlias", paycode);
		payDX(payParamsdx);
	}

	public static void payDX(Map<String, String> alias) {
		// Every outcome shows a toast and reports to GMessage: success calls sendSucess, while
		// failure and cancel both call sendfaile.
		EgamePay.pay(me, alias, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> alias) {
				Toast.makeText(me, alias.toString() + "支付成功。", 1).show();
				try {
					GMessage.sendSucess();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void payFailed(Map<String, String> alias, int errorInt) {
				Toast.makeText(me,
						alias.toString() + "支付失败" + errorInt + "", 1).show();
				GMessage.sendfaile();

			}

			@Override
			public void payCancel(Map<String, String> alias) {
				Toast.makeText(me, alias.toString() + "支付操作被取消。", 1).show();
				GMessage.sendfaile();
			}
		});
	}

	class PayResultListener implements Utils.UnipayPayResultListener {
		@Override
		public void PayResult(String paycode, int flag, String error) {
			// Flags 9 and 15 report success, 2 a failure, 3 a cancel, and 6 a failure with no
			// toast; all other flags are ignored.
			if (flag == 9) {
				try {
					GMessage.sendSucess();
					Toast.makeText(context, "支付成功", 1000).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (flag == 15) {
				Toast.makeText(context, "支付成功", 1000).show();
				try {
					GMessage.sendSucess();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (flag == 2) {
				Toast.makeText(context, "支付失败", 1000).show();
				GMessage.sendfaile();

			} else if (flag == 3) {
				Toast.makeText(context, "支付取消", 1000).show();
				GMessage.sendfaile();
			} else if (flag == 6) {
				GMessage.sendfaile();
			}
		}
	}

	private void initSMS() {

		// The singleton is configured and initialized here. sendMessage's smsOrder uses this same
		// purchase and listener, so it works only after initSMS has run when simId is 0.
		purchase = SMSPurchase.getInstance();
		purchase.setAppInfo(appid_mm, appkey_mm);

		purchaselistener = new OnSMSPurchaseListener() {

			@Override
			public void onInitFinish(int code) {
				System.out.println("Init finish, status code = " + code);
				String result = "初始化结果：" + SMSPurchase.getReason(code);
			}

			@Override
			public void onBillingFinish(int code, HashMap arg1) {
				System.out.println("billing finish, status code = " + code);
				String result = "订购结果：" + "订购成功";

				// Only codes 1001 and 1214 count as success; every other code reports failure.
				if (code == 1001 || code == 1214) {
					if (arg1 != null) {
						String paycode = (String) arg1
								.get("Paycode"); // 计费点
						String tradeid = (String) arg1
								.get("TradeID"); // 流水号
						if (tradeid != null && tradeid.trim().length() != 0) {
							result = result + ",tradeid:" + tradeid;
						}
					}
					try {
						GMessage.sendSucess();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					GMessage.sendfaile();
				}
			}
		};
		purchase.smsInit(me, purchaselistener);
	}

	private String appid_mm = "YOUR_MM_APP_ID";
	private String appkey_mm = "YOUR_MM_APP_KEY";
}
