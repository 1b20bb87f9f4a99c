package com.cyrenia.modules.xml;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.xml.exchange.dtd.DtdExport;
import com.cyrenia.modules.xml.exchange.dtd.DtdImport;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.impl.modelTree.Util;
import com.cyrenia.together.impl.rwi.extension.RwiExtensionManagerImpl;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.starter.IdeRun;
import com.ibm.xml.parser.DTD;
import com.ibm.xml.parser.ErrorListener;
import com.ibm.xml.parser.Parser;
import com.ibm.xml.parser.StreamProducer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.impl.gdi.agk.ZoomableLabel;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.modelTree.toolbar.ToolBar;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import unnamed.DtdExporter;
import unnamed.DtdImporter;
import unnamed.ExplorerTest;
import unnamed.InspectorManagerImpl;
import unnamed.MessageEntry;
import unnamed.MessageSystem;
import unnamed.ModelTreeDiagram;
import unnamed.ModelTreeDiagramElement;
import unnamed.PackageWrapper;
import unnamed.PaneManager;
import unnamed.TaskScheduler;

/**
 * The XML structure diagram in the IDE on a project of its own: its set-up hook registers the
 * diagram's computed properties and its eleven inspector pages; without licence for the diagram
 * Import from DTD and Export to DTD refuse with the limited edition's message. Behind both
 * diagram licence checks (the model's file write restriction cleared, as the filter leaves it for
 * a licensed type) a DTD with a parameter entity is imported into a new XML structure diagram
 * (elements, their attributes, content links), exported back; an element and a content link
 * selected on the diagram show the module's own Properties pages, the diagram its General Entities
 * table; a file that is not a DTD gets an error naming its line and reason; a sequence repeated
 * inside a sequence keeps its repetition through import and export. A second run draws a
 * diagram with the toolbar behind both checks (see Drawn) and exports and reads back its DTD.
 */
public class XmlStructureDiagramTest {

    @Test(timeout = 200000)
    public void setupAndRefusal() throws Exception {
        File dir = Files.createTempDirectory("xml").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"order/Order.java", "package order;\npublic class Order {\n}\n"});
        File exported = new File(dir, "library.dtd");
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(),
            new String[] {tpr.getPath(), new File("005_unnamed/src/test/resources/dtd/library.dtd").getAbsolutePath(), exported.getPath()});
        assertTrue(out, out.contains("$content: unnamed.XmlContentProvider\n"));
        assertTrue(out, out.contains("$canPasteAttributeRef: unnamed.NamedChildProvider\n"));
        assertTrue(out, out.contains("inspector pages: 11\n"));
        assertTrue(out, out.contains("diagram allowed: false\n"));
        assertTrue(out, out.contains("import: dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE + "\n"));
        assertTrue(out, out.contains("export: dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE + "\n"));
        assertTrue(out, out.contains("can create diagram: false\n"));
        // imported: elements with their content, attributes (those of %common; too) and content links
        assertLine(out, "element library children:", new String[] {" name string required", "; -> xmlModelGroup sequence -> book, member"});
        assertLine(out, "element book children:", new String[] {" id id required", " lang string implied", " status enumeration required", "; -> xmlModelGroup sequence -> title, author"});
        assertLine(out, "element title textonly:", new String[] {":;"});
        assertLine(out, "element member empty:", new String[] {" id id required", " lang string implied", " since string implied"});
        // exported back: each content model in its order and occurrence, the attributes in their
        // order with their types (an enumeration as its list) and defaults
        String dtd = new String(Files.readAllBytes(exported.toPath()), "UTF-8");
        assertLine(dtd, "<!ELEMENT member EMPTY", new String[0]);
        assertLine(dtd, "<!ELEMENT title (#PCDATA)", new String[0]);
        assertLine(dtd, "<!ELEMENT library ( book+ , member* ) ", new String[0]);
        assertLine(dtd, "<!ELEMENT book ( title , author+ ) ", new String[0]);
        assertLine(dtd, "<!ATTLIST library name CDATA #REQUIRED >", new String[0]);
        assertLine(dtd, "<!ATTLIST book id ID #REQUIRED lang CDATA #IMPLIED status ( onloan | shelved ) 'shelved' >", new String[0]);
        assertLine(dtd, "<!ATTLIST member id ID #REQUIRED lang CDATA #IMPLIED since CDATA #IMPLIED >", new String[0]);
        // the element's Properties page is the module's (its own labels and content choice)
        assertTrue(out, out.contains("PAGE=Properties\nROW=Name book\nROW=Content children\n"));
        // a content link's Properties page is the module's: its ends and occurrence
        assertTrue(out, out.contains("PAGE=Properties\nROW=Source library\nROW=Destination "));
        assertTrue(out, out.contains("\nROW=Occurs "));
        // the diagram's General Entities table shows the entity in its cells
        assertTrue(out, out.contains("PAGE=General Entities\nROW=publisher false null null null Acme Press\n"));
        // a file that is not a DTD: the import's error names the line, column and reason
        assertTrue(out, out.matches("(?s).*\nDTD error: Error parsing the DTD: notes.dtd, line 2, column \\d+: [^\n]*markup[^\n]*\n.*"));
        // a sequence repeated inside a sequence keeps its repetition when read and written back
        String shelf = new String(Files.readAllBytes(new File(dir, "shelfBack.dtd").toPath()), "UTF-8");
        assertLine(shelf, "<!ELEMENT shelf ( label , ( book , note )* ) ", new String[0]);
    }

    /**
     * A diagram drawn with the toolbar behind both checks: the public attribute is drawn as a box
     * of its own on the diagram, not in the first element's attributes compartment; every box is as
     * wide as its name; each Reference link is drawn once, also when saved and opened again; the DTD exported from it is valid (an element without a content type, and
     * one whose content is an empty model group, declared ANY) and the DTD import reads it back.
     */
    @Test(timeout = 200000)
    public void drawnWithTheToolbar() throws Exception {
        File dir = Files.createTempDirectory("xmldrawn").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"order/Order.java", "package order;\npublic class Order {\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(dir), Drawn.class.getName(), new String[] {tpr.getPath()});
        assertTrue(out, out.contains("can create diagram: false\n"));
        // the public attribute on the diagram itself, shelf's attributes compartment empty
        assertTrue(out, out.contains("\nbox xmlAttribute 'attribute1' "));
        // Add attribute pressed while a command runs makes the attribute after that command
        assertTrue(out, out.contains("\nattributes made while a command ran: 0\n"));
        assertTrue(out, out.contains("\nbox xmlElement 'shelf' ") && out.matches("(?s).*\nbox xmlElement 'shelf' [^\n]*, attributes:\n.*"));
        // each box holds its whole name
        String[] boxes = {"xmlElement 'shelf'", "xmlElement 'book'", "xmlElement 'member'", "xmlModelGroup 'xmlModelGroup1'", "xmlEntity '<<entity>> publisherName'",
            "xmlNotation '<<notation>> gifImage'", "xmlAttribute 'attribute1'"};
        for (int i = 0; i < boxes.length; i++)
            assertLine(out, "box " + boxes[i] + " ", new String[] {" holds its name: true,"});
        // member's reference to the model group shows the group's name
        assertTrue(out, out.matches("(?s).*\nmodel group ref \\d+x\\d+ 'xmlModelGroup1'\n.*"));
        // each Reference link drawn once, no other link, also when saved and opened again
        assertTrue(out, out.contains("\nlinks: xmlReferenceLink member -> xmlModelGroup1, xmlReferenceLink shelf -> book\n"));
        assertTrue(out, out.contains("\nlinks reopened: xmlReferenceLink member -> xmlModelGroup1, xmlReferenceLink shelf -> book\n"));
        // a valid DTD: no empty declaration, no empty group
        String dtd = new String(Files.readAllBytes(new File(dir, "shelves.dtd").toPath()), "UTF-8");
        assertLine(dtd, "<!ELEMENT shelf (#PCDATA | book  )* >", new String[0]);
        assertLine(dtd, "<!ELEMENT book ANY >", new String[0]);
        assertLine(dtd, "<!ELEMENT member ANY >", new String[0]);
        assertLine(dtd, "<!ENTITY % attribute1 \"attribute1 CDATA #IMPLIED \" >", new String[0]);
        // read back by the DTD import as it was drawn
        assertTrue(out, !out.contains("parse error") && !out.contains("Exception"));
        assertLine(out, "read back element shelf mixed:; -> book", new String[0]);
        assertLine(out, "read back element book any:;", new String[0]);
        assertLine(out, "read back element member any:;", new String[0]);
    }

    /** The text has a line beginning with the start, which holds each of the parts. */
    static void assertLine(String text, String start, String[] parts) {
        int at = text.indexOf("\n" + start);
        assertTrue(start + " in " + text, at >= 0);
        String line = text.substring(at + 1, text.indexOf('\n', at + 1));
        for (int i = 0; i < parts.length; i++)
            assertTrue(line, line.contains(parts[i]));
    }

    /** In the IDE's JVM: prints what the set-up registered and what the DTD commands answer. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                String[] names = {"$content", "$canPasteAttributeRef"};
                for (int i = 0; i < names.length; i++) {
                    Vector providers = RwiExtensionManagerImpl.getPropertyProviders(names[i]);
                    for (int j = 0; providers != null && j < providers.size(); j++)
                        System.out.println(names[i] + ": " + providers.get(j).getClass().getName());
                }
                int pages = 0;
                Vector builders = ((InspectorManagerImpl) IdeInspectorManagerAccess.getInspectorManager()).builders;
                for (Enumeration e = builders.elements(); e.hasMoreElements();)
                    if (e.nextElement().getClass().getName().startsWith("com.cyrenia.modules.xml.inspector."))
                        pages++;
                System.out.println("inspector pages: " + pages);
                System.out.println("diagram allowed: " + IdeLicenseAccess.isDiagramAllowed("xmlStructureDiagram"));
                System.out.println("import: " + answer(new Runnable() {
                    public void run() {
                        new DtdImport().run(null);
                    }
                }));
                System.out.println("export: " + answer(new Runnable() {
                    public void run() {
                        new DtdExport().run(null);
                    }
                }));
                importAndExport(new File(args[1]), new File(args[2]));
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /**
         * Behind both diagram licence checks: what DtdImport runs after canCreateDiagram, on the
         * command thread, then what DtdExport runs after its check; prints the diagram's elements.
         */
        static void importAndExport(final File dtdFile, final File exported) throws Exception {
            final PackageWrapper pkg = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
            System.out.println("can create diagram: " + pkg.canCreateDiagram("xmlStructureDiagram"));
            ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
            final RwiDiagram[] diagram = new RwiDiagram[1];
            final String[] printed = new String[1];
            TaskScheduler.getInstance().invokeLater(new Runnable() {
                public void run() {
                    try {
                        RwiDiagram dia = PackageWrapper.createDiagramIn("xmlStructureDiagram", false, pkg.getModelPackage(), true);
                        ((RwiPropertyMap) dia).setProperty("$name", "library");
                        read(dtdFile, dia);
                        export(dia, exported);
                        printed[0] = elements(dia, "element ");
                        diagram[0] = dia;
                    } catch (Throwable t) {
                        t.printStackTrace(System.out);
                        printed[0] = "";
                    }
                }
            });
            for (int i = 0; i < 1200 && printed[0] == null; i++)
                Thread.sleep(100);
            System.out.print(printed[0]);
            if (diagram[0] == null)
                return;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    IdeAccess.getDiagramManager().openDiagram(diagram[0], true);
                }
            });
            ModelTreeDiagram shown = (ModelTreeDiagram) IdeAccess.getDiagramManager().getActiveDiagram();
            inspect(shown, "book", "xmlElement", "PAGE=Properties\nROW=Name book\nROW=Content children\n");
            inspect(shown, "library", "xmlReferenceLink", "\nROW=Occurs ");
            inspect(shown, null, "xmlStructureDiagram", "PAGE=General Entities\nROW=publisher ");
            notADtd(new File(exported.getParentFile(), "notes.dtd"));
            repeatedGroup(exported.getParentFile(), pkg);
        }

        /**
         * A DTD whose content model repeats a sequence inside a sequence, read into a new diagram
         * and exported back to shelfBack.dtd as Import from DTD and Export to DTD do after their checks.
         */
        static void repeatedGroup(File dir, final PackageWrapper pkg) throws Exception {
            final File dtd = new File(dir, "shelf.dtd"), back = new File(dir, "shelfBack.dtd");
            FileWriter out = new FileWriter(dtd);
            out.write("<!ELEMENT shelf (label,(book,note)*)>\n<!ELEMENT label (#PCDATA)>\n<!ELEMENT book (#PCDATA)>\n<!ELEMENT note (#PCDATA)>\n");
            out.close();
            IdeRun.command(new Runnable() {
                public void run() {
                    try {
                        RwiDiagram dia = PackageWrapper.createDiagramIn("xmlStructureDiagram", false, pkg.getModelPackage(), true);
                        ((RwiPropertyMap) dia).setProperty("$name", "shelf");
                        read(dtd, dia);
                        export(dia, back);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        /**
         * Reads the DTD file into the diagram as Import from DTD does after its check: the import's
         * own stream producer (which reads entities beside the DTD), the parse errors printed.
         */
        static void read(File dtdFile, RwiDiagram dia) throws Exception {
            Constructor producer = Class.forName(DtdImport.class.getName() + "$DtdStreamProducer").getDeclaredConstructor(new Class[] {DtdImport.class, File.class});
            producer.setAccessible(true);
            String url = dtdFile.getName();
            Parser parser = new Parser(url, new ErrorListener() {
                public int error(String publicId, int line, int column, Object source, String message) {
                    System.out.println("parse error " + line + ": " + message);
                    return 0;
                }
            }, (StreamProducer) producer.newInstance(new Object[] {new DtdImport(), dtdFile.getParentFile()}));
            DTD dtd = parser.readDTDStream(parser.getInputStream(url, url, url));
            IdeProgress progress = IdeAccess.getProgressIndicator().start("myProgress", true, 100, null);
            new DtdImporter().importDocumentType(dtd, dia, progress);
            progress.stop();
        }

        /** Writes the diagram's DTD to the file as Export to DTD does after its check. */
        static void export(RwiDiagram dia, File exported) throws Exception {
            FileWriter out = new FileWriter(exported);
            IdeProgress progress = IdeAccess.getProgressIndicator().start("myProgress", true, 100, null);
            new DtdExporter().export(dia, out, progress);
            out.close();
            progress.stop();
        }

        /** A line per element of the diagram: its name, content, attributes and content links. */
        static String elements(RwiDiagram dia, String prefix) {
            String s = "";
            for (Enumeration n = dia.getDesignPackage().nodes(); n.hasMoreElements();) {
                RwiNode node = (RwiNode) n.nextElement();
                if (!"xmlElement".equals(node.getProperty("$shapeType")))
                    continue;
                s += prefix + node.getProperty("$name") + " " + node.getProperty("$content") + ":";
                String sep = " ";
                for (Enumeration a = node.subnodes(); a.hasMoreElements();) {
                    RwiNode att = (RwiNode) a.nextElement();
                    if (!"xmlAttribute".equals(att.getProperty("$shapeType")))
                        continue;
                    s += sep + att.getProperty("$name") + " " + ("atomic".equals(att.getProperty("attype")) ? att.getProperty("dataType") : att.getProperty("attype")) + " " + att.getProperty("$occurs");
                    sep = ", ";
                }
                s += ";" + links(node) + "\n";
            }
            return s;
        }

        /**
         * A file that is not a DTD read as the import reads it, with the import's own error
         * listener (which tells the IDE's message pane) and stream producer; prints the message.
         */
        static void notADtd(final File file) throws Exception {
            FileWriter out = new FileWriter(file);
            out.write("<!-- a note -->\n<note><to>Sam</to></note>\n");
            out.close();
            IdeRun.command(new Runnable() {
                public void run() {
                    try {
                        String url = file.getName();
                        Constructor producer = Class.forName(DtdImport.class.getName() + "$DtdStreamProducer").getDeclaredConstructor(new Class[] {DtdImport.class, File.class});
                        producer.setAccessible(true);
                        Parser parser = new Parser(url, (ErrorListener) importListener(url), (StreamProducer) producer.newInstance(new Object[] {new DtdImport(), file.getParentFile()}));
                        parser.readDTDStream(parser.getInputStream(url, url, url));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
            String found = null;
            for (int k = 0; k < 600 && found == null; k++) {
                Thread.sleep(100);
                for (int i = 0; i < lines.getSize(); i++)
                    if (((MessageEntry) lines.getElementAt(i)).text.startsWith("Error parsing the DTD"))
                        found = ((MessageEntry) lines.getElementAt(i)).text;
            }
            System.out.println("DTD error: " + found);
        }

        /** DtdImport's own error listener, made as its run makes it for the file of that name. */
        static Object importListener(String url) throws Exception {
            for (int n = 1; n < 10; n++) {
                Class c = Class.forName(DtdImport.class.getName() + "$" + n);
                if (!ErrorListener.class.isAssignableFrom(c))
                    continue;
                Constructor made = c.getDeclaredConstructors()[0];
                made.setAccessible(true);
                Class[] types = made.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++)
                    values[i] = types[i] == String.class ? (Object) url : new DtdImport();
                return made.newInstance(values);
            }
            return null;
        }

        /** The node's content links, each with the links of the model group it goes to. */
        static String links(RwiNode node) {
            String s = "";
            String sep = " -> ";
            for (Enumeration l = ((RwiElement) node).outgoingLinks(); l.hasMoreElements(); sep = ", ") {
                RwiLink link = (RwiLink) l.nextElement();
                if (!"xmlReferenceLink".equals(link.getProperty("$shapeType")))
                    continue;
                RwiPropertyMap to = link.getDestination();
                if ("xmlModelGroup".equals(to.getProperty("$shapeType")))
                    s += sep + "xmlModelGroup " + to.getProperty("compositor") + links((RwiNode) to);
                else
                    s += sep + to.getProperty("$name");
            }
            return s;
        }

        /**
         * Selects the node of that name and shape type on the diagram, or the link of that shape type
         * from the node of that name (nothing for the diagram's), once it is there, and prints the
         * pages and rows of its inspector once they hold the expected text (or as last seen).
         */
        static void inspect(final ModelTreeDiagram diagram, final String name, final String shapeType, String expected) throws Exception {
            final String[] shown = {""};
            for (int i = 0; i < 600 && shown[0].indexOf(expected) < 0; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        diagram.unselectAll();
                        ModelTreeImpl tree = (ModelTreeImpl) diagram.getModelTree();
                        boolean one = false;
                        for (int k = 0; k < 2; k++)
                        for (Enumeration e = k == 0 ? ((Diagram) tree.myGdiDiagram).twlNodes() : ((Diagram) tree.myGdiDiagram).twlLinks(); e.hasMoreElements();) {
                            TwlElement node = (TwlElement) e.nextElement();
                            RwiPropertyMap element = (RwiPropertyMap) node.getObject();
                            RwiPropertyMap named = element instanceof RwiLink ? ((RwiLink) element).getSource() : element;
                            if (!one && shapeType.equals(element.getProperty("$shapeType")) && name.equals(named.getProperty("$name"))) {
                                diagram.select(new ModelTreeDiagramElement(Util.twlElementToTreeElement(tree, node)));
                                one = true;
                            }
                        }
                        IdeContext context = ((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).getModelTreeClientIdVariable().getIdeContext();
                        RwiElement[] selected = RwiElementsUtil.getRwiElements(context);
                        if (selected == null || selected.length == 0 || !shapeType.equals(((RwiPropertyMap) selected[0]).getProperty("$shapeType")))
                            return;
                        PaneManager.getInstance().showInspector(context);
                        String title = ((RwiPropertyMap) selected[0]).hasProperty("$name") ? "Inspector - " + ((RwiPropertyMap) selected[0]).getProperty("$name") : "Inspector";
                        Window[] all = Window.getWindows();
                        for (int w = 0; w < all.length; w++) {
                            if (!(all[w] instanceof JDialog) || !all[w].isShowing() || !((JDialog) all[w]).getTitle().equals(title))
                                continue;
                            JTabbedPane pages = (JTabbedPane) ExplorerTest.find(((JDialog) all[w]).getContentPane(), JTabbedPane.class);
                            String text = "";
                            for (int p = 0; p < pages.getTabCount(); p++) {
                                text += "PAGE=" + pages.getTitleAt(p) + "\n";
                                Component page = pages.getComponentAt(p);
                                JTable table = page instanceof Container ? (JTable) ExplorerTest.find((Container) page, JTable.class) : null;
                                for (int row = 0; table != null && row < table.getRowCount(); row++) {
                                    String cells = "ROW=";
                                    for (int col = 0; col < table.getColumnCount(); col++)
                                        cells += (col == 0 ? "" : " ") + table.getValueAt(row, col);
                                    text += cells + "\n";
                                }
                            }
                            shown[0] = text;
                        }
                    }
                });
            }
            System.out.print(shown[0]);
        }

        /** Runs the command as its menu item does and closes the message box it shows, giving back its text. */
        static String answer(Runnable command) throws Exception {
            // on the command thread, where a module command's menu item runs it
            unnamed.TaskScheduler.getInstance().invokeLater(command);
            for (int k = 0; k < 100; k++) {
                Thread.sleep(100);
                Window[] ws = Window.getWindows();
                for (int i = 0; i < ws.length; i++)
                    if (ws[i] instanceof JDialog && IdeRun.settled(ws[i]) && ((JDialog) ws[i]).getContentPane().getComponentCount() > 0
                            && ((JDialog) ws[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
                        final JDialog d = (JDialog) ws[i];
                        String text = "dialog " + d.getTitle() + ": " + ((JOptionPane) d.getContentPane().getComponent(0)).getMessage();
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                d.dispose();
                            }
                        });
                        return text;
                    }
            }
            return "no dialog";
        }
    }

    /**
     * In the IDE's JVM, behind both diagram licence checks: an XML structure diagram drawn with its
     * toolbar (elements shelf, book and member, a model group, an entity and a notation, each named
     * in the editor it opens; Reference links shelf -> book and member -> the empty group) and a
     * public attribute added with the diagram's Public Attributes page;
     * prints where each box and the attribute are drawn and the links drawn, also once saved by
     * Save All and opened again, then exports the DTD as Export to DTD does
     * after its check and reads it back into another diagram as Import from DTD does.
     */
    public static class Drawn {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                final PackageWrapper pkg = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
                System.out.println("can create diagram: " + pkg.canCreateDiagram("xmlStructureDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                final ModelTreeDiagram shown = open("xmlStructureDiagram", pkg, "shelves");
                String[] boxes = {"Element", "shelf", "Element", "book", "Element", "member", "ModelGroup", null, "Entity", "publisherName", "Notation", "gifImage"};
                for (int i = 0; i < boxes.length; i += 2) {
                    draw(shown, boxes[i], new int[] {40 + 220 * (i / 2 % 3), 40 + 200 * (i / 6)});
                    if (boxes[i + 1] != null)
                        rename(shown, boxes[i + 1]);
                }
                link(shown, "Reference", node(shown, "xmlElement", "shelf"), node(shown, "xmlElement", "book"));
                link(shown, "Reference", node(shown, "xmlElement", "member"), node(shown, "xmlModelGroup", null));
                publicAttribute(shown);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        print(shown);
                    }
                });
                System.out.println("links: " + links(shown));
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        refs(drawing(shown));
                    }
                });
                // saved by Save All, closed and opened again: drawn as before
                final ModelTreeDiagram[] reopened = new ModelTreeDiagram[1];
                final RwiDiagram drawn = shown.getRwiDiagram();
                IdeRun.command(new Runnable() {
                    public void run() {
                        IdeAccess.getIdeManager().saveAll();
                        IdeAccess.getDiagramManager().closeDiagram(shown);
                        reopened[0] = (ModelTreeDiagram) IdeAccess.getDiagramManager().openDiagram(drawn, true);
                    }
                });
                for (int i = 0; i < 600 && drawing(reopened[0]).getFirstChild() == null; i++)
                    Thread.sleep(100);
                System.out.println("links reopened: " + links(reopened[0]));
                final File dtd = new File(new File(args[0]).getParentFile(), "shelves.dtd");
                IdeRun.command(new Runnable() {
                    public void run() {
                        try {
                            Ide.export(drawn, dtd);
                            RwiDiagram back = PackageWrapper.createDiagramIn("xmlStructureDiagram", false, pkg.getModelPackage(), true);
                            ((RwiPropertyMap) back).setProperty("$name", "readBack");
                            Ide.read(dtd, back);
                            System.out.print(Ide.elements(back, "read back element "));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /**
         * On the command thread, as New Diagram runs after canCreateDiagram: a diagram of the type
         * made in the package, named, opened and made the active one.
         */
        public static ModelTreeDiagram open(final String type, final PackageWrapper in, final String name) throws Exception {
            final IdeDiagram[] opened = new IdeDiagram[1];
            IdeRun.command(new Runnable() {
                public void run() {
                    RwiDiagram diagram = PackageWrapper.createDiagramIn(type, false, in.getModelPackage(), true);
                    ((RwiPropertyMap) diagram).setProperty("$name", name);
                    opened[0] = IdeAccess.getDiagramManager().openDiagram(diagram, true);
                    IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
                }
            });
            return (ModelTreeDiagram) opened[0];
        }

        /** The drawing of the diagram shown. */
        public static Diagram drawing(ModelTreeDiagram diagram) {
            return (Diagram) ((ModelTreeImpl) diagram.getModelTree()).myGdiDiagram;
        }

        /**
         * As the person at the screen draws: the toolbar's button of that name pressed, then the
         * mouse pressed at the first point of the diagram's view, dragged to the last and released
         * there; waits until the IDE has done what that ran.
         */
        public static void draw(final ModelTreeDiagram diagram, final String button, final int[] points) throws Exception {
            final AbstractButton[] found = new AbstractButton[1];
            for (int i = 0; i < 600 && found[0] == null; i++) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        ToolBar bar = ((ModelTreeImpl) diagram.getModelTree()).getToolBar();
                        if (bar != null && bar.getUIComponent() != null)
                            found[0] = IdeRun.button((Container) bar.getUIComponent(), button);
                    }
                });
                if (found[0] == null)
                    Thread.sleep(100);
            }
            assertTrue("no toolbar button " + button, found[0] != null);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    found[0].doClick();
                    mouse(diagram, MouseEvent.MOUSE_PRESSED, points[0], points[1]);
                    for (int i = 2; i < points.length; i += 2)
                        mouse(diagram, MouseEvent.MOUSE_DRAGGED, points[i], points[i + 1]);
                    mouse(diagram, MouseEvent.MOUSE_RELEASED, points[points.length - 2], points[points.length - 1]);
                }
            });
            IdeRun.idle();
        }

        /** A link drawn with the toolbar's button from the middle of one box to the middle of the other. */
        public static void link(ModelTreeDiagram diagram, String button, DiagramNode from, DiagramNode to) throws Exception {
            Rectangle a = from.getItem().bounds(), b = to.getItem().bounds();
            draw(diagram, button, new int[] {a.x + a.width / 2, a.y + a.height / 2, b.x + b.width / 2, b.y + b.height / 2});
        }

        /** A left mouse button event at x, y on the diagram's view, as the person at the screen gives it. */
        public static void mouse(ModelTreeDiagram diagram, int id, int x, int y) {
            Component view = drawing(diagram).getView().getComponent();
            int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
            view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
        }

        /**
         * Once the in-place editor shows on the diagram (30 s at most), types the text in it and
         * presses Enter, as the person at the screen does.
         */
        public static void rename(final ModelTreeDiagram diagram, final String text) throws Exception {
            final JTextComponent[] editor = new JTextComponent[1];
            for (int i = 0; i < 300 && editor[0] == null; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        JTextComponent e = ((ModelTreeImpl) diagram.getModelTree()).myInplaceEditing.myEditorComponent;
                        editor[0] = e != null && e.isShowing() ? e : null;
                    }
                });
            }
            assertTrue("no editor opened for " + text, editor[0] != null);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    editor[0].setText(text);
                    editor[0].dispatchEvent(new KeyEvent(editor[0], KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
                }
            });
            IdeRun.idle();
        }

        /** The box of the element of that shape type (and name, if given) drawn on the diagram itself. */
        public static DiagramNode node(ModelTreeDiagram diagram, String shapeType, String name) {
            for (DiagramNode n = (DiagramNode) drawing(diagram).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
                RwiPropertyMap element = (RwiPropertyMap) n.getObject();
                if (element != null && shapeType.equals(element.getProperty("$shapeType")) && (name == null || name.equals(element.getProperty("$name"))))
                    return n;
            }
            return null;
        }

        /** The label of the node's compartment of that name, or null. */
        public static ZoomableLabel label(DiagramNode node, String compartment) {
            for (DiagramNode c = (DiagramNode) node.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                if (compartment.equals(c.getNodeName()))
                    return (ZoomableLabel) (c.getItem() instanceof ZoomableLabel ? c.getItem() : ((DiagramNode) c.getFirstChild()).getItem());
            return null;
        }

        /**
         * Prints each box drawn on the diagram itself: its name label, whether the box is as wide as
         * that label's text, and the labels in its attributes compartment.
         */
        public static void print(ModelTreeDiagram diagram) {
            for (DiagramNode n = (DiagramNode) drawing(diagram).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
                ZoomableLabel name = label(n, "name");
                if (name == null)
                    continue;
                Rectangle r = n.getItem().bounds();
                String line = "box " + ((RwiPropertyMap) n.getObject()).getProperty("$shapeType") + " '" + name.getLabel() + "' " + r.width + "x" + r.height
                    + " holds its name: " + (r.width >= name.getDefaultLabelWidth()) + ", attributes:";
                for (DiagramNode c = (DiagramNode) n.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                    if ("attributes".equals(c.getNodeName()))
                        for (DiagramNode a = (DiagramNode) c.getFirstChild(); a != null; a = (DiagramNode) a.getNextSibling())
                            line += " " + label(a, "label").getLabel();
                System.out.println(line);
            }
        }

        /** Prints each reference to a model group drawn in the node, its size and its name label. */
        static void refs(DiagramNode in) {
            for (DiagramNode n = (DiagramNode) in.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
                if (n.getObject() != null && "xmlModelGroupRef".equals(((RwiPropertyMap) n.getObject()).getProperty("$shapeType")))
                    System.out.println("model group ref " + n.getItem().bounds().width + "x" + n.getItem().bounds().height + " '"
                        + (label(n, "name") == null ? null : label(n, "name").getLabel()) + "'");
                refs(n);
            }
        }

        /**
         * Read once the IDE is done: each link drawn (its item shown), its type and the names of
         * its ends, in order.
         */
        public static String links(final ModelTreeDiagram diagram) throws Exception {
            IdeRun.idle();
            final Vector drawn = new Vector();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (Enumeration e = drawing(diagram).twlLinks(); e.hasMoreElements();) {
                        DiagramLink l = (DiagramLink) e.nextElement();
                        RwiLink link = (RwiLink) l.getObject();
                        if (l.getItem() != null && l.getItem().isVisible())
                            drawn.addElement(((RwiPropertyMap) link).getProperty("$shapeType") + " " + ((RwiPropertyMap) link.getSource()).getProperty("$name")
                                + " -> " + ((RwiPropertyMap) link.getDestination()).getProperty("$name"));
                    }
                }
            });
            String[] sorted = (String[]) drawn.toArray(new String[0]);
            java.util.Arrays.sort(sorted);
            String text = "";
            for (int i = 0; i < sorted.length; i++)
                text += (i == 0 ? "" : ", ") + sorted[i];
            return text;
        }

        /**
         * The diagram's empty place clicked, its inspector opened as View > Inspector opens it; on its
         * Public Attributes page the Add attribute button pressed while a command still runs on the
         * command thread; waits for its row and prints how many attributes that command saw made.
         */
        static void publicAttribute(final ModelTreeDiagram diagram) throws Exception {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite"));
                    mouse(diagram, MouseEvent.MOUSE_PRESSED, 700, 600);
                    mouse(diagram, MouseEvent.MOUSE_RELEASED, 700, 600);
                }
            });
            IdeRun.idle();
            final JTable[] table = new JTable[1];
            final AbstractButton[] add = new AbstractButton[1];
            for (int i = 0; i < 600 && add[0] == null; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        IdeContext context = ((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).getModelTreeClientIdVariable().getIdeContext();
                        PaneManager.getInstance().showInspector(context);
                        Window[] all = Window.getWindows();
                        for (int w = 0; w < all.length; w++) {
                            if (!(all[w] instanceof JDialog) || !all[w].isShowing() || !String.valueOf(((JDialog) all[w]).getTitle()).startsWith("Inspector"))
                                continue;
                            JTabbedPane pages = (JTabbedPane) ExplorerTest.find(((JDialog) all[w]).getContentPane(), JTabbedPane.class);
                            for (int p = 0; pages != null && p < pages.getTabCount(); p++)
                                if (pages.getTitleAt(p).equals("Public Attributes") && pages.getComponentAt(p) instanceof Container) {
                                    pages.setSelectedIndex(p);
                                    add[0] = IdeRun.button((Container) pages.getComponentAt(p), "Add attribute");
                                    table[0] = (JTable) ExplorerTest.find((Container) pages.getComponentAt(p), JTable.class);
                                }
                        }
                    }
                });
            }
            assertTrue("no Add attribute button", add[0] != null);
            final int rows = table[0].getRowCount();
            // pressed while a command still runs on the command thread: the attribute is made after it
            final int[] made = {-1, -1};
            final boolean[] pressed = new boolean[1];
            TaskScheduler.getInstance().invokeLater(new Runnable() {
                public void run() {
                    made[0] = attributes(diagram);
                    for (int i = 0; i < 600 && !pressed[0]; i++)
                        try { Thread.sleep(100); } catch (InterruptedException e) { }
                    made[1] = attributes(diagram);
                }
            });
            for (int i = 0; i < 600 && made[0] < 0; i++)
                Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    add[0].doClick();
                }
            });
            pressed[0] = true;
            for (int i = 0; i < 600 && table[0].getRowCount() == rows; i++)
                Thread.sleep(100);
            IdeRun.idle();
            System.out.println("attributes made while a command ran: " + (made[1] - made[0]));
        }

        /** The number of public attributes of the diagram shown. */
        static int attributes(ModelTreeDiagram diagram) {
            int n = 0;
            for (Enumeration e = diagram.getRwiDiagram().getDesignPackage().nodes(); e.hasMoreElements();)
                if ("xmlAttribute".equals(((RwiNode) e.nextElement()).getProperty("$shapeType")))
                    n++;
            return n;
        }
    }

}
