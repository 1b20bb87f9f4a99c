// Replaces com.pelririo.Coroutine (the missing part of the Win32 native bridge, served by no registry):
// a plain stand-in written from this project's callers. No native code is loaded; every platform
// call answers as a failed call, the way the callers expect.
package com.pelririo;

import java.util.Vector;

/**
 * A call of a function in a Win32 library (or of a method of a COM object) with its arguments, and
 * helpers that read and write little-endian values in byte arrays. Arguments are collected and can
 * be read back, but invoke() answers ERROR_CALL_NOT_IMPLEMENTED: there is no Win32 here.
 */
public class Coroutine {
    /** Win32 error code answered by every call. */
    public static final int ERROR_CALL_NOT_IMPLEMENTED = 120;
    /** Answer of a wait that failed. */
    public static final int WAIT_FAILED = -1;

    private String library;
    private String function;
    private final Vector args = new Vector();
    private int answer;
    private int lastError;

    public Coroutine() {
    }

    public Coroutine(String library, String function) {
        this.library = library;
        this.function = function;
    }

    /** A call of the method at index methodIndex of the COM object at objectPtr. */
    public static Coroutine BuildCoroutineFromObjectPtr(long objectPtr, int methodIndex) {
        return new Coroutine("COM object " + objectPtr, "method " + methodIndex);
    }

    public void addArg(int value) {
        args.addElement(ExternalObject.at(value));
    }

    public void addArg(long value) {
        args.addElement(ExternalObject.at((int) value));
    }

    public void addArg(boolean value) {
        args.addElement(ExternalObject.at(value ? 1 : 0));
    }

    /** Passes the array itself, so the call can fill it. */
    public void addArg(byte[] bytes) {
        args.addElement(ExternalObject.wrapping(bytes));
    }

    public void addArg(byte[] bytes, int length) {
        args.addElement(new ExternalObject(bytes, length));
    }

    /** Passes the ints as an array of DWORDs. */
    public void addArg(int[] values) {
        byte[] bytes = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++)
            setDWORDAtOffset(bytes, values[i], i * 4);
        args.addElement(ExternalObject.wrapping(bytes));
    }

    /** Passes the text as a NUL-terminated ANSI string. */
    public void addArg(String text) {
        args.addElement(new ExternalObject(text));
    }

    public void addArg(ExternalObject block) {
        args.addElement(block);
    }

    public void addArgNull() {
        args.addElement(ExternalObject.at(0));
    }

    /** Passes the text as a NUL-terminated UTF-16 string. */
    public void addArgUnicodeString(String text) {
        args.addElement(ExternalObject.wrapping(UnicodeStringToByteArray(text)));
    }

    /** Drops the arguments. */
    public void freeArg() {
        args.removeAllElements();
    }

    /** Tries the call; answers ERROR_CALL_NOT_IMPLEMENTED, as no Win32 function can run here. */
    public int invoke() {
        answer = 0;
        lastError = ERROR_CALL_NOT_IMPLEMENTED;
        return lastError;
    }

    /** Returns the Win32 error code of the last call. */
    public int lastError() {
        return lastError;
    }

    /** Returns the call's answer; a call that did not run answers 0. */
    public int answerAsInteger() {
        return answer;
    }

    public boolean answerAsBoolean() {
        return answer != 0;
    }

    /** Returns size bytes at the address the call answered, or null when it answered none. */
    public byte[] answerAsBytes(int size) {
        return byteArrayFromPtr(answer, size);
    }

    /** Waits for a Win32 event object; answers WAIT_FAILED, as there are no such objects here. */
    public int wait(int handle, int timeout) {
        lastError = ERROR_CALL_NOT_IMPLEMENTED;
        return WAIT_FAILED;
    }

    /** Writes a byte into native memory, which this stand-in does not have. */
    public void copyByte(int address, byte value) {
        throw new NullPointerException("no native memory at address " + address + " (no Win32 bridge here)");
    }

    /** Returns the argument at index. */
    public ExternalObject parameterAt(int index) {
        return (ExternalObject) args.elementAt(index);
    }

    public byte[] byteArrayFromParameterAt(int index, int length) {
        return parameterAt(index).valueAsByteArray(length);
    }

    /** Returns the DWORD at the start of the argument's block, or the argument's value. */
    public int intFromParameterAt(int index) {
        ExternalObject block = parameterAt(index);
        return block.isHeld() ? getDWORDAtOffset(block.valueAsByteArray(4), 0) : block.value;
    }

    public int[] intArrayFromParameterAt(int index, int count) {
        byte[] bytes = byteArrayFromParameterAt(index, count * 4);
        int[] values = new int[count];
        for (int i = 0; i < count; i++)
            values[i] = getDWORDAtOffset(bytes, i * 4);
        return values;
    }

    /** Reads the argument's block as a NUL-terminated ANSI string. */
    public String ANSIStringFromParameterAt(int index) {
        return parameterAt(index).valueAsString();
    }

    /** Reads the argument's block as a NUL-terminated ANSI string. */
    public String StringFromParameterAt(int index) {
        return parameterAt(index).valueAsString();
    }

    public String toString() {
        return "Coroutine(" + library + ", " + function + ")";
    }

    // --- values in byte arrays, little-endian as on Win32

    public static int getDWORDAtOffset(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16
            | (bytes[offset + 3] & 0xff) << 24;
    }

    public static void setDWORDAtOffset(byte[] bytes, int value, int offset) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }

    public static short getWORDAtOffset(byte[] bytes, int offset) {
        return (short) ((bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8);
    }

    public static void setWORDAtOffset(byte[] bytes, int value, int offset) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
    }

    public static byte getBYTEAtOffset(byte[] bytes, int offset) {
        return bytes[offset];
    }

    /** Reads a NUL-terminated ANSI string starting at offset. */
    public static String ANSIStringFromByteArray(byte[] bytes, int offset) {
        int end = offset;
        while (end < bytes.length && bytes[end] != 0)
            end++;
        return new String(bytes, offset, end - offset);
    }

    /** Returns the text as a NUL-terminated UTF-16 (little-endian) string. */
    public static byte[] UnicodeStringToByteArray(String text) {
        byte[] bytes = new byte[text.length() * 2 + 2];
        for (int i = 0; i < text.length(); i++)
            setWORDAtOffset(bytes, text.charAt(i), i * 2);
        return bytes;
    }

    // --- native memory, which this stand-in does not have: only the null address can be read, and
    // other reads fail with a NullPointerException, as callers expect of a bad address

    private static void noMemory(long address) {
        throw new NullPointerException("no native memory at address " + address + " (no Win32 bridge here)");
    }

    /** Reads an ANSI string at a native address; null for the null address. */
    public static String StringFromPtr(int address) {
        if (address != 0)
            noMemory(address);
        return null;
    }

    /** Reads a BSTR at a native address; null for the null address. */
    public static String BSTRFromPtr(int address) {
        if (address != 0)
            noMemory(address);
        return null;
    }

    /** Reads length bytes at a native address; null for the null address. */
    public static byte[] byteArrayFromPtr(int address, int length) {
        if (address != 0)
            noMemory(address);
        return null;
    }

    /** Reads the byte at a native address. */
    public static byte byteFromPtr(int address) {
        noMemory(address);
        return 0;
    }

    /** Returns the address of the method table of the COM object at objectPtr; 0 for none. */
    public static long GetVTableFor(long objectPtr) {
        if (objectPtr != 0)
            noMemory(objectPtr);
        return 0;
    }
}
