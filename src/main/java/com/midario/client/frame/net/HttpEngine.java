/*
 * Sends one HTTP POST and reports the outcome as a Hashtable instead of throwing. The client comes
 * from TrustAllSocketFactory.createClient with the given timeout. Every header entry is added to
 * the request, and a non-null byte array becomes the body. The returned table always holds
 * respCode and errCode. A success adds respHeaders and respData, and a failure adds errMsg.
 */
package com.midario.client.frame.net;

import com.midario.client.frame.data.Logger;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public final class HttpEngine {
    public static Hashtable<String, Object> send(String url, Hashtable<String, String> headers, byte[] data, int timeout) {
        HttpClient httpClient;
        Hashtable<String, Object> retHash = new Hashtable<String, Object>();
        // Stays -1 when the request fails before a status line arrives, so
        // ServerRequest.sendWithRetry treats a value of 0 or below as a network failure.
        int respCode = -1;
        try {
            Logger.logDebug("devuser", "兼容https");
            HttpClient theHttpClient = TrustAllSocketFactory.createClient(timeout);
            httpClient = theHttpClient;
            HttpPost httpPost = new HttpPost(url);
            if (headers != null && !headers.isEmpty()) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> kv = iterator.next();
                    String key = kv.getKey();
                    String value = kv.getValue();
                    httpPost.addHeader(key, value);
                }
            }
            if (data != null) {
                ByteArrayEntity entity = new ByteArrayEntity(data);
                httpPost.setEntity(entity);
            }
            HttpResponse resp = httpClient.execute(httpPost);
            respCode = resp.getStatusLine().getStatusCode();
            retHash.put("respCode", respCode);
            // 206 (partial content) counts as a success along with 200. respHeaders here is the
            // raw Header array, which ServerRequest.request later replaces with a name-to-value
            // table.
            if (respCode == 200 || respCode == 206) {
                retHash.put("errCode", 0);
                retHash.put("respHeaders", resp.getAllHeaders());
                byte[] temp = EntityUtils.toByteArray(resp.getEntity());
                retHash.put("respData", temp);
                String t = new String(temp, "UTF-8");
                Logger.logInfo("HttpEngine", "respData:" + t);
            } else {
                retHash.put("errCode", respCode);
                retHash.put("errMsg", "系统繁忙，请稍后重新尝试[FF2]");
            }
        } catch (Exception e) {
            retHash.put("respCode", respCode);
            retHash.put("respErrMsg", "网络不可用，请检查网络设置[FF0]");
            retHash.put("errCode", respCode);
            retHash.put("errMsg", e.toString());
        }
        return retHash;
    }
}
