package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCUnit;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class represents an instance of a font.
 * @see java.awt.Font
 */
public class FontPCL extends FontBase implements Cloneable {

    /* These settings tell it where the fonts are stored and where the mappings 
       for standard fonts to our fonts are.
    */
    protected static Hashtable fonts = new Hashtable();
    protected static String defaultFontMap = "com.klg.jclass.page.pcl.JCPCLFontMap";
    protected static String defaultJarLocation =
            "/com/klg/jclass/page/pcl/fonts.jar";
    protected static String defaultFileExtension = ".tfm";
    /**
     * Passed to getFonts so the fonts are parsed only once per class load.
     */
    protected static boolean loaded = false;
    /**
     * The version of the PCL Language that we are using
     */
    public String version;
    /**
     * The printer language supported by the target printer
     */
    public char processor;
    /**
     * The data stored for this font in the TypeFace section
     */
    protected TypeFacePCL typeface;
    /**
    * Bundle containing entries for user fonts
    */
    protected static ResourceBundle userFontBundle;
    /**
    * Bundle containing entries for default fonts
    */
    protected static ResourceBundle defaultFontBundle;
    

    /**
     * Create a new Font, using the parameters provided.
     * @param nm   - the name of the font
     * @param st   - the style of the font
     * @param ht   - the size of the font
     * @param tf   - the typeface that was loaded
     */
    public FontPCL(String nm, int st, int ht, TypeFacePCL tf) {
        super(nm, st, ht);
        typeface = tf;
    }

    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError(e.toString());
        }
    }

    public GlyphVector createGlyphVector(FontRenderContext frc, String str) {
        FontMetricsPCL fms = new FontMetricsPCL(this);
        return new GlyphVectorPCL(fms, frc, str);
    }

    /**
    * Finds the nearest matching internal font for the system
    * font specification provided by the arguments.
    */
    public static Font decode(String m) {
        // The lookup key is the name plus style string, with spaces replaced, matched in the user
        // bundle first and then the default bundle.
        Font f = Font.decode(m);
        String locator = f.getName() + FontBase.getStyleString(f.getStyle());
        locator = locator.replace(' ', FontBase.REPLACEMENT_CHARACTER); // exact match

        // get the internal font name from the properties file
        String mapto;
       
        try {
            if (userFontBundle != null) {
                mapto = userFontBundle.getString(locator);
            } else {
                // Sends a missing user bundle down the same fallback path as a missing entry.
                throw new MissingResourceException("lets", "try", "default, then");
            }
         } catch (MissingResourceException e) {
            try {
                mapto = defaultFontBundle.getString(locator);
            }
            catch (MissingResourceException e2) {
                // couldn't find that entry, so just use the default
                mapto = new String("M Times New");
           }
        }

        // returns a reference to the font requested.
        // derive the new font we need with the size we need.
        return ((FontPCL) (fonts.get(mapto))).deriveFont(f.getStyle(), f.getSize());
    }

    /**
     * Makes a shallow copy that shares the typeface; the size is cut to an int, so 10.7 becomes
     * 10.
     */
    public Font deriveFont(int s, float f) {
        FontPCL
                derived = (FontPCL) (clone());
        derived.style = s;
        derived.size = (int) f;
        return derived;
    }

    /**
     * Retrieves the fonts available for use.
     *
     * @return  An array of the available fonts.
     */
    public static Font[] getAllFonts() {
        FontParser parser = new TFMParser();
        getFontBundles(defaultFontMap, defaultFontMap);
        Font[] allFonts = getFonts(parser, defaultJarLocation,
                defaultFileExtension, fonts, loaded);
        loaded = true;
        return allFonts;
    }

    public static Font[] getAllFonts(FontParser parser, String fontPath,
            String fontExt, String bundle) {
        getFontBundles(defaultFontMap, bundle);
        Font[] allFonts = getFonts(parser, fontPath, fontExt, fonts, loaded);
        loaded = true;
        return allFonts;
    }

    /**
     * Returns The metric data for a character in this font.
     * @param c  The font's character.
     * @return   The character's metric data.
     */
    public CharSetEntryPCL getCharMetric(char c) {
        return typeface.charMetrics.
                findEntryByCode((short) c);
    }

    public String getFamily() {
        return typeface.getFamily();
    }

    /**
     * A missing user bundle leaves userFontBundle unchanged, so an earlier bundle can stay in use.
     */
    protected static void getFontBundles(String defaultBundle, String bundle) {
        try {
            userFontBundle = ResourceBundle.getBundle(bundle);
        } catch (MissingResourceException e) {
            // they don't have a resource bundle, so all we can do is
            // use the default
        }
        try {
            defaultFontBundle = ResourceBundle.getBundle(defaultBundle);
        } catch (MissingResourceException e) {
            // they probably don't have the default font bundle somewhere where
            // it can be found
            System.out.println(e.toString());
        }
    }

    /**
     * Unless loaded is set, the parser reads every file ending in fontExt from fontPath (a
     * directory, or a font archive as a file or a class path resource) into fonts, by font name.
     * Returns all the fonts that fonts holds.
     */
    protected static Font[] getFonts(FontParser parser, String fontPath, String fontExt,
            Hashtable fonts, boolean loaded) {
        if (!loaded) {
            try {
                File file = new File(fontPath);
                if (file.isDirectory()) {
                    String[] names = file.list();
                    for (int i = 0; i < names.length; i++) {
                        if (names[i].toLowerCase().endsWith(fontExt.toLowerCase())) {
                            InputStream in = new FileInputStream(new File(file, names[i]));
                            try {
                                putFonts(fonts, parser.parse(names[i], in));
                            } finally {
                                in.close();
                            }
                        }
                    }
                } else {
                    InputStream in = file.isFile() ? new FileInputStream(file)
                            : FontPCL.class.getResourceAsStream(fontPath);
                    if (in != null) {
                        ZipInputStream zip = new ZipInputStream(in);
                        try {
                            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                                if (e.getName().toLowerCase().endsWith(fontExt.toLowerCase())) {
                                    putFonts(fonts, parser.parse(e.getName(), zip));
                                }
                            }
                        } finally {
                            zip.close();
                        }
                    }
                }
            } catch (IOException e) {
                // the fonts read so far stay available
                System.out.println(e.toString());
            }
        }
        Font[] all = new Font[fonts.size()];
        int i = 0;
        for (Enumeration e = fonts.elements(); e.hasMoreElements(); ) {
            all[i++] = (Font) e.nextElement();
        }
        return all;
    }

    private static void putFonts(Hashtable fonts, Font[] found) {
        for (int i = 0; found != null && i < found.length; i++) {
            fonts.put(found[i].getName(), found[i]);
        }
    }

    /**
     * Finds the native font of the system that most closely
     * matches the settings provided.
     * @param f  The font to match.
     * @return   The most closely matching Font for the PCL.
     * @see java.awt.Font
     */
    public static Font getNativeFont(Font f) {
        return decode(FontBase.getDecodeString(f.getName(),
                f.getStyle(), f.getSize()));
    }

    /**
     * Empty or null text gives a zero rectangle. Otherwise y is minus the ascender, so the box
     * sits on the baseline, and x is leading plus trailing space, all in points.
     */
    public Rectangle2D getStringBounds(String s, FontRenderContext frc) {
        // just pass this along to the FontMetricsPCL class
        Rectangle2D
                r = new Rectangle2D.Double(0, 0, 0, 0);
        if ((s == null) || (s.length() <= 0)) {
            return r;
        }
        FontMetricsPCL fms = new FontMetricsPCL(this);
        int f = fms.getFont().getSize();
        double
                w = fms.stringWidth(JCUnit.POINTS, f, s);
        r.setRect(
                fms.getLeadingSpace(JCUnit.POINTS, f, s) +
                fms.getTrailingSpace(JCUnit.POINTS, f, s),
                -fms.getAscender(JCUnit.POINTS, f),
                w,
                fms.getHeight(JCUnit.POINTS, f));
        return r;
    }

    public TypeFacePCL getTypeface() {
        return typeface;
    }

    public int getXHeight() {
        return typeface.getTypefaceMetrics().getXHeight();
    }
}
