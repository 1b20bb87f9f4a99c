/*
 * Stand-in for com.klg.jclass.page.adobe.postscript.Graphics2DPS of the JClass PageLayout library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.Graphics2DBase;

import java.awt.BasicStroke;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * A Graphics2D that writes PostScript to the printer's stream, using the procedures of the
 * printers' prologue (sf select font, iso re-encode a font, st show text). The printer has moved
 * the origin to the top left corner of the page, so a Java point (x, y) is PostScript (x, -y).
 * With a clip, each drawing is put in gsave/grestore with the clip path; state is sent again
 * after that, and when another graphics wrote to the stream in between.
 */
public class Graphics2DPS extends Graphics2DBase {

    /** The re-encoded fonts defined on the current page. */
    protected Hashtable loadedFonts = new Hashtable();
    /** The graphics whose state the stream holds. */
    protected static Graphics2DPS lastWriter;

    public Graphics2DPS(OutputStream os) {
        super(os);
    }

    /** Forgets the fonts defined on the page that ended (they were undone with it). */
    public void flushLoadedFonts() {
        loadedFonts.clear();
        fontChanged = true;
    }

    public void updateContext() {
        colorChanged = true;
        strokeChanged = true;
        fontChanged = true;
        lastWriter = null;
    }

    protected void output(String text) {
        if (os == null) {
            return;
        }
        try {
            os.write(text.getBytes("ISO-8859-1"));
            os.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected static String fmt(double d) {
        double r = Math.round(d * 1000) / 1000.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    /** Emits a device-space path (y turned upward). */
    protected void path(Shape deviceShape) {
        output("newpath");
        double[] c = new double[6];
        double lastX = 0;
        double lastY = 0;
        for (PathIterator it = deviceShape.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
            case PathIterator.SEG_MOVETO:
                output(fmt(c[0]) + " " + fmt(-c[1]) + " moveto");
                lastX = c[0];
                lastY = c[1];
                break;
            case PathIterator.SEG_LINETO:
                output(fmt(c[0]) + " " + fmt(-c[1]) + " lineto");
                lastX = c[0];
                lastY = c[1];
                break;
            case PathIterator.SEG_QUADTO:
                double x1 = lastX + 2.0 / 3 * (c[0] - lastX);
                double y1 = lastY + 2.0 / 3 * (c[1] - lastY);
                double x2 = c[2] + 2.0 / 3 * (c[0] - c[2]);
                double y2 = c[3] + 2.0 / 3 * (c[1] - c[3]);
                output(fmt(x1) + " " + fmt(-y1) + " " + fmt(x2) + " " + fmt(-y2) + " "
                       + fmt(c[2]) + " " + fmt(-c[3]) + " curveto");
                lastX = c[2];
                lastY = c[3];
                break;
            case PathIterator.SEG_CUBICTO:
                output(fmt(c[0]) + " " + fmt(-c[1]) + " " + fmt(c[2]) + " " + fmt(-c[3]) + " "
                       + fmt(c[4]) + " " + fmt(-c[5]) + " curveto");
                lastX = c[4];
                lastY = c[5];
                break;
            default:
                output("closepath");
            }
        }
    }

    /** Starts a drawing operation: takes over the stream's state and sets the clip. */
    protected void begin() {
        if (lastWriter != this) {
            colorChanged = true;
            strokeChanged = true;
            fontChanged = true;
            lastWriter = this;
        }
        if (clip != null) {
            output("gsave");
            path(clip);
            output("clip newpath");
        }
    }

    /** Ends a drawing operation; the state set inside a clip's gsave is gone after it. */
    protected void end() {
        if (clip != null) {
            output("grestore");
            colorChanged = true;
            strokeChanged = true;
            fontChanged = true;
        }
    }

    protected void ensureColor() {
        if (colorChanged) {
            output(fmt(color.getRed() / 255.0) + " " + fmt(color.getGreen() / 255.0) + " "
                   + fmt(color.getBlue() / 255.0) + " setrgbcolor");
            colorChanged = false;
        }
    }

    /** The factor by which the transform scales lengths. */
    protected double lengthScale() {
        return Math.sqrt(Math.abs(transform.getDeterminant()));
    }

    protected void ensureStroke(BasicStroke s) {
        if (!strokeChanged) {
            return;
        }
        double k = lengthScale();
        output(fmt(s.getLineWidth() * k) + " setlinewidth");
        output(s.getEndCap() + " setlinecap");
        output(s.getLineJoin() + " setlinejoin");
        output(fmt(Math.max(1, s.getMiterLimit())) + " setmiterlimit");
        float[] dash = s.getDashArray();
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; dash != null && i < dash.length; i++) {
            sb.append(i == 0 ? "" : " ").append(fmt(dash[i] * k));
        }
        output(sb.append("] ").append(fmt(s.getDashPhase() * k)).append(" setdash").toString());
        strokeChanged = false;
    }

    public void draw(Shape s) {
        if (!(currentStroke instanceof BasicStroke)) {
            fill(currentStroke.createStrokedShape(s));
            return;
        }
        begin();
        ensureColor();
        ensureStroke((BasicStroke) currentStroke);
        path(transform.createTransformedShape(s));
        output("stroke");
        end();
    }

    public void fill(Shape s) {
        begin();
        ensureColor();
        PathIterator it = s.getPathIterator(null);
        path(transform.createTransformedShape(s));
        output(it.getWindingRule() == PathIterator.WIND_EVEN_ODD ? "eofill" : "fill");
        end();
    }

    /** Whether the text can be shown with a re-encoded printer font. */
    protected boolean printable(String s) {
        int t = transform.getType() & ~(AffineTransform.TYPE_TRANSLATION | AffineTransform.TYPE_UNIFORM_SCALE);
        if (t != AffineTransform.TYPE_IDENTITY || transform.getScaleX() <= 0
            || !FontPS.isLatin1Language()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 255) {
                return false;
            }
        }
        return true;
    }

    protected static String escape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 32 || c > 126) {
                String oct = Integer.toOctalString(c);
                sb.append('\\').append("000".substring(oct.length())).append(oct);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void drawString(String s, float x, float y) {
        if (s == null || s.length() == 0) {
            return;
        }
        if (!printable(s)) {
            fill(currentFont.createGlyphVector(getFontRenderContext(), s).getOutline(x, y));
            return;
        }
        begin();
        ensureColor();
        if (fontChanged) {
            String ps = FontPS.getPSName(currentFont);
            String iso = ps + "-ISO";
            if (loadedFonts.get(iso) == null) {
                output("/" + iso + " /" + ps + " iso");
                loadedFonts.put(iso, ps);
            }
            output("/" + iso + " " + fmt(currentFont.getSize2D() * transform.getScaleX()) + " sf");
            fontChanged = false;
        }
        double[] p = {x, y};
        transform.transform(p, 0, p, 0, 1);
        output("(" + escape(s) + ") " + fmt(p[0]) + " " + fmt(-p[1]) + " st");
        end();
    }

    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        BufferedImage bi = toBufferedImage(img);
        if (bi == null) {
            return false;
        }
        begin();
        int w = bi.getWidth();
        int h = bi.getHeight();
        AffineTransform m = AffineTransform.getScaleInstance(1, -1);
        m.concatenate(transform);
        if (xform != null) {
            m.concatenate(xform);
        }
        output("gsave");
        output("[" + fmt(m.getScaleX()) + " " + fmt(m.getShearY()) + " " + fmt(m.getShearX()) + " "
               + fmt(m.getScaleY()) + " " + fmt(m.getTranslateX()) + " " + fmt(m.getTranslateY())
               + "] concat");
        output("/picstr " + (w * 3) + " string def");
        output(w + " " + h + " 8 [1 0 0 1 0 0] {currentfile picstr readhexstring pop} false 3 colorimage");
        StringBuffer line = new StringBuffer();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = bi.getRGB(x, y);
                int a = argb >>> 24;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int c = (argb >> shift) & 0xFF;
                    c = (c * a + 255 * (255 - a)) / 255;
                    line.append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 15, 16));
                }
                if (line.length() >= 72) {
                    output(line.toString());
                    line.setLength(0);
                }
            }
        }
        if (line.length() > 0) {
            output(line.toString());
        }
        output("grestore");
        end();
        colorChanged = true;
        strokeChanged = true;
        fontChanged = true;
        return true;
    }
}
