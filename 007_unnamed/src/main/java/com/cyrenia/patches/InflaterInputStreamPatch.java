package com.cyrenia.patches;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

/*
 * Input stream for a zip entry that keeps track of the remaining
 * uncompressed size of the entry and reads until the requested
 * length or the entry size is reached.
 */
public class InflaterInputStreamPatch extends FilterInputStream {
	public int initAvail;
	public int avail;
	/**
	 * Tracks the entry's uncompressed size; an unknown size of -1 becomes an avail of -1.
	 */
	public InflaterInputStreamPatch(InputStream in, ZipEntry entry) {
		super(in);
		initAvail = (int)entry.getSize();
		avail = initAvail;
	}
	public int available() throws IOException {
		return avail;
	}
	public boolean markSupported() {
		return false;
	}
	public int read() throws IOException {
		byte[] buf = new byte[1];
		return read(buf, 0, 1) == -1 ? -1 : (int)buf[0] & 0xff;
	}
	/**
	 * Keeps reading until len bytes are read or the entry's remaining size is used up, so one call
	 * can return more than a single underlying read gives.
	 */
	public int read(byte[] buf, int off, int len) throws IOException {
		int res = -1;
		try {
			res = super.read(buf, off, len);
		}
		catch (EOFException foo) {
			// res is still -1 here, so an EOF exception is turned into an end-of-stream result.
			avail = res;
			return res;
		}
		// A first read that covers the rest of the entry is returned as is; for example, with
		// avail 100, reading 100 bytes leaves avail 0.
		if (res >= avail) {
			// full read or correct EOF detected
			avail -= res;
			return res;
		}
		if (res < 0) {
			// unexpected EOF detected
			avail = res;
			return avail;
		}
		// we have buffered partial input
		int total = res;
		// For example, with len 50, avail 100 and a first read of 20, reading goes on until 50
		// bytes are present.
		for (; (total < len) && (total < avail); total += res) {
			res = super.read(buf, off + total, len - total);
			if (res < 0) {
				avail -= total;
				// Bytes already read are returned before the end-of-stream is reported.
				return total > 0 ? total : res;
			}
		}
		// all input is present or avail was exceeded
		avail -= total>0 ? total : 0; // normally never execute non-trivial expression
		return total;
	}
	/**
	 * Resetting restores the full entry size together with the stream position.
	 */
	public synchronized void reset() throws IOException {
		super.reset();
		avail = initAvail;
	}
}
