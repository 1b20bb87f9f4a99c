/*
 * Keeps a growable array of boolean flags by position. Reads outside the array count as false, and
 * writes grow it in whole chunks of chunkSize. Ranges can be cut out or opened up, which moves the
 * later flags down or up.
 */
package unnamed;

public class BitList {
    public boolean[] bits = new boolean[256];
    public int chunkSize = 256;

    // Grows the array in whole chunks so that the given index fits.
    public void ensureCapacity(int minLength) {
        if (minLength < this.bits.length) {
            return;
        }
        // Rounds up to whole chunks past minLength. With chunkSize 256, both minLength 256 and
        // minLength 300 give 2 chunks, or 512 slots, so index minLength always fits.
        int length = minLength / this.chunkSize + 1;
        boolean[] newBits = new boolean[length * this.chunkSize];
        System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
        this.bits = newBits;
    }

    public boolean get(int index) {
        if (index < 0 || index >= this.bits.length) {
            return false;
        }
        return this.bits[index];
    }

    public void removeRange(int from, int length) {
        if (length < 1) {
            return;
        }
        if (from >= this.bits.length) {
            return;
        }
        // When the range reaches the end there is nothing left to shift down, so the rest of the
        // array is cleared instead.
        if (from + length >= this.bits.length) {
            java.util.Arrays.fill(this.bits, from, this.bits.length, false);
            return;
        }
        System.arraycopy(this.bits, from + length, this.bits, from, this.bits.length - (from + length));
    }

    public void insertGap(int from, int length) {
        if (length < 1) {
            return;
        }
        if (from >= this.bits.length) {
            return;
        }
        // After this, bits.length is the grown size, so the copy below moves everything from
        // 'from' up by length and ends exactly at the new end.
        this.ensureCapacity(this.bits.length + length);
        System.arraycopy(this.bits, from, this.bits, from + length, this.bits.length - (from + length));
        int limit = from + length;
        for (int i = from; i < limit; ++i) {
            this.bits[i] = false;
        }
    }

    public void set(int index) {
        if (index < 0) {
            return;
        }
        // Growth happens whenever index is at or past the current length, which is enough for the
        // write below.
        this.ensureCapacity(index);
        this.bits[index] = true;
    }

    public void setBits(boolean[] bits) {
        this.bits = bits;
        // A null or empty array is replaced with a one-slot array, so later reads and growth start
        // from a non-null array.
        if (this.bits == null || this.bits.length == 0) {
            this.bits = new boolean[1];
        }
    }
}
