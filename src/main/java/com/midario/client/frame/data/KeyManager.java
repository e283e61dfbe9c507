/*
 * Holds one KeyManager per server name in a static table; each instance owns a DES session key.
 * renewSessionKey draws 16 random bytes, XORs their two halves into an 8-byte key, and
 * DES-encrypts that under a fixed base key; the result is the key crypt uses for every 8-byte
 * block. generateToken exports the random bytes plus a timestamp, and setToken records the reply
 * and starts a 6-hour lifetime, after which encryption renews the key. Static helpers add MD5
 * through PasswordEncoder, fixed-key DES through DesTextCipher, and RSA with a public key that
 * must first be stored in modulusHex and exponentHex.
 */
package com.midario.client.frame.data;

import com.midario.client.frame.ClientEngine;
import com.midario.crypto.AsymmetricBlockCipher;
import com.midario.crypto.params.RsaKeyParameters;
import com.midario.crypto.pkcs1.Pkcs1Encoding;
import com.midario.crypto.rsa.RsaEngine;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;

/** 密钥管理类 **/
public final class KeyManager {
	/**
	 * Keyed by server name; entries survive clearAll and are dropped only by reset.
	 */
	private static Hashtable<String, KeyManager> instances = new Hashtable<String, KeyManager>();
	
	public static char[] modulusHex = null;//RSA公匙模
	public static char[] exponentHex = null;//RSA公匙指数

	/**
	 * Sixteen random bytes; their halves XORed give the session key, and generateToken sends them
	 * as hex.
	 */
	private byte[] randomBytes = null;//密码

	/**
	 * DES encryption of the session key under the fixed base key; crypt uses this value as its
	 * key.
	 */
	private byte[] encryptedKey = null;//密码密文
	/**
	 * Time setToken stored a token, or -1 while no token is set; -1 also turns off the 6-hour
	 * expiry check.
	 */
	private long lastUpdate = -1L;
	protected String token = null;

	/**
	 * Maps '0'-'9', 'A'-'F' and 'a'-'f' to 0-15; any other byte gives 0.
	 */
	private static int hexValue(byte codeValue) {
		int i = 0;
		if ((codeValue >= 48) && (codeValue < 58)) {
			i = codeValue - 48;
		} else if ((codeValue >= 65) && (codeValue < 71)) {
			i = codeValue - 65 + 10;
		} else if ((codeValue >= 97) && (codeValue < 103)) {
			i = codeValue - 97 + 10;
		}

		return i;
	}

	/**
	 * 获得hpServer对应的加密数据
	 * @param hpServer
	 * @return
	 */
	public static KeyManager getInstance(String hpServer) {
		Logger.logError("TAG", "hpServer:==" + hpServer);
		KeyManager manager = null;
		// The first request for a name creates and stores an instance; later requests return the
		// same one, so its keys and token are shared.
		if (!instances.containsKey(hpServer)) {
			manager = new KeyManager();
			instances.put(hpServer, manager);
		} else {
			manager = instances.get(hpServer);
		}
		return manager;
	}
	
	/**
	 * Wipes key, token and timer of every instance but keeps the instances, so holders of a
	 * reference see the cleared state, and drops the two stored terminal user IDs.
	 */
	public static void clearAll() {
		Iterator iterator = instances.keySet().iterator();
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			KeyManager manager = instances.get(name);
			manager.randomBytes = null;
			manager.encryptedKey = null;
			manager.lastUpdate = -1L;
			manager.token = null;
		}
		
		ClientEngine.getInstance().putData("apppayserverX-HPTerminalUserID", null);
		ClientEngine.getInstance().putData("appserverX-HPTerminalUserID", null);
	}
	
	/**
	 * 根据密码进行加密解密方法，mode=1是加密，mode=0是解密
	 * @param data
	 * @param mode
	 * @return
	 */
	private byte[] crypt(byte[] data, int mode) {
		// Input must be a whole number of 8-byte blocks; anything else gives null, which is why
		// encrypt pads first.
		if (data.length % 8 != 0) {
			return null;
		}

		if (mode == 1) {
			if ((this.randomBytes == null) || (this.encryptedKey == null)) {
				renewSessionKey();
			}
			// 21600000 ms is 6 hours (6 × 3600 × 1000). Decryption (mode 0) never renews, so it
			// keeps working with the key the data was encrypted under.
			if ((this.lastUpdate != -1L)
					&& (System.currentTimeMillis() - this.lastUpdate > 21600000L)) {
				renewSessionKey();
			}
		}

		byte[] output = new byte[data.length];
		byte[] sessionKey = this.encryptedKey;
		// Each 8-byte block is handled on its own with the same key, so equal input blocks give
		// equal output blocks.
		for (int i = 0; i < data.length / 8; i++) {
			new DesCipher();
			byte[] block = new byte[8];
			for (int j = 0; j < 8; j++) {
				block[j] = data[(i * 8 + j)];
			}
			byte[] crypted = DesCipher.crypt(sessionKey, block, mode);

			// One bad block discards the whole result.
			if ((crypted == null) || (crypted.length != 8)) {
				return null;
			}
			for (int j = 0; j < 8; j++) {
				output[(i * 8 + j)] = crypted[j];
			}
		}
		return output;
	}

	/**
	 * 获得新的KeyManager对象
	 * @return
	 */
	public static KeyManager getDefault() {
		return getInstance("appserver");
	}
	  
	  /**
	   * 获得md5加密的密码
	   * @param code
	   * @return
	   */
	  public static String md5Of(String code)
	  {
	    return PasswordEncoder.hashString(code);
	  }

	  /**
	   * 用固定密钥处理用户密码，mode=1是加密，mode=0是解密
	   * @param code
	   * @param mode
	   * @return
	   */
	  public static String encryptWithKey(String code, int mode)
	  {
	    // An empty byte array leaves the key field unset; the cipher uses only the key it derives
	    // itself.
	    DesTextCipher cipher = new DesTextCipher("".getBytes());

	    String str = "";

	    if (mode == 1) {
	      // Left-pads with '0' and keeps the last 8 characters: "1234" becomes "00001234", while
	      // "123456789" is cut to "23456789". The result is hex in mode 1; mode 0 expects that hex
	      // and returns the text.
	      str = "000000000" + code;
	      str = str.substring(str.length() - 8);
	      byte[] arr = str.getBytes();

	      str = cipher.decrypt(arr, mode);
	    }
	    else {
	    	byte[] arr = DesTextCipher.hexToBytes(code);

	      str = cipher.decrypt(arr, mode);
	    }
	    return str;
	  }

	  /**
	   * RSA加密方法
	   * @param data
	   * @return
	   */
	  public static String rsaEncrypt(byte[] data){
		  // Both hex strings are parsed in base 16 and the block is padded PKCS#1-style before
		  // RSA, so data must fit within the modulus size minus the padding overhead.
		  try {
			  String modulus = new String(modulusHex);
			  String exponent = new String(exponentHex);
			  
			  BigInteger sMod = new BigInteger(modulus, 16);
		      BigInteger pubExp = new BigInteger(exponent, 16);
		      RsaKeyParameters key = new RsaKeyParameters(sMod, pubExp);
		      AsymmetricBlockCipher rsa = new Pkcs1Encoding(new RsaEngine());
		      rsa.init(true, key);
		      return bytesToHex(rsa.processBlock(data, 0, data.length));
		  } catch(Exception e) {
			  // Every failure, including unset key arrays, surfaces as this NullPointerException.
			  throw new NullPointerException(
		          "The SecureManager sMod and pubExp is null!");
		  }
	  }
	  
	  /**
	   * Returns null for null input; a byte -91 (0xA5) gives "A5", two uppercase digits per byte.
	   */
	  public static String bytesToHex(byte[] data) {
		    if (data != null) {
		      char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		      char[] chars = new char[data.length * 2];
		      for (int j = 0; j < data.length; j++) {
		        chars[(j * 2)] = hexDigits[(data[j] >> 4 & 0xF)];
		        chars[(j * 2 + 1)] = hexDigits[(data[j] & 0xF)];
		      }
		      return new String(chars);
		    }
		    return null;
		  }
	  
	  /**
	   * Drops all instances so later getInstance calls build fresh ones with no key or token.
	   */
	  public static void reset() {
		    instances.clear();
		    instances = new Hashtable<String, KeyManager>();
		  }
	  
	  /**
	   * 生成新的随机会话密钥
	   */
	  private void renewSessionKey(){
		    byte[] defaultKey = new byte[8];
		    byte[] baseKey = { 'P', 'L', 'A', 'C', 'E', 'H', 'L', 'D' };

		    SecureRandom random = new SecureRandom();
		    this.randomBytes = new byte[16];
		    for (int i = 0; i < 16; i++) {
		      int j = random.nextInt(256);
		      this.randomBytes[i] = ((byte)j);
		    }

		    // Only the XOR of the two halves becomes the key, so the server needs all 16 bytes
		    // sent by generateToken to rebuild it.
		    for (int i = 0; i < 8; i++) {
		      defaultKey[i] = ((byte)(this.randomBytes[i] ^ this.randomBytes[(i + 8)]));
		    }

		    new DesCipher();
		    this.encryptedKey = DesCipher.crypt(baseKey, defaultKey, 1);

		    // A new key invalidates the old token and stops the expiry timer until setToken is
		    // called again.
		    this.token = null;
		    this.lastUpdate = -1L;
		  }
	  
	  /**
	   * 16进制字符串转换为字节数组
	   * @param s
	   * @return
	   */
	  private static byte[] hexToBytes(String s){
		    if (s != null) {
		    	byte[] arr1 = s.getBytes();
		      byte[] arr2 = new byte[arr1.length / 2];
		      for (int i = 0; i < arr1.length / 2; i++) {
		        // The high nibble is shifted and masked, then the low nibble is added: "a5" gives
		        // (byte)0xA0 + 5 = 0xA5.
		        arr2[i] = ((byte)(hexValue(arr1[(i * 2)]) << 4 & 0xF0));
		        arr2[i] += hexValue(arr1[(i * 2 + 1)]);
		      }
		      return arr2;
		    }
		    return null;
		  }
	  
	  /**
	   * 加密方法
	   * @param pw
	   * @param mode 1是加密，0是解密
	   * @return
	   */
	  public final String encrypt(String pw, int mode) {
	    try {
	      String result = null;

	      if (pw != null) {
	    	  byte[] arr;
	    	  if (mode == 1) {
	    		  arr = pw.getBytes("UTF-8");
	    	  } else {
	    		  arr = hexToBytes(pw);
	          }
	    	  
	    	  // Zero-pads to the next multiple of 8: 10 bytes become 16, and empty input stays
	    	  // empty, giving "" in mode 1.
	    	  int i = (arr.length + 7) / 8;
	          byte[] arr2 = new byte[i * 8];
	          for (int j = 0; j < i * 8; j++) {
	        	  if (j < arr.length) {
	        		  arr2[j] = arr[j];
	        	  } else {
	        		  arr2[j] = 0;
	        	  }
	          }

	          byte[] crypt = crypt(arr2, mode);
	          if (crypt != null) {
	        	  if (mode == 1) {
	        		  result = bytesToHex(crypt);
	        	  } else {
	        		  // trim strips the zero padding added before encryption, along with any
	        		  // leading or trailing spaces of the text.
	        		  result = new String(crypt).trim();
	        	  }
	          }
	      }

	      return result;
	    }
	    catch (Exception e) {
	    }
	    return null;
	  }

	  /**
	   * 对数据的MD5值进行加密
	   * @param data
	   * @return
	   */
	  public final String decryptBytes(byte[] data)
	  {
	    String md5 = PasswordEncoder.hashBytes(data);

	    String result = null;
	    if (md5 != null) {
	      // The 32-character digest becomes 16 bytes, exactly two DES blocks, so the result is 32
	      // hex characters.
	      byte[] arr = hexToBytes(md5);
	      if ((arr != null) && (arr.length % 8 == 0)) {
	        byte[] crypted = crypt(arr, 1);
	        if (crypted != null) {
	          result = bytesToHex(crypted);
	        }
	      }
	    }

	    return result;
	  }

	  /**
	   * 对用户输入密码的MD5值进行加密
	   * @param text
	   *    用户输入的密码
	   * @return
	   */
	  public final String decryptText(String text)
	  {
	    String md5 = PasswordEncoder.hashString(text);

	    String token = null;

	    if (md5 != null) {
	      // Same path as decryptBytes, but hashes the UTF-8 bytes of the text.
	      byte[] digest = hexToBytes(md5);
	      if ((digest != null) && (digest.length % 8 == 0)) {
	        byte[] crypted = crypt(digest, 1);
	        if (crypted != null) {
	          token = bytesToHex(crypted);
	        }
	      }
	    }
	    return token;
	  }

	  /**
	   * 生成由随机密钥和当前时间组成的令牌
	   * @return
	   */
	  public final String generateToken() {
	    String token = null;

	    // Once setToken has stored a token, no new one is produced until the key is renewed.
	    if (this.lastUpdate != -1L) {
	      return token;
	    }
	    if (this.randomBytes == null) {
	      renewSessionKey();
	    }

	    // 32 hex characters of the random bytes, then "|" and the time.
	    token = bytesToHex(this.randomBytes);
	    token = token + "|";
	    Calendar calendar = Calendar.getInstance();
	    int [] fields = new int[6];
	    fields[0] = calendar.get(1);
	    // Calendar.MONTH counts from 0, hence +1; fields 1, 5, 11, 12 and 13 are year, day of
	    // month, hour of day, minute and second.
	    fields[1] = (calendar.get(2) + 1);
	    fields[2] = calendar.get(5);
	    fields[3] = calendar.get(11);
	    fields[4] = calendar.get(12);
	    fields[5] = calendar.get(13);

	    // 年份完整输出，其余字段补足两位
	    token = token + fields[0];
	    for (int i = 1; i < fields.length; i++) {
	      // Pads to two digits: month 3 gives "003", cut to "03".
	      String str = "00" + fields[i];
	      str = str.substring(str.length() - 2);
	      token = token + str;
	    }
	    return token;
	  }

	  public final void setToken(String newToken)
	  {
	    // Null discards the current key and token, so the next encryption uses a new key.
	    if (newToken == null) {
	      renewSessionKey();
	      return;
	    }

	    this.token = newToken;
	    this.lastUpdate = System.currentTimeMillis();
	  }
}
