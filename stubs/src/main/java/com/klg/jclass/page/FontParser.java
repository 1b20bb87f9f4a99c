/*
 * Stand-in for com.klg.jclass.page.FontParser of the JClass PageLayout library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the fonts a printer holds from its font description files (one file may describe one or
 * more fonts). The printers' font classes give it each file of their font directory or archive.
 */
public abstract class FontParser {

    /**
     * The fonts described by a font file; none when the file is not a font description this
     * parser reads.
     */
    public abstract Font[] parse(String fileName, InputStream in) throws IOException;
}
