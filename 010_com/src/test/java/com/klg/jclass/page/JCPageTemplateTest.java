/*
 * Parses a two-page XML template into JCPage objects and checks what the parser builds: page size,
 * the frames in document order, column settings, the border fallback, the flow frame list, and the
 * FLOWPAGE and FLOWSECTION names turned into page objects. It then imports the same text into a
 * JCDocument and checks lookup by name. The XML constant is shared with JCFlowTest, which imports
 * it to lay out and print documents.
 */
package com.klg.jclass.page;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;

/** Reads a small page template with JCPageTemplate and checks the pages, frames and flow links built. */
public class JCPageTemplateTest {

    /**
     * "cover" is marked FIRST and has two frames, of which only "body" is a flow frame, and its
     * FLOWSECTION names a page that does not exist. "plain" has one frame, sends page breaks to
     * itself and sends section breaks back to "cover". The head frame's UNIT="cm" applies to its
     * own LOCATION and SIZE, while the body frame has no UNIT and is read in the page's inches, as
     * the two width asserts show.
     */
    static final String XML =
        "<?xml version=\"1.0\"?>\n"
        + "<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n"
        + "<JCPAGETEMPLATE TITLE=\"t\">\n"
        + " <PAGE NAME=\"cover\" UNIT=\"inches\" FIRST=\"true\">\n"
        + "  <LOCATION X=\"0\" Y=\"0\"/><SIZE WIDTH=\"8.5\" HEIGHT=\"11\"/>\n"
        + "  <FRAME NAME=\"head\" UNIT=\"cm\"><LOCATION X=\"1\" Y=\"1\"/><SIZE WIDTH=\"10\" HEIGHT=\"2\"/>\n"
        + "   <BORDER TYPE=\"single\" THICKNESS=\"bad\"/><COLUMN COUNT=\"2\" SPACING=\"0.5\"/></FRAME>\n"
        + "  <FRAME NAME=\"body\"><LOCATION X=\"1\" Y=\"2\"/><SIZE WIDTH=\"6\" HEIGHT=\"8\"/></FRAME>\n"
        + "  <FLOWFRAME NAME=\"body\"/>\n"
        + "  <FLOWPAGE NAME=\"plain\"/><FLOWSECTION NAME=\"nosuch\"/>\n"
        + " </PAGE>\n"
        + " <PAGE NAME=\"plain\">\n"
        + "  <LOCATION X=\"0\" Y=\"0\"/><SIZE WIDTH=\"8.5\" HEIGHT=\"11\"/>\n"
        + "  <FRAME NAME=\"body\"><LOCATION X=\"1\" Y=\"1\"/><SIZE WIDTH=\"6.5\" HEIGHT=\"9\"/></FRAME>\n"
        + "  <FLOWFRAME NAME=\"body\"/>\n"
        + "  <FLOWPAGE NAME=\"plain\"/><FLOWSECTION NAME=\"cover\"/>\n"
        + " </PAGE>\n"
        + "</JCPAGETEMPLATE>\n";

    @Test
    public void loadsPagesFramesAndFlowLinks() throws Exception {
        List t = JCPageTemplate.loadTemplates(new StringReader(XML));
        // One entry per PAGE element, kept in document order, so index 0 is "cover".
        assertEquals(2, t.size());
        JCPage cover = (JCPage) t.get(0);
        JCPage plain = (JCPage) t.get(1);
        assertEquals("cover", cover.getName());
        assertTrue(cover.isFirstTemplate());
        assertFalse(plain.isFirstTemplate());
        // page SIZE, not a frame's SIZE
        assertEquals(11.0, cover.getSize().getHeight().getAs(JCUnit.INCHES), 1e-9);

        List frames = cover.getFrameList();
        assertEquals(2, frames.size());
        JCFrame head = (JCFrame) frames.get(0);
        JCFrame body = (JCFrame) frames.get(1);
        assertEquals("head", head.getName());
        assertEquals(10.0, head.getSize().getWidth().getAs(JCUnit.CM), 1e-9);
        assertEquals(6.0, body.getSize().getWidth().getAs(JCUnit.INCHES), 1e-9);
        assertEquals(2, head.getColumnCount());
        assertEquals(0.5, head.getColumnSpace().getAs(JCUnit.CM), 1e-9);
        // The body frame has no COLUMN element, so it keeps a single column.
        assertEquals(1, body.getColumnCount());
        // a bad THICKNESS falls back to 0.1 points
        assertEquals(0.1, head.getBorder().getLineWidth().getAs(JCUnit.POINTS), 1e-9);

        assertEquals(1, cover.getFlowFrameList().size());
        // assertSame checks that the flow frame list holds the very frame object from the frame
        // list, not a second frame found by name.
        assertSame(body, cover.getFlowFrameList().get(0));
        // names resolved to the real pages; unknown section name falls back to the page itself
        assertSame(plain, cover.getFlowPageTemplate());
        assertSame(cover, cover.getFlowSectionTemplate());
        assertSame(plain, plain.getFlowPageTemplate());
        assertSame(cover, plain.getFlowSectionTemplate());

        // A document built from a name alone gets its templates only through importTemplates.
        // findFirstTemplate must then return the page marked FIRST, the same object that
        // stringToTemplate finds as "cover".
        JCDocument doc = new JCDocument("d");
        JCPageTemplate.importTemplates(doc, new StringReader(XML));
        assertSame(doc.findFirstTemplate(), doc.stringToTemplate("cover"));
        assertEquals("plain", doc.stringToTemplate("plain").getName());
    }
}
