package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Deleting a class on its package's class diagram through the real IDE: the class is clicked on the
 * diagram and Delete runs as its menu item runs it (the diagram pane's deleter, as a command); the
 * class's own file goes from the disk, the other class's file stays. Edit > Undo Delete, clicked in
 * the main window's menu, brings the class back on the diagram and its file (written by Save All),
 * and Redo then names the delete.
 */
public class DeleteClassTest {

    static IdeDiagram shown;
    static volatile boolean deleted;

    /** In the IDE's JVM: args[0] is the project; deletes Circle on geo's diagram. */
    public static void main(String[] args) throws Exception {
        try {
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
                // what ensureDefaultDiagram runs behind its licence check (createDiagramChecked)
                PackageWrapper.createDiagramIn("ClassDiagram", true, geo.getModelPackage(), true);
                shown = IdeAccess.getDiagramManager().openDiagram(geo.getPhysicalDiagram(), true);
            }
        });
        renameInPlace(tpr);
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
        for (int i = 0; i < 1200 && !deleted; i++)
            Thread.sleep(100);
        final File circle = new File(new File(tpr).getParentFile(), "src/geo/Circle.java");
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
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                click("Dot", true);
            }
        });
        final JTextField[] editor = new JTextField[1];
        for (int i = 0; i < 600 && editor[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    editor[0] = field((Container) IdeUtil2.getMainFrame(), "Dot");
                }
            });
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
        for (int i = 0; i < 600 && !spot.exists(); i++) {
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
    static JMenuItem editItem(String word) {
        MenuElement[] menus = ((JFrame) IdeUtil2.getMainFrame()).getJMenuBar().getSubElements();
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
            "geo/Shape.java", "package geo;\n\npublic class Shape {\n}\n",
            "geo/Dot.java", "package geo;\n\npublic class Dot {\n}\n",
            "geo/Circle.java", "package geo;\n\npublic class Circle extends Shape {\n    double r;\n}\n" });
        String printed = IdeRun.run(home, DeleteClassTest.class.getName(), new String[] { tpr.getPath() });
        // two clicks on a class's name open its in-place editor; what is typed there renames the class
        assertTrue(printed, printed.contains("in-place editor: Dot\n"));
        assertTrue(printed, printed.contains("Spot.java package geo;\n\npublic class Spot {\n}\nDot.java exists=false\n"));
        assertTrue(printed, printed.contains("delete: Delete Circle\n"));
        assertTrue(printed, printed.contains("Circle.java is gone\n"));
        assertTrue(new File(dir, "src/geo/Shape.java").exists());
        // Edit > Undo brings it back, and the menu names the delete once
        assertTrue(printed, printed.contains("edit menu: Undo Delete\n"));
        assertTrue(printed, printed.contains("undone: diagram shows Circle, edit menu: "));
        assertTrue(printed, printed.contains(" / Redo Delete\n"));
        assertFalse(printed, printed.contains("Undo Undo") || printed.contains("Redo Redo"));
        assertTrue(printed, printed.contains("Circle.java is back: package geo;\n\npublic class Circle extends Shape {\n    double r;\n}\n"));
    }
}
