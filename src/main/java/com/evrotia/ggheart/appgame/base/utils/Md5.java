package com.evrotia.ggheart.appgame.base.utils;

public class Md5 {

	/**
	 * The first byte is 0x80 and the rest are zeros. 64 bytes is the most finish ever takes from
	 * this array, when 56 bytes are buffered (120 - 56).
	 */
	static final byte[] PADDING = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };
	private long[] digestState = new long[4]; // MD5 4个初始固定值
	private long[] bitCount = new long[2]; // 数据bit位的个数总长度，按64个一组计算，长度超过会进一位

	private byte[] buffer = new byte[64];
	private byte[] digest = new byte[16];
	public String hexDigest;

	public Md5() {
		reset();
	}

	public String digest(String str) {
		// reset zeroes the bit count, so a reused instance starts fresh. Stale bytes in buffer are
		// overwritten because the buffered count is back to 0.
		reset();
		// getBytes() uses the platform default charset, so non-ASCII text can hash differently
		// under another default.
		byte[] bytes = str.getBytes();
		update(bytes, bytes.length);
		finish();
		hexDigest = "";
		for (int i = 0; i < 16; i++) {
			// This writes two uppercase hex digits per byte, 32 characters in all; md5()
			// lowercases them.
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

	private long auxF(long l, long l1, long l2) {
		return l & l1 | ~l & l2;
	}

	private long auxG(long l, long l1, long l2) {
		return l & l2 | l1 & ~l2;
	}

	private long auxH(long l, long l1, long l2) {
		return l ^ l1 ^ l2;
	}

	private long auxI(long l, long l1, long l2) {
		return l1 ^ (l | ~l2);
	}

	private long roundF(long l, long l1, long l2, long l3, long l4, long l5, long l6) {
		l += auxF(l1, l2, l3) + l4 + l6;
		// The int casts make the rotation act on the low 32 bits only. Higher bits of these longs
		// carry no meaning and are dropped again by encodeLongs.
		return ((int) l << (int) l5 | (int) l >>> (int) (32L - l5)) + l1;
	}

	private long roundG(long l, long l1, long l2, long l3, long l4, long l5, long l6) {
		l += auxG(l1, l2, l3) + l4 + l6;
		return ((int) l << (int) l5 | (int) l >>> (int) (32L - l5)) + l1;
	}

	private long roundH(long l, long l1, long l2, long l3, long l4, long l5, long l6) {
		l += auxH(l1, l2, l3) + l4 + l6;
		return ((int) l << (int) l5 | (int) l >>> (int) (32L - l5)) + l1;
	}

	private long roundI(long l, long l1, long l2, long l3, long l4, long l5, long l6) {
		l += auxI(l1, l2, l3) + l4 + l6;
		return ((int) l << (int) l5 | (int) l >>> (int) (32L - l5)) + l1;
	}

	private void update(byte abyte0[], int i) {
		int idx = 0;
		byte abyte1[] = new byte[64];
		// This is the number of bytes already waiting in buffer from earlier calls, 0 to 63.
		int j = (int) (bitCount[0] >>> 3) & 0x3f;
		if ((bitCount[0] += i << 3) < (long) (i << 3)) {
			bitCount[1]++;
		}
		// This holds the high part of the bit count. It stays 0 for inputs under 2^29 bytes.
		bitCount[1] += i >>> 29;
		int k = 64 - j;
		// For example, with 10 bytes buffered and 100 new ones, 54 fill the buffer for one block.
		// No further whole block fits, so the last 46 go to the start of the buffer.
		if (i >= k) { // 数据分块，不足64个循环，取出64的整数
			copyBytes(buffer, abyte0, j, 0, k);
			processBlock(buffer);
			for (; k + 63 < i; k += 64) {
				copyBytes(abyte1, abyte0, 0, k, 64);
				processBlock(abyte1);
			}
			idx = k;
			j = 0;
		}
		copyBytes(buffer, abyte0, j, idx, i - idx);
	}

	private void finish() {
		byte abyte0[] = new byte[8];
		// The length bytes are captured before padding because the update calls below advance
		// bitCount; taking them afterwards would encode the padded length instead.
		encodeLongs(abyte0, bitCount, 8);
		int i = (int) (bitCount[0] >>> 3) & 0x3f;
		// Padding brings the buffered count to 56 of 64, leaving room for the 8 length bytes. For
		// 3 buffered bytes it adds 53 (3+53+8 = 64, one block); for 60 it adds 60 (60+60+8 = 128,
		// two blocks).
		int j = i < 56 ? 56 - i : 120 - i;
		update(PADDING, j);
		update(abyte0, 8);
		encodeLongs(digest, digestState, 16);
	}

	private void copyBytes(byte abyte0[], byte abyte1[], int i, int j, int k) {
		for (int l = 0; l < k; l++) {
			abyte0[i + l] = abyte1[j + l];
		}
	}

	private void processBlock(byte byArr[]) {
		long p1 = digestState[0];
		long p2 = digestState[1];
		long p3 = digestState[2];
		long p4 = digestState[3];
		long digestBlock[];
		digestBlock = new long[16];
		decodeBytes(digestBlock, byArr, 64);
		// There are four rounds of sixteen steps, and the target register cycles p1, p4, p3, p2.
		p1 = roundF(p1, p2, p3, p4, digestBlock[0], 7L, 0xd76aa478L);
		p4 = roundF(p4, p1, p2, p3, digestBlock[1], 12L, 0xe8c7b756L);
		p3 = roundF(p3, p4, p1, p2, digestBlock[2], 17L, 0x242070dbL);
		p2 = roundF(p2, p3, p4, p1, digestBlock[3], 22L, 0xc1bdceeeL);
		p1 = roundF(p1, p2, p3, p4, digestBlock[4], 7L, 0xf57c0fafL);
		p4 = roundF(p4, p1, p2, p3, digestBlock[5], 12L, 0x4787c62aL);
		p3 = roundF(p3, p4, p1, p2, digestBlock[6], 17L, 0xa8304613L);
		p2 = roundF(p2, p3, p4, p1, digestBlock[7], 22L, 0xfd469501L);
		p1 = roundF(p1, p2, p3, p4, digestBlock[8], 7L, 0x698098d8L);
		p4 = roundF(p4, p1, p2, p3, digestBlock[9], 12L, 0x8b44f7afL);
		p3 = roundF(p3, p4, p1, p2, digestBlock[10], 17L, 0xffff5bb1L);
		p2 = roundF(p2, p3, p4, p1, digestBlock[11], 22L, 0x895cd7beL);
		p1 = roundF(p1, p2, p3, p4, digestBlock[12], 7L, 0x6b901122L);
		p4 = roundF(p4, p1, p2, p3, digestBlock[13], 12L, 0xfd987193L);
		p3 = roundF(p3, p4, p1, p2, digestBlock[14], 17L, 0xa679438eL);
		p2 = roundF(p2, p3, p4, p1, digestBlock[15], 22L, 0x49b40821L);
		p1 = roundG(p1, p2, p3, p4, digestBlock[1], 5L, 0xf61e2562L);
		p4 = roundG(p4, p1, p2, p3, digestBlock[6], 9L, 0xc040b340L);
		p3 = roundG(p3, p4, p1, p2, digestBlock[11], 14L, 0x265e5a51L);
		p2 = roundG(p2, p3, p4, p1, digestBlock[0], 20L, 0xe9b6c7aaL);
		p1 = roundG(p1, p2, p3, p4, digestBlock[5], 5L, 0xd62f105dL);
		p4 = roundG(p4, p1, p2, p3, digestBlock[10], 9L, 0x2441453L);
		p3 = roundG(p3, p4, p1, p2, digestBlock[15], 14L, 0xd8a1e681L);
		p2 = roundG(p2, p3, p4, p1, digestBlock[4], 20L, 0xe7d3fbc8L);
		p1 = roundG(p1, p2, p3, p4, digestBlock[9], 5L, 0x21e1cde6L);
		p4 = roundG(p4, p1, p2, p3, digestBlock[14], 9L, 0xc33707d6L);
		p3 = roundG(p3, p4, p1, p2, digestBlock[3], 14L, 0xf4d50d87L);
		p2 = roundG(p2, p3, p4, p1, digestBlock[8], 20L, 0x455a14edL);
		p1 = roundG(p1, p2, p3, p4, digestBlock[13], 5L, 0xa9e3e905L);
		p4 = roundG(p4, p1, p2, p3, digestBlock[2], 9L, 0xfcefa3f8L);
		p3 = roundG(p3, p4, p1, p2, digestBlock[7], 14L, 0x676f02d9L);
		p2 = roundG(p2, p3, p4, p1, digestBlock[12], 20L, 0x8d2a4c8aL);
		p1 = roundH(p1, p2, p3, p4, digestBlock[5], 4L, 0xfffa3942L);
		p4 = roundH(p4, p1, p2, p3, digestBlock[8], 11L, 0x8771f681L);
		p3 = roundH(p3, p4, p1, p2, digestBlock[11], 16L, 0x6d9d6122L);
		p2 = roundH(p2, p3, p4, p1, digestBlock[14], 23L, 0xfde5380cL);
		p1 = roundH(p1, p2, p3, p4, digestBlock[1], 4L, 0xa4beea44L);
		p4 = roundH(p4, p1, p2, p3, digestBlock[4], 11L, 0x4bdecfa9L);
		p3 = roundH(p3, p4, p1, p2, digestBlock[7], 16L, 0xf6bb4b60L);
		p2 = roundH(p2, p3, p4, p1, digestBlock[10], 23L, 0xbebfbc70L);
		p1 = roundH(p1, p2, p3, p4, digestBlock[13], 4L, 0x289b7ec6L);
		p4 = roundH(p4, p1, p2, p3, digestBlock[0], 11L, 0xeaa127faL);
		p3 = roundH(p3, p4, p1, p2, digestBlock[3], 16L, 0xd4ef3085L);
		p2 = roundH(p2, p3, p4, p1, digestBlock[6], 23L, 0x4881d05L);
		p1 = roundH(p1, p2, p3, p4, digestBlock[9], 4L, 0xd9d4d039L);
		p4 = roundH(p4, p1, p2, p3, digestBlock[12], 11L, 0xe6db99e5L);
		p3 = roundH(p3, p4, p1, p2, digestBlock[15], 16L, 0x1fa27cf8L);
		p2 = roundH(p2, p3, p4, p1, digestBlock[2], 23L, 0xc4ac5665L);
		p1 = roundI(p1, p2, p3, p4, digestBlock[0], 6L, 0xf4292244L);
		p4 = roundI(p4, p1, p2, p3, digestBlock[7], 10L, 0x432aff97L);
		p3 = roundI(p3, p4, p1, p2, digestBlock[14], 15L, 0xab9423a7L);
		p2 = roundI(p2, p3, p4, p1, digestBlock[5], 21L, 0xfc93a039L);
		p1 = roundI(p1, p2, p3, p4, digestBlock[12], 6L, 0x655b59c3L);
		p4 = roundI(p4, p1, p2, p3, digestBlock[3], 10L, 0x8f0ccc92L);
		p3 = roundI(p3, p4, p1, p2, digestBlock[10], 15L, 0xffeff47dL);
		p2 = roundI(p2, p3, p4, p1, digestBlock[1], 21L, 0x85845dd1L);
		p1 = roundI(p1, p2, p3, p4, digestBlock[8], 6L, 0x6fa87e4fL);
		p4 = roundI(p4, p1, p2, p3, digestBlock[15], 10L, 0xfe2ce6e0L);
		p3 = roundI(p3, p4, p1, p2, digestBlock[6], 15L, 0xa3014314L);
		p2 = roundI(p2, p3, p4, p1, digestBlock[13], 21L, 0x4e0811a1L);
		p1 = roundI(p1, p2, p3, p4, digestBlock[4], 6L, 0xf7537e82L);
		p4 = roundI(p4, p1, p2, p3, digestBlock[11], 10L, 0xbd3af235L);
		p3 = roundI(p3, p4, p1, p2, digestBlock[2], 15L, 0x2ad7d2bbL);
		p2 = roundI(p2, p3, p4, p1, digestBlock[9], 21L, 0xeb86d391L);
		// This block's result is added onto the running state; carries above 32 bits are ignored
		// when encoding.
		digestState[0] += p1;
		digestState[1] += p2;
		digestState[2] += p3;
		digestState[3] += p4;
	}

	private void encodeLongs(byte abyte0[], long al[], int i) {
		int k = 0;
		for (int j = 0; j < i; j += 4) {
			// Only the low 32 bits of each long are written, least significant byte first.
			abyte0[j] = (byte) (int) (al[k] & 0xffL);
			abyte0[j + 1] = (byte) (int) (al[k] >>> 8 & 0xffL);
			abyte0[j + 2] = (byte) (int) (al[k] >>> 16 & 0xffL);
			abyte0[j + 3] = (byte) (int) (al[k] >>> 24 & 0xffL);
			k++;
		}
	}

	private void decodeBytes(long al[], byte abyte0[], int i) {
		int k = 0;
		for (int j = 0; j < i; j += 4) {
			// Bytes are read little-endian, so 01 02 03 04 become 0x04030201.
			al[k] = toUnsigned(abyte0[j]) | toUnsigned(abyte0[j + 1]) << 8
					| toUnsigned(abyte0[j + 2]) << 16 | toUnsigned(abyte0[j + 3]) << 24;
			k++;
		}
	}

	// 将负数转化为正数
	public static long toUnsigned(byte byte0) {
		// This maps -128..-1 to 128..255, so -1 becomes 255.
		return byte0 >= 0 ? byte0 : 256 + byte0;
	}

	public static String byteToHex(byte byte0) {
		char digits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
				'F', };
		// The & 0xf drops the sign bits that >>> 4 keeps after widening to int, so (byte) 0xA5
		// gives "A5".
		char ac[] = { digits[byte0 >>> 4 & 0xf], digits[byte0 & 0xf], };
		return new String(ac);
	}

	/**
	 * Null input returns null. Each call uses a fresh instance, so calls share no state.
	 */
	public static String md5(String str) {
		if (str == null) {
			return null;
		}

		return new Md5().digest(str).toLowerCase();
	}

}
