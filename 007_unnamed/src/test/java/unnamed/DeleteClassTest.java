package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Deleting a class on its package's class diagram through the real IDE: the class is clicked on the
 * diagram and Delete runs as its menu item runs it (the diagram pane's deleter, as a command); it
 * asks "Delete Circle from Model and View ?", No keeps it, Yes deletes it: the
 * class's own file goes from the disk, the other class's file stays. Edit > Undo Delete, clicked in
 * the main window's menu, brings the class back on the diagram and its file (written by Save All),
 * and Redo then names the delete; a field and a second class of a file, deleted so, take their doc
 * comments along, and the next ones keep theirs; the generalization Circle -> Shape, clicked on
 * its line, is selected and Edit > Delete takes it from Circle.java and the diagram; Shape's operations copied and cut,
 * pasted on Circle before its field, arrive with their doc comments, and Undo brings the cut one back to Shape; the class Edge
 * cut and pasted on Circle arrives in it with its doc comment; with two classes selected Cancel keeps both and All deletes
 * both, and once "Skip this dialog, always delete" is ticked the next class's delete asks nothing, as a field's; a class given a generalization
 * and an implementation with the toolbar, copied and pasted on the diagram's empty place, and cut and pasted so, has them drawn from the
 * pasted class, also after Undo and Redo of the paste. Before, a class's name clicked twice is renamed in its in-place
 * editor, and a class right-clicked on the diagram and in the explorer shows its popup menu, with
 * the Version Control items behind that licence's check.
 */
public class DeleteClassTest {

    static IdeDiagram shown;
    static volatile boolean deleted;

    /** In the IDE's JVM: args[0] is the project; deletes Circle on geo's diagram. */
    public static void main(String[] args) throws Exception {
        try {
            if (args.length > 1)
                links(args[0], args[1]);
            else
                delete(args[0]);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void delete(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PackageWrapper geo = PackageDiagramTest.subpackage("geo");
                // refused (not licensed); what ensureDefaultDiagram runs behind its licence check (createDiagramChecked), with
                // the file write restriction a licensed type has (none: Edit > Paste on the diagram writes into it)
                System.out.println("may create ClassDiagram: " + geo.canCreateDiagram("ClassDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                PackageWrapper.createDiagramIn("ClassDiagram", true, geo.getModelPackage(), true);
                shown = IdeAccess.getDiagramManager().openDiagram(geo.getPhysicalDiagram(), true);
            }
        });
        renameInPlace(tpr);
        rightClicks("");
        // version control behind its licence check: what VcsManager.initialize does after it
        IdeRun.command(new Runnable() {
            public void run() {
                VcsManager vcs = (VcsManager) SourceControlSettings.getInstance();
                vcs.providerClassName = vcs.getPreferences().getString("vcs.provider.class");
                vcs.enabled = true;
                try {
                    vcs.getActiveProviderType().initialize();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                vcs.commandRegistry.registerCommands(vcs.getActiveProviderType());
                vcs.rootManager.syncRoots();
            }
        });
        rightClicks("licensed ");
        // Edit > Delete of Circle asks; answered No, Circle stays drawn and in its file
        final File circle = new File(new File(tpr).getParentFile(), "src/geo/Circle.java");
        PackageDiagramTest.click(shown, PackageDiagramTest.child(SourceParserModelTest.node(shown, "Circle"), "name"));
        System.out.println("asked: " + delete(new String[] {"No"}) + "Circle drawn=" + (SourceParserModelTest.node(shown, "Circle") != null) + ", Circle.java exists=" + circle.exists());
        // Circle's name is clicked on the diagram once it shows there (and till it is selected)
        final boolean[] clicked = new boolean[1];
        for (int i = 0; i < 600 && !clicked[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Diagram drawing = PackageDiagramTest.gdiDiagram(shown);
                    for (DiagramNode n = (DiagramNode) drawing.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                        if ("Circle".equals(PackageDiagramTest.label(n))) {
                            java.awt.Rectangle r = n.getItem().bounds();
                            PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + 8);
                            PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + 8);
                            clicked[0] = drawing.getManager().isSelected(n.getItem());
                        }
                }
            });
        }
        // the Delete action takes the selection's name once the pane's deleter has seen it
        final String[] name = new String[1];
        for (int i = 0; i < 600 && !"Delete Circle".equals(name[0]); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    name[0] = ((DiagramTabs) IdeAccess.getDiagramManager()).getDeletePresentationString();
                }
            });
        }
        System.out.println("delete: " + name[0]);
        // Edit > Delete: DeleteActionHandler runs the deleter registered for the diagram pane as a command
        TaskScheduler.getInstance().execute(new UndoNormalCommand() {
            public Object execute() {
                ((DiagramTabs) IdeAccess.getDiagramManager()).delete();
                IdeAccess.getIdeManager().saveAll();
                deleted = true;
                return null;
            }

            public String getName() {
                return "Delete";
            }
        });
        // its question answered Yes
        System.out.println("asked: " + answer(new String[] {"Yes"}));
        for (int i = 0; i < 1200 && !deleted; i++)
            Thread.sleep(100);
        System.out.println("Circle.java " + (circle.exists() ? "stays: " + new String(Files.readAllBytes(circle.toPath())) : "is gone"));
        // Edit > Undo Delete, clicked in the main window's menu bar once it reads so
        final JMenuItem[] undo = new JMenuItem[1];
        for (int i = 0; i < 600 && (undo[0] == null || !undo[0].isEnabled() || !"Undo Delete".equals(undo[0].getText())); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    undo[0] = editItem("Undo");
                }
            });
        }
        System.out.println("edit menu: " + undo[0].getText());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                undo[0].doClick(0);
            }
        });
        // Circle comes back on the diagram and in its file, and Redo names the delete
        final String[] back = new String[3];
        for (int i = 0; i < 600 && !("Circle".equals(back[0]) && "Redo Delete".equals(back[2])); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Diagram drawing = PackageDiagramTest.gdiDiagram(shown);
                    back[0] = null;
                    for (DiagramNode n = (DiagramNode) drawing.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                        if ("Circle".equals(PackageDiagramTest.label(n)))
                            back[0] = "Circle";
                    back[1] = editItem("Undo").getText();
                    back[2] = editItem("Redo").getText();
                }
            });
        }
        System.out.println("undone: diagram shows " + back[0] + ", edit menu: " + back[1] + " / " + back[2]);
        // File > Save All writes it
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
        System.out.println("Circle.java " + (circle.exists() ? "is back: " + new String(Files.readAllBytes(circle.toPath())) : "is gone"));
        // Shape's first field and the class Corner after it in Shape.java, each with its doc comment, deleted on the diagram (Edit > Delete)
        PackageDiagramTest.click(shown, (DiagramNode) PackageDiagramTest.child(SourceParserModelTest.node(shown, "Shape"), "attributes").getFirstChild());
        System.out.println("field asked: " + delete(new String[0]));
        PackageDiagramTest.click(shown, SourceParserModelTest.node(shown, "Corner"));
        delete(new String[] {"Yes"});
        PackageDiagramTest.saveAll();
        System.out.println("Shape.java " + new String(Files.readAllBytes(new File(new File(tpr).getParentFile(), "src/geo/Shape.java").toPath())));
        // the generalization Circle -> Shape clicked on the middle of its line, deleted by Edit > Delete
        final com.cyrenia.together.impl.gdi.gde.GraphLink[] line = new com.cyrenia.together.impl.gdi.gde.GraphLink[1];
        for (int i = 0; i < 600 && line[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    java.util.Enumeration e = PackageDiagramTest.gdiDiagram(shown).twlLinks();
                    if (e.hasMoreElements())
                        line[0] = (com.cyrenia.together.impl.gdi.gde.GraphLink) ((DiagramNode) e.nextElement()).getItem();
                }
            });
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite"));
                java.awt.Point a = line[0].getFirstPoint(), b = line[0].getLastPoint();
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(shown), MouseEvent.MOUSE_PRESSED, (a.x + b.x) / 2, (a.y + b.y) / 2);
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(shown), MouseEvent.MOUSE_RELEASED, (a.x + b.x) / 2, (a.y + b.y) / 2);
            }
        });
        IdeRun.idle();
        final JMenuItem[] delete = new JMenuItem[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                String selected = "";
                for (java.util.Enumeration e = ((ModelTreeDiagram) shown).getModelTree().getSelectionVariable().elements(); e.hasMoreElements();)
                    selected += " " + ((com.cyrenia.together.component.modelTree.ModelTreeElement) e.nextElement()).getRwiElement().getClass().getName();
                delete[0] = editItem("Delete");
                System.out.println("link selected:" + selected + ", drawn selected=" + PackageDiagramTest.gdiDiagram(shown).getManager().isSelected(line[0])
                    + ", Edit > Delete enabled=" + delete[0].isEnabled());
                delete[0].doClick(0);
            }
        });
        File circle2 = new File(new File(tpr).getParentFile(), "src/geo/Circle.java");
        for (int i = 0; i < 300 && new String(Files.readAllBytes(circle2.toPath())).contains("extends"); i++) {
            Thread.sleep(100);
            PackageDiagramTest.saveAll();
        }
        System.out.println("link deleted: " + new String(Files.readAllBytes(circle2.toPath())) + "links drawn=" + PackageDiagramTest.gdiDiagram(shown).twlLinks().hasMoreElements());
        // Shape's draw() copied and its scale() cut (Edit > Copy, Cut), each pasted on Circle (Edit > Paste), whose operations go before its field; saved
        for (int i = 0; i < 2; i++) {
            DiagramNode draw = (DiagramNode) PackageDiagramTest.child(SourceParserModelTest.node(shown, "Shape"), "operations").getFirstChild();
            PackageDiagramTest.click(shown, i == 0 ? draw : (DiagramNode) draw.getNextSibling());
            PackageDiagramTest.edit(i == 0 ? "_copy" : "_cut");
            PackageDiagramTest.click(shown, PackageDiagramTest.child(SourceParserModelTest.node(shown, "Circle"), "name"));
            PackageDiagramTest.edit("_paste");
        }
        PackageDiagramTest.saveAll();
        System.out.println("pasted: " + PackageDiagramTest.read(new File(new File(tpr).getParentFile(), "src/geo/Shape.java")) + new String(Files.readAllBytes(circle2.toPath())));
        // Edit > Undo till it has undone the cut; saved
        undoCut();
        PackageDiagramTest.saveAll();
        System.out.println("cut undone: " + PackageDiagramTest.read(new File(new File(tpr).getParentFile(), "src/geo/Shape.java")) + new String(Files.readAllBytes(circle2.toPath())));
        // the class Edge of Shape.java cut on the diagram (Edit > Cut) and pasted on Circle (Edit > Paste); saved
        PackageDiagramTest.click(shown, SourceParserModelTest.node(shown, "Edge"));
        PackageDiagramTest.edit("_cut");
        PackageDiagramTest.click(shown, PackageDiagramTest.child(SourceParserModelTest.node(shown, "Circle"), "name"));
        PackageDiagramTest.edit("_paste");
        PackageDiagramTest.saveAll();
        System.out.println("class pasted: " + PackageDiagramTest.read(new File(new File(tpr).getParentFile(), "src/geo/Shape.java")) + new String(Files.readAllBytes(circle2.toPath())));
        // Cow clicked and Hen Ctrl-clicked, Edit > Delete answered Cancel, then so again answered All
        String[] first = {"Cancel", "All"};
        for (int i = 0; i < first.length; i++) {
            PackageDiagramTest.click(shown, PackageDiagramTest.child(SourceParserModelTest.node(shown, "Cow"), "name"));
            final java.awt.Rectangle h = PackageDiagramTest.child(SourceParserModelTest.node(shown, "Hen"), "name").getItem().bounds();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Component view = PackageDiagramTest.gdiDiagram(shown).getView().getComponent();
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, h.x + h.width / 2, h.y + h.height / 2, 1, false, MouseEvent.BUTTON1));
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, h.x + h.width / 2, h.y + h.height / 2, 1, false, MouseEvent.BUTTON1));
                }
            });
            IdeRun.idle();
            String asked = delete(new String[] {first[i]});
            PackageDiagramTest.saveAll();
            System.out.println("asked: " + asked + drawn(tpr, new String[] {"Cow", "Hen"}));
        }
        // Pig's question answered with "Skip this dialog, always delete" ticked and Yes; Spot's delete then asks nothing
        String[] skip = {"Pig", "Spot"};
        for (int i = 0; i < skip.length; i++) {
            PackageDiagramTest.click(shown, PackageDiagramTest.child(SourceParserModelTest.node(shown, skip[i]), "name"));
            String asked = delete(i == 0 ? new String[] {" Skip this dialog, always delete", "Yes"} : new String[0]);
            PackageDiagramTest.saveAll();
            System.out.println("asked: " + asked + drawn(tpr, new String[] {skip[i]}));
        }
        // Pony given a generalization to Shape and an implementation of Ridable with the toolbar, copied (Edit > Copy) and
        // pasted on the diagram's empty place (Edit > Paste), the paste undone and redone (Edit > Undo, Redo), then Pony cut
        // (Edit > Cut) and pasted so; the links drawn from the copy, from Pony, and from the pasted class
        DiagramViewMenuTest.link(shown, "Generalization", "Pony", "Shape");
        DiagramViewMenuTest.link(shown, "Implementation", "Pony", "Ridable");
        String[] steps = {"_copy", "Undo", "Redo", "_cut"};
        for (int i = 0; i < steps.length; i++) {
            final String step = steps[i];
            if (i == 1 || i == 2)
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        JMenuItem item = editItem(step);
                        System.out.println("edit menu: " + item.getText());
                        item.doClick(0);
                    }
                });
            else {
                PackageDiagramTest.click(shown, PackageDiagramTest.child(SourceParserModelTest.node(shown, "Pony"), "name"));
                PackageDiagramTest.edit(step);
                for (int k = 0; k < 300 && i == 3 && SourceParserModelTest.node(shown, "Pony") != null; k++)
                    Thread.sleep(100);
                PackageDiagramTest.click(shown, null);
                PackageDiagramTest.edit("_paste");
            }
            String pasted = i == 3 ? "Pony" : "Pony1";
            for (int k = 0; k < 300 && (SourceParserModelTest.node(shown, pasted) == null) != (i == 1); k++)
                Thread.sleep(100);
            PackageDiagramTest.saveAll();
            File saved = new File(new File(tpr).getParentFile(), "src/geo/" + pasted + ".java");
            System.out.println(step + " drawn from " + pasted + ": " + from(pasted) + (i == 3 ? "" : ", from Pony: " + from("Pony"))
                + ", saved " + (saved.exists() ? PackageDiagramTest.read(saved).replace('\n', ' ') : "none"));
        }
    }

    /** Once the IDE is done: the links drawn from the class on the diagram, each as its kind and the class it ends at. */
    static String from(final String name) throws Exception {
        IdeRun.idle();
        final java.util.Vector drawn = new java.util.Vector();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (java.util.Enumeration e = PackageDiagramTest.gdiDiagram(shown).twlLinks(); e.hasMoreElements();) {
                    com.cyrenia.together.impl.gdi.gde.DiagramLink l = (com.cyrenia.together.impl.gdi.gde.DiagramLink) e.nextElement();
                    if (name.equals(PackageDiagramTest.label(l.getSourceNode())))
                        drawn.addElement(((com.cyrenia.openapi.rwi.RwiPropertyMap) l.getObject()).getProperty("$shapeType") + " " + PackageDiagramTest.label(l.getDestinationNode()));
                }
            }
        });
        java.util.Collections.sort(drawn);
        return drawn.toString();
    }

    /** Whether each class of geo is drawn on the diagram and has its file. */
    static String drawn(String tpr, String[] names) throws Exception {
        String s = "";
        for (int i = 0; i < names.length; i++)
            s += names[i] + " drawn=" + (SourceParserModelTest.node(shown, names[i]) != null) + " file=" + new File(new File(tpr).getParentFile(), "src/geo/" + names[i] + ".java").exists() + (i + 1 < names.length ? ", " : "");
        return s;
    }

    /** Edit > Delete, run as PackageDiagramTest.edit runs it, its questions answered (answer); gives back the questions. */
    public static String delete(String[] buttons) throws Exception {
        final com.cyrenia.component.actionSystem.ActionBase action = com.cyrenia.component.actionSystem.ActionManager.getInstance()
            .getActionContext(AwsActionSupport.awsClientContext).supplyAction("_delete", "genericAction");
        for (int i = 0; i < 100 && !action.isEnabled(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                action.dispatchActionSelectionEvent(new com.cyrenia.component.actionSystem.event.ActionSelectionEvent(this, action));
            }
        });
        return answer(buttons);
    }

    /**
     * From the test's thread, while the delete queued on the command thread runs: each question it shows (the modal
     * "Confirmation") is answered by the next of the buttons (or the skip box and the button after it) clicked, one
     * beyond them is closed; gives back each question, its buttons and the answer ("none" if it asked nothing). The
     * question is found and answered on the event thread, where it is shown; a test's closer of settled dialogs
     * (PackageDiagramTest.closeDialogs) leaves it to this meanwhile.
     */
    public static String answer(final String[] buttons) throws Exception {
        answering = true;
        final boolean[] ran = new boolean[1];
        TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                ran[0] = true;
            }
        });
        final String[] asked = {""};
        final int[] b = new int[1];
        for (int i = 0; i < 2400 && !ran[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] ws = Window.getWindows();
                    for (int k = 0; k < ws.length; k++)
                        if (ws[k] instanceof javax.swing.JDialog && "Confirmation".equals(((javax.swing.JDialog) ws[k]).getTitle()) && ws[k].isShowing()) {
                            asked[0] += texts(((javax.swing.JDialog) ws[k]).getContentPane()) + "->";
                            for (; b[0] < buttons.length && ws[k].isShowing(); b[0]++) {
                                asked[0] += " " + buttons[b[0]];
                                IdeRun.button(ws[k], buttons[b[0]]).doClick(0);
                            }
                            if (ws[k].isShowing()) {
                                asked[0] += " closed";
                                ws[k].setVisible(false);
                            }
                            asked[0] += "; ";
                        }
                }
            });
        }
        answering = false;
        IdeRun.idle();
        return asked[0].length() == 0 ? "none; " : asked[0];
    }

    /** While answer runs, the closer of dialogs leaves a delete's question alone. */
    static volatile boolean answering;

    /** The labels' and buttons' texts in c. */
    static String texts(Container c) {
        String s = "";
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof javax.swing.JLabel && ((javax.swing.JLabel) k).getText() != null && ((javax.swing.JLabel) k).getText().length() > 0)
                s += ((javax.swing.JLabel) k).getText() + " ";
            else if (k instanceof javax.swing.AbstractButton)
                s += "[" + ((javax.swing.AbstractButton) k).getText() + "]";
            else if (k instanceof Container)
                s += texts((Container) k);
        }
        return s;
    }

    /**
     * Use case, state, collaboration and deployment diagrams of shop drawn with their toolbars
     * behind both checks: a node with links ending at it and going from it deleted, and cut, each
     * undone by Edit > Undo, another copied and pasted, then cut and pasted; prints the links drawn
     * after each step; on the collaboration diagram first item, which sends two messages, cut,
     * pasted, and the cut undone, each saved, printing the numbers drawn and saved. A typed
     * deployment node and a typed component renamed in their in-place
     * editors; Save All. Run "reopened": so on the use case, state and collaboration diagrams
     * saved before, and Place Order cut and pasted on a second use case diagram, where Check Stock
     * Levels is added from the explorer's popup (Add to Active Diagram).
     */
    static void links(String tpr, String run) throws Exception {
        project = tpr;
        IdeRun.startAndOpen(tpr);
        PackageDiagramTest.closeDialogs();
        if (run.equals("usecase")) {
            DiagramViewMenuTest.useCaseDiagram();
            undone(IdeAccess.getDiagramManager().getActiveDiagram(), "Place Order", "Place Order", "Check Stock Levels");
            DiagramViewMenuTest.stateDiagram();
            undone(IdeAccess.getDiagramManager().getActiveDiagram(), "Shut", "Open", "Shut");
            return;
        }
        if (run.equals("reopened")) {
            // the diagrams saved by the runs before, each opened again
            undone(saved("UseCaseDiagram"), "Place Order", "Place Order", "Check Stock Levels");
            undone(saved("StateDiagram"), "Shut", "Open", "Shut");
            numbers(saved("CollaborationDiagram"), "item");
            undone(saved("CollaborationDiagram"), "cart", "item", "stock");
            // Place Order cut, pasted on a second use case diagram, Check Stock Levels added to it from the explorer
            IdeDiagram first = saved("UseCaseDiagram");
            PackageDiagramTest.click(first, DiagramViewMenuTest.named(first, "Place Order"));
            PackageDiagramTest.edit("_cut");
            IdeDiagram second = DiagramViewMenuTest.otherDiagram("shop", "UseCaseDiagram");
            PackageDiagramTest.click(second, null);
            PackageDiagramTest.edit("_paste");
            final JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
            final JTree model = ExplorerTest.tab(tabs, "Model");
            ExplorerTest.expandAll(model);
            System.out.println("explorer popup: " + OpenInEditorTest.popup(tabs, "Model", model, "Check Stock Levels", "Add to Active Diagram"));
            for (int k = 0; k < 300 && DiagramViewMenuTest.named(second, "Check Stock Levels") == null; k++)
                Thread.sleep(100);
            System.out.println("second diagram links: " + DiagramViewMenuTest.transitions(second));
            return;
        }
        IdeDiagram d = DiagramViewMenuTest.otherDiagram("shop", "CollaborationDiagram");
        PackageDiagramTest.draw(d, "Object", new int[] {40, 40});
        PackageDiagramTest.rename(d, "object", "cart");
        PackageDiagramTest.draw(d, "Object", new int[] {300, 40});
        PackageDiagramTest.rename(d, "object", "item");
        PackageDiagramTest.draw(d, "Object", new int[] {300, 300});
        PackageDiagramTest.rename(d, "object", "stock");
        DiagramViewMenuTest.link(d, "Link", "item", "cart");
        DiagramViewMenuTest.link(d, "Message", "item", "cart");
        DiagramViewMenuTest.link(d, "Link", "stock", "item");
        DiagramViewMenuTest.link(d, "Message", "item", "stock");
        numbers(d, "item");
        undone(d, "cart", "item", "stock");
        // item's links and messages, gone with its cut, drawn again for the run that reads them from the file
        DiagramViewMenuTest.link(d, "Link", "item", "cart");
        DiagramViewMenuTest.link(d, "Message", "item", "cart");
        DiagramViewMenuTest.link(d, "Link", "stock", "item");
        DiagramViewMenuTest.link(d, "Message", "item", "stock");
        // a sequence diagram: clerk sends 1 to parcel and 2 to van; parcel deleted (Edit > Delete), then Edit > Undo
        d = DiagramViewMenuTest.otherDiagram("shop", "SequenceDiagram");
        String[] names = {"clerk", "parcel", "van"};
        for (int i = 0; i < names.length; i++) {
            PackageDiagramTest.draw(d, "Object", new int[] {40 + 200 * i, 40});
            PackageDiagramTest.rename(d, "object", names[i]);
        }
        for (int i = 1; i < names.length; i++) {
            IdeRun.idle();
            java.awt.Rectangle a = DiagramViewMenuTest.named(d, "clerk").getItem().bounds(), b = DiagramViewMenuTest.named(d, names[i]).getItem().bounds();
            PackageDiagramTest.draw(d, "Message", new int[] {a.x + a.width / 2, a.y + 38 + 30 * i, b.x + b.width / 2, b.y + 38 + 30 * i});
        }
        System.out.println("sequence before: " + sequence(d));
        PackageDiagramTest.click(d, DiagramViewMenuTest.named(d, "parcel"));
        PackageDiagramTest.edit("_delete");
        for (int k = 0; k < 300 && DiagramViewMenuTest.named(d, "parcel") != null; k++)
            Thread.sleep(100);
        System.out.println("sequence deleted: " + sequence(d));
        final String[] undo = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                undo[0] = editItem("Undo").getText();
                editItem("Undo").doClick(0);
            }
        });
        for (int k = 0; k < 300 && count(d, "parcel") == 0; k++)
            Thread.sleep(100);
        System.out.println("sequence " + undo[0] + ": " + sequence(d));
        // an if block in the activation of a message from clerk, made as Generate Sequence Diagram makes one, clicked and deleted (Edit > Delete)
        final IdeDiagram seq = d;
        IdeRun.command(new Runnable() {
            public void run() {
                com.cyrenia.together.service.sda.SdaModel sda = com.cyrenia.together.service.sda.SdaModelAccess.getInstance().setupModel(seq.getRwiDiagram());
                sda.getFactory().createConditionalBranching((com.cyrenia.together.service.sda.SdaProcessingEvent) sda.initialProcessingEvents().nextElement()).setExpression("full");
            }
        });
        System.out.println("sequence block: " + blocks(d) + " " + sequence(d));
        PackageDiagramTest.click(d, block(d));
        PackageDiagramTest.edit("_delete");
        for (int k = 0; k < 300 && block(d) != null; k++)
            Thread.sleep(100);
        System.out.println("sequence block deleted: " + blocks(d) + " " + sequence(d));
        d = DiagramViewMenuTest.otherDiagram("shop", "DeploymentDiagram");
        PackageDiagramTest.draw(d, "Node", new int[] {40, 40});
        PackageDiagramTest.rename(d, "node", "AppServer:x86 box");
        DiagramViewMenuTest.clickTwice(d, null, "AppServer");
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                text[0] = ((com.cyrenia.together.impl.modelTree.ModelTreeImpl) ((ModelTreeDiagram) IdeAccess.getDiagramManager().getActiveDiagram()).getModelTree())
                    .myInplaceEditing.myEditorComponent.getText();
            }
        });
        // the name in the editor's text replaced by Host, as the person at the screen types it
        PackageDiagramTest.rename(d, "typed node", text[0].replace("AppServer", "Host"));
        // so a typed component on a component diagram
        d = DiagramViewMenuTest.otherDiagram("shop", "ComponentDiagram");
        PackageDiagramTest.draw(d, "Component", new int[] {40, 40});
        PackageDiagramTest.rename(d, "component", "db:library");
        DiagramViewMenuTest.clickTwice(d, null, "db");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                text[0] = ((com.cyrenia.together.impl.modelTree.ModelTreeImpl) ((ModelTreeDiagram) IdeAccess.getDiagramManager().getActiveDiagram()).getModelTree())
                    .myInplaceEditing.myEditorComponent.getText();
            }
        });
        PackageDiagramTest.rename(d, "typed component", text[0].replace("db", "store"));
        PackageDiagramTest.saveAll();
    }

    /**
     * On the command thread, behind both checks as otherDiagram: shop's saved diagram of that type
     * opened, once it shows its nodes.
     */
    static IdeDiagram saved(final String type) throws Exception {
        final IdeDiagram[] opened = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                System.out.println("may create " + type + ": " + PackageDiagramTest.subpackage("shop").canCreateDiagram(type));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                for (com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration e = PackageDiagramTest.subpackage("shop").diagrams(); e.hasMoreElements();) {
                    com.cyrenia.openapi.rwi.RwiDiagram d = e.nextRwiDiagram();
                    if (opened[0] == null && type.equals(((com.cyrenia.openapi.rwi.RwiPropertyMap) d).getProperty("$shapeType")))
                        opened[0] = IdeAccess.getDiagramManager().openDiagram(d, true);
                }
                IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
            }
        });
        for (int k = 0; k < 300 && PackageDiagramTest.gdiDiagram(opened[0]).getFirstChild() == null; k++)
            Thread.sleep(100);
        return opened[0];
    }

    /**
     * The node named pasted clicked on the diagram, cut (Edit > Cut) and pasted on the diagram's
     * empty place (Edit > Paste); then the node named so cut, and deleted (Edit > Delete), each
     * undone by Edit > Undo clicked in the menu, the node named copied copied (Edit > Copy) and
     * pasted, and the node named so once more cut and pasted, as read again by the Undo. Prints
     * the links drawn before and after each step (and, for the copy, the nodes of its name before
     * and after).
     */
    static void undone(IdeDiagram d, String pasted, String name, String copied) throws Exception {
        String type = (String) d.getRwiDiagram().getProperty("$shapeType");
        System.out.println(type + " links: " + DiagramViewMenuTest.transitions(d));
        String[] steps = {"_cut", "_cut", "_delete", "_copy", "_cut"};
        for (int i = 0; i < steps.length; i++) {
            String node = i == 0 ? pasted : i == 3 ? copied : name;
            int before = count(d, node);
            PackageDiagramTest.click(d, DiagramViewMenuTest.named(d, node));
            PackageDiagramTest.edit(steps[i]);
            for (int k = 0; k < 300 && i != 3 && DiagramViewMenuTest.named(d, node) != null; k++)
                Thread.sleep(100);
            // the receiver of a message cut, saved, then pasted and saved again, and another copied and pasted: the numbers drawn and saved
            boolean saved = (i == 0 || i == 3) && "CollaborationDiagram".equals(type);
            if (saved && i == 0)
                System.out.println(type + " cut " + node + ": " + numbers(d));
            if (i == 1 || i == 2)
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        editItem("Undo").doClick(0);
                    }
                });
            else {
                PackageDiagramTest.click(d, null);
                PackageDiagramTest.edit("_paste");
            }
            for (int k = 0; k < 300 && count(d, node) <= (i == 3 ? before : 0); k++)
                Thread.sleep(100);
            System.out.println(type + (i == 1 || i == 2 ? " undone " + steps[i] : i == 3 ? " copied" : i > 0 ? " pasted again" : " pasted") + " " + node
                + (i == 3 ? " " + before + "->" + count(d, node) : "") + ": " + (saved ? numbers(d) : DiagramViewMenuTest.transitions(d)));
        }
    }

    /** The project of links' run. */
    static String project;

    /**
     * The object named so, which sends two messages, clicked and cut (Edit > Cut), pasted on the
     * diagram's empty place (Edit > Paste), then Edit > Undo clicked till it has undone the cut;
     * after each, Save All, and prints the links drawn with their messages' numbers and the numbers
     * saved.
     */
    static void numbers(IdeDiagram d, String name) throws Exception {
        System.out.println("numbers before: " + numbers(d));
        PackageDiagramTest.click(d, DiagramViewMenuTest.named(d, name));
        PackageDiagramTest.edit("_cut");
        for (int k = 0; k < 300 && DiagramViewMenuTest.named(d, name) != null; k++)
            Thread.sleep(100);
        System.out.println("numbers cut: " + numbers(d));
        PackageDiagramTest.click(d, null);
        PackageDiagramTest.edit("_paste");
        for (int k = 0; k < 300 && count(d, name) == 0; k++)
            Thread.sleep(100);
        System.out.println("numbers pasted: " + numbers(d));
        undoCut();
        for (int k = 0; k < 300 && count(d, name) == 0; k++)
            Thread.sleep(100);
        System.out.println("numbers Undo Cut: " + numbers(d));
    }

    /**
     * After Save All: the links drawn with their labels, then each message saved in the
     * diagram's file, as its number and the object that keeps it (its receiver), in their order.
     */
    static String numbers(IdeDiagram d) throws Exception {
        PackageDiagramTest.saveAll();
        java.util.Vector saved = new java.util.Vector();
        String holder = null;
        File[] files = new File(new File(project).getParentFile(), "src/shop").listFiles();
        for (int i = 0; i < files.length; i++)
            if (files[i].getName().endsWith(".df" + ((String) d.getRwiDiagram().getProperty("$shapeType")).replaceAll("Diagram$", ""))) {
                String[] lines = PackageDiagramTest.read(files[i]).split("\n");
                for (int k = 0; k < lines.length; k++)
                    if (lines[k].startsWith(" * @name "))
                        holder = lines[k].substring(9);
                    else if (lines[k].startsWith(" * @sequenceNumber "))
                        saved.addElement(lines[k].substring(19) + " " + holder);
            }
        java.util.Collections.sort(saved);
        String text = DiagramViewMenuTest.transitions(d) + " saved:";
        for (int i = 0; i < saved.size(); i++)
            text += (i == 0 ? " " : ", ") + saved.elementAt(i);
        return text;
    }

    /**
     * After Save All (numbers): the sequence diagram's messages drawn, each as its number and its
     * receiver, and its objects, and the objects its file holds.
     */
    static String sequence(final IdeDiagram d) throws Exception {
        final java.util.Vector drawn = new java.util.Vector();
        String text = numbers(d);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (java.util.Enumeration e = PackageDiagramTest.gdiDiagram(d).twlLinks(); e.hasMoreElements();) {
                    com.cyrenia.together.impl.gdi.gde.DiagramLink l = (com.cyrenia.together.impl.gdi.gde.DiagramLink) e.nextElement();
                    drawn.addElement(((com.cyrenia.openapi.rwi.RwiPropertyMap) l.getObject()).getProperty("sequenceNumber") + " " + DiagramViewMenuTest.name(l.getDestinationNode()));
                }
                for (DiagramNode k = (DiagramNode) PackageDiagramTest.gdiDiagram(d).getFirstChild(); k != null; k = (DiagramNode) k.getNextSibling())
                    if (k.getObject() != null)
                        drawn.addElement(DiagramViewMenuTest.name(k));
            }
        });
        java.util.Collections.sort(drawn);
        text += ", drawn: " + drawn + ", objects saved:";
        String[] lines = PackageDiagramTest.read(new File(new File(project).getParentFile(), "src/shop/" + d.getRwiDiagram().getProperty("$name") + ".dfSequence")).split("\n");
        for (int k = 0; k < lines.length; k++)
            if (lines[k].startsWith(" * @name "))
                text += " " + lines[k].substring(9);
        return text;
    }

    /** The first statement block drawn on a lifeline of the sequence diagram, or null. */
    static DiagramNode block(IdeDiagram d) {
        for (DiagramNode k = (DiagramNode) PackageDiagramTest.gdiDiagram(d).getFirstChild(); k != null; k = (DiagramNode) k.getNextSibling())
            for (DiagramNode b = (DiagramNode) k.getFirstChild(); b != null; b = (DiagramNode) b.getNextSibling())
                if (b.getObject() != null && "StatementBlock".equals(((com.cyrenia.openapi.rwi.RwiPropertyMap) b.getObject()).getProperty("$shapeType")))
                    return b;
        return null;
    }

    /** After Save All: whether a statement block is drawn, and the blocks the sequence diagram's file holds. */
    static String blocks(IdeDiagram d) throws Exception {
        PackageDiagramTest.saveAll();
        String text = PackageDiagramTest.read(new File(new File(project).getParentFile(), "src/shop/" + d.getRwiDiagram().getProperty("$name") + ".dfSequence"));
        return "drawn " + (block(d) != null) + ", saved " + (text.split("@shapeType StatementBlock", -1).length - 1);
    }

    /** The number of the diagram's nodes whose element has that name, read on the event thread. */
    static int count(final IdeDiagram d, final String name) throws Exception {
        final int[] n = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (DiagramNode k = (DiagramNode) PackageDiagramTest.gdiDiagram(d).getFirstChild(); k != null; k = (DiagramNode) k.getNextSibling())
                    if (k.getObject() != null && name.equals(DiagramViewMenuTest.name(k)))
                        n[0]++;
            }
        });
        return n[0];
    }

    /**
     * Dot's name is clicked on the diagram, and clicked again once Dot is selected: its in-place
     * editor opens on the name, Spot is typed and Enter pressed; File > Save All writes the source.
     */
    static void renameInPlace(String tpr) throws Exception {
        final boolean[] selected = new boolean[1];
        for (int i = 0; i < 600 && !selected[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    selected[0] = click("Dot", selected[0]);
                }
            });
        }
        // clicked again once the IDE is done with the first click (the focus it moved may still
        // close an editor opened meanwhile); again, as the user would, if no editor shows
        final JTextField[] editor = new JTextField[1];
        for (int attempt = 0; attempt < 10 && editor[0] == null; attempt++) {
            IdeRun.idle();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    click("Dot", true);
                }
            });
            for (int i = 0; i < 50 && editor[0] == null; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        editor[0] = field((Container) DebuggerIdeUtil.getMainFrame(), "Dot");
                    }
                });
            }
        }
        System.out.println("in-place editor: " + (editor[0] == null ? null : editor[0].getText()));
        if (editor[0] == null)
            return;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor[0].setText("Spot");
                editor[0].dispatchEvent(new KeyEvent(editor[0], KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            }
        });
        File src = new File(new File(tpr).getParentFile(), "src/geo");
        final File spot = new File(src, "Spot.java");
        // the rename may reach the file's name before its text: saved again until both are there
        for (int i = 0; i < 600 && !(spot.exists() && new String(Files.readAllBytes(spot.toPath())).contains("class Spot")); i++) {
            Thread.sleep(100);
            IdeRun.command(new Runnable() {
                public void run() {
                    IdeAccess.getIdeManager().saveAll();
                }
            });
        }
        System.out.println("Spot.java " + (spot.exists() ? new String(Files.readAllBytes(spot.toPath())) : "is missing")
            + "Dot.java exists=" + new File(src, "Dot.java").exists());
    }

    /**
     * Right-clicks Shape on the diagram, then Shape in the explorer's model tree, as the user's
     * mouse does, and prints the popup menu each shows with the items of its submenus.
     */
    static void rightClicks(String key) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Diagram drawing = PackageDiagramTest.gdiDiagram(shown);
                for (DiagramNode n = (DiagramNode) drawing.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                    if ("Shape".equals(PackageDiagramTest.label(n))) {
                        java.awt.Rectangle r = n.getItem().bounds();
                        rightClick(drawing.getView().getComponent(), r.x + r.width / 2, r.y + 8);
                    }
            }
        });
        System.out.println(key + "diagram popup: " + popupItems());
        final JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        final JTree model = ExplorerTest.tab(tabs, "Model");
        ExplorerTest.expandUntil(model, "<default>/geo/Shape", true);
        final java.awt.Rectangle[] at = new java.awt.Rectangle[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(tabs.indexOfTab("Model"));
                for (int r = 0; r < model.getRowCount(); r++)
                    if ("Shape".equals(String.valueOf(model.getPathForRow(r).getLastPathComponent()))) {
                        // the row is clicked first (the tree's popup is for its selection), then right-clicked
                        at[0] = model.getRowBounds(r);
                        model.dispatchEvent(new MouseEvent(model, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at[0].x + 5, at[0].y + at[0].height / 2, 1, false, MouseEvent.BUTTON1));
                        model.dispatchEvent(new MouseEvent(model, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, at[0].x + 5, at[0].y + at[0].height / 2, 1, false, MouseEvent.BUTTON1));
                    }
            }
        });
        // once the IDE has taken the click's selection, as a user's right-click comes after it
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                rightClick(model, at[0].x + 5, at[0].y + at[0].height / 2);
            }
        });
        System.out.println(key + "explorer popup: " + popupItems());
        if (key.length() == 0) {
            final JTree files = ExplorerTest.tab(tabs, "Directories");
            ExplorerTest.expandAll(files);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    tabs.setSelectedIndex(tabs.indexOfTab("Directories"));
                    for (int r = 0; r < files.getRowCount(); r++)
                        if ("Shape.java".equals(String.valueOf(files.getPathForRow(r).getLastPathComponent()))) {
                            java.awt.Rectangle at = files.getRowBounds(r);
                            files.setSelectionRow(r);
                            rightClick(files, at.x + 5, at.y + at.height / 2);
                        }
                }
            });
            System.out.println("directories popup: " + popupItems());
        }
    }

    /** On the event thread: a right button press and release at the point, as the mouse gives them. */
    static void rightClick(Component c, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON3));
    }

    /**
     * The items of the popup menu once one shows (a submenu's as "name[item,item]"), the menu
     * then closed; "none" when none shows in 30 s. The item click names ("New/Operation": in a
     * submenu) is clicked.
     */
    static String popupItems() throws Exception {
        return popupItems(null);
    }

    static String popupItems(final String click) throws Exception {
        final String[] items = new String[1];
        for (int i = 0; i < 300 && items[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length && items[0] == null; w++) {
                        JPopupMenu menu = (JPopupMenu) ExplorerTest.find(all[w], JPopupMenu.class);
                        if (menu == null || !menu.isShowing())
                            menu = null;
                        if (menu == null && all[w] instanceof JFrame)
                            menu = (JPopupMenu) ExplorerTest.find(((JFrame) all[w]).getLayeredPane(), JPopupMenu.class);
                        if (menu != null && menu.isShowing() && menu.getInvoker() != null && !(menu.getInvoker() instanceof JMenu)) {
                            items[0] = items(menu, click);
                            menu.setVisible(false);
                        }
                    }
                }
            });
        }
        return items[0] == null ? "none" : items[0];
    }

    static String items(JPopupMenu menu, String click) {
        String text = "";
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (!(menu.getComponent(i) instanceof JMenuItem) || !menu.getComponent(i).isVisible())
                continue;
            JMenuItem item = (JMenuItem) menu.getComponent(i);
            text += (text.length() == 0 ? "" : ",") + item.getText();
            if (item.getText().equals(click))
                item.doClick();
            if (item instanceof JMenu) {
                // a submenu builds its items when it opens
                ((JMenu) item).setPopupMenuVisible(true);
                String in = click != null && click.startsWith(item.getText() + "/") ? click.substring(item.getText().length() + 1) : null;
                text += "[" + items(((JMenu) item).getPopupMenu(), in) + "]";
                ((JMenu) item).setPopupMenuVisible(false);
            }
        }
        return text;
    }

    /**
     * On the event thread: presses and releases the mouse on the name of the class on the diagram
     * (a click of its own, not a double click); gives back whether the class is selected then.
     */
    static boolean click(String name, boolean again) {
        Diagram drawing = PackageDiagramTest.gdiDiagram(shown);
        for (DiagramNode n = (DiagramNode) drawing.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
            if (name.equals(PackageDiagramTest.label(n))) {
                java.awt.Rectangle r = ((DiagramNode) PackageDiagramTest.child(n, "name").getFirstChild()).getItem().bounds();
                PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2);
                PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2);
                return drawing.getManager().isSelected(n.getItem());
            }
        return false;
    }

    /** The text field showing in c whose text is the given one, or null. */
    static JTextField field(Container c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof JTextField && k.isShowing() && text.equals(((JTextField) k).getText()))
                return (JTextField) k;
            if (k instanceof Container && field((Container) k, text) != null)
                return field((Container) k, text);
        }
        return null;
    }

    /** On the event thread: the item of the main window's Edit menu whose text begins with the word. */
    public static JMenuItem editItem(String word) {
        MenuElement[] menus = ((JFrame) DebuggerIdeUtil.getMainFrame()).getJMenuBar().getSubElements();
        for (int i = 0; i < menus.length; i++)
            if ("Edit".equals(((JMenuItem) menus[i]).getText())) {
                // opened as the user opens it (the menu builds its items then), and closed again
                ((JMenu) menus[i]).setPopupMenuVisible(true);
                MenuElement[] items = ((JMenu) menus[i]).getPopupMenu().getSubElements();
                ((JMenu) menus[i]).setPopupMenuVisible(false);
                for (int k = 0; k < items.length; k++)
                    if (items[k] instanceof JMenuItem && ((JMenuItem) items[k]).getText().startsWith(word))
                        return (JMenuItem) items[k];
            }
        return null;
    }

    @Test(timeout = 200000)
    public void deletedClassFileIsGone() throws Exception {
        File dir = Files.createTempDirectory("delete").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "geo/Shape.java", "package geo;\n\npublic class Shape {\n    /** Its colour. */\n    int colour;\n    /** Its size. */\n    int size;\n"
                + "    /** Draws it. */\n    void draw() {\n    }\n\n    // its scale\n    /** Scales it. */\n    void scale() {\n    }\n}\n\n"
                + "/** Its corner. */\nclass Corner {\n}\n\n/** Its edge. */\nclass Edge {\n}\n",
            "geo/Dot.java", "package geo;\n\npublic class Dot {\n}\n",
            "geo/Cow.java", "package geo;\n\npublic class Cow {\n}\n", "geo/Hen.java", "package geo;\n\npublic class Hen {\n}\n",
            "geo/Pig.java", "package geo;\n\npublic class Pig {\n}\n", "geo/Pony.java", "package geo;\n\npublic class Pony {\n}\n",
            "geo/Ridable.java", "package geo;\n\npublic interface Ridable {\n}\n",
            "geo/Circle.java", "package geo;\n\npublic class Circle extends Shape {\n    /** Its radius. */\n    double r;\n}\n" });
        // source control on, under the CVS server provider (a local port nothing serves)
        Files.write(tpr.toPath(), ("Project.Root.0.srcControlEnabled = true\nProject.Root.0.srcControlProject = mod\n"
            + "srccontrol.enabled = true\nvcs.provider.class = CVS server\nvcs.cvscs.host = 127.0.0.1\nvcs.cvscs.port = 1\n").getBytes(),
            java.nio.file.StandardOpenOption.APPEND);
        String printed = IdeRun.run(home, DeleteClassTest.class.getName(), new String[] { tpr.getPath() });
        // geo's class diagram is refused (not licensed); made behind its checks
        assertTrue(printed, printed.contains("may create ClassDiagram: false\n"));
        // two clicks on a class's name open its in-place editor; what is typed there renames the class
        assertTrue(printed, printed.contains("in-place editor: Dot\n"));
        assertTrue(printed, printed.contains("Spot.java package geo;\n\npublic class Spot {\n}\nDot.java exists=false\n"));
        // a right-click on a class on the diagram and in the explorer's model tree shows its menu;
        // its Version Control items once version control is licensed (refused before)
        assertTrue(printed, printed.contains("\ndiagram popup: New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,Layout Selected,Route Links,Default Size,Choose Pattern...,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
        assertTrue(printed, printed.contains("\nexplorer popup: New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,Choose Pattern...,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
        assertTrue(printed, printed.contains("licensed diagram popup: Version Control[Add...,Check In...,Remove],New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,Layout Selected,Route Links,Default Size,Choose Pattern...,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
        assertTrue(printed, printed.contains("licensed explorer popup: Version Control[Add...,Check In...,Remove],New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,Choose Pattern...,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
        // a file in the directories tree: its Edit items (and nothing fails)
        assertTrue(printed, printed.contains("directories popup: Edit,Edit in New Window\n"));
        // Edit > Delete of a class asks (Yes and No for one class): No keeps it drawn and its file, Yes deletes it
        assertTrue(printed, printed.contains("asked: Delete Circle from Model and View ? [ Skip this dialog, always delete][Yes][No]-> No; Circle drawn=true, Circle.java exists=true\n"));
        assertTrue(printed, printed.contains("asked: Delete Circle from Model and View ? [ Skip this dialog, always delete][Yes][No]-> Yes; \n"));
        assertTrue(printed, printed.contains("delete: Delete Circle\n"));
        assertTrue(printed, printed.contains("Circle.java is gone\n"));
        assertTrue(new File(dir, "src/geo/Shape.java").exists());
        // Edit > Undo brings it back, and the menu names the delete once
        assertTrue(printed, printed.contains("edit menu: Undo Delete\n"));
        assertTrue(printed, printed.contains("undone: diagram shows Circle, edit menu: "));
        assertTrue(printed, printed.contains(" / Redo Delete\n"));
        assertFalse(printed, printed.contains("Undo Undo") || printed.contains("Redo Redo"));
        assertTrue(printed, printed.contains("Circle.java is back: package geo;\n\npublic class Circle extends Shape {\n    /** Its radius. */\n    double r;\n}\n"));
        // a deleted field's and class's doc comments go with them; the next field and class keep their own
        assertTrue(printed, printed.contains("Shape.java package geo;\n\npublic class Shape {\n    /** Its size. */\n    int size;\n    /** Draws it. */\n") && printed.contains("\n\n/** Its edge. */\nclass Edge {\n}\n")
            && !printed.contains("Its colour") && !printed.contains("Its corner"));
        // the generalization clicked on its line is selected, and Edit > Delete takes it from Circle.java and the diagram
        assertTrue(printed, printed.contains("link selected: unnamed.InheritanceLink, drawn selected=true, Edit > Delete enabled=true\n"));
        assertTrue(printed, printed.contains("link deleted: package geo;\n\npublic class Circle {\n    /** Its radius. */\n    double r;\n}\nlinks drawn=false\n"));
        // the copied and the cut operation arrive with their doc comments, before Circle's field and its comment; the cut one's is gone
        // from Shape, which keeps the line comment before it; Edit > Undo brings it back there once, and takes it from Circle
        String pasted = printed.substring(printed.indexOf("pasted: "), printed.indexOf("cut undone: ")), undone = printed.substring(printed.indexOf("cut undone: "), printed.indexOf("class pasted: "));
        assertTrue(pasted, pasted.matches("(?s)[^@]*// its scale\n[^@]*public class Circle \\{\n    /\\*\\* Draws it\\. \\*/\n    void draw\\(\\) \\{"
            + ".*\n    /\\*\\* Scales it\\. \\*/\n    void scale\\(\\) \\{.*\n    /\\*\\* Its radius\\. \\*/\n    double r;\n}\n\n") && pasted.indexOf("Scales it") == pasted.lastIndexOf("Scales it"));
        assertTrue(undone, undone.contains("    // its scale\n    /** Scales it. */\n    void scale() {\n    }\n}\n") && undone.indexOf("Scales it") == undone.lastIndexOf("Scales it"));
        // the class Edge cut and pasted on Circle arrives there once with its doc comment, and is gone from Shape.java with its comment
        String moved = printed.substring(printed.indexOf("class pasted: "));
        assertTrue(moved, moved.matches("(?s)[^E]*public class Circle \\{\n.*    /\\*\\* Its edge\\. \\*/\n    class Edge \\{.*") && moved.indexOf("Edge") == moved.lastIndexOf("Edge")
            && moved.indexOf("Its edge") == moved.lastIndexOf("Its edge"));
        // two classes selected: the question offers All and Cancel; Cancel keeps both, All deletes the second without asking
        assertTrue(printed, printed.matches("(?s).*\nasked: Delete (Cow|Hen) from Model and View \\? \\[ Skip this dialog, always delete\\]\\[Yes\\]\\[No\\]\\[All\\]\\[Cancel\\]-> Cancel; "
            + "Cow drawn=true file=true, Hen drawn=true file=true\n.*"));
        assertTrue(printed, printed.matches("(?s).*\nasked: Delete (Cow|Hen) from Model and View \\? [^;]*-> All; Cow drawn=false file=false, Hen drawn=false file=false\n.*"));
        // "Skip this dialog, always delete" ticked on Pig's question: Spot's delete asks nothing; nor does a field's
        assertTrue(printed, printed.contains("\nasked: Delete Pig from Model and View ? [ Skip this dialog, always delete][Yes][No]->  Skip this dialog, always delete Yes; Pig drawn=false file=false\n"));
        assertTrue(printed, printed.contains("\nasked: none; Spot drawn=false file=false\n"));
        assertTrue(printed, printed.contains("\nfield asked: none; \n"));
        // Pony's generalization and implementation, drawn with the toolbar, are drawn from its copy, pasted on the diagram, and Pony keeps
        // its own; the copy's file says so; Undo Paste takes the copy away, Redo Paste brings it back so; Pony cut and pasted draws them too
        String both = "[GeneralizationLink Shape, ImplementationLink Ridable]";
        assertTrue(printed, printed.contains("\n_copy drawn from Pony1: " + both + ", from Pony: " + both + ", saved package geo;  public class Pony1 extends Shape implements Ridable { } \n"));
        assertTrue(printed, printed.contains("\nedit menu: Undo Paste\n") && printed.contains("\nUndo drawn from Pony1: [], from Pony: " + both + ", saved none\n"));
        assertTrue(printed, printed.contains("\nedit menu: Redo Paste\n")
            && printed.contains("\nRedo drawn from Pony1: " + both + ", from Pony: " + both + ", saved package geo;  public class Pony1 extends Shape implements Ridable { } \n"));
        assertTrue(printed, printed.contains("\n_cut drawn from Pony: " + both + ", saved package geo;  public class Pony extends Shape implements Ridable { } \n"));
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", new File(dir, "classes").getPath(), "-sourcepath", new File(dir, "src").getPath(),
            new File(dir, "src/geo/Circle.java").getPath(), new File(dir, "src/geo/Shape.java").getPath()));
    }

    /**
     * Links come back drawn after Undo Delete and Undo Cut of a node on use case, state and
     * collaboration diagrams (the node read again brings its own links, and those of other nodes
     * that end at it, back into the link index); a node cut and pasted, also once read again from
     * its file, comes back with all its links (an object without those only its messages ran
     * along), and a node copied and pasted is there once more; so in a new run on the saved
     * diagrams, where a node pasted on a second diagram draws its link to a node added there; a
     * typed deployment node and a typed component renamed in place keep their types. An object cut
     * takes its messages out of the diagram and its file, with the links only they ran along, the
     * others numbered again from 1 and none twice, also once pasted; Undo Cut brings them back
     * with their numbers. An object deleted on a sequence diagram goes with its message, the other
     * numbered 1; Undo Delete brings both back; an if block there deleted goes from the drawing
     * and the file.
     */
    @Test(timeout = 300000)
    public void linksComeBack() throws Exception {
        File dir = Files.createTempDirectory("undolinks").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Cart.java", "package shop;\npublic class Cart {\n}\n"});
        File home = IdeRun.copyHome(dir);
        String printed = IdeRun.run(home, DeleteClassTest.class.getName(), new String[] {tpr.getPath(), "usecase"})
            + IdeRun.run(home, DeleteClassTest.class.getName(), new String[] {tpr.getPath(), "collaboration"});
        System.out.println(printed);
        String reopened = IdeRun.run(home, DeleteClassTest.class.getName(), new String[] {tpr.getPath(), "reopened"});
        assertTrue(printed, printed.contains("may create UseCaseDiagram: false\n") && printed.contains("may create StateDiagram: false\n")
            && printed.contains("may create CollaborationDiagram: false\n") && printed.contains("may create DeploymentDiagram: false\n"));
        // each node cut and pasted (Place Order and Shut, cart), deleted or cut and undone, and cut and
        // pasted once read again by the Undo, comes back with all its links and those of its diagram;
        // on the collaboration diagram but the links that only the cut object's messages ran along:
        // item->cart goes with cart's cut (asserted below), stock->item with item's last cut
        String[] links = {"UseCaseDiagram", "Place Order", "Place Order", "Customer->Place Order:,Place Order->Check Stock Levels: <<include>>,Pay->Place Order: <<extend>>",
            "StateDiagram", "Shut", "Open", "StartState1->Open: link,Open->Shut: pack [paid] / notify,Shut->EndState1: link",
            "CollaborationDiagram", "cart", "item", "stock->item:"};
        // so in a new run on the diagrams saved by the first (read from their files), where a node copied and pasted
        // (Check Stock Levels, Shut, stock) is there once more, also before the last cut
        assertTrue(reopened, reopened.contains("may create UseCaseDiagram: false\n") && reopened.contains("may create StateDiagram: false\n")
            && reopened.contains("may create CollaborationDiagram: false\n"));
        String[] copied = {"Check Stock Levels", "Shut", "stock"};
        for (int i = 0; i < links.length; i += 4) {
            String[] each = links[i + 3].split(",");
            for (int run = 0; run < 2; run++) {
                String out = run == 0 ? printed : reopened;
                String copy = line(out, links[i] + " copied " + copied[i / 4] + " ");
                assertTrue(out, copy.matches("[0-9]+->[0-9]+: .*") && Integer.parseInt(copy.substring(0, copy.indexOf('-'))) + 1 == Integer.parseInt(copy.substring(copy.indexOf('>') + 1, copy.indexOf(':'))));
                for (int k = 0; k < each.length; k++) {
                    assertTrue(out, line(out, links[i] + " links: ").contains(each[k]));
                    assertTrue(out, line(out, links[i] + " pasted " + links[i + 1] + ": ").contains(each[k]));
                    assertTrue(out, line(out, links[i] + " undone _delete " + links[i + 2] + ": ").contains(each[k]));
                    assertTrue(out, line(out, links[i] + " undone _cut " + links[i + 2] + ": ").contains(each[k]));
                    assertTrue(out, copy.contains(each[k]));
                    // read again by the Undo, cut and pasted
                    String again = line(out, links[i] + " pasted again " + links[i + 2] + ": ");
                    assertTrue(out, links[i].equals("CollaborationDiagram") ? again.length() == 0 : again.contains(each[k]));
                }
            }
        }
        // item, which sends message 1 to cart and 2 to stock, cut: its messages are gone as drawn and saved, with the
        // links they ran along, and so once pasted; Undo Cut brings them back with their numbers; so when read from the
        // file. Then cart, the receiver of message 1, cut and pasted: stock's message is 1 as drawn and saved, item->cart
        // gone with message 1, and no number is there twice; stock copied and pasted: the copy takes no message along
        for (int run = 0; run < 2; run++) {
            String out = run == 0 ? printed : reopened;
            String before = line(out, "numbers before: "), undone = line(out, "numbers Undo Cut: "), pasted = line(out, "numbers pasted: ");
            assertTrue(out, before.contains("item->cart: 1: ") && before.contains("stock->item: 2: ") && before.endsWith(" saved: 1 cart, 2 stock"));
            assertEquals(out, " saved:", line(out, "numbers cut: "));
            assertEquals(out, " saved:", pasted);
            assertTrue(out, undone.contains("item->cart: 1: ") && undone.contains("stock->item: 2: ") && undone.endsWith(" saved: 1 cart, 2 stock"));
            String cut = line(out, "CollaborationDiagram cut cart: "), back = line(out, "CollaborationDiagram pasted cart: ");
            assertEquals(out, "stock->item: 1:  saved: 1 stock", cut);
            assertEquals(out, "stock->item: 1:  saved: 1 stock", back);
            assertTrue(out, line(out, "CollaborationDiagram copied stock ").endsWith(": stock->item: 1:  saved: 1 stock"));
        }
        // on a sequence diagram clerk sends 1 to parcel and 2 to van: parcel deleted (Edit > Delete) goes from the drawing
        // and the file with its message, van's numbered 1; Undo Delete brings them back with their numbers
        assertTrue(printed, line(printed, "sequence before: ").endsWith(" saved: 1 parcel, 2 van, drawn: [1 parcel, 2 van, clerk, parcel, van], objects saved: van parcel clerk"));
        assertTrue(printed, line(printed, "sequence deleted: ").endsWith(" saved: 1 van, drawn: [1 van, clerk, van], objects saved: van clerk"));
        assertTrue(printed, line(printed, "sequence Undo Delete: ").endsWith(" saved: 1 parcel, 2 van, drawn: [1 parcel, 2 van, clerk, parcel, van], objects saved: van parcel clerk"));
        // an if block in parcel's activation, clicked and deleted (Edit > Delete), goes from the drawing and the file, the messages kept
        assertTrue(printed, line(printed, "sequence block: ").startsWith("drawn true, saved 1 "));
        String block = line(printed, "sequence block deleted: ");
        assertTrue(printed, block.startsWith("drawn false, saved 0 ") && block.endsWith(" saved: 1 parcel, 2 van, drawn: [1 parcel, 2 van, clerk, parcel, van], objects saved: van parcel clerk"));
        // Place Order cut and pasted on a second use case diagram, Check Stock Levels added there: their include drawn
        assertTrue(reopened, line(reopened, "second diagram links: ").contains("Place Order->Check Stock Levels: <<include>>"));
        // the deployment node's editor shows its type, which the rename keeps
        assertTrue(printed, printed.contains("typed node editing in place: AppServer:x86 box\n"));
        assertTrue(printed, printed.contains("typed component editing in place: db:library\n"));
        File[] files = new File(dir, "src/shop").listFiles();
        for (int i = 0; i < files.length; i++)
            if (files[i].getName().endsWith("Deployment"))
                assertTrue(PackageDiagramTest.read(files[i]), PackageDiagramTest.read(files[i]).contains(" * @name Host\n * @node_type x86 box\n"));
            else if (files[i].getName().endsWith("Component"))
                assertTrue(PackageDiagramTest.read(files[i]), PackageDiagramTest.read(files[i]).contains(" * @name store") && PackageDiagramTest.read(files[i]).contains(" * @component_type library"));
    }

    /** Edit > Undo, clicked in the menu till it has undone the cut (the paste's steps first). */
    static void undoCut() throws Exception {
        final String[] undone = new String[1];
        for (int i = 0; i < 10 && !"Undo Cut".equals(undone[0]); i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    undone[0] = editItem("Undo").getText();
                    editItem("Undo").doClick(0);
                }
            });
            IdeRun.idle();
        }
    }

    /** The line of the text that begins with start, without it. */
    static String line(String text, String start) {
        int at = text.indexOf("\n" + start);
        assertTrue(start + " in " + text, at >= 0);
        return text.substring(at + 1 + start.length(), text.indexOf('\n', at + 1));
    }

    /** A C++ class deleted on its diagram (Edit > Delete, Yes): the forward declaration of it in another header goes too. */
    @Test(timeout = 200000)
    public void deletedCppClassLeavesNoForwardDeclaration() throws Exception {
        File dir = Files.createTempDirectory("cppdelete").toFile();
        String printed = SourceParserModelTest.runOnCppProject(dir, new String[] {
            "geo/Item.h", "#ifndef ITEM_H\n#define ITEM_H\n\nclass Item {\npublic:\n    int price;\n};\n\n#endif\n",
            "geo/Ring.h", "#ifndef RING_H\n#define RING_H\n\nclass Item;\n\nclass Ring {\npublic:\n    int w;\n};\n\n#endif\n" }, CppDelete.class);
        String ring = PackageDiagramTest.read(new File(dir, "src/geo/Ring.h"));
        assertTrue(printed + ring, !ring.contains("Item") && ring.contains("class Ring {"));
    }

    /** In the IDE's JVM (args[0] the C++ project): Item clicked on geo's class diagram and deleted; saved. */
    private static class CppDelete {
        public static void main(String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            try {
                PackageDiagramTest.closeDialogs();
                IdeDiagram d = PackageDiagramTest.openClassDiagram("geo", "class diagram allowed ");
                PackageDiagramTest.click(d, PackageDiagramTest.child(SourceParserModelTest.node(d, "Item"), "name"));
                System.out.println("asked: " + delete(new String[] {"Yes"}));
                PackageDiagramTest.saveAll();
                System.out.println("end");
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }
}
