package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphLink;
import com.cyrenia.together.impl.gdi.gde.IconTriangle;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.impl.modelTree.InplaceEditing;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.impl.modelTree.toolbar.ToolBar;
import com.cyrenia.together.impl.viewmap.DiagramViewMap;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Package diagrams through the real IDE on a project of its own: without the diagram licence no
 * package diagram is made; behind that check each package gets its physical class diagram (the
 * design file beside its sources), and the diagram shows a node per class with its name and the
 * generalization link between them, its arrow head at the superclass; auto layout puts its nodes
 * apart; a class is selected and moved with the mouse, the diagram zoomed; the IDE's view map draws
 * the elements of the other diagram types; the diagram's image export is refused without licence
 * and writes a GIF behind the check; Print Diagram lays the diagram out on pages and paints them
 * (no printer here: the print dialog says so), as its preview does; Print File pages a text; an
 * attribute's and an operation's in-place editors start with their text; a class's name, an
 * attribute and an operation edited in place go into the source, the renamed class's node shows its
 * new name; a class added on the diagram behind its check becomes a source file and a node of the
 * diagram; behind both diagram checks, the diagram toolbar's buttons draw as the person at the
 * screen does (button, then a click or a drag on the diagram): two classes on a new class diagram,
 * each named in the editor that opens on its name, a source file each, a generalization between
 * them (extends in the source), an association released on an operation of one (linking to its
 * class) and two released on nothing (the chooser cancelled with its button, the explorer's tabs
 * still answer; the other class chosen in its rows, linked to, a field), a dependency and an
 * association pressed on an operation's row (from its class: to the other class released on, to
 * another package's class chosen in the chooser), an association's label, roles and
 * cardinalities set on its inspector's Link page (drawn at its centre and ends; a new label
 * drawn), a field and an operation
 * of one clicked, Edit > Copy, the other clicked, Edit > Paste twice (the copies there, the second
 * under the next free name), the operation deleted with its copy on the clipboard and pasted back,
 * then pasted into a third class and dragged from it onto the other (moved there), a constructor
 * pasted so on a class with one of the same parameters (the paste ends, Save All writes), New > Attribute
 * and Operation in a class's popup menu (named in the editor that opens on it; a parameter of another package's class
 * imported), the third class
 * dragged onto the other (moved into it, its node gone), a class drawn on the default package's
 * diagram dropped on the node of the package bank (labelled bank; moved into it), a class cut with Edit > Cut and
 * pasted on the default package's diagram (moved there, its node gone), an association from a
 * class's operation row to its name (a loop beside the class), Diagram > Layout All (the links
 * between the two classes apart, each text beside its own link, another association labelled
 * then; so after the project is opened again), and
 * an actor on a use case diagram through its own buttons, kept in that diagram's file, labelled by
 * its name and renamed by its label's in-place editor (two clicks), whose editor may close before
 * it shows.
 */
public class PackageDiagramTest {

    static IdeDiagram shown;
    static String sourceFile;

    /** In the IDE's JVM: args[0] is the project; args[1], if given, reopens the drawn class diagram. */
    public static void main(String[] args) throws Exception {
        try {
            if (args.length > 1)
                links(reopen(args[0], "untitled"), "reopened");
            else
                run(args);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        sourceFile = new File(new File(args[0]).getParentFile(), "src/Long.txt").getPath();
        IdeRun.startAndOpen(args[0]);
        closeDialogs();
        // as the commands that make and open a diagram run: on the command thread
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper bank = subpackage("bank");
                System.out.println("may create: " + bank.canCreateDiagram("ClassDiagram"));
                // what ensureDefaultDiagram runs behind its licence check (createDiagramChecked)
                PackageWrapper.createDiagramIn("ClassDiagram", true, bank.getModelPackage(), true);
                IdeAccess.getIdeManager().saveAll();
                RwiDiagram diagram = bank.getPhysicalDiagram();
                System.out.println("package diagram: " + ((RwiPropertyMap) diagram).getProperty("$shapeType"));
                for (RwiPackageEnumeration e = bank.subpackages(); e.hasMoreElements();)
                    System.out.println("bank subpackage " + ((RwiPropertyMap) e.nextRwiPackage()).getProperty("$name"));
                shown = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            }
        });
        // the explorer's Diagrams tab lists the package's diagram (a moment after it is made)
        javax.swing.JTree diagramsTab = ExplorerTest.tab(ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp), "Diagrams");
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
            ExplorerTest.expandAll(diagramsTab);
            javax.swing.tree.TreeModel m = diagramsTab.getModel();
            int n = m.getChildCount(m.getRoot());
            if (n > 0 && m.getChildCount(m.getChild(m.getRoot(), n - 1)) > 0)
                break;
            Thread.sleep(200);
        }
        ExplorerTest.print("DIAGRAMS", diagramsTab.getModel(), diagramsTab.getModel().getRoot(), "");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                print(gdiDiagram(shown));
                arrowHead(gdiDiagram(shown));
                // a node dragged onto the other, then Auto layout as its action runs it
                Diagram drawing = gdiDiagram(shown);
                DiagramNode first = (DiagramNode) drawing.getFirstChild();
                DiagramNode second = (DiagramNode) first.getNextSibling();
                java.awt.Rectangle onFirst = second.getItem().bounds();
                onFirst.setLocation(first.getItem().bounds().getLocation());
                second.getItem().reshape(onFirst);
                System.out.println("overlap: " + first.getItem().bounds().intersects(second.getItem().bounds()));
                ((ModelTreeDiagram) shown).getModelTree().doLayout(new GdiLayoutParameters() {
                    public Object getProperty(String name) {
                        return GdiLayoutParameters.LAYOUT_TYPE.equals(name) ? GdiLayoutParameters.LAYOUT_TYPE_ALL : null;
                    }
                });
                System.out.println("after layout overlap: " + first.getItem().bounds().intersects(second.getItem().bounds()));
                // a class pressed and dragged with the mouse on the diagram's view is selected and moved
                java.awt.Rectangle before = first.getItem().bounds();
                int x = before.x + before.width / 2, y = before.y + 5;
                mouse(drawing, java.awt.event.MouseEvent.MOUSE_PRESSED, x, y);
                mouse(drawing, java.awt.event.MouseEvent.MOUSE_DRAGGED, x + 30, y + 60);
                mouse(drawing, java.awt.event.MouseEvent.MOUSE_DRAGGED, x + 60, y + 120);
                mouse(drawing, java.awt.event.MouseEvent.MOUSE_RELEASED, x + 60, y + 120);
                java.awt.Rectangle after = first.getItem().bounds();
                System.out.println("dragged " + label(first) + " selected: " + drawing.getManager().isSelected(first.getItem())
                    + ", moved by " + (after.x - before.x) + "," + (after.y - before.y));
                // zoomed in
                shown.setZoomFactor(2.0);
                java.awt.Dimension zoomed = drawing.getTransformedSize(first);
                System.out.println("zoom " + shown.getZoomFactor() + ", shown twice as large: "
                    + (zoomed.width == 2 * first.getItem().bounds().width && zoomed.height == 2 * first.getItem().bounds().height));
                shown.setZoomFactor(1.0);
                // File > Save Image As > GIF... and WMF...: refused without the export licence
                String[] ids = { "_saveImageGIF", "_saveImageWMF" };
                for (int i = 0; i < ids.length; i++) {
                    ActionBase action = ActionManager.getInstance().getActionContext(DiagramTabs.CLIENT_ID)
                        .supplyAction(ids[i], ActionConfigAccess.getActionConfigManager().getAction(ids[i]).getType());
                    action.dispatchActionSelectionEvent(new ActionSelectionEvent(this, action));
                }
                // what the GIF action runs behind its check: the image beside the diagram file
                try {
                    RwiDiagram rwiDiagram = shown.getRwiDiagram();
                    File gif = new File(DiagramTabs.imageFileName(((RwiPropertyMap) rwiDiagram).properties("$files").nextRwiProperty().getValue(), "gif"));
                    FileOutputStream out = new FileOutputStream(gif, false);
                    ((DiagramTabs) IdeAccess.getDiagramManager()).saveImage(rwiDiagram, out, "gif");
                    out.close();
                    BufferedImage image = ImageIO.read(gif);
                    System.out.println("image " + gif.getName() + " " + image.getWidth() + "x" + image.getHeight());
                    // the boxes' far lines lie on the image's last column and row
                    boolean right = false, bottom = false;
                    for (int row = 0; row < image.getHeight(); row++)
                        right |= (image.getRGB(image.getWidth() - 1, row) & 0xffffff) == 0;
                    for (int col = 0; col < image.getWidth(); col++)
                        bottom |= (image.getRGB(col, image.getHeight() - 1) & 0xffffff) == 0;
                    System.out.println("image borders whole: " + (right && bottom));
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
                // File > Print Diagram is offered while the project is open
                ActionBase printDiagram = ActionManager.getInstance().getActionContext(GlobalActionsAddin.getGlobalClientName())
                    .supplyAction("_printDiagram", ActionConfigAccess.getActionConfigManager().getAction("_printDiagram").getType());
                System.out.println("Print Diagram enabled: " + printDiagram.isEnabled() + ", shown: " + printDiagram.isVisible());
                // File > Print Diagram: the print dialog (no printer here: closed) and the job's pages
                try {
                    RwiDiagram rwiDiagram = shown.getRwiDiagram();
                    DiagramPrintJob job = new DiagramPrintJob();
                    job.handleDiagrams(new RwiDiagram[] { rwiDiagram }, false);
                    BufferedImage page = new BufferedImage((int) job.pageFormat.getWidth(), (int) job.pageFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics g = page.getGraphics();
                    g.setColor(java.awt.Color.white);
                    g.fillRect(0, 0, page.getWidth(), page.getHeight());
                    int exists = job.print(g, job.pageFormat, 0);
                    System.out.println("printed pages " + job.getNumberOfPages() + ", page 1 " + (exists == 0 ? "exists" : "missing")
                        + ", drawn: " + drawn(page) + ", page 2 " + (job.print(g, job.pageFormat, 1) == 0 ? "exists" : "missing"));
                    // its preview lays the same pages out
                    PrintPreviewPanel preview = new PrintPreviewPanel();
                    preview.handleDiagrams(new RwiDiagram[] { rwiDiagram }, false);
                    System.out.println("preview pages " + (PrintPreviewPanel.getPageLayout(preview).getMaxColumn() + 1) + "x" + (PrintPreviewPanel.getPageLayout(preview).getMaxRow() + 1));
                    // File > Print File on a source open in the editor: its pages at two font sizes
                    IdeEditor editor = IdeAccess.getEditorManager().openEditor();
                    editor.setFile(sourceFile);
                    IdeAccess.getEditorManager().setActiveEditor(editor);
                    PrintFileDialog print = new PrintFileDialog();
                    print.fontSizeBox.setSelectedItem("14");
                    print.lineSpacingBox.setSelectedItem("2.0");
                    print.saveSettings();
                    JCDocument large = PrintFileDialog.createDocument(print, new JCAWTScreenPrinter());
                    print.fontSizeBox.setSelectedItem("6");
                    print.lineSpacingBox.setSelectedItem("1.0");
                    print.saveSettings();
                    JCDocument small = PrintFileDialog.createDocument(print, new JCAWTScreenPrinter());
                    System.out.println("print file " + new File(editor.getFile()).getName() + " pages " + large.getPageCount() + " at 14pt, " + small.getPageCount() + " at 6pt");
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
                // the IDE's view map draws the elements of the other diagram types: a class of the
                // project is shown as each of them would be
                DiagramViewMap viewMap = DiagramViewMap.getInstance();
                for (int i = 0; i < OTHER_ELEMENTS.length; i += 2) {
                    DiagramNode node = (DiagramNode) drawing.addTwlNode(drawing, first.getObject());
                    viewMap.executeViewMap(drawing, node, OTHER_ELEMENTS[i], OTHER_ELEMENTS[i + 1]);
                    DiagramNode name = child(node, "name");
                    System.out.println("view " + OTHER_ELEMENTS[i] + "." + OTHER_ELEMENTS[i + 1] + ": "
                        + (name == null ? null : ((LabelItem) (name.getItem() instanceof LabelItem ? name : (DiagramNode) name.getFirstChild()).getItem()).getLabel()));
                    drawing.removeTwlNode(node);
                }
            }
        });
        // the class's attribute and operation in UML notation, then the class's name
        editInPlace("attributes", "$attributeInplaceEditing", "- total : long");
        editInPlace("operations", "$operationInplaceEditing", "+ getBalance(int scale) : long");
        editInPlace(null, "$name", "Customer");
        // the renamed class's node shows its new name
        final String[] renamed = new String[1];
        for (int i = 0; i < 600 && !"Customer".equals(renamed[0]); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    renamed[0] = label((DiagramNode) gdiDiagram(shown).getFirstChild());
                }
            });
        }
        System.out.println("renamed class shown as " + renamed[0]);
        // the Class button of the diagram's toolbar: refused on the diagram without its licence;
        // behind the check a class made by the default pattern in the diagram's package
        // (run as a command, as the toolbar runs it, so the diagram is updated after it)
        final boolean[] made = new boolean[1];
        TaskScheduler.getInstance().execute(new UndoNormalCommand() {
            public Object execute() {
                ClassDiagram diagram = (ClassDiagram) shown.getRwiDiagram();
                System.out.println("class on diagram allowed: " + diagram.canCreateNodeByPattern("java", "DefaultFor:Class"));
                RwiNode created = diagram.getDesignPackage().createNodeByPattern("java", "DefaultFor:Class");
                System.out.println("created class " + (created == null ? null : ((RwiPropertyMap) created).getProperty("$name")));
                made[0] = true;
                return null;
            }

            public String getName() {
                return "New Class";
            }
        });
        for (int i = 0; i < 1200 && !made[0]; i++)
            Thread.sleep(100);
        saveAll();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (DiagramNode n = (DiagramNode) gdiDiagram(shown).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                    System.out.println("shown " + label(n));
            }
        });
        File[] sources = new File(new File(args[0]).getParentFile(), "src/bank").listFiles();
        for (int i = 0; i < sources.length; i++)
            if (sources[i].getName().endsWith(".java"))
                System.out.println("source " + sources[i].getName() + ":\n" + new String(Files.readAllBytes(sources[i].toPath())));
        // drawing with the diagram toolbar's buttons, behind both diagram checks: the design files
        // writable, as the licence filter leaves them for a licensed type, then a class diagram of
        // the package made and opened as New Diagram does after canCreateDiagram
        ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
        final IdeDiagram classes = open("ClassDiagram");
        // Class, clicked twice on the empty diagram: a class by its default pattern each time,
        // named in the editor that opens on its name (the name typed, Enter)
        draw(classes, "Class", new int[] { 40, 40 });
        rename(classes, "drawn class", "Shape");
        draw(classes, "Class", new int[] { 300, 40 });
        rename(classes, "drawn class", "Circle");
        // Generalization, dragged from the second class to the first, which then gets an operation
        final DiagramNode[] drawnClasses = new DiagramNode[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                drawnClasses[0] = (DiagramNode) gdiDiagram(classes).getFirstChild();
                drawnClasses[1] = (DiagramNode) drawnClasses[0].getNextSibling();
            }
        });
        java.awt.Rectangle sub = drawnClasses[1].getItem().bounds(), sup = drawnClasses[0].getItem().bounds();
        draw(classes, "Generalization", new int[] { sub.x + sub.width / 2, sub.y + 5, sup.x + sup.width / 2, sup.y + 5 });
        IdeRun.command(new Runnable() {
            public void run() {
                ((RwiPropertyMap) ((RwiNode) drawnClasses[0].getObject()).createMember("Operation")).setProperty("$name", "area");
            }
        });
        // Association, dragged from the second class's name and released on the first's operation
        // (the link goes to its class); then released on the empty diagram: the Choose Destination
        // chooser, closed with its Cancel button, after which the explorer's tabs still answer a click
        final java.awt.Rectangle[] ends = new java.awt.Rectangle[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ends[0] = drawnClasses[1].getItem().bounds();
                ends[1] = ((DiagramNode) child(drawnClasses[0], "operations").getFirstChild()).getItem().bounds();
            }
        });
        sub = ends[0];
        draw(classes, "Association", new int[] { sub.x + sub.width / 2, sub.y + 5, ends[1].x + ends[1].width / 2, ends[1].y + ends[1].height / 2 });
        draw(classes, "Association", new int[] { sub.x + sub.width / 2, sub.y + 5, 600, 600 });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                javax.swing.JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
                String answered = "";
                for (int i = 0; i < 2; i++) {
                    java.awt.Rectangle r = tabs.getBoundsAt(tabs.indexOfTab(i == 0 ? "Model" : "Diagrams"));
                    tabs.dispatchEvent(new java.awt.event.MouseEvent(tabs, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        java.awt.event.InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
                    answered += " " + tabs.getTitleAt(tabs.getSelectedIndex());
                }
                System.out.println("explorer tabs answer:" + answered);
            }
        });
        // dragged from the first class and released on the empty diagram: Circle chosen in the chooser
        destination = "Circle";
        sup = drawnClasses[0].getItem().bounds();
        draw(classes, "Association", new int[] { sup.x + sup.width / 2, sup.y + 5, 600, 600 });
        // once more from Shape, released on Circle: a second field, under a name of its own
        ends[0] = drawnClasses[1].getItem().bounds();
        draw(classes, "Association", new int[] { sup.x + sup.width / 2, sup.y + 5, ends[0].x + ends[0].width / 2, ends[0].y + 5 });
        // an association from Shape to Circle clicked (the line of the links between them: one of
        // Shape's fields, redrawn on top when its source changed), its Link page given a label,
        // roles and cardinalities: drawn at its centre and its ends; then another label: the new
        // one drawn
        linkPage(classes, "Shape", "Circle", new String[] { "label", "draws", "client role", "painter", "client cardinality", "1",
            "supplier role", "outline", "supplier cardinality", "1..*" });
        linkPage(classes, "Shape", "Circle", new String[] { "label", "fills" });
        // pressed on Shape's operation row: a Dependency released on Circle's name links Shape to
        // Circle; an Association released on nothing opens the chooser, which lists the classes of
        // both packages, and geo's Hood chosen in it is linked to
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ends[1] = ((DiagramNode) child(drawnClasses[0], "operations").getFirstChild()).getItem().bounds();
            }
        });
        draw(classes, "Dependency", new int[] { ends[1].x + ends[1].width / 2, ends[1].y + ends[1].height / 2, ends[0].x + ends[0].width / 2, ends[0].y + 5 });
        destination = "Hood";
        opened = " <default> bank geo ";
        draw(classes, "Association", new int[] { ends[1].x + ends[1].width / 2, ends[1].y + ends[1].height / 2, 600, 600 });
        saveAll();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                print(gdiDiagram(classes));
            }
        });
        System.out.println("drawn from a member row:\n" + read(new File(new File(args[0]).getParentFile(), "src/bank/Shape.java")));
        // Shape's first field clicked, Edit > Copy, Circle clicked, Edit > Paste twice; then so
        // Shape's operation: each lands in Circle, the second time under the next free name
        for (int i = 0; i < 2; i++) {
            click(classes, (DiagramNode) child(drawnClasses[0], i == 0 ? "attributes" : "operations").getFirstChild());
            edit("_copy");
            click(classes, child(drawnClasses[1], "name"));
            edit("_paste");
            edit("_paste");
        }
        // Shape's operation clicked, Edit > Delete while its copy is on the clipboard; Shape clicked,
        // Edit > Paste: the copy back in Shape
        click(classes, (DiagramNode) child(drawnClasses[0], "operations").getFirstChild());
        edit("_delete");
        click(classes, child(drawnClasses[0], "name"));
        edit("_paste");
        // the empty place clicked, Shape right-clicked, New > Attribute in its popup menu: named in the editor that opens on it;
        // so New > Operation, with a parameter of another package's class
        String[] members = { "Attribute", "- rate : double", "Operation", "+ fit(w : int, c : geo.Hood, s : String) : void" };
        for (int i = 0; i < members.length; i += 2) {
            click(classes, null);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    java.awt.Rectangle r = drawnClasses[0].getItem().bounds();
                    DeleteClassTest.rightClick(gdiDiagram(classes).getView().getComponent(), r.x + r.width / 2, r.y + 8);
                }
            });
            System.out.println("popup: " + DeleteClassTest.popupItems("New/" + members[i]));
            rename(classes, "new " + members[i].toLowerCase(), members[i + 1]);
        }
        // a third class, Square, drawn; Edit > Paste on it (the operation's copy), and that
        // operation dragged with the mouse and dropped on Circle: moved there
        draw(classes, "Class", new int[] { 40, 300 });
        rename(classes, "third class", "Square");
        click(classes, child((DiagramNode) drawnClasses[1].getNextSibling(), "name"));
        edit("_paste");
        drop(classes, (DiagramNode) child((DiagramNode) drawnClasses[1].getNextSibling(), "operations").getFirstChild(), child(drawnClasses[1], "name"));
        // then Square itself dragged onto Circle: an inner class of Circle, its node off the diagram
        drop(classes, child((DiagramNode) drawnClasses[1].getNextSibling(), "name"), child(drawnClasses[1], "name"));
        // a class Tri drawn, clicked, Edit > Cut (pasted on the default package's diagram below)
        draw(classes, "Class", new int[] { 40, 300 });
        rename(classes, "cut class", "Tri");
        click(classes, child((DiagramNode) drawnClasses[1].getNextSibling(), "name"));
        edit("_cut");
        // a class drawn on the default package's diagram and dropped on its package bank's node: moved into bank
        final IdeDiagram[] top = new IdeDiagram[1];
        top[0] = openDefaultPackageDiagram();
        draw(top[0], "Class", new int[] { 300, 300 });
        rename(top[0], "default package class", "Box");
        final DiagramNode[] nodes = new DiagramNode[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (DiagramNode n = (DiagramNode) gdiDiagram(top[0]).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                    nodes[n.getObject() instanceof ClassDiagram ? 1 : 0] = n;
            }
        });
        System.out.println("package node labelled " + ((LabelItem) child(nodes[1], "name").getItem()).getLabel());
        drop(top[0], child(nodes[0], "name"), nodes[1]);
        click(top[0], null);
        edit("_paste");
        saveAll();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component[] buttons = ((java.awt.Container) toolBar(classes)).getComponents();
                String texts = "";
                for (int i = 0; i < buttons.length; i++)
                    if (buttons[i] instanceof AbstractButton)
                        texts += " " + ((AbstractButton) buttons[i]).getText();
                System.out.println("toolbar" + texts);
                print(gdiDiagram(classes));
            }
        });
        for (int i = 0; i < 2; i++) {
            File source = new File(new File(args[0]).getParentFile(), "src/bank/" + label(drawnClasses[i]) + ".java");
            System.out.println("drawn source " + source.getName() + ":\n" + (source.isFile() ? read(source) : null));
        }
        // an association pressed on Shape's operation row and released on Shape's name (a self
        // association); Diagram > Layout All; the association to Circle without texts given its
        // own label and role on its Link page; Layout All again
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getDiagramManager().setActiveDiagram(classes);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ends[0] = child(drawnClasses[0], "name").getItem().bounds();
                ends[1] = ((DiagramNode) child(drawnClasses[0], "operations").getFirstChild()).getItem().bounds();
            }
        });
        String places = read(new File(new File(args[0]).getParentFile(), "src/bank/untitled.dfClass"));
        System.out.println("drawn places kept: " + (places.contains("bank.Shape:oiref> 40,40,") && places.contains("bank.Circle:oiref> 300,40,")));
        draw(classes, "Association", new int[] { ends[1].x + ends[1].width / 2, ends[1].y + ends[1].height / 2, ends[0].x + ends[0].width / 2, ends[0].y + ends[0].height / 2 });
        links(classes, "drawn");
        DiagramViewMenuTest.diagramMenu("Layout All");
        unlabelled = true;
        linkPage(classes, "Shape", "Circle", new String[] { "label", "cools", "client role", "cooler" });
        DiagramViewMenuTest.diagramMenu("Layout All");
        saveAll();
        links(classes, "laid out");
        // on pair's class diagram Alpha's constructor clicked, Edit > Copy; Beta, which has one of the
        // same parameters, clicked, Edit > Paste: the paste ends, and Save All writes Beta
        final IdeDiagram pair = openClassDiagram("pair", "pair may create: ");
        final DiagramNode[] alphaBeta = new DiagramNode[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (DiagramNode n = (DiagramNode) gdiDiagram(pair).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                    alphaBeta["Beta".equals(label(n)) ? 1 : 0] = n;
            }
        });
        click(pair, (DiagramNode) child(alphaBeta[0], "operations").getFirstChild());
        edit("_copy");
        click(pair, child(alphaBeta[1], "name"));
        edit("_paste");
        saveAll();
        System.out.println("constructor pasted:\n" + read(new File(new File(args[0]).getParentFile(), "src/pair/Beta.java")));
        // another diagram type through its own buttons: an actor on a use case diagram, kept in
        // the diagram's design file
        final IdeDiagram useCases = open("UseCaseDiagram");
        draw(useCases, "Actor", new int[] { 40, 40 });
        // its label reads the actor's name as drawn; its label is clicked twice (the second once
        // the actor is selected), Customer typed in the editor that opens and Enter pressed
        System.out.println("drawn actor labelled " + actorLabel(useCases));
        // (a click on the empty diagram first: drawing left the actor selected)
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                mouse(gdiDiagram(useCases), java.awt.event.MouseEvent.MOUSE_PRESSED, 400, 400);
                mouse(gdiDiagram(useCases), java.awt.event.MouseEvent.MOUSE_RELEASED, 400, 400);
            }
        });
        final boolean[] selected = new boolean[1];
        for (int i = 0; i < 600 && !selected[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    selected[0] = clickLabel(useCases);
                }
            });
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                clickLabel(useCases);
            }
        });
        rename(useCases, "actor", "Customer");
        for (int i = 0; i < 600 && !"<<actor>> Customer".equals(actorLabel(useCases)); i++)
            Thread.sleep(100);
        System.out.println("renamed actor labelled " + actorLabel(useCases) + ", name tag "
            + ((SciElement) ((RwiElementProperties) ((DiagramNode) gdiDiagram(useCases).getFirstChild()).getObject()).getSciObject()).getTagList().getTagValue("name"));
        // a click on the label opens the editor again, closed by Escape before the IDE has shown
        // it (as a late focus change closes it): the IDE's threads go on without an exception
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                System.out.println("uncaught in " + t.getName() + ": " + e);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                clickLabel(useCases);
                InplaceEditing editing = ((ModelTreeImpl) ((ModelTreeDiagram) useCases).getModelTree()).myInplaceEditing;
                JTextComponent e = editing.myEditorComponent;
                System.out.println("actor editor opened: " + (e != null) + ", shown: " + (e != null && e.isShowing()));
                // (the key goes to the editor's own listener: the editor has no focus before it shows)
                if (e != null)
                    editing.myKeyListener.keyPressed(new KeyEvent(e, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, '\u001b'));
                System.out.println("actor editor closed: " + (editing.myEditorComponent == null));
            }
        });
        IdeRun.idle();
        saveAll();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (DiagramNode n = (DiagramNode) gdiDiagram(useCases).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                    System.out.println("use case diagram node " + ((RwiPropertyMap) n.getObject()).getProperty("$shapeType") + " "
                        + label(n));
            }
        });
        File file = new File(((RwiPropertyMap) useCases.getRwiDiagram()).properties("$files").nextRwiProperty().getValue());
        System.out.println("use case diagram file " + file.getName() + " has the actor: " + read(file).contains("Actor"));
        System.out.println("use case diagram file " + file.getName() + " names Customer: " + read(file).contains("Customer"));
        ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
        for (int i = 0; i < lines.getSize(); i++)
            System.out.println("MESSAGE " + lines.getElementAt(i));
    }

    /**
     * Waits (up to 30 s) for the in-place editor to show on the diagram, prints its text, then
     * types the new text in it and presses Enter, as the person at the screen does.
     */
    static void rename(final IdeDiagram diagram, String what, final String newText) throws Exception {
        final JTextComponent[] editor = new JTextComponent[1];
        for (int i = 0; i < 3000 && editor[0] == null; i++) {
            Thread.sleep(10);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JTextComponent e = ((ModelTreeImpl) ((ModelTreeDiagram) diagram).getModelTree()).myInplaceEditing.myEditorComponent;
                    editor[0] = e != null && e.isShowing() ? e : null;
                }
            });
        }
        System.out.println(what + " editing in place: " + (editor[0] == null ? null : editor[0].getText()));
        if (editor[0] != null)
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    editor[0].setText(newText);
                    editor[0].dispatchEvent(new KeyEvent(editor[0], KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
                }
            });
        IdeRun.idle();
    }

    /** A click on the node of the diagram (null: on its empty place at 700,600), as the person at the screen gives it; prints what is selected then. */
    static void click(final IdeDiagram diagram, final DiagramNode node) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // (the click makes the diagram's pane the active one)
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite"));
                java.awt.Rectangle r = node == null ? new java.awt.Rectangle(700, 600, 0, 0) : node.getItem().bounds();
                mouse(gdiDiagram(diagram), java.awt.event.MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2);
                mouse(gdiDiagram(diagram), java.awt.event.MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2);
            }
        });
        IdeRun.idle();
        String selected = "";
        for (Enumeration e = ((ModelTreeDiagram) diagram).getModelTree().getSelectionVariable().elements(); e.hasMoreElements();)
            selected += " " + ((RwiPropertyMap) ((com.cyrenia.together.component.modelTree.ModelTreeElement) e.nextElement()).getRwiElement()).getProperty("$name");
        System.out.println("selected:" + selected);
    }

    /** The Edit menu's item (Copy, Paste, Delete): its action, run on the event thread as the item runs it, once enabled. */
    static void edit(String id) throws Exception {
        final ActionBase action = ActionManager.getInstance().getActionContext(AwsActionSupport.awsClientContext).supplyAction(id, "genericAction");
        for (int i = 0; i < 100 && !action.isEnabled(); i++)
            Thread.sleep(100);
        System.out.println("Edit " + id + " enabled: " + action.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                action.dispatchActionSelectionEvent(new ActionSelectionEvent(this, action));
            }
        });
        IdeRun.idle();
    }

    /** The node pressed with the mouse, dragged and released on the other node, as the person at the screen does. */
    static void drop(final IdeDiagram diagram, final DiagramNode node, final DiagramNode onto) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.awt.Rectangle from = node.getItem().bounds(), to = onto.getItem().bounds();
                mouse(gdiDiagram(diagram), java.awt.event.MouseEvent.MOUSE_PRESSED, from.x + from.width / 2, from.y + from.height / 2);
                mouse(gdiDiagram(diagram), java.awt.event.MouseEvent.MOUSE_DRAGGED, to.x + to.width / 2, to.y + to.height / 2);
                mouse(gdiDiagram(diagram), java.awt.event.MouseEvent.MOUSE_RELEASED, to.x + to.width / 2, to.y + to.height / 2);
            }
        });
        IdeRun.idle();
    }

    /** The label of the first node's name compartment on the diagram, read on the event thread. */
    static String actorLabel(final IdeDiagram diagram) throws Exception {
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DiagramNode n = (DiagramNode) gdiDiagram(diagram).getFirstChild();
                text[0] = n == null ? null : label(n);
            }
        });
        return text[0];
    }

    /**
     * On the event thread: presses and releases the mouse on the label of the first node of the
     * diagram (a click of its own); gives back whether the node is selected then.
     */
    static boolean clickLabel(IdeDiagram diagram) {
        Diagram drawing = gdiDiagram(diagram);
        DiagramNode n = (DiagramNode) drawing.getFirstChild();
        if (n == null || child(n, "name") == null)
            return false;
        java.awt.Rectangle r = child(n, "name").getItem().bounds();
        mouse(drawing, java.awt.event.MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2);
        mouse(drawing, java.awt.event.MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2);
        return drawing.getManager().isSelected(n.getItem());
    }

    /** A new diagram of the type in the package bank, made, opened and shown as openDiagram does, on the command thread. */
    static IdeDiagram open(final String type) throws Exception {
        final IdeDiagram[] opened = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                RwiDiagram diagram = PackageWrapper.createDiagramIn(type, false, subpackage("bank").getModelPackage(), true);
                opened[0] = IdeAccess.getDiagramManager().openDiagram(diagram, true);
                IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
            }
        });
        return opened[0];
    }

    /**
     * On the command thread, as New Diagram runs behind both class diagram checks: prints what
     * canCreateDiagram says of the package's class diagram after the words said, clears the model's
     * file write restriction (as the licence filter leaves it for a licensed type), makes the
     * package's class diagram, opens it and makes it the active one.
     */
    static IdeDiagram openClassDiagram(final String name, final String said) throws Exception {
        final IdeDiagram[] opened = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper p = subpackage(name);
                System.out.println(said + p.canCreateDiagram("ClassDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                PackageWrapper.createDiagramIn("ClassDiagram", true, p.getModelPackage(), true);
                opened[0] = IdeAccess.getDiagramManager().openDiagram(p.getPhysicalDiagram(), true);
                IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
            }
        });
        return opened[0];
    }

    /**
     * On the command thread: a new class diagram of the default package (the model's root)
     * made, opened and made the active one.
     */
    static IdeDiagram openDefaultPackageDiagram() throws Exception {
        final IdeDiagram[] opened = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper root = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage();
                opened[0] = IdeAccess.getDiagramManager().openDiagram(PackageWrapper.createDiagramIn("ClassDiagram", true, root.getModelPackage(), true), true);
                IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
            }
        });
        return opened[0];
    }

    /** The toolbar shown beside the diagram. */
    static Component toolBar(IdeDiagram diagram) {
        ToolBar toolBar = ((ModelTreeImpl) ((ModelTreeDiagram) diagram).getModelTree()).getToolBar();
        return toolBar == null ? null : toolBar.getUIComponent();
    }

    /**
     * As the person at the screen draws: presses the toolbar's button of that name, then the mouse
     * at the first point of the diagram's view, drags it to the last and releases it there; waits
     * until the IDE has done what that ran.
     */
    static void draw(final IdeDiagram diagram, final String button, final int[] points) throws Exception {
        final AbstractButton[] found = new AbstractButton[1];
        for (int i = 0; i < 600 && found[0] == null; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (toolBar(diagram) != null)
                        found[0] = IdeRun.button((java.awt.Container) toolBar(diagram), button);
                }
            });
            if (found[0] == null)
                Thread.sleep(100);
        }
        System.out.println("button " + button + ": " + (found[0] != null));
        if (found[0] == null)
            return;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                found[0].doClick();
                Diagram drawing = gdiDiagram(diagram);
                mouse(drawing, java.awt.event.MouseEvent.MOUSE_PRESSED, points[0], points[1]);
                for (int i = 2; i < points.length; i += 2)
                    mouse(drawing, java.awt.event.MouseEvent.MOUSE_DRAGGED, points[i], points[i + 1]);
                mouse(drawing, java.awt.event.MouseEvent.MOUSE_RELEASED, points[points.length - 2], points[points.length - 1]);
            }
        });
        IdeRun.idle();
    }

    /**
     * Clicking the name (or the first attribute or operation) of the first class on the diagram
     * edits it in place: the editor takes the new text and Enter applies it (none: Escape leaves it).
     */
    static void editInPlace(final String compartment, final String property, final String newText) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ModelTree tree = ((ModelTreeDiagram) shown).getModelTree();
                DiagramNode node = (DiagramNode) gdiDiagram(shown).getFirstChild();
                // an attribute or operation: the first member of the class's compartment of them
                if (compartment != null)
                    node = (DiagramNode) child(node, compartment).getFirstChild();
                tree.editInplace(tree.findElement((RwiElement) node.getObject()), property, false);
            }
        });
        // the editor shows once the IDE has opened it
        final JTextComponent[] opened = new JTextComponent[1];
        for (int i = 0; i < 600 && opened[0] == null; i++) {
            IdeRun.idle();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    opened[0] = ((ModelTreeImpl) ((ModelTreeDiagram) shown).getModelTree()).myInplaceEditing.myEditorComponent;
                }
            });
            if (opened[0] == null)
                Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTextComponent editor = ((ModelTreeImpl) ((ModelTreeDiagram) shown).getModelTree()).myInplaceEditing.myEditorComponent;
                System.out.println("editing in place: " + (editor == null ? null : editor.getText()));
                if (editor == null)
                    return;
                if (newText != null)
                    editor.setText(newText);
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    newText == null ? KeyEvent.VK_ESCAPE : KeyEvent.VK_ENTER, newText == null ? '\u001b' : '\n'));
            }
        });
        saveAll();
    }

    /** File > Save All, run on the command thread as its menu item runs it, once the IDE is done with what came before. */
    static void saveAll() throws Exception {
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
    }

    /** Prints and closes each message dialog the IDE shows, as the person at the screen would. */
    static void closeDialogs() {
        Thread closer = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++)
                        // the inspector, which a test opens to type into it, stays, and so does a delete's
                        // question while DeleteClassTest.answer answers it
                        if (windows[j] instanceof JDialog && !String.valueOf(((JDialog) windows[j]).getTitle()).startsWith("Inspector - ")
                            && IdeRun.settled(windows[j]) && !(DeleteClassTest.answering && "Confirmation".equals(((JDialog) windows[j]).getTitle()))) {
                            Component[] in = ((JDialog) windows[j]).getContentPane().getComponents();
                            System.out.println("dialog " + ((JDialog) windows[j]).getTitle() + ": "
                                + (in.length > 0 && in[0] instanceof JOptionPane ? ((JOptionPane) in[0]).getMessage() : ""));
                            try {
                                if ("Choose Destination".equals(((JDialog) windows[j]).getTitle())) {
                                    choose((JDialog) windows[j]);
                                    // answered once: not printed again while it closes
                                    for (int i = 0; i < 100 && windows[j].isShowing(); i++)
                                        Thread.sleep(100);
                                } else
                                    IdeRun.close(windows[j]);
                            } catch (Exception e) {
                                e.printStackTrace(System.out);
                            }
                        }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
    }

    /**
     * An association between the two classes clicked on the diagram (the one drawn on top, 3/8 of
     * the way along its first segment), its inspector opened (as Object > Properties... does), its
     * Link page's rows given the values (name, value, ...), the inspector closed; then, once the
     * drawing shows the last value, the texts drawn on the clicked link printed, each with the end
     * of the link it is nearer to and the place (source, centre, destination) it is nearest to.
     */
    static void linkPage(final IdeDiagram diagram, final String from, final String to, final String[] values) throws Exception {
        final Object[] clicked = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.awt.Point[] line = null;
                for (Enumeration e = gdiDiagram(diagram).twlLinks(); e.hasMoreElements();) {
                    DiagramLink l = (DiagramLink) e.nextElement();
                    RwiLink r = (RwiLink) l.getObject();
                    boolean labelled = false;
                    for (DiagramNode c = (DiagramNode) l.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        labelled |= c.getItem() instanceof LabelItem;
                    if ("AssociationLink".equals(((RwiPropertyMap) r).getProperty("$shapeType")) && from.equals(((RwiPropertyMap) r.getSource()).getProperty("$name"))
                        && to.equals(((RwiPropertyMap) r.getDestination()).getProperty("$name")) && !(unlabelled && labelled))
                        line = ((GraphLink) l.getItem()).getPointsArray();
                }
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite"));
                // (3/8 of the way from its source: off the texts drawn at its ends and centre)
                int x = line[0].x + (line[1].x - line[0].x) * 3 / 8, y = line[0].y + (line[1].y - line[0].y) * 3 / 8;
                mouse(gdiDiagram(diagram), java.awt.event.MouseEvent.MOUSE_PRESSED, x, y);
                mouse(gdiDiagram(diagram), java.awt.event.MouseEvent.MOUSE_RELEASED, x, y);
                for (Enumeration e = gdiDiagram(diagram).twlLinks(); e.hasMoreElements();) {
                    DiagramLink l = (DiagramLink) e.nextElement();
                    if (gdiDiagram(diagram).getManager().isSelected(l.getItem()))
                        clicked[0] = l.getObject();
                }
            }
        });
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().showInspector(((com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx) IdeAccess.getDiagramManager())
                    .getModelTreeClientIdVariable().getIdeContext());
            }
        });
        final javax.swing.JTable[] table = new javax.swing.JTable[1];
        final JDialog[] inspector = new JDialog[1];
        for (int i = 0; i < 300 && table[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length; w++)
                        if (all[w] instanceof JDialog && all[w].isShowing() && String.valueOf(((JDialog) all[w]).getTitle()).startsWith("Inspector - ")) {
                            javax.swing.JTabbedPane pages = (javax.swing.JTabbedPane) ExplorerTest.find(((JDialog) all[w]).getContentPane(), javax.swing.JTabbedPane.class);
                            int page = pages == null ? -1 : pages.indexOfTab("Link");
                            if (page < 0)
                                continue;
                            pages.setSelectedIndex(page);
                            table[0] = (javax.swing.JTable) ExplorerTest.find((java.awt.Container) pages.getComponentAt(page), javax.swing.JTable.class);
                            inspector[0] = (JDialog) all[w];
                        }
                }
            });
        }
        System.out.println((inspector[0] == null ? null : inspector[0].getTitle()) + " Link page: " + (table[0] != null));
        if (table[0] == null)
            return;
        for (int v = 0; v < values.length; v += 2) {
            final String name = values[v], value = values[v + 1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int r = 0; r < table[0].getRowCount(); r++)
                        if (name.equals(table[0].getValueAt(r, 0)))
                            table[0].setValueAt(value, r, 1);
                }
            });
            IdeRun.idle();
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                inspector[0].setVisible(false);
            }
        });
        saveAll();
        final String[] texts = new String[1];
        for (int i = 0; i < 300 && (texts[0] == null || texts[0].indexOf(" " + values[values.length - 1] + ":") < 0); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    texts[0] = "";
                    for (Enumeration e = gdiDiagram(diagram).twlLinks(); e.hasMoreElements();) {
                        DiagramLink l = (DiagramLink) e.nextElement();
                        if (!l.getObject().equals(clicked[0]) || l.getItem() == null)
                            continue;
                        java.awt.Point[] line = ((GraphLink) l.getItem()).getPointsArray();
                        texts[0] = " from " + line[0].x + "," + line[0].y + " to " + line[line.length - 1].x + "," + line[line.length - 1].y + ";";
                        java.awt.Point[] places = { line[0], new java.awt.Point((line[0].x + line[line.length - 1].x) / 2, (line[0].y + line[line.length - 1].y) / 2), line[line.length - 1] };
                        String[] names = { "source", "centre", "destination" };
                        for (DiagramNode icon = (DiagramNode) l.getFirstChild(); icon != null; icon = (DiagramNode) icon.getNextSibling())
                            if (icon.getItem() instanceof LabelItem) {
                                java.awt.Rectangle b = icon.getItem().bounds();
                                int nearest = 0;
                                for (int p = 1; p < places.length; p++)
                                    if (places[p].distance(b.getCenterX(), b.getCenterY()) < places[nearest].distance(b.getCenterX(), b.getCenterY()))
                                        nearest = p;
                                texts[0] += " " + ((LabelItem) icon.getItem()).getLabel() + ": " + names[places[0].distance(b.getCenterX(), b.getCenterY())
                                    < places[2].distance(b.getCenterX(), b.getCenterY()) ? 0 : 2] + "/" + names[nearest] + " at " + b.x + "," + b.y + ";";
                            }
                    }
                }
            });
        }
        RwiLink link = (RwiLink) clicked[0];
        System.out.println("association " + ((RwiPropertyMap) link.getSource()).getProperty("$name") + " -> "
            + ((RwiPropertyMap) link.getDestination()).getProperty("$name") + " texts:" + texts[0]);
    }

    /** Whether linkPage clicks an association without texts (else the last drawn). */
    static boolean unlabelled;

    /** In a second IDE run: the package bank's diagram of that name, opened again on the command thread. */
    static IdeDiagram reopen(String project, final String name) throws Exception {
        IdeRun.startAndOpen(project);
        closeDialogs();
        final IdeDiagram[] opened = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                for (com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration e = subpackage("bank").diagrams(); e.hasMoreElements();) {
                    RwiDiagram d = e.nextRwiDiagram();
                    if (name.equals(((RwiPropertyMap) d).getProperty("$name")) && "ClassDiagram".equals(((RwiPropertyMap) d).getProperty("$shapeType")))
                        opened[0] = IdeAccess.getDiagramManager().openDiagram(d, true);
                }
            }
        });
        return opened[0];
    }

    /**
     * Prints whether the links between Shape and Circle lie apart (their middles 10 or more apart),
     * whether each text drawn on them lies beside its own link (15 at most from it) and on no other
     * text, and whether Shape's self association is a loop beside Shape (its ends on Shape's
     * border, a bend more than 10 outside it).
     */
    static void links(final IdeDiagram diagram, final String key) throws Exception {
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.util.Vector between = new java.util.Vector();
                String loop = "none";
                for (Enumeration e = gdiDiagram(diagram).twlLinks(); e.hasMoreElements();) {
                    DiagramLink l = (DiagramLink) e.nextElement();
                    String ends = label(l.getSourceNode()) + " " + label(l.getDestinationNode());
                    if (l.getItem() == null)
                        continue;
                    java.awt.Point[] line = ((GraphLink) l.getItem()).getPointsArray();
                    if (ends.equals("Shape Circle") || ends.equals("Circle Shape"))
                        between.addElement(l);
                    else if (ends.equals("Shape Shape")) {
                        java.awt.Rectangle node = l.getSourceNode().getItem().bounds(), outer = new java.awt.Rectangle(node);
                        outer.grow(10, 10);
                        boolean out = false;
                        for (int i = 0; i < line.length; i++)
                            out |= !outer.contains(line[i]);
                        loop = "" + (DiagramAutoLayoutTest.onBorder(node, line[0]) && DiagramAutoLayoutTest.onBorder(node, line[line.length - 1]) && out);
                    }
                }
                boolean apart = true, beside = true;
                java.util.Vector texts = new java.util.Vector();
                for (int i = 0; i < between.size(); i++) {
                    java.awt.Point[] line = ((GraphLink) ((DiagramLink) between.elementAt(i)).getItem()).getPointsArray();
                    for (int j = 0; j < i; j++)
                        apart &= middle(line).distance(middle(((GraphLink) ((DiagramLink) between.elementAt(j)).getItem()).getPointsArray())) >= 10;
                    for (DiagramNode c = (DiagramNode) ((DiagramLink) between.elementAt(i)).getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        if (c.getItem() instanceof LabelItem) {
                            java.awt.Rectangle b = c.getItem().bounds(), near = new java.awt.Rectangle(b);
                            near.grow(15, 15);
                            boolean on = false;
                            for (int k = 1; k < line.length; k++)
                                on |= near.intersectsLine(line[k - 1].x, line[k - 1].y, line[k].x, line[k].y);
                            for (int k = 0; k < texts.size(); k++)
                                on &= !b.intersects((java.awt.Rectangle) texts.elementAt(k));
                            texts.addElement(b);
                            beside &= on;
                        }
                }
                System.out.println(key + " links between Shape and Circle: " + between.size() + " with " + texts.size() + " texts, apart: " + apart + ", each text beside its own link, none on another: " + beside);
                System.out.println(key + " self association a loop beside Shape: " + loop);
            }
        });
    }

    /** The point halfway along the line. */
    static java.awt.Point middle(java.awt.Point[] line) {
        double half = 0;
        for (int i = 1; i < line.length; i++)
            half += line[i].distance(line[i - 1]) / 2;
        for (int i = 1; i < line.length; i++) {
            double d = line[i].distance(line[i - 1]);
            if (d >= half && d > 0)
                return new java.awt.Point((int) (line[i - 1].x + (line[i].x - line[i - 1].x) * half / d), (int) (line[i - 1].y + (line[i].y - line[i - 1].y) * half / d));
            half -= d;
        }
        return line[0];
    }

    /** The class to choose in the next Choose Destination chooser (null: Cancel). */
    static String destination;

    /** The rows the next Choose Destination chooser opens before its destination's is clicked. */
    static String opened = " untitled ";

    /**
     * From the closer's thread, as the person at the screen answers Choose Destination: prints the
     * rows its tree shows; presses Cancel, or opens the rows named in opened, clicks the
     * destination's, then presses OK (a single chooser: the row enables it).
     */
    static void choose(final JDialog d) throws Exception {
        final javax.swing.JTree tree = (javax.swing.JTree) ExplorerTest.find(d, javax.swing.JTree.class);
        final String[] rows = new String[1];
        // the row clicked: the destination's, once the rows above it are open (Cancel: any row)
        final int[] row = { -1 };
        for (int i = 0; i < 300 && row[0] < 0; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    rows[0] = "";
                    for (int r = 0; r < tree.getRowCount(); r++) {
                        String name = String.valueOf(tree.getPathForRow(r).getLastPathComponent());
                        rows[0] += " " + name;
                        if (destination == null || name.equals(destination))
                            row[0] = r;
                        if (opened.indexOf(" " + name + " ") >= 0 && destination != null && !tree.isExpanded(r))
                            tree.expandRow(r);
                    }
                }
            });
        }
        System.out.println("chooser rows:" + rows[0]);
        final AbstractButton ok = IdeRun.button(d, "OK");
        if (destination != null && row[0] >= 0) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    java.awt.Rectangle r = tree.getRowBounds(row[0]);
                    tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        java.awt.event.InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
                    tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        0, r.x + 5, r.y + r.height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
                }
            });
            for (int i = 0; i < 300 && !ok.isEnabled(); i++)
                Thread.sleep(100);
            // OK follows the tree's selection once the command thread has updated it
            IdeRun.idle();
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AbstractButton b = IdeRun.button(d, destination == null ? "Cancel" : "OK");
                System.out.println("chooser " + b.getText() + " enabled: " + b.isEnabled());
                b.doClick();
            }
        });
    }

    /** The subpackage of the root package with this name. */
    static PackageWrapper subpackage(String name) {
        RwiPackage root = RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage();
        for (RwiPackageEnumeration e = root.subpackages(); e.hasMoreElements();) {
            RwiPackage p = e.nextRwiPackage();
            if (name.equals(((RwiPropertyMap) p).getProperty("$name")))
                return (PackageWrapper) p;
        }
        return null;
    }

    /** The drawing of a diagram shown in the diagram pane. */
    static Diagram gdiDiagram(IdeDiagram diagram) {
        return (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) diagram).getModelTree()).myGdiDiagram;
    }

    /** Prints each node of the drawing with the label of its name compartment, and each link. */
    static void print(Diagram diagram) {
        for (DiagramNode n = (DiagramNode) diagram.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
            System.out.println("node " + label(n) + " " + n.getItem().bounds());
        for (Enumeration e = diagram.twlLinks(); e.hasMoreElements();) {
            DiagramLink l = (DiagramLink) e.nextElement();
            RwiLink link = (RwiLink) l.getObject();
            System.out.println("link " + ((RwiPropertyMap) link).getProperty("$shapeType") + " " + link.getClass().getSimpleName() + " "
                + ((RwiPropertyMap) link.getSource()).getProperty("$name") + " -> "
                + ((RwiPropertyMap) link.getDestination()).getProperty("$name") + " drawn: " + (l.getItem() != null));
        }
    }

    /**
     * Prints whether the generalization's arrow head points at the superclass, its tip no farther
     * from the superclass than from the subclass, and whether the tip lies on the link's last segment.
     */
    static void arrowHead(Diagram diagram) {
        for (Enumeration e = diagram.twlLinks(); e.hasMoreElements();) {
            DiagramLink l = (DiagramLink) e.nextElement();
            if (!"GeneralizationLink".equals(((RwiPropertyMap) l.getObject()).getProperty("$shapeType")))
                continue;
            IconTriangle head = (IconTriangle) ((DiagramNode) l.getFirstChild()).getItem();
            head.initPaintCoords(null);
            float tipX = head.xPoints[0], tipY = head.yPoints[0];
            float baseX = (head.xPoints[1] + head.xPoints[2]) / 2, baseY = (head.yPoints[1] + head.yPoints[2]) / 2;
            java.awt.Rectangle superclass = l.getDestinationNode().getItem().bounds();
            java.awt.Point[] line = ((GraphLink) l.getItem()).getPointsArray();
            System.out.println("arrow head at " + label(l.getDestinationNode()) + ", pointing at it: "
                + (distance(superclass, tipX, tipY) <= distance(l.getSourceNode().getItem().bounds(), tipX, tipY)
                    && distance(superclass, tipX, tipY) < distance(superclass, baseX, baseY)) + ", tip on the link: "
                + (java.awt.geom.Line2D.ptSegDist(line[line.length - 2].x, line[line.length - 2].y, line[line.length - 1].x, line[line.length - 1].y, tipX, tipY) < 1.5));
        }
    }

    /** The distance of x, y from the rectangle. */
    static double distance(java.awt.Rectangle r, float x, float y) {
        return Math.hypot(Math.max(0, Math.max(r.x - x, x - r.x - r.width)), Math.max(0, Math.max(r.y - y, y - r.y - r.height)));
    }

    /** Whether anything but white was painted on the image. */
    static boolean drawn(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
                    return true;
        return false;
    }

    /** A left mouse button event at x, y on the diagram's view, as the person at the screen gives it. */
    static void mouse(Diagram diagram, int id, int x, int y) {
        Component view = diagram.getView().getComponent();
        int mods = id == java.awt.event.MouseEvent.MOUSE_RELEASED ? 0 : java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
        view.dispatchEvent(new java.awt.event.MouseEvent(view, id, System.currentTimeMillis(), mods, x, y, 1, false,
            java.awt.event.MouseEvent.BUTTON1));
    }

    /** Diagram types and the types of their elements drawn with a name. */
    static final String[] OTHER_ELEMENTS = {
        "UseCaseDiagram", "Actor", "UseCaseDiagram", "UseCase", "SequenceDiagram", "Object",
        "CollaborationDiagram", "Object", "StateDiagram", "State", "ActivityDiagram", "Activity",
        "ComponentDiagram", "Component", "DeploymentDiagram", "Node", "ERDiagram", "erEntity",
        "EJBAssemblerDiagram", "SecurityRole", "xmlStructureDiagram", "xmlElement" };

    static DiagramNode child(DiagramNode node, String name) {
        for (DiagramNode c = (DiagramNode) node.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
            if (name.equals(c.getNodeName()))
                return c;
        return null;
    }

    /** The text of the node's name compartment's label, the compartment itself or the label in it. */
    static String label(DiagramNode node) {
        for (DiagramNode c = (DiagramNode) node.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling()) {
            // (a compartment the command thread is still building has no label yet)
            DiagramNode label = c.getItem() instanceof LabelItem ? c : (DiagramNode) c.getFirstChild();
            if ("name".equals(c.getNodeName()) && label != null)
                return ((LabelItem) label.getItem()).getLabel();
        }
        return null;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** A text of 120 lines. */
    static String longText() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 120; i++)
            text.append("line ").append(i).append('\n');
        return text.toString();
    }

    static File project(File dir) throws Exception {
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n/**\n * An account.\n */\npublic class Account {\n    private int balance;\n    public int getBalance() {\n        return balance;\n    }\n}\n",
            "bank/Savings.java", "package bank;\npublic class Savings extends Account {\n}\n",
            "Long.txt", longText() });
        // the file types New Project gives a Java root: sources and diagrams
        FileWriter out = new FileWriter(tpr, true);
        out.write("Project.Root.0.file_types = java_sources;diagram\n");
        out.close();
        return tpr;
    }

    @Test(timeout = 300000)
    public void packageDiagramShowsItsClassesAndTheirGeneralization() throws Exception {
        File dir = Files.createTempDirectory("pkgdiagram").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = project(dir);
        new File(dir, "src/geo").mkdirs();
        Files.write(new File(dir, "src/geo/Hood.java").toPath(), "package geo;\npublic class Hood {\n}\n".getBytes());
        new File(dir, "src/pair").mkdirs();
        Files.write(new File(dir, "src/pair/Alpha.java").toPath(), "package pair;\npublic class Alpha {\n    public Alpha(int n) {\n        System.out.println(n);\n    }\n}\n".getBytes());
        Files.write(new File(dir, "src/pair/Beta.java").toPath(), "package pair;\npublic class Beta {\n    public Beta(int n) {\n    }\n}\n".getBytes());
        String printed = IdeRun.run(home, PackageDiagramTest.class.getName(), new String[] { tpr.getPath() });
        String again = IdeRun.run(home, PackageDiagramTest.class.getName(), new String[] { tpr.getPath(), "reopen" });
        assertTrue(printed, printed.contains("may create: false"));
        assertTrue(printed, printed.contains("package diagram: ClassDiagram"));
        assertTrue(printed, new File(dir, "src/bank/bank.dfPackage").isFile());
        assertTrue(printed, !printed.contains("bank subpackage "));
        assertTrue(printed, printed.contains("DIAGRAMS=<default>/bank/bank\n"));
        assertTrue(printed, !printed.contains(".dfPackage\n"));
        assertTrue(printed, printed.contains("node Account "));
        assertTrue(printed, printed.contains("node Savings "));
        assertTrue(printed, printed.contains("link GeneralizationLink InheritanceLink Savings -> Account drawn: true"));
        assertTrue(printed, printed.contains("arrow head at Account, pointing at it: true, tip on the link: true"));
        assertTrue(printed, printed.contains("overlap: true"));
        assertTrue(printed, printed.contains("after layout overlap: false"));
        assertTrue(printed, printed.contains("dragged Account selected: true, moved by 60,120"));
        assertTrue(printed, printed.contains("zoom 2.0, shown twice as large: true"));
        for (int i = 0; i < OTHER_ELEMENTS.length; i += 2)
            assertTrue(printed, printed.contains("view " + OTHER_ELEMENTS[i] + "." + OTHER_ELEMENTS[i + 1] + ": "));
        assertTrue(printed, printed.contains("view UseCaseDiagram.Actor: <<actor>> Account"));
        assertTrue(printed, printed.contains("view ERDiagram.erEntity: Account"));
        assertTrue(printed, !printed.contains(": null"));
        // image export: refused for GIF and WMF without licence, a GIF image behind the check
        assertTrue(printed, printed.split("dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE, -1).length == 3);
        assertTrue(printed, printed.contains("image bank.gif ") && printed.contains("image borders whole: true"));
        // one link drawn for the generalization (no dependency beside it on the same line)
        assertTrue(printed, !printed.contains("link DependencyLink AutodependencyLink Savings -> Account"));
        assertTrue(printed, new File(dir, "src/bank/bank.gif").length() > 100);
        // printing: the diagram on one page, drawn, and its preview; a long text on fewer pages in a smaller font
        assertTrue(printed, printed.contains("Print Diagram enabled: true, shown: true"));
        assertTrue(printed, printed.contains("printed pages 1, page 1 exists, drawn: true, page 2 missing"));
        assertTrue(printed, printed.contains("preview pages 1x1"));
        java.util.regex.Matcher pages = java.util.regex.Pattern.compile("print file Long.txt pages (\\d+) at 14pt, (\\d+) at 6pt").matcher(printed);
        assertTrue(printed, pages.find() && Integer.parseInt(pages.group(1)) > Integer.parseInt(pages.group(2)));
        // in-place editing: the attribute's and operation's labels and the class's name go into the source
        assertTrue(printed, printed.contains("editing in place: - balance : int"));
        assertTrue(printed, printed.contains("editing in place: + getBalance() : int"));
        assertTrue(printed, printed.contains("editing in place: Account"));
        assertTrue(printed, printed.contains("renamed class shown as Customer"));
        assertTrue(printed, printed.contains("public class Customer {"));
        assertTrue(printed, printed.contains("private long total;"));
        assertTrue(printed, printed.contains("public long getBalance(int scale) {"));
        // a class added on the diagram (behind its licence check) is a source file and a node of it
        assertTrue(printed, printed.contains("class on diagram allowed: false"));
        assertTrue(printed, printed.contains("created class Class1"));
        assertTrue(printed, printed.contains("shown Class1"));
        assertTrue(printed, read(new File(dir, "src/bank/Class1.java")).contains("class Class1"));
        // drawn with the toolbar's buttons: two classes where clicked, a generalization dragged from the second to the first
        assertTrue(printed, printed.contains("toolbar Select Class Interface Note Generalization "));
        // each named in the editor that opened on its name once drawn (the first is Shape by then)
        assertTrue(printed, printed.split("drawn class editing in place: Class2\n", -1).length == 3);
        assertTrue(printed, printed.contains("node Shape ") && printed.contains("node Circle "));
        assertTrue(printed, printed.contains("drawn places kept: true"));
        // an association pressed on Shape's operation row and released on its name: a loop beside
        // Shape, also after Layout All and a reopening; after Layout All the five links between
        // Shape and Circle lie apart, each text beside its own link and on no other (the second
        // association's label and role given after Layout All, on it alone); so after a reopening
        assertTrue(printed, printed.contains("drawn self association a loop beside Shape: true\n"));
        assertTrue(printed, java.util.regex.Pattern.compile("association Shape -> Circle texts:(?![^\n]*fills)(?=[^\n]* cools: )(?=[^\n]* cooler: )").matcher(printed).find());
        String laidOut = "links between Shape and Circle: 5 with 7 texts, apart: true, each text beside its own link, none on another: true\n";
        assertTrue(printed, printed.contains("laid out " + laidOut + "laid out self association a loop beside Shape: true\n"));
        assertTrue(again, again.contains("reopened " + laidOut + "reopened self association a loop beside Shape: true\n"));
        assertTrue(printed, printed.contains("link GeneralizationLink InheritanceLink Circle -> Shape drawn: true"));
        assertTrue(printed, read(new File(dir, "src/bank/Shape.java")).contains("public class Shape {"));
        assertTrue(printed, read(new File(dir, "src/bank/Circle.java")).contains("public class Circle extends Shape {"));
        // an association released on Shape's operation links to Shape; released on nothing, its
        // chooser, cancelled with its own button, leaves the explorer's tabs answering; from Shape
        // released on nothing, the chooser lists the diagram and the model, and Circle chosen in it
        // is linked to, a field of Shape
        assertTrue(printed, printed.contains("link AssociationLink MemberLink Circle -> Shape drawn: true"));
        assertTrue(printed, printed.split("dialog Choose Destination", -1).length == 4);
        assertTrue(printed, printed.contains("chooser Cancel enabled: true"));
        assertTrue(printed, printed.contains("explorer tabs answer: Model Diagrams\n"));
        assertTrue(printed, printed.contains("chooser rows: untitled Circle Shape <default>"));
        assertTrue(printed, printed.contains("chooser OK enabled: true"));
        assertTrue(printed, printed.contains("link AssociationLink MemberLink Shape -> Circle drawn: true"));
        String shape = read(new File(dir, "src/bank/Shape.java"));
        assertTrue(shape, shape.contains("Circle circle;"));
        // pressed on Shape's operation row: a dependency released on Circle's name links Shape
        // to Circle; an association released on nothing opens a chooser that lists the classes
        // of both packages (bank's, geo's Hood), and links Shape to the Hood chosen in it
        assertTrue(printed, printed.contains("link DependencyLink MemberLink Shape -> Circle drawn: true"));
        assertTrue(shape, shape.contains(" * @link dependency\n */\n/*# Circle lnkCircle; */"));
        assertTrue(printed, java.util.regex.Pattern.compile("chooser rows: untitled <default> bank .* Circle .*Shape geo Hood ").matcher(printed).find());
        assertTrue(printed, printed.split("chooser OK enabled: true", -1).length == 3);
        assertTrue(shape, shape.contains(" * @link association\n */\nHood hood;") && shape.contains("import geo.Hood;"));
        // the association's label, roles and cardinalities set on its Link page: drawn at its
        // centre and its ends; a new label there: drawn instead of the old one
        // (the same link both times: the field circle or circle1 drawn on top)
        java.util.regex.Matcher page = java.util.regex.Pattern.compile("\n(Inspector - circle1?) Link page: true\n").matcher(printed);
        assertTrue(printed, page.find());
        String first = page.group(1);
        assertTrue(printed, page.find() && page.group(1).equals(first));
        java.util.regex.Matcher texts = java.util.regex.Pattern.compile("association Shape -> Circle texts:(.*)\n").matcher(printed);
        assertTrue(printed, texts.find());
        String drawn = texts.group(1);
        assertTrue(drawn, drawn.matches(".* draws: \\w+/centre .*") && drawn.contains(" painter: source/") && drawn.contains(" 1: source/")
            && drawn.contains(" outline: destination/") && drawn.contains(" 1..*: destination/"));
        assertTrue(printed, texts.find());
        drawn = texts.group(1);
        assertTrue(drawn, drawn.matches(".* fills: \\w+/centre .*") && !drawn.contains("draws") && drawn.contains(" painter: source/")
            && drawn.contains(" 1..*: destination/"));
        // drawn again from Shape to Circle, the second field is named circle1, and both classes compile
        assertTrue(shape, shape.contains("Circle circle1;") && shape.indexOf("Circle circle;") == shape.lastIndexOf("Circle circle;"));
        assertTrue(shape, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, new String[] { "-d",
            new File(dir, "classes").getPath(), new File(dir, "src/bank/Shape.java").getPath(), new File(dir, "src/bank/Circle.java").getPath(), new File(dir, "src/geo/Hood.java").getPath() }) == 0);
        // Shape's field and operation, copied and pasted twice into Circle with Edit > Copy and Paste:
        // in Circle, the second time under the next free name (and Circle compiles, above)
        String circle = read(new File(dir, "src/bank/Circle.java"));
        assertTrue(circle, circle.contains("Circle circle;") && circle.contains("Circle circle1;") && circle.contains("void area() {") && circle.contains("void area1() {"));
        // the operation deleted while its copy was on the clipboard, that copy pasted back into Shape
        shape = read(new File(dir, "src/bank/Shape.java"));
        assertTrue(shape, shape.split("void area\\(\\)", -1).length == 2);
        // New > Attribute in Shape's popup menu: the attribute's editor opened on it, its text in the source
        assertTrue(printed, printed.contains("popup: New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,Layout Selected,Route Links,Default Size,Choose Pattern...,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
        assertTrue(printed, printed.contains("new attribute editing in place: attribute1 : int\n"));
        assertTrue(shape, shape.contains("private double rate;"));
        // and New > Operation, typed with a parameter of geo's Hood: imported, as an attribute's type is, and String as typed (compiles, above)
        assertTrue(shape, shape.contains("import geo.Hood;") && shape.contains("public void fit(int w, Hood c, String s) {"));
        // the copy pasted into Square, dragged onto Circle: in Circle under the next free name, no more in Square
        assertTrue(circle, circle.contains("void area2() {") && circle.split("void area", -1).length == 4);
        // Square dragged onto Circle: moved into it, its node and file gone, no exception
        assertTrue(circle, circle.contains("class Square {") && !new File(dir, "src/bank/Square.java").exists());
        assertTrue(printed, !printed.contains("node Square ") && !printed.contains("Exception"));
        // Box, drawn in the default package, dropped on the package bank's node (labelled bank): its file moved into bank
        assertTrue(printed, printed.contains("package node labelled bank\n"));
        assertTrue(printed, read(new File(dir, "src/bank/Box.java")).contains("package bank;") && !new File(dir, "src/Box.java").exists());
        // Tri, cut on bank's class diagram and pasted on the default package's: its file moved there, its node gone
        String tri = new File(dir, "src/Tri.java").exists() ? read(new File(dir, "src/Tri.java")) : "";
        assertTrue(tri, tri.contains("class Tri") && !tri.contains("package") && !new File(dir, "src/bank/Tri.java").exists() && !printed.contains("node Tri "));
        // Alpha's constructor pasted on Beta, which has one of the same parameters: the paste ended and
        // Save All wrote Beta with the copy, named Beta (a second Beta(int))
        String beta = read(new File(dir, "src/pair/Beta.java"));
        assertTrue(printed, printed.contains("constructor pasted:\n" + beta));
        assertTrue(beta, beta.split("public Beta\\(int n\\) \\{", -1).length == 3 && beta.contains("System.out.println(n);"));
        // the drawn generalization is shown, so no filter message for it (the pane's other messages are there)
        assertTrue(printed, printed.contains("MESSAGE Could not modify read-only diagram."));
        assertTrue(printed, !printed.contains("MESSAGE Cannot display element"));
        // and an actor with the use case diagram's own button
        assertTrue(printed, printed.contains("button Actor: true"));
        assertTrue(printed, printed.contains("use case diagram node Actor <<actor>> "));
        assertTrue(printed, printed.contains("has the actor: true"));
        // the actor is labelled by its name, and renamed in place by its label's editor: its name
        // tag and its label follow; an editor closed before it was shown throws nothing
        assertTrue(printed, printed.contains("drawn actor labelled <<actor>> Actor1\n"));
        assertTrue(printed, printed.contains("actor editor opened: true, shown: false\n"));
        assertTrue(printed, printed.contains("actor editor closed: true\n"));
        assertTrue(printed, !printed.contains("uncaught in "));
        assertTrue(printed, printed.contains("actor editing in place: Actor1\n"));
        assertTrue(printed, printed.contains("renamed actor labelled <<actor>> Customer, name tag Customer\n"));
        assertTrue(printed, printed.contains("use case diagram file untitled.dfUseCase names Customer: true"));
    }
}
