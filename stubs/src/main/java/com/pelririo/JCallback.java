// Replaces com.pelririo.JCallback (the missing part of the Win32 native bridge, served by no registry):
// a plain stand-in written from this project's callers. No native code is loaded; every platform
// call answers as a failed call, the way the callers expect.
package com.pelririo;

import java.lang.reflect.Method;

/**
 * A Java method offered to native code as a Win32 callback. Subclasses declare the method and
 * name it with setCallback. No native code can call back here, so asWin32Callback answers 0, the
 * null callback.
 */
public abstract class JCallback {
    /** Calling convention of C functions. */
    public static final int CC_cdecl = 0;
    /** Calling convention of Win32 API functions. */
    public static final int CC_stdcall = 1;

    private Method callback;

    /**
     * Names the public method of this object that is the callback; it must take argumentCount int
     * arguments. The calling convention only matters to native callers.
     */
    public void setCallback(String methodName, int argumentCount, int callingConvention) {
        Class[] types = new Class[argumentCount];
        for (int i = 0; i < argumentCount; i++)
            types[i] = Integer.TYPE;
        try {
            callback = getClass().getMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no method " + methodName + " with " + argumentCount + " int arguments");
        }
    }

    /**
     * Returns the native address of the callback: 0, the null callback, as no native callback can
     * be made here (nor before setCallback).
     */
    public int asWin32Callback() {
        return 0;
    }

    /** Drops the callback. */
    public void release() {
        callback = null;
    }
}
