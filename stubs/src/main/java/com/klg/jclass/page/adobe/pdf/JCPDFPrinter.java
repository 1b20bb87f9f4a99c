/*
 * Stand-in for com.klg.jclass.page.adobe.pdf.JCPDFPrinter of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.JCPrinter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Writes a document as a PDF file to an output stream. Each page is drawn at RESOLUTION dots per
 * inch into an image, which is stored in the PDF (as a JPEG) covering the whole page.
 */
public class JCPDFPrinter extends JCPrinter {

    public static final int RESOLUTION = 150;

    protected double scale = RESOLUTION / 72.0;
    protected BufferedImage pageImage;
    /** Each finished page: {width in points, height in points, JPEG bytes, pixel width, pixel height}. */
    protected Vector pages = new Vector();
    protected BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

    public JCPDFPrinter(OutputStream os) {
        this.os = os;
        graphics = scratch.createGraphics();
    }

    public void setup() {
        pages.removeAllElements();
    }

    public void openDocument(Rectangle2D page) {
        pages.removeAllElements();
    }

    public void beginPage(Rectangle2D page, int pageNumber) {
        int w = Math.max(1, (int) Math.ceil(page.getWidth() * scale));
        int h = Math.max(1, (int) Math.ceil(page.getHeight() * scale));
        pageImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = pageImage.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.scale(scale, scale);
        g.translate(-page.getX(), -page.getY());
        g.setColor(Color.black);
        graphics = g;
    }

    public void endPage(Rectangle2D page) {
        if (pageImage == null) {
            return;
        }
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(pageImage, "jpg", jpeg);
        } catch (IOException e) {
            throw new RuntimeException("cannot encode PDF page: " + e.getMessage());
        }
        pages.addElement(new Object[] {new Double(page.getWidth()), new Double(page.getHeight()),
                                       jpeg.toByteArray(), new Integer(pageImage.getWidth()),
                                       new Integer(pageImage.getHeight())});
        pageImage = null;
        graphics = scratch.createGraphics();
    }

    public Graphics getGraphics() {
        return graphics;
    }

    /** Writes the PDF: catalog, page tree, then for each page its image and drawing. */
    public void closeDocument(Rectangle2D page) {
        try {
            writePdf();
            os.flush();
        } catch (IOException e) {
            throw new RuntimeException("cannot write PDF: " + e.getMessage());
        }
    }

    protected void writePdf() throws IOException {
        PdfOut out = new PdfOut(os);
        int n = pages.size();
        // objects: 1 catalog, 2 pages, then per page: page, contents, image
        out.write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        out.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
        StringBuffer kids = new StringBuffer();
        for (int i = 0; i < n; i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        out.object(2, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            Object[] p = (Object[]) pages.elementAt(i);
            double w = ((Double) p[0]).doubleValue();
            double h = ((Double) p[1]).doubleValue();
            byte[] jpeg = (byte[]) p[2];
            int pageObj = 3 + 3 * i;
            out.object(pageObj, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + num(w) + " " + num(h) + "]"
                       + " /Resources << /XObject << /Im0 " + (pageObj + 2) + " 0 R >> >>"
                       + " /Contents " + (pageObj + 1) + " 0 R >>");
            String content = "q " + num(w) + " 0 0 " + num(h) + " 0 0 cm /Im0 Do Q\n";
            out.stream(pageObj + 1, "", content.getBytes("ISO-8859-1"));
            out.stream(pageObj + 2, "/Type /XObject /Subtype /Image /Width " + p[3] + " /Height " + p[4]
                       + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode", jpeg);
        }
        out.trailer(3 + 3 * n);
    }

    protected static String num(double d) {
        return String.valueOf(Math.round(d * 100) / 100.0);
    }

    /** Writes PDF objects and remembers their offsets for the cross-reference table. */
    protected static class PdfOut {
        OutputStream os;
        long offset;
        Vector offsets = new Vector();

        PdfOut(OutputStream os) {
            this.os = os;
        }

        void write(String s) throws IOException {
            write(s.getBytes("ISO-8859-1"));
        }

        void write(byte[] b) throws IOException {
            os.write(b);
            offset += b.length;
        }

        void begin(int number) throws IOException {
            while (offsets.size() < number) {
                offsets.addElement(null);
            }
            offsets.setElementAt(new Long(offset), number - 1);
            write(number + " 0 obj\n");
        }

        void object(int number, String body) throws IOException {
            begin(number);
            write(body + "\nendobj\n");
        }

        void stream(int number, String dict, byte[] data) throws IOException {
            begin(number);
            write("<< " + dict + " /Length " + data.length + " >>\nstream\n");
            write(data);
            write("\nendstream\nendobj\n");
        }

        void trailer(int count) throws IOException {
            long xref = offset;
            write("xref\n0 " + count + "\n0000000000 65535 f \n");
            for (int i = 0; i < count - 1; i++) {
                String o = String.valueOf(((Long) offsets.elementAt(i)).longValue());
                while (o.length() < 10) {
                    o = "0" + o;
                }
                write(o + " 00000 n \n");
            }
            write("trailer\n<< /Size " + count + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        }
    }
}
