/*
 * Runs an in-app payment dialog whose window switches between three screens: a carrier SMS screen,
 * an "other payment" screen and a prepaid card form, each inflated by setContentView and bound
 * into static view fields. The constructor picks the first screen from the SIM operator and the
 * isSms flag, then sizes the window from the display. Confirming the card form starts a worker
 * thread that sends order, billing and check requests in turn and posts a result code through
 * WaiteHandler to SZFresult. Card details can be kept as one space-separated line in a private
 * file, and a second file records that the remember prompt was already shown. Because nearly all
 * state is static, only the most recently built dialog's views and values are live.
 */
package com.solsatra.android.ANMP.GloftFVHM.iab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.Game;
import com.solsatra.android.ANMP.GloftFVHM.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class CustomizeDialog extends Dialog {

	/**
	 * Set by the constructor and used by every listener for resources; the constructor casts it to
	 * Activity to read the display, so it must be an Activity.
	 */
	public static Context ActivityContext;

	/**
	 * Result codes travel under the "result" Bundle key from the worker thread to WaiteHandler;
	 * SZFresult ignores any other value, including the 0 that getInt returns for a missing key.
	 */
	public final static int PAYSUCCESS = 1;
	public final static int PAYFAIL = 2;
	public final static int PAYNETWORK = 3;
	public final static int PAYORDERERROR = 4;

	/**
	 * SAVECARD holds "id password cardIndes priceIndex cardPrices" separated by single spaces;
	 * only the existence of SAVEPROMPT is ever checked.
	 */
	public static final String SAVECARD = "/data/data/com.solsatra.android.ANMP.GloftFVHM/cardInfo.info";
	public static final String SAVEPROMPT = "/data/data/com.solsatra.android.ANMP.GloftFVHM/isPrompt.cc";

	/**
	 * 1 when the display is wider than 854 pixels, otherwise 2; setSZF picks the large or small
	 * card layout from it, and it stays 0 until a constructor runs.
	 */
	public static int changeDialog = 0;
	/**
	 * isCheck follows the remember checkbox and decides whether confirm saves the card line;
	 * isPrompt is loaded from the prompt file's existence.
	 */
	private static boolean isCheck = false;
	private static boolean isPrompt = false;
	
	/**
	 * Set to the dialog's carrier code when the SMS confirm button is clicked.
	 */
	public static int current_select = -1;
	public static TextView payInfo, AlipayButton, CMCCButton;
	public static ImageView cancelButton, cmccU, cmccD, logoTemp;
	public static LinearLayout smsLogo;
	/**
	 * Codes compared against sms; setOtherView tests the literal 4, which must stay equal to
	 * NOSIM.
	 */
	public static final int CMCC = 0;
	public static final int UNICOM = 1;
	public static final int EGAME = 2;
	public static final int NOSIM = 4;

	public static TextView otherInfo;
	public static ImageView otherBack, otherCancel, otherPay2, otherPay1;

	/**
	 * Replaced by the constructor and substituted for "{d}" in the item, button and card texts.
	 */
	String price = "1.00";

	/**
	 * Replaced by the constructor's dec argument and substituted for "{s}" in the item text.
	 */
	String Dec = "\ufffd\ufffd\ufffd\udab2\udd3b\ufffd";

	public static EditText SZF_cardID, SZF_cardPw;
	public static TextView SZF_info, SZF_confirm;
	public static ImageView SZF_Back, SZF_Cancel;
	public static Spinner SZF_selectPrice, SZF_selectCard;
	/**
	 * cardIndes is the card type spinner position as a string ("0" to "2"), priceIndex the price
	 * spinner position, and cardPrices the first word of the chosen price entry.
	 */
	private static String cardID, cardPassword, cardIndes, cardPrices;
	private static int priceIndex;
	public static CheckBox remember_cardInfo;
	public static ProgressDialog waitCheck;
	public static WaiteHandler waitHandler;

	public CompoundButton.OnCheckedChangeListener rem_card_info = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking always sets isCheck, but the alert appears only while the prompt file is
			// absent, and writing that file keeps it from appearing in any later dialog.
			if (isChecked) {
				isCheck = true;
				if (!isPrompt) {
					isPrompt = true;
					WriteFile(SAVEPROMPT, "true");
					new AlertDialog.Builder(ActivityContext)
							.setTitle(ActivityContext.getResources().getString(R.string.promat))
							.setMessage(ActivityContext.getResources().getString(R.string.promat_info))
							.setPositiveButton(ActivityContext.getResources().getString(R.string.promat_confirm),
									null).show();
				}

			} else {
				// Unchecking deletes the saved line at once, so card data stays on disk only while
				// the box is checked.
				isCheck = false;
				deleteFile(SAVECARD);
			}
		}
	};
	public static final int SHENZHOUFU = 3;
	/**
	 * Recomputes cardPrices from the array matching the current card type; cardIndes must already
	 * hold a number, either from SZF_selectItem or from the saved line.
	 */
	public AdapterView.OnItemSelectedListener SZF_price = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			priceIndex = position;

			String[] temp;
			// Any type other than 1 or 2 falls back to the CMCC array, the same mapping
			// SZF_selectItem and setSZF use.
			switch (Integer.parseInt(cardIndes)) {
			case 0:
				temp = ActivityContext.getResources().getStringArray(R.array.cardPriceCMCC);
				break;
			case 1:
				temp = ActivityContext.getResources().getStringArray(R.array.cardPriceUnicom);
				break;
			case 2:
				temp = ActivityContext.getResources().getStringArray(R.array.cardPriceTelecom);
				break;
			default:
				temp = ActivityContext.getResources().getStringArray(R.array.cardPriceCMCC);
				break;
			}
			// Only the first space-separated word is kept, so an entry "50 abc" gives cardPrices
			// "50".
			temp = temp[position].split(" ");
			cardPrices = temp[0];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	public AdapterView.OnItemSelectedListener SZF_selectItem = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Records the type as a string because it is later written into the saved line and the
			// order URL as text.
			cardIndes = String.valueOf(position);
			switch (position) {
			case 0:
				cardPrice = ActivityContext.getResources().getStringArray(R.array.cardPriceCMCC);
				break;
			case 1:
				cardPrice = ActivityContext.getResources().getStringArray(R.array.cardPriceUnicom);
				break;
			case 2:
				cardPrice = ActivityContext.getResources().getStringArray(R.array.cardPriceTelecom);
				break;
			default:
				cardPrice = ActivityContext.getResources().getStringArray(R.array.cardPriceCMCC);
				break;
			}
			
			// cardList only gets these entries appended; the spinner below is fed from cardPrice
			// directly.
			for(int i = 0; i < cardPrice.length;i++){
				cardList.add(cardPrice[i]);
			}
			// A new adapter replaces the price list whenever the card type changes, so prices
			// always belong to the selected type.
			cardAdapter = new ArrayAdapter<String>(ActivityContext, android.R.layout.simple_spinner_item,cardPrice);  
			cardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			SZF_selectPrice.setAdapter(cardAdapter);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	public static int m_modle;

	public CustomizeDialog(Context context, Boolean isSms, String price, String dec, String SZF_ORDER,
			String SZF_BILLING) {
		// requestWindowFeature must run before any setContentView, so it comes before the screen
		// is chosen below.
		super(context, R.style.dialog);

		this.price = price;
		this.Dec = dec;
		SZF_order = SZF_ORDER;
		SZF_billing = SZF_BILLING;
		// ActivityContext has to be set before getSimState and the view setup, both of which read
		// it.
		ActivityContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		isPrompt = isFileExist(SAVEPROMPT);
		
		sms = getSimState();
		waitHandler = new WaiteHandler();
		// isSms false forces NOSIM, which shows the other payment screen with a logo in place of a
		// back button.
		if (!isSms) {
			sms = NOSIM;
		}
		if (sms != NOSIM) {
			setSMSView();

		} else {
			setOtherView(sms);
			
		}

		// The window is sized to 90% of the display height with a 3:2 width; a 720-pixel-tall
		// display gives height 720-72=648 and width 648*27/18=972.
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		Display d = ((Activity) ActivityContext).getWindowManager().getDefaultDisplay();

		if (d.getWidth() > 854 ) {
			changeDialog = 1;

		} else {
			changeDialog = 2;			

		}
		int height = d.getHeight()-(d.getHeight()/10);
		int width = height * 27 / 18;
		
		params.height = height ;
		params.width = width;

	}

	/**
	 * getSimOperator yields the operator code string; the listed codes map to CMCC or UNICOM,
	 * while an absent SIM, a null operator or any other code leaves NOSIM.
	 */
	public int getSimState() {

		int result = NOSIM;
		TelephonyManager tm = (TelephonyManager) ActivityContext.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT && operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))
				result = CMCC;
			else if (operator.equals("46001"))
				result = UNICOM;
			else if (operator.equals("46003")) {
				// China Telecom SIMs keep NOSIM and get the other payment view
			}
		}
		return result;

	}

	/**
	 * Each call inflates a fresh layout and rebinds the static views, so coming back from the
	 * other screen rebuilds the SMS screen fully.
	 */
	public void setSMSView() {
		setContentView(R.layout.iab_dialog_chossepayment);

		payInfo = (TextView) findViewById(R.id.sms_itemInfo);
		String tempDec = ActivityContext.getString(R.string.item_info);
		// The item text template gets the price for "{d}" and the description for "{s}".
		tempDec = setString(tempDec, "{d}", price);
		tempDec = setString(tempDec, "{s}", Dec);
		payInfo.setText(tempDec);

		CMCCButton = (TextView) findViewById(R.id.sms_confirm);
		CMCCButton.setText(setString(ActivityContext.getString(R.string.confirm_pay), "{d}", price));
		CMCCButton.setClickable(true);
		CMCCButton.setOnClickListener(CMCC_ocl);
		CMCCButton.setOnTouchListener(CMCC_otl);

		AlipayButton = (TextView) findViewById(R.id.sms_otherPay);
		AlipayButton.setClickable(true);
		AlipayButton.setOnClickListener(Alipay_ocl);
		AlipayButton.setOnTouchListener(Alipay_otl);

		cancelButton = (ImageView) findViewById(R.id.sms_cancel);
		cancelButton.setClickable(true);
		cancelButton.setOnClickListener(cancel_ocl);

		cmccU = (ImageView) findViewById(R.id.sms_logo);
		cmccD = (ImageView) findViewById(R.id.sms_logo1);
		logoTemp = new ImageView(ActivityContext);
		smsLogo = (LinearLayout) findViewById(R.id.logo);

		// For UNICOM the two default logos are hidden and a carrier logo is inserted at child
		// index 1 of the logo row; CMCC keeps the layout's own logos.
		switch (sms) {
		case UNICOM:
			cmccU.setVisibility(View.INVISIBLE);
			cmccD.setVisibility(View.INVISIBLE);

			logoTemp.setImageDrawable(ActivityContext.getResources().getDrawable(R.drawable.chinaunicom));

			smsLogo.addView(logoTemp, 1);
			break;
		case EGAME:
			cmccU.setVisibility(View.INVISIBLE);
			cmccD.setVisibility(View.INVISIBLE);
			logoTemp.setImageDrawable(ActivityContext.getResources().getDrawable(R.drawable.egame_logo));
			smsLogo.addView(logoTemp, 1);
			break;
		}

	}

	/**
	 * Carrier code chosen in the constructor; from the shown code it is CMCC, UNICOM or NOSIM.
	 */
	private int sms;

	/**
	 * With NOSIM there is no SMS screen to return to, so the back image becomes a logo and gets no
	 * listeners.
	 */
	public void setOtherView(int sms) {

		setContentView(R.layout.iab_dialog_otherpay);
		otherBack = (ImageView) findViewById(R.id.other_back);

		if (sms == 4) {
			otherBack.setImageDrawable(ActivityContext.getResources().getDrawable(R.drawable.gllogo));

		} else {
			otherBack.setClickable(true);
			otherBack.setOnClickListener(other_back_click);
			otherBack.setOnTouchListener(other_back_touch);

		}
		otherCancel = (ImageView) findViewById(R.id.other_cancel);
		otherCancel.setClickable(true);
		otherCancel.setOnClickListener(other_Cancel_click);

		otherPay2 = (ImageView) findViewById(R.id.other_pay_2);
		otherPay2.setClickable(true);
		otherPay2.setOnClickListener(other_pay2_click);

		// Uses the same "{d}"/"{s}" substitution as setSMSView so both screens show identical item
		// text.
		String tempDec = ActivityContext.getString(R.string.item_info);
		tempDec = setString(tempDec, "{d}", price);
		tempDec = setString(tempDec, "{s}", Dec);

		otherInfo = (TextView) findViewById(R.id.other_payInfo);
		otherInfo.setText(tempDec);

	}

	public View.OnClickListener other_pay2_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A GLOFTHelper is built from InAppBilling.mServerInfo only when GetInstance returns
			// null; the dialog then closes without waiting for any payment result.
			if (GLOFTHelper.GetInstance() == null) {
				new GLOFTHelper(InAppBilling.mServerInfo);
			}
			GLOFTHelper.GetInstance().ProcessTransactionALIPAY("alipay");
			dismiss();
		}
	};

	public View.OnClickListener other_Cancel_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public View.OnClickListener other_back_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rebuilds the SMS screen inside the same dialog window.
			setSMSView();
		}
	};
	// ShenZhouFu

	public static String SZF_order;
	/**
	 * Order and billing URL templates contain "name=%s" placeholders filled by the confirm thread;
	 * SZF_check is set only in setSZF.
	 */
	public static String SZF_billing;
	public static String SZF_check;

	public static ArrayAdapter<String> cardAdapter;
	public static String[] cardPrice;
	
	public static ArrayList<String> cardList; 

	/**
	 * The card form is inflated only here, so the URL templates in the fields above are always
	 * refreshed from the server info before confirm can be clicked.
	 */
	public void setSZF() {
		SZF_order = InAppBilling.mServerInfo.getUrlOrder();
		SZF_billing = InAppBilling.mServerInfo.getUrlBilling();
		SZF_check = InAppBilling.mServerInfo.geturlvalid();
		System.out.println("SZF_order=======" + SZF_order);
		System.out.println("SZF_billing=======" + SZF_billing);
		System.out.println("SZF_check=======" + SZF_check);
		Toast.makeText(ActivityContext, R.string.promat_card, Toast.LENGTH_SHORT).show();
		if(changeDialog == 1){
			setContentView(R.layout.iab_szf_large);
		}else{
			setContentView(R.layout.iab_szf_smll);			
		}
		
		// The progress dialog cannot be cancelled by the user, so it closes only through SZFresult
		// or the missing-field branch of confirm.
		waitCheck = new ProgressDialog(ActivityContext);
		waitCheck.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitCheck.setTitle(ActivityContext.getResources().getString(R.string.waitTitle));
		waitCheck.setMessage(ActivityContext.getResources().getString(R.string.waitInfo));
		waitCheck.setCancelable(false);
		waitCheck.setIndeterminate(false);

		cardList = new ArrayList<String>();
		

		
		SZF_Cancel = (ImageView) findViewById(R.id.SZF_cancel);
		SZF_Cancel.setClickable(true);
		SZF_Cancel.setOnClickListener(SZF_Cancel_click);

		SZF_Back = (ImageView) findViewById(R.id.SZF_back);
		SZF_Back.setClickable(true);
		SZF_Back.setOnClickListener(SZF_back_click);
		SZF_Back.setOnTouchListener(SZF_back_touch);

		String tempStr = ActivityContext.getString(R.string.cardpayinfo);
		tempStr = setString(tempStr, "{d}", price);

		SZF_info = (TextView) findViewById(R.id.textView8);
		SZF_info.setText(tempStr);

		SZF_confirm = (TextView) findViewById(R.id.confirm);
		SZF_confirm.setClickable(true);
		SZF_confirm.setOnClickListener(SZF_confirm_click);
		SZF_confirm.setOnTouchListener(SZF_confirm_touch);

		SZF_selectPrice = (Spinner) findViewById(R.id.SZF_price);
		SZF_selectPrice.setOnItemSelectedListener(SZF_price);

		SZF_selectCard = (Spinner) findViewById(R.id.SZF_select);
		SZF_selectCard.setOnItemSelectedListener(SZF_selectItem);

		SZF_cardID = (EditText) findViewById(R.id.cardNum);

		SZF_cardPw = (EditText) findViewById(R.id.cardPassword);

		remember_cardInfo = (CheckBox) findViewById(R.id.rememberNum);
		remember_cardInfo.setOnCheckedChangeListener(rem_card_info);
		
		// Restores the saved line; the words "cardID" and "cardPassword" mark empty fields, so
		// "cardID 1234 1 2 50" leaves the number blank, fills password 1234 and selects type 1,
		// price 2, price "50".
		if (isFileExist(SAVECARD)) {
			String cardInfo = ReadFile(SAVECARD);
			String[] temp = cardInfo.split(" ");

			if (temp != null) {
				cardID = temp[0];
				cardPassword = temp[1];
				cardIndes = temp[2];
				priceIndex = Integer.parseInt(temp[3]);
				cardPrices = temp[4];
			}
			if (!cardID.equals("cardID")) {
				SZF_cardID.setText(cardID);
			}
			if (!cardPassword.equals("cardPassword")) {
				SZF_cardPw.setText(cardPassword);
			}
			// The price adapter is rebuilt directly below instead of waiting for the type
			// listener, so the saved priceIndex can be selected right away.
			SZF_selectCard.setSelection(Integer.parseInt(cardIndes), true);
			
			switch (Integer.parseInt(cardIndes)) {
			case 0:
				cardPrice = ActivityContext.getResources().getStringArray(R.array.cardPriceCMCC);
				break;
			case 1:
				cardPrice = ActivityContext.getResources().getStringArray(R.array.cardPriceUnicom);
				break;
			case 2:
				cardPrice = ActivityContext.getResources().getStringArray(R.array.cardPriceTelecom);
				break;
			default:
				cardPrice = ActivityContext.getResources().getStringArray(R.array.cardPriceCMCC);
				break;
			}
			for(int i = 0; i < cardPrice.length;i++){
				cardList.add(cardPrice[i]);
			}
			cardAdapter = new ArrayAdapter<String>(ActivityContext, android.R.layout.simple_spinner_item,cardPrice);  
			cardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			SZF_selectPrice.setAdapter(cardAdapter);

			SZF_selectPrice.setSelection(priceIndex, true);
			// Checking the box fires rem_card_info, which sets isCheck so the next confirm writes
			// the line again.
			remember_cardInfo.setChecked(true);

		}else{
			remember_cardInfo.setChecked(false);
		}

	}

	/**
	 * Runs on WaiteHandler's thread; every known code shows its message and closes the progress
	 * dialog.
	 */
	public void SZFresult(int index) {
		switch (index) {
		case PAYSUCCESS:
			Toast.makeText(ActivityContext, R.string.success, Toast.LENGTH_LONG).show();
			waitCheck.dismiss();
			break;
		case PAYFAIL:
			Toast.makeText(ActivityContext, R.string.payFail, Toast.LENGTH_LONG).show();
			waitCheck.dismiss();
			break;
		case PAYNETWORK:
			Toast.makeText(ActivityContext, R.string.network_error, Toast.LENGTH_LONG).show();
			waitCheck.dismiss();
			break;
		case PAYORDERERROR:
			Toast.makeText(ActivityContext, R.string.order_error, Toast.LENGTH_LONG).show();
			waitCheck.dismiss();
			break;

		}
	}

	public View.OnClickListener SZF_Cancel_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public View.OnClickListener SZF_back_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Returns to the other payment screen using the same carrier code.
			setOtherView(sms);
		}
	};

	/**
	 * Swaps the pressed and released images and returns false so the click listener still receives
	 * the touch.
	 */
	public View.OnTouchListener other_back_touch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				otherBack.setImageDrawable(ActivityContext.getResources().getDrawable(
						R.drawable.botton_defray_back_002_hv));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				otherBack.setImageDrawable(ActivityContext.getResources().getDrawable(
						R.drawable.botton_defray_back_001_hv));
			}
			return false;
		}
	};
	public View.OnTouchListener SZF_back_touch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				SZF_Back.setImageDrawable(ActivityContext.getResources().getDrawable(
						R.drawable.botton_defray_back_002_hv));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				SZF_Back.setImageDrawable(ActivityContext.getResources().getDrawable(
						R.drawable.botton_defray_back_001_hv));
			}
			return false;
		}
	};

	public View.OnClickListener SZF_confirm_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Empty fields become the words "cardID" and "cardPassword", the same markers setSZF
			// treats as empty when restoring.
			cardPassword = SZF_cardPw.getText().toString();
			cardID = SZF_cardID.getText().toString();

			if (cardPassword.equals("")) {
				cardPassword = "cardPassword";
			}
			if (cardID.equals("")) {
				cardID = "cardID";
			}

			// Saving happens before validation, so an incomplete entry is still stored, with the
			// markers in place of missing fields.
			if (isCheck) {
				String tempStr = cardID + " " + cardPassword + " " + cardIndes + " " + String.valueOf(priceIndex)+ " " + cardPrices;
				WriteFile(SAVECARD, tempStr);
			}
			// With either field missing no request is sent; only a toast is shown.
			if (cardPassword.equals("cardPassword") || cardID.equals("cardID")) {
				Toast.makeText(ActivityContext, R.string.loseIDorPASS, Toast.LENGTH_SHORT).show();
				waitCheck.dismiss();
			} else {
				waitCheck.show();
				// The three blocking HTTP requests run off the calling thread, and every outcome
				// goes back through waitHandler.
				new Thread(new Runnable() {

					@Override
					public void run() {

						Message msg = new Message();
						Bundle data = new Bundle();
						
						String url = SZF_order;

						// Each "key=%s" placeholder gets its value, gliveId and ggi are left
						// empty, and spaces are removed from the user agent; a placeholder not in
						// the template stays unchanged.
						url = url.replace("imei=%s", "imei=" + Game.UID_my);
						url = url.replace("cardTypeCombine=%s", "cardTypeCombine=" + cardIndes);
						url = url.replace("card_price=%s", "card_price=" + cardPrices);
						url = url.replace("card_number=%s", "card_number=" + cardID);
						url = url.replace("card_password=%s", "card_password=" + cardPassword);
						url = url.replace("gliveId=%s", "gliveId=");
						url = url.replace("ggi=%s", "ggi=");
						url = url.replace("ua=%s", "ua=" + Device.getUserAgent().replaceAll(" ", ""));
						String purchases_id = HttpRun(url);

						// log the template only, the filled url holds the card number and password
						System.out.println("url = " + SZF_order);
						StringBuffer sb = new StringBuffer();
						String tempStr = null;
						if (purchases_id != null) {

							// Commas (added after every response line) are dropped, and at each
							// '|' the text up to and including it moves into tempStr;
							// "SUCCESS|12345," gives tempStr "SUCCESS|" and leaves "12345" in sb.
							for (int i = 0; i < purchases_id.length(); i++) {

								if (purchases_id.charAt(i) != ',')
									sb.append(purchases_id.charAt(i));

								if (purchases_id.charAt(i) == '|') {

									tempStr = sb.toString();
									sb.delete(0, sb.length());
								}
							}

							System.out.println("isSuccess = " + tempStr);
							// Without a '|' tempStr stays null and the order counts as failed;
							// with several, only the last segment is compared.
							if ("SUCCESS|".equals(tempStr)) {

								System.out.println("purchases_id = " + purchases_id);

								// The text after the last '|' becomes the purchase id used by the
								// billing and check requests.
								purchases_id = sb.toString();
								sb.delete(0, sb.length());

								url = SZF_billing;

								url = url.replace("imei=%s", "imei=" + Game.UID_my);
								url = url.replace("cardTypeCombine=%s", "cardTypeCombine=" + cardIndes);
								url = url.replace("card_price=%s", "card_price=" + cardPrices);
								url = url.replace("card_number=%s", "card_number=" + cardID);
								url = url.replace("card_password=%s", "card_password=" + cardPassword);
								url = url.replace("gliveId=%s", "gliveId=");
								url = url.replace("ggi=%s", "ggi=");
								url = url.replace("purchase_id=%s", "purchase_id=" + purchases_id);

								// Two-second pauses space the three requests; an interrupt only
								// cuts a pause short and the sequence continues.
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// The billing response is not examined; only the check request
								// below decides the result.
								HttpRun(url);

								
								System.out.println("url billing= " + SZF_billing);
								url = SZF_check;
								url = url.replace("purchase_id=%s", "purchase_id=" + purchases_id);

								System.out.println("url check url= " + url);
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								String resault = HttpRun(url);
								System.out.println("url check url resault= " + resault);

								// A null check response counts as payment failure, not a network
								// error, because the purchase id was already issued.
								if (resault == null) {
									data.putInt("result", PAYFAIL);
									msg.setData(data);
									waitHandler.sendMessage(msg);
								} else if (resault.contains("SUCCESS")) {
									data.putInt("result", PAYSUCCESS);
									msg.setData(data);
									waitHandler.sendMessage(msg);
									GLOFTHelper.saveSuccess();
									dismiss();
								} else {
									data.putInt("result", PAYFAIL);
									msg.setData(data);
									waitHandler.sendMessage(msg);
								}

							} else {
								sb.delete(0, sb.length());
								data.putInt("result", PAYORDERERROR);
								msg.setData(data);
								waitHandler.sendMessage(msg);
							}
						} else {
							// A null order response means HttpRun failed, so this is reported as a
							// network problem.
							data.putInt("result", PAYNETWORK);
							msg.setData(data);
							waitHandler.sendMessage(msg);
						}
					}
				}).start();

			}

		}
	};

	class WaiteHandler extends Handler {
		/**
		 * The no-argument constructor binds to the Looper of the creating thread, the dialog
		 * constructor's thread, so SZFresult runs there rather than on the worker.
		 */
		public WaiteHandler() {
			super();
		}

		public WaiteHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();
			int index = data.getInt("result");

			SZFresult(index);
		}
	}

	public View.OnTouchListener SZF_confirm_touch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				SZF_confirm
						.setBackgroundDrawable(ActivityContext.getResources().getDrawable(R.drawable.an2));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				SZF_confirm
						.setBackgroundDrawable(ActivityContext.getResources().getDrawable(R.drawable.an1));
			}
			return false;

		}
	};

	/**
	 * Literal replacement of every occurrence, not a regular expression.
	 */
	public static String setString(String src, String rx, String rp) {

		return src.replace(rx, rp);
	}

	/**
	 * Appends ',' after every line, so a one-line body "OK" becomes "OK,"; a null stream gives "",
	 * and the stream is closed even when reading fails.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {

		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					sb.append(line).append(",");
				}
			} finally {
				is.close();
			}

			return sb.toString();

		} else {
			return "";
		}
	}

	/**
	 * Returns null for a bad URL, a failed open, response code -1 or any IOException while
	 * connecting or reading, including HttpURLConnection's exception on error status codes;
	 * connect and read each time out after 6 seconds.
	 */
	public static String HttpRun(String Url) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(Url);
			conn = (HttpURLConnection) url.openConnection();
		} catch (MalformedURLException e) {

			e.printStackTrace();
			return null;
		} catch (IOException e) {

			e.printStackTrace();
			return null;
		}
		conn.setConnectTimeout(6000);// only 6s timeout
		conn.setReadTimeout(6000);
		conn.setRequestProperty("Connection", "Keep-Alive");

		String result = null;

		try {
			conn.connect();

			if (conn.getResponseCode() == -1) {

				return null;
			}

			result = convertStreamToString(conn.getInputStream());

		} catch (IOException e) {
			return result;
		}
		conn.disconnect();

		return result;
	}

	public static String ReadFile(String filename) {

		String data = null;
		try {
			File file = new File(filename);

			// The buffer is sized from file.length() and decoded with the platform default
			// charset; any exception yields null.
			byte[] fileContent = new byte[(int) file.length()];

			FileInputStream fin = new FileInputStream(file);
			fin.read(fileContent);
			fin.close();
			data = new String(fileContent);
		} catch (Exception e) {
		}

		return data;
	}

	/**
	 * Creates missing parent directories and the file, then overwrites its contents; failures are
	 * swallowed and true is always returned.
	 */
	public static boolean WriteFile(String filename, String data) {
		try {

			File file = new File(filename);
			if (!file.exists()) {
				File parentDir = new File(file.getParent());
				parentDir.mkdirs();
				file.createNewFile();
			}
		} catch (Exception e) {
		}

		try {

			FileOutputStream fOut = new FileOutputStream(filename);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.append(data);
			osw.flush();
			osw.close();

			fOut.close();
		} catch (Exception e) {
		}

		return true;
	}

	public static boolean isFileExist(String filePath) {
		File f = new File(filePath);
		if (f.exists()) {

			return true;
		}
		return false;
	}

	/**
	 * A missing file is a no-op.
	 */
	public static void deleteFile(String fileName) {
		File f = new File(fileName);

		if (f.exists()) {
			f.delete();
		}

	}

	// CMCCImp
	public View.OnClickListener cancel_ocl = new View.OnClickListener() {

		public void onClick(View v) {
			dismiss();
		}

	};

	public View.OnClickListener CMCC_ocl = new View.OnClickListener() {

		public void onClick(View v) {
			// Stores the carrier code, then each case ensures a GLOFTHelper exists and sets a
			// billing method name before starting a transaction.
			current_select = sms;
			System.out.println("current_select====="+current_select);
			switch (sms) {
			case CMCC:

				if (GLOFTHelper.GetInstance() == null)
					new GLOFTHelper(InAppBilling.mServerInfo);


				if(GLOFTHelper.getServerInfo().setBillingMethod("jsmcc")) {
					System.out.println("setBillingMethod jsmcc is ok!!!!!!!!!!!!!!!!");
				}
				// For every carrier, a player who has not bought the full game and is at level 4
				// or above gets ProcessTransactionCMCCFULL; otherwise ProcessTransactionCMCC.
				if (!Game.isBuyFullPlay() && Game.getMyLevel() >= 4) {
					GLOFTHelper.GetInstance().ProcessTransactionCMCCFULL();
				} else {
					GLOFTHelper.GetInstance().ProcessTransactionCMCC();
				}

				break;

			case UNICOM:

				if (GLOFTHelper.GetInstance() == null)
					new GLOFTHelper(InAppBilling.mServerInfo);
				
				if(GLOFTHelper.getServerInfo().setBillingMethod("unicom")) {
						System.out.println("setBillingMethod unicom is ok!!!!!!!!!!!!!!!!");
				}
				if (!Game.isBuyFullPlay() && Game.getMyLevel() >= 4) {
					GLOFTHelper.GetInstance().ProcessTransactionCMCCFULL();
				} else {
					GLOFTHelper.GetInstance().ProcessTransactionCMCC();
				}

				break;

			case EGAME:

				if (GLOFTHelper.GetInstance() == null)
					new GLOFTHelper(InAppBilling.mServerInfo);
				
				
				if(GLOFTHelper.getServerInfo().setBillingMethod("telecom")) {
					System.out.println("setBillingMethod telecom is ok!!!!!!!!!!!!!!!!");
			    }
				
				if (!Game.isBuyFullPlay() && Game.getMyLevel() >= 4) {
					GLOFTHelper.GetInstance().ProcessTransactionCMCCFULL();
				} else {
					GLOFTHelper.GetInstance().ProcessTransactionCMCC();
				}

				break;

			}
			// Runs for every carrier, including a code with no case, so the dialog always closes
			// after the click.
			dismiss();

		}
	};

	/**
	 * Pressed and released backgrounds for the confirm button; returning false leaves the click to
	 * CMCC_ocl.
	 */
	public View.OnTouchListener CMCC_otl = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				CMCCButton.setBackgroundDrawable(ActivityContext.getResources().getDrawable(
						R.drawable.botton_defray_ok_002));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				CMCCButton.setBackgroundDrawable(ActivityContext.getResources().getDrawable(
						R.drawable.botton_defray_ok_001));
			}
			return false;

		}
	};

	public View.OnTouchListener Alipay_otl = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				AlipayButton.setBackgroundDrawable(ActivityContext.getResources().getDrawable(
						R.drawable.botton_other_002));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				AlipayButton.setBackgroundDrawable(ActivityContext.getResources().getDrawable(
						R.drawable.botton_other_001));
			}
			return false;
		}
	};

	/**
	 * Opens the other payment screen, whose back button returns here because sms is not NOSIM.
	 */
	public View.OnClickListener Alipay_ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setOtherView(sms);
		}

	};
}
