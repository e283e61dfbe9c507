/*
 * Builds XML request bodies for balance enquiries, bill enquiries and other transactions from card
 * data held in TextBuffers, and sends each on a new thread through QueryResultTask.
 * buildTransaction turns a key-value table into a TransactionData and may replace the shared spId
 * that the balance and bill requests later embed. sendTransaction hands transaction type 2 to
 * TransactionRequests.sendPayment and reports a failure through VposPlugin.callback; for other
 * types it builds the request here. transType and spId are static, so every instance and call
 * shares them.
 */
package com.unionpay.superatmplus.lib;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.SwiperController;
import com.unionpay.superatmplus.model.TextBuffers;
import com.unionpay.superatmplus.model.TransactionData;
import com.unionpay.superatmplus.net.TransactionRequests;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.ui.image.ErrorLogger;
import com.unionpay.superatmplus.ui.image.ErrorMessages;


public final class TransactionRequestSender
{
  /**
   * Static: the constructor overwrites it for every instance whenever a value other than -1 is
   * passed.
   */
  public static int transType = -1;
  public static final char[] cardInfoKey = ErrorLogger.encode("BANK_CARD_INFO");
  /**
   * Replaced by buildTransaction whenever the table holds a spid, and read by the balance and bill
   * requests afterwards.
   */
  private static char[] spId = ErrorLogger.encode("0001");
  SwiperController controller = null;
  private TransactionData defaultTxn = null;

  public TransactionRequestSender(SwiperController controller, int transType)
  {
    this.controller = controller;
    if (transType != -1)
      this.transType = transType;
  }

  /**
   * Each value is cast to String, so a present value of another type throws ClassCastException,
   * and a missing key leaves that field null.
   */
  public static TransactionData buildTransaction(d.a.a.c.g table)
  {
    TransactionData txn = new TransactionData();
    txn.setMerchantId((String)table.get("merchantId"));
    txn.setMerchantName((String)table.get("merchantName"));
    txn.setMerchantCountry((String)table.get("merchantCountry"));
    txn.setTerminalId((String)table.get("terminalId"));
    txn.setOrderId((String)table.get("orderId"));
    txn.setType((String)table.get("type"));
    txn.setCurrency((String)table.get("pSubTime"));
    txn.setRefNumber("51");
    Object spidObj = table.get("spid");
    if (spidObj != null)
    {
      String spidStr = (String)spidObj;
      spId = ErrorLogger.encode(spidStr);
    }
    txn.setSpId(String.valueOf(spId));
    txn.setTime((String)table.get("sysProvide"));

    txn.setAmount((String)table.get("transAmount"));
    txn.setBatch("156");

    Object serviceInfo = table.get("serviceInfo");
    if (serviceInfo != null)
    {
      txn.setServiceInfo((String)serviceInfo);
    }
    txn.setAccount2((String)table.get("account2"));
    Object channelFlagObj = table.get("channelFlag");
    if (channelFlagObj != null)
    {
      // channelFlag must hold a Double; it becomes the fee passed to sendPayment.
      txn.fee = (Double)channelFlagObj;
    }
    if (table.get("idNum") != null)
    {
      // The id number, mobile number and user name are stored only in encoded char-array form.
      txn.block1 = ErrorLogger.encode((String)table.get("idNum"));
    }
    if (table.get("mobileNum") != null)
    {
      txn.block2 = ErrorLogger.encode((String)table.get("mobileNum"));
    }
    if (table.get("userName") != null)
    {
      txn.block3 = ErrorLogger.encode((String)table.get("userName"));
    }
    return txn;
  }

  public final void sendBalanceQuery(TextBuffers buffers)
  {
    // Values go in through %s, so a null prints as "null"; only SpId passes through escapeXml.
    String str = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><cupMobile application=\"UPCards\" version=\"1.01\"><transaction type=\"BalanceEnquiry.APReq\"><submitTime>%s</submitTime><accountNumber1>%s</accountNumber1><pin>%s</pin>", new Object[] { buffers.getSubmitTime(), buffers.getAccountNumber1(), buffers.getPin() });

    if (buffers.getTrack2Data().length() > 0)
      str = str + String.format("<track2Data>%s</track2Data>", new Object[] { buffers.getTrack2Data() });

    // The IC number is left out when it is null, empty or the literal text "null".
    if ((buffers.getIcNumber() != null) && (buffers.getIcNumber().length() > 0) && (!buffers.getIcNumber().toString().equals("null")))
      str = str + String.format("<ICNumber>%s</ICNumber>", new Object[] { buffers.getIcNumber() });

    if (buffers.getDcData().length() > 0)
      str = str + String.format("<DCData>%s</DCData>", new Object[] { buffers.getDcData() });

    str = str + String.format("<cardSerialNumber>%s</cardSerialNumber><dynamicKeyData>%s</dynamicKeyData><SpId>%s</SpId></transaction><securityChipTp>%s</securityChipTp><mac>%s</mac></cupMobile>", new Object[] { buffers.getCardSerialNumber(), buffers.getDynamicKeyData(), escapeXml(String.valueOf(spId)), "51", buffers.getMac() });
    ErrorLogger.log("VposLib", str);
    // The request is sent off the calling thread, so this method returns before any reply.
    new Thread(new QueryResultTask(this, str)).start();
  }

  public final void sendTransaction(TextBuffers textBuffers, TransactionData txn)
  {
	if(transType == 2)
	{
	  try
	  {
	    TransactionRequests.sendPayment(textBuffers, txn, txn.fee);
	  }
	  catch (Exception ex)
	  {
	    // The failure arguments depend on the type: 111 and 2 send five items and 9 sends four,
	    // each with 0.0 and the code FFD plus its message; any other type sends nothing.
	    int t = transType;
	    String s = ErrorMessages.getMessage("FFD");
	    Object[] objArray = null;
	    if(t == 111)
	    {
	    	objArray = new Object[] { Double.valueOf(0.0D), null, null, "FFD", s };
	    }
	    else if(t == 9)
	    {
	    	objArray = new Object[] { Double.valueOf(0.0D), null, "FFD", s };
	    }
	    else if(t == 2)
	    {
	    	objArray = new Object[] { Double.valueOf(0.0D), null, "FFD", s, "" };
	    }
	    if(objArray != null)
	    {
	    	ClientEngine.getInstance().runInActivity(VposPlugin.callback, objArray);
	    }
	    ex.printStackTrace();
	  }
	}
	else
	{
	  if (txn == null){
		txn = defaultTxn;
	  }
	  String str1 = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><cupMobile application=\"UPCards\" version=\"1.01\"><transaction type=\"%s.APReq\"><submitTime>%s</submitTime>", new Object[] { escapeXml(txn.getType()), textBuffers.getSubmitTime() });

	  // The merchant element is written only when both the transaction and the buffers have a
	  // merchant id and the buffer's id is not the text "null"; an empty name falls back to a
	  // fixed placeholder and an empty country to 156.
	  if ((txn.getMerchantId() != null) && (txn.getMerchantId().length() > 0) && (textBuffers.getMerchantId() != null) && (textBuffers.getMerchantId().toString().length() > 0) && (!textBuffers.getMerchantId().toString().equals("null")))
	  {
		String str2;
        String str3;
		if (txn.getMerchantName().length() > 0)
	      str2 = txn.getMerchantName();
	    else
	      str2 = "示例商户";

	    if (txn.getMerchantCountry().length() > 0)
	      str3 = txn.getMerchantCountry();
	    else
	      str3 = "156";

	    str1 = str1 + String.format("<merchant id=\"%s\" name=\"%s\" country=\"%s\" />", new Object[] { textBuffers.getMerchantId(), escapeXml(str2), escapeXml(str3) });
	  }

	  str1 = str1 + String.format("<terminal id=\"%s\" />", new Object[] { textBuffers.getTerminalId() });

	  if ((textBuffers.getOrderId() != null) && (textBuffers.getOrderId().toString().length() > 0))
	    str1 = str1 + String.format("<order id=\"%s\" />", new Object[] { textBuffers.getOrderId() });

	  if ((textBuffers.getIcNumber() != null) && (textBuffers.getIcNumber().length() > 0) && (!textBuffers.getIcNumber().toString().equals("null")))
	    str1 = str1 + String.format("<ICNumber>%s</ICNumber>", new Object[] { textBuffers.getIcNumber() });

	  if (textBuffers.getDcData().length() > 0)
	    str1 = str1 + String.format("<DCData>%s</DCData>", new Object[] { textBuffers.getDcData() });

	  str1 = str1 + String.format("<transAmount>%s</transAmount><accountNumber1>%s</accountNumber1><pin>%s</pin>", new Object[] { textBuffers.getTransAmount(), textBuffers.getAccountNumber1(), textBuffers.getPin() });

	  if (textBuffers.getTrack2Data().toString().length() > 0)
	    str1 = str1 + String.format("<track2Data>%s</track2Data>", new Object[] { textBuffers.getTrack2Data().toString() });

	  str1 = str1 + String.format("<cardSerialNumber>%s</cardSerialNumber>", new Object[] { textBuffers.getCardSerialNumber() });

	  if ((textBuffers.getAccountNumber2() != null) && (textBuffers.getAccountNumber2().toString().length() > 0) && (!textBuffers.getAccountNumber2().toString().equals("null")))
	    str1 = str1 + String.format("<accountNumber2>%s</accountNumber2>", new Object[] { textBuffers.getAccountNumber2() });

	  // serviceInfo is never sent for PurchaseAdvice requests.
	  if ((txn.getType() != null) && (!txn.getType().equals("PurchaseAdvice")) && (txn.getServiceInfo() != null) && (txn.getServiceInfo().length() > 0))
	    str1 = str1 + String.format("<serviceInfo>%s</serviceInfo>", new Object[] { escapeXml(txn.getServiceInfo()) });

	  // SysProvide and securityChipTp are fixed values here, not taken from the transaction.
	  str1 = str1 + String.format("<dynamicKeyData>%s</dynamicKeyData><SpId>%s</SpId><SysProvide>%s</SysProvide></transaction><securityChipTp>%s</securityChipTp><mac>%s</mac></cupMobile>", new Object[] { textBuffers.getDynamicKeyData(), escapeXml(txn.getSpId()), "10022900", "51", textBuffers.getMac() });
	  ErrorLogger.log("VposLib", "交易金额：" + txn.getFormattedAmount());
	  ErrorLogger.log("VposLib", str1);
	  new Thread(new QueryResultTask(this, str1)).start();
	}
  }

  public final void sendBillQuery(TextBuffers buffers)
  {
    String str = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><cupMobile application=\"UPCards\" version=\"1.01\"><transaction type=\"BillEnquiry.APReq\"><submitTime>%s</submitTime><cardSerialNumber>%s</cardSerialNumber><serviceInfo>%s</serviceInfo><SpId>%s</SpId></transaction><securityChipTp>%s</securityChipTp><mac>%s</mac></cupMobile>", new Object[] { buffers.getSubmitTime(), buffers.getCardSerialNumber(), buffers.getServiceInfo(), escapeXml(String.valueOf(spId)), "51", buffers.getMac() });
    ErrorLogger.log("VposLib", str);
    new Thread(new QueryResultTask(this, str)).start();
  }

  /**
   * Replaces the five XML special characters with entities, so "A&B" becomes "A&amp;B"; null stays
   * null, which String.format then prints as "null".
   */
  private static String escapeXml(String value)
  {
    if (value == null)
      return null;
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
