/*
 * Turns a map of numbered transaction fields into command records for the card reader. Each record
 * is a String array of a type code, the time taken from field 4, and a hex payload.
 * buildMacMessage joins a fixed set of fields into one padded block stored under key 255.
 * buildEncryptMessage wraps each chosen field separately through padToBlock8 and wrapApdu. Both
 * walk the keys in the map's own iteration order, skip empty values and the literal text "null",
 * and report failures as MacDataException.
 */
package com.unionpay.superatmplus.lib;

import android.text.TextUtils;

import com.midario.client.frame.data.DataUtils;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.ui.image.MacDataException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public final class IsoMessageBuilder
{
	/**
	 * Joins the fields with single spaces and passes the result through DataUtils.removeSpaces; a
	 * null vector yields an empty string.
	 */
	private static String joinFields(Vector<String> fields)
	{
		String str = "";
	    if (fields != null)
	    {
	    	int size = fields.size();
	    	int i = 0;
	    	for(;i<size;++i)
	    	{
	    		str += fields.elementAt(i);
	    		if(i < size -1)
	    		{
	    			str += " ";
	    		}
	    	}
	    	str = DataUtils.removeSpaces(str);
	    }
	    return str;
	}

	// Prefixes the data with the 80 FA 00 00 command header and its length byte
	private static String wrapApdu(byte[] data)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(128);
		stream.write(250);
		stream.write(0);
		stream.write(0);
		// write(int) keeps only the low 8 bits of the length; 16 bytes of data give the header 80
		// FA 00 00 10.
		stream.write(data.length);
		try
		{
			stream.write(data);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return DataUtils.bytesToHexString(stream.toByteArray());
	}

	public static LinkedHashMap<Integer, String[]> buildMacMessage(Map<Integer, String> map)
			 throws MacDataException
	{
		if(map == null || map.isEmpty())
		{
			throw new MacDataException("map null");
		}
		
		// Field 4 supplies the time placed in the result record, so it must be present and
		// non-empty.
		String time = map.get(4);
		if(TextUtils.isEmpty(time))
	    {
			throw new MacDataException("time null");
	    }
		
		try
		{
			LinkedHashMap<Integer, String[]> linkedhashmap = new LinkedHashMap<Integer, String[]>();
			Vector<String> vector = new Vector<String>();
			int i = 0;
			Iterator<Integer> iterator = map.keySet().iterator();
			while(iterator.hasNext())
			{
				i = iterator.next().intValue();
				String s = map.get(Integer.valueOf(i));
				if(!TextUtils.isEmpty(s) && !s.equals("null"))
				{
					Logger.logDebug("initMacData", new StringBuilder().append(i).append(" : ").append(s).toString());
					// Only these field ids enter the MAC block, in the order the map yields them,
					// so a map with a different iteration order gives a different block.
					switch (i)
					{
						case 4:
						case 5:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 20:
						case 25:
						case 26:
						case 28:
						case 33:
						case 34:
						case 39:
						case 251:
						case 252:
							vector.addElement(s);
				    }
				}
			 }
			  
			 String macStr = joinFields(vector);
		     Logger.logDebug("macBlock", macStr);
		     // 8 zero bytes, the MAC block, an 0x80 marker, then zero padding to 8-byte blocks
		     ByteArrayOutputStream baos = new ByteArrayOutputStream();
		     // A 10-byte MAC string gives 8 + 10 + 1 = 19 bytes, which is padded with 5 zeros to
		     // 24.
		     baos.write(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 });
		     // getBytes encodes with the platform's default charset.
		     baos.write(String.valueOf(macStr.toCharArray()).getBytes());
		     baos.write(128);
		     while (baos.size() % 8 != 0)
		     	baos.write(0);
		     String mac = DataUtils.bytesToHexString(baos.toByteArray());
		     Logger.logDebug("mac", mac);
		     linkedhashmap.put(Integer.valueOf(255), new String[] { "15", time, mac });
			 return linkedhashmap;
		}
		catch (Exception ex)
		{
			// Any exception while building is replaced by this one, without the original cause.
			throw new MacDataException("initMacData null");
		}
	}

	public static LinkedHashMap<Integer, String[]> buildEncryptMessage(Map<Integer, String> map) throws MacDataException
	{
		if(map == null || map.isEmpty())
		{
			throw new MacDataException("map null");
		}
		
		String time = map.get(4);
		if(TextUtils.isEmpty(time))
	    {
			throw new MacDataException("time null");
	    }
		
		try
		{
			LinkedHashMap<Integer, String[]> linkedHashMap = new LinkedHashMap<Integer, String[]>();
			Iterator<Integer> iterator = map.keySet().iterator();
			int i = 0;
			while (iterator.hasNext())
			{
				i = iterator.next().intValue();
				String s = map.get(Integer.valueOf(i));
				if (!TextUtils.isEmpty(s) && !s.equals("null"))
				{
					Logger.logDebug("initEncryptData", String.valueOf(i));
					switch (i)
					{
						case 5:
						case 8:
						case 9:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 33:
						case 34:
						{
							// Field 16 is skipped whenever field 251 has a value; the other listed
							// fields are always wrapped.
							if((map.get(Integer.valueOf(251))== null) || i != 16)
							{
								linkedHashMap.put(i, new String[] { "13", time, wrapApdu(padToBlock8(s.getBytes())) });
							}
							break;
						}
						case 17:
						{
							if (s.length() == 6)
								linkedHashMap.put(i, new String[] { "14", time, "80fa0000080" + s.length() + s + "FFFFFFFF" });
							break;
						}
					}
				}
			}
			return linkedHashMap;
		}
		catch (Exception ex)
		{
			throw new MacDataException(new StringBuilder().append("initEncryptData").append(ex.toString()).toString());
		}
	}

	// Zero-pads the data to a multiple of 8 bytes
	private static byte[] padToBlock8(byte[] bytes)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] padded = null;
		try
		{
			stream.write(bytes);
			// Data already a multiple of 8 bytes, including empty data, stays unpadded; 5 bytes
			// become 8 and 9 become 16.
			if(stream.size() % 8 != 0)
			{
				stream.write(0);
				while (stream.size() % 8 != 0)
					stream.write(0);
			}
			padded = stream.toByteArray();
		}
		catch (IOException ex)
		{
		}
		return padded;
	}
}
