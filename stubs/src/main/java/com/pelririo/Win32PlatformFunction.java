// Replaces com.pelririo.Win32PlatformFunction (the missing part of the Win32 native bridge, served by no registry):
// a plain stand-in written from this project's callers. No native code is loaded; every platform
// call answers as a failed call, the way the callers expect.
package com.pelririo;

/**
 * Win32 registry, window and event functions. Each answers as a failed call: there is no Win32
 * here.
 */
public final class Win32PlatformFunction {
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;
    /** Access mask KEY_READ. */
    public static final int KEY_ACCESS_READ = 0x20019;

    private Win32PlatformFunction() {
    }

    /** Opens a registry key into handle[0]; answers the Win32 error ERROR_CALL_NOT_IMPLEMENTED. */
    public static int RegOpenKey(int key, String subKey, int access, int[] handle) {
        return Coroutine.ERROR_CALL_NOT_IMPLEMENTED;
    }

    /** Reads a registry value; answers null, as for a value that could not be read. */
    public static byte[] RegQueryValue(int key, String valueName, int[] dataType) {
        return null;
    }

    /** Closes a registry key; answers the Win32 error ERROR_CALL_NOT_IMPLEMENTED. */
    public static int RegCloseKey(int key) {
        return Coroutine.ERROR_CALL_NOT_IMPLEMENTED;
    }

    /** Lists the top-level windows; answers null, as for a failed enumeration. */
    public static int[] EnumerateWindows() {
        return null;
    }

    /** Reads a window's title; answers "", as Win32 does for a window it cannot read. */
    public static String GetWindowText(int window) {
        return "";
    }

    /** Makes an event object; answers 0, the null handle of a failed creation. */
    public static int CreateEvent(String name, boolean manualReset) {
        return 0;
    }

    /** Signals an event object; answers false, as for a failed call. */
    public static boolean SetEvent(int event) {
        return false;
    }

    /** Waits for an event object; answers WAIT_FAILED. */
    public static int Wait(int event, int timeout) {
        return Coroutine.WAIT_FAILED;
    }
}
