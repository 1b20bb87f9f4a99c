/*
 * Wraps the stream of an inflated zip entry so that available() reports the entry's unread
 * uncompressed bytes, counting down from its declared size as reads succeed. Multi-byte reads keep
 * reading until the buffer is full or the stream ends.
 */
package com.cyrenia.together.tools;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

// Input stream wrapper for an inflated zip entry.
// available() returns not the real available count, but the
// remaining uncompressed size of the entry.
public class InflaterInputStreamPatch extends FilterInputStream{

    public int avail;
    public int initAvail;

    public InflaterInputStreamPatch(InputStream in, ZipEntry ze){
        super(in);
        // ZipEntry.getSize() returns -1 when the size is unknown, so the count can start at -1.
        initAvail=(int) ze.getSize();
        avail=initAvail;
    }


    public int available() throws IOException
    {
        return avail;
    }

    public boolean markSupported()
    {
        return false;
    }

    public int read() throws IOException
    {
        int an_int = super.read();
        if (an_int >=0) avail--;//otherwise: EOS
        return an_int;
    }

    public int read(byte buf[], int index, int length) throws IOException
    {
        int count;
        int saveCount;

        count = super.read(buf, index, length);
        if (count < 0) return count;//EOS
        // When the first read covers all remaining bytes, it returns without refilling.
        if (count >= avail) {
            avail -= count;
            return count;
        }

        saveCount = count;
        // For example, length 100 with a first read of 40: the next read fills from offset 40,
        // asking for 60.
        do {
            if ((count = super.read(buf, index + saveCount, length - saveCount)) < 0) {
                avail -= saveCount;
                return saveCount > 0 ? saveCount : count;
            }
        } while ((saveCount += count) < length);

        avail -= saveCount;
        return saveCount;
    }

    public synchronized void reset() throws IOException
    {
        super.reset();
        avail = initAvail;
    }

}
