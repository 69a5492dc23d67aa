package com.hg.cloudsandsheep.analytics;

/**
 * An SNTP message in the 48 byte layout of RFC 2030: LI/VN/Mode, stratum, poll, precision, root
 * delay, root dispersion, reference id, then the reference, originate, receive and transmit
 * timestamps. Timestamps are seconds since 1900 with a fraction (64 bit fixed point on the wire).
 */
public class NtpMessage {

	private int mLeapIndicator = 0;
	private int mVersion = 3;
	/** 3: client, 4: server */
	private int mMode = 3;
	private int mStratum = 0;
	private int mPollInterval = 0;
	private int mPrecision = 0;
	/** seconds, signed 16.16 fixed point on the wire */
	private double mRootDelay = 0;
	/** seconds, unsigned 16.16 fixed point on the wire */
	private double mRootDispersion = 0;
	private final byte[] mReferenceIdentifier = new byte[4];
	private double mReferenceTimestamp = 0;

	/** Time the request left the client, as the server echoes it. */
	public double originateTimestamp = 0;
	/** Time the request arrived at the server. */
	public double receiveTimestamp = 0;
	/** Time the reply left the server (in a request: the time it left the client). */
	public double transmitTimestamp = 0;

	/** A client request (version 3, mode 3) with all times zero. */
	public NtpMessage() {
	}

	/** Decodes a message received from a server. */
	public NtpMessage(byte[] data) {
		// The array needs at least 48 bytes. A shorter one throws ArrayIndexOutOfBoundsException
		// before any field is set.
		mLeapIndicator = (data[0] >> 6) & 0x3;
		mVersion = (data[0] >> 3) & 0x7;
		mMode = data[0] & 0x7;
		mStratum = data[1] & 0xff;
		// Poll and precision are read as signed bytes, so negative exponents keep their sign.
		mPollInterval = data[2];
		mPrecision = data[3];
		// The high byte is not masked, so the value is signed. For example, bytes FF 80 00 00 give
		// -256 + 128 = -128.0 seconds.
		mRootDelay = (data[4] * 256.0) + (data[5] & 0xff) + ((data[6] & 0xff) / 256.0) + ((data[7] & 0xff) / 65536.0);
		// Every byte is masked, so this value is never negative.
		mRootDispersion = ((data[8] & 0xff) * 256.0) + (data[9] & 0xff) + ((data[10] & 0xff) / 256.0) + ((data[11] & 0xff) / 65536.0);
		System.arraycopy(data, 12, mReferenceIdentifier, 0, 4);
		mReferenceTimestamp = decodeTimestamp(data, 16);
		originateTimestamp = decodeTimestamp(data, 24);
		receiveTimestamp = decodeTimestamp(data, 32);
		transmitTimestamp = decodeTimestamp(data, 40);
	}

	public byte[] toByteArray() {
		byte[] p = new byte[48];
		p[0] = (byte) (mLeapIndicator << 6 | mVersion << 3 | mMode);
		p[1] = (byte) mStratum;
		p[2] = (byte) mPollInterval;
		p[3] = (byte) mPrecision;
		// 1.5 s gives 98304, written as 00 01 80 00. A negative delay comes out in two's
		// complement.
		int delay = (int) (mRootDelay * 65536.0);
		p[4] = (byte) (delay >> 24);
		p[5] = (byte) (delay >> 16);
		p[6] = (byte) (delay >> 8);
		p[7] = (byte) delay;
		long dispersion = (long) (mRootDispersion * 65536.0);
		p[8] = (byte) (dispersion >> 24);
		p[9] = (byte) (dispersion >> 16);
		p[10] = (byte) (dispersion >> 8);
		p[11] = (byte) dispersion;
		System.arraycopy(mReferenceIdentifier, 0, p, 12, 4);
		encodeTimestamp(p, 16, mReferenceTimestamp);
		encodeTimestamp(p, 24, originateTimestamp);
		encodeTimestamp(p, 32, receiveTimestamp);
		encodeTimestamp(p, 40, transmitTimestamp);
		return p;
	}

	/** Reads the 8 byte timestamp at the offset: 32 bits of seconds, 32 bits of fraction. */
	private static double decodeTimestamp(byte[] array, int offset) {
		double r = 0.0;
		for (int i = 0; i < 8; i++) {
			// The byte weights run from 2^24 down to 2^-32. Byte 3 holds whole seconds and byte 4
			// holds 1/256 s.
			r += (array[offset + i] & 0xff) * Math.pow(2, (3 - i) * 8);
		}
		return r;
	}

	/** Writes the timestamp as 8 bytes at the offset: 32 bits of seconds, 32 bits of fraction. */
	public static void encodeTimestamp(byte[] array, int offset, double timestamp) {
		for (int i = 0; i < 8; i++) {
			double base = Math.pow(2, (3 - i) * 8);
			// Each byte takes the whole units of its weight, and the rest carries to the next
			// byte. For example, 0.5 puts 128 into byte 4.
			int b = (int) (timestamp / base);
			array[offset + i] = (byte) b;
			timestamp -= b * base;
		}
	}
}
