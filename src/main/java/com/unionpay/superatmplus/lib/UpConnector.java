/*
 * Posts a request string over HTTP and returns the reply body as text. execute delegates to
 * doRequest, which picks the URL by transaction type, sends the bytes with a 100-second connect
 * and read timeout, and reads the body in chunks. A status other than 200 or 206, or any
 * exception, yields the string "error" instead of a body; QueryResultTask finds no tags in that
 * string.
 */
package com.unionpay.superatmplus.lib;

import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class UpConnector {

  private String reqData = null;
  public static byte DEFAULT_TYPE = 0x01;
  protected byte type = DEFAULT_TYPE;
  private int transType = -1;

  /**
   * Size of each read chunk. A new buffer of this size is allocated after every write.
   */
  private int bufferSize = 1000;

  public UpConnector(String mReqData, int transType) {
    reqData = mReqData;
    this.transType = transType;
  }

  private String doRequest() {
    DataInputStream in = null;
    ByteArrayOutputStream bout = null;
    try {
      HttpResponse httpResponse = null;
      String responsedata = null;
      byte[] reqdb = null;
      HttpParams httpParameters;
      httpParameters = new BasicHttpParams();
      int timeoutConnection = 100000;
      HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
      int timeoutSocket = 100000;
      HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
      HttpClient httpclient = new DefaultHttpClient(httpParameters);
      // Types 111 and 9 go to two separate paths under jiaofeiBaseUrl; every other type uses
      // defaultUrl.
      String url=WelcomeActivity.defaultUrl;
      // 111: customer payment query, 9: payment
      if(transType==111){
    	  url=WelcomeActivity.jiaofeiBaseUrl+"jiaofei?query";
      }
      else if(transType == 9){
    	  url=WelcomeActivity.jiaofeiBaseUrl+"jiaofei?pay";
      }
      System.out.println(url+"加载的url");
      HttpPost mHttpPost = new HttpPost(url);
      HttpEntity resEntity = null;
      
      // getBytes uses the platform default charset, while the reply is decoded as UTF-8 below.
      reqdb = reqData.getBytes();
      HttpEntity he = new ByteArrayEntity(reqdb);
      mHttpPost.setEntity(he);
      httpResponse = httpclient.execute(mHttpPost);

      int responseCode = httpResponse.getStatusLine().getStatusCode();
      Logger.logDebug("Up_conect_responseCode", responseCode+"");
      // Only statuses 200 and 206 are read; any other status returns "error" without touching the
      // body.
      if (responseCode == 200 || responseCode == 206) {
        resEntity = httpResponse.getEntity();
        in = new DataInputStream(resEntity.getContent());
        int readLen = 0;
        bout = new ByteArrayOutputStream();
        byte[] recvBuf = new byte[bufferSize];
        while (true) {
          try {
            readLen = in.read(recvBuf);
            if (readLen < 0) {
              break;
            }
            // a lone CRLF chunk ends the response
            if(readLen == 2 && recvBuf[0] == 13 && recvBuf[1] == 10){
              break;
            }
          } catch (IOException e) {
            // keep whatever was received before the read failed
            break;
          }
          // Only the readLen bytes actually read are copied, so a short read adds no stale bytes.
          bout.write(recvBuf, 0, readLen);
          recvBuf = new byte[bufferSize];
        }

        byte[] headers = bout.toByteArray();
        if(headers != null) {
        	  Logger.logDebug("Up_conect_responseData", new String(headers, "UTF-8")+"_end");
          // The collected bytes are decoded once at the end, so a multi-byte UTF-8 character split
          // across two reads still decodes correctly.
          responsedata = new String(headers, "UTF-8");

        } else {
          responsedata = "error";
        }
      } else {
        responsedata = "error";
      }
      return responsedata;
    } catch (Exception e) {
    	// Timeouts, connection failures and any other exception are logged and turned into
    	// "error".
    	ErrorLogger.printIfDebug(e);
      return "error";
    } finally {
      // The empty catches also cover streams that were never opened because the request ended
      // before the body was read.
      try {
        bout.close();
      } catch (Exception e) {
      }
      try {
        in.close();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Logs the call and runs the request synchronously on the calling thread, which here is
   * QueryResultTask.run.
   */
  protected final String execute() {
	ErrorLogger.log("UPConnectorImpl", "execute");

    return doRequest();
  }
}
