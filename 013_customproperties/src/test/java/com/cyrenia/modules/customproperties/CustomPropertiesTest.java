package com.cyrenia.modules.customproperties;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.DefaultAwsSites;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.DeleteClassTest;
import unnamed.ExplorerPanel;
import unnamed.ExplorerTest;
import unnamed.ModelTreeDiagram;
import unnamed.PackageWrapper;
import unnamed.PaneManager;
import unnamed.TaskScheduler;
import com.cyrenia.together.service.command.UndoNormalCommand;

/**
 * Computed properties in the IDE on a project of its own: the start-up hook registers them, so
 * the project's package, class and members answer their presentable names, and a class, which
 * is not on a state diagram, has no state machine target. State diagrams made behind the diagram
 * licence check in two packages have unique names of their own, by which each is found again; on
 * the project's state diagram, which the class hyperlinks to, the diagram, its states and its
 * transition answer that class as target, and the transition its action and event; only its
 * source state has it among its outgoing links. A new state diagram, refused by the licence
 * checks, takes two states and a transition once the model's write restriction is cleared (as the
 * filter leaves it for a licensed type); its target class, action and event are set and read back,
 * then its target is changed, set back and removed; the diagram's own unique name as its target
 * class is not found. A state's entry transition named 'entry'
 * answers that name, and its state's box on the opened diagram shows it. The diagram, selected in
 * the explorer's Diagrams tab and deleted there with Edit > Delete, leaves the tab, also once the
 * explorer refreshes.
 */
public class CustomPropertiesTest {

    @Test(timeout = 200000)
    public void presentableNames() throws Exception {
        File dir = Files.createTempDirectory("customproperties").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"bank/Account.java",
            "package bank;\npublic class Account {\n    private double balance;\n    public void deposit(double amount) { balance += amount; }\n}\n",
            "shop/Cart.java", "package shop;\npublic class Cart {\n}\n",
            "bank/Machine.dfState", "package idmachine;\n\n/**\n * @__modelType diagram\n */\nclass diagram {\n" + link("Hyperlink", "java#Class#bank.Account", "")
            + "}\n\n/**\n * @__tags\n * @shapeType StateDiagram\n */\nclass tags {}\n\n/**\n * @shapeType State\n * @__modelType node\n */\nclass node {}\n\n"
            + "/**\n * @shapeType State\n * @__modelType node\n */\nclass node1 {\n" + link("TransitionLink", "design#Class#idmachine.node", "\n     * @action deposit\n     * @event pay") + "}\n"});
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath()});
        assertTrue(out, out.contains("bank: Package\n"));
        assertTrue(out, out.contains("Account: Class, target null\n"));
        assertTrue(out, out.contains("balance: Attribute\n"));
        assertTrue(out, out.contains("deposit: Operation\n"));
        assertTrue(out, out.contains("bank new StateDiagram found: true\nshop new StateDiagram found: true\nnew diagrams apart: true\n"));
        assertTrue(out, out.contains("StateDiagram target bank.Account <oiref:java#Class#bank.Account:oiref>\n"));
        assertTrue(out, out.contains("State target bank.Account\n"));
        assertTrue(out, out.contains("TransitionLink target bank.Account, action 'deposit', event pay\n"));
        // the transition goes out of its source state only, once
        assertTrue(out, out.split("TransitionLink target", -1).length == 2);
        // a new state diagram behind both checks: refused, then, the write restriction cleared,
        // two states and a transition, whose target class, action and event are set and read back
        assertTrue(out, out.contains("can create: false, state on the read-only diagram: null\n"));
        assertTrue(out, out.contains(" Idle State,") && out.contains(" Paying State,"));
        assertTrue(out, out.contains("new TransitionLink from Idle to Paying: target bank.Account, action deposit, event pay\n"));
        // the target changed after the transition's action is bound, set back, then removed
        assertTrue(out, out.contains("target set to shop.Cart: shop.Cart\ntarget set to bank.Account: bank.Account\ntarget set to null: null\n"));
        // the unique name of the state diagram itself names no class: not found, no target set
        assertTrue(out, out.contains("Can't find \"") && out.contains("target set to the diagram's unique name: null\n"));
        // the entry transition's name, in the model and in its state's box
        assertTrue(out, out.contains("entry transition of Idle: entry\n"));
        assertTrue(out, out.contains("Idle box: Idle entry\n"));
        // Edit > Delete, the explorer active, names the diagram selected in it; the deleted
        // diagram's row leaves the explorer's opened package, also once it refreshes
        assertTrue(out, out.contains("edit menu: Delete untitled1\n"));
        assertTrue(out, out.contains("DELETING=<default>/bank/untitled\nDELETING=<default>/bank/untitled1\nDELETING=<default>/shop\n"));
        assertTrue(out, out.contains("DELETED=<default>/bank/untitled\nDELETED=<default>/shop\n"));
        assertTrue(out, out.contains("REFRESHED=<default>/bank/untitled\nREFRESHED=<default>/shop\n"));
        assertTrue(out, out.indexOf("Exception") < 0);
    }

    /** A design link ending at the class it is written in, from the element named. */
    static String link(String shapeType, String source, String tags) {
        return "    /**\n     * @__modelType link\n     * @__reversed\n     * @shapeType " + shapeType + "\n     * @__ref <oiref:" + source + ":oiref><oihard>" + tags + "\n     */\n    class link {}\n";
    }

    /** In the IDE's JVM: prints the computed properties of the project's elements. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                final RwiPackage root = (RwiPackage) RwiModelAccess.getModel().rootPackages().nextElement();
                for (Enumeration p = root.subpackages(); p.hasMoreElements();) {
                    RwiPackage pkg = (RwiPackage) p.nextElement();
                    System.out.println(name(pkg) + ": " + pkg.getProperty("$presentableName"));
                    for (Enumeration n = pkg.nodes(); n.hasMoreElements();) {
                        RwiNode node = (RwiNode) n.nextElement();
                        System.out.println(name(node) + ": " + node.getProperty("$presentableName") + ", target " + node.getProperty("$stateMachineTarget"));
                        for (Enumeration m = node.members(); m.hasMoreElements();) {
                            RwiMember member = (RwiMember) m.nextElement();
                            System.out.println(name(member) + ": " + member.getProperty("$presentableName"));
                        }
                    }
                }
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // what createDiagramChecked runs behind canCreateDiagram, in two packages
                        String[] names = new String[2];
                        for (int i = 0; i < 2; i++) {
                            PackageWrapper pkg = (PackageWrapper) subpackage(root, new String[] {"bank", "shop"}[i]);
                            RwiDiagram diagram = PackageWrapper.createDiagramIn("StateDiagram", false, pkg.getModelPackage(), true);
                            names[i] = ((RwiElement) diagram).getUniqueName();
                            System.out.println(name(pkg) + " new " + diagram.getProperty("$shapeType") + " found: " + (RwiModelAccess.getModel().findElement(names[i]) == diagram));
                        }
                        System.out.println("new diagrams apart: " + !names[0].equals(names[1]));
                    }
                });
                newStateDiagram((PackageWrapper) subpackage(root, "bank"));
                for (RwiDiagramEnumeration d = subpackage(root, "bank").diagrams(); d.hasMoreElements();) {
                    RwiDiagram diagram = d.nextRwiDiagram();
                    if (((RwiElement) diagram).getUniqueName().indexOf("idmachine") < 0)
                        continue;
                    System.out.println(diagram.getProperty("$shapeType") + " target " + diagram.getProperty("$stateMachineTarget") + " " + diagram.getProperty("$stateMachineTargetClass"));
                    for (Enumeration n = diagram.getDesignPackage().nodes(); n.hasMoreElements();) {
                        RwiNode state = (RwiNode) n.nextElement();
                        System.out.println(state.getProperty("$shapeType") + " target " + state.getProperty("$stateMachineTarget"));
                        for (Enumeration l = ((RwiElement) state).outgoingLinks(); l.hasMoreElements();) {
                            RwiPropertyMap transition = (RwiPropertyMap) l.nextElement();
                            System.out.println(transition.getProperty("$shapeType") + " target " + transition.getProperty("$stateMachineTarget") + ", action " + transition.getProperty("$action") + ", event " + transition.getProperty("$event"));
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /**
         * Behind the diagram licence checks, on the command thread: a new state diagram takes two
         * states and a transition from one to the other; the diagram's target class, the
         * transition's action and its event are set, then read back.
         */
        static void newStateDiagram(final PackageWrapper pkg) throws Exception {
            final RwiElement[] made = new RwiElement[3];
            command("New State Diagram", new Runnable() {
                public void run() {
                    RwiDiagram diagram = PackageWrapper.createDiagramIn("StateDiagram", false, pkg.getModelPackage(), true);
                    System.out.println("can create: " + pkg.canCreateDiagram("StateDiagram") + ", state on the read-only diagram: " + diagram.createNode("State"));
                    ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                    RwiNode idle = diagram.createNode("State").getNode();
                    idle.setProperty("$name", "Idle");
                    made[2] = idle.createMember("InternalTransition");
                    made[2].setProperty("$name", "entry");
                    RwiNode paying = diagram.createNode("State").getNode();
                    paying.setProperty("$name", "Paying");
                    made[0] = (RwiElement) diagram;
                    made[1] = ((RwiElement) idle).createOutgoingLink("TransitionLink", paying);
                    diagram.setProperty("$stateMachineTarget", "bank.Account");
                }
            });
            // the target class, once the diagram answers it, names the operation the action calls
            for (int i = 0; i < 300 && ask(made[1], "$stateMachineTarget") == null; i++)
                Thread.sleep(100);
            command("Transition Properties", new Runnable() {
                public void run() {
                    made[1].setProperty("$action", "deposit");
                    made[1].setProperty("$event", "pay");
                }
            });
            command("Print", new Runnable() {
                public void run() {
                    String s = "new diagram nodes:";
                    for (Enumeration n = ((RwiDiagram) made[0]).getDesignPackage().nodes(); n.hasMoreElements();) {
                        RwiNode node = (RwiNode) n.nextElement();
                        s += " " + name(node) + " " + node.getProperty("$shapeType") + ",";
                    }
                    RwiLink link = (RwiLink) made[1];
                    System.out.println(s + "\nnew " + link.getProperty("$shapeType") + " from " + name(link.getSource()) + " to " + name(link.getDestination()) + ": target "
                        + link.getProperty("$stateMachineTarget") + ", action " + link.getProperty("$action") + ", event " + link.getProperty("$event"));
                    System.out.println("entry transition of Idle: " + name(made[2]));
                }
            });
            // the target changed after the action is bound, set back, removed
            command("Change Target", new Runnable() {
                public void run() {
                    String[] targets = { "shop.Cart", "bank.Account", null };
                    for (int i = 0; i < targets.length; i++) {
                        made[0].setProperty("$stateMachineTarget", targets[i]);
                        System.out.println("target set to " + targets[i] + ": " + made[0].getProperty("$stateMachineTarget"));
                    }
                }
            });
            // the diagram's own unique name as its target class: not found (the dialog answered)
            IdeRun.command(new Runnable() {
                public void run() {
                    made[0].setProperty("$stateMachineTargetClass", made[0].getUniqueName());
                    System.out.println("target set to the diagram's unique name: " + made[0].getProperty("$stateMachineTargetClass"));
                }
            }, null, null);
            System.out.println("Idle box: " + box((RwiDiagram) made[0], "Idle"));
            deleteInExplorer(name(made[0]));
        }

        /**
         * The labels drawn in the state's box (its name's and its members'), once the diagram,
         * opened in the diagram pane as openDiagram does on the command thread, shows two.
         */
        static String box(final RwiDiagram diagram, final String state) throws Exception {
            final IdeDiagram[] opened = new IdeDiagram[1];
            command("Open Diagram", new Runnable() {
                public void run() {
                    opened[0] = IdeAccess.getDiagramManager().openDiagram(diagram, true);
                }
            });
            final String[] box = new String[1];
            for (int i = 0; i < 600 && (box[0] == null || box[0].indexOf(' ') < 0); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        Diagram drawing = (Diagram) ((ModelTreeImpl) ((ModelTreeDiagram) opened[0]).getModelTree()).myGdiDiagram;
                        for (DiagramNode n = (DiagramNode) drawing.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                            if (labels(n).startsWith(state))
                                box[0] = labels(n);
                    }
                });
            }
            return box[0];
        }

        /** The labels of the node and the nodes in it, in order, separated by blanks. */
        static String labels(DiagramNode node) {
            String s = node.getItem() instanceof LabelItem ? ((LabelItem) node.getItem()).getLabel() : "";
            for (DiagramNode c = (DiagramNode) node.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                s = (s + " " + labels(c)).trim();
            return s;
        }

        /**
         * The diagram's row in the explorer's Diagrams tab is selected, as a click on it does, the
         * explorer is made the active site, as the click does on its frame, and Edit > Delete, once
         * it names the diagram, is clicked in the main window's menu bar; the tab is printed once
         * the row is gone (or the wait ends), and once the explorer has refreshed (as the
         * workspace refreshes it).
         */
        static void deleteInExplorer(final String diagram) throws Exception {
            final JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
            final JTree tree = ExplorerTest.tab(tabs, "Diagrams");
            ExplorerTest.expandUntil(tree, "<default>/bank/" + diagram, true);
            ExplorerTest.print("DELETING", tree.getModel(), tree.getModel().getRoot(), "");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    tabs.setSelectedIndex(tabs.indexOfTab("Diagrams"));
                    for (int r = 0; r < tree.getRowCount(); r++)
                        if (String.valueOf(tree.getPathForRow(r)).endsWith(", bank, " + diagram + "]"))
                            tree.setSelectionRow(r);
                }
            });
            command("Activate", new Runnable() {
                public void run() {
                    AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite(DefaultAwsSites.EXPLORER_SITE));
                }
            });
            final JMenuItem[] delete = new JMenuItem[1];
            for (int i = 0; i < 300 && (delete[0] == null || !delete[0].isEnabled() || !delete[0].getText().equals("Delete " + diagram)); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        delete[0] = DeleteClassTest.editItem("Delete");
                    }
                });
            }
            System.out.println("edit menu: " + delete[0].getText() + (delete[0].isEnabled() ? "" : " (disabled)"));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    delete[0].doClick(0);
                }
            });
            DeleteClassTest.answer(new String[] {"Yes"});
            final boolean[] gone = new boolean[1];
            for (int i = 0; i < 300 && !gone[0]; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        gone[0] = true;
                        for (int r = 0; r < tree.getRowCount(); r++)
                            gone[0] &= !String.valueOf(tree.getPathForRow(r)).endsWith(", bank, " + diagram + "]");
                    }
                });
            }
            IdeRun.idle();
            ExplorerTest.print("DELETED", tree.getModel(), tree.getModel().getRoot(), "");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    PaneManager.getInstance().rp.refresh();
                }
            });
            ExplorerTest.expandUntil(tree, "<default>/bank/untitled", true);
            ExplorerTest.print("REFRESHED", tree.getModel(), tree.getModel().getRoot(), "");
        }

        /** Runs the body as a command on the command thread, as a menu item does, and waits until it has run. */
        static void command(final String name, final Runnable body) throws Exception {
            final boolean[] done = new boolean[1];
            TaskScheduler.getInstance().execute(new UndoNormalCommand() {
                public Object execute() {
                    try {
                        body.run();
                    } catch (Throwable t) {
                        t.printStackTrace(System.out);
                    }
                    done[0] = true;
                    return null;
                }

                public String getName() {
                    return name;
                }
            });
            for (int i = 0; i < 1200 && !done[0]; i++)
                Thread.sleep(100);
        }

        /** The element's property, read on the command thread. */
        static String ask(final RwiElement element, final String property) throws Exception {
            final String[] value = new String[1];
            command("Read", new Runnable() {
                public void run() {
                    value[0] = element == null ? "" : element.getProperty(property);
                }
            });
            return value[0];
        }

        static RwiPackage subpackage(RwiPackage root, String name) {
            for (Enumeration p = root.subpackages(); p.hasMoreElements();) {
                RwiPackage pkg = (RwiPackage) p.nextElement();
                if (name.equals(name(pkg)))
                    return pkg;
            }
            return null;
        }

        static String name(RwiPropertyMap element) {
            return element.getProperty("$name");
        }
    }
}
