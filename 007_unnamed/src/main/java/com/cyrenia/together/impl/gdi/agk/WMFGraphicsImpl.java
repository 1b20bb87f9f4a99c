/*
 * Records AWT drawing calls as Windows metafile records for image export. The constructor writes
 * the setup records and creates pen, brush and font objects in slots 0, 1 and 2. Each draw call
 * then re-selects the pen, brush or font only when its description string differs from the one
 * stored in the shared Records, and appends one record. Every coordinate is shifted by the
 * graphics origin and written y before x, as GDI parameter order requires. writeTo adds the
 * placeable header, the standard header and the end record around the buffered records, so it can
 * be called after any number of draw calls, on the original or on a copy.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The metafile graphics of image export: each drawing call becomes a Windows metafile record (pen,
 * brush and font objects, lines, shapes, text and bitmaps), and writeTo gives the placeable WMF
 * file of a picture of the given size. Copies made by create share the records and keep their own
 * colour, font, origin and clip.
 */
public class WMFGraphicsImpl extends WMFGraphics {
    /** The records of one picture, shared by a graphics and its copies. */
    static class Records {
        /**
         * The record bytes in little-endian words; writeTo copies them out but does not clear
         * them.
         */
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * Largest record size in words, which the standard header requires; it starts at 3 because
         * the end record is 3 words long.
         */
        int maxRecord = 3;
        /** What pen, brush and font objects 0, 1 and 2 are now: style, colour, width or font. */
        String pen, brush, font;
        /**
         * Colour last sent by SETTEXTCOLOR, or null before the first drawString, so the first text
         * always records its colour.
         */
        Color textColor;
    }

    /** Gives font metrics; a metafile has none of its own. */
    static final Graphics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();

    /**
     * Shared with every copy from create, so the records of all copies form one picture in call
     * order.
     */
    Records records;
    /**
     * Picture size, written both as the window extent and as the placeable bounding box.
     */
    int width, height;
    /**
     * Added to every coordinate written; translate moves it.
     */
    int originX, originY;
    /**
     * Null means unclipped; the clip is kept for getClip callers, and no clip record is written.
     */
    Rectangle clip;
    Color color = Color.black;
    Font font = new Font("Dialog", Font.PLAIN, 12);

    public WMFGraphicsImpl(int width, int height) {
        this.width = width;
        this.height = height;
        records = new Records();
        record(0x0102, new int[] { 1 }); // SETBKMODE transparent
        record(0x012E, new int[] { 24 }); // SETTEXTALIGN baseline, left
        record(0x020B, new int[] { 0, 0 }); // SETWINDOWORG
        // GDI parameters are stored last-first, so the extent is written as height, then width;
        // for a 200 by 100 picture the words are 100, 200.
        record(0x020C, new int[] { height, width }); // SETWINDOWEXT
        // objects 0, 1 and 2 are made in this order, so each kind keeps its slot when remade
        pen(false, 1);
        brush(false);
        selectFont();
    }

    /** Writes the placeable metafile: its header, the records and the end record. */
    public void writeTo(OutputStream stream) throws IOException {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The first two words are the key, low word first, followed by the handle, the box left,
        // top, right and bottom (0, 0, width, height), 96 units per inch, and a reserved double
        // word of two zero words.
        int[] placeable = { 0xCDD7, 0x9AC6, 0, 0, 0, width, height, 96, 0, 0 };
        int sum = 0;
        for (int i = 0; i < placeable.length; i++) {
            word(file, placeable[i]);
            // The checksum is the XOR of the ten words before it, so any change to width or height
            // changes it too.
            sum ^= placeable[i];
        }
        word(file, sum);
        // File size in words: 9 for the standard header, half the record bytes, and 3 for the end
        // record; 40 record bytes give 9 + 20 + 3 = 32.
        int size = 9 + records.out.size() / 2 + 3;
        // Standard header: memory metafile, a 9-word header, version 0x0300, the file size, three
        // objects (pen, brush and font), the largest record, and no parameters.
        word(file, 1);
        word(file, 9);
        word(file, 0x0300);
        dword(file, size);
        word(file, 3);
        dword(file, records.maxRecord);
        word(file, 0);
        records.out.writeTo(file);
        // End record: size 3 words and function 0.
        dword(file, 3);
        word(file, 0);
        file.writeTo(stream);
    }

    static void word(ByteArrayOutputStream out, int value) {
        // Little-endian, low byte first: 0x1234 is written as 0x34, 0x12.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    static void dword(ByteArrayOutputStream out, int value) {
        // Low word first; the unsigned shift gives -1 the words 0xFFFF and 0xFFFF rather than sign
        // bits.
        word(out, value & 0xffff);
        word(out, (value >>> 16) & 0xffff);
    }

    /** One record: its function and its parameter words. */
    void record(int function, int[] params) {
        record(function, params, params.length);
    }

    void record(int function, int[] params, int count) {
        // Size in words counts the two-word size field and the function word; MOVETO with two
        // parameters is 5 words.
        int size = 3 + count;
        records.maxRecord = Math.max(records.maxRecord, size);
        dword(records.out, size);
        word(records.out, function);
        for (int i = 0; i < count; i++) {
            word(records.out, params[i]);
        }
    }

    static int colorRef(Color c) {
        // COLORREF layout with red in the low byte: pure red gives 0x0000FF and pure blue gives
        // 0xFF0000.
        return c.getRed() | (c.getGreen() << 8) | (c.getBlue() << 16);
    }

    /** Makes object slot the current one of its kind when its description changed. */
    void select(int slot, String now, String wanted, int function, int[] params) {
        // Equal descriptions mean the object in the slot already matches, so consecutive black
        // lines emit only one pen.
        if (wanted.equals(now)) {
            return;
        }
        // Deleting frees the slot, so the new object, placed in the lowest free index, lands back
        // in this slot; now is null only for the first object in each slot.
        if (now != null) {
            record(0x01F0, new int[] { slot }); // DELETEOBJECT: the slot is free again
        }
        record(function, params);
        record(0x012D, new int[] { slot }); // SELECTOBJECT
    }

    /** Outlines in the current colour (width 1), or none. */
    void pen(boolean outline, int lineWidth) {
        int c = colorRef(color);
        // The description holds colour and width, so a change to either one creates a new pen.
        String wanted = outline ? "pen " + c + " " + lineWidth : "no pen";
        // LOGPEN words: style (0 solid, 5 null), the width as a point whose y is 0, then the
        // COLORREF low word and high word.
        select(0, records.pen, wanted, 0x02FA, // CREATEPENINDIRECT
            new int[] { outline ? 0 : 5, lineWidth, 0, c & 0xffff, c >>> 16 });
        records.pen = wanted;
    }

    /** Fills in the current colour, or none. */
    void brush(boolean fill) {
        int c = colorRef(color);
        String wanted = fill ? "brush " + c : "no brush";
        // LOGBRUSH words: style (0 solid, 1 hollow), the COLORREF low and high words, and hatch 0.
        select(1, records.brush, wanted, 0x02FC, // CREATEBRUSHINDIRECT
            new int[] { fill ? 0 : 1, c & 0xffff, c >>> 16, 0 });
        records.brush = wanted;
    }

    void outline(int lineWidth) {
        // Pairs the pen with a hollow brush so shapes are outlined only and their insides stay
        // unpainted.
        pen(true, lineWidth);
        brush(false);
    }

    void fill() {
        // A null pen leaves fills without an outline, and the colour comes from the brush alone.
        pen(false, 1);
        brush(true);
    }

    /** The left, top, right and bottom of a box, in the window's coordinates (GDI order reversed). */
    int[] box(int x, int y, int w, int h) {
        // Bottom, right, top and left in reverse GDI order; box(10, 20, 30, 40) at origin 0 gives
        // 61, 41, 20, 10.
        return new int[] { originY + y + h + 1, originX + x + w + 1, originY + y, originX + x };
    }

    public Graphics create() {
        // The copy shares the records but has its own state, so colour or clip changes on it do
        // not reach this graphics.
        return new WMFGraphicsImpl(this);
    }

    WMFGraphicsImpl(WMFGraphicsImpl from) {
        records = from.records;
        width = from.width;
        height = from.height;
        originX = from.originX;
        originY = from.originY;
        // The rectangle is copied because translate and clipRect change or replace it in place.
        clip = from.clip == null ? null : new Rectangle(from.clip);
        color = from.color;
        font = from.font;
    }

    public void translate(int x, int y) {
        originX += x;
        originY += y;
        if (clip != null) {
            // The clip stays in user coordinates, so it moves against the origin: after
            // translate(5, 0) a clip at x = 10 is at x = 5.
            clip.translate(-x, -y);
        }
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        // A null colour is ignored, so the current colour is kept.
        if (c != null) {
            color = c;
        }
    }

    public void setPaintMode() {
        record(0x0104, new int[] { 13 }); // SETROP2 copy pen
    }

    public void setXORMode(Color c) {
        // Only the raster mode is recorded; the colour argument is not written.
        record(0x0104, new int[] { 7 }); // SETROP2 xor pen
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        if (f != null) {
            font = f;
        }
    }

    public FontMetrics getFontMetrics(Font f) {
        // Metrics come from a 1 by 1 image's graphics, so text can be measured without a screen.
        return METRICS.getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        return clip == null ? null : new Rectangle(clip);
    }

    public void clipRect(int x, int y, int w, int h) {
        Rectangle r = new Rectangle(x, y, w, h);
        // The first clipRect, made when no clip is set, takes the rectangle as it is; later calls
        // narrow it by intersection.
        clip = clip == null ? r : clip.intersection(r);
    }

    public void setClip(int x, int y, int w, int h) {
        clip = new Rectangle(x, y, w, h);
    }

    public Shape getClip() {
        return getClipBounds();
    }

    public void setClip(Shape s) {
        clip = s == null ? null : s.getBounds();
    }

    public void copyArea(int x, int y, int w, int h, int dx, int dy) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        outline(1);
        // Point parameters go y first: drawLine(1, 2, 3, 4) at origin 0 writes MOVETO 2, 1 and
        // LINETO 4, 3.
        record(0x0214, new int[] { originY + y1, originX + x1 }); // MOVETO
        record(0x0213, new int[] { originY + y2, originX + x2 }); // LINETO
    }

    public void fillRect(int x, int y, int w, int h) {
        fill();
        record(0x041B, box(x, y, w, h)); // RECTANGLE
    }

    public void drawRect(int x, int y, int w, int h) {
        drawRect(x, y, w, h, 1);
    }

    public void drawRect(int x, int y, int w, int h, int lineWidth) {
        outline(lineWidth);
        record(0x041B, box(x, y, w, h));
    }

    public void clearRect(int x, int y, int w, int h) {
        Color c = color;
        // Fills with white whatever the background was, then restores the drawing colour.
        color = Color.white;
        fillRect(x, y, w, h);
        color = c;
    }

    int[] roundBox(int x, int y, int w, int h, int aw, int ah) {
        int[] b = box(x, y, w, h);
        // ROUNDRECT takes the corner ellipse height and width before the box.
        return new int[] { ah, aw, b[0], b[1], b[2], b[3] };
    }

    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
        drawRoundRect(x, y, w, h, aw, ah, 1);
    }

    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah, int lineWidth) {
        outline(lineWidth);
        record(0x061C, roundBox(x, y, w, h, aw, ah)); // ROUNDRECT
    }

    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
        fill();
        record(0x061C, roundBox(x, y, w, h, aw, ah));
    }

    public void drawOval(int x, int y, int w, int h) {
        outline(1);
        record(0x0418, box(x, y, w, h)); // ELLIPSE
    }

    public void fillOval(int x, int y, int w, int h) {
        fill();
        record(0x0418, box(x, y, w, h));
    }

    /** The box and the end and start points of an arc (angles counterclockwise from 3 o'clock). */
    int[] arc(int x, int y, int w, int h, int start, int extent) {
        int[] b = box(x, y, w, h);
        double cx = originX + x + w / 2.0, cy = originY + y + h / 2.0;
        // A negative extent is turned into a positive span: start 90 and extent -45 become the
        // range 45 to 90, since GDI draws counterclockwise from the start point to the end point.
        int from = extent < 0 ? start + extent : start;
        int to = extent < 0 ? start : start + extent;
        // Scaling by w and h instead of a radius keeps each point on the ray Java means, where 45
        // degrees points to the box's top-right corner; GDI uses only the ray's direction. In a
        // 100 by 50 box at origin 0, 90 degrees gives the point (50, -25), because y is subtracted
        // as it grows downward.
        return new int[] {
            (int) Math.round(cy - h * Math.sin(Math.toRadians(to))),
            (int) Math.round(cx + w * Math.cos(Math.toRadians(to))),
            (int) Math.round(cy - h * Math.sin(Math.toRadians(from))),
            (int) Math.round(cx + w * Math.cos(Math.toRadians(from))),
            b[0], b[1], b[2], b[3] };
    }

    public void drawArc(int x, int y, int w, int h, int start, int extent) {
        outline(1);
        record(0x0817, arc(x, y, w, h, start, extent)); // ARC
    }

    public void fillArc(int x, int y, int w, int h, int start, int extent) {
        fill();
        record(0x081A, arc(x, y, w, h, start, extent)); // PIE
    }

    void poly(int function, int[] xs, int[] ys, int n) {
        // One count word followed by x, y pairs, with x first here unlike single points; two
        // points give 5 parameter words.
        int[] params = new int[1 + 2 * n];
        params[0] = n;
        for (int i = 0; i < n; i++) {
            params[1 + 2 * i] = originX + xs[i];
            params[2 + 2 * i] = originY + ys[i];
        }
        record(function, params);
    }

    public void drawPolyline(int[] xs, int[] ys, int n) {
        outline(1);
        // POLYLINE leaves the shape open, while POLYGON closes it back to the first point.
        poly(0x0325, xs, ys, n); // POLYLINE
    }

    public void drawPolygon(int[] xs, int[] ys, int n) {
        outline(1);
        poly(0x0324, xs, ys, n); // POLYGON
    }

    public void drawPolygon(Polygon p) {
        drawPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public void fillPolygon(int[] xs, int[] ys, int n) {
        fill();
        poly(0x0324, xs, ys, n);
    }

    public void fillPolygon(Polygon p) {
        fillPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    /** Makes the current font object 2 when it changed. */
    void selectFont() {
        // The description uses Font.toString, so any change in name, style or size creates a new
        // font object.
        String wanted = "font " + font;
        if (!wanted.equals(records.font)) {
            // Bytes use the platform default charset; at most 31 bytes are copied into the 32-byte
            // face field, so a zero terminator always remains.
            byte[] face = font.getFamily().getBytes();
            int length = Math.min(face.length, 31);
            int[] params = new int[9 + 16];
            // A negative height asks for the character height without internal leading, so a
            // 12-point font is 12 units.
            params[0] = -font.getSize();
            params[4] = font.isBold() ? 700 : 400;
            params[5] = font.isItalic() ? 1 : 0;
            for (int i = 0; i < length; i++) {
                // Two bytes are packed per word with the even byte low; for "Dialog", 'D' and 'i'
                // form the first word.
                params[9 + i / 2] |= (face[i] & 0xff) << (8 * (i % 2));
            }
            select(2, records.font, wanted, 0x02FB, params); // CREATEFONTINDIRECT
            records.font = wanted;
        }
    }

    public void drawString(String text, int x, int y) {
        selectFont();
        // Records are shared, so this cache also spares copies a repeated SETTEXTCOLOR.
        if (!color.equals(records.textColor)) {
            int c = colorRef(color);
            record(0x0209, new int[] { c & 0xffff, c >>> 16 }); // SETTEXTCOLOR
            records.textColor = color;
        }
        // The count is in bytes of the default charset and an odd length is padded with a zero
        // byte; "abc" needs 1 + 2 + 2 = 5 words.
        byte[] bytes = text.getBytes();
        int[] params = new int[1 + (bytes.length + 1) / 2 + 2];
        params[0] = bytes.length;
        for (int i = 0; i < bytes.length; i++) {
            params[1 + i / 2] |= (bytes[i] & 0xff) << (8 * (i % 2));
        }
        // The y and x coordinates follow the string, with y first.
        params[params.length - 2] = originY + y;
        params[params.length - 1] = originX + x;
        record(0x0521, params); // TEXTOUT
    }

    public void drawString(java.text.AttributedCharacterIterator text, int x, int y) {
        // Only the characters are kept; the text attributes are not drawn.
        StringBuffer s = new StringBuffer();
        for (char c = text.first(); c != java.text.CharacterIterator.DONE; c = text.next()) {
            s.append(c);
        }
        drawString(s.toString(), x, y);
    }

    /** The image as a 24-bit bitmap stretched into the box (STRETCHDIB). */
    public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver observer) {
        int iw = img.getWidth(observer), ih = img.getHeight(observer);
        // An image whose size is still unknown draws nothing and returns false.
        if (iw <= 0 || ih <= 0) {
            return false;
        }
        BufferedImage pixels = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
        Graphics g = pixels.getGraphics();
        // The RGB copy has no alpha, so transparent pixels take the background colour, or white
        // when none is given.
        g.setColor(bg == null ? Color.white : bg);
        g.fillRect(0, 0, iw, ih);
        g.drawImage(img, 0, 0, observer);
        g.dispose();
        // Rows are padded to a multiple of four bytes: 5 pixels take 15 bytes, which round up to
        // 16.
        int row = (iw * 3 + 3) / 4 * 4;
        ByteArrayOutputStream dib = new ByteArrayOutputStream();
        // A 40-byte BITMAPINFOHEADER with positive height (bottom-up rows), one plane, 24 bits, no
        // compression, the pixel byte count, 2835 pixels per metre (about 72 per inch), and no
        // palette.
        dword(dib, 40);
        dword(dib, iw);
        dword(dib, ih);
        word(dib, 1);
        word(dib, 24);
        dword(dib, 0);
        dword(dib, row * ih);
        dword(dib, 2835);
        dword(dib, 2835);
        dword(dib, 0);
        dword(dib, 0);
        // Rows are written bottom first, as the positive height requires, with each pixel stored
        // as blue, green, red.
        for (int j = ih - 1; j >= 0; j--) {
            for (int i = 0; i < iw; i++) {
                int rgb = pixels.getRGB(i, j);
                dib.write(rgb & 0xff);
                dib.write((rgb >> 8) & 0xff);
                dib.write((rgb >> 16) & 0xff);
            }
            for (int i = iw * 3; i < row; i++) {
                dib.write(0);
            }
        }
        byte[] bytes = dib.toByteArray();
        // The header is 40 bytes and each row a multiple of four, so the byte count is even and
        // halving it loses nothing.
        int[] params = new int[11 + bytes.length / 2];
        // STRETCHDIB parameters in reverse: the SRCCOPY raster operation as low then high word,
        // usage 0 for RGB colours, the source height, width, y and x, then the destination height,
        // width, y and x.
        params[0] = 0x0020;
        params[1] = 0x00CC; // SRCCOPY
        params[2] = 0;
        params[3] = ih;
        params[4] = iw;
        params[5] = 0;
        params[6] = 0;
        params[7] = h;
        params[8] = w;
        params[9] = originY + y;
        params[10] = originX + x;
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            params[11 + i / 2] = (bytes[i] & 0xff) | ((bytes[i + 1] & 0xff) << 8);
        }
        record(0x0F43, params);
        return true;
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        // Draws at the image's natural size, so the bitmap is not stretched.
        return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), null, observer);
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver observer) {
        return drawImage(img, x, y, w, h, null, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver observer) {
        return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), bg, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
            ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
            Color bg, ImageObserver observer) {
        // The source region is first copied into its own image of at least 1 by 1, then stretched
        // over the destination box given by its smaller corner and its size.
        BufferedImage part = new BufferedImage(Math.max(1, Math.abs(sx2 - sx1)), Math.max(1, Math.abs(sy2 - sy1)),
            BufferedImage.TYPE_INT_RGB);
        Graphics g = part.getGraphics();
        g.drawImage(img, 0, 0, part.getWidth(), part.getHeight(), sx1, sy1, sx2, sy2,
            bg == null ? Color.white : bg, observer);
        g.dispose();
        return drawImage(part, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1),
            bg, observer);
    }

    /**
     * Nothing to release; the records stay in the shared Records for writeTo.
     */
    public void dispose() {
    }
}
