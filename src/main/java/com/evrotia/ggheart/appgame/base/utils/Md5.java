/*
 * Computes the MD5 hash of a string's bytes and returns it as 32 hex characters. digest resets the
 * four-word state and the bit counter. update feeds bytes through a 64-byte buffer, and
 * processBlock hashes each full block. finish pads the message, appends the bit length and writes
 * the state out least significant byte first. These steps share instance fields, so calls on one
 * object must not overlap; md5 avoids this by creating a fresh instance for each call and
 * lowercasing the uppercase hex from byteToHex.
 */
package com.evrotia.ggheart.appgame.base.utils;

public class Md5 {

	/**
	 * Source of the padding for finish: between 1 and 64 of these bytes are fed in before the
	 * length, so the message ends exactly on a block boundary.
	 */
	static final byte[] PADDING = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };
	private long[] digestState = new long[4]; // MD5 4个初始固定值
	private long[] bitCount = new long[2]; // 数据bit位的个数总长度，按64个一组计算，长度超过会进一位

	/**
	 * Holds a partial block between update calls; how full it is comes from bitCount and is not
	 * stored separately.
	 */
	private byte[] buffer = new byte[64];
	private byte[] digest = new byte[16];
	public String hexDigest;

	public Md5() {
		reset();
	}

	/**
	 * Each call starts over from reset, so earlier input never affects the result;
	 * String.getBytes() uses the platform default charset.
	 */
	public String digest(String str) {
		reset();
		byte[] bytes = str.getBytes();
		update(bytes, bytes.length);
		finish();
		hexDigest = "";
		for (int i = 0; i < 16; i++) {
			hexDigest = hexDigest + byteToHex(digest[i]);
		}
		return hexDigest;
	}

	// 初始化固定值
	private void reset() {
		bitCount[0] = bitCount[1] = 0L;
		digestState[0] = 0x67452301L;
		digestState[1] = 0xefcdab89L;
		digestState[2] = 0x98badcfeL;
		digestState[3] = 0x10325476L;
	}

	private long auxF(long x, long y, long z) {
		return x & y | ~x & z;
	}

	private long auxG(long x, long y, long z) {
		return x & z | y & ~z;
	}

	private long auxH(long x, long y, long z) {
		return x ^ y ^ z;
	}

	private long auxI(long x, long y, long z) {
		return y ^ (x | ~z);
	}

	private long roundF(long a, long b, long c, long d, long word, long shift, long constant) {
		a += auxF(b, c, d) + word + constant;
		// The sum is built in a long, then cast to int so that the two shifts rotate the low 32
		// bits left by shift. Adding b widens the result back to a long, so bits above 32 may
		// remain; they are dropped later when encodeLongs masks each byte.
		return ((int) a << (int) shift | (int) a >>> (int) (32L - shift)) + b;
	}

	private long roundG(long a, long b, long c, long d, long word, long shift, long constant) {
		a += auxG(b, c, d) + word + constant;
		return ((int) a << (int) shift | (int) a >>> (int) (32L - shift)) + b;
	}

	private long roundH(long a, long b, long c, long d, long word, long shift, long constant) {
		a += auxH(b, c, d) + word + constant;
		return ((int) a << (int) shift | (int) a >>> (int) (32L - shift)) + b;
	}

	private long roundI(long a, long b, long c, long d, long word, long shift, long constant) {
		a += auxI(b, c, d) + word + constant;
		return ((int) a << (int) shift | (int) a >>> (int) (32L - shift)) + b;
	}

	private void update(byte input[], int length) {
		int idx = 0;
		byte block[] = new byte[64];
		// j is the number of bytes already waiting in buffer: the total byte count (bits >>> 3)
		// modulo 64.
		int j = (int) (bitCount[0] >>> 3) & 0x3f;
		// Adds the new length in bits to the low counter, and bumps bitCount[1] if the sum came
		// out smaller than the amount added.
		if ((bitCount[0] += length << 3) < (long) (length << 3)) {
			bitCount[1]++;
		}
		// length >>> 29 carries the part of length*8 that does not fit in 32 bits.
		bitCount[1] += length >>> 29;
		// k is the number of bytes that fill the buffer. Example: with 10 bytes waiting and a
		// length of 130, k is 54; the buffer block is hashed, the loop hashes input 54..117, idx
		// becomes 118, and 12 bytes are copied to the start of the buffer.
		int k = 64 - j;
		if (length >= k) { // 数据分块，不足64个循环，取出64的整数
			copyBytes(buffer, input, j, 0, k);
			processBlock(buffer);
			for (; k + 63 < length; k += 64) {
				copyBytes(block, input, 0, k, 64);
				processBlock(block);
			}
			idx = k;
			j = 0;
		}
		copyBytes(buffer, input, j, idx, length - idx);
	}

	private void finish() {
		byte lengthBytes[] = new byte[8];
		// The length is encoded before padding because update(PADDING) also advances bitCount.
		encodeLongs(lengthBytes, bitCount, 8);
		int i = (int) (bitCount[0] >>> 3) & 0x3f;
		// Example: a 3-byte input gives i = 3 and padLength = 53, and 60 bytes give 60 and 60;
		// with the 8-byte length the totals are 64 and 128, always a multiple of 64.
		int padLength = i < 56 ? 56 - i : 120 - i;
		update(PADDING, padLength);
		update(lengthBytes, 8);
		encodeLongs(digest, digestState, 16);
	}

	private void copyBytes(byte to[], byte from[], int toOffset, int fromOffset, int count) {
		for (int l = 0; l < count; l++) {
			to[toOffset + l] = from[fromOffset + l];
		}
	}

	private void processBlock(byte block[]) {
		long a = digestState[0];
		long b = digestState[1];
		long c = digestState[2];
		long d = digestState[3];
		long words[];
		words = new long[16];
		decodeBytes(words, block, 64);
		// There are four rounds of sixteen steps, and the target register cycles a, d, c, b.
		a = roundF(a, b, c, d, words[0], 7L, 0xd76aa478L);
		d = roundF(d, a, b, c, words[1], 12L, 0xe8c7b756L);
		c = roundF(c, d, a, b, words[2], 17L, 0x242070dbL);
		b = roundF(b, c, d, a, words[3], 22L, 0xc1bdceeeL);
		a = roundF(a, b, c, d, words[4], 7L, 0xf57c0fafL);
		d = roundF(d, a, b, c, words[5], 12L, 0x4787c62aL);
		c = roundF(c, d, a, b, words[6], 17L, 0xa8304613L);
		b = roundF(b, c, d, a, words[7], 22L, 0xfd469501L);
		a = roundF(a, b, c, d, words[8], 7L, 0x698098d8L);
		d = roundF(d, a, b, c, words[9], 12L, 0x8b44f7afL);
		c = roundF(c, d, a, b, words[10], 17L, 0xffff5bb1L);
		b = roundF(b, c, d, a, words[11], 22L, 0x895cd7beL);
		a = roundF(a, b, c, d, words[12], 7L, 0x6b901122L);
		d = roundF(d, a, b, c, words[13], 12L, 0xfd987193L);
		c = roundF(c, d, a, b, words[14], 17L, 0xa679438eL);
		b = roundF(b, c, d, a, words[15], 22L, 0x49b40821L);
		a = roundG(a, b, c, d, words[1], 5L, 0xf61e2562L);
		d = roundG(d, a, b, c, words[6], 9L, 0xc040b340L);
		c = roundG(c, d, a, b, words[11], 14L, 0x265e5a51L);
		b = roundG(b, c, d, a, words[0], 20L, 0xe9b6c7aaL);
		a = roundG(a, b, c, d, words[5], 5L, 0xd62f105dL);
		d = roundG(d, a, b, c, words[10], 9L, 0x2441453L);
		c = roundG(c, d, a, b, words[15], 14L, 0xd8a1e681L);
		b = roundG(b, c, d, a, words[4], 20L, 0xe7d3fbc8L);
		a = roundG(a, b, c, d, words[9], 5L, 0x21e1cde6L);
		d = roundG(d, a, b, c, words[14], 9L, 0xc33707d6L);
		c = roundG(c, d, a, b, words[3], 14L, 0xf4d50d87L);
		b = roundG(b, c, d, a, words[8], 20L, 0x455a14edL);
		a = roundG(a, b, c, d, words[13], 5L, 0xa9e3e905L);
		d = roundG(d, a, b, c, words[2], 9L, 0xfcefa3f8L);
		c = roundG(c, d, a, b, words[7], 14L, 0x676f02d9L);
		b = roundG(b, c, d, a, words[12], 20L, 0x8d2a4c8aL);
		a = roundH(a, b, c, d, words[5], 4L, 0xfffa3942L);
		d = roundH(d, a, b, c, words[8], 11L, 0x8771f681L);
		c = roundH(c, d, a, b, words[11], 16L, 0x6d9d6122L);
		b = roundH(b, c, d, a, words[14], 23L, 0xfde5380cL);
		a = roundH(a, b, c, d, words[1], 4L, 0xa4beea44L);
		d = roundH(d, a, b, c, words[4], 11L, 0x4bdecfa9L);
		c = roundH(c, d, a, b, words[7], 16L, 0xf6bb4b60L);
		b = roundH(b, c, d, a, words[10], 23L, 0xbebfbc70L);
		a = roundH(a, b, c, d, words[13], 4L, 0x289b7ec6L);
		d = roundH(d, a, b, c, words[0], 11L, 0xeaa127faL);
		c = roundH(c, d, a, b, words[3], 16L, 0xd4ef3085L);
		b = roundH(b, c, d, a, words[6], 23L, 0x4881d05L);
		a = roundH(a, b, c, d, words[9], 4L, 0xd9d4d039L);
		d = roundH(d, a, b, c, words[12], 11L, 0xe6db99e5L);
		c = roundH(c, d, a, b, words[15], 16L, 0x1fa27cf8L);
		b = roundH(b, c, d, a, words[2], 23L, 0xc4ac5665L);
		a = roundI(a, b, c, d, words[0], 6L, 0xf4292244L);
		d = roundI(d, a, b, c, words[7], 10L, 0x432aff97L);
		c = roundI(c, d, a, b, words[14], 15L, 0xab9423a7L);
		b = roundI(b, c, d, a, words[5], 21L, 0xfc93a039L);
		a = roundI(a, b, c, d, words[12], 6L, 0x655b59c3L);
		d = roundI(d, a, b, c, words[3], 10L, 0x8f0ccc92L);
		c = roundI(c, d, a, b, words[10], 15L, 0xffeff47dL);
		b = roundI(b, c, d, a, words[1], 21L, 0x85845dd1L);
		a = roundI(a, b, c, d, words[8], 6L, 0x6fa87e4fL);
		d = roundI(d, a, b, c, words[15], 10L, 0xfe2ce6e0L);
		c = roundI(c, d, a, b, words[6], 15L, 0xa3014314L);
		b = roundI(b, c, d, a, words[13], 21L, 0x4e0811a1L);
		a = roundI(a, b, c, d, words[4], 6L, 0xf7537e82L);
		d = roundI(d, a, b, c, words[11], 10L, 0xbd3af235L);
		c = roundI(c, d, a, b, words[2], 15L, 0x2ad7d2bbL);
		b = roundI(b, c, d, a, words[9], 21L, 0xeb86d391L);
		// Bits above 32 can build up in these longs; encodeLongs writes out only the low 32 bits
		// of each.
		digestState[0] += a;
		digestState[1] += b;
		digestState[2] += c;
		digestState[3] += d;
	}

	/**
	 * Writes the low 32 bits of each long as four bytes, least significant first; length counts
	 * output bytes, so 16 writes all four state words.
	 */
	private void encodeLongs(byte output[], long input[], int length) {
		int k = 0;
		for (int j = 0; j < length; j += 4) {
			output[j] = (byte) (int) (input[k] & 0xffL);
			output[j + 1] = (byte) (int) (input[k] >>> 8 & 0xffL);
			output[j + 2] = (byte) (int) (input[k] >>> 16 & 0xffL);
			output[j + 3] = (byte) (int) (input[k] >>> 24 & 0xffL);
			k++;
		}
	}

	private void decodeBytes(long output[], byte input[], int length) {
		int k = 0;
		for (int j = 0; j < length; j += 4) {
			// The inverse of encodeLongs: each four bytes become one word, and toUnsigned keeps
			// sign extension from setting high bits.
			output[k] = toUnsigned(input[j]) | toUnsigned(input[j + 1]) << 8
					| toUnsigned(input[j + 2]) << 16 | toUnsigned(input[j + 3]) << 24;
			k++;
		}
	}

	// 将负数转化为正数
	public static long toUnsigned(byte value) {
		// For example, -1 maps to 255 and 127 stays 127.
		return value >= 0 ? value : 256 + value;
	}

	public static String byteToHex(byte value) {
		char digits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
				'F', };
		// The byte is sign-extended to an int before >>>, but & 0xf keeps only the high nibble;
		// for example, (byte) -1 gives "FF".
		char hexChars[] = { digits[value >>> 4 & 0xf], digits[value & 0xf], };
		return new String(hexChars);
	}

	public static String md5(String str) {
		// Null input returns null and is never hashed; any other string yields 32 lowercase hex
		// characters.
		if (str == null) {
			return null;
		}

		return new Md5().digest(str).toLowerCase();
	}

}
