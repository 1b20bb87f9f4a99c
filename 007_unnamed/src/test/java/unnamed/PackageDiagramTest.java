package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Package diagrams through the real IDE on a project of its own: without the diagram licence no
 * package diagram is made; behind that check each package gets its physical class diagram (the
 * design file beside its sources), and the diagram shows a node per class with its name and the
 * generalization link between them.
 */
public class PackageDiagramTest {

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
        IdeRun.startAndOpen(args[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PackageWrapper bank = subpackage("bank");
                System.out.println("may create: " + bank.canCreateDiagram("ClassDiagram"));
                // what ensureDefaultDiagram runs behind its licence check (createDiagramChecked)
                PackageWrapper.createDiagramIn("ClassDiagram", true, bank.getModelPackage(), true);
                IdeAccess.getIdeManager().saveAll();
                RwiDiagram diagram = bank.getPhysicalDiagram();
                System.out.println("package diagram: " + ((RwiPropertyMap) diagram).getProperty("$shapeType"));
                shown = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            }
        });
        Thread.sleep(2000);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                print(gdiDiagram(shown));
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
            System.out.println("link " + ((RwiPropertyMap) link).getProperty("$shapeType") + " "
                + ((RwiPropertyMap) link.getSource()).getProperty("$name") + " -> "
                + ((RwiPropertyMap) link.getDestination()).getProperty("$name") + " drawn: " + (l.getItem() != null));
        }
    }

    /** The text of the label in the node's name compartment. */
    static String label(DiagramNode node) {
        for (DiagramNode c = (DiagramNode) node.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
            if ("name".equals(c.getNodeName()))
                return ((LabelItem) ((DiagramNode) c.getFirstChild()).getItem()).getLabel();
        return null;
    }

    static File project(File dir) throws Exception {
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n/**\n * An account.\n */\npublic class Account {\n    private int balance;\n}\n",
            "bank/Savings.java", "package bank;\npublic class Savings extends Account {\n}\n" });
        // the file types New Project gives a Java root: sources and diagrams
        FileWriter out = new FileWriter(tpr, true);
        out.write("Project.Root.0.file_types = java_sources;diagram\n");
        out.close();
        return tpr;
    }

    @Test(timeout = 200000)
    public void packageDiagramShowsItsClassesAndTheirGeneralization() throws Exception {
        File dir = Files.createTempDirectory("pkgdiagram").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = project(dir);
        String printed = IdeRun.run(home, PackageDiagramTest.class.getName(), new String[] { tpr.getPath() });
        assertTrue(printed, printed.contains("may create: false"));
        assertTrue(printed, printed.contains("package diagram: ClassDiagram"));
        assertTrue(printed, new File(dir, "src/bank/bank.dfPackage").isFile());
        assertTrue(printed, printed.contains("node Account "));
        assertTrue(printed, printed.contains("node Savings "));
        assertTrue(printed, printed.contains("link GeneralizationLink Savings -> Account drawn: true"));
    }
}
