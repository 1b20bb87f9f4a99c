package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitorAdapter;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitorAdapter;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The parser through the real IDE: a Java project's classes, members (a field's declaration text), links (to a base in a class root too) and inner classes,
 * and the statements and expressions of its bodies, reach the RWI and SCI models (a for loop pasted into another body is copied whole); a C++
 * project parses, its classes' members as operations and typed attributes (declared as written), a base class as
 * generalization, classes in a namespace named with it (the inspector opens on one, and its name row renames
 * it in its header and its subclasses' base clauses, in another namespace too; a top-level class renamed takes
 * its files, its users' includes and base clauses, its constructors, destructor, .cpp definitions and the
 * types naming it along, and g++ accepts the result; so do classes in namespaces, with the other namespace's qualified
 * uses and definitions written at file level), and its class
 * diagram made and saved lists no complaint of its files but a missing include, on its line; on its class diagrams
 * the Class button makes classes in their own files, which take new members and pasted copies, a generalization
 * (a public base, its header included first) and an association's field, and g++ accepts them; an IDL project's interfaces, in their modules, reach the model
 * with their attributes, operations and base, parameter types without their direction and an attribute's
 * declaration text, and on a diagram of its package the Interface button, Generalization, Association and
 * New > Attribute and Operation write interfaces, a base, attributes and an operation; a C++ class given another namespace
 * in its inspector, or none, takes its definitions and users along; a diagram whose package has two
 * names is found by its class's qualified name.
 */
public class SourceParserModelTest {

    /**
     * In the IDE's JVM: args[0] is the project; prints the RWI and SCI models, or with a second
     * argument "files" or "interfaces" first makes and saves geo's class diagram, prints the message pane, and each file's classes
     * ("interfaces" then draws IDL interfaces);
     * args[2] is the class the inspector opens on, args[3] its new name typed into the name row, and so on in pairs;
     * with "java" second, Customer.price's for loop is then pasted into Helper.upper and all saved.
     */
    public static void main(String[] args) throws Exception {
        if (args[args.length - 1].equals("draw"))
            drawCpp(args[0]);
        IdeRun.startAndOpen(args[0]);
        try {
            if (args.length > 1 && (args[1].equals("files") || args[1].equals("interfaces"))) {
                saveClassDiagram();
                printFiles();
                if (args[1].equals("interfaces"))
                    drawInterfaces(new File(new File(args[0]).getParentFile(), "src/geo"));
            }
            JTable table = args.length > 2 ? inspect(args[2]) : null;
            print();
            for (int i = 3; i < args.length; i += 2) {
                ExplorerTest.rename(table, args[i]);
                inspect(args[i]);
                table = i + 2 < args.length ? inspect(args[i + 1]) : null;
            }
            if (args.length > 1 && args[1].equals("java")) {
                // Customer.price's for loop pasted into Helper.upper's body, as a code template pastes a statement; saved
                IdeRun.command(new Runnable() {
                    public void run() {
                        SciStatement loop = null;
                        Enumeration e = operation("shop.Customer", "price").getBody().statements();
                        while (e.hasMoreElements()) {
                            SciStatement s = (SciStatement) e.nextElement();
                            loop = s.getKind() == 2 ? s : loop;
                        }
                        SciStatement pasted = (SciStatement) ((SciContainer) operation("shop.Helper", "upper").getBody()).paste(loop, null, false);
                        System.out.println("pasted " + pasted.getKind() + " " + pasted.getText().replace('\n', ' ') + " from " + loop.getText().replace('\n', ' '));
                        IdeAccess.getIdeManager().saveAll();
                    }
                });
            }
            if (args.length > 3 && args[1].equals("files")) {
                // a top-level class with a destructor, used in another file, in a file of its name
                IdeRun.command(new Runnable() {
                    public void run() {
                        SciModelAccess.getModel().findClass("cpp", "Shape").setName("Figure");
                    }
                });
                IdeRun.command(new Runnable() {
                    public void run() {
                        IdeAccess.getIdeManager().saveAll();
                    }
                });
            }
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    /**
     * In the IDE's JVM, behind both diagram checks: on bank's class diagram the toolbar draws Account and
     * Loan, a generalization and an association from Loan to Account; Account gets an attribute and an
     * operation (New > Attribute, Operation), and one more named in place; Rate's attribute and .cpp-defined operation are copied
     * and pasted into Loan (Edit > Copy, Paste); Config drawn on the default package's diagram; GoF Singleton
     * applied to Rate, Adapter to Config, Proxy to Reader (real subject LegacyReader, set method) and Factory Method
     * to Doc; all saved.
     */
    static void drawCpp(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        try {
            PackageDiagramTest.closeDialogs();
            ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
            final IdeDiagram[] d = new IdeDiagram[2];
            IdeRun.command(new Runnable() {
                public void run() {
                    PackageWrapper bank = PackageDiagramTest.subpackage("bank");
                    PackageWrapper.createDiagramIn("ClassDiagram", true, bank.getModelPackage(), true);
                    d[0] = IdeAccess.getDiagramManager().openDiagram(bank.getPhysicalDiagram(), true);
                    IdeAccess.getDiagramManager().setActiveDiagram(d[0]);
                }
            });
            PackageDiagramTest.draw(d[0], "Class", new int[] { 40, 300 });
            PackageDiagramTest.rename(d[0], "cpp class", "Account");
            PackageDiagramTest.draw(d[0], "Class", new int[] { 300, 300 });
            PackageDiagramTest.rename(d[0], "cpp class", "Loan");
            final DiagramNode account = node(d[0], "Account"), loan = node(d[0], "Loan"), rate = node(d[0], "Rate");
            Rectangle from = loan.getItem().bounds(), to = account.getItem().bounds();
            PackageDiagramTest.draw(d[0], "Generalization", new int[] { from.x + 20, from.y + 5, to.x + 20, to.y + 5 });
            from = loan.getItem().bounds();
            to = account.getItem().bounds();
            PackageDiagramTest.draw(d[0], "Association", new int[] { from.x + 20, from.y + 5, to.x + 20, to.y + 5 });
            IdeRun.command(new Runnable() {
                public void run() {
                    ((RwiNode) account.getObject()).createMember("Attribute");
                    ((RwiNode) account.getObject()).createMember("Operation");
                }
            });
            nameNewMember(d[0], account, "Operation", "+ deposit(amount : double) : void");
            // one named in place on Pen, whose .cpp holds more definitions; Pen.getName (const, two parameters) cut in the explorer's Model tab, pasted on Rate
            IdeRun.command(new Runnable() {
                public void run() {
                    PackageWrapper tools = PackageDiagramTest.subpackage("tools");
                    PackageWrapper.createDiagramIn("ClassDiagram", true, tools.getModelPackage(), true);
                    d[1] = IdeAccess.getDiagramManager().openDiagram(tools.getPhysicalDiagram(), true);
                    IdeAccess.getDiagramManager().setActiveDiagram(d[1]);
                }
            });
            nameNewMember(d[1], node(d[1], "Pen"), "Operation", "+ scaleBy(f : double) : void");
            IdeRun.command(new Runnable() {
                public void run() {
                    com.cyrenia.together.component.aws.AwsAccess.getAwsManager().requestActivation((com.cyrenia.together.component.aws.AwsSite) PaneManager.getInstance().rp.explorerFrame);
                    IdeAccess.getDiagramManager().setActiveDiagram(d[0]);
                }
            });
            cutAndPaste(new String[] { "getName", "Rate" });
            PackageDiagramTest.saveAll();
            for (int i = 0; i < 2; i++) {
                PackageDiagramTest.click(d[0], (DiagramNode) PackageDiagramTest.child(rate, i == 0 ? "attributes" : "operations").getFirstChild());
                PackageDiagramTest.edit("_copy");
                PackageDiagramTest.click(d[0], PackageDiagramTest.child(loan, "name"));
                PackageDiagramTest.edit("_paste");
            }
            d[1] = PackageDiagramTest.openDefaultPackageDiagram();
            PackageDiagramTest.draw(d[1], "Class", new int[] { 40, 300 });
            PackageDiagramTest.rename(d[1], "cpp class", "Config");
            // Singleton (Rate typed in as singleton and factory) on Rate and Adapter on Config, as the pattern dialog applies them to the selected class
            // then Proxy of Reader and Factory Method of Doc, each followed by its properties as typed in
            final String[][] patterns = { { "GoF/Singleton", "Rate", "Singleton", "Rate", "Singleton factory", "Rate" }, { "GoF/Adapter", "Config" },
                { "GoF/Proxy", "Reader", "Subject", "Reader", "Proxy", "ReaderProxy", "Real subject", "LegacyReader", "Initialization variant", "Set method" },
                { "GoF/Factory_Method", "Doc", "Creator", "DocMaker" }, { "GoF/Singleton", "Conn", "Singleton", "Conn", "Singleton factory", "Conn" },
                // Factory Method on Doc again with a concrete product row; State with Door, which defines push in Door.cpp, as the context
                { "GoF/Factory_Method", "Doc", "Creator", "DocFactory", "Concrete creators", "TextDocCreator", "Concrete products", "TextDoc" },
                { "GoF/State", "Door", "Use selected class as", "Context", "State", "DoorState", "Concrete states", "Opened" },
                { "GoF/Adapter", "Store", "Target", "Store", "Adapter", "LegacyAdapter", "Adaptee", "LegacyStore" },
                { "GoF/Visitor", "Node", "Element", "Node", "Visitor", "NodeVisitor", "Concrete elements", "Leaf" } };
            for (int i = 0; i < patterns.length; i++)
                applyPattern(patterns[i]);
            PackageDiagramTest.saveAll();
            print();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    /** The project's language, which applyPattern looks the pattern and the class up in. */
    static String patternLanguage = "cpp";

    /**
     * On the command thread, as the pattern dialog applies a pattern (C++ unless patternLanguage says) to the selected class: at[0] the pattern,
     * at[1] the class, then each role typed in and its value (a role named again, a list role: its next value added).
     */
    static void applyPattern(final String[] at) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                SciPattern p = SciModelAccess.getModel().getPatternManager().findPattern(patternLanguage, "class", at[0]);
                SciClass c = SciModelAccess.getModel().findClass(patternLanguage, at[1]);
                p.getProperties().setPropertyValue("container", c.getContainingPackage());
                p.getProperties().setPropertyValue("element", c);
                boolean ready = p.prepare();
                for (int j = 2; ready && j < at.length; j += 2)
                    if (at[j].equals(at[j - 2]))
                        p.getProperties().addProperty(at[j], at[j + 1]);
                    else
                        p.getProperties().setPropertyValue(at[j], at[j + 1]);
                if (p.canApply())
                    p.apply();
            }
        });
    }

    /** In the explorer's Model tab, in pairs: the first row clicked and Edit > Cut, the second clicked and Edit > Paste. */
    static void cutAndPaste(String[] rows) throws Exception {
        JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        javax.swing.JTree model = ExplorerTest.tab(tabs, "Model");
        for (int i = 0; i < rows.length; i++) {
            ExplorerTest.expandAll(model);
            ExplorerTest.click(tabs, "Model", model, rows[i]);
            ExplorerTest.menu("Edit", i % 2 == 0 ? "Cut" : "Paste");
        }
    }

    /**
     * New > Operation (or Attribute, the kind) on the node as its command runs it: the member made, then the diagram's
     * in-place editor opened on it, where the text is typed and Return pressed; all saved.
     */
    static void nameNewMember(final IdeDiagram d, final DiagramNode node, final String kind, String text) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                com.cyrenia.together.component.modelTree.ModelTree tree = ((ModelTreeDiagram) d).getModelTree();
                RwiMember member = ((RwiNode) node.getObject()).createMember(kind);
                tree.editInplace(tree.findElement(member, tree.findElement((RwiElement) node.getObject())), null, true);
            }
        });
        PackageDiagramTest.rename(d, "new " + kind, text);
        PackageDiagramTest.saveAll();
    }

    /** The node of the drawing labelled name, read on the event thread. */
    static DiagramNode node(final IdeDiagram d, final String name) throws Exception {
        final DiagramNode[] found = new DiagramNode[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (DiagramNode n = (DiagramNode) PackageDiagramTest.gdiDiagram(d).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                    if (name.equals(PackageDiagramTest.label(n)))
                        found[0] = n;
            }
        });
        return found[0];
    }

    static void print() {
        RwiPackageEnumeration roots = RwiModelAccess.getModel().rootPackages();
        while (roots.hasMoreElements())
            printPackage(roots.nextRwiPackage());
        SciPackageEnumeration sroots = SciModelAccess.getModel().rootPackages();
        while (sroots.hasMoreElements())
            printPackage(sroots.nextSciPackage());
        System.out.println("end");
    }

    /** Makes geo's class diagram behind its licence check and saves all, as the commands do; prints the message pane. */
    static void saveClassDiagram() throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper geo = PackageDiagramTest.subpackage("geo");
                System.out.println("class diagram allowed " + geo.canCreateDiagram("ClassDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                PackageWrapper.createDiagramIn("ClassDiagram", true, geo.getModelPackage(), true);
            }
        });
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
        // the pane takes in what was printed when its timer fires, half a second after the last message
        final MessageSystem page = (MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage();
        for (int i = 0; i < 600 && !page.pendingMessages.isEmpty(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < page.list.getModel().getSize(); i++)
                    System.out.println("message " + page.list.getModel().getElementAt(i));
            }
        });
    }

    /**
     * On a new class diagram of geo, as the person at the screen draws: the Interface button twice
     * (Account, Loan), an attribute and an operation added to Account as New > Attribute / Operation do, one more
     * named in place with a parameter, then Loan's Generalization and Association to Account, and on geo's own diagram Circle's Association
     * to Shape and an attribute added to Shape, then attributesInPlace, deleteDocumented, Mark's description emptied in its inspector and
     * New > Operation on Mark named in place with a parameter of Circle.idl's Circle; saves and runs omniidl after each step.
     */
    static void drawInterfaces(File geo) throws Exception {
        PackageDiagramTest.closeDialogs();
        final IdeDiagram[] shown = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                RwiDiagram diagram = PackageWrapper.createDiagramIn("ClassDiagram", false, PackageDiagramTest.subpackage("geo").getModelPackage(), true);
                shown[0] = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            }
        });
        String[] names = { "Account", "Loan" };
        for (int i = 0; i < 2; i++) {
            PackageDiagramTest.draw(shown[0], "Interface", new int[] { 40 + 300 * i, 40 });
            PackageDiagramTest.rename(shown[0], "drawn interface", names[i]);
            omniidl(geo, names[i]);
        }
        final DiagramNode account = (DiagramNode) PackageDiagramTest.gdiDiagram(shown[0]).getFirstChild();
        IdeRun.command(new Runnable() {
            public void run() {
                ((RwiNode) account.getObject()).createMember("Attribute");
                ((RwiNode) account.getObject()).createMember("Operation");
            }
        });
        omniidl(geo, "members");
        nameNewMember(shown[0], account, "Operation", "+ deposit(amount : double) : void");
        String[] links = { "Generalization", "Association" };
        for (int i = 0; i < 2; i++) {
            java.awt.Rectangle sup = account.getItem().bounds(), sub = ((DiagramNode) account.getNextSibling()).getItem().bounds();
            PackageDiagramTest.draw(shown[0], links[i], new int[] { sub.x + sub.width / 2, sub.y + sub.height / 2, sup.x + sup.width / 2, sup.y + sup.height / 2 });
            omniidl(geo, links[i]);
        }
        // in module Geo, on geo's own diagram: Circle's Association to Shape
        IdeRun.command(new Runnable() {
            public void run() {
                shown[0] = IdeAccess.getDiagramManager().openDiagram(PackageDiagramTest.subpackage("geo").getPhysicalDiagram(), true);
                IdeAccess.getDiagramManager().setActiveDiagram(shown[0]);
            }
        });
        final java.awt.Rectangle[] ends = new java.awt.Rectangle[2];
        final DiagramNode[] shape = new DiagramNode[1];
        for (int i = 0; i < 600 && (ends[0] == null || ends[1] == null); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (DiagramNode n = (DiagramNode) PackageDiagramTest.gdiDiagram(shown[0]).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
                        String label = String.valueOf(PackageDiagramTest.label(n));
                        if (label.endsWith("Circle") || label.endsWith("Shape"))
                            ends[label.endsWith("Circle") ? 0 : 1] = n.getItem().bounds();
                        if (label.endsWith("Shape"))
                            shape[0] = n;
                    }
                }
            });
        }
        PackageDiagramTest.draw(shown[0], "Association", new int[] { ends[0].x + ends[0].width / 2, ends[0].y + 5, ends[1].x + ends[1].width / 2, ends[1].y + 5 });
        IdeRun.command(new Runnable() {
            public void run() {
                ((RwiNode) shape[0].getObject()).createMember("Attribute");
            }
        });
        omniidl(geo, "module");
        attributesInPlace(geo, shown[0]);
        deleteDocumented(geo, shown[0]);
        Members.set(shown[0], PackageDiagramTest.child(node(shown[0], "Mark"), "name"), "Mark", "$doc", "");
        nameNewMember(shown[0], node(shown[0], "Mark"), "Operation", "+ fit(w : long, c : Geo::Circle) : boolean");
        omniidl(geo, "fit");
    }

    /**
     * On geo's diagram, Edit > Delete of Fig's first attribute and first operation, then of the interface Spot, whose delete
     * is then undone (Edit > Undo); omniidl after each.
     */
    static void deleteDocumented(File geo, IdeDiagram d) throws Exception {
        String[] compartments = { "attributes", "operations", null };
        for (int i = 0; i < compartments.length; i++) {
            DiagramNode n = node(d, i < 2 ? "Fig" : "Spot");
            PackageDiagramTest.click(d, i < 2 ? (DiagramNode) PackageDiagramTest.child(n, compartments[i]).getFirstChild() : PackageDiagramTest.child(n, "name"));
            DeleteClassTest.delete(new String[] {"Yes"});
        }
        omniidl(geo, "deleted");
        System.out.println("Fig.idl deleted: " + PackageDiagramTest.read(new File(geo, "Fig.idl")) + "Fig.idl end");
        for (int i = 0; i < 100 && !PackageDiagramTest.read(new File(geo, "Fig.idl")).contains("Spot"); i++, Thread.sleep(100)) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (DeleteClassTest.editItem("Undo").getText().equals("Undo Delete"))
                        DeleteClassTest.editItem("Undo").doClick(0);
                }
            });
            PackageDiagramTest.saveAll();
        }
        omniidl(geo, "undone");
    }

    /**
     * On geo's diagram, New > Attribute on Loan (beside its association's) and on Shape (beside its attribute1), and New >
     * Operation on Shape, each named in the editor that opens on it (Shape's attribute with its type); then Account renamed
     * Wallet, and Desk.idl's forward-declared Pen and Geo::Cap renamed Quill and Lid; omniidl after each step.
     */
    static void attributesInPlace(File geo, final IdeDiagram d) throws Exception {
        final String[] names = { "Loan", "Attribute", "rate", "Shape", "Attribute", "+ owner : string", "Shape", "Operation", "spin" };
        for (int i = 0; i < names.length; i += 3) {
            final DiagramNode[] n = new DiagramNode[1];
            final String name = names[i];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (DiagramNode c = (DiagramNode) PackageDiagramTest.gdiDiagram(d).getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        if (String.valueOf(PackageDiagramTest.label(c)).endsWith(name))
                            n[0] = c;
                }
            });
            nameNewMember(d, n[0], names[i + 1], names[i + 2]);
            omniidl(geo, names[i + 2].replace(" ", ""));
        }
        // Object > Properties on Account, which has an operation: Wallet typed into its inspector's name row; so Pen and Cap,
        // forward-declared at top level and in module Geo
        final String[] renames = { "Account", "Wallet", "Pen", "Quill", "Cap", "Lid" };
        for (int k = 0; k < renames.length; k += 2) {
            Members.set(d, PackageDiagramTest.child(node(d, renames[k]), "name"), renames[k], "$name", renames[k + 1]);
            omniidl(geo, renames[k + 1]);
        }
        IdeRun.command(new Runnable() {
            public void run() {
                System.out.println("found " + SciModelAccess.getModel().findClass("idl", "Account") + " " + SciModelAccess.getModel().findClass("idl", "Wallet").getName());
            }
        });
    }

    /** Saves all and prints what omniidl (where installed) says of each file in geo but Bad.idl after the step. */
    static void omniidl(File geo, String step) throws Exception {
        PackageDiagramTest.saveAll();
        File[] files = geo.listFiles();
        for (int i = 0; i < files.length && new File("/usr/bin/omniidl").exists(); i++)
            if (files[i].getName().endsWith(".idl") && !files[i].getName().equals("Bad.idl")) {
                Process p = new ProcessBuilder("omniidl", files[i].getName()).directory(geo).redirectErrorStream(true).start();
                String said = new String(p.getInputStream().readAllBytes()).replace("omniidl: Warning: No back-ends specified; checking IDL for validity\n", "");
                System.out.println("omniidl " + step + " " + files[i].getName() + " " + p.waitFor() + " " + said);
            }
    }

    /** Selects the class in the model tree, opens the inspector on it as its command does and prints its rows. */
    static JTable inspect(String name) throws Exception {
        JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        JTable table = ExplorerTest.inspect(tabs, ExplorerTest.tab(tabs, "Model"), name);
        for (int row = 0; table != null && row < table.getRowCount(); row++)
            System.out.println("inspector " + table.getValueAt(row, 0) + " " + table.getValueAt(row, 1));
        return table;
    }

    /** The operation of the class (its qualified name) named name. */
    static SciOperation operation(String cls, String name) {
        SciOperationEnumeration ops = SciModelAccess.getModel().findClass("java", cls).operations();
        SciOperation op = null;
        while (ops.hasMoreElements()) {
            SciOperation o = ops.nextSciOperation();
            op = o.getName().equals(name) ? o : op;
        }
        return op;
    }

    /** Parses each file of the project's packages and prints the classes it declares. */
    static void printFiles() {
        SciPackageEnumeration roots = SciModelAccess.getModel().rootPackages();
        while (roots.hasMoreElements()) {
            SciPackageEnumeration subs = roots.nextSciPackage().subpackages();
            while (subs.hasMoreElements()) {
                SciPackage p = subs.nextSciPackage();
                SciFileEnumeration files = p.files();
                while (files.hasMoreElements()) {
                    SciFile f = files.nextSciFile();
                    String names = "";
                    SciClassEnumeration classes = f.classes();
                    while (classes.hasMoreElements())
                        names += " " + classes.nextSciClass().getQualifiedName();
                    System.out.println("file " + p.getQualifiedName() + "/" + f.getName() + ":" + names);
                }
            }
        }
        System.out.println("end");
    }

    static void printPackage(RwiPackage p) {
        System.out.println("rwi package " + p.getProperty(RwiProperty.NAME));
        RwiNodeEnumeration nodes = p.nodes();
        while (nodes.hasMoreElements())
            printNode(nodes.nextRwiNode(), "  ");
        RwiPackageEnumeration subs = p.subpackages();
        while (subs.hasMoreElements())
            printPackage(subs.nextRwiPackage());
    }

    static void printNode(RwiNode n, String indent) {
        System.out.println("rwi " + indent + n.getProperty(RwiProperty.SHAPE_TYPE) + " " + n.getUniqueName());
        RwiMemberEnumeration members = n.members();
        while (members.hasMoreElements()) {
            RwiMember m = members.nextRwiMember();
            System.out.println("rwi " + indent + "  " + m.getProperty(RwiProperty.SHAPE_TYPE) + " "
                + m.getProperty(RwiProperty.NAME) + " type=" + m.getProperty(RwiProperty.TYPE)
                + " returns=" + m.getProperty(RwiProperty.RETURN_TYPE) + " params=" + m.getProperty(RwiProperty.PARAMETERS_TEXT)
                + " static=" + m.hasProperty(RwiProperty.STATIC));
        }
        RwiLinkEnumeration links = n.outgoingLinks();
        while (links.hasMoreElements()) {
            RwiLink l = links.nextRwiLink();
            RwiElement d = l.getDestination();
            System.out.println("rwi " + indent + "  link " + l.getProperty(RwiProperty.SHAPE_TYPE) + " -> "
                + (d == null ? null : d.getUniqueName()));
        }
        RwiNodeEnumeration subs = n.subnodes();
        while (subs.hasMoreElements())
            printNode(subs.nextRwiNode(), indent + "  ");
    }

    static void printPackage(SciPackage p) {
        System.out.println("sci package " + p.getQualifiedName());
        SciFileEnumeration files = p.files();
        while (files.hasMoreElements()) {
            SciFile f = files.nextSciFile();
            String imports = "";
            SciJavaImportEnumeration is = f.getLanguage() == "java" ? f.getJavaImportList().imports() : null;
            while (is != null && is.hasMoreElements())
                imports += " " + is.nextSciJavaImport().getImportText();
            System.out.println("sci file " + f.getName() + " imports" + imports);
            SciClassEnumeration classes = f.classes();
            while (classes.hasMoreElements())
                printClass(classes.nextSciClass(), "  ");
        }
        SciPackageEnumeration subs = p.subpackages();
        while (subs.hasMoreElements())
            printPackage(subs.nextSciPackage());
    }

    static void printClass(SciClass c, String indent) {
        String inh = "";
        SciInheritanceEnumeration e = c.inheritances();
        while (e.hasMoreElements()) {
            SciInheritance i = e.nextSciInheritance();
            inh += (i.isImplementation() ? " implements " : " extends ") + i.getName();
        }
        System.out.println("sci " + indent + "class " + c.getQualifiedName() + inh + " extendsList="
            + (c.getExtendsList() == null ? null : c.getExtendsList().getText()) + " implementsList="
            + (c.getImplementsList() == null ? null : c.getImplementsList().getText()));
        SciAttributeEnumeration attrs = c.attributes();
        while (attrs.hasMoreElements()) {
            SciAttribute a = attrs.nextSciAttribute();
            System.out.println("sci " + indent + "  attribute " + a.getName() + " : " + a.getType().getText() + " declared " + a.getDeclarationText());
        }
        SciOperationEnumeration ops = c.operations();
        while (ops.hasMoreElements())
            printOperation(ops.nextSciOperation(), indent + "  ");
        SciClassEnumeration inner = c.innerClasses();
        while (inner.hasMoreElements())
            printClass(inner.nextSciClass(), indent + "  ");
    }

    static void printOperation(SciFunction o, final String indent) {
        String params = "";
        SciParameterEnumeration ps = o.getParameterList().parameters();
        while (ps.hasMoreElements()) {
            SciParameter p = ps.nextSciParameter();
            params += p.getType().getText() + " " + p.getName() + ";";
        }
        System.out.println("sci " + indent + "operation " + o.getName() + "(" + params + ") returns "
            + (o.getReturnType() == null ? null : o.getReturnType().getText()));
        if (o.getBody() == null)
            return;
        o.getBody().visitStatements(new SciStatementVisitorAdapter() {
            public Object visitStatement(SciStatement s) {
                System.out.println("sci " + indent + "  statement " + s.getKind() + " " + s.getText().replace('\n', ' '));
                return null;
            }
        });
        o.getBody().visitExpressions(new SciExpressionVisitorAdapter() {
            public Object visitExpression(SciExpression x) {
                System.out.println("sci " + indent + "  expression " + x.getKind() + " " + x.getText().replace('\n', ' '));
                return null;
            }
        });
    }

    static final String[] JAVA = new String[] {
        "shop/Person.java",
        "package shop;\n\n/** Someone the shop knows. */\npublic abstract class Person {\n"
        + "    /** The name. */\n    protected String name;\n"
        + "    public Person(String name) {\n        this.name = name;\n    }\n"
        + "    public abstract String describe();\n}\n",
        "shop/Priced.java",
        "package shop;\n\npublic interface Priced {\n    int TAX = 20;\n    double price();\n}\n",
        "shop/Customer.java",
        "package shop;\n\nimport java.util.Vector;\nimport java.io.*;\n\n"
        + "/**\n * A customer with orders.\n */\npublic class Customer extends Person implements Priced, Comparable {\n"
        + "    private static int count = 0;\n    private Vector orders = new Vector();\n    final int id;\n    private int favourite;\n\n"
        + "    public Customer(String name) {\n        super(name);\n        id = ++count;\n    }\n\n"
        + "    public String describe() {\n        return \"Customer \" + name + \" #\" + id;\n    }\n\n"
        + "    public double price() {\n        double total = 0;\n"
        + "        for (int i = 0; i < orders.size(); i++) {\n"
        + "            Order o = (Order) orders.elementAt(i);\n"
        + "            if (o.amount > 100) {\n                total += o.amount * 0.9;\n            } else\n                total += o.amount;\n        }\n"
        + "        return total;\n    }\n\n"
        + "    public int compareTo(Object other) {\n        return id - ((Customer) other).id;\n    }\n\n"
        + "    public void order(String item, double amount) throws IOException {\n"
        + "        if (amount <= 0)\n            throw new IOException(\"no amount\");\n"
        + "        orders.addElement(new Order(item, amount));\n"
        + "        Runnable r = new Runnable() {\n            public void run() {\n                count++;\n            }\n        };\n"
        + "        class Note {\n            String text;\n        }\n"
        + "        try {\n            r.run();\n        } catch (RuntimeException e) {\n            System.out.println(e);\n        }\n"
        + "        switch (orders.size()) {\n        case 1:\n            break;\n        default:\n            while (false) { }\n        }\n"
        + "    }\n\n"
        + "    public static int getCount() {\n        return count;\n    }\n\n"
        + "    /** One order of this customer. */\n    class Order {\n        String item;\n        double amount;\n"
        + "        Order(String item, double amount) {\n            this.item = item;\n            this.amount = amount;\n        }\n    }\n\n"
        + "    static class Stats {\n        static int orders;\n    }\n}\n\n"
        + "class Helper {\n    static String upper(String s) {\n        return s.toUpperCase();\n    }\n}\n",
        "shop/Box.java", "package shop;\n\npublic class Box {\n    int width, depth;\n    private int rows, cols = 3;\n}\n" };

    static final String[] CPP = new String[] {
        "geo/Shape.h",
        "#ifndef SHAPE_H\n#define SHAPE_H\n#define HASH #\n\n/** A shape. */\nclass Shape {\npublic:\n    Shape(int x, int y);\n"
        + "    virtual ~Shape();\n    virtual double area() const = 0;\n    int getX() const { return x; }\n"
        + "    Shape();\n    Shape(const Shape& other);\n    Shape& operator=(const Shape& other);\n    bool operator==(const Shape& other) const;\n"
        + "    static Shape* origin();\nprotected:\n    int x;\n    int y;\n    static int count;\n};\n\n#endif\n",
        "geo/Shape.cpp",
        "#include \"Shape.h\"\n\nShape::Shape(int x, int y) : x(x), y(y) {\n}\n\nShape::~Shape() {\n}\n\nShape::Shape() : x(0), y(0) {\n}\n\n"
        + "Shape::Shape(const Shape& other) : x(other.x), y(other.y) {\n}\n\ndouble Shape::area() const {\n    return 0;\n}\n\n"
        + "Shape& Shape::operator=(const Shape& other) {\n    x = other.x;\n    return *this;\n}\n\n"
        + "bool Shape::operator==(const Shape& other) const {\n    const Shape* self = this;\n    return self->x == other.x;\n}\n\n"
        + "Shape* Shape::origin() {\n    return 0;\n}\n\nint Shape::count = sizeof(Shape);\n",
        "geo/Circle.h",
        "#ifndef CIRCLE_H\n#define CIRCLE_H\n\n#include \"Shape.h\"\n\nclass Circle : public Shape {\npublic:\n"
        + "    Circle(int x, int y, double r);\n    double area() const;\n    void reinterpret(int n);\nprivate:\n    double radius;\n};\n\n#endif\n",
        "geo/Circle.cpp",
        "#include \"Circle.h\"\n\nCircle::Circle(int x, int y, double r) : Shape(x, y), radius(r) {\n}\n\n"
        + "double Circle::area() const {\n    double a = 3.14159 * radius * radius;\n    if (a < 0)\n        return 0;\n    return a;\n}\n",
        "geo/Figures.h",
        "#ifndef FIGURES_H\n#define FIGURES_H\n\nnamespace fig {\nclass Base {\npublic:\n    int side;\n};\n\n"
        + "class Square : public Base {\npublic:\n    double area() const;\n};\n}\n\n#endif\n",
        "geo/Broken.h",
        "#ifndef BROKEN_H\n#define BROKEN_H\n\n// no such file\n#include \"Missing.h\"\n\n"
        + "class Bad {\npublic:\n    double g();\n    int x\n};\n\n#endif\n",
        "geo/Paint.h",
        "#ifndef PAINT_H\n#define PAINT_H\n\n#include \"Figures.h\"\n\nnamespace paint {\nclass Tile : public fig::Base {\npublic:\n    int colour;\n};\n}\n\n#endif\n" };

    static final String[] CPP_NS = new String[] {
        "geo/Shape.h",
        "#ifndef SHAPE_H\n#define SHAPE_H\n\nnamespace geo {\nclass Shape {\npublic:\n    Shape();\n    Shape(const Shape& other);\n"
        + "    virtual ~Shape();\n    Shape& operator=(const Shape& other);\n    bool operator==(const Shape& other) const;\n    static Shape origin();\n"
        + "protected:\n    int x;\n};\n}\n\n#endif\n",
        "geo/Shape.cpp",
        "#include \"Shape.h\"\n\nnamespace geo {\nShape::Shape() : x(0) {\n}\n\nShape::Shape(const Shape& other) : x(other.x) {\n}\n\n"
        + "Shape::~Shape() {\n}\n\nShape& Shape::operator=(const Shape& other) {\n    x = other.x;\n    return *this;\n}\n\n"
        + "bool Shape::operator==(const Shape& other) const {\n    return x == other.x;\n}\n\nShape Shape::origin() {\n    return Shape();\n}\n}\n",
        "geo/Circle.h",
        "#ifndef CIRCLE_H\n#define CIRCLE_H\n\n#include \"Shape.h\"\n\nnamespace draw {\nclass Circle : public geo::Shape {\npublic:\n"
        + "    Circle(int r);\n    Circle(const Circle& other);\n    ~Circle();\n    bool operator==(const Circle& other) const;\n"
        + "private:\n    int radius;\n};\n}\n\n#endif\n",
        "geo/Circle.cpp",
        "#include \"Circle.h\"\n\nnamespace draw {\nCircle::Circle(int r) : geo::Shape(), radius(r) {\n}\n\n"
        + "Circle::Circle(const Circle& other) : geo::Shape(other), radius(other.radius) {\n}\n\nCircle::~Circle() {\n}\n\n"
        + "bool Circle::operator==(const Circle& other) const {\n    return geo::Shape::operator==(other) && radius == other.radius;\n}\n}\n" };

    static final String[] CPP_TOP = new String[] {
        "geo/Shape.h",
        "#ifndef SHAPE_H\n#define SHAPE_H\n\nnamespace geo {\nclass Shape {\npublic:\n    Shape();\n    virtual ~Shape();\n"
        + "    bool operator==(const Shape& other) const;\n    static Shape origin();\n};\n\nclass Square : public Shape {\npublic:\n    Square();\n};\n}\n\n#endif\n",
        "geo/Shape.cpp",
        "#include \"Shape.h\"\n\ngeo::Shape::Shape() {\n}\n\ngeo::Shape::~Shape() {\n}\n\n"
        + "bool geo::Shape::operator==(const geo::Shape& other) const {\n    return this == &other;\n}\n\n"
        + "geo::Shape geo::Shape::origin() {\n    return geo::Shape();\n}\n\ngeo::Square::Square() : geo::Shape() {\n}\n" };

    static final String[] IDL = new String[] {
        "geo/Base.idl",
        "module Geo {\n    interface Shape {\n        attribute long x;\n        readonly attribute string name;\n"
        + "        double area();\n        void moveBy(in long dx, in long dy);\n"
        + "        void tag(in string label, in short n);\n        attribute long id;\n    };\n"
        + "    struct Point {\n        long px;\n        long py;\n    };\n};\n",
        "geo/Bad.idl",
        "module Geo {\n    interface Bad {\n        attribute long w\n    };\n};\n",
        "geo/Circle.idl",
        "#include \"Base.idl\"\n\nmodule Geo {\n    interface Circle : Shape {\n        attribute double radius;\n"
        + "        void scale(in double factor, out double area);\n    };\n};\n",
        "geo/Desk.idl",
        "interface Pen;\ninterface Desk {\n    attribute Pen held;\n};\ninterface Pen {\n    void draw();\n};\n"
        + "module Geo {\n    interface Cap;\n    interface Hat {\n        attribute Cap top;\n    };\n    interface Cap {\n    };\n};\n",
        "geo/Note.idl",
        "/*####################*/\n/*## Notes on caps ##*/\n/*#####*/\n/*****************\n * Sizes and masks.\n *****************/\n"
        + "#include \"Desk.idl\"\n\nmodule Geo {\n    const long MAX = 4 * 8;\n    const long LOW = -1;\n    const long HALF = 16 / 2;\n"
        + "    const long SUM = MAX + LOW;\n    const long SHIFT = 1 << 2;\n    const unsigned long ALL = ~0;\n    const long REST = 7 % 3;\n"
        + "    const long ORS = MAX | HALF;\n    const long ANDS = MAX & HALF;\n    const long XORS = MAX ^ HALF;\n"
        + "    /*####*/\n    /** A note on a cap. */\n    interface Note {\n        /** Its cap. */\n        attribute Cap top;\n"
        + "        /**\n         * @shapeType Hyperlink\n         */\n        /*# attribute Cap lnkCap; */\n        /*## sizes ##*/\n"
        + "        long size();\n    };\n};\n" };

    @Test(timeout = 200000)
    public void javaClassesMembersLinksAndBodiesReachTheModel() throws Exception {
        File dir = Files.createTempDirectory("parser").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, JAVA);
        String printed = IdeRun.run(home, SourceParserModelTest.class.getName(), new String[] { tpr.getPath(), "java", "cols" });
        assertTrue(printed, printed.contains("\nend"));
        // RWI: classes with their members, inner classes, parameters, modifiers and links
        String[] rwi = new String[] {
            "rwi   Class <oiref:java#Class#shop.Customer:oiref>",
            "rwi     Attribute count type=int returns=null params=null static=true",
            "rwi     Operation order type=null returns=void params=String item, double amount static=false",
            "rwi     Operation getCount type=null returns=int params= static=true",
            "rwi     link GeneralizationLink -> <oiref:java#Class#shop.Person:oiref>",
            "rwi     link ImplementationLink -> <oiref:java#Class#shop.Priced:oiref>",
            "rwi     Class <oiref:java#Class#shop.Customer.Order:oiref>",
            "rwi       Operation Order type=null returns=null params=String item, double amount static=false",
            "rwi     Class <oiref:java#Class#shop.Customer.Stats:oiref>",
            "rwi   Class <oiref:java#Class#shop.Helper:oiref>",
            "rwi   Class <oiref:java#Class#shop.Priced:oiref>",
            "rwi   Class <oiref:java#Class#shop.Box:oiref>\nrwi     Attribute width type=int returns=null params=null static=false\n"
            + "rwi     Attribute depth type=int returns=null params=null static=false\nrwi     Attribute rows type=int returns=null params=null static=false\n"
            + "rwi     Attribute cols type=int returns=null params=null static=false" };
        for (int i = 0; i < rwi.length; i++)
            assertTrue(rwi[i] + " in " + printed, printed.contains(rwi[i] + "\n"));
        // SCI: imports, inheritances, attributes, operations and the statements and expressions of the bodies
        String[] sci = new String[] {
            "sci file Customer.java imports java.util.Vector java.io.*",
            "sci   class shop.Customer extends shop.Person implements shop.Priced implements Comparable",
            "sci     attribute orders : Vector",
            "sci     attribute favourite : int declared private int favourite\n",
            "sci     operation order(String item;double amount;) returns void",
            "sci       statement 14 id = ++count;",
            "sci       expression 1 id = ++count",
            "sci       statement 13 double total = 0;",
            "sci       statement 2 for (int i = 0; i < orders.size(); i++) {",
            "sci       statement 1 if (o.amount > 100) {",
            "sci       expression 2 total += o.amount * 0.9",
            "sci       expression 54 ((Customer) other).id",
            "sci       expression 15 (Customer) other",
            "sci       statement 22 throw new IOException(\"no amount\");",
            "sci       statement 18 try {",
            "sci       statement 20 catch (RuntimeException e) {",
            "sci       statement 7 switch (orders.size()) {",
            "sci       expression 20 new Order(item, amount)",
            "sci       expression 13 System.out.println(e)",
            "sci     class shop.Customer.Order",
            "sci   class shop.Helper",
            "sci     operation upper(String s;) returns String",
            "sci     attribute depth : int declared int depth\n", "sci     attribute cols : int declared private int cols = 3\n" };
        for (int i = 0; i < sci.length; i++)
            assertTrue(sci[i] + " in " + printed, printed.contains(sci[i]));
        // a field of a declarator list, its row selected in the explorer, shown in the inspector with its type and initial value
        assertTrue(printed, printed.contains("INSPECTOR=Inspector - cols\n") && printed.contains("inspector $type int\n")
            && printed.contains("inspector $initialValue 3\n"));
        // Customer.price's for loop pasted into Helper.upper: the copy is the whole loop, and the loop stays in price
        String customer = new String(Files.readAllBytes(new File(dir, "src/shop/Customer.java").toPath()));
        String helper = customer.substring(customer.indexOf("class Helper"));
        assertTrue(printed + customer, printed.contains("pasted 2 for (int i = 0; i < orders.size(); i++) {")
            && helper.contains("for (int i = 0; i < orders.size(); i++) {") && helper.contains("total += o.amount * 0.9;")
            && customer.contains("double total = 0;\n        for (int i = 0; i < orders.size(); i++) {\n            Order o"));
    }

    /** A Java class's base read from a class root, compiled by today's javac (its string concatenation an invokedynamic). */
    @Test(timeout = 200000)
    public void javaBaseFromAClassRootReachesTheModel() throws Exception {
        File dir = Files.createTempDirectory("classroot").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] { "shop/Crate.java", "package shop;\n\npublic class Crate extends lib.Base {\n}\n" });
        File base = new File(dir, "classes/lib/Base.java");
        base.getParentFile().mkdirs();
        Files.write(base.toPath(), "package lib;\n\npublic class Base {\n    public String label(int n) {\n        return \"n=\" + n;\n    }\n}\n".getBytes());
        javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, base.getPath());
        base.delete();
        Files.write(tpr.toPath(), ("Project.Root.1 = " + new File(dir, "classes") + "\nProject.Root.1.access = readonly\n"
            + "Project.Root.1.file_types = java_classes\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
        String printed = IdeRun.run(IdeRun.copyHome(dir), ClassRoot.class.getName(), new String[] { tpr.getPath() });
        String crate = "rwi   Class <oiref:java#Class#shop.Crate:oiref>\nrwi     link GeneralizationLink -> <oiref:";
        assertTrue(printed, printed.contains(crate) && printed.indexOf("#Class#lib.Base:oiref>\n") > printed.indexOf(crate));
    }

    /** In the IDE's JVM (args[0] the project): prints the RWI model of package shop, and whether the design class args[1] (if given) is found. */
    private static class ClassRoot {
        public static void main(final String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            IdeRun.command(new Runnable() {
                public void run() {
                    if (args.length > 1)
                        System.out.println("design " + args[1] + " " + (SciModelAccess.getModel().findClass("design", args[1]) != null));
                    RwiPackageEnumeration roots = RwiModelAccess.getModel().rootPackages();
                    while (roots.hasMoreElements()) {
                        RwiPackageEnumeration subs = roots.nextRwiPackage().subpackages();
                        while (subs.hasMoreElements()) {
                            RwiPackage p = subs.nextRwiPackage();
                            if ("shop".equals(p.getProperty(RwiProperty.NAME)))
                                printPackage(p);
                        }
                    }
                }
            });
            System.exit(0);
        }
    }

    @Test(timeout = 200000)
    public void diagramInAPackageOfTwoNamesIsFoundByItsName() throws Exception {
        File dir = Files.createTempDirectory("design").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] { "plan/plan.dfPackage", "package shop.plans;\n/**\n * @__modelType diagram\n */\nclass diagram {\n}\n" });
        String printed = IdeRun.run(IdeRun.copyHome(dir), ClassRoot.class.getName(), new String[] { tpr.getPath(), "shop.plans.diagram" });
        assertTrue(printed, printed.contains("design shop.plans.diagram true\n"));
    }

    @Test(timeout = 400000)
    public void cppHeaderAndSourceParse() throws Exception {
        File dir = Files.createTempDirectory("cpp").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, CPP);
        String text = new String(Files.readAllBytes(tpr.toPath()));
        Files.write(tpr.toPath(), text.replace("Project.Language = java", "Project.Language = cpp").getBytes());
        String printed = IdeRun.run(home, SourceParserModelTest.class.getName(), new String[] { tpr.getPath(), "files", "Base", "Root" });
        // Shape.h, with a macro whose body is a lone '#', parses
        assertTrue(printed, printed.contains("file geo/Shape.h: Shape\n") && printed.contains("file geo/Circle.h: Circle\n"));
        assertTrue(printed, printed.contains("file geo/Shape.cpp:\n"));
        // the classes declared in a namespace, named with it
        assertTrue(printed, printed.contains("file geo/Figures.h: fig::Base fig::Square\n"));
        // the diagram is refused without a licence; made and saved, its files' include and guards raise no
        // complaint but Broken.h's missing include, named on its own line, and its member without ';',
        // which leaves its class whole
        assertTrue(printed, printed.contains("class diagram allowed false\n"));
        String messages = printed.substring(0, printed.indexOf("\nfile ") + 1), missing = "/geo/Broken.h (5:0): Cannot include \"Missing.h\".\n";
        String bad = "/geo/Broken.h (11:0): Syntax error in declaration\n";
        assertTrue(printed, messages.contains(missing) && messages.contains(bad) && messages.replace(missing, "").replace(bad, "").indexOf("/geo/") < 0);
        assertTrue(printed, printed.contains("\nend") && !printed.contains("Exception") && !printed.contains("StackOverflowError"));
        assertTrue(printed, printed.contains("rwi   Class <oiref:cpp#Class#Bad:oiref>\nrwi     Operation g type=null returns=double "));
        // the inspector opened on the namespace's class selected in the model tree shows its names and position
        assertTrue(printed, printed.contains("INSPECTOR=Inspector - Base\n") && printed.contains("inspector $fullName fig::Base\n")
            && printed.contains("inspector $namespace fig\n") && printed.contains("inspector $startPosition 53\n")
            && printed.contains("inspector $endPosition 90\n"));
        // members sorted into operations (constructor, destructor, methods) and typed attributes; the base class;
        // return types without specifiers (virtual), none for constructor and destructor; parameter types; a field's declaration text
        String[] model = new String[] {
            "rwi     Operation Shape type=null returns=null params=int x, int y static=false\n"
            + "rwi     Operation ~Shape type=null returns=null params= static=false\n"
            + "rwi     Operation area type=null returns=double params= static=false\n"
            + "rwi     Operation getX type=null returns=int params= static=false",
            "rwi     Attribute x type=int returns=null",
            "rwi     Attribute count type=int returns=null params=null static=true",
            "rwi     Operation origin type=null returns=Shape * params= static=true",
            "rwi     Operation Circle type=null returns=null params=int x, int y, double r static=false",
            // a name that begins a keyword (reinterpret_cast) is a name
            "rwi     Operation reinterpret type=null returns=void params=int n static=false",
            "rwi     Attribute radius type=double returns=null",
            "rwi     link GeneralizationLink -> <oiref:cpp#Class#Shape:oiref>",
            "sci   class Circle extends Shape ",
            "sci     attribute y : int declared int y\n",
            "sci     operation Shape(int x;int y;) returns null\n"
            + "sci     operation ~Shape() returns null\n"
            + "sci     operation area() returns double\n"
            + "sci     operation getX() returns int\n",
            "sci     operation Circle(int x;int y;double r;) returns null",
            "rwi   Class <oiref:cpp#Class#fig::Base:oiref>\nrwi     Attribute side type=int ",
            "rwi   Class <oiref:cpp#Class#fig::Square:oiref>\nrwi     Operation area type=null returns=double params= static=false\n"
            + "rwi     link GeneralizationLink -> <oiref:cpp#Class#fig::Base:oiref>",
            "sci   class fig::Square extends fig::Base " };
        for (int i = 0; i < model.length; i++)
            assertTrue(model[i] + " in " + printed, printed.contains(model[i]));
        assertTrue(printed, !printed.contains("Attribute area") && !printed.contains("Attribute Circle"));
        // renamed in the inspector's name row: its header names it anew, and the inspector opens on it again
        String header = new String(Files.readAllBytes(new File(dir, "src/geo/Figures.h").toPath()));
        assertEquals(CPP[9].replace("Base", "Root"), header);
        assertTrue(printed, printed.contains("INSPECTOR=Inspector - Root\n") && printed.contains("inspector $fullName fig::Root\n"));
        assertEquals(CPP[5].replace("Shape", "Figure"), new String(Files.readAllBytes(new File(dir, "src/geo/Circle.h").toPath())));
        assertEquals(CPP[13].replace("Base", "Root"), new String(Files.readAllBytes(new File(dir, "src/geo/Paint.h").toPath())));
        // the constructors, destructor, operators' parameter and return types and the .cpp definitions follow (a static's initializer too)
        assertEquals(CPP[1].replace("Shape", "Figure"), new String(Files.readAllBytes(new File(dir, "src/geo/Figure.h").toPath())));
        assertEquals(CPP[3].replace("Shape", "Figure"), new String(Files.readAllBytes(new File(dir, "src/geo/Figure.cpp").toPath())));
        assertTrue(!new File(dir, "src/geo/Shape.h").exists() && !new File(dir, "src/geo/Shape.cpp").exists());
        // the base's constructor called by its new name (a forward declaration of it may follow)
        String circle = new String(Files.readAllBytes(new File(dir, "src/geo/Circle.cpp").toPath()));
        assertTrue(circle, circle.startsWith(CPP[7].replace("Shape", "Figure")));
        // classes in namespaces renamed: their constructors, destructor, operators, and the other namespace's
        // qualified uses in an initializer list and a call; then definitions written at file level (geo::Shape::Shape())
        File ns = renameAll(CPP_NS, new String[] { "Shape", "Figure", "Circle", "Ring" });
        for (int i = 0; i < CPP_NS.length; i += 2) {
            String want = CPP_NS[i + 1].replace("Shape", "Figure").replace("Circle", "Ring");
            String got = new String(Files.readAllBytes(new File(ns, CPP_NS[i].replace("Shape", "Figure").replace("Circle", "Ring")).toPath()));
            // forward declarations of the renamed class may follow the includes
            assertTrue(got, got.replace("class geo::Figure;\n", "").equals(want));
        }
        compiles(new File(ns, "geo"), new String[] { "Figure.cpp", "Ring.cpp" });
        // the static member function defined at file level renamed in the inspector too
        File top = renameAll(CPP_TOP, new String[] { "Shape", "Figure", "origin", "zero" });
        assertEquals(CPP_TOP[1].replace("Shape", "Figure").replace("origin", "zero"), new String(Files.readAllBytes(new File(top, "geo/Figure.h").toPath())));
        assertEquals(CPP_TOP[3].replace("Shape", "Figure").replace("origin", "zero"), new String(Files.readAllBytes(new File(top, "geo/Figure.cpp").toPath())));
        compiles(new File(top, "geo"), new String[] { "Figure.cpp" });
        compiles(new File(dir, "src/geo"), new String[] { "Figure.cpp", "Circle.cpp", "Paint.h" });
        // drawn on class diagrams: C++ classes in their files, linked, given members, pasted into, a Singleton
        new File(dir, "src/bank").mkdirs();
        Files.write(new File(dir, "src/bank/Rate.h").toPath(), ("#ifndef RATE_H\n#define RATE_H\n\nclass Rate {\npublic:\n    double rate;\n    double interest() const;\n};\n\n#endif\n").getBytes());
        Files.write(new File(dir, "src/bank/Rate.cpp").toPath(), ("#include \"Rate.h\"\n\ndouble Rate::interest() const {\n    return rate / 100;\n}\n").getBytes());
        // a class whose .cpp holds a static field's, a constructor's (with an initializer list), a destructor's and const definitions, in a namespace block; its members indented by two
        new File(dir, "src/tools").mkdirs();
        Files.write(new File(dir, "src/tools/Pen.h").toPath(), ("namespace tools {\nclass Pen {\npublic:\n  Pen(int x, int y);\n  ~Pen();\n  void moveBy(int dx, int dy);\n"
            + "  const char* getName(int from, int to) const;\n  static long created;\nprivate:\n  int x;\n  int y;\n  int color;\n};\n}\n").getBytes());
        Files.write(new File(dir, "src/tools/Pen.cpp").toPath(), ("#include \"Pen.h\"\n\nnamespace tools {\nlong Pen::created = 0;\n\nPen::Pen(int x, int y) : x(x), y(y), color(0) {\n}\n\n"
            + "Pen::~Pen() {\n}\n\nvoid Pen::moveBy(int dx, int dy) {\n    x += dx;\n    y += dy;\n}\n\nconst char* Pen::getName(int from, int to) const {\n    return \"pen\";\n}\n}\n").getBytes());
        // for the patterns: a subject with a virtual destructor, a real subject with an inline body, a product; functions with throw lists
        String[] sources = { "Conn.h", "class Error {};\n\nclass Conn {\npublic:\n    void open() throw(Error);\n    void close() throw(Error, int);\n};\n",
            "Conn.cpp", "#include \"Conn.h\"\n\nvoid Conn::open() throw(Error) {\n}\n\nvoid Conn::close() throw(Error, int) {\n}\n",
            "Store.h", "class Err {};\n\nclass Store {\npublic:\n    virtual int load(int key) throw(Err) = 0;\n    virtual void save(int key, int value) throw(Err, int) = 0;\n};\n",
            "Node.h", "class Node {\npublic:\n    virtual ~Node() {}\n};\n", "Leaf.h", "#include \"Node.h\"\n\nclass Leaf : public Node {\npublic:\n    int value;\n};\n", "Reader.h", "#ifndef READER_H\n#define READER_H\n\nclass Reader {\npublic:\n    virtual ~Reader() {}\n};\n\n#endif\n",
            "LegacyReader.h", "class LegacyReader {\npublic:\n    int fetch(int n) { return n * 2; }\n};\n", "Doc.h", "class Doc {\npublic:\n    int pages;\n};\n" };
        for (int i = 0; i < sources.length; i += 2)
            Files.write(new File(dir, "src/bank/" + sources[i]).toPath(), sources[i + 1].getBytes());
        Files.write(new File(dir, "src/bank/Jam.h").toPath(), "#ifndef JAM_H\n#define JAM_H\n\nclass Jam {};\n\n#endif\n".getBytes());
        Files.write(new File(dir, "src/bank/Door.h").toPath(), "#include \"Jam.h\"\n\nclass Door {\npublic:\n    void push(int force) throw(Jam, int);\n};\n".getBytes());
        Files.write(new File(dir, "src/bank/Door.cpp").toPath(), "#include \"Door.h\"\n\nvoid Door::push(int force) throw(Jam, int) {\n}\n".getBytes());
        Files.write(tpr.toPath(), "Project.Root.0.file_types = cpp_sources;cpp_headers;diagram\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
        printed = IdeRun.run(home, SourceParserModelTest.class.getName(), new String[] { tpr.getPath(), "draw" });
        assertTrue(printed, !printed.contains("Exception"));
        assertTrue(printed, printed.contains("rwi     link AssociationLink -> <oiref:cpp#Class#Account:oiref>\n"));
        // the Class button's classes, in the package and the default package, named in place
        String account = new String(Files.readAllBytes(new File(dir, "src/bank/Account.h").toPath()));
        String loan = new String(Files.readAllBytes(new File(dir, "src/bank/Loan.h").toPath()));
        assertTrue(account, account.contains("class Account {") && account.contains("int attribute1;") && account.contains("void operation1();"));
        // the new operation's definition, in the class's .cpp
        String accountDefinitions = new String(Files.readAllBytes(new File(dir, "src/bank/Account.cpp").toPath()));
        assertTrue(accountDefinitions, accountDefinitions.startsWith("#include \"Account.h\"\n") && accountDefinitions.contains("void Account::operation1()"));
        // Rate's attribute and its operation defined in Rate.cpp, copied and pasted into Loan
        assertTrue(loan, loan.contains("double rate;") && loan.contains("double interest() const;"));
        String definitions = new String(Files.readAllBytes(new File(dir, "src/bank/Loan.cpp").toPath()));
        assertTrue(definitions, definitions.startsWith("#include \"Loan.h\"\n") && definitions.contains("double Loan::interest() const {"));
        // Singleton on Rate: the instance and getInstance static pointers, the constructor protected and defined under its name,
        // getInstance's body, the pattern link in the pure marks as Java writes it
        String rate = new String(Files.readAllBytes(new File(dir, "src/bank/Rate.cpp").toPath()));
        String rateH = new String(Files.readAllBytes(new File(dir, "src/bank/Rate.h").toPath()));
        assertTrue(rate, !rate.contains("operation1") && rate.contains("Rate * Rate::instance") && rate.contains("Rate::Rate(){") && rate.contains("Rate * Rate::getInstance(){\nif(instance == 0) { instance = new Rate(); }\nreturn instance;\n}"));
        assertTrue(rateH, rateH.contains("static Rate * instance;") && rateH.contains("static Rate * getInstance();") && rateH.contains("protected:\nRate();") && rateH.contains("/*# Rate _rate; */"));
        // Adapter on Config: its base Target included before the class, the adaptee pointer a constructor parameter (declared and
        // defined once) assigned in its definition; the pattern links in the pure marks, their types not included: no include ring
        String configH = new String(Files.readAllBytes(new File(dir, "src/Config.h").toPath())), config = new String(Files.readAllBytes(new File(dir, "src/Config.cpp").toPath()));
        String adapteeH = new String(Files.readAllBytes(new File(dir, "src/Adaptee.h").toPath())), targetH = new String(Files.readAllBytes(new File(dir, "src/Target.h").toPath()));
        assertTrue(configH + config, configH.contains("class Config : public Target {") && configH.indexOf("#include \"Target.h\"") < configH.indexOf("class Config")
            && configH.indexOf("Config(") == configH.lastIndexOf("Config(") && configH.contains("Config(Adaptee * adaptee);") && configH.contains("/*# Target _target; */")
            && config.indexOf("Config::Config(") == config.lastIndexOf("Config::Config(") && config.contains("Config::Config(Adaptee * adaptee){ this->adaptee = adaptee; }"));
        assertTrue(adapteeH + targetH, adapteeH.contains("/*# Config _config; */") && !adapteeH.contains("#include") && !targetH.contains("#include"));
        // the generalization's public base, its header included before the class, and the association's field
        assertTrue(loan, loan.startsWith("#include \"Account.h\"\n") && loan.contains("class Loan : public Account {") && loan.contains("Account account;"));
        // a new operation named in place; Rate's public members pasted into Loan, whose head is private, under public:, used from outside
        assertTrue(account + accountDefinitions, account.contains("void deposit(double amount);") && accountDefinitions.contains("void Account::deposit(double amount)"));
        assertTrue(loan, loan.matches("(?s).*public:[^:]*double rate;.*") && loan.matches("(?s).*public:[^:]*double interest\\(\\) const;.*"));
        // Pen's operation named in place, declared and defined; its getName cut and pasted on Rate (indented deeper), defined there, gone from Pen.cpp; a caller links
        String pen = new String(Files.readAllBytes(new File(dir, "src/tools/Pen.h").toPath())), penDefinitions = new String(Files.readAllBytes(new File(dir, "src/tools/Pen.cpp").toPath()));
        assertTrue(pen + penDefinitions, pen.contains("void scaleBy(double f);") && penDefinitions.contains("void tools::Pen::scaleBy(double f)") && !(pen + penDefinitions).contains("getName"));
        assertTrue(rate, rate.contains("const char* Rate::getName(int from, int to) const {\n    return \"pen\";\n}"));
        Files.write(new File(dir, "src/Draw.cpp").toPath(), "#include \"tools/Pen.h\"\n#include \"bank/Rate.h\"\n\nint main() {\n    tools::Pen p(1, 2);\n    p.scaleBy(2);\n    return Rate::getInstance()->getName(0, 1)[0];\n}\n".getBytes());
        compiles(new File(dir, "src"), new String[] { "-std=c++14", "-o", "draw", "tools/Pen.cpp", "bank/Rate.cpp", "Draw.cpp" });
        // Proxy: Reader's fetch made pure without LegacyReader's body, no destructor in the proxy; Factory Method's product pointer;
        // g++ (C++14, which allows throw lists) accepts them and Conn.h, read without a complaint, with a caller of getInstance and Loan's pasted members
        String[] got = { "Reader.h", "ReaderProxy.h", "DocMaker.h" };
        for (int i = 0; i < got.length; i++)
            got[i] = new String(Files.readAllBytes(new File(dir, "src/bank/" + got[i]).toPath()));
        assertTrue(got[0] + got[1], got[0].contains("virtual int fetch(int n)") && !got[0].contains("n * 2") && !got[1].contains("~Reader"));
        assertTrue(got[2], got[2].contains("Doc * factoryMethod();"));
        // Singleton on Conn: its throw lists whole, close and getInstance public before the protected constructor; Adapter to Store:
        // the Target's throw lists whole, load adapted once; Visitor's accept
        got = new String[] { "Conn.h", "Store.h", "LegacyAdapter.h", "LegacyAdapter.cpp", "Node.h" };
        for (int i = 0; i < got.length; i++)
            got[i] = new String(Files.readAllBytes(new File(dir, "src/bank/" + got[i]).toPath()));
        assertTrue(got[0], got[0].contains("void open() throw(Error);") && got[0].indexOf("protected:") > got[0].indexOf("void close() throw(Error, int);")
            && got[0].indexOf("protected:") > got[0].indexOf("static Conn * getInstance();") && got[0].indexOf("static Conn * getInstance();") > 0);
        assertTrue(got[1], got[1].contains("virtual int load(int key) throw(Err) = 0;\n    virtual void save(int key, int value) throw(Err, int) = 0;\n"));
        assertTrue(got[2] + got[3], got[2].indexOf("load(") == got[2].lastIndexOf("load(") && got[2].contains("save(int key, int value) throw(Err, int)")
            && got[3].contains("int LegacyAdapter::load(int key) throw(Err) {"));
        // Visitor's accept, pure in Node with no definition (no 'Node::accept(...) =0{}' in a Node.cpp)
        assertTrue(got[4], got[4].contains("virtual void accept(NodeVisitor * visitor) =0;") && !new File(dir, "src/bank/Node.cpp").exists());
        Files.write(new File(dir, "src/bank/Main.cpp").toPath(), ("#include \"Rate.h\"\n#include \"Conn.h\"\n#include \"Loan.h\"\n\ndouble use(Loan & l) { return l.rate * l.interest(); }\n\n"
            + "int main() {\n    Conn::getInstance()->close();\n    return Rate::getInstance()->interest() > 0;\n}\n").getBytes());
        // Leaf.cpp's visit and DocMaker.cpp's new Doc compile: a definition's file includes the classes of its signature
        compiles(new File(dir, "src"), new String[] { "-std=c++14", "bank/Account.h", "bank/Account.cpp", "bank/Loan.h", "bank/Loan.cpp", "bank/Rate.h", "bank/Rate.cpp",
            "Adaptee.h", "Target.h", "Config.h", "Config.cpp", "bank/Main.cpp", "bank/Conn.h", "bank/ReaderProxy.h", "bank/ReaderProxy.cpp", "bank/DocMaker.h",
            "bank/Conn.cpp", "bank/Store.h", "bank/LegacyAdapter.h", "bank/LegacyAdapter.cpp", "bank/NodeVisitor.h", "bank/Leaf.h", "bank/Leaf.cpp", "bank/Doc.cpp", "bank/DocMaker.cpp" });
        // Factory Method's concrete creator includes the product it makes; State's context keeps its definition, which delegates,
        // and its throw list's class is included where the operation is pasted; g++ accepts them with a caller
        got = new String[] { "TextDocCreator.cpp", "Door.cpp" };
        for (int i = 0; i < got.length; i++)
            got[i] = new String(Files.readAllBytes(new File(dir, "src/bank/" + got[i]).toPath()));
        assertTrue(got[0], got[0].contains("#include \"TextDoc.h\"") && got[0].contains("return new TextDoc();"));
        assertTrue(got[1], got[1].contains("void Door::push(int force) throw(Jam, int) { state->push(force); }"));
        Files.write(new File(dir, "src/bank/Use.cpp").toPath(), ("#include \"Door.h\"\n#include \"TextDocCreator.h\"\n\n"
            + "int main() {\n    Door d;\n    d.push(1);\n    return TextDocCreator().factoryMethod() != 0;\n}\n").getBytes());
        compiles(new File(dir, "src/bank"), new String[] { "-std=c++14", "Use.cpp", "Door.cpp", "DoorState.cpp", "Opened.cpp", "TextDocCreator.cpp", "TextDoc.cpp" });
        drawLinks();
        // Ring's fields given a visibility, typed in place and in the inspector, stand under it; geo::Shape's overloads, defined
        // in a namespace block, each keep their own definition through a rename, a copy onto Ring and a delete; a caller links
        File members = Files.createTempDirectory("cppmembers").toFile();
        printed = runOnCppProject(members, new String[] {
            "geo/Ring.h", "#ifndef RING_H\n#define RING_H\n\nclass Ring {\npublic:\n    Ring();\nprivate:\n    int inner;\n};\n\n#endif\n",
            "geo/Ring.cpp", "#include \"Ring.h\"\n\nRing::Ring() : inner(0) {\n}\n",
            "geo/Shape.h", "namespace geo {\nclass Shape {\npublic:\n    int move(int d);\n    /** Moves by dx, dy. */\n    int move(int dx, int dy);\n    /** Scales by f. */\n    int move(double f);\n};\n}\n",
            "geo/Shape.cpp", "#include \"Shape.h\"\n\nnamespace geo {\nint Shape::move(int d) {\n    return d;\n}\n\nint Shape::move(int dx, int dy) {\n    return dx + dy;\n}\n\n"
                + "int Shape::move(double f) {\n    return 3;\n}\n}\n",
            "geo/Item.h", "#ifndef ITEM_H\n#define ITEM_H\n\n/** An item. */\nclass Item {\npublic:\n    int price;\n};\n\n/** A coupon. */\nclass Coupon {\npublic:\n    int code;\n};\n\n"
                + "// a tag\n/** A tag. */\nclass Tag {\n};\n\n#endif\n",
            "geo/Brim.h", "#ifndef BRIM_H\n#define BRIM_H\n\nclass Brim {\npublic:\n    int w;\n};\n\n#endif\n" }, Members.class);
        String ring = new String(Files.readAllBytes(new File(members, "src/geo/Ring.h").toPath()));
        assertTrue(ring, ring.matches("(?s).*public:[^:]*long drops;.*") && ring.matches("(?s).*protected:[^:]*int level;.*") && ring.matches("(?s).*public:[^:]*int inner;.*"));
        // the deleted move(int dx, int dy) took its doc comment along; move(double f) keeps its own
        String shapeHeader = new String(Files.readAllBytes(new File(members, "src/geo/Shape.h").toPath()));
        assertTrue(shapeHeader, shapeHeader.contains("    int nudge(int d);\n") && shapeHeader.contains("\n    /** Scales by f. */\n    int move(double f);\n") && !shapeHeader.contains("Moves by"));
        String shape = new String(Files.readAllBytes(new File(members, "src/geo/Shape.cpp").toPath()));
        String ringDefinitions = new String(Files.readAllBytes(new File(members, "src/geo/Ring.cpp").toPath()));
        assertTrue(shape, shape.contains("int Shape::nudge(int d) {\n    return d;\n}") && shape.contains("int Shape::move(double f) {\n    return 3;\n}") && !shape.contains("dx"));
        assertTrue(ringDefinitions, ringDefinitions.contains("int Ring::move(int dx, int dy) {\n    return dx + dy;\n}"));
        // Ring's operation typed in place with a parameter and return type of Item.h's classes: declared in Ring.h, included in Ring.cpp
        assertTrue(ring + ringDefinitions, ring.contains("class Item;") && ring.contains("Tag fit(int w, Item c);") && ringDefinitions.contains("#include \"Item.h\"")
            && ringDefinitions.contains("Tag Ring::fit(int w, Item c)"));
        // and one returning Brim.h's class with no class parameter: Ring.cpp includes Brim.h too
        assertTrue(ringDefinitions, ringDefinitions.contains("#include \"Brim.h\"") && ringDefinitions.contains("Brim Ring::make()"));
        // the deleted class Coupon took its doc comment along, Item and Tag keep theirs; Undo brings both back, once
        String item = printed.substring(printed.indexOf("Coupon deleted: ") + 16, printed.indexOf("#endif", printed.indexOf("Coupon deleted: ")));
        assertTrue(item, item.contains("\n/** An item. */\nclass Item {\n") && item.contains("\n// a tag\n/** A tag. */\nclass Tag {\n") && !item.contains("oupon"));
        item = new String(Files.readAllBytes(new File(members, "src/geo/Item.h").toPath()));
        assertTrue(item, item.contains("\n/** A coupon. */\nclass Coupon {\n") && item.indexOf("A coupon") == item.lastIndexOf("A coupon"));
        Files.write(new File(members, "src/geo/Use.cpp").toPath(), ("#include \"Ring.h\"\n#include \"Shape.h\"\n#include \"Item.h\"\n#include \"Brim.h\"\n\nstruct Sub : Ring {\n    int get() { return level; }\n};\n\n"
            + "int main() {\n    Ring r;\n    r.drops = r.inner = 1;\n    r.fit(1, Item());\n    geo::Shape s;\n    return r.make().w + s.nudge(1) + s.move(2.0) + r.move(1, 2) + Sub().get();\n}\n").getBytes());
        compiles(new File(members, "src/geo"), new String[] { "-std=c++14", "-o", "use", "Use.cpp", "Ring.cpp", "Shape.cpp" });
        classesMoved();
    }

    /**
     * C++ classes moved whole: geo::Ring dropped on geo::Shape on geo's class diagram, Box cut in the Model tab and
     * pasted on Tray, geo::Tile on package top, Lid dropped on package geo's node, Dial dropped on Gauge (Tray's and Gauge's last
     * section private; Tray with no other section and no .cpp, Dial's constructor and Box's destructor first):
     * each arrives with its declaration and definitions, gone from where it was, and a caller of each links.
     */
    static void classesMoved() throws Exception {
        File moves = Files.createTempDirectory("cppmoves").toFile();
        String printed = runOnCppProject(moves, new String[] {
            "geo/Shape.h", "#ifndef SHAPE_H\n#define SHAPE_H\n\nnamespace geo {\nclass Shape {\npublic:\n    int area() const;\n};\n}\n\n#endif\n",
            "geo/Shape.cpp", "#include \"Shape.h\"\n\nnamespace geo {\nint Shape::area() const {\n    return 1;\n}\n}\n",
            "geo/Ring.h", "#ifndef RING_H\n#define RING_H\n\nnamespace geo {\nclass Ring {\npublic:\n    Ring();\n    int size() const;\nprivate:\n    int inner;\n};\n}\n\n#endif\n",
            "geo/Ring.cpp", "#include \"Ring.h\"\n\nnamespace geo {\nRing::Ring() : inner(0) {\n}\n\nint Ring::size() const {\n    return inner + 2;\n}\n}\n",
            "geo/Tile.h", "#ifndef TILE_H\n#define TILE_H\n\nnamespace geo {\nclass Tile {\npublic:\n    int width() const;\n};\n}\n\n#endif\n",
            "geo/Tile.cpp", "#include \"Tile.h\"\n\nnamespace geo {\nint Tile::width() const {\n    return 6;\n}\n}\n",
            "top/Tray.h", "#ifndef TRAY_H\n#define TRAY_H\n\nclass Tray {\nprivate:\n    int n;\n};\n\n#endif\n",
            "top/Box.h", "#ifndef BOX_H\n#define BOX_H\n\nclass Box {\npublic:\n    ~Box();\n    int depth() const;\n    static int made;\n};\n\n#endif\n",
            "top/Box.cpp", "#include \"Box.h\"\n\nBox::~Box() {\n}\n\nint Box::made = 4;\n\nint Box::depth() const {\n    return made;\n}\n",
            "Lid.h", "#ifndef LID_H\n#define LID_H\n\nclass Lid {\npublic:\n    int size() const;\n};\n\n#endif\n",
            "Lid.cpp", "#include \"Lid.h\"\n\nint Lid::size() const {\n    return 5;\n}\n",
            "geo/Gauge.h", "#ifndef GAUGE_H\n#define GAUGE_H\n\nclass Gauge {\npublic:\n    int read() const;\nprivate:\n    int pos;\n};\n\n#endif\n",
            "geo/Gauge.cpp", "#include \"Gauge.h\"\n\nint Gauge::read() const {\n    return 7;\n}\n",
            "geo/Dial.h", "#ifndef DIAL_H\n#define DIAL_H\n\nclass Dial {\npublic:\n    Dial();\n    int turn() const;\n};\n\n#endif\n",
            "geo/Dial.cpp", "#include \"Dial.h\"\n\nDial::Dial() {\n}\n\nint Dial::turn() const {\n    return 8;\n}\n" }, Moves.class);
        // the nested classes in the model under their new outer class, with their members
        assertTrue(printed, printed.contains("moved <oiref:cpp#Class#geo::Shape::Ring:oiref> <oiref:cpp#Class#Tray::Box:oiref>\n")
            && printed.contains("rwi     Class <oiref:cpp#Class#geo::Shape::Ring:oiref>\nrwi       Operation Ring ") && printed.contains("rwi     Class <oiref:cpp#Class#Tray::Box:oiref>\nrwi       Operation ~Box ")
            && printed.contains("rwi package top\nrwi   Class <oiref:cpp#Class#geo::Tile:oiref>\n") && printed.contains("rwi package geo\nrwi   Class <oiref:cpp#Class#Gauge:oiref>\n")
            && printed.contains("rwi     Class <oiref:cpp#Class#Gauge::Dial:oiref>\nrwi       Operation Dial type=null returns=null params= static=false\nrwi       Operation turn type=null returns=int params= static=false\nrwi   Class <oiref:cpp#Class#Lid:oiref>\n"));
        String[] got = { "geo/Shape.h", "geo/Shape.cpp", "top/Tray.h", "top/Tray.cpp", "top/Tile.h", "top/Tile.cpp", "geo/Lid.h", "geo/Lid.cpp", "geo/Ring.h", "geo/Ring.cpp", "geo/Tile.h", "geo/Gauge.h", "geo/Gauge.cpp" };
        for (int i = 0; i < got.length; i++)
            got[i] = new String(Files.readAllBytes(new File(moves, "src/" + got[i]).toPath()));
        // nested where dropped or pasted on a class, its definitions in that class's .cpp under the nested name
        assertTrue(got[0], got[0].contains("    int area() const;\nclass Ring {\npublic:\n    Ring();\n    int size() const;\nprivate:\n    int inner;\n};\n};\n}\n"));
        assertTrue(got[1], got[1].contains("geo::Shape::Ring::Ring() : inner(0) {\n}") && got[1].contains("int geo::Shape::Ring::size() const {\n    return inner + 2;\n}"));
        // Tray has only a private section and no .cpp: Box in a public section opened after it, its definitions,
        // its destructor first, in a Tray.cpp made for them
        int box = got[2].indexOf("class Box {\npublic:\n    ~Box();\n    int depth() const;\n    static int made;\n};\n");
        assertTrue(got[2], box > got[2].indexOf("public:") && got[2].indexOf("public:") > got[2].indexOf("private:\n    int n;"));
        assertTrue(got[3], got[3].startsWith("#include \"Tray.h\"\n") && got[3].contains("Tray::Box::~Box() {\n}") && got[3].contains("int Tray::Box::depth() const {\n    return made;\n}")
            && got[3].contains("int Tray::Box::made = 4;"));
        // onto a package: a file of its own there, in its namespace
        assertTrue(got[4] + got[5], got[4].contains("namespace geo {\nclass Tile {\npublic:\n    int width() const;\n};\n}\n") && got[5].contains("int geo::Tile::width() const {\n    return 6;\n}"));
        assertTrue(got[6] + got[7], got[6].contains("class Lid {\npublic:\n    int size() const;\n};") && got[7].contains("int Lid::size() const {\n    return 5;\n}"));
        assertTrue(got[8] + got[9] + got[10], !(got[8] + got[9]).contains("class Ring") && !(got[8] + got[9]).contains("Ring::") && !got[10].contains("class Tile") && !new File(moves, "src/top/Box.h").exists()
            && !new File(moves, "src/top/Box.cpp").exists() && !new File(moves, "src/Lid.h").exists());
        // Dial, its constructor first, dropped on Gauge, whose last section is private: in Gauge's public section, usable as before
        assertTrue(got[11] + got[12], got[11].indexOf("class Dial {") > got[11].indexOf("public:") && got[11].indexOf("class Dial {") < got[11].indexOf("private:\n    int pos;")
            && got[12].contains("Gauge::Dial::Dial() {\n}") && got[12].contains("int Gauge::Dial::turn() const {\n    return 8;\n}") && !new File(moves, "src/geo/Dial.h").exists()
            && !new File(moves, "src/geo/Dial.cpp").exists());
        Files.write(new File(moves, "src/Use.cpp").toPath(), ("#include \"geo/Shape.h\"\n#include \"geo/Lid.h\"\n#include \"top/Tray.h\"\n#include \"top/Tile.h\"\n#include \"geo/Gauge.h\"\n\n"
            + "int main() {\n    geo::Shape::Ring r;\n    Gauge::Dial d;\n    return r.size() + Tray::Box().depth() + Tray::Box::made + geo::Tile().width() + Lid().size() + geo::Shape().area()"
            + " + d.turn() + Gauge().read();\n}\n").getBytes());
        // every .cpp left, with the caller
        String cpp = "-std=c++14 -o use";
        String[] dirs = { "", "geo/", "top/" };
        for (int i = 0; i < dirs.length; i++) {
            String[] in = new File(moves, "src/" + dirs[i]).list();
            for (int j = 0; j < in.length; j++)
                cpp += in[j].endsWith(".cpp") ? " " + dirs[i] + in[j] : "";
        }
        compiles(new File(moves, "src"), cpp.split(" "));
    }

    /**
     * C++ doc comments in the inspector: a member without one has none, not that of the member declared before it; a
     * commented one, the second name of a list and one after a tool marker keep theirs. A C++ class given another namespace in its
     * inspector's $namespace row: geo::Tile, defined in Tile.cpp's namespace block and used qualified in Pump.h, set to
     * kit, emptied, then draw and back to geo: its header, the .cpp's definitions and Pump.h follow each time (out of
     * any namespace when emptied), the model knows the class by each name, and after each change g++ links them with a caller;
     * Wheel, drawn with a Generalization to Tile, has copies of Tile's constructors, the one with a member initializer list and
     * the one without, with no Java super call and no initializer; so have TileAdapter's, GoF Adapter applied with Tile (in no
     * namespace) as its Target, and g++ links them with a caller.
     */
    @Test(timeout = 200000)
    public void cppCommentsAndClassGivenAnotherNamespace() throws Exception {
        File dir = Files.createTempDirectory("cppnamespace").toFile();
        String printed = runOnCppProject(dir, new String[] {
            "geo/Tile.h", "#ifndef TILE_H\n#define TILE_H\n\nnamespace geo {\nclass Tile {\npublic:\n    Tile();\n    Tile(int d);\n    int width() const;\n    int w;\n};\n}\n\n#endif\n",
            "geo/Tile.cpp", "#include \"Tile.h\"\n\nnamespace geo {\nTile::Tile() : w(6) {\n}\n\nTile::Tile(int d) {\n    w = d;\n}\n\nint Tile::width() const {\n    return w;\n}\n}\n",
            "geo/Pump.h", "#ifndef PUMP_H\n#define PUMP_H\n\n#include \"Tile.h\"\n\nclass Pump {\npublic:\n    geo::Tile tile;\n};\n\n#endif\n",
            "util/Log.h", "class Log {\npublic:\n    /** Writes one line of text. */\n    static void write(const char*);\n    int lines;\n    /** Counts. */\n    int a, b;\n"
                + "    /*# Log lnkLog; */\n    /** Own. */\n    int own;\n};\n" }, NamespaceRow.class);
        String[] docs = { "write", "$doc Writes one line of text.", "lines", null, "b", "$doc Counts.", "own", "$doc Own." };
        for (int i = 0; i < docs.length; i += 2) {
            String rows = printed.substring(printed.indexOf("INSPECTOR=Inspector - " + docs[i] + "\n")).replaceAll("(?s)\n(?!inspector |PAGE=).*", "");
            assertTrue(rows, docs[i + 1] == null ? !rows.contains("$doc") : rows.contains("inspector " + docs[i + 1] + "\n"));
        }
        // after each change (kit, emptied, draw and back to geo) the model, the files and g++
        for (int n = 1; n < NamespaceRow.NAMES.length; n++) {
            String ns = NamespaceRow.NAMES[n], q = ns.length() == 0 ? "" : ns + "::";
            assertTrue(ns + " in " + printed, printed.contains("found null <oiref:cpp#Class#" + q + "Tile:oiref>\n"));
            File after = new File(dir, "after" + n);
            String[] got = { "Tile.h", "Tile.cpp", "Pump.h", "Wheel.cpp" };
            for (int i = 0; i < got.length; i++)
                got[i] = new String(Files.readAllBytes(new File(after, got[i]).toPath()));
            String all = got[0] + got[1] + got[2];
            // the header's class in a block of its namespace, or in none; the .cpp's definitions in one or qualified; Pump.h names it so
            String[] others = { "geo", "kit", "draw" };
            for (int i = 0; i < others.length; i++)
                assertTrue(ns + ": " + all, others[i].equals(ns) || !all.contains(others[i] + "::") && !all.contains(others[i] + " {\nclass Tile") && !all.contains(others[i] + " {\nTile::"));
            assertTrue(ns + ": " + all, got[0].matches("(?s).*" + (ns.length() == 0 ? "#define TILE_H\n\n" : "namespace " + ns + " ?\\{\n") + "class Tile \\{.*")
                && (got[1].contains("\n" + q + "Tile::Tile() : w(6) {") || got[1].contains("namespace " + ns + " {\nTile::Tile() : w(6) {")) && got[2].contains("    " + q + "Tile tile;\n"));
            // Wheel's copies of Tile's constructors call no Java super and initialize no field of Tile's
            assertTrue(got[3], got[3].contains("Wheel::Wheel()") && got[3].contains("Wheel::Wheel(int d)") && !got[3].contains("super") && !got[3].contains("w(6)"));
            Files.write(new File(after, "Use.cpp").toPath(), ("#include \"Pump.h\"\n#include \"Wheel.h\"\n\nint main() {\n    return Pump().tile.width() + " + q + "Tile().width() + Wheel().width() + Wheel(2).width();\n}\n").getBytes());
            compiles(after, new String[] { "-o", "use", "Use.cpp", "Tile.cpp", "Wheel.cpp" });
        }
        // the Adapter's copies of its Target Tile's constructors keep no initializer of Tile's; g++ links them with a caller
        File after = new File(dir, "after2");
        String adapter = new String(Files.readAllBytes(new File(after, "TileAdapter.cpp").toPath()));
        assertTrue(adapter, adapter.contains("TileAdapter::TileAdapter(Adaptee * adaptee)") && !adapter.contains("w(6)"));
        Files.write(new File(after, "UseAdapter.cpp").toPath(), "#include \"TileAdapter.h\"\n\nint main() {\n    return TileAdapter(0).width();\n}\n".getBytes());
        compiles(after, new String[] { "-o", "use", "UseAdapter.cpp", "Tile.cpp", "TileAdapter.cpp" });
    }

    /**
     * In the IDE's JVM (args[0] the project): the inspector opened on Log's write, lines, b and own, selected in the model tree;
     * behind both diagram checks Wheel drawn with a Generalization to Tile, then kit, nothing, draw and geo typed into geo::Tile's
     * $namespace row (after nothing, GoF Adapter applied to Tile); each saved, and its package's files copied to after1, after2...
     */
    private static class NamespaceRow {
        static final String[] NAMES = { "geo", "kit", "", "draw", "geo" };

        public static void main(String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            try {
                String[] members = { "write", "lines", "b", "own" };
                for (int i = 0; i < members.length; i++)
                    inspect(members[i]);
                PackageDiagramTest.closeDialogs();
                IdeDiagram d = PackageDiagramTest.openClassDiagram("geo", "class diagram allowed ");
                DiagramNode tile = null;
                for (int i = 0; i < 600 && tile == null; i++, Thread.sleep(100))
                    tile = node(d, "Tile");
                // Wheel drawn with a Generalization to Tile, whose constructors it takes
                PackageDiagramTest.draw(d, "Class", new int[] { 300, 400 });
                PackageDiagramTest.rename(d, "cpp class", "Wheel");
                Rectangle from = node(d, "Wheel").getItem().bounds(), to = tile.getItem().bounds();
                PackageDiagramTest.draw(d, "Generalization", new int[] { from.x + 20, from.y + 5, to.x + 20, to.y + 5 });
                File geo = new File(new File(args[0]).getParentFile(), "src/geo");
                for (int n = 1; n < NAMES.length; n++) {
                    shown(d, NAMES[n - 1]);
                    Members.set(d, PackageDiagramTest.child(node(d, "Tile"), "name"), "Tile", "$namespace", NAMES[n]);
                    final String was = NAMES[n - 1].length() == 0 ? "" : NAMES[n - 1] + "::", now = NAMES[n].length() == 0 ? "" : NAMES[n] + "::";
                    IdeRun.command(new Runnable() {
                        public void run() {
                            System.out.println("found " + SciModelAccess.getModel().findClass("cpp", was + "Tile") + " " + SciModelAccess.getModel().findClass("cpp", now + "Tile"));
                        }
                    });
                    // in no namespace (the dialog takes no qualified name), GoF Adapter applied with Tile chosen as its Target, the Adapter named TileAdapter
                    if (NAMES[n].length() == 0) {
                        applyPattern(new String[] { "GoF/Adapter", "Tile", "Use selected class as", "Target", "Adapter", "TileAdapter" });
                        PackageDiagramTest.saveAll();
                    }
                    File after = new File(geo.getParentFile().getParentFile(), "after" + n);
                    after.mkdir();
                    File[] written = geo.listFiles();
                    for (int i = 0; i < written.length; i++)
                        Files.copy(written[i].toPath(), new File(after, written[i].getName()).toPath());
                }
                System.out.println("end");
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /**
         * Tile clicked and Object > Properties until its inspector shows the class as the change before left it: its full name
         * in that namespace and its $namespace row, empty when it has none (the row the next name is typed into).
         */
        static void shown(IdeDiagram d, String namespace) throws Exception {
            PackageDiagramTest.click(d, PackageDiagramTest.child(node(d, "Tile"), "name"));
            final String[] rows = { "" };
            String want = "\n$fullName=" + (namespace.length() == 0 ? "" : namespace + "::") + "Tile\n", row = "\n$namespace=" + namespace + "\n";
            for (int i = 0; i < 300 && !(rows[0].contains(want) && rows[0].contains(row)); i++, Thread.sleep(100))
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        ActionBase properties = ActionManager.getInstance().getActionContext(AwsActionSupport.awsClientContext).supplyAction("_elementProperties", "genericAction");
                        properties.dispatchActionSelectionEvent(new ActionSelectionEvent(this, properties));
                        java.awt.Window[] all = java.awt.Window.getWindows();
                        rows[0] = "\n";
                        for (int w = 0; w < all.length; w++)
                            if (all[w] instanceof javax.swing.JDialog && all[w].isShowing() && ((javax.swing.JDialog) all[w]).getTitle().equals("Inspector - Tile")) {
                                JTable table = (JTable) ExplorerTest.find(all[w], JTable.class);
                                for (int r = 0; table != null && r < table.getRowCount(); r++)
                                    rows[0] += table.getValueAt(r, 0) + "=" + (table.getValueAt(r, 1) == null ? "" : table.getValueAt(r, 1)) + "\n";
                            }
                    }
                });
            System.out.println("inspector shows" + rows[0].replace("\n", " "));
            assertTrue(want + row + " in" + rows[0], rows[0].contains(want) && rows[0].contains(row));
        }
    }

    /**
     * The C++ project of the files (its design files among them) written into the folder, the class's main run on it in an
     * IDE JVM of its own; what it printed, asserted to say the class diagram was refused without the licence and to end
     * without an exception.
     */
    static String runOnCppProject(File dir, String[] files, Class ide) throws Exception {
        File tpr = IdeRun.writeProject(dir, files);
        Files.write(tpr.toPath(), (new String(Files.readAllBytes(tpr.toPath())).replace("Project.Language = java", "Project.Language = cpp")
            + "Project.Root.0.file_types = cpp_sources;cpp_headers;diagram\n").getBytes());
        String printed = IdeRun.run(IdeRun.copyHome(dir), ide.getName(), new String[] { tpr.getPath() });
        assertTrue(printed, printed.contains("class diagram allowed false\n") && printed.contains("\nend") && !printed.contains("Exception"));
        return printed;
    }

    /**
     * In the IDE's JVM (args[0] the project), behind both diagram checks: on geo's class diagram Ring dragged with the Select
     * tool onto Shape, Dial onto Gauge; in the explorer's Model tab Box cut and pasted on Tray, Tile on package top (Edit > Cut, Paste); on
     * the default package's diagram Lid dropped on package geo's node; all saved.
     */
    private static class Moves {
        public static void main(String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            try {
                PackageDiagramTest.closeDialogs();
                final IdeDiagram[] d = new IdeDiagram[2];
                d[0] = PackageDiagramTest.openClassDiagram("geo", "class diagram allowed ");
                PackageDiagramTest.drop(d[0], PackageDiagramTest.child(node(d[0], "Ring"), "name"), PackageDiagramTest.child(node(d[0], "Shape"), "name"));
                PackageDiagramTest.drop(d[0], PackageDiagramTest.child(node(d[0], "Dial"), "name"), PackageDiagramTest.child(node(d[0], "Gauge"), "name"));
                IdeRun.command(new Runnable() {
                    public void run() {
                        com.cyrenia.together.component.aws.AwsAccess.getAwsManager().requestActivation((com.cyrenia.together.component.aws.AwsSite) PaneManager.getInstance().rp.explorerFrame);
                    }
                });
                cutAndPaste(new String[] { "Box", "Tray", "Tile", "top" });
                d[1] = PackageDiagramTest.openDefaultPackageDiagram();
                final DiagramNode[] geo = new DiagramNode[1];
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (DiagramNode n = (DiagramNode) PackageDiagramTest.gdiDiagram(d[1]).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                            if (n.getObject() instanceof ClassDiagram && "geo".equals(((com.cyrenia.together.impl.gdi.agk.LabelItem) PackageDiagramTest.child(n, "name").getItem()).getLabel()))
                                geo[0] = n;
                    }
                });
                PackageDiagramTest.drop(d[1], PackageDiagramTest.child(node(d[1], "Lid"), "name"), geo[0]);
                PackageDiagramTest.saveAll();
                IdeRun.command(new Runnable() {
                    public void run() {
                        System.out.println("moved " + SciModelAccess.getModel().findClass("cpp", "geo::Shape::Ring") + " " + SciModelAccess.getModel().findClass("cpp", "Tray::Box"));
                    }
                });
                print();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }

    /**
     * In the IDE's JVM (args[0] the project), behind both diagram checks: on geo's class diagram New > Attribute on Ring named
     * '+ drops : long' and '# level : int' in place, New > Operation '+ fit(w : int, c : Item) : Tag' and '+ make() : Brim', and '+ inner : int' typed into inner's inspector row that the in-place
     * editor fills; Shape's move(int d) renamed nudge in its inspector's name row, its move(int dx, int dy) copied and pasted on
     * Ring (Edit > Copy, Paste), then deleted (Edit > Delete), and so the class Coupon, whose delete is then undone (Edit > Undo); all saved.
     */
    private static class Members {
        public static void main(String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            try {
                PackageDiagramTest.closeDialogs();
                final IdeDiagram[] d = new IdeDiagram[1];
                d[0] = PackageDiagramTest.openClassDiagram("geo", "class diagram allowed ");
                DiagramNode ring = node(d[0], "Ring"), shape = node(d[0], "Shape");
                nameNewMember(d[0], ring, "Attribute", "+ drops : long");
                nameNewMember(d[0], ring, "Attribute", "# level : int");
                nameNewMember(d[0], ring, "Operation", "+ fit(w : int, c : Item) : Tag");
                nameNewMember(d[0], ring, "Operation", "+ make() : Brim");
                set(d[0], member(ring, "int inner"), "inner", "$attributeInplaceEditing", "+ inner : int");
                set(d[0], member(shape, "int move(int d)"), "move", "$name", "nudge");
                PackageDiagramTest.click(d[0], member(shape, "int move(int dx, int dy)"));
                PackageDiagramTest.edit("_copy");
                PackageDiagramTest.click(d[0], PackageDiagramTest.child(ring, "name"));
                PackageDiagramTest.edit("_paste");
                PackageDiagramTest.click(d[0], member(shape, "int move(int dx, int dy)"));
                PackageDiagramTest.edit("_delete");
                PackageDiagramTest.click(d[0], PackageDiagramTest.child(node(d[0], "Coupon"), "name"));
                DeleteClassTest.delete(new String[] {"Yes"});
                PackageDiagramTest.saveAll();
                File item = new File(new File(args[0]).getParentFile(), "src/geo/Item.h");
                System.out.println("Coupon deleted: " + PackageDiagramTest.read(item));
                // Edit > Undo, clicked in the menu once it names the delete; saved
                for (int i = 0; i < 100 && !PackageDiagramTest.read(item).contains("Coupon"); i++, Thread.sleep(100)) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if (DeleteClassTest.editItem("Undo").getText().equals("Undo Delete"))
                                DeleteClassTest.editItem("Undo").doClick(0);
                        }
                    });
                    PackageDiagramTest.saveAll();
                }
                print();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /** The member of the class's node declared so (its attribute or operation), read on the event thread. */
        static DiagramNode member(final DiagramNode node, final String declared) throws Exception {
            final DiagramNode[] found = new DiagramNode[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int i = 0; i < 2; i++)
                        for (DiagramNode m = (DiagramNode) PackageDiagramTest.child(node, i == 0 ? "attributes" : "operations").getFirstChild(); m != null; m = (DiagramNode) m.getNextSibling())
                            if (declared.equals(((RwiMember) m.getObject()).getProperty("$declarationText")))
                                found[0] = m;
                }
            });
            return found[0];
        }

        /** The member clicked on the diagram, Object > Properties, and the value typed into its inspector's row while it shows; saved. */
        static void set(IdeDiagram d, DiagramNode member, final String name, final String row, final Object value) throws Exception {
            PackageDiagramTest.click(d, member);
            final JTable[] table = new JTable[1];
            final boolean[] typed = new boolean[1];
            for (int i = 0; i < 100 && !typed[0]; i++, Thread.sleep(100))
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        ActionBase properties = ActionManager.getInstance().getActionContext(AwsActionSupport.awsClientContext).supplyAction("_elementProperties", "genericAction");
                        properties.dispatchActionSelectionEvent(new ActionSelectionEvent(this, properties));
                        java.awt.Window[] all = java.awt.Window.getWindows();
                        for (int w = 0; w < all.length; w++)
                            if (all[w] instanceof javax.swing.JDialog && all[w].isShowing() && ((javax.swing.JDialog) all[w]).getTitle().equals("Inspector - " + name))
                                table[0] = (JTable) ExplorerTest.find(all[w], JTable.class);
                        for (int r = 0; table[0] != null && r < table[0].getRowCount(); r++)
                            if (row.equals(table[0].getValueAt(r, 0))) {
                                table[0].setValueAt(value, r, 1);
                                typed[0] = true;
                            }
                    }
                });
            PackageDiagramTest.saveAll();
        }
    }

    /**
     * Links drawn from C++ classes in a namespace and at top level: geo::Ring's association, dependency and
     * generalization, and its attribute; geo::Arc's (its file unguarded) to top-level classes; Disk's to Cup; Disk's and
     * kit::Pan's to geo::Tile, named as seen from them; Cup's and kit::Pan's generalizations to geo::Tile, in the
     * model at once, and geo::Tile renamed Slab. Each member is written, its link in the model, each include before
     * the namespace; each file names Slab; g++ accepts the files and a caller links.
     */
    static void drawLinks() throws Exception {
        File dir = Files.createTempDirectory("cpplinks").toFile();
        String printed = runOnCppProject(dir, new String[] {
            "geo/Ring.h", "#ifndef RING_H\n#define RING_H\n\nnamespace geo {\nclass Ring {\npublic:\n    Ring();\n};\n}\n\n#endif\n",
            "geo/Ring.cpp", "#include \"Ring.h\"\n\nnamespace geo {\nRing::Ring() {\n}\n}\n",
            "geo/Tile.h", "#ifndef TILE_H\n#define TILE_H\n\nnamespace geo {\nclass Tile {\npublic:\n    int size;\n};\n}\n\n#endif\n",
            "geo/Arc.h", "namespace geo {\nclass Arc {\npublic:\n    int a;\n};\n}\n",
            "geo/Disk.h", "#ifndef DISK_H\n#define DISK_H\n\nclass Disk {\npublic:\n    int r;\n};\n\n#endif\n",
            "geo/Cup.h", "#ifndef CUP_H\n#define CUP_H\n\nclass Cup {\npublic:\n    int v;\n};\n\n#endif\n",
            "geo/Pan.h", "#ifndef PAN_H\n#define PAN_H\n\nnamespace kit {\nclass Pan {\npublic:\n    int w;\n};\n}\n\n#endif\n" }, Links.class);
        String[] model = { "Class <oiref:cpp#Class#geo::Arc:oiref>", "GeneralizationLink -> <oiref:cpp#Class#Cup:oiref>", "AssociationLink -> <oiref:cpp#Class#Disk:oiref>",
            "DependencyLink -> <oiref:cpp#Class#geo::Tile:oiref>", "Class <oiref:cpp#Class#Cup:oiref>", "GeneralizationLink -> <oiref:cpp#Class#geo::Tile:oiref>",
            "Class <oiref:cpp#Class#Disk:oiref>", "AssociationLink -> <oiref:cpp#Class#Cup:oiref>",
            "DependencyLink -> <oiref:cpp#Class#Cup:oiref>", "AssociationLink -> <oiref:cpp#Class#geo::Tile:oiref>", "DependencyLink -> <oiref:cpp#Class#geo::Tile:oiref>",
            "Class <oiref:cpp#Class#kit::Pan:oiref>", "GeneralizationLink -> <oiref:cpp#Class#geo::Tile:oiref>", "AssociationLink -> <oiref:cpp#Class#geo::Tile:oiref>", "DependencyLink -> <oiref:cpp#Class#geo::Tile:oiref>",
            "Class <oiref:cpp#Class#geo::Ring:oiref>", "GeneralizationLink -> <oiref:cpp#Class#geo::Tile:oiref>",
            "AssociationLink -> <oiref:cpp#Class#geo::Tile:oiref>", "DependencyLink -> <oiref:cpp#Class#Disk:oiref>" };
        for (int i = 0, at = 0; i < model.length; i++)
            assertTrue(model[i] + " in " + printed, (at = printed.indexOf(model[i], at)) >= 0);
        // geo::Tile renamed Slab in its inspector: Cup's and kit::Pan's generalizations stay linked to it, and in the files below
        String renamed = printed.substring(printed.lastIndexOf("rwi package geo"));
        assertTrue(renamed, renamed.contains("Cup:oiref>\nrwi     Attribute v type=int returns=null params=null static=false\nrwi     link GeneralizationLink -> <oiref:cpp#Class#geo::Slab:oiref>")
            && renamed.contains("kit::Pan:oiref>\nrwi     Attribute w type=int returns=null params=null static=false\nrwi     Attribute tile type=geo::Slab returns=null params=null static=false\nrwi     link GeneralizationLink -> <oiref:cpp#Class#geo::Slab:oiref>"));
        String ring = new String(Files.readAllBytes(new File(dir, "src/geo/Ring.h").toPath())), arc = new String(Files.readAllBytes(new File(dir, "src/geo/Arc.h").toPath()));
        String disk = new String(Files.readAllBytes(new File(dir, "src/geo/Disk.h").toPath())), pan = new String(Files.readAllBytes(new File(dir, "src/geo/Pan.h").toPath()));
        String cup = new String(Files.readAllBytes(new File(dir, "src/geo/Cup.h").toPath()));
        assertTrue(ring, ring.indexOf("#include \"Slab.h\"\nnamespace geo {\nclass Ring : public Slab {") > 0 && ring.contains("Slab tile;") && ring.contains("/*# Disk lnkDisk; */") && ring.contains("long drops;"));
        assertTrue(arc, arc.startsWith("#include \"Disk.h\"\n\n#include \"Cup.h\"\nnamespace geo {\nclass Arc : public Cup {") && arc.contains("Disk disk;") && arc.contains("/*# Slab lnkTile; */"));
        assertTrue(disk, disk.indexOf("#include \"Cup.h\"\n#include \"Slab.h\"\nclass Disk {") > 0 && disk.contains("Cup cup;") && disk.contains("/*# Cup lnkCup; */"));
        // Disk's and kit::Pan's to geo::Tile: its name as seen from them, its header included (above); Cup's and Pan's bases too
        assertTrue(disk, disk.contains("geo::Slab tile;") && disk.contains("/*# geo::Slab lnkTile; */"));
        assertTrue(pan, pan.indexOf("#include \"Slab.h\"\nnamespace kit {\nclass Pan : public geo::Slab {") > 0 && pan.contains("geo::Slab tile;") && pan.contains("/*# geo::Slab lnkTile; */"));
        assertTrue(cup, cup.contains("#include \"Slab.h\"\nclass Cup : public geo::Slab {") && !cup.contains("Tile"));
        // each class's first association opens its private section: the member's doc comment goes with it, once
        String[] heads = { ring, arc, pan, disk.substring(0, disk.indexOf("Cup cup;")) };
        for (int i = 0; i < heads.length; i++)
            assertTrue(heads[i], heads[i].indexOf("@link association") > heads[i].indexOf("private:") && heads[i].indexOf("@link association") == heads[i].lastIndexOf("@link association"));
        Files.write(new File(dir, "src/geo/Use.cpp").toPath(), ("#include \"Ring.h\"\n#include \"Arc.h\"\n#include \"Pan.h\"\n\nint main() {\n    geo::Ring r;\n    r.drops = 2;\n    geo::Arc a;\n"
            + "    Disk d;\n    kit::Pan p;\n    return r.size + a.v + a.a + d.r + (int) r.drops + (int) sizeof(p) + a.size + p.size;\n}\n").getBytes());
        compiles(new File(dir, "src/geo"), new String[] { "-std=c++14", "-o", "use", "Use.cpp", "Ring.cpp" });
    }

    /**
     * In the IDE's JVM (args[0] the project), behind both diagram checks: on geo's class diagram the Association, Dependency and
     * Generalization buttons drawn from Ring, Arc, Disk and Pan to the other classes, Cup's and Pan's generalizations to Tile,
     * New > Attribute on Ring named '+ drops : long' in place; all saved; the models printed, then again once Tile is renamed Slab
     * in its inspector's name row.
     */
    private static class Links {
        public static void main(String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            try {
                PackageDiagramTest.closeDialogs();
                final IdeDiagram[] d = new IdeDiagram[1];
                d[0] = PackageDiagramTest.openClassDiagram("geo", "class diagram allowed ");
                String[] links = { "Association", "Ring", "Tile", "Dependency", "Ring", "Disk", "Generalization", "Ring", "Tile", "Association", "Arc", "Disk",
                    "Generalization", "Arc", "Cup", "Dependency", "Arc", "Tile", "Association", "Disk", "Cup", "Dependency", "Disk", "Cup",
                    "Association", "Disk", "Tile", "Dependency", "Disk", "Tile", "Association", "Pan", "Tile", "Dependency", "Pan", "Tile",
                    "Generalization", "Cup", "Tile", "Generalization", "Pan", "Tile" };
                for (int i = 0; i < links.length; i += 3) {
                    Rectangle from = node(d[0], links[i + 1]).getItem().bounds(), to = node(d[0], links[i + 2]).getItem().bounds();
                    PackageDiagramTest.draw(d[0], links[i], new int[] { from.x + 20, from.y + 5, to.x + 20, to.y + 5 });
                }
                nameNewMember(d[0], node(d[0], "Ring"), "Attribute", "+ drops : long");
                print();
                IdeRun.command(new Runnable() {
                    public void run() {
                        com.cyrenia.together.component.aws.AwsAccess.getAwsManager().requestActivation((com.cyrenia.together.component.aws.AwsSite) PaneManager.getInstance().rp.explorerFrame);
                    }
                });
                ExplorerTest.rename(inspect("Tile"), "Slab");
                print();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }

    /** Renames the C++ project's classes in the inspector's name row, in pairs of old and new name; its sources. */
    static File renameAll(String[] files, String[] names) throws Exception {
        File dir = Files.createTempDirectory("cppns").toFile();
        File tpr = IdeRun.writeProject(dir, files);
        Files.write(tpr.toPath(), new String(Files.readAllBytes(tpr.toPath())).replace("Project.Language = java", "Project.Language = cpp").getBytes());
        String[] args = new String[names.length + 2];
        args[0] = tpr.getPath();
        args[1] = "rename";
        System.arraycopy(names, 0, args, 2, names.length);
        String printed = IdeRun.run(IdeRun.copyHome(dir), SourceParserModelTest.class.getName(), args);
        assertTrue(printed, printed.contains("\nend") && !printed.contains("Exception"));
        return new File(dir, "src");
    }

    /** g++ -fsyntax-only accepts the files of the folder, where g++ is installed; with "-o" among them, g++ compiles and links them. */
    static void compiles(File dir, String[] files) throws Exception {
        if (!new File("/usr/bin/g++").exists())
            return;
        String[] command = new String[files.length + 2];
        command[0] = "g++";
        command[1] = java.util.Arrays.asList(files).contains("-o") ? "-w" : "-fsyntax-only";
        System.arraycopy(files, 0, command, 2, files.length);
        Process gcc = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String said = new String(gcc.getInputStream().readAllBytes());
        assertEquals(said, 0, gcc.waitFor());
    }

    @Test(timeout = 200000)
    public void idlModulesInterfacesAndOperationsParse() throws Exception {
        File dir = Files.createTempDirectory("idlparse").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, IDL);
        Files.write(new File(dir, "src/geo/Fig.idl").toPath(), ("module Geo {\n    /** A figure. */\n    interface Fig {\n        /** Its size. */\n        attribute long size;\n"
            + "        // a line\n        /** Moves it. */\n        void move(in long d);\n        /* a block */\n        /** Its points. */\n        attribute long pts;\n    };\n"
            + "    /** A spot. */\n    interface Spot {\n    };\n    /** A mark. */\n    interface Mark {\n    };\n};\n").getBytes());
        // a file still being written: a stray token, a bounded string and a constant cut off at the end
        new File(dir, "src/draft").mkdirs();
        Files.write(new File(dir, "src/draft/Draft.idl").toPath(), ("module Draft {\n    interface Before {\n    };\n    5;\n"
            + "    interface After {\n        attribute string<(4)> code;\n    };\n    const long LIMIT").getBytes());
        String text = new String(Files.readAllBytes(tpr.toPath()));
        Files.write(tpr.toPath(), text.replace("Project.Language = java", "Project.Language = idl").replace("java_sources", "Idl_files").getBytes());
        String printed = IdeRun.run(home, SourceParserModelTest.class.getName(), new String[] { tpr.getPath(), "interfaces" });
        // each file's interface or struct in its module; the diagram is refused without a licence, made and saved only
        // the file with a mistake is complained of, rightly, and the other files' classes keep their members (below)
        assertTrue(printed, printed.contains("file geo/Base.idl: Geo::Shape Geo::Point\n") && printed.contains("file geo/Circle.idl: Geo::Circle\n"));
        assertTrue(printed, printed.contains("class diagram allowed false\n"));
        String bad = "/geo/Bad.idl (4:0):  ';' missed";
        assertTrue(printed, printed.contains(bad) && printed.replace(bad, "").indexOf("/geo/") < 0);
        assertTrue(printed, printed.contains("\nend") && !printed.contains("Exception"));
        // the draft opens (no endless parse) with the declarations after the stray token, and the bounded string typed
        assertTrue(printed, printed.contains("file draft/Draft.idl: Draft::Before Draft::After\n")
            && printed.contains("rwi   Class <oiref:idl#Class#Draft::After:oiref>\nrwi     Attribute code type=string"));
        // attributes and operations with their types (the keywords' text); the base interface, found in the module
        String[] model = new String[] {
            "rwi   Class <oiref:idl#Class#Geo::Shape:oiref>\nrwi     Attribute x type=long ",
            "rwi     Attribute name type=string ",
            "rwi     Operation area type=null returns=double ",
            "rwi     Operation moveBy type=null returns=void ",
            "rwi   Class <oiref:idl#Class#Geo::Circle:oiref>\nrwi     Attribute radius type=double ",
            "rwi     Operation scale type=null returns=void ",
            "rwi     link GeneralizationLink -> <oiref:idl#Class#Geo::Shape:oiref>",
            "rwi   Class <oiref:idl#Class#Geo::Point:oiref>\nrwi     Attribute px type=long ",
            "rwi     Attribute py type=long ",
            "sci   class Geo::Circle extends Geo::Shape ",
            "sci     operation tag(string label;short n;) returns void", "sci     attribute id : long declared attribute long id\n" };
        for (int i = 0; i < model.length; i++)
            assertTrue(model[i] + " in " + printed, printed.contains(model[i]));
        // drawn on a diagram of geo: an interface in a file of its own, Loan's base and attribute of Account (one include
        // of Account.idl), Account's attribute and operation
        String account = new String(Files.readAllBytes(new File(dir, "src/geo/Wallet.idl").toPath()));
        String loan = new String(Files.readAllBytes(new File(dir, "src/geo/Loan.idl").toPath()));
        assertTrue(account, account.startsWith("interface Wallet {") && account.contains("\nattribute long attribute1;\nvoid operation1();\n"));
        assertTrue(loan, loan.contains("interface Loan : Wallet {") && loan.contains("\nattribute Wallet accountRef;\n")
            && loan.indexOf("#include \"Wallet.idl\"") == loan.lastIndexOf("#include"));
        // Circle's Association to Shape, in module Geo: an attribute in Circle, no second include of Base.idl; Shape's
        // new attribute after its members, which it keeps; omniidl accepts every file after each step
        String circle = new String(Files.readAllBytes(new File(dir, "src/geo/Circle.idl").toPath()));
        assertTrue(circle, circle.contains("attribute Shape shapeRef;") && circle.indexOf("#include") == circle.lastIndexOf("#include"));
        String base = new String(Files.readAllBytes(new File(dir, "src/geo/Base.idl").toPath()));
        assertTrue(base, base.replace("void spin();\n", "").startsWith(IDL[1].substring(0, IDL[1].indexOf("    };\n    struct")))
            && base.indexOf("attribute long attribute1;") < base.indexOf("struct Point"));
        assertTrue(printed, !new File("/usr/bin/omniidl").exists() || printed.contains("omniidl module Circle.idl 0 \n")
            && printed.contains("omniidl module Base.idl 0 \n") && !printed.matches("(?s).*\nomniidl \\S+ \\S+ [^0].*"));
        // a new attribute renamed in place on Loan, and on Shape in module Geo beside its attribute1, typed; Loan's generalization
        // to Account, which has an operation, writes the base alone; Account renamed Wallet with its operation: its
        // file, Loan's include, base and attribute type (above) and the model take the new name
        assertTrue(loan, loan.contains("accountRef;\nattribute long rate;\n") && loan.indexOf("operation1") < 0);
        assertTrue(base, base.contains("attribute long attribute1;\nattribute string owner;\n") && base.contains("\nvoid spin();\n"));
        assertTrue(printed, !new File("/usr/bin/omniidl").exists() || printed.contains("omniidl +owner:string Base.idl 0 \n"));
        // an operation named in place with a parameter: omniidl accepts the file (above)
        assertTrue(account, account.contains("\nvoid deposit(in double amount);\n"));
        // Pen and Cap renamed: their forward declarations, at top level and in module Geo, take the new name
        String desk = new String(Files.readAllBytes(new File(dir, "src/geo/Desk.idl").toPath()));
        assertTrue(desk, desk.startsWith("interface Quill;\n") && desk.contains("interface Lid;") && desk.indexOf("Pen") < 0 && desk.indexOf("Cap") < 0);
        assertTrue(printed, printed.contains("found null Wallet\n") && printed.contains("rwi     link GeneralizationLink -> <oiref:idl#Class#Wallet:oiref>"));
        // Note.idl, with banner comments (/*####*/, /*##, /*****), doc comments and a pure mark, parses with no message (above),
        // its declarations in the model; rewritten by Cap's rename, it keeps each expression as written
        String note = new String(Files.readAllBytes(new File(dir, "src/geo/Note.idl").toPath()));
        assertTrue(printed, printed.contains("file geo/Note.idl: Geo::Note\n") && printed.contains("rwi   Class <oiref:idl#Class#Geo::Note:oiref>\n"
            + "rwi     Attribute top type=Lid returns=null params=null static=true\nrwi     Attribute lnkCap type=Lid returns=null params=null static=true\n"
            + "rwi     Operation size type=null returns=long params= static=false\nrwi     link Hyperlink -> <oiref:idl#Class#Geo::Lid:oiref>\n"));
        assertEquals(IDL[9].replace("Cap ", "Lid "), note);
        // Fig's deleted attribute and operation, and the deleted interface Spot, took their doc comments along; the others keep
        // theirs; Undo brings Spot back with its own, once
        String fig = printed.substring(printed.indexOf("Fig.idl deleted: ") + 17, printed.indexOf("Fig.idl end", printed.indexOf("Fig.idl deleted: ")));
        assertTrue(fig, fig.contains("    /** A figure. */\n    interface Fig {\n") && fig.contains("/* a block */\n        /** Its points. */\n        attribute long pts;\n")
            && fig.contains("    /** A mark. */\n    interface Mark {\n") && fig.contains("// a line\n") && !fig.contains("Its size") && !fig.contains("Moves it") && !fig.contains("pot"));
        fig = new String(Files.readAllBytes(new File(dir, "src/geo/Fig.idl").toPath()));
        assertTrue(fig, fig.contains("    /** A spot. */\n    interface Spot {\n") && fig.indexOf("A spot") == fig.lastIndexOf("A spot"));
        // then Mark's description emptied in its inspector's $doc row: gone from the file; New > Operation on Mark, typed
        // with a parameter of Circle.idl's interface: Fig.idl includes Circle.idl, and omniidl accepts it (above)
        assertTrue(fig, fig.startsWith("#include \"Circle.idl\"") && fig.contains("boolean fit(in long w, in Circle c);") && !fig.contains("A mark."));
        assertTrue(printed, !new File("/usr/bin/omniidl").exists() || printed.contains("omniidl deleted Fig.idl 0 \n") && printed.contains("omniidl undone Fig.idl 0 \n"));
        // used with their module's path from that module, another and the top level, Cap and the exception Oops renamed Lid and
        // Fault in their inspector's name row (QualifiedUses), and in 002's output (one file per module) shop::model::Item, used
        // from shop::orders, renamed Article: each use names the new one once, and stays linked to it; Hat's operation named in
        // place with an untyped parameter; omniidl accepts each file
        File uses = new File(dir, "uses"), java = new File(dir, "java"), idl = new File(java, "idl");
        IdeRun.run(IdeRun.copyHome(java), "com.cyrenia.modules.genidl.GenerateIdlTest", new String[] { IdeRun.writeProject(java, new String[] {
            "bank/Account.java", "package bank;\npublic interface Account {\n}\n", "bank/Customer.java", "package bank;\npublic class Customer {\n}\n",
            "shop/model/Item.java", "package shop.model;\npublic class Item {\n}\n",
            "shop/orders/Order.java", "package shop.orders;\nimport shop.model.Item;\npublic class Order {\n    public Item line;\n    public Item add(Item part) {\n        return part;\n    }\n}\n" }).getPath(), idl.getPath() });
        tpr = IdeRun.writeProject(uses, new String[] { "hat/hat.idl", "module geo {\n    exception Oops {\n        long code;\n    };\n    interface Cap {\n        attribute long size;\n    };\n"
            + "    interface Brim : geo::Cap {\n        attribute geo::Cap inner;\n        geo::Cap fit(in geo::Cap other) raises (geo::Oops);\n    };\n};\n"
            + "module store {\n    interface Rack : geo::Cap {\n        geo::Cap take(in geo::Cap which) raises (geo::Oops);\n    };\n};\n"
            + "interface Hat : geo::Cap {\n    attribute geo::Cap top;\n    geo::Cap swap(in geo::Cap other) raises (geo::Oops);\n};\n",
            "shop/orders.idl", new String(Files.readAllBytes(new File(idl, "modules/IDL.CORBA/orders.idl").toPath())),
            "shop/model.idl", new String(Files.readAllBytes(new File(idl, "modules/IDL.CORBA/model.idl").toPath())) });
        Files.write(tpr.toPath(), text.replace("Project.Language = java", "Project.Language = idl").replace("java_sources", "Idl_files").getBytes());
        printed = IdeRun.run(IdeRun.copyHome(uses), QualifiedUses.class.getName(), new String[] { tpr.getPath() });
        String hat = new String(Files.readAllBytes(new File(uses, "src/hat/hat.idl").toPath()));
        assertTrue(hat, hat.contains("interface Brim : Lid {\n        attribute Lid inner;\n        Lid fit(in Lid other) raises (Fault);")
            && hat.contains("interface Rack : geo::Lid {\n        geo::Lid take(in geo::Lid which) raises (geo::Fault);")
            && hat.contains("interface Hat : geo::Lid {\n    attribute geo::Lid top;\n    geo::Lid swap(in geo::Lid other) raises (geo::Fault);\n")
            && hat.contains("\nvoid pay(in long amount, in double fee);\n") && hat.indexOf("Cap") < 0 && hat.indexOf("Oops") < 0);
        String orders = new String(Files.readAllBytes(new File(uses, "src/shop/orders.idl").toPath()));
        assertTrue(orders, orders.contains("\tattribute model::Article line;\n\tmodel::Article add( in model::Article part);\n") && orders.indexOf("Item") < 0);
        assertTrue(printed, printed.contains("class diagram allowed false\n") && printed.contains("rwi     Attribute top type=geo::Lid ")
            && printed.contains("rwi     link DependencyLink -> <oiref:idl#Class#shop::model::Article:oiref>") && !printed.contains("Exception"));
        String[] files = { "hat/hat.idl", "shop/orders.idl", "shop/model.idl" };
        for (int i = 0; i < files.length && new File("/usr/bin/omniidl").exists(); i++) {
            File file = new File(uses, "src/" + files[i]);
            Process p = new ProcessBuilder("omniidl", file.getName()).directory(file.getParentFile()).redirectErrorStream(true).start();
            assertEquals(new String(p.getInputStream().readAllBytes()), 0, p.waitFor());
        }
    }

    /**
     * In the IDE's JVM (args[0] the project), behind both diagram checks: on hat's class diagram New > Operation on Hat named
     * "+ pay(amount, fee : double) : void" in place; Cap, Oops and Item renamed Lid, Fault and Article in their inspector's
     * name row; the models printed.
     */
    private static class QualifiedUses {
        public static void main(String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            try {
                final IdeDiagram[] d = new IdeDiagram[1];
                d[0] = PackageDiagramTest.openClassDiagram("hat", "class diagram allowed ");
                DiagramNode hat = null;
                for (int i = 0; i < 600 && hat == null; i++, Thread.sleep(100))
                    hat = node(d[0], "Hat");
                nameNewMember(d[0], hat, "Operation", "+ pay(amount, fee : double) : void");
                String[] renames = { "Cap", "Lid", "Oops", "Fault", "Item", "Article" };
                for (int i = 0; i < renames.length; i += 2)
                    ExplorerTest.rename(inspect(renames[i]), renames[i + 1]);
                print();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }
}
