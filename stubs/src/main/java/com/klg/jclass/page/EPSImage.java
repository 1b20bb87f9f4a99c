/*
 * Stand-in for com.klg.jclass.page.EPSImage of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * An Encapsulated PostScript picture. PostScript drivers copy its code into their output; its
 * size comes from the %%BoundingBox comment, and on other devices it shows as a blank area of
 * that size.
 */
public class EPSImage extends Image {

    protected byte[] data;
    protected double llx, lly, urx, ury;

    public EPSImage(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        data = buf.toByteArray();
        readBoundingBox();
    }

    protected void readBoundingBox() {
        String s = new String(data, 0, Math.min(data.length, 8192), java.nio.charset.StandardCharsets.ISO_8859_1);
        int i = s.indexOf("%%BoundingBox:");
        if (i < 0) {
            return;
        }
        int end = s.indexOf('\n', i);
        StringTokenizer st = new StringTokenizer(s.substring(i + 14, end < 0 ? s.length() : end));
        try {
            llx = Double.parseDouble(st.nextToken());
            lly = Double.parseDouble(st.nextToken());
            urx = Double.parseDouble(st.nextToken());
            ury = Double.parseDouble(st.nextToken());
        } catch (RuntimeException e) {
            llx = lly = urx = ury = 0;
        }
    }

    /** The PostScript code. */
    public byte[] getData() {
        return data;
    }

    /** Size of the bounding box, in points. */
    public JCUnit.Dimension getSize() {
        return new JCUnit.Dimension(JCUnit.POINTS, urx - llx, ury - lly);
    }

    public int getWidth(ImageObserver observer) {
        return (int) Math.ceil(urx - llx);
    }

    public int getHeight(ImageObserver observer) {
        return (int) Math.ceil(ury - lly);
    }

    /** A blank (white) picture of the bounding box size. */
    public ImageProducer getSource() {
        int w = Math.max(1, getWidth(null));
        int h = Math.max(1, getHeight(null));
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        return new MemoryImageSource(w, h, pixels, 0, w);
    }

    /** Not an off-screen image: it cannot be drawn into. */
    public Graphics getGraphics() {
        throw new UnsupportedOperationException("EPS images cannot be drawn into");
    }

    public Object getProperty(String name, ImageObserver observer) {
        return UndefinedProperty;
    }
}
