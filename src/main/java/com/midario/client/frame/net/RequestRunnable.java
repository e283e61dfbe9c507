/*
 * Performs one NetCall's request and post-processing on whatever thread runs it. It builds a
 * ServerRequest with the full URL as path and the call's address name as app id. It stores the
 * response table and body back into the NetCall, caches file responses through ResourceCache, and
 * then hands buildResult(true) to the script callback. A file pack (type 1) is split into named
 * entries that are stored separately, and the last one is also kept in memory. An image (type 2)
 * is stored whole.
 */
package com.midario.client.frame.net;

import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.DataRecord;
import com.midario.client.frame.data.DataStore;
import com.midario.client.frame.data.ResourceCache;

import d.a.a.c.g;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

final class RequestRunnable implements Runnable {
    final NetCall nethelper;
    private final String tag;


    @Override
    public final void run() {
        nethelper.sender = new ServerRequest(this.tag, nethelper.urlParams, nethelper.addrName);
        nethelper.result = nethelper.sender.sendWithRetry();
        nethelper.data = (byte[]) nethelper.result.get("respData");
        DataInputStream dis = null;
        byte[] fileData = null;
        String fileName = null;
        ResourceCache.getInstance();
        if (nethelper.result != null) {
            int errCode = -1;
            if(nethelper.result.get("errCode") != null) {
                errCode = (Integer) nethelper.result.get("errCode");
            }
            // Storage happens only for a successful, uncancelled response that has a body and
            // whose X-HPContentType was file.
            if (!nethelper.cancelled && errCode == 0 && nethelper.sender.getResponseType() == (byte) 4 && nethelper.data != null) {
                if (nethelper.type == (byte) 1) {
                    int offset = 0;
                    boolean isFirstFile = true;
                    int fileNameLen = 0;
                    int fileDataLen = 0;
                    byte fileNameBuf[] = null;
                    byte[] packData = nethelper.data;
                    ResourceCache.getInstance();
                    if(nethelper.type == (byte) 1) {
                        // each entry: short name length, name, int data length, data
                        dis = new DataInputStream(new ByteArrayInputStream(packData));
                        while(offset < packData.length) {
                            try {
                                fileNameLen = dis.readShort();
                                fileNameBuf = new byte[fileNameLen];
                                dis.read(fileNameBuf, 0, fileNameLen);
                                fileName = new String(fileNameBuf, "UTF-8");
                                fileDataLen = dis.readInt();
                                fileData = new byte[fileDataLen];
                                dis.read(fileData, 0, fileDataLen);
                                // Each entry has six bytes of framing: two for the short name
                                // length and four for the int data length. Example: a 5-byte name
                                // with 100 bytes of data moves offset by 111.
                                offset = offset + fileNameLen + fileDataLen + 6;
                                // Only the first entry may be redirected: the resource description
                                // in filePath supplies the storage type and, when its path is
                                // non-empty, the target name.
                                if(isFirstFile && nethelper.filePath != null) {
                                    DataRecord file = DataStore.parseResource(nethelper.filePath);
                                    nethelper.storageType = file.type;
                                    if(file.path != null && file.path.compareTo("") != 0) {
                                        fileName = file.path;
                                    }
                                }
                                // A single leading slash is dropped, but only from names longer
                                // than two characters, so "/a" keeps its slash.
                                if(fileName.length() > 2 && fileName.substring(0, 1).compareTo("/") == 0) {
                                    fileName = fileName.substring(1);
                                }
                                if(hasParentSegment(fileName)) {
                                    throw new IOException("Invalid file name in pack: " + fileName);
                                }
                                ResourceCache.store(nethelper.context, fileData, fileName, nethelper.storageType);
                                isFirstFile = false;
                            } catch(Exception e) {
                                // Any read or storage failure ends the loop and clears fileData,
                                // and so does the parent-segment check. The memory copy below is
                                // then skipped.
                                dis = null;
                                fileData = null;
                                break;
                            }
                        }
                    }
                    if(fileData != null && fileName != null) {
                        ResourceCache.store(nethelper.context, fileData, fileName, (byte) 5);
                        nethelper.filePath = "memory:///" + fileName;
                    }
                } else if(nethelper.type == (byte) 2) {
                    String url = nethelper.urlParams.get("url");
                    String width = nethelper.urlParams.get("width");
                    String height = nethelper.urlParams.get("height");
                    // Example key: url "x", width "100" and height "50" give "x_100_50". A missing
                    // entry appears as "null".
                    ResourceCache.store(nethelper.context, nethelper.data, url + "_" + width + "_" + height, nethelper.storageType);
                }
            }
            // Type 2 image fetches get no callback. The result is built after any file storage, so
            // filePath already holds its final value.
            if(nethelper.callback != null && (nethelper.type == (byte) 0 || nethelper.type == (byte) 1)) {
                g result = nethelper.buildResult(true);
                DataCodec.getInstance().call(nethelper.callback, new Object[] {result});
            }
        }
    }

    /**
     * Splits on both / and \, so "a/../b" and "a\..\b" are rejected while "a..b" passes.
     */
    private static boolean hasParentSegment(String name) {
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    public RequestRunnable(NetCall netCall, String requestPath) {
        nethelper = netCall;
        tag = requestPath;
    }
}
