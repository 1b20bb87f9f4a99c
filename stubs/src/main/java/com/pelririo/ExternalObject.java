// Replaces com.pelririo.ExternalObject (the missing part of the Win32 native bridge, served by no registry):
// a plain stand-in written from this project's callers. No native code is loaded; every platform
// call answers as a failed call, the way the callers expect.
package com.pelririo;

/**
 * A block of memory handed to a platform call: bytes held in Java, or (value) an address of native
 * memory. This stand-in has no native memory, so its blocks have no address (value 0) and reading
 * through a native address fails with a NullPointerException.
 */
public class ExternalObject {
    /** Native address of the block; 0 for a block held in Java. */
    public int value;
    /** Length of the block in bytes. */
    public int length;
    private byte[] data;

    public ExternalObject() {
    }

    /** A block holding the text as a NUL-terminated ANSI string. */
    public ExternalObject(String text) {
        byte[] bytes = text.getBytes();
        data = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, data, 0, bytes.length);
        this.length = data.length;
    }

    /** A block holding the first length bytes. */
    public ExternalObject(byte[] bytes, int length) {
        data = new byte[length];
        System.arraycopy(bytes, 0, data, 0, Math.min(length, bytes.length));
        this.length = length;
    }

    /** A block that is the given array itself, as filled by a platform call. */
    static ExternalObject wrapping(byte[] bytes) {
        ExternalObject block = new ExternalObject();
        block.data = bytes;
        block.length = bytes.length;
        return block;
    }

    /** A block at a native address. */
    static ExternalObject at(int address) {
        ExternalObject block = new ExternalObject();
        block.value = address;
        return block;
    }

    /** True when the block is held in Java. */
    boolean isHeld() {
        return data != null;
    }

    public int getValue() {
        return value;
    }

    /** Makes this stand for the native memory at address. */
    public void setValue(int address) {
        value = address;
        data = null;
    }

    /** Reading native memory fails with a NullPointerException, as callers expect of a bad address. */
    private byte[] data() {
        if (data == null)
            throw new NullPointerException("no native memory at address " + value + " (no Win32 bridge here)");
        return data;
    }

    /** Returns the first length bytes (zeros past the end of the block). */
    public byte[] valueAsByteArray(int length) {
        byte[] result = new byte[length];
        byte[] held = data();
        System.arraycopy(held, 0, result, 0, Math.min(length, held.length));
        return result;
    }

    /** Returns the block read as a NUL-terminated ANSI string. */
    public String valueAsString() {
        return Coroutine.ANSIStringFromByteArray(data(), 0);
    }

    /** Releases the block. */
    public void free() {
        data = null;
        value = 0;
        length = 0;
    }
}
