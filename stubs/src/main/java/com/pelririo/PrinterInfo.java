// Replaces com.pelririo.PrinterInfo (the missing part of the Win32 native bridge, served by no registry):
// a plain stand-in written from this project's callers. No native code is loaded; every platform
// call answers as a failed call, the way the callers expect.
package com.pelririo;

/**
 * The PRINTER_INFO_2 block that a printer query filled.
 */
public class PrinterInfo {
    private final byte[] info;

    public PrinterInfo(byte[] info) {
        this.info = info;
    }
}
