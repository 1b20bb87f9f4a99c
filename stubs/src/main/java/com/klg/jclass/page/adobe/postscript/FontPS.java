/*
 * Stand-in for com.klg.jclass.page.adobe.postscript.FontPS of the JClass PageLayout library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontParser;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A PostScript printer font: the Java font name and style it stands for and its PostScript name.
 * getAllFonts registers the printer's fonts: the standard PostScript families, or the fonts a
 * FontParser reads from the printer's font files. getPSName maps any Java font to a printer font.
 */
public class FontPS extends FontBase {

    /** "family/style" (lower case) to PostScript font name. */
    protected static Hashtable fonts = new Hashtable();
    protected static String language;

    protected String psName;

    public FontPS(String name, int style, int size, String psName) {
        super(name, style, size);
        this.psName = psName;
    }

    public String getPSName() {
        return psName;
    }

    private static final String[][] STANDARD = {
        {"helvetica", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"},
        {"times", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic"},
        {"courier", "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique"},
        {"symbol", "Symbol", "Symbol", "Symbol", "Symbol"},
    };

    /** The Java logical and common family names and the standard family they print in. */
    private static final String[][] ALIASES = {
        {"sansserif", "helvetica"}, {"dialog", "helvetica"}, {"arial", "helvetica"},
        {"serif", "times"}, {"timesroman", "times"}, {"times new roman", "times"},
        {"monospaced", "courier"}, {"dialoginput", "courier"}, {"courier new", "courier"},
    };

    private static void register(String family, int style, String psName) {
        fonts.put(family.toLowerCase() + "/" + style, psName);
    }

    /** Registers the standard PostScript fonts. */
    public static synchronized Font[] getAllFonts() {
        Vector v = new Vector();
        for (int i = 0; i < STANDARD.length; i++) {
            for (int style = 0; style < 4; style++) {
                register(STANDARD[i][0], style, STANDARD[i][style + 1]);
                v.addElement(new FontPS(STANDARD[i][1], style, 12, STANDARD[i][style + 1]));
            }
        }
        for (int i = 0; i < ALIASES.length; i++) {
            for (int style = 0; style < 4; style++) {
                register(ALIASES[i][0], style, (String) fonts.get(ALIASES[i][1] + "/" + style));
            }
        }
        Font[] a = new Font[v.size()];
        v.copyInto(a);
        return a;
    }

    /**
     * Registers the standard fonts and those the parser reads from image (a font archive or
     * directory) in imageDirectory; language is the language of the text printed (text of
     * languages outside ISO Latin-1 is printed as outlines).
     */
    public static synchronized Font[] getAllFonts(FontParser parser, String imageDirectory,
                                                  String image, String language) {
        FontPS.language = language;
        Vector v = new Vector();
        Font[] std = getAllFonts();
        for (int i = 0; i < std.length; i++) {
            v.addElement(std[i]);
        }
        File f = image == null ? new File(imageDirectory) : new File(imageDirectory, image);
        try {
            if (f.isDirectory()) {
                String[] names = f.list();
                for (int i = 0; names != null && i < names.length; i++) {
                    InputStream in = new FileInputStream(new File(f, names[i]));
                    try {
                        add(v, parser.parse(names[i], in));
                    } finally {
                        in.close();
                    }
                }
            } else if (f.isFile()) {
                ZipFile zip = new ZipFile(f);
                try {
                    for (Enumeration e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = (ZipEntry) e.nextElement();
                        if (!entry.isDirectory()) {
                            add(v, parser.parse(entry.getName(), zip.getInputStream(entry)));
                        }
                    }
                } finally {
                    zip.close();
                }
            }
        } catch (IOException e) {
            // the standard fonts remain
        }
        Font[] a = new Font[v.size()];
        v.copyInto(a);
        return a;
    }

    private static void add(Vector v, Font[] found) {
        for (int i = 0; found != null && i < found.length; i++) {
            String ps = found[i] instanceof FontPS ? ((FontPS) found[i]).getPSName() : found[i].getPSName();
            register(found[i].getFamily(), found[i].getStyle() & 3, ps);
            register(found[i].getName(), found[i].getStyle() & 3, ps);
            v.addElement(found[i]);
        }
    }

    /** The PostScript font a Java font prints in (Helvetica when none is registered for it). */
    public static String getPSName(Font f) {
        if (fonts.isEmpty()) {
            getAllFonts();
        }
        int style = f.getStyle() & 3;
        String ps = (String) fonts.get(f.getName().toLowerCase() + "/" + style);
        if (ps == null) {
            ps = (String) fonts.get(f.getFamily().toLowerCase() + "/" + style);
        }
        return ps != null ? ps : (String) fonts.get("helvetica/" + style);
    }

    /** Whether text of the printed language can be shown with ISO Latin-1 fonts. */
    public static boolean isLatin1Language() {
        if (language == null) {
            return true;
        }
        String l = language.toLowerCase();
        return !(l.startsWith("ja") || l.startsWith("zh") || l.startsWith("ko") || l.startsWith("ru")
                 || l.startsWith("el") || l.startsWith("ar") || l.startsWith("he") || l.startsWith("th"));
    }
}
