/*
 * Runs one Alipay purchase for the game: it fetches a signed order from the game's billing server,
 * hands it to the Alipay payer, and records the result. onCreate picks a single-item or
 * full-unlock flow using the same level/full-play test that getInfoFromUrl and mHandler repeat.
 * Both flows parse the server XML through AlipayXMLParser, then persist the purchase id, an MD5
 * sign and the item id to SharedPreferences before paying. The pay result arrives in mHandler,
 * which either keeps or clears that stored order. The static fields carry one pending order
 * between instances, the check-result thread and the preferences.
 */
package com.solsatra.android.ANMP.GloftFVHM.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftFVHM.Game;
import com.solsatra.android.ANMP.GloftFVHM.R;
import com.solsatra.android.ANMP.GloftFVHM.billing.common.AServerInfo;
import com.solsatra.android.ANMP.GloftFVHM.iab.GLOFTHelper;
import com.solsatra.android.ANMP.GloftFVHM.iab.InAppBilling;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AlipayBilling extends Activity {
	final public static String ORDERINFO = "ORDERINFOALIPAY";
	final public static String PURCHASEID = "PURCHASEID";
	final public static String SIGN = "SIGN";
	final public static String ITEMID = "ITEMID";

	static String TAG = "AlipayBilling";

	Device mDevice;
	GLOFTHelper mHelperDevice;
	public static AServerInfo mServerInfo;

	private SAXParserFactory spf;
	private SAXParser sp;
	private AlipayXMLParser myXMLParser;

	/**
	 * Static, so the last pressed button id is shared by every instance of the screen.
	 */
	private static int lastButtonID = -1;
	private ArrayList<Button> buttonList;
	private TextView lbl;
	private ImageView mImageView;

	/**
	 * Set in onCreate; instance methods and the background check thread reach the live activity
	 * through it.
	 */
	public static AlipayBilling m_Instance = null;

	/**
	 * Pending order state; saveOrderInfo persists these fields and loadOrderInfo refills them, and
	 * an empty string means no pending order.
	 */
	public static String ItemID = "";
	public static String CheckResultUrl = "";
	public static String purChaseID = "";
	public static String mSign = "";

	private ProgressDialog mProgress = null;

	/**
	 * InitDeviceInfo runs before the parser is built. If parser setup throws, the exception is
	 * swallowed and sp and myXMLParser stay null, so later parsing and order reads fail inside
	 * their own try blocks.
	 */
	public AlipayBilling() {
		InitDeviceInfo();
		try {
			spf = SAXParserFactory.newInstance();
			// AlipayXMLParser reads local names (what the platform's parser gives by default)
			spf.setNamespaceAware(true);
			// Keep external entities out of the order response; ignored where unsupported
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			sp = spf.newSAXParser();
			myXMLParser = new AlipayXMLParser();

		} catch (Exception e) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		// Must be set before gotoPayNow and gotoPayNowAll, which build their helper from
		// m_Instance and persist through it.
		m_Instance = this;

		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		mspHelper.detectMobile_sp();

		// Restores any order left from an earlier run, so a later save does not wipe it with empty
		// values.
		loadOrderInfo();

		// Players below level 4, or with full play bought, buy the current item; others get the
		// full unlock.
		if (Game.isBuyFullPlay() || Game.getMyLevel() < 4)
			gotoPayNow();
		else
			gotoPayNowAll();
	}

	private void InitDeviceInfo() {
		try {
			mServerInfo = GLOFTHelper.getServerInfo();
			mDevice = GLOFTHelper.GetDevice();
			mHelperDevice = new GLOFTHelper(mServerInfo);
		} catch (Exception e) {
			// Any failure getting server or device info ends the activity at once.
			finish();
		}
	}

	public void gotoLayout(final int layoutID) {
		// A fresh list every call, so only the buttons of the layout just shown get listeners.
		setButtonList(new ArrayList<Button>());
		getButtonList().clear();
		// Views may only be replaced on the UI thread, and gotoLayout can be called off it.
		this.runOnUiThread(new Runnable() {
			@Override
			@SuppressWarnings("deprecation")
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				}
				setContentView(layoutID);

				switch (layoutID) {
				case R.layout.iab_layout_chinabilling_please_wait_purchase_progress:
					lbl = (TextView) findViewById(R.id.lblFormQuestion);

					String waitMessage = m_Instance
							.getString(R.string.IAB_ALIPAY_CHECK_RESULT);
					lbl.setText(waitMessage);

					ProgressBar pgbWaitPurchase = (ProgressBar) findViewById(R.id.pgbWaitPurchase);
					pgbWaitPurchase.setIndeterminate(true);

					break;
				case R.layout.iab_layout_chinabilling_check_failed:
					lbl = (TextView) findViewById(R.id.lblFormTop);

					// The failure text is shown only while an item is still pending.
					if (!ItemID.equals("")) {
						String failedMessage = m_Instance
								.getString(R.string.IAB_CHECK_LAST_FAILED);
						lbl.setText(failedMessage);
					}

					getButtonList()
							.add((Button) findViewById(R.id.bt_ly_chinabilling_check_failed_yes));
					getButtonList()
							.add((Button) findViewById(R.id.bt_ly_chinabilling_check_failed_no));
					break;
				}

				// Layouts not in the switch add no buttons, so nothing gets a listener.
				try {
					for (Button but : getButtonList()) {
						System.out.println("  Add buttons listeners: "
								+ but.getText().toString());
						but.setOnClickListener(btnOnClickListener);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Falls back to ImageButton when the view is not a Button; any other view type throws
			// here.
			try {
				Button buttonPressed = (Button) v;
				lastButtonID = buttonPressed.getId();
			} catch (Exception e) {
				ImageButton buttonPressed = (ImageButton) v;
				lastButtonID = buttonPressed.getId();
			}

			switch (lastButtonID) {
			case R.id.bt_ly_chinabilling_check_failed_yes:
				gotoLayout(R.layout.iab_layout_chinabilling_please_wait_purchase_progress);
				// Uses the static order fields, which loadOrderInfo may have restored from
				// preferences.
				checkResult(CheckResultUrl, purChaseID, mSign);
				break;
			case R.id.bt_ly_chinabilling_check_failed_no:
				GLOFTHelper.saveCancel();
				finish();
				break;
			default:
			}

		}
	};

	String getSignType() {
		// Gives sign_type="RSA", which is appended after the sign in the order string.
		return "sign_type=" + "\"RSA\"";
	}

	String getCharset() {
		return "charset=" + "\"utf-8\"";
	}

	public void gotoPayNow() {
		System.out.println("111111111111in gotoPayNow~~~~");
		// Blocks the calling thread until the order request finishes, up to the connect and read
		// timeouts in HttpRun.
		getInfoFromUrl();
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
				m_Instance);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();

		if (isMobile_spExist) {
			try {
				// If parsing failed the profile is null, and the resulting exception goes to the
				// catch below, which clears the order and shows an error dialog.
				String orderInfo = myXMLParser.getOrderProfile()
						.getContentValue();
				String strsign = myXMLParser.getOrderProfile().getSignValue();

				strsign = URLEncoder.encode(strsign);

				// The result has the form orderInfo&sign="<url-encoded sign>"&sign_type="RSA".
				String info = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();
				System.out.println("info==============" + info);
				// The offset 14 skips out_trade_no=" (12 letters, then = and a quote), and the -1
				// drops the closing quote before &subject. For out_trade_no="A17"&subject=x this
				// gives A17. A missing key makes an index -1, so substring throws and the catch
				// clears the order.
				purChaseID = orderInfo.substring(
						orderInfo.indexOf("out_trade_no") + 14,
						orderInfo.indexOf("&subject") - 1);
				// The stored sign is the MD5 of the purchase id plus a fixed suffix; checkResult
				// sends it as a request header.
				mSign = purChaseID + "_solsatra_alipay";

				byte[] mBytesSign = mSign.getBytes();
				mSign = BaseHelper.getMD5(mBytesSign);
				ItemID = InAppBilling.mItemID;
				// Saved before paying, so a pending order survives if the app stops during
				// payment.
				saveOrderInfo();

				MobileSecurePayer msp = new MobileSecurePayer();
				// The result comes back through mHandler, whose only handled message code is 1.
				boolean bRet = msp.pay(info, mHandler,
						1, this);

				// The progress dialog stays up until mHandler closes it when the result arrives.
				if (bRet) {
					closeProgress();
					mProgress = BaseHelper
							.showProgress(
									this,
									null,
									"正在支付",
									false, true);
				} else {
					// If the payer does not start, the just-saved order is cleared from
					// preferences again.
					purChaseID = "";
					ItemID = "";
					mSign = "";
					m_Instance.saveOrderInfo();
				}
			} catch (Exception ex) {
				purChaseID = "";
				ItemID = "";
				mSign = "";
				m_Instance.saveOrderInfo();
				BaseHelper.showDialog(
						AlipayBilling.this,
						"提示",
						getResources()
								.getString(
										R.string.IAB_ALIPAY_REMOTE_CALL_FAILED),
						R.drawable.iconiab);
			}
		}
	}
	
	/**
	 * Same steps as gotoPayNow, but getInfoFromUrl takes its unlock branch here and the item id is
	 * a fixed string instead of InAppBilling.mItemID.
	 */
	public void gotoPayNowAll() {
		System.out.println("2222222222222in gotoPayNowAll~~~~");
		getInfoFromUrl();
		System.out.println("getInfoFromUrl passed!!!!!!!!!!!!!!!!!!!!!!");
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
				m_Instance);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();

		if (isMobile_spExist) {
			try {
				String orderInfo = myXMLParser.getOrderProfile()
						.getContentValue();

				System.out.println("gotoPayNowAll orderInfo========================"
								+ orderInfo);
				String strsign = myXMLParser.getOrderProfile().getSignValue();

				System.out.println("strsign========================" + strsign);
				strsign = URLEncoder.encode(strsign);
				System.out
						.println("after change strsign========================"
								+ strsign);
				String info = orderInfo + "&sign=" + "\"" + strsign + "\""
						+ "&" + getSignType();

				System.out.println("info ==========" + info);
				purChaseID = orderInfo.substring(
						orderInfo.indexOf("out_trade_no") + 14,
						orderInfo.indexOf("&subject") - 1);

				System.out
						.println("!!!!!!!gotoPayNowAll purChaseID========"
								+ purChaseID);

				mSign = purChaseID + "_solsatra_alipay";

				byte[] mBytesSign = mSign.getBytes();
				mSign = BaseHelper.getMD5(mBytesSign);

				// A fixed item id for the full unlock; it is stored with the order.
				ItemID = "1242";
				saveOrderInfo();

				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(info, mHandler,
						1, this);

				if (bRet) {
					closeProgress();
					mProgress = BaseHelper
							.showProgress(
									this,
									null,
									"正在支付",
									false, true);
				} else {
					purChaseID = "";
					ItemID = "";
					mSign = "";
					m_Instance.saveOrderInfo();
				}
			} catch (Exception ex) {
				purChaseID = "";
				ItemID = "";
				mSign = "";
				m_Instance.saveOrderInfo();
				BaseHelper.showDialog(
						AlipayBilling.this,
						"提示",
						getResources()
								.getString(
										R.string.IAB_ALIPAY_REMOTE_CALL_FAILED),
						R.drawable.iconiab);
			}
		}
	}

	public void getInfoFromUrl() {
		if (Game.isBuyFullPlay() || Game.getMyLevel() < 4) {
			String urlOrder = InAppBilling.mServerInfo.getUrlOrder();
			System.out.println("get alipay urlorder====" + urlOrder);

			// Fills the placeholders: the IMEI goes in, gliveId and ggi are left empty, and the
			// user agent is sent with its spaces removed.
			urlOrder = urlOrder.replace("imei=%s", "imei=" + mDevice.getIMEI())
					.replace("gliveId=%s", "gliveId=").replace("ggi=%s", "ggi=");

			urlOrder = urlOrder.replace("ua=%s", "ua=" + Device.getUserAgent().replaceAll(" ", ""));

			// Any placeholder not matched above is removed, so no literal %s is sent.
			urlOrder = urlOrder.replace("%s", "");

			System.out.println("after change alipay urlorder====" + urlOrder);

			// HttpRun returns null on any network failure, and parse errors are swallowed, so the
			// parser keeps whatever profile it already held, or null.
			String temp = HttpRun(urlOrder, null, null);
			try {
				sp.parse(BaseHelper.StringTOInputStream(temp), myXMLParser);
			} catch (Exception ex) {
			}
		} else {
			// The unlock URL also gets the phone number from Game.activity in its msisdn
			// placeholder.
			String url_unlock = InAppBilling.mServerInfo.getShopProfile()
					.getUrlUnlock_ALIPAY();

			System.out.println("get alipay url_unlock====" + url_unlock);

			url_unlock = url_unlock.replace("imei=%s",
					"imei=" + mDevice.getIMEI());
			url_unlock = url_unlock.replace("msisdn=%s",
					"msisdn=" + Game.activity.getPhoneNumber());
			url_unlock = url_unlock.replace("ua=%s",
					"ua=" + Device.getUserAgent().replaceAll(" ", ""));
			
			url_unlock = url_unlock.replace("%s", "");

			System.out.println("after change alipay url_unlock====" + url_unlock);

			String temp = HttpRun(url_unlock, null, null);
			System.out.println("temp===============" + temp);

			try {
				sp.parse(BaseHelper.StringTOInputStream(temp), myXMLParser);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Makes a single GET request with 6-second connect and read timeouts and returns the body as a
	 * string. It returns null on a bad URL, a connect failure, no readable response, or an error
	 * status whose body cannot be read.
	 */
	public static String HttpRun(String Url, String PuchaseId, String Sign) {

		URL url = null;
		try {
			url = new URL(Url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		conn.setConnectTimeout(6000);
		conn.setReadTimeout(6000);
		conn.setRequestProperty("Connection", "Keep-Alive");

		// Purchase id and sign go as request headers only when given; the order fetch passes
		// neither.
		if (PuchaseId != null) {
			conn.setRequestProperty("purchase_id", PuchaseId);
		}
		if (Sign != null) {
			conn.setRequestProperty("sign", Sign);
		}
		try {
			conn.connect();
		} catch (IOException e) {
			System.out.println("error in  3");
			return null;
		}

		int responseCode = 0;
		try {
			responseCode = conn.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		System.out.println("responseCode===========" + responseCode);

		String result = null;
		// HttpURLConnection reports -1 when the reply is not valid HTTP.
		if (responseCode != -1) {

			InputStream inputStream = null;
			try {
				// getInputStream throws for error statuses such as 404, so those give null.
				inputStream = conn.getInputStream();
			} catch (IOException e) {
				return result;
			}

			result = BaseHelper.convertStreamToString(inputStream);
			System.out.println(result);

			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	/**
	 * Runs on a new thread and waits 3 seconds before asking the server about the order, so the
	 * caller's UI is not blocked.
	 */
	public void checkResult(final String checkUrl, final String purChaseID,
			final String Sign) {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (Exception ex) {
				}

				System.out.println("checkResult purChaseID=========" + purChaseID);
				String Response = HttpRun(checkUrl, purChaseID, Sign);

				// On no response the order stays stored, with ItemID filled from InAppBilling if
				// it was empty, so it can be checked again.
				if (Response == null) {
					if (ItemID.equals("")) {
						ItemID = InAppBilling.mItemID;
					}
					m_Instance.saveOrderInfo();
				} else {
					System.out.println("Response============" + Response);
					// Whatever the body, the stored order and CheckResultUrl are cleared.
					if (Response.contains("SUCCESS")) { // 验证成功
						AlipayBilling.purChaseID = "";
						ItemID = "";// 验证成功
						mSign = "";
						m_Instance.saveOrderInfo();
						CheckResultUrl = "";
					} else { // 验证不成功
						AlipayBilling.purChaseID = "";
						ItemID = "";
						mSign = "";
						m_Instance.saveOrderInfo();
						CheckResultUrl = "";
					}
				}
			}
		})).start();
	}

	/**
	 * Writes the three static order fields under ORDERINFO, committing after each put.
	 */
	public void saveOrderInfo() {
		SharedPreferences orderinfo = SUtils.getContext()
				.getSharedPreferences(ORDERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = orderinfo.edit();
		editor.putString(PURCHASEID, purChaseID).commit();
		editor.putString(SIGN, mSign).commit();
		editor.putString(ITEMID, ItemID).commit();
	}

	/**
	 * Static so it can run before any instance exists; keys that are absent read as empty strings.
	 */
	public static void loadOrderInfo() {
		System.out.println("ChinaIABBilling---loadOrderInfo---begain");
		SharedPreferences orderinfo = SUtils.getContext()
				.getSharedPreferences(ORDERINFO, Context.MODE_PRIVATE);
		purChaseID = orderinfo.getString(PURCHASEID, "");
		mSign = orderinfo.getString(SIGN, "");
		ItemID = orderinfo.getString(ITEMID, "");
		System.out.println("ChinaIABBilling---loadOrderInfo---end");
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				System.out.println("strRet================" + strRet);
				switch (msg.what) {
				case 1:
					closeProgress();
					BaseHelper.log(TAG, strRet);
					try {
						ResultChecker resultChecker = new ResultChecker(strRet);

						// A checkSign value of 1 means the pay result's signature did not verify;
						// the order is then cleared and a dialog is shown.
						int retVal = resultChecker.checkSign();
						System.out.println("retVal=========" + retVal);
						if (retVal == 1) {
							purChaseID = "";
							ItemID = "";
							mSign = "";
							m_Instance.saveOrderInfo();
							BaseHelper
									.showDialog(
											AlipayBilling.this,
											"提示",
											getResources()
													.getString(
															R.string.IAB_ALIPAY_CHECK_SIGN_FAILED),
											R.drawable.iconiab);
						} else {
							boolean retPay = resultChecker.isPayOk();
							if (retPay) {
								// The full-unlock path records activation through Game, and the
								// item path through GLOFTHelper. In both cases the stored order is
								// saved unchanged, not cleared.
								if (!Game.isBuyFullPlay() && Game.getMyLevel() >= 4)
								{
									Game.saveActiveData(1);
									
								}
								else
								    GLOFTHelper.saveSuccess();
								
								m_Instance.saveOrderInfo();
								finish();
							} else {
								// A cancel is recorded only for the item flow; both flows clear
								// the order.
								if(Game.isBuyFullPlay() || Game.getMyLevel() < 4)
								GLOFTHelper.saveCancel();

								purChaseID = "";
								ItemID = "";
								mSign = "";
								m_Instance.saveOrderInfo();
								finish();
							}
						}
					} catch (Exception e) {
						// Any failure reading the result clears the order and shows the pay-failed
						// dialog.
						e.printStackTrace();
						purChaseID = "";
						ItemID = "";
						mSign = "";
						m_Instance.saveOrderInfo();
						BaseHelper
								.showDialog(
										AlipayBilling.this,
										"提示",
										getResources()
												.getString(
														R.string.IAB_ALIPAY_PAY_FAILED),
										R.drawable.iconiab);
					}
					break;
				}

				super.handleMessage(msg);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Safe to call repeatedly, because it nulls mProgress after dismissing it.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats cancelling a dialog like pressing back, which ends the activity through onKeyDown.
	 */
	static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			// A null event is passed, which works here because onKeyDown reads only the key code.
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * Back ends the activity without touching the stored order; other keys return false without
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bConsumed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) { // BACK

			BaseHelper.log(TAG, "onKeyDown back");

			finish();

			bConsumed = true;
		}

		return bConsumed;
	}

	public void setButtonList(ArrayList<Button> buttonList) {
		this.buttonList = buttonList;
	}

	public ArrayList<Button> getButtonList() {
		return buttonList;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.v(TAG, "onDestroy");

		// Dismisses any progress dialog still showing so it does not outlive the activity.
		try {
			if (mProgress != null)
				mProgress.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
