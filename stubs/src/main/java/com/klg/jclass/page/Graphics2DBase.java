/*
 * Stand-in for com.klg.jclass.page.Graphics2DBase of the JClass PageLayout library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.IOException;
import java.io.OutputStream;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Base of the Graphics2D classes that write a page description to a stream (PostScript, PCL) or
 * draw on another graphics. It keeps the graphics state (transform, device-space clip, colour,
 * stroke, font, hints) and turns every Graphics call into the four operations a subclass
 * implements: draw(Shape), fill(Shape), drawString(String, float, float) and
 * drawImage(Image, AffineTransform, ImageObserver). The colorChanged, strokeChanged, fontChanged
 * and clipChanged flags tell a subclass which state it has to send again.
 */
public abstract class Graphics2DBase extends Graphics2D implements Cloneable {

    protected OutputStream os;
    protected AffineTransform transform = new AffineTransform();
    protected AffineTransform frameRoot = new AffineTransform();
    /** The clip in device space; null when there is none. */
    protected Shape clip;
    protected Color color = Color.black;
    protected Paint paint = Color.black;
    protected Color background = Color.white;
    protected Color xorColor;
    protected Stroke currentStroke = new BasicStroke();
    protected Font currentFont = new Font("Serif", Font.PLAIN, 12);
    protected Composite composite = AlphaComposite.SrcOver;
    protected RenderingHints hints = new RenderingHints(null);
    protected boolean colorChanged = true;
    protected boolean strokeChanged = true;
    protected boolean fontChanged = true;
    protected boolean clipChanged = true;

    protected Graphics2DBase() {
    }

    protected Graphics2DBase(OutputStream os) {
        this.os = os;
    }

    public void setOutputStream(OutputStream os) {
        this.os = os;
    }

    public OutputStream getOutputStream() {
        return os;
    }

    /** Takes the current transform as the origin of the frame being drawn. */
    public void setFrameRoot() {
        frameRoot = new AffineTransform(transform);
    }

    public AffineTransform getFrameRoot() {
        return new AffineTransform(frameRoot);
    }

    /** Sends the whole graphics state again (e.g. at the start of a page). */
    public abstract void updateContext();

    /* ---------------------------------------------------------------- copies */

    public Graphics create() {
        try {
            Graphics2DBase g = (Graphics2DBase) clone();
            g.transform = new AffineTransform(transform);
            g.frameRoot = new AffineTransform(frameRoot);
            g.hints = (RenderingHints) hints.clone();
            return g;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** Writes out what is pending; the stream stays open for the printer. */
    public void dispose() {
        if (os != null) {
            try {
                os.flush();
            } catch (IOException e) {
                // the printer reports stream failures when it writes
            }
        }
    }

    /* ---------------------------------------------------------------- transform */

    public void translate(int x, int y) {
        transform.translate(x, y);
    }

    public void translate(double x, double y) {
        transform.translate(x, y);
    }

    public void rotate(double theta) {
        transform.rotate(theta);
    }

    public void rotate(double theta, double x, double y) {
        transform.rotate(theta, x, y);
    }

    public void scale(double sx, double sy) {
        transform.scale(sx, sy);
    }

    public void shear(double shx, double shy) {
        transform.shear(shx, shy);
    }

    public void transform(AffineTransform t) {
        transform.concatenate(t);
    }

    public void setTransform(AffineTransform t) {
        transform = new AffineTransform(t);
    }

    public AffineTransform getTransform() {
        return new AffineTransform(transform);
    }

    /* ---------------------------------------------------------------- state */

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        if (c != null && !c.equals(color)) {
            color = c;
            colorChanged = true;
        }
        if (c != null) {
            paint = c;
        }
    }

    public Paint getPaint() {
        return paint;
    }

    /** Paints other than colours are drawn in their average colour. */
    public void setPaint(Paint p) {
        if (p instanceof Color) {
            setColor((Color) p);
        } else if (p instanceof java.awt.GradientPaint) {
            java.awt.GradientPaint gp = (java.awt.GradientPaint) p;
            Color a = gp.getColor1();
            Color b = gp.getColor2();
            setColor(new Color((a.getRed() + b.getRed()) / 2, (a.getGreen() + b.getGreen()) / 2,
                               (a.getBlue() + b.getBlue()) / 2));
            paint = p;
        } else if (p != null) {
            paint = p;
        }
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color c) {
        background = c;
    }

    public void setPaintMode() {
        xorColor = null;
    }

    /** Page descriptions cannot exclusive-or; the colour is kept for getXORColor. */
    public void setXORMode(Color c) {
        xorColor = c;
    }

    public Color getXORColor() {
        return xorColor;
    }

    public Font getFont() {
        return currentFont;
    }

    public void setFont(Font f) {
        if (f != null && !f.equals(currentFont)) {
            currentFont = f;
            fontChanged = true;
        }
    }

    private static Graphics2D scratch;

    /** A graphics to measure text with. */
    protected static synchronized Graphics2D getScratchGraphics() {
        if (scratch == null) {
            scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
            scratch.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                                     RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        }
        return scratch;
    }

    public FontMetrics getFontMetrics(Font f) {
        return getScratchGraphics().getFontMetrics(f);
    }

    public FontRenderContext getFontRenderContext() {
        return new FontRenderContext(null, true, true);
    }

    public Stroke getStroke() {
        return currentStroke;
    }

    public void setStroke(Stroke s) {
        if (s != null && !s.equals(currentStroke)) {
            currentStroke = s;
            strokeChanged = true;
        }
    }

    public Composite getComposite() {
        return composite;
    }

    public void setComposite(Composite c) {
        composite = c;
    }

    public void setRenderingHint(RenderingHints.Key key, Object value) {
        hints.put(key, value);
    }

    public Object getRenderingHint(RenderingHints.Key key) {
        return hints.get(key);
    }

    public void setRenderingHints(Map m) {
        hints = new RenderingHints(null);
        hints.putAll(m);
    }

    public void addRenderingHints(Map m) {
        hints.putAll(m);
    }

    public RenderingHints getRenderingHints() {
        return (RenderingHints) hints.clone();
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        return GraphicsEnvironment.isHeadless() ? null
            : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                                 .getDefaultConfiguration();
    }

    /* ---------------------------------------------------------------- clip */

    public Shape getClip() {
        if (clip == null) {
            return null;
        }
        try {
            return transform.createInverse().createTransformedShape(clip);
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    public Rectangle getClipBounds() {
        Shape s = getClip();
        return s == null ? null : s.getBounds();
    }

    public void setClip(Shape s) {
        clip = s == null ? null : transform.createTransformedShape(s);
        clipChanged = true;
    }

    public void setClip(int x, int y, int w, int h) {
        setClip(new Rectangle(x, y, w, h));
    }

    public void clip(Shape s) {
        Shape device = transform.createTransformedShape(s);
        if (clip == null) {
            clip = device;
        } else {
            Area a = new Area(clip);
            a.intersect(new Area(device));
            clip = a;
        }
        clipChanged = true;
    }

    public void clipRect(int x, int y, int w, int h) {
        clip(new Rectangle(x, y, w, h));
    }

    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        Shape shape = transform.createTransformedShape(onStroke ? currentStroke.createStrokedShape(s) : s);
        return shape.intersects(rect);
    }

    /* ---------------------------------------------------------------- shapes */

    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    public void fillRect(int x, int y, int w, int h) {
        fill(new Rectangle(x, y, w, h));
    }

    public void drawRect(int x, int y, int w, int h) {
        draw(new Rectangle(x, y, w, h));
    }

    public void clearRect(int x, int y, int w, int h) {
        Paint p = paint;
        setColor(background);
        fillRect(x, y, w, h);
        setPaint(p);
    }

    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
        draw(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
    }

    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
        fill(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
    }

    public void drawOval(int x, int y, int w, int h) {
        draw(new Ellipse2D.Float(x, y, w, h));
    }

    public void fillOval(int x, int y, int w, int h) {
        fill(new Ellipse2D.Float(x, y, w, h));
    }

    public void drawArc(int x, int y, int w, int h, int start, int extent) {
        draw(new Arc2D.Float(x, y, w, h, start, extent, Arc2D.OPEN));
    }

    public void fillArc(int x, int y, int w, int h, int start, int extent) {
        fill(new Arc2D.Float(x, y, w, h, start, extent, Arc2D.PIE));
    }

    public void drawPolyline(int[] xs, int[] ys, int n) {
        if (n < 1) {
            return;
        }
        GeneralPath p = new GeneralPath();
        p.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            p.lineTo(xs[i], ys[i]);
        }
        draw(p);
    }

    public void drawPolygon(int[] xs, int[] ys, int n) {
        draw(new Polygon(xs, ys, n));
    }

    public void fillPolygon(int[] xs, int[] ys, int n) {
        fill(new Polygon(xs, ys, n));
    }

    /* ---------------------------------------------------------------- text */

    public void drawString(String s, int x, int y) {
        drawString(s, (float) x, (float) y);
    }

    public void drawString(AttributedCharacterIterator it, int x, int y) {
        drawString(it, (float) x, (float) y);
    }

    public void drawString(AttributedCharacterIterator it, float x, float y) {
        StringBuffer sb = new StringBuffer();
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) {
            sb.append(c);
        }
        drawString(sb.toString(), x, y);
    }

    public void drawGlyphVector(GlyphVector g, float x, float y) {
        fill(g.getOutline(x, y));
    }

    /* ---------------------------------------------------------------- images */

    /** The image as a BufferedImage, waiting for it to load; null when it has no size. */
    protected static BufferedImage toBufferedImage(Image img) {
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        ImageIcon icon = new ImageIcon(img);
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);
        g.dispose();
        return bi;
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver obs) {
        return drawImage(img, AffineTransform.getTranslateInstance(x, y), obs);
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver obs) {
        BufferedImage bi = toBufferedImage(img);
        if (bi == null) {
            return false;
        }
        AffineTransform t = AffineTransform.getTranslateInstance(x, y);
        t.scale((double) w / bi.getWidth(), (double) h / bi.getHeight());
        return drawImage(bi, t, obs);
    }

    public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver obs) {
        BufferedImage bi = toBufferedImage(img);
        return bi != null && drawImage(img, x, y, bi.getWidth(), bi.getHeight(), bg, obs);
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver obs) {
        if (bg != null) {
            Paint p = paint;
            setColor(bg);
            fillRect(x, y, w, h);
            setPaint(p);
        }
        return drawImage(img, x, y, w, h, obs);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                             int sx2, int sy2, ImageObserver obs) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, obs);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                             int sx2, int sy2, Color bg, ImageObserver obs) {
        BufferedImage bi = toBufferedImage(img);
        if (bi == null) {
            return false;
        }
        int sx = Math.max(0, Math.min(sx1, sx2));
        int sy = Math.max(0, Math.min(sy1, sy2));
        int sw = Math.min(bi.getWidth() - sx, Math.abs(sx2 - sx1));
        int sh = Math.min(bi.getHeight() - sy, Math.abs(sy2 - sy1));
        if (sw <= 0 || sh <= 0) {
            return true;
        }
        return drawImage(bi.getSubimage(sx, sy, sw, sh), Math.min(dx1, dx2), Math.min(dy1, dy2),
                         Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), bg, obs);
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        drawImage(op == null ? img : op.filter(img, null), x, y, null);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        BufferedImage bi;
        if (img instanceof BufferedImage) {
            bi = (BufferedImage) img;
        } else {
            java.awt.image.ColorModel cm = img.getColorModel();
            bi = new BufferedImage(cm, img.copyData(null), cm.isAlphaPremultiplied(), null);
        }
        drawImage(bi, xform, null);
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        drawRenderedImage(img.createDefaultRendering(), xform);
    }

    /** A page description cannot be read back. */
    public void copyArea(int x, int y, int w, int h, int dx, int dy) {
        throw new UnsupportedOperationException("copyArea on a page description");
    }
}
