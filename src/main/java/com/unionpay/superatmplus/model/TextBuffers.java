package com.unionpay.superatmplus.model;

/**
 * Eighteen independent StringBuffers. Buffers 1 to 10 and 12 to 14 are appended from char arrays,
 * while 15 to 18 are appended from Strings. Buffer 11 has neither an appender nor a getter here,
 * and buffer 15 can be appended to and read back, like the others.
 */
public final class TextBuffers {

	private StringBuffer buffer1 = new StringBuffer();
	private StringBuffer buffer2 = new StringBuffer();
	private StringBuffer buffer3 = new StringBuffer();
	private StringBuffer buffer4 = new StringBuffer();
	private StringBuffer buffer5 = new StringBuffer();
	private StringBuffer buffer6 = new StringBuffer();
	private StringBuffer buffer7 = new StringBuffer();
	private StringBuffer buffer8 = new StringBuffer();
	private StringBuffer buffer9 = new StringBuffer();
	private StringBuffer buffer10 = new StringBuffer();
	private StringBuffer buffer11 = new StringBuffer();
	private StringBuffer buffer12 = new StringBuffer();
	private StringBuffer buffer13 = new StringBuffer();
	private StringBuffer buffer14 = new StringBuffer();
	private StringBuffer buffer15 = new StringBuffer();
	private StringBuffer buffer16 = new StringBuffer();
	private StringBuffer buffer17 = new StringBuffer();
	private StringBuffer buffer18 = new StringBuffer();

	/**
	 * Getters return the live buffer, so callers can read, append to or clear its contents
	 * directly.
	 */
	public final StringBuffer getBuffer18() {
		return buffer18;
	}

	/**
	 * Appending a null String adds the four characters "null", as StringBuffer always does.
	 */
	public final void appendBuffer18(String buffer18) {
		this.buffer18.append(buffer18);
	}

	/**
	 * Unlike the other char-array appenders, this one has no try block, so any exception reaches
	 * the caller.
	 */
	public final void appendBuffer1(final char[] buffer1) {
		this.buffer1.append(String.valueOf(buffer1));
	}

	public final StringBuffer getBuffer16() {
		return buffer16;
	}

	public final void appendBuffer16(String buffer16) {
		this.buffer16.append(buffer16);
	}

	public final void appendBuffer2(final char[] buffer2) {
		// Any exception from the conversion is swallowed, and the buffer is then left unchanged.
		// The same pattern repeats in the other char-array appenders.
		try {
			this.buffer2.append(String.valueOf(buffer2));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer17() {
		return buffer17;
	}

	public final void appendBuffer17(String buffer17) {
		this.buffer17.append(buffer17);
	}

	public final void appendBuffer3(final char[] buffer3) {
		try {
			this.buffer3.append(String.valueOf(buffer3));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer1() {
		return buffer1;
	}

	public final void appendBuffer15(String buffer15) {
		this.buffer15.append(buffer15);
	}

	public final void appendBuffer4(final char[] buffer4) {
		try {
			this.buffer4.append(String.valueOf(buffer4));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer2() {
		return buffer2;
	}

	public final void appendBuffer5(final char[] buffer5) {
		try {
			this.buffer5.append(String.valueOf(buffer5));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer3() {
		return buffer3;
	}

	public final void appendBuffer6(final char[] buffer6) {
		try {
			this.buffer6.append(String.valueOf(buffer6));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer4() {
		return buffer4;
	}

	public final void appendBuffer7(final char[] buffer7) {
		try {
			this.buffer7.append(String.valueOf(buffer7));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer5() {
		return buffer5;
	}

	public final void appendBuffer8(final char[] buffer8) {
		try {
			this.buffer8.append(String.valueOf(buffer8));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer6() {
		return buffer6;
	}

	public final void appendBuffer9(final char[] buffer9) {
		try {
			this.buffer9.append(String.valueOf(buffer9));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer7() {
		return buffer7;
	}

	public final void appendBuffer10(final char[] buffer10) {
		try {
			this.buffer10.append(String.valueOf(buffer10));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer8() {
		return buffer8;
	}

	public final void appendBuffer12(final char[] buffer12) {
		try {
			this.buffer12.append(String.valueOf(buffer12));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer9() {
		return buffer9;
	}

	public final void appendBuffer13(final char[] buffer13) {
		try {
			this.buffer13.append(String.valueOf(buffer13));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer10() {
		return buffer10;
	}

	public final void appendBuffer14(final char[] buffer14) {
		try {
			this.buffer14.append(String.valueOf(buffer14));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getBuffer12() {
		return buffer12;
	}

	public final StringBuffer getBuffer13() {
		return buffer13;
	}

	public final StringBuffer getBuffer14() {
		return buffer14;
	}

	public final StringBuffer getBuffer15() {
		return buffer15;
	}

}
