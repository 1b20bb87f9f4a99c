package com.klg.jclass.page;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

import com.klg.jclass.page.pcl.JCPCLPrinter;

/** Flows text through a document laid out with templates read by JCPageTemplate. */
public class JCFlowTest {

    /** Draws into an image and records the page numbers begun. */
    static class ImagePrinter extends JCPrinter {
        StringBuffer log = new StringBuffer();
        BufferedImage image = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
        ImagePrinter() {
            graphics = (Graphics2D) image.getGraphics();
        }
        public void setup() {}
        public void openDocument(Rectangle2D page) { log.append("open "); }
        public void closeDocument(Rectangle2D page) { log.append("close"); }
        public void beginPage(Rectangle2D page, int n) { log.append(n).append(' '); }
        public void endPage(Rectangle2D page) {}
    }

    private final ImagePrinter printer = new ImagePrinter();

    private JCDocument newDoc() throws Exception {
        JCDocument doc = new JCDocument(printer);
        JCPageTemplate.importTemplates(doc, new StringReader(JCPageTemplateTest.XML));
        return doc;
    }

    private static int num(JCDocument doc, int i) {
        return ((JCPage) doc.getPages().get(i)).getPageNumber();
    }

    @Test
    public void pageAndSectionBreaksFollowTheTemplates() throws Exception {
        JCDocument doc = newDoc();
        JCFlow flow = new JCFlow(doc);
        assertSame(flow, doc.getFlow());
        assertEquals(1, doc.getPageCount());
        assertEquals("body", flow.getCurrentFrame().getName());
        // first page comes from the FIRST template
        assertEquals(8.5, flow.getCurrentPage().getSize().getWidth().getAs(JCUnit.INCHES), 1e-9);
        assertEquals(2, flow.getCurrentPage().getFrameList().size());

        flow.print("hello");
        flow.newPage();            // cover -> FLOWPAGE plain
        assertEquals(2, flow.getCurrentPageNumber());
        assertEquals(1, flow.getCurrentPage().getFrameList().size());
        flow.newSection();         // plain -> FLOWSECTION cover
        assertEquals(3, flow.getCurrentPageNumber());
        assertEquals(2, flow.getCurrentPage().getFrameList().size());
        int third = flow.getCurrentPage().getPageNumber();
        flow.setCurrentSectionNumber(7);   // the page keeps its number
        assertEquals(third, flow.getCurrentPage().getPageNumber());
        flow.newFrame();           // cover has one flow frame, so the frame break starts a page
        assertEquals(4, flow.getCurrentPageNumber());
        // print ends the flow; uncollated copies of pages 2..3
        printer.setOutputPageStart(1);
        printer.setOutputPageEnd(2);
        printer.setNumCopies(2);
        printer.setCollate(false);
        doc.print(printer);
        assertEquals(4, doc.getPageCount());
        assertEquals(4, doc.getPages().size());
        assertEquals("open " + num(doc, 1) + " " + num(doc, 1) + " " + num(doc, 2) + " " + num(doc, 2)
            + " close", printer.log.toString());
    }

    @Test
    public void reverseCollatedPrintWalksPagesDownward() throws Exception {
        JCDocument doc = newDoc();
        JCFlow flow = new JCFlow(doc);
        flow.newPage();
        flow.newPage();
        printer.setNumCopies(2);
        printer.setReverseOrder(true);
        doc.print();
        String once = num(doc, 2) + " " + num(doc, 1) + " " + num(doc, 0) + " ";
        assertEquals("open " + once + once + "close", printer.log.toString());
    }

    @Test
    public void blankA4DocumentTakesAClosedPolygon() throws Exception {
        JCDocument doc = new JCDocument(printer, JCDocument.BLANK_A4);
        JCFlow flow = new JCFlow(doc);
        // the frame is the A4 page less its 1.5 cm margins
        assertEquals(18.0, flow.getCurrentFrame().getSize().getWidth().getAs(JCUnit.CM), 1e-9);
        // a triangle that the caller closed already
        JCUnit.Point a = new JCUnit.Point(JCUnit.CM, 1, 1);
        flow.getCurrentFrame().drawPolygon(JCDrawStyle.LINE,
            Arrays.asList(a, new JCUnit.Point(JCUnit.CM, 5, 1), new JCUnit.Point(JCUnit.CM, 3, 4), a));
        // a 10 x 10 pixel component embedded at 40 x 40 points fills 40 x 40 pixels
        Component red = new Component() {
            public void paint(Graphics g) { g.setColor(Color.red); g.fillRect(0, 0, getWidth(), getHeight()); }
        };
        red.setSize(10, 10);
        flow.embedComponent(red, new JCUnit.Dimension(JCUnit.POINTS, 40, 40));
        doc.print();
        assertTrue(printer.log.toString(), printer.log.toString().endsWith(" close"));
        int reds = 0;
        for (int x = 0; x < 700; x++)
            for (int y = 0; y < 900; y++)
                if (printer.image.getRGB(x, y) == Color.red.getRGB()) reds++;
        assertTrue("red pixels: " + reds, reds >= 39 * 39 && reds <= 41 * 41);
    }

    @Test
    public void longTextOverflowsOntoFurtherPages() throws Exception {
        JCDocument doc = newDoc();
        JCFlow flow = new JCFlow(doc);
        for (int i = 0; i < 300; i++) {
            flow.print("line " + i);
            flow.newLine();
        }
        doc.print();
        assertTrue("pages: " + doc.getPageCount(), doc.getPageCount() > 1);
        assertEquals(doc.getPageCount(), doc.getPages().size());
        assertTrue(printer.log.toString().endsWith(" " + num(doc, doc.getPageCount() - 1) + " close"));
    }

    @Test
    public void pclImageDrawnLargerSendsItsOwnPixelsToScale() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCPCLPrinter pcl = new JCPCLPrinter(out);
        // the PCL font metrics are not shipped, so the image is drawn on a page without a flow
        Rectangle2D a4 = new Rectangle2D.Double(0, 0, 595.3, 841.9);
        pcl.openDocument(a4);
        pcl.beginPage(a4, 1);
        Graphics2D g = (Graphics2D) pcl.getGraphics();
        g.drawImage(new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB), AffineTransform.getScaleInstance(10, 10), null);
        // the 2 x 1 raster is sent whole and scaled by the printer, not cut or padded to 20 x 10
        assertTrue(out.toString(), out.toString().contains("\n2,0,1;\n"));
    }
}
