/*
 * Runs a one-off activation payment through one of three carrier SMS billing SDKs, picked by
 * CustomizeDialog.current_select, then closes itself. On success it calls Game.saveActiveData(1)
 * and sets the shared giveReward flag. Separate static helpers build an unlock-check URL and three
 * per-carrier unlock URLs and hand them to CmccHelper. Each URL is built by substituting the
 * device ID, phone number, date and an MD5 signature into placeholder parameters. The statics are
 * shared state: m_sInstance is set in onCreate and used by the Unicom path, and count lets
 * unlockGameOnNet do its work only on its first qualifying call.
 */
package com.solsatra.android.ANMP.GloftFVHM.JSCMCC;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.solsatra.android.ANMP.GloftFVHM.Game;
import com.solsatra.android.ANMP.GloftFVHM.R;
import com.solsatra.android.ANMP.GloftFVHM.billing.common.AModelActivity;
import com.solsatra.android.ANMP.GloftFVHM.iab.CustomizeDialog;
import com.solsatra.android.ANMP.GloftFVHM.iab.InAppBilling;
import com.multimode_billing_sms.ui.MultiModePay;

public class CmccActivity extends Activity {

	/**
	 * Set in onCreate, so realSmsPay_Unicom and MsgCallBack depend on onCreate having run first.
	 */
	public static CmccActivity m_sInstance = null;

	public static String url_unlock_jsmcc = "";
	public static String url_unlock_alipay = "";
	public static String url_unlock_unicom = "";
	public static String url_unlock_telecom = "";
	public static String check_unlock = "";

	public static boolean need_unlock_again = true;
	public static boolean isBuyFull = false;
	/**
	 * Set true on every successful payment path; nothing in this class resets it.
	 */
	public static boolean giveReward = false;

	/**
	 * Template whose fixed imei and game values are swapped for real ones by checkSmsPay.
	 */
	public static String check_url_full = "http://confirmation.example/unlock_cn/unlock_check_imei.php?imei=12345&game=MCTA";
	public static int count = 0;


	public Button button_return;
	public Button button_ok;
	public Button button_cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("cmccActivity oncreate");
		super.onCreate(savedInstanceState);
		m_sInstance = this;

		// Any other value of current_select starts no payment, and no content view is set.
		if (CustomizeDialog.current_select == 0) {
			GameInterface.initializeApp(this);
			realSmsPay();
		}else if(CustomizeDialog.current_select == 1){
			realSmsPay_Unicom();
		}else if(CustomizeDialog.current_select == 2){
			realSmsPay_Telecom();
		}

	}

	public static void checkSmsPay() {
		System.out.println("in checkSmsPay~~~~~~~~~~~~~~~~~~~");
		if (!Game.isBuyFullPlay()) {
			// replace changes only the first match and the result is stored back into the static,
			// so a later call finds no "imei=12345" and reuses the already rewritten URL.
			check_url_full = replace(check_url_full, "imei=12345","imei="+ Game.UID_my);
			check_url_full = replace(check_url_full, "game=MCTA", "game=FVHM");
			System.out.println("check_url_full======" + check_url_full);
			CmccHelper.Access_checkUnlock(check_url_full);
		}
	}

	public static void unlockGameOnNet() {
		if (need_unlock_again && Game.isBuyFullPlay()) {
			// count is raised before the test, so the second call makes it 2 and skips the body;
			// nothing here resets count.
			count++;
			if (count <= 1) {
				System.out.println("unlockGameOnNet!!!!!!!!!!!!!!!!");

				url_unlock_jsmcc = InAppBilling.mServerInfo.getShopProfile().getUrlUnlock_JSMCC();
				System.out.println("befor url_unlock_jsmcc=========" + url_unlock_jsmcc);
				url_unlock_jsmcc = replace(url_unlock_jsmcc, "imei=%s","imei="+Game.UID_my);

				url_unlock_jsmcc = replace(url_unlock_jsmcc, "msisdn=%s","msisdn="+ Game.activity.getPhoneNumber());

				url_unlock_jsmcc = replace(url_unlock_jsmcc, "ua=%s","ua=");

				// The placeholder matched here is "datetime=s%"; if the template does not contain
				// that exact text, replace returns it unchanged and the date stays unfilled.
				url_unlock_jsmcc = replace(url_unlock_jsmcc, "datetime=s%","datetime="+ CmccHelper.getDate());

				// The signature is MD5 of product ID, device ID and date joined by underscores,
				// followed by a carrier-specific suffix. The same pattern is repeated below for
				// Unicom and Telecom.
				String temp= AModelActivity.md5(InAppBilling.mServerInfo.getShopProfile().getProductId() + "_" + Game.UID_my + "_"+ CmccHelper.getDate() + "_SIGN_SECRET_JSMCC");
				url_unlock_jsmcc = replace(url_unlock_jsmcc, "sign=%s","sign="+temp);

				url_unlock_unicom = InAppBilling.mServerInfo.getShopProfile().getUrlUnlock_UNICOM();
				System.out.println("befor url_unlock_unicom=========" + url_unlock_unicom);
				url_unlock_unicom = replace(url_unlock_unicom, "imei=%s","imei="+Game.UID_my);

				url_unlock_unicom = replace(url_unlock_unicom, "msisdn=%s","msisdn="+ Game.activity.getPhoneNumber());

				url_unlock_unicom = replace(url_unlock_unicom, "ua=%s","ua=");

				url_unlock_unicom = replace(url_unlock_unicom, "datetime=s%","datetime="+ CmccHelper.getDate());

				temp=AModelActivity.md5(InAppBilling.mServerInfo.getShopProfile().getProductId() + "_" + Game.UID_my + "_"+ CmccHelper.getDate() + "_SIGN_SECRET_UNICOM");
				url_unlock_unicom = replace(url_unlock_unicom, "sign=%s","sign="+temp);




				url_unlock_telecom = InAppBilling.mServerInfo.getShopProfile().getUrlUnlock_TELECOM();
				System.out.println("befor url_unlock_telecom=========" + url_unlock_telecom);
				url_unlock_telecom = replace(url_unlock_telecom, "imei=%s","imei="+Game.UID_my);

				url_unlock_telecom = replace(url_unlock_telecom, "msisdn=%s","msisdn="+ Game.activity.getPhoneNumber());

				url_unlock_telecom = replace(url_unlock_telecom, "ua=%s","ua=");

				url_unlock_telecom = replace(url_unlock_telecom, "datetime=s%","datetime="+ CmccHelper.getDate());

				temp=AModelActivity.md5(InAppBilling.mServerInfo.getShopProfile().getProductId() + "_" + Game.UID_my + "_"+ CmccHelper.getDate() + "_SIGN_SECRET_TELECOM");
				url_unlock_telecom = replace(url_unlock_telecom, "sign=%s","sign="+temp);

				// All three URLs are passed together, whichever carrier was selected for payment.
				CmccHelper.Access_urlUnlock(url_unlock_jsmcc,url_unlock_unicom,url_unlock_telecom);

			}
		}

	}

	public void realSmsPay() {

		// Every outcome (success, failure or cancel) finishes the activity; only success grants
		// the reward.
		GameInterface.doBilling(true, false,"001", new GameInterface.BillingCallback() {
			@Override
			public void onBillingSuccess() {
				System.out.println("onBillingSuccess!!!!!!!!!!!");
				giveReward = true;
				Game.saveActiveData(1);
				finish();

			}

			@Override
			public void onBillingFail() {

				System.out.println("onBillingFail!!!!!!!!!!!!!!!");
				finish();


			}

			@Override
			public void onUserOperCancel() {
				System.out.println("onUserOperCancel!!!!!!!!!!!!");
				finish();

			}
		});
}

public void realSmsPay_Unicom() {
		System.out.println("China Unicom!!!!!!!!!!!!!!!!!!!!!!!");
		// Sending is enabled before the request; the result arrives in MsgCallBack.
		MultiModePay.getInstance().setEnableSend(true);

		MultiModePay
				.getInstance()
				.sms(m_sInstance,
						getString(R.string.ChinaUnicom_company) ,
						"010-55501234" ,
						getString(R.string.app_name),
						getString(R.string.ChinaUnicom_active),
						"6.0",
						"130129103142", new MsgCallBack());
	}

	/**
	 * Result 1 shows success and grants the reward. Result 3 shows the same success text but
	 * grants nothing. Results 2 and 4 show fail and cancel messages. Every result dismisses the
	 * SDK's progress dialog and finishes the activity.
	 */
	class MsgCallBack implements MultiModePay.SMSCallBack {

		@Override
		public void ButtonCLick(int arg0) {
			System.out.println("ChinaUnicomActivity ButtonClick~~~~~~~~");
		}

		@Override
		public void SmsResult(int result, String arg1) {

			if (result == 1) {
				Toast.makeText(m_sInstance, getString(R.string.ChinaUnicom_ok), 1000).show();
				giveReward = true;
				Game.saveActiveData(1);
			} else if (result == 2) {
				Toast.makeText(m_sInstance, getString(R.string.ChinaUnicom_fail), 1000).show();
			} else if (result == 3) {
				Toast.makeText(m_sInstance, getString(R.string.ChinaUnicom_ok), 1000).show();
			} else if (result == 4) {
				Toast.makeText(m_sInstance, getString(R.string.ChinaUnicom_cancel), 1000).show();
			}
			MultiModePay.getInstance().DismissProgressDialog();
			finish();
		}

	}

	public void realSmsPay_Telecom() {
		System.out.println("China telecom!!!!!!!!!!!!!!!!!!!!!!!");

		String feeName = "activate";


		// The listener finishes the activity in all three outcomes; only smsOK grants the reward.
		boolean isSync = SMS.checkFee(feeName,this, new SMSListener() {
			public void smsOK(final String feeName) {
				Toast.makeText(CmccActivity.this, getString(R.string.ChinaTelecom_ok), Toast.LENGTH_SHORT).show();
				giveReward = true;
                Game.saveActiveData(1);
				finish();
			}
			public void smsFail(final String feeName,final int errorCode) {
				Toast.makeText(CmccActivity.this, getString(R.string.ChinaTelecom_fail), Toast.LENGTH_SHORT).show();
				finish();
			}
			public void smsCancel(final String feeName,final int errorCode) {
				Toast.makeText(CmccActivity.this, getString(R.string.ChinaTelecom_cancel), Toast.LENGTH_SHORT).show();
				finish();
			}
		}, "TELECOM_FEE_CODE_PLACEHOLDER",
				getString(R.string.ChinaTelecom_title),
				getString(R.string.ChinaTelecom_result),
				false);
		// When checkFee returns false, the activity finishes right away instead of waiting for the
		// listener.
		if(!isSync) {
			finish();
		}
	}


	// Replaces the first occurrence of m_str with replace_str
	public static String replace(String string, String m_str, String replace_str) {
		String des,src = string;

		int index = src.indexOf(m_str);
		// If m_str is not found, the input comes back unchanged. A null string throws at indexOf.
		if (index == -1) {
			des = src;
		}
		else {
			// For example, replace("a=1&b=2", "b=2", "b=9") finds index 4 and joins "a=1&", "b=9"
			// and the empty remainder from index 7.
			des = src.substring(0, index) + replace_str + src.substring(index + m_str.length(), src.length());
		}
		System.out.println("after replaced: " + des);
		return des;
	}
}
