// Replaces com.pelririo.COMVariant (the missing part of the Win32 native bridge, served by no registry):
// a plain stand-in written from this project's callers. No native code is loaded; every platform
// call answers as a failed call, the way the callers expect.
package com.pelririo;

/**
 * A COM VARIANT: 16 bytes with the value type in the first WORD and the value from offset 8.
 */
public class COMVariant {
    /** Value type of a 4-byte integer. */
    public static final int VT_I4 = 3;

    private byte[] body = new byte[16];

    /** A VARIANT holding a 4-byte integer. */
    public COMVariant(int value) {
        Coroutine.setWORDAtOffset(body, VT_I4, 0);
        Coroutine.setDWORDAtOffset(body, value, 8);
    }

    /** Returns the 16 bytes of the VARIANT. */
    public byte[] body() {
        return body;
    }

    /** Takes the 16 bytes of a VARIANT, as filled by a call. */
    public void setBody(byte[] body) {
        this.body = body;
    }
}
