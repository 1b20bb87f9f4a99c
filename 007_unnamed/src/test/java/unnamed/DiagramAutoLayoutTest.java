package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphIcon;
import com.cyrenia.together.impl.gdi.gde.GraphLink;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Auto layout through the real IDE: a new package diagram of a project with an inheritance and
 * dependency links within one layer is laid out, without exception, when it opens, and the
 * diagram's Layout (all) lays it out again; the class nodes end apart, the generalization link
 * runs between them. Then the diagram is saved as a Windows
 * metafile, as Save Image As > WMF does behind its licence check.
 */
public class DiagramAutoLayoutTest {

    static IdeDiagram shown;

    /** In the IDE's JVM: args[0] is the project. */
    public static void main(String[] args) throws Exception {
        try {
            run(args);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        final String tpr = args[0];
        IdeRun.startAndOpen(tpr);
        // the opened project's windows finish activating before the diagram opens, as its
        // command opens it: on the command thread
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper bank = PackageDiagramTest.subpackage("bank");
                PackageWrapper.createDiagramIn("ClassDiagram", true, bank.getModelPackage(), true);
                RwiDiagram diagram = bank.getPhysicalDiagram();
                shown = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("opened:");
                print(PackageDiagramTest.gdiDiagram(shown));
                ((ModelTreeImpl) ((ModelTreeDiagram) shown).getModelTree()).doLayout(new GdiLayoutParameters() {
                    public Object getProperty(String name) {
                        return GdiLayoutParameters.LAYOUT_TYPE.equals(name) ? GdiLayoutParameters.LAYOUT_TYPE_ALL : null;
                    }
                });
                System.out.println("laid out:");
                print(PackageDiagramTest.gdiDiagram(shown));
                // what File > Save Image As > WMF... runs behind its licence check: the diagram's
                // metafile written to the file chosen
                try {
                    File wmf = new File(new File(tpr).getParentFile(), "bank.wmf");
                    FileOutputStream out = new FileOutputStream(wmf, false);
                    ((DiagramTabs) IdeAccess.getDiagramManager()).saveImage(shown.getRwiDiagram(), out, "wmf");
                    out.close();
                    System.out.println("image " + wmf.getName() + " " + wmf.length());
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        });
    }

    /**
     * Prints each class node's bounds, whether the nodes are apart, and for each drawn link its
     * route, whether the route's ends lie on its nodes' borders and whether its icons (the
     * generalization's arrow) lie beside the route.
     */
    static void print(Diagram diagram) {
        Rectangle first = null;
        boolean apart = true;
        for (DiagramNode n = (DiagramNode) diagram.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
            Rectangle r = n.getItem().bounds();
            System.out.println("node " + PackageDiagramTest.label(n) + " " + r);
            if (first == null)
                first = r;
            else
                apart = apart && !first.intersects(r);
        }
        System.out.println("apart: " + apart);
        for (Enumeration e = diagram.twlLinks(); e.hasMoreElements();) {
            DiagramLink l = (DiagramLink) e.nextElement();
            if (!(l.getItem() instanceof GraphLink))
                continue;
            GraphLink link = (GraphLink) l.getItem();
            Point from = link.getFirstPoint();
            Point to = link.getLastPoint();
            System.out.println("link " + link.getPoints() + " route ends on its nodes: "
                + (onBorder(link.getSourceItem().bounds(), from) && onBorder(link.getDestinationItem().bounds(), to)));
            Rectangle route = new Rectangle(from);
            route.add(to);
            route.grow(20, 20);
            for (DiagramNode c = (DiagramNode) l.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                if (c.getItem() instanceof GraphIcon)
                    System.out.println("icon " + c.getItem().bounds() + " arrow beside its route: "
                        + route.contains(c.getItem().bounds()));
        }
    }

    /** Whether p lies on the border of r (one pixel either way). */
    static boolean onBorder(Rectangle r, Point p) {
        Rectangle outer = new Rectangle(r);
        outer.grow(1, 1);
        Rectangle inner = new Rectangle(r);
        inner.grow(-1, -1);
        return outer.contains(p) && !inner.contains(p);
    }

    @Test(timeout = 200000)
    public void packageDiagramIsLaidOut() throws Exception {
        File dir = Files.createTempDirectory("autolayout").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = PackageDiagramTest.project(dir);
        // five classes each holding the next two: dependency links of one layer passing the node
        // between their ends, routed beside it
        String[] names = { "Alpha", "Beta", "Gamma", "Delta", "Epsilon" };
        for (int i = 0; i < names.length; i++)
            Files.write(new File(dir, "src/bank/" + names[i] + ".java").toPath(), ("package bank;\npublic class " + names[i]
                + " {\n    public " + names[(i + 1) % 5] + " next;\n    public " + names[(i + 2) % 5] + " after;\n}\n").getBytes());
        String printed = IdeRun.run(home, DiagramAutoLayoutTest.class.getName(), new String[] { tpr.getPath() });
        assertFalse(printed, printed.contains("StackOverflowError") || printed.contains("Exception"));
        String laidOut = printed.substring(printed.indexOf("laid out:"));
        assertTrue(printed, laidOut.contains("node Account "));
        assertTrue(printed, laidOut.contains("node Savings ") && laidOut.contains("node Epsilon "));
        assertTrue(printed, laidOut.contains("apart: true"));
        assertTrue(printed, laidOut.contains("route ends on its nodes: true"));
        assertTrue(printed, laidOut.contains("arrow beside its route: true"));
        // a placeable metafile whose records write the class names
        byte[] wmf = Files.readAllBytes(new File(dir, "bank.wmf").toPath());
        String records = new String(wmf, "ISO-8859-1");
        assertTrue(printed, records.startsWith("\u00d7\u00cd\u00c6\u009a"));
        assertTrue(records, records.contains("Account") && records.contains("Savings"));
    }
}
