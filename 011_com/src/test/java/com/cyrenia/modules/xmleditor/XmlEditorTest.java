package com.cyrenia.modules.xmleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.modules.xmleditor.xmltree.XMLTreeManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XML editor: its start-up hook adds the command; the document model reads an XML file against
 * the DTD it names (a relative name beside the file) and writes it back with the DTD's attribute
 * defaults filled in; a child element the DTD does not declare is dropped, an undeclared root
 * element stops the load.
 */
public class XmlEditorTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private Object oldMsg;
  private final List<String> messages = new ArrayList<String>();

  @Before
  public void setUp() {
    oldMsg = TestIde011.captureMessages(messages);
  }

  @After
  public void tearDown() {
    TestIde011.setStatic(IdeMessageManagerAccess.class, "myMessageManager", oldMsg);
  }

  private File xml(String body) throws Exception {
    String dtd = getClass().getResource("/xmleditor/orders.dtd").toString();
    File xml = File.createTempFile("orders", ".xml");
    xml.deleteOnExit();
    Files.write(xml.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE orders SYSTEM \"" + dtd + "\">\n" + body).getBytes("UTF-8"));
    return xml;
  }

  @Test
  public void loadsAndStoresDocument() throws Exception {
    XMLTreeManager m = new XMLTreeManager();
    m.load(xml("<orders>\n  <order id=\"1\" kind=\"shop\">\n    <item>pen</item>\n    <item>ink</item>\n    <paid/>\n"
        + "  </order>\n  <order id=\"2\">\n    <due/>\n  </order>\n</orders>\n").getPath());
    StringWriter sw = new StringWriter();
    m.store(new PrintWriter(sw));

    String out = sw.toString().replaceAll(">\\s+<", "><");
    assertTrue(out, out.startsWith("<?xml version=\"1.0\"?><!DOCTYPE orders SYSTEM \"file:"));
    assertTrue(out, out.endsWith("orders.dtd\"><orders><order id=\"1\" kind=\"shop\"><item>pen</item><item>ink</item>"
        + "<paid></paid></order><order id=\"2\" kind=\"web\"><due></due></order></orders>"));
    assertEquals("orders", m.getRootElementInst().getName());
  }

  @Test
  public void elementsOutsideDtdAreDroppedOrRefused() throws Exception {
    XMLTreeManager m = new XMLTreeManager();
    m.load(xml("<orders><order id=\"1\"><bogus/><paid/></order></orders>").getPath());
    StringWriter sw = new StringWriter();
    m.store(new PrintWriter(sw));
    assertTrue(sw.toString(), sw.toString().replaceAll(">\\s+<", "><")
        .endsWith("<orders><order id=\"1\" kind=\"web\"><paid></paid></order></orders>"));
    try {
      new XMLTreeManager().load(xml("<bogus/>").getPath());
      fail("loaded a root element the DTD does not declare");
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("bogus"));
    }
  }

  @Test
  public void dtdNamedRelativeToTheFileIsFoundBesideItAndSavedUnderThatName() throws Exception {
    File dir = tmp.getRoot();
    Files.copy(getClass().getResourceAsStream("/xmleditor/orders.dtd"), new File(dir, "orders.dtd").toPath());
    File xml = new File(dir, "orders.xml");
    Files.write(xml.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE orders SYSTEM \"orders.dtd\">\n<orders><order id=\"7\"/></orders>\n".getBytes("UTF-8"));
    XMLTreeManager m = new XMLTreeManager();
    m.load(xml.getPath());
    StringWriter sw = new StringWriter();
    m.store(new PrintWriter(sw));
    assertEquals("<?xml version=\"1.0\"?><!DOCTYPE orders SYSTEM \"orders.dtd\"><orders><order id=\"7\" kind=\"web\"></order></orders>",
        sw.toString().replaceAll(">\\s+<", "><").trim());
  }

  @Test
  public void startupAddsXmlEditorCommandToEjbGroup() {
    final List<String> made = new ArrayList<String>();
    Object item = TestIde011.fake(new Class[] { com.cyrenia.openapi.ide.command.IdeCommandItem.class,
        com.cyrenia.openapi.ide.command.IdeCommandItemBase.class },
        "setText", (TestIde011.Answer) (self, a) -> made.add("text " + a[0]));
    Object old = TestIde011.setStatic(com.cyrenia.openapi.ide.IdeAccess.class, "myIdeManager",
        TestIde011.fake(com.cyrenia.openapi.ide.IdeManager.class, "getCommandManager",
            TestIde011.fake(com.cyrenia.openapi.ide.command.IdeCommandManager.class, "createItem", (TestIde011.Answer) (self, a) -> {
              com.cyrenia.openapi.ide.command.IdeCommandConstraints c = (com.cyrenia.openapi.ide.command.IdeCommandConstraints) a[1];
              made.add(a[0] + " " + c.getProperty("parent", null) + " after " + c.getProperty("placeAfter", null));
              return item;
            })));
    try {
      new XMLEditorScript().autorun();
    } finally {
      TestIde011.setStatic(com.cyrenia.openapi.ide.IdeAccess.class, "myIdeManager", old);
    }
    assertEquals(java.util.Arrays.asList("_xmlEditor _ejbGroup after _ejbDeploy", "text XML Editor..."), made);
  }
}
