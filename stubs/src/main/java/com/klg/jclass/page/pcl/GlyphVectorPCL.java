/*
 * Stand-in replacing the missing com.klg.jclass.page.pcl.GlyphVectorPCL of the JClass page library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.pcl;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The glyphs of a string in a PCL font, laid out with the font's escapements and kerns as the
 * printer sets them. Bounds come from the PCL metrics; as metric files hold no glyph shapes, the
 * outlines are those of the same family in the Java fonts, placed at the PCL positions.
 */
public class GlyphVectorPCL extends GlyphVector {

    protected FontMetricsPCL metrics;
    protected FontPCL font;
    protected FontRenderContext frc;
    protected String text;
    protected CharSetEntryPCL[] entries;
    /** The origin of each glyph, and after them the end of the last one. */
    protected Point2D[] positions;
    protected AffineTransform[] transforms;

    public GlyphVectorPCL(FontMetricsPCL fms, FontRenderContext frc, String str) {
        metrics = fms;
        font = (FontPCL) fms.getFont();
        this.frc = frc;
        text = str;
        entries = new CharSetEntryPCL[str.length()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = font.getCharMetric(str.charAt(i));
        }
        transforms = new AffineTransform[entries.length];
        performDefaultLayout();
    }

    /** A length in design units, in points at the font's size. */
    protected double toPoints(int designValue) {
        return metrics.toPoints(designValue, font.getSize());
    }

    public Font getFont() {
        return font;
    }

    public FontRenderContext getFontRenderContext() {
        return frc;
    }

    public void performDefaultLayout() {
        positions = new Point2D[entries.length + 1];
        int x = 0;
        for (int i = 0; i < entries.length; i++) {
            if (i > 0) {
                KernPairPCL p = entries[i - 1].getKernPair(new Integer(entries[i].getIndex()));
                if (p != null) {
                    x += p.kernValue;
                }
            }
            positions[i] = new Point2D.Double(toPoints(x), 0);
            x += entries[i].metrics.getHorizontalEscapement();
        }
        positions[entries.length] = new Point2D.Double(toPoints(x), 0);
    }

    public int getNumGlyphs() {
        return entries.length;
    }

    /** The glyph code is the character's place in the font's table. */
    public int getGlyphCode(int i) {
        return entries[i].getIndex();
    }

    public int[] getGlyphCodes(int begin, int num, int[] codes) {
        if (codes == null) {
            codes = new int[num];
        }
        for (int i = 0; i < num; i++) {
            codes[i] = getGlyphCode(begin + i);
        }
        return codes;
    }

    /** From the origin to the end of the last glyph, the font's ascender high and descender deep. */
    public Rectangle2D getLogicalBounds() {
        double ascender = toPoints(font.getTypeface().typefaceMetrics.ascender);
        double descender = toPoints(font.getTypeface().typefaceMetrics.descender);
        return new Rectangle2D.Double(0, -ascender, positions[entries.length].getX(),
                                      ascender + descender);
    }

    public Rectangle2D getVisualBounds() {
        Rectangle2D r = null;
        for (int i = 0; i < entries.length; i++) {
            Rectangle2D g = getGlyphVisualBounds(i).getBounds2D();
            if (r == null) {
                r = g;
            } else {
                r.add(g);
            }
        }
        return r == null ? new Rectangle2D.Double() : r;
    }

    public Shape getOutline() {
        return getOutline(0, 0);
    }

    public Shape getOutline(float x, float y) {
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < entries.length; i++) {
            path.append(getGlyphOutline(i), false);
        }
        path.transform(AffineTransform.getTranslateInstance(x, y));
        return path;
    }

    public Shape getGlyphOutline(int i) {
        FontRenderContext context = frc != null ? frc : new FontRenderContext(null, true, true);
        Font shapes = new Font(font.getFamily(), font.getStyle(), font.getSize());
        GeneralPath path = new GeneralPath(shapes.createGlyphVector(context,
                String.valueOf(text.charAt(i))).getGlyphOutline(0));
        AffineTransform t = AffineTransform.getTranslateInstance(positions[i].getX(),
                                                                 positions[i].getY());
        if (transforms[i] != null) {
            t.concatenate(transforms[i]);
        }
        path.transform(t);
        return path;
    }

    public Point2D getGlyphPosition(int i) {
        return (Point2D) positions[i].clone();
    }

    public void setGlyphPosition(int i, Point2D p) {
        positions[i] = new Point2D.Double(p.getX(), p.getY());
    }

    public AffineTransform getGlyphTransform(int i) {
        return transforms[i] == null ? null : new AffineTransform(transforms[i]);
    }

    public void setGlyphTransform(int i, AffineTransform t) {
        transforms[i] = t == null ? null : new AffineTransform(t);
    }

    public float[] getGlyphPositions(int begin, int num, float[] xy) {
        if (xy == null) {
            xy = new float[2 * num];
        }
        for (int i = 0; i < num; i++) {
            xy[2 * i] = (float) positions[begin + i].getX();
            xy[2 * i + 1] = (float) positions[begin + i].getY();
        }
        return xy;
    }

    public Shape getGlyphLogicalBounds(int i) {
        double ascender = toPoints(font.getTypeface().typefaceMetrics.ascender);
        double descender = toPoints(font.getTypeface().typefaceMetrics.descender);
        return new Rectangle2D.Double(positions[i].getX(), positions[i].getY() - ascender,
                toPoints(entries[i].metrics.getHorizontalEscapement()), ascender + descender);
    }

    /** The metrics give no side bearings, so the glyph spans its escapement. */
    public Shape getGlyphVisualBounds(int i) {
        CharSetEntryPCL.Metrics m = entries[i].metrics;
        return new Rectangle2D.Double(positions[i].getX(),
                                      positions[i].getY() - toPoints(m.getAscent()),
                                      toPoints(m.getHorizontalEscapement()),
                                      toPoints(m.getAscent() + m.getDescent()));
    }

    public GlyphMetrics getGlyphMetrics(int i) {
        CharSetEntryPCL.Metrics m = entries[i].metrics;
        Rectangle2D bounds = new Rectangle2D.Double(0, -toPoints(m.getAscent()),
                toPoints(m.getHorizontalEscapement()), toPoints(m.getAscent() + m.getDescent()));
        return new GlyphMetrics((float) toPoints(m.getHorizontalEscapement()), bounds,
                Character.isWhitespace(text.charAt(i)) ? GlyphMetrics.WHITESPACE
                                                       : GlyphMetrics.STANDARD);
    }

    /** Word spaces take up justification within the font's space stretch and shrink. */
    public GlyphJustificationInfo getGlyphJustificationInfo(int i) {
        if (Character.isWhitespace(text.charAt(i))) {
            TypeFacePCL.TypefaceMetrics m = font.getTypeface().typefaceMetrics;
            return new GlyphJustificationInfo(
                    (float) toPoints(entries[i].metrics.getHorizontalEscapement()),
                    false, GlyphJustificationInfo.PRIORITY_WHITESPACE, 0, (float) toPoints(m.stretch),
                    false, GlyphJustificationInfo.PRIORITY_WHITESPACE, 0, (float) toPoints(m.shrink));
        }
        return new GlyphJustificationInfo(0, false, GlyphJustificationInfo.PRIORITY_NONE, 0, 0,
                                          false, GlyphJustificationInfo.PRIORITY_NONE, 0, 0);
    }

    public boolean equals(GlyphVector gv) {
        if (!(gv instanceof GlyphVectorPCL)) {
            return false;
        }
        GlyphVectorPCL other = (GlyphVectorPCL) gv;
        if (!font.equals(other.font) || !text.equals(other.text)) {
            return false;
        }
        for (int i = 0; i < entries.length; i++) {
            if (!positions[i].equals(other.positions[i])
                || (transforms[i] == null ? other.transforms[i] != null
                                          : !transforms[i].equals(other.transforms[i]))) {
                return false;
            }
        }
        return positions[entries.length].equals(other.positions[entries.length]);
    }
}
