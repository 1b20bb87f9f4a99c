/*
 * Stores tokens as parallel arrays of offset, length and type, with top counting the used entries.
 * Entries added with only a length take their offset from the entry before them, so the order of
 * add calls defines positions.
 */
package com.cyrenia.together.impl.ask.common;

final public class TokenPool {

	public int top = 0;
	public int size = 32000;

	public int[] offsets;
	public int[] lengths;
	public short[] types;

	public TokenPool() {
		alloc();
	}

	public void add(int length, int type) {
		if (top >= size) {
			realloc();
		}

		// Offset follows the previous entry: previous offset 10 and length 4 gives 14, unless the
		// previous type is 3, which adds 0 and keeps 10.
		offsets[top] = offsets[top-1] + (types[top-1] == 3? 0: lengths[top-1]);
		lengths[top] = length;
		types[top] = (short)type;
		top++;
	}

	public void add(int offset, int length, int type) {
		if (top >= size) {
			realloc();
		}

		offsets[top] = offset;
		lengths[top] = length;
		types[top] = (short)type;
		top++;
	}

	/**
	 * With the pool ending in X, E, E, the first E becomes an entry of the given length and type
	 * at X's offset, and a new type 4 entry is appended, so two type 4 entries still close the
	 * pool.
	 */
	public void addAtTheEnd(int length, int type) {
		int offset = offsets[top-3]; // save
		add(0, 4); // EOF
		offsets[top-3] = offset; // restore
		lengths[top-3] = length; // change
		types[top-3] = (short)type;
	}

	public void alloc() {
		offsets = new int[size];
		lengths = new int[size];
		types = new short[size];
	}

	public void dump() {
		System.out.println("\nstart tokens pool dump");
		for (int i = 0; i < top; i++) {
			System.out.println("type: " + types[i] +
					" \tlength: " + lengths[i]);
		}
		System.out.println("end tokens pool dump\n");
	}

	public int getPoolSize() {
		return top;
	}

	public int findItem(int type) {
		for (int i = 0; i < top; i++) {
			if (types[i] == type) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Doubles the capacity, for example 32000 to 64000, and copies only the first top entries.
	 */
	public void realloc() {
		size+=size;
		int[] offsets2 = new int[size];
		int[] lengths2 = new int[size];
		short[] types2 = new short[size];
		System.arraycopy(offsets, 0, offsets2, 0, top);
		System.arraycopy(lengths, 0, lengths2, 0, top);
		System.arraycopy(types, 0, types2, 0, top);
		offsets = offsets2;
		lengths = lengths2;
		types = types2;
	}

	/**
	 * Keeps the arrays and their capacity; old entries stay in place until they are overwritten.
	 */
	public void reset() {
		top = 0;
	}
}
