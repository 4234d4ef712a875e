/*
 * Runs one in-app purchase through the carrier SMS SDK chosen by CustomizeDialog.current_select,
 * then verifies it with the server. onCreate starts the matching payment, and each SDK callback
 * records the result through GLOFTHelper and finishes the activity. On success the item id is
 * saved to shared preferences first, because checkShopSmsPay reads it back to look up the price
 * and verification URL. checkShopSmsPay then signs the URL and hands it to
 * CmccHelper.Access_checkUnlock_Shop, which replaces the saved id with nothing once the server
 * answers SUCCESS.
 */
package com.solsatra.android.ANMP.GloftFVHM.JSCMCC;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.Game;
import com.solsatra.android.ANMP.GloftFVHM.R;
import com.solsatra.android.ANMP.GloftFVHM.billing.common.AModelActivity;
import com.solsatra.android.ANMP.GloftFVHM.iab.CustomizeDialog;
import com.solsatra.android.ANMP.GloftFVHM.iab.GLOFTHelper;
import com.solsatra.android.ANMP.GloftFVHM.iab.InAppBilling;
import com.multimode_billing_sms.ui.MultiModePay;

public class CmccShopBuy extends Activity{

	/**
	 * Set in onCreate and used as the Context for the Unicom SMS call and its toasts. It keeps
	 * pointing at the most recently created instance.
	 */
	public static CmccShopBuy 	m_sInstance = null;
	/**
	 * Holds the verification URL built by the latest call to checkShopSmsPay.
	 */
	public static String url_valid = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		
		m_sInstance = this;

		// Any current_select value other than 0, 1 or 2 starts no payment, and nothing calls
		// finish.
		if(CustomizeDialog.current_select == 0)
		{
			// Only the mobile path initializes its SDK here before billing; the other two SDKs are
			// called directly.
			GameInterface.initializeApp(this);
			PayNow();
		}
		else if (CustomizeDialog.current_select == 1)
		{
			PayNow_Unicom();
		}
		else if (CustomizeDialog.current_select == 2)
		{
			PayNow_telecom();
		}

	}

	//移动支付方法接口
	public void PayNow()
	{
		System.out.println("PayNow~~~~~~~~~~~~~~~");
		GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback()
		{
			public void onBillingSuccess() {
				System.out.println("onBillingSuccess!!!!!!!!!!!");

				// Order matters: the id must be saved before checkShopSmsPay, which reads it back
				// through getPayPurchaseID.
				GLOFTHelper.saveSuccess();
				setPayPurchaseID(GLOFTHelper.GetItemId());
				checkShopSmsPay();
				
				CmccShopBuy.this.finish();
			}

			public void onBillingFail() {
				System.out.println("onBillingFail!!!!!!!!!!!!!!!");
				GLOFTHelper.saveFail();
				CmccShopBuy.this.finish();
				
			}

			public void onUserOperCancel() {
				System.out.println("onUserOperCancel!!!!!!!!!!!!");
				GLOFTHelper.saveCancel();
				CmccShopBuy.this.finish();
			}
		};

		// Only items 5321, 5323, 5325 and 5327 are billed, all with the same arguments. Any other
		// id is just printed, no callback fires and the activity stays open.
		if(GLOFTHelper.GetItemId().equals("5321")){
			System.out.println("item 5321");
			GameInterface.doBilling(true, true, "000", billingCallback);
		}

		else if(GLOFTHelper.GetItemId().equals("5323")){
			System.out.println("item 5323");
			GameInterface.doBilling(true, true, "000", billingCallback);

		}
		else if(GLOFTHelper.GetItemId().equals("5325")){
			System.out.println("item 5325");
			GameInterface.doBilling(true, true, "000", billingCallback);

		}
		else if(GLOFTHelper.GetItemId().equals("5327")){
			System.out.println("item 5327");
			GameInterface.doBilling(true, true, "000", billingCallback);
		}//end else if
		else{
			System.out.println("error~~~~~~~~~~");
		}
	}//end PayNow
	
	public void PayNow_Unicom()
	{
		System.out.println("PayNow_Unicom~~~~~~~~~~~~~~~");

		// Unicom billing accepts only item 5321, with the fixed price string 12.0.
		// setEnableSend(true) is applied on the shared MultiModePay instance before the request.
		// Other ids leave the activity open.
		if(GLOFTHelper.GetItemId().equals("5321")){
			System.out.println("item 5321");
			MultiModePay.getInstance().setEnableSend(true);
			MultiModePay.getInstance().sms(m_sInstance, getString(R.string.ChinaUnicom_company), "010-00000000",
	                getString(R.string.app_name), getString(R.string.ChinaUnicom_item), "12.0", "130129103251", new MsgCallBack());
		}//end if
		else{
			System.out.println("error~~~~~~~~~~");

		}
	}//end PayNow_Unicom
	
	public void PayNow_telecom()
	{
		// Telecom billing also handles only item 5321, charged under the fee name shopitem. The
		// result arrives through the listener methods below.
		if(GLOFTHelper.GetItemId().equals("5321")){
			System.out.println("item 5321");
			String feeName = "shopitem";
			SMS.checkFee(feeName, CmccShopBuy.this, new SMSListener()
            {

                public void smsOK(String feeName)
                {
						// Same order as the mobile success path: save the id, start the server
						// check, show the toast, then finish.
						GLOFTHelper.saveSuccess();
						setPayPurchaseID(GLOFTHelper.GetItemId());
						checkShopSmsPay();
                		Toast.makeText(CmccShopBuy.this, CmccShopBuy.this.getString(R.string.ChinaTelecom_ok), Toast.LENGTH_SHORT).show();
					CmccShopBuy.this.finish();
                }

                public void smsFail(String feeName, int errorCode)
                {
                	GLOFTHelper.saveFail();
                	Toast.makeText(CmccShopBuy.this, CmccShopBuy.this.getString(R.string.ChinaTelecom_fail), Toast.LENGTH_SHORT).show();
                	CmccShopBuy.this.finish();
                }

                public void smsCancel(String feeName, int errorCode)
                {
                	GLOFTHelper.saveCancel();
                	Toast.makeText(CmccShopBuy.this, CmccShopBuy.this.getString(R.string.ChinaTelecom_cancel), Toast.LENGTH_SHORT).show();
                	CmccShopBuy.this.finish();
                }
            }, "YOUR_EGAME_FEE_CODE", getString(R.string.ChinaTelecom_title2),
            getString(R.string.ChinaTelecom_result2), true);
		}//end if
		else
		{
			System.out.println("error~~~~~~~~~~");
		}
	}//end PayNow_telecom

	
	public static void checkShopSmsPay()
	{
		System.out.println("in checkShopSmsPay~~~~~~~~~~~~~~");
		String key = "";
		String billingType = "";
    	// The carrier key and billing type follow the same current_select mapping as
    	// CmccHelper.HttpRun_header, so both build matching signs. Other selections leave them
    	// empty.
    	if(CustomizeDialog.current_select == 0)
    	{
    		key = "_YOUR_CHINA_MOBILE_SIGN_KEY";
    		billingType = "jsmcc";
    	}
        if(CustomizeDialog.current_select == 1)
        {
        	key = "_YOUR_CHINA_UNICOM_SIGN_KEY";
        	billingType = "unicom";
        }
    	if(CustomizeDialog.current_select == 2)
        {
        	key = "_YOUR_CHINA_TELECOM_SIGN_KEY";
        	billingType = "telecom";
        }
    	
		// Depends on setPayPurchaseID having run first. If nothing is stored, the lookup uses the
		// id nothing.
		url_valid = InAppBilling.mServerInfo.getUrlValid(getPayPurchaseID(), billingType);						// 	获取短代有效地址

		System.out.println("before translate url_valid====" + url_valid);
		// Each replace fills one %s placeholder of the URL template. The User-Agent has its spaces
		// removed, as in the header request.
		url_valid = CmccActivity.replace(url_valid, "imei=%s", "imei=" + Game.getUniqueId());							// 	处理替换IMEI
		url_valid = CmccActivity.replace(url_valid, "gliveId=%s", "gliveId=");											// 	处理替换gliveId
		url_valid = CmccActivity.replace(url_valid, "ggi=%s", "ggi=");				// 	处理替换 ggi
		url_valid = CmccActivity.replace(url_valid, "ua=%s", "ua=" + Device.getUserAgent().replaceAll(" ", ""));					// 	处理替换ua


		System.out.println("getShopCheckPrice======" + InAppBilling.mServerInfo.getShopCheckPrice(getPayPurchaseID(), billingType));
		// The sign uses the live item id but the price of the stored id. On the success paths
		// these match, because setPayPurchaseID stored GetItemId just before.
		String md_value = GLOFTHelper.GetItemId() + "_"+InAppBilling.mServerInfo.getShopCheckPrice(getPayPurchaseID(), billingType)+key;

		String temp = AModelActivity.md5(md_value);
		System.out.println("checkShopSmsPay temp====" + temp);
		url_valid = CmccActivity.replace(url_valid, "sign=%s", "sign=" + temp);		// 处理替换 sign

		System.out.println("url_valid===" + url_valid);
		// The check runs on its own thread, so this call returns before the server answers, and
		// the activity may already be finished.
		CmccHelper.Access_checkUnlock_Shop(url_valid);

	}
	
	class MsgCallBack implements MultiModePay.SMSCallBack {


        @Override
        public void ButtonCLick(int arg0) {
            System.out.println("ChinaUnicomActivity ButtonClick~~~~~~~~");
        }

        /**
         * Codes 1 and 3 both count as success, 2 as failure and 4 as cancel. Any other code
         * records nothing, yet the progress dialog is still dismissed and the activity finished.
         */
        public void SmsResult(int result, String itemName) {
            //如果成功发送
            if (result == 1) {
            	GLOFTHelper.saveSuccess();
            	setPayPurchaseID(GLOFTHelper.GetItemId());
				checkShopSmsPay();
            	Toast.makeText(m_sInstance, CmccShopBuy.this.getString(R.string.ChinaUnicom_ok), 1000).show();
            }//end if
            else if (result == 2) {
            	GLOFTHelper.saveFail();
            	Toast.makeText(m_sInstance, CmccShopBuy.this.getString(R.string.ChinaUnicom_fail), 1000).show();
            }
            else if (result == 3) {
            	GLOFTHelper.saveSuccess();
            	setPayPurchaseID(GLOFTHelper.GetItemId());
				checkShopSmsPay();
            	Toast.makeText(m_sInstance, CmccShopBuy.this.getString(R.string.ChinaUnicom_ok), 1000).show();
			}
            else if (result == 4) {
            	GLOFTHelper.saveCancel();
            	Toast.makeText(m_sInstance, CmccShopBuy.this.getString(R.string.ChinaUnicom_cancel), 1000).show();
            }
            MultiModePay.getInstance().DismissProgressDialog();
            CmccShopBuy.this.finish();
        }

    }

	public static void setPayPurchaseID(String itemID)
	{
		System.out.println("setPayPurchaseID====" + itemID);
		// Mode 0 is MODE_PRIVATE. commit writes synchronously, so the id is saved before
		// checkShopSmsPay reads it.
		SharedPreferences Pay_info = SUtils.getContext().getSharedPreferences("Pay_info", 0);
		SharedPreferences.Editor editor = Pay_info.edit();
		editor.putString("JSitemID", itemID).commit();
	}
	public static String getPayPurchaseID()
	{
	    Context cont = SUtils.getContext();
		SharedPreferences Pay_info = cont.getSharedPreferences("Pay_info", 0);
		// Returns nothing when no id has been stored, or after a confirmed shop check has reset
		// it.
		String Returnitem = Pay_info.getString("JSitemID", "nothing");
		return Returnitem;
	}
}
