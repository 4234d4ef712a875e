/*
 * Collects the text of the is_success, content and sign elements from the order XML into an
 * OrderProfile, one field per element. A new profile is created when is_success starts, so
 * is_success must come before content and sign, and each new document replaces the previous
 * profile.
 */
package com.solsatra.android.ANMP.GloftFVHM.alipay;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AlipayXMLParser extends DefaultHandler {

	/**
	 * Tells whether an element is open; text is collected only while it is true.
	 */
	boolean currentElement = false;
	String currentValue = null;

	private OrderProfile mOrderInfo = null;

	 public OrderProfile getOrderProfile()
     {
		 System.out.println("getOrderProfile~~~~~~~~~~~~~~~~~~~");
         return mOrderInfo;
     }
	
	
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		 // When an element opens inside another, the parent's text so far is dropped, so only the
		 // innermost text is kept.
		 if (currentElement)
         {
             currentValue = "";
         }
         currentElement = true;                
		 if (localName.equals("is_success"))
         {
             mOrderInfo = new OrderProfile();
         }
		 System.out.println("startElement localName----"+localName);
	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		currentElement = false;
		
		// Surrounding whitespace is trimmed before storing; currentValue is reset after each
		// element closes.
		currentValue =currentValue.trim();
		System.out.println("endElement localName----"+localName);
		 if (localName.equals("is_success"))
         {
             mOrderInfo.setIs_successValue(currentValue.trim());
         }
		 else if (localName.equals("content"))
         {
             mOrderInfo.setContentValue(currentValue.trim());
         }
         else if (localName.equals("sign"))
         {
             mOrderInfo.setSignValue(currentValue.trim());
         }
		
		 currentValue = "";
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement)
		{
			String value = new String(ch, start, length);
			// A chunk that is only a newline is skipped; other whitespace is kept until the trim.
			if (value.equals("\n"))
			{
				value = "";
			}
			currentValue+=value;
		}
	}
}
