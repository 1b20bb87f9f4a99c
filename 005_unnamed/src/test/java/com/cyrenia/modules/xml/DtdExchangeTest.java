package com.cyrenia.modules.xml;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.ibm.xml.parser.DTD;
import com.ibm.xml.parser.ErrorListener;
import com.ibm.xml.parser.Parser;
import com.ibm.xml.parser.Source;
import com.ibm.xml.parser.StreamProducer;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import unnamed.DtdExporter;
import unnamed.DtdImporter;

/**
 * What Import from DTD and Export to DTD do behind their licence check: a small DTD read (with the
 * parser stand-in) into an XML structure diagram, and a diagram written back as a DTD that parses.
 */
public class DtdExchangeTest {
    FakeIde ide;
    Object pkg, diagram;
    IdeProgress progress = (IdeProgress) new Fake().as(IdeProgress.class);
    final Vector errors = new Vector();

    @Before
    public void setUp() {
        ide = new FakeIde("home/modules/com/cyrenia/modules/xml");
        pkg = FakeRwi.make("package", "dtds");
        diagram = FakeRwi.of(pkg).add("diagram", "order");
        FakeRwi.of(diagram).set("$shapeType", "xmlStructureDiagram");
    }

    @After
    public void tearDown() {
        ide.close();
    }

    /** Reads a DTD as DtdImport does, its parts opened from the test data directory. */
    DTD read(final String name, final String text) {
        final File dir = new File("005_unnamed/src/test/resources/dtd");
        Parser parser = new Parser(name, new ErrorListener() {
            public int error(String publicId, int line, int column, Object source, String message) { errors.add(line + ":" + message); return 0; }
        }, new StreamProducer() {
            public Source getInputStream(String publicId, String systemId, String url) {
                try {
                    return text != null ? new Source(new StringReader(text)) : new Source(new FileReader(new File(dir, new File(url).getName())));
                } catch (Exception e) {
                    return null;
                }
            }
            public void closeInputStream(Source source) { }
            public void loadCatalog(java.io.Reader r) { }
        });
        return parser.readDTDStream(parser.getInputStream(name, name, name));
    }

    Object node(Object container, String shapeType, String name) {
        Vector kids = FakeRwi.of(container).kids("node");
        for (int i = 0; i < kids.size(); i++)
            if (shapeType.equals(FakeRwi.of(kids.get(i)).get("$shapeType")) && (name == null || name.equals(FakeRwi.of(kids.get(i)).get("$name"))))
                return kids.get(i);
        return null;
    }

    @Test
    public void dtdImportedIntoDiagram() throws Exception {
        new DtdImporter().importDocumentType(read("order.dtd", null), (RwiDiagram) diagram, progress);
        assertEquals("[]", errors.toString());
        assertEquals("children", FakeRwi.of(node(pkg, "xmlElement", "order")).get("$content"));
        FakeRwi item = FakeRwi.of(node(pkg, "xmlElement", "item"));
        assertEquals("textonly", item.get("$content"));
        assertEquals("empty", FakeRwi.of(node(pkg, "xmlElement", "note")).get("$content"));
        FakeRwi id = FakeRwi.of(node(item.self, "xmlAttribute", "id"));
        assertEquals("atomic id required", id.get("attype") + " " + id.get("dataType") + " " + id.get("$occurs"));
        FakeRwi kind = FakeRwi.of(node(item.self, "xmlAttribute", "kind"));
        assertEquals("[a, b]", kind.props.get("enumerationValues").toString());
        assertEquals("a", kind.get("fixedValue"));
        assertNull("a default is not fixed", kind.get("fixed"));
        assertEquals("true", FakeRwi.of(node(item.self, "xmlAttribute", "unit")).get("fixed"));
        assertEquals("implied", FakeRwi.of(node(item.self, "xmlAttribute", "ref")).get("$occurs"));
        // order (item+, note?): a link to a sequence group, which links to item (+) and note (?)
        FakeRwi order = FakeRwi.of(node(pkg, "xmlElement", "order"));
        FakeRwi group = FakeRwi.of(FakeRwi.of(order.links.get(0)).destination);
        assertEquals("sequence", group.get("compositor"));
        assertEquals("+", FakeRwi.of(group.links.get(0)).get("$occurs"));
        assertSame(item.self, FakeRwi.of(group.links.get(0)).destination);
        assertEquals("?", FakeRwi.of(group.links.get(1)).get("$occurs"));
        assertEquals("viewer.exe", FakeRwi.of(node(pkg, "xmlNotation", "gif")).get("system_id"));
        assertEquals("ACME", FakeRwi.of(node(pkg, "xmlEntity", "company")).get("value"));
        FakeRwi logo = FakeRwi.of(node(pkg, "xmlEntity", "logo"));
        assertEquals("true logo.gif gif", logo.get("external") + " " + logo.get("system_id") + " " + logo.get("notation"));
        // an element used but not declared: reported, no link
        new DtdImporter().importDocumentType(read("x.dtd", "<!ELEMENT a (b)>"), (RwiDiagram) diagram, progress);
        assertEquals(1, ide.printed.size());
        assertTrue(ide.printed.get(0).toString().startsWith("3:"));
    }

    @Test
    public void diagramExportedAsDtd() throws Exception {
        FakeRwi.of(diagram).set("encoding", "UTF-8");
        FakeRwi order = FakeRwi.of(FakeRwi.of(pkg).add("node", "order"));
        order.set("$shapeType", "xmlElement").set("$content", "children");
        FakeRwi.of(order.add("node", "item")).set("$shapeType", "xmlElementRef").set("$occurs", "+");
        FakeRwi.of(order.add("node", "note")).set("$shapeType", "xmlElementRef").set("$occurs", "1");
        FakeRwi item = FakeRwi.of(FakeRwi.of(pkg).add("node", "item"));
        item.set("$shapeType", "xmlElement").set("$content", "textonly");
        FakeRwi.of(item.add("node", "id")).set("$shapeType", "xmlAttribute").set("attype", "atomic").set("dataType", "id").set("$occurs", "required");
        FakeRwi kind = FakeRwi.of(item.add("node", "kind"));
        kind.set("$shapeType", "xmlAttribute").set("attype", "enumeration").set("enumType", "strings").set("$occurs", "required").set("fixedValue", "a");
        kind.props.put("enumerationValues", new Vector(java.util.Arrays.asList("a", "b")));
        FakeRwi note = FakeRwi.of(FakeRwi.of(pkg).add("node", "note"));
        note.set("$shapeType", "xmlElement").set("$content", "empty");
        FakeRwi.of(FakeRwi.of(pkg).add("node", "gif")).set("$shapeType", "xmlNotation").set("system_id", "viewer.exe");
        FakeRwi.of(FakeRwi.of(pkg).add("node", "company")).set("$shapeType", "xmlEntity").set("value", "A&B");
        FakeRwi.of(FakeRwi.of(pkg).add("node", "logo")).set("$shapeType", "xmlEntity").set("external", "true").set("system_id", "logo.gif").set("notation", "gif");
        FakeRwi.of(FakeRwi.of(pkg).add("node", "empty")).set("$shapeType", "xmlEntity").set("external", "true");
        StringWriter out = new StringWriter();
        new DtdExporter().export((RwiDiagram) diagram, out, progress);
        String dtd = out.toString();
        assertTrue(dtd, dtd.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        assertTrue(dtd, dtd.contains("<!ELEMENT order (item+ , note ) >"));
        assertTrue(dtd, dtd.contains("<!ELEMENT item (#PCDATA)* >"));
        assertTrue(dtd, dtd.contains("<!ATTLIST item id ID #REQUIRED kind ( a | b ) 'a' >"));
        assertTrue(dtd, dtd.contains("<!ELEMENT note EMPTY >"));
        assertTrue(dtd, dtd.contains("<!ENTITY logo SYSTEM \"logo.gif\" NDATA gif >"));
        assertTrue(dtd, dtd.contains("<!NOTATION gif SYSTEM \"viewer.exe\" >"));
        assertFalse("an external entity with no id is left out", dtd.contains("ENTITY empty"));
        // the written DTD reads back without errors
        DTD back = read("out.dtd", dtd.substring(dtd.indexOf("?>") + 2));
        assertEquals("[]", errors.toString());
        new DtdImporter().importDocumentType(back, (RwiDiagram) FakeRwi.of(FakeRwi.make("package", "p2")).add("diagram", "d"), progress);
    }
}
