/*
 * Sends one request through UpConnector and turns the tagged reply into UI callbacks. run pulls
 * each tag value out with plain indexOf and substring, stores it in an AppConfig's settings, then
 * branches on the static TransactionRequestSender.transType and on whether the response code is
 * "00". Successful replies go to VposPlugin.callback through ClientEngine.runInActivity, with the
 * serviceInfo payload read either as fixed-width fields or as JSON. Failures for types 111 and 9
 * go through notifyUi, and failures for other types go to SwiperController.sendSwiperResult.
 */
package com.unionpay.superatmplus.lib;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.SwiperController;
import com.unionpay.superatmplus.model.AppConfig;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.ui.image.ErrorMessages;


import java.text.DecimalFormat;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QueryResultTask implements Runnable {
  /**
   * Request body handed unchanged to UpConnector when run executes.
   */
  String requestData = null;
  final TransactionRequestSender host;

  public QueryResultTask(TransactionRequestSender host, String requestData) {
    this.host = host;
    this.requestData = requestData;
  }
  
  /**
   * Parses resp as a JSON object and hands each top-level member with its key to putJsonValue,
   * which recurses into nested arrays and objects. If parsing fails, the stack trace is printed
   * and the result built so far is returned, possibly with nothing added.
   */
  private d.a.a.c.g parseJsonResponse(String resp) {
	    String keys;
	    Object value;
	    d.a.a.c.g htResult = new d.a.a.c.h((byte) 0);
	    try {
	      JSONObject object = new JSONObject(resp);

	      Iterator<?> it = object.keys();
	      while (it.hasNext()) {
	        keys = it.next().toString();
	        value = object.get(keys);
	        putJsonValue(value, htResult, keys, 0);
	      }
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	    return htResult;
	  }
  
  /**
   * Builds the argument array for VposPlugin.callback with a leading 0.0. The key and value land
   * at indices 3 and 4 for type 111, and at 2 and 3 for type 9. Any other type builds no array, so
   * nothing is sent.
   */
  private static void notifyUi(int type, String key, String value) {
    Object[] args = null;
    // 111: customer payment query, 9: payment
    if ((111 == type)) {
      args = new Object[] { Double.valueOf(0.0), null, null, key, value };
    }
    else if (9 == type) {
      args = new Object[] { Double.valueOf(0.0), null, key, value };
    }
    if (null != args)
      ClientEngine.getInstance().runInActivity(
          VposPlugin.callback, args);
  }
  
  /**
   * Only Strings and Integers are stored, as strings. JSONArray and JSONObject values become new
   * nested results filled by recursion. Any other value type, such as Boolean, Long, Double or
   * JSON null, leaves value null and is not stored.
   */
  private void putJsonValue(Object json, d.a.a.c.g h, String key, int id)
	      throws JSONException {
	    Object value = null;
	    if (json instanceof String) {
	      value = json.toString();
	    }
	    else if (json instanceof Integer) {
	      value = json.toString();
	    }
	    else if (json instanceof JSONArray) {
	      // For example, the array ["a","b"] under key "k" gives an inner result holding "a" at 1
	      // and "b" at 2, which is then put under "k".
	      d.a.a.c.g hi = new d.a.a.c.h((byte) 0);
	      JSONArray array = (JSONArray) json;
	      for (int i = 0; i < array.length(); i++) {
	        putJsonValue(array.get(i), hi, null, i + 1);
	      }
	      value = hi;
	    }
	    else if (json instanceof JSONObject) {
	      d.a.a.c.g hi = new d.a.a.c.h((byte) 0);
	      JSONObject object = (JSONObject) json;
	      Iterator<?> it = object.keys();
	      while (it.hasNext()) {
	        String keys = it.next().toString();
	        Object jv = object.get(keys);
	        putJsonValue(jv, hi, keys, 0);
	      }
	      value = hi;
	    }
	    if (null != value) {
	      // array items are stored by their 1-based position, object members by key
	      if (null == key) {
	        h.putIndexed(id, value);
	      }
	      else {
	        h.put(key, value);
	      }
	    }
	  }
  
 
  // two-digit count at offset 4, followed by fixed 20-character fields
  private static d.a.a.c.g parseFixedFields(String rsp) {
	    d.a.a.c.g h = new d.a.a.c.h((byte) 0);
	    // A null or shorter-than-six-character input returns an empty result. A count that does
	    // not parse as an integer becomes zero, so nothing is added.
	    if (null != rsp && rsp.length() >= 6) {
	      String countStr = rsp.substring(4, 6);
	      int count;
	      try {
	        count = Integer.parseInt(countStr);
	      }
	      catch (NumberFormatException e) {
	        count = 0;
	      }
	      for (int i = 0; i < count; i++) {
	        // With a count of 2, the fields are rsp[6,26) and rsp[26,46). A field that would run
	        // past the end stops the loop, so a truncated last field is dropped rather than
	        // shortened.
	        int startIndex = 6 + i * 20;
	        int endIndex = 6 + 20 * (i + 1);
	        if (endIndex > rsp.length()) {
	          break;
	        }
	        String value = rsp.substring(startIndex, endIndex).trim();
	        h.putIndexed(i + 1, value);
	      }
	    }
	    return h;
	  }
  
  @Override
  public final void run() {
    // Each run builds its own AppConfig and records the parsed tag values in its settings for the
    // branches below and for sendSwiperResult.
    AppConfig appConfig = new AppConfig();

    // The connector returns either the body text or the literal "error". "error" contains no tags,
    // so none of the setters below runs.
    String response = new UpConnector(requestData,TransactionRequestSender.transType).execute();
    int indexStart = -1;
    int indexEnd = -1;
   String resCode = null;

    // Each value is the text between the first opening tag and the first closing tag, e.g.
    // "<responseCode>00</responseCode>" gives "00". An empty element makes the end equal the
    // start, so it is not stored.
    indexStart = response.indexOf("<responseCode>") + "<responseCode>".length();
    indexEnd = response.indexOf("</responseCode>");
    if (indexStart >= 0 && indexEnd > indexStart) {
      resCode = response.substring(indexStart, indexEnd);
      appConfig.settings.setResponseCode(resCode);
    }
    
    int indexSerialNumberStart = 0,indexSeriaNumberEnd = 0;
    indexSerialNumberStart = response.indexOf("<transSerialNumber>") + "<transSerialNumber>".length();
    indexSeriaNumberEnd = response.indexOf("</transSerialNumber>");
    if (indexSerialNumberStart >= 0 && indexSeriaNumberEnd > indexSerialNumberStart  ) {
    	 String serialNum = response.substring(indexSerialNumberStart, indexSeriaNumberEnd);
    	 appConfig.settings.setSerialNumber(serialNum);
    }
    
    int indexBalanceStart = 0,indexBanlanceEnd = 0;
    // The balance is read only when its opening tag carries exactly currency="156".
    indexBalanceStart = response.indexOf("<accountBalance currency=\"156\">") + "<accountBalance currency=\"156\">".length();
    indexBanlanceEnd = response.indexOf("</accountBalance>");
    if (indexBalanceStart >= 0 && indexBanlanceEnd > indexBalanceStart) {
    	 String balance = response.substring(indexBalanceStart, indexBanlanceEnd);
    	 appConfig.settings.setBalance(balance);
    }
    
    int indexSettleDateStart = 0,indexSettleDateEnd = 0;
    indexSettleDateStart = response.indexOf("<settleDate>") + "<settleDate>".length();
    indexSettleDateEnd = response.indexOf("</settleDate>");
    if (indexSettleDateStart >= 0 && indexSettleDateEnd > indexSettleDateStart) {
    	 String settleData = response.substring(indexSettleDateStart, indexSettleDateEnd);
    	 appConfig.settings.setSettleDate(settleData);
    }
    
    int indexServiceInfoStart = 0,indexServiceInfoEnd = 0;
    indexServiceInfoStart = response.indexOf("<serviceInfo>") + "<serviceInfo>".length();
    indexServiceInfoEnd = response.indexOf("</serviceInfo>");
    if (indexServiceInfoStart >= 0 && indexServiceInfoEnd > indexServiceInfoStart) {
    	 String serviceInfo = response.substring(indexServiceInfoStart, indexServiceInfoEnd);
    	 appConfig.settings.setServiceInfo(serviceInfo);
    }
    // Only response code "00" counts as success. The transType then picks the callback's argument
    // layout.
    if (appConfig.settings.getResponseCode() != null && appConfig.settings.getResponseCode().equals("00")) {

        if (TransactionRequestSender.transType == 8) {
        	// balance is returned in cents
        	DecimalFormat df=new DecimalFormat("#.##");
        	 // The cents string is divided by 100 and formatted with at most two decimals, e.g.
        	 // "12345" becomes "123.45" and "1000" becomes "10". parseDouble throws if the balance
        	 // tag was absent or not numeric.
        	 ClientEngine.getInstance().runInActivity(
                     VposPlugin.callback,
                     new Object[] {
                             Double.valueOf(1.0),df.format(Double.parseDouble(appConfig.settings.getBalance())/100.0), null, null,
                             appConfig.settings.getSerialNumber() });
      }
        
        
        
      else if (TransactionRequestSender.transType == 114
        || TransactionRequestSender.transType == 110) {
       
        // For types 114 and 110, the serviceInfo text is split into 20-character fields and sent
        // as the second argument. The callback is cleared afterwards, as in the last success
        // branch; the type 8 and 111 branches leave it set.
        d.a.a.c.g h = parseFixedFields(appConfig.settings.getServiceInfo());
        ClientEngine.getInstance().runInActivity(
        VposPlugin.callback,
            new Object[] { Double.valueOf(1.0), h });
        VposPlugin.callback = null;
      
      }  else if(TransactionRequestSender.transType == 111){
    	  // A reply without the serviceInfo tags or without the form's brace is reported as "FFD".
    	  int formStart = response.indexOf("<serviceInfo>"), formEnd = response.indexOf("</serviceInfo>");
    	  // The form is read again from the raw response rather than from settings. A missing tag
    	  // yields an empty string, which fails the brace check.
    	  String formstr = formStart < 0 || formEnd < formStart ? "" : response.substring(formStart + "<serviceInfo>".length(), formEnd);
    	  int braceIndex = formstr.indexOf("{");
    	  // At least three characters must follow the brace, so that dropping the last three still
    	  // leaves a substring that starts at the brace. E.g. formstr xx{"a":1}abc keeps {"a":1}.
    	  if (braceIndex < 0 || formstr.length() - 3 < braceIndex) {
    		  notifyUi(TransactionRequestSender.transType, "FFD", ErrorMessages.DEFAULT_MESSAGE);
    		  return;
    	  }
    	  // keep the JSON part, dropping the 3 trailing characters
    	  String formstr2 = formstr.substring(braceIndex, formstr.length() - 3);
    	  appConfig.settings.setServiceInfo(formstr2);
    	  // The parsed JSON goes in the third slot and the serial number in the second.
    	  d.a.a.c.g h = parseJsonResponse(appConfig.settings.getServiceInfo());
    	 
    	  ClientEngine.getInstance().runInActivity(
    		        VposPlugin.callback,
    		            new Object[] { Double.valueOf(1.0), appConfig.settings.getSerialNumber(), h, null, null });
    	 
      }else {
    	  // Every other successful type gets the serial number, a fixed "00", an empty string and
    	  // the settle date.
    	  ClientEngine.getInstance().runInActivity(
                  VposPlugin.callback,
                  new Object[] {
                          Double.valueOf(1.0),appConfig.settings.getSerialNumber(), "00", "",appConfig.settings.getSettleDate() });
      VposPlugin.callback = null;
      }
    } else if(TransactionRequestSender.transType == 111||TransactionRequestSender.transType == 9){
    	// On this failure path the positions are raw indexOf results, so -1 means the tag is
    	// missing.
    	indexServiceInfoStart = response.indexOf("<serviceInfo>") ;
        indexServiceInfoEnd = response.indexOf("</serviceInfo>");
        String label = null;
        if(indexServiceInfoStart==-1||indexServiceInfoEnd==-1){
        	 notifyUi(TransactionRequestSender.transType, "FFD", ErrorMessages.DEFAULT_MESSAGE);
        }
        else{
        	// the JSON form starts 9 characters after the opening tag and ends 3 before the closing tag
        	indexServiceInfoStart = indexServiceInfoStart+"<serviceInfo>".length()+9;
        	// If skipping past the tag plus 9 characters runs beyond the response, FFD is
        	// reported.
        	if(response.length()<indexServiceInfoStart){
        		notifyUi(TransactionRequestSender.transType, "FFD", ErrorMessages.DEFAULT_MESSAGE);
        	}
        	else{
        		// E.g. with the opening tag at 100 and the closing tag at 150, the form is
        		// response[122,147).
        		indexServiceInfoEnd = indexServiceInfoEnd-3;
        		if(indexServiceInfoEnd>indexServiceInfoStart){
        			appConfig.settings.setServiceInfo(response.substring(indexServiceInfoStart, indexServiceInfoEnd));
        			
        			if(appConfig.settings.getServiceInfo()==null){
        				notifyUi(TransactionRequestSender.transType,appConfig.settings.getResponseCode(),ErrorMessages.DEFAULT_MESSAGE);
        			}
        			else{
        				try {
        					// The JSON must hold a "form" array, and only its first entry is
        					// examined. Type "string" gives "label:value", e.g. label Amount with
        					// value 5 gives "Amount:5". Any other type reports the response code
        					// with the default message and stops. A missing key or an empty array
        					// throws JSONException and is handled in the catch.
        					JSONObject jsonForm = new JSONObject(appConfig.settings.getServiceInfo());
        					JSONArray  array = jsonForm.getJSONArray("form");
        	    			for(int i=0;i<1;i++)
        	    			{
        	    				JSONObject mapObject = array.getJSONObject(i);
        	    				if(mapObject.getString("type").equals("string")){
        	    					label = mapObject.getString("label")+":"+ mapObject.getString("value");
        	    				}
        	    				else{
        	    					notifyUi(TransactionRequestSender.transType, appConfig.settings.getResponseCode(), ErrorMessages.DEFAULT_MESSAGE);
        	    					return ;
        	    				}
        	    			}
        					
        				} catch (JSONException e) {
        					// The UI is notified once here with the error.
        					notifyUi(TransactionRequestSender.transType,"FFD",ErrorMessages.DEFAULT_MESSAGE);
        					e.printStackTrace();
        					return ;
        				}
        				
        			
        				// The label was set by the parse above.
        				notifyUi(TransactionRequestSender.transType, appConfig.settings.getResponseCode(), label);
        			}
        		}
        		else{
        			// Reached when the text between the tags is 12 characters or fewer, so the
        			// trimmed end does not lie after the start.
        			notifyUi(TransactionRequestSender.transType, "FFD", ErrorMessages.DEFAULT_MESSAGE);
        		}
        	}
        }
    }
    else{
        // Failures for any type other than 111 and 9 pass the AppConfig to the swiper controller
        // instead of the plugin callback.
        SwiperController.sendSwiperResult(appConfig);
    }
  }
}
