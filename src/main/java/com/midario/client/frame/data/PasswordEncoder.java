/*
 * Computes MD5 digests as 32 uppercase hex characters. hashString and hashBytes each make a new
 * encoder, reset the four chaining values and the bit count, and feed the input to update. update
 * collects bytes into 64-byte blocks and runs transform on each full one. finish pads the message,
 * appends its bit length and writes the state little-endian into the 16-byte digest. Values are
 * held in longs, but only their low 32 bits count: the round helpers cast to int before rotating,
 * and encode reads bits 0-31 only.
 */
package com.midario.client.frame.data;

import java.io.UnsupportedEncodingException;

/**
 * MD5算法封装方法
 */

public final class PasswordEncoder {
	/**
	 * One 0x80 byte (-128) then zeros, fed by finish as padding.
	 */
	private final byte[] padding;
	private long[] state;
	/**
	 * Message length in bits, low word in count[0] and carries and high bits in count[1].
	 */
	private long[] count;
	/**
	 * Holds the bytes of the current block not yet transformed.
	 */
	private byte[] buffer;
	private byte[] digestMD5;
	public String hexDigest;

	public PasswordEncoder() {
		this.padding = new byte[64];
		this.padding[0] = -128;
		this.state = new long[4];
		this.count = new long[2];
		this.buffer = new byte[64];
		this.digestMD5 = new byte[16];

		reset();
	}

	// 获取字节对应的无符号数
	private static long unsignedByte(byte value) {
		// Undoes sign extension: -1 becomes 255, so shifted bytes don't spill ones into higher
		// bits.
		int i = value;
		if (i < 0)
			i &= 255;
		return i;
	}

	// 计算MD5第一轮位运算
	private static long roundF(long w, long x, long y,
			long z, long word, long shift,
			long constant) {
		// Round-one function (x & y) | (~x & z), then the sum with word, constant and w is rotated
		// left by shift and x is added.
		long left = x & y;
		long right = (x ^ 0xFFFFFFFFFFFFFFFFL) & z;
		long sum = left | right;
		sum += word;
		sum += constant;
		sum += w;
		int value = (int) sum;
		int shiftRight = (int) (32L - shift);
		// A 32-bit left rotation: for shift 7, the top 7 bits move to the bottom.
		int high = value >>> shiftRight;
		int low = value << (int) shift;
		int rotated = high | low;

		long result = rotated + x;
		return result;
	}

	public static String hashString(String text) {
		PasswordEncoder encoder = new PasswordEncoder();
		return encoder.computeHash(text);
	}

	public static String hashBytes(byte[] input) {
		PasswordEncoder md5 = new PasswordEncoder();
		md5.reset();
		md5.update(input, input.length);
		md5.finish();
		// Same hex conversion as computeHash, but over raw bytes, so no charset step is involved.
		md5.hexDigest = "";
		byte i = 0;
		while (i < 16) {
			md5.hexDigest += toHex(md5.digestMD5[i]);
			i = (byte) (i + 1);
		}
		return md5.hexDigest;
	}

	private void reset() {
		this.count[0] = 0L;
		this.count[1] = 0L;

		// The standard MD5 initial chaining values; reset is run again before each hash, so an
		// encoder can be reused.
		this.state[0] = 1732584193L;
		this.state[1] = 4023233417L;
		this.state[2] = 2562383102L;
		this.state[3] = 271733878L;
	}

	/**
	 * MD5附加文本生成的方法
	 * 
	 * @param input 待处理的数据
	 * @param length 数据长度
	 */
	private void update(byte[] input, int length) {
		byte[] localbuffer = new byte[64];

		// Bytes already waiting in buffer, taken from the bit count before it grows.
		int i = (int) (this.count[0] >>> 3) & 63;
		this.count[0] += (length << 3);
		// If the low word wrapped, it is now smaller than what was added, so a carry goes to the
		// high word.
		if (this.count[0] < length << 3)
			this.count[1] += 1L;
		this.count[1] += ((long) (length >>> 29));
		// j is how many bytes complete the pending block.
		int j = 64 - i;

		int k = 0;

		// Example: 10 bytes waiting and 100 new ones; 54 fill the block, which is transformed, and
		// no further full 64 remain, so the last 46 go to buffer[0..45].
		if (length >= j) {
			copyBytes(this.buffer, input, i, 0, j);
			transform(this.buffer);
			while (j + 63 < length) {
				copyBytes(localbuffer, input, 0, j, 64);
				transform(localbuffer);
				j += 64;
			}
		} else {
			k = i;
			j = 0;
		}

		// Copies the leftover tail: from offset j to buffer start after full blocks, or to
		// position i when the block was not filled.
		copyBytes(this.buffer, input, k, j, length - j);
	}

	private static void copyBytes(byte[] dest, byte[] src, int destPos, int srcPos,
			int length) {
		for (int i = 0; i < length; i++)
			dest[(destPos + i)] = src[(srcPos + i)];
	}

	// 将long数组按小端序写入字节数组
	private static void encode(byte[] output, long[] listState,
			int length) {
		// Writes each value's low 32 bits little-endian: 0x01020304 becomes 04 03 02 01; length
		// must be four times the values used.
		int j = 0;
		int k = 0;
		while (j < length) {
			output[j] = (byte) (int) (listState[k] & 0xFF);
			output[(j + 1)] = (byte) (int) (listState[k] >>> 8 & 0xFF);
			output[(j + 2)] = ((byte) (int) (listState[k] >>> 16 & 0xFF));
			output[(j + 3)] = ((byte) (int) (listState[k] >>> 24 & 0xFF));
			j += 4;
			k++;
		}
	}

	// 计算MD5第二轮位运算
	private static long roundG(long w, long x, long y, long z,
			long word, long shift, long constant) {
		// Round-two function (x & z) | (y & ~z), with the same add-rotate-add pattern as roundF.
		long left = x & z;
		long right = y & (z ^ 0xFFFFFFFFFFFFFFFFL);
		long sum = left | right;
		sum += word;
		sum += constant;
		sum += w;
		int value = (int) sum;
		int shiftRight = (int) (32L - shift);
		int high = value >>> shiftRight;
		int low = value << (int) shift;
		int rotated = high | low;

		return rotated + x;
	}

	// 16进制返回结构
	private static String toHex(byte value) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		char[] chars = new char[2];
		// The byte is sign-extended before the shift, but masking with 0xF keeps only the intended
		// nibble.
		chars[0] = hexDigits[(value >>> 4 & 0xF)];
		chars[1] = hexDigits[(value & 0xF)];

		String str = new String(chars);
		return str;
	}

	private String computeHash(String text) {
		reset();
		try {
			// Hashing the UTF-8 bytes makes hashString(s) equal hashBytes applied to those bytes.
			byte[] authBytes = text.getBytes("UTF-8");
			update(authBytes, authBytes.length);
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset yields "" rather than a digest.
			e.printStackTrace();
			return "";
		}

		finish();
		this.hexDigest = "";
		byte i = 0;
		while (i < 16) {
			this.hexDigest += toHex(this.digestMD5[i]);
			i = (byte) (i + 1);
		}
		return this.hexDigest;
	}

	/**
	 * MD5结尾生成的方法
	 */
	private void finish() {
		byte[] bits = new byte[8];
		// The length is captured before padding, because the padding updates change count.
		encode(bits, this.count, 8);
		int i = (int) (this.count[0] >>> 3) & 63;
		// Pads so 56 bytes are left in the block for the 8-byte length: 3 bytes waiting need 53,
		// and 60 waiting need 60, filling one block and leaving 56 in the next.
		int j = i < 56 ? 56 - i : 120 - i;
		update(this.padding, j);
		update(bits, 8);
		encode(this.digestMD5, this.state, 16);
	}

	// 计算MD5第三轮位运算
	private static long roundH(long w, long x, long y, long z,
			long word, long shift, long constant) {
		// Round-three function x ^ y ^ z, then add word, constant and w, rotate, add x.
		long left = x ^ y;
		long mixed = left ^ z;
		long sum = mixed + word;
		sum += constant;
		sum += w;
		int shiftRight = 32 - (int) shift;
		int high = (int) sum >>> shiftRight;
		int low = (int) sum << (int) shift;

		int rotated = high | low;
		return rotated + x;
	}

	/**
	 * 代入64字节的数据块，进行处理
	 * 
	 * @param data 64字节的数据块
	 */
	private void transform(byte[] data) {
		long hashA = this.state[0];
		long hashB = this.state[1];
		long hashC = this.state[2];
		long hashD = this.state[3];

		long[] words = new long[16];

		int k = 0;

		int q = 0;
		while (k < 64) {
			// Reads the block as sixteen little-endian 32-bit words.
			words[q] = (unsignedByte(data[(k + 0)]) | unsignedByte(data[(k + 1)]) << 8
					| unsignedByte(data[(k + 2)]) << 16 | unsignedByte(data[(k + 3)]) << 24);

			k += 4;
			q++;
		}

		// Four rounds of sixteen steps each; every step updates one register and the roles rotate
		// A, D, C, B. Changing any word index, shift or constant changes every digest.
		hashA = roundF(hashA, hashB, hashC, hashD, words[0], 7L, 3614090360L);
		hashD = roundF(hashD, hashA, hashB, hashC, words[1], 12L, 3905402710L);
		hashC = roundF(hashC, hashD, hashA, hashB, words[2], 17L, 606105819L);
		hashB = roundF(hashB, hashC, hashD, hashA, words[3], 22L, 3250441966L);

		hashA = roundF(hashA, hashB, hashC, hashD, words[4], 7L, 4118548399L);
		hashD = roundF(hashD, hashA, hashB, hashC, words[5], 12L, 1200080426L);
		hashC = roundF(hashC, hashD, hashA, hashB, words[6], 17L, 2821735955L);
		hashB = roundF(hashB, hashC, hashD, hashA, words[7], 22L, 4249261313L);

		hashA = roundF(hashA, hashB, hashC, hashD, words[8], 7L, 1770035416L);
		hashD = roundF(hashD, hashA, hashB, hashC, words[9], 12L, 2336552879L);
		hashC = roundF(hashC, hashD, hashA, hashB, words[10], 17L, 4294925233L);
		hashB = roundF(hashB, hashC, hashD, hashA, words[11], 22L, 2304563134L);

		hashA = roundF(hashA, hashB, hashC, hashD, words[12], 7L, 1804603682L);
		hashD = roundF(hashD, hashA, hashB, hashC, words[13], 12L, 4254626195L);
		hashC = roundF(hashC, hashD, hashA, hashB, words[14], 17L, 2792965006L);
		hashB = roundF(hashB, hashC, hashD, hashA, words[15], 22L, 1236535329L);

		hashA = roundG(hashA, hashB, hashC, hashD, words[1], 5L, 4129170786L);
		hashD = roundG(hashD, hashA, hashB, hashC, words[6], 9L, 3225465664L);
		hashC = roundG(hashC, hashD, hashA, hashB, words[11], 14L, 643717713L);
		hashB = roundG(hashB, hashC, hashD, hashA, words[0], 20L, 3921069994L);

		hashA = roundG(hashA, hashB, hashC, hashD, words[5], 5L, 3593408605L);
		hashD = roundG(hashD, hashA, hashB, hashC, words[10], 9L, 38016083L);
		hashC = roundG(hashC, hashD, hashA, hashB, words[15], 14L, 3634488961L);
		hashB = roundG(hashB, hashC, hashD, hashA, words[4], 20L, 3889429448L);

		hashA = roundG(hashA, hashB, hashC, hashD, words[9], 5L, 568446438L);
		hashD = roundG(hashD, hashA, hashB, hashC, words[14], 9L, 3275163606L);
		hashC = roundG(hashC, hashD, hashA, hashB, words[3], 14L, 4107603335L);
		hashB = roundG(hashB, hashC, hashD, hashA, words[8], 20L, 1163531501L);

		hashA = roundG(hashA, hashB, hashC, hashD, words[13], 5L, 2850285829L);
		hashD = roundG(hashD, hashA, hashB, hashC, words[2], 9L, 4243563512L);
		hashC = roundG(hashC, hashD, hashA, hashB, words[7], 14L, 1735328473L);
		hashB = roundG(hashB, hashC, hashD, hashA, words[12], 20L, 2368359562L);

		hashA = roundH(hashA, hashB, hashC, hashD, words[5], 4L, 4294588738L);
		hashD = roundH(hashD, hashA, hashB, hashC, words[8], 11L, 2272392833L);
		hashC = roundH(hashC, hashD, hashA, hashB, words[11], 16L, 1839030562L);
		hashB = roundH(hashB, hashC, hashD, hashA, words[14], 23L, 4259657740L);

		hashA = roundH(hashA, hashB, hashC, hashD, words[1], 4L, 2763975236L);
		hashD = roundH(hashD, hashA, hashB, hashC, words[4], 11L, 1272893353L);
		hashC = roundH(hashC, hashD, hashA, hashB, words[7], 16L, 4139469664L);
		hashB = roundH(hashB, hashC, hashD, hashA, words[10], 23L, 3200236656L);

		hashA = roundH(hashA, hashB, hashC, hashD, words[13], 4L, 681279174L);
		hashD = roundH(hashD, hashA, hashB, hashC, words[0], 11L, 3936430074L);
		hashC = roundH(hashC, hashD, hashA, hashB, words[3], 16L, 3572445317L);
		hashB = roundH(hashB, hashC, hashD, hashA, words[6], 23L, 76029189L);

		hashA = roundH(hashA, hashB, hashC, hashD, words[9], 4L, 3654602809L);
		hashD = roundH(hashD, hashA, hashB, hashC, words[12], 11L, 3873151461L);
		hashC = roundH(hashC, hashD, hashA, hashB, words[15], 16L, 530742520L);
		hashB = roundH(hashB, hashC, hashD, hashA, words[2], 23L, 3299628645L);

		hashA = roundI(hashA, hashB, hashC, hashD, words[0], 6L, 4096336452L);
		hashD = roundI(hashD, hashA, hashB, hashC, words[7], 10L, 1126891415L);
		hashC = roundI(hashC, hashD, hashA, hashB, words[14], 15L, 2878612391L);
		hashB = roundI(hashB, hashC, hashD, hashA, words[5], 21L, 4237533241L);

		hashA = roundI(hashA, hashB, hashC, hashD, words[12], 6L, 1700485571L);
		hashD = roundI(hashD, hashA, hashB, hashC, words[3], 10L, 2399980690L);
		hashC = roundI(hashC, hashD, hashA, hashB, words[10], 15L, 4293915773L);
		hashB = roundI(hashB, hashC, hashD, hashA, words[1], 21L, 2240044497L);

		hashA = roundI(hashA, hashB, hashC, hashD, words[8], 6L, 1873313359L);
		hashD = roundI(hashD, hashA, hashB, hashC, words[15], 10L, 4264355552L);
		hashC = roundI(hashC, hashD, hashA, hashB, words[6], 15L, 2734768916L);
		hashB = roundI(hashB, hashC, hashD, hashA, words[13], 21L, 1309151649L);

		hashA = roundI(hashA, hashB, hashC, hashD, words[4], 6L, 4149444226L);
		hashD = roundI(hashD, hashA, hashB, hashC, words[11], 10L, 3174756917L);
		hashC = roundI(hashC, hashD, hashA, hashB, words[2], 15L, 718787259L);
		hashB = roundI(hashB, hashC, hashD, hashA, words[9], 21L, 3951481745L);

		// Adds this block's result to the chaining values that the next block starts from.
		this.state[0] += hashA;
		long[] states = this.state;
		states[1] = (hashB + states[1]);
		this.state[2] += hashC;
		this.state[3] += hashD;
	}

	// 计算MD5第四轮位运算
	private static long roundI(long w, long x, long y, long z,
			long word, long shift, long constant) {
		// Round-four function y ^ (x | ~z), then add word, constant and w, rotate, add x.
		long right = z ^ 0xFFFFFFFFFFFFFFFFL;
		long left = x | right;
		long sum = left ^ y;
		sum += word;
		sum += constant;
		sum += w;
		int value = (int) sum;
		int shiftRight = (int) (32L - shift);
		int high = value >>> shiftRight;
		int low = value << (int) shift;
		int rotated = high | low;

		return rotated + x;
	}

}
