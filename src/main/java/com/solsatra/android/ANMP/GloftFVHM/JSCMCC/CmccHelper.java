/*
 * Runs the network checks behind carrier SMS purchases and unlocks. Each Access_* method starts a
 * background thread that calls HttpRun or HttpRun_header and then reads the shared static
 * httpResponse. That field is the only way a request's body reaches its caller. The unlock and
 * check flows update saved game state through Game and the CmccActivity flags. The shop check
 * clears the stored purchase id once the server answers SUCCESS. convertStreamToString turns a
 * response stream into one comma-joined string.
 */
package com.solsatra.android.ANMP.GloftFVHM.JSCMCC;

import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.Game;
import com.solsatra.android.ANMP.GloftFVHM.billing.common.AModelActivity;
import com.solsatra.android.ANMP.GloftFVHM.iab.CustomizeDialog;
import com.solsatra.android.ANMP.GloftFVHM.iab.GLOFTHelper;
import com.solsatra.android.ANMP.GloftFVHM.iab.InAppBilling;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class CmccHelper {

	/**
	 * Written by HttpRun and HttpRun_header only after a body has been read. When a request fails
	 * earlier, the previous text stays, which is why callers clear it before a retry.
	 */
	public static String httpResponse = "";

//	依次请求三个地址：三个地址全都失败了就 setAndSaveUnlock(1)，只要其中一个地址成功了就 setAndSaveUnlock(0)
	public static void Access_urlUnlock(final String url_unlock01, final String url_unlock02, final String url_unlock03)
	{
		// The requests block, so they run off the caller's thread. The method returns at once, and
		// the outcome shows only through the saved unlock state.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if(InAppBilling.IsInternetAvaliable() == true)
				{
					System.out.println("HttpRun url_unlock01~~~");
					HttpRun(url_unlock01);

					System.out.println("!!!!!!!!!!!!!!!!!httpResponse====" + httpResponse);
					// Only the text ERROR in the body marks a failure. Any other content,
					// including text left unchanged by a request that threw, takes the success
					// path.
					if(CmccHelper.httpResponse.contains("ERROR"))		//当第一个地址失败后，加载第二个地址
					{
						// Cleared so the next address is judged on its own body and not on this
						// ERROR text.
						CmccHelper.httpResponse = "";
						// Connectivity is checked again before each fallback. Losing it is treated
						// the same as all three addresses failing: unlock state 1 and count reset
						// to 0.
						if(InAppBilling.IsInternetAvaliable()==true)
						{
							System.out.println("HttpRun url_unlock02~~~");
							HttpRun(url_unlock02);
							if(CmccHelper.httpResponse.contains("ERROR"))	//当第二个地址失败后，加载第三个地址
							{
								CmccHelper.httpResponse = "";
								if(InAppBilling.IsInternetAvaliable()==true)
								{
									System.out.println("HttpRun url_unlock03~~~");
									HttpRun(url_unlock03);

									//如果三个地址都失败了
									if(CmccHelper.httpResponse.contains("ERROR"))
									{
										Game.setAndSaveUnlock(1);
										CmccActivity.count = 0;
									}
									else
									{
										Game.setAndSaveUnlock(0);
									}
								}
								else
								{
									System.out.println("Internet not Avaliable333!!!!!!!");
									Game.setAndSaveUnlock(1);
									CmccActivity.count = 0;
								}
							}
							else
							{
								//返回成功
								Game.setAndSaveUnlock(0);
							}
						}
						else
						{
							System.out.println("Internet not Avaliable222!!!!!!!");
							Game.setAndSaveUnlock(1);
							CmccActivity.count = 0;
						}
					}
					else
					{
						Game.setAndSaveUnlock(0);
					}

				}
				else
				{
					System.out.println("Internet not Avaliable111!!!!!!!");
					//将count的值设置为0
					Game.setAndSaveUnlock(1);
					CmccActivity.count = 0;

				}
			}
		}).start();
	}//end Access_urlUnlock

	public static void Access_checkUnlock(final String check_unlock)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				System.out.println("we are in Access_checkUnlock!!!!!!!!!!!");
				// Unlike Access_urlUnlock, this saves nothing at all when there is no internet.
				// httpResponse is not cleared first, so a request that throws before reading
				// leaves the previous body to be tested for OK.
				if(InAppBilling.IsInternetAvaliable() == true)
				{
					HttpRun(check_unlock);

					// HttpRun has already set isBuyFull and saved active data 1 on an OK body.
					// This branch repeats that and also saves unlock state 0.
					if(CmccHelper.httpResponse.contains("OK"))
					{
						CmccActivity.isBuyFull = true;
						System.out.println("saveActiveData1111111111111");
						Game.saveActiveData(1);
						Game.setAndSaveUnlock(0);
					}
					else
					{
						System.out.println("save22222222222222222222");
						Game.setAndSaveUnlock(1);
					}
				}
			}
		}).start();
	}//end Access_checkUnlock
	
	public static void Access_checkUnlock_Shop(final String url_check_valid)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if(InAppBilling.IsInternetAvaliable() == true)
				{
		            System.out.println("Access_checkUnlock_Shop!!!!!!!!!!!!!!!!!!!!!");
					// Cleared first so a SUCCESS left by an earlier request cannot mark this check
					// as passed.
					httpResponse = "";
		            HttpRun_header(url_check_valid);
		            
		            System.out.println("Access_checkUnlock_Shop httpResponse============" + httpResponse);
		            if(httpResponse.contains("SUCCESS"))
	             	{
		            	System.out.println("check shop SUCCESS!!!!!!!!!!!!!!!!!!!!");
		            	// Storing nothing, the same default getPayPurchaseID returns when no id is
		            	// saved, marks the pending purchase as confirmed. Without SUCCESS the
		            	// stored id stays for a later check.
		            	CmccShopBuy.setPayPurchaseID("nothing");
	             	}
				}
			}
		}).start();
	}//end Access_checkUnlock_Shop

	/**
	 * Set true by each failure step in HttpRun and false once HttpRun reads a body. HttpRun_header
	 * only ever sets it false, and only on SUCCESS.
	 */
	public static boolean networkException = false;

	public static void HttpRun_header(String Url)
	{
		System.out.println("url in header ====================" + Url);

	    try
	    {
	    	String key = "";
	    	String billingType = "";
	    	// current_select picks the carrier: 0, 1 and 2 set the sign key and the billing type
	    	// used for the price lookup. Any other value leaves both empty.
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
	        
	        HttpClient client = SSLSocketFactoryEx.getNewHttpClient();

	        HttpGet httpRequest = new HttpGet(Url);//声明一个get请求
	        
	        //需要在请求时加入的header信息
	        httpRequest.addHeader("contentId", GLOFTHelper.GetItemId());
	        httpRequest.addHeader("price", InAppBilling.mServerInfo.getShopCheckPrice(CmccShopBuy.getPayPurchaseID(), billingType));
	        httpRequest.addHeader("imei", Game.getUniqueId());
	        httpRequest.addHeader("gliveId", "");
	        httpRequest.addHeader("User-Agent", Device.getUserAgent().replaceAll(" ", ""));
	        httpRequest.addHeader("ggi", "");

	        // The sign is the md5 of item id, underscore, price and key. With item 5321 and price
	        // 12, the hashed text is 5321_12 followed by the key. checkShopSmsPay builds the same
	        // value for its URL form.
	        String md_value = GLOFTHelper.GetItemId() + "_"+InAppBilling.mServerInfo.getShopCheckPrice(CmccShopBuy.getPayPurchaseID(), billingType)+key;

	        String temp = AModelActivity.md5(md_value);
	        httpRequest.addHeader("sign", temp);
	        httpRequest.addHeader("channel", "113");

	        HttpResponse response = client.execute(httpRequest);//客户端执行一个Http请求

            // Body lines are joined with newlines here, while HttpRun joins them with commas.
            // Callers only test for contained text, so either form works.
            BufferedReader stream_in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
     
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            while((line = stream_in.readLine()) != null)
            {
                buffer.append(line + "\n");
            }
            stream_in.close();
            String result = buffer.toString();
            httpResponse = result;
	    }
	    catch(Exception e)
	    {
	    	// Any failure, network errors included, is only printed. httpResponse then keeps its
	    	// earlier value, and the SUCCESS test below runs on that value.
	    	e.printStackTrace();
	    }

	    System.out.println("HttpRun_header~~~~~~~~~httpResponse=========" + httpResponse);

	    if (httpResponse.contains("SUCCESS"))
	    {
	    	networkException = false;
	    	System.out.println("HttpRun_header is httpResponse===" + httpResponse);
	    }
	}

	public static void HttpRun(String Url)
	{
		System.out.println("in HttpRun Url====" + Url);
		final HttpURLConnection conn;
		try {
			// Every failure step below sets networkException and returns without touching
			// httpResponse or disconnecting.
			conn = (HttpURLConnection)new URL(Url).openConnection();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			networkException = true;
			return ;
		} catch (IOException e1) {
			e1.printStackTrace();
			networkException = true;
			return ;
		}
		conn.setRequestProperty("Connection", "Keep-Alive");
		// Only the connect phase is limited to 5000 ms; no read timeout is set here.
		conn.setConnectTimeout(5000);
		int responseCode;
		try {
			conn.connect();
		} catch (IOException e) {
			networkException = true;
			System.out.println("error in  3");
			return ;
		}
		try
		{
			responseCode = conn.getResponseCode();
		}
		catch (IOException e) {
			System.out.println("error in  4");
			networkException = true;
			return;
		}
		System.out.println("3responseCode =conn.getResponseCode(): " + responseCode);
		// getResponseCode gives -1 when the reply is not valid HTTP. In that case no body is read,
		// and neither httpResponse nor networkException changes.
		if (responseCode != -1)
		{
			InputStream str;
			try {
				str = conn.getInputStream();
			} catch (IOException e) {
				System.out.println("error in 5");
				networkException = true;
				return ;
			}
			try {
				httpResponse = convertStreamToString(str);
				System.out.println("httpResponse===" + httpResponse);
			} catch (IOException e) {
				System.out.println("error in 6");
				networkException = true;
				return;
			}
			// An OK anywhere in the comma-joined body counts as a purchase. So every caller of
			// HttpRun also gets isBuyFull and saved active data 1 on an OK reply.
			if (httpResponse.contains("OK"))
			{
				CmccActivity.isBuyFull = true;
				System.out.println("saveActiveData22222222222222222");
				Game.saveActiveData(1);
			}
			networkException = false;
			System.out.println("get String here!!");
			if (conn != null)
				conn.disconnect();
		}
	}

	public static String getDate()
	{
		Calendar ca = Calendar.getInstance();
		int year=ca.get(Calendar.YEAR);//获取年份
		int month=ca.get(Calendar.MONTH);//获取月份
		int day=ca.get(Calendar.DATE);//获取日
		int minute=ca.get(Calendar.MINUTE);//分
		int hour=ca.get(Calendar.HOUR);//小时
		int second=ca.get(Calendar.SECOND);//秒
		
		// Fields are joined without padding, MONTH counts from 0 and HOUR uses a 12-hour clock, so
		// the length varies. For example, day 1 with hour 11 gives the same digits as day 11 with
		// hour 1.
		String time = "" + year + month + day + hour + minute + second;
		time = time.trim();
		return time;
	}

	public static String convertStreamToString(InputStream is) throws IOException
	{
		// 按行读取输入流，各行以逗号连接
		String s = "";
		// A null stream yields an empty string rather than an exception.
		if (is != null)
		{
		StringBuilder sb = new StringBuilder();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				// Every line, the last one too, gets a trailing comma: lines A and B become A,B,.
				sb.append(line).append(",");
			}
		}
		finally
		{
			// Closed in finally so the stream is released even when reading throws. The
			// IOException still reaches the caller.
			is.close();
		}
		
		s = sb.toString();
		}
		return s;
	}
} //end CmccHelper
