package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphLink;
import com.cyrenia.together.impl.gdi.gde.IconLabelArrowed;
import com.cyrenia.together.impl.modelTree.InplaceEditing;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Collaboration, component and deployment diagrams through the real IDE on a project of its own,
 * refused without their licence, then drawn with their toolbars by the mouse behind both diagram
 * checks: on the collaboration diagram two objects named in place, a link and a message dragged
 * between them, the message drawn with its arrow and label on the link, a click on an object
 * selecting it and the message's operation chosen in its popup, a message against the link: each
 * arrow pointing at its receiver and one line for the link, also after Layout All; a Link with no message
 * deleted by Edit > Delete and brought back by Edit > Undo, a link's head dropped on another link's label
 * refused, a message deleted and undone, one cut and pasted onto its receiver, each saved; a component, an interface and
 * nodes named in place, each editor on the label it edits, the interface's taken as the focus leaves it, on the event thread; a component clicked inside a node
 * staying in it below the node's name, a communication link released on it drawn, the node's
 * inspector; the toolbars' Component buttons showing their names; all read again from the saved
 * files in a second IDE run.
 */
public class CollaborationDeploymentDiagramTest {

    /** In the IDE's JVM: args[0] is the project, args[1] "draw" (first run) or "reopen". */
    public static void main(String[] args) throws Exception {
        try {
            if ("draw".equals(args[1]))
                draw(args);
            else
                reopen(args);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void draw(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        PackageDiagramTest.closeDialogs();
        final String[] types = { "CollaborationDiagram", "ComponentDiagram", "DeploymentDiagram" };
        IdeRun.command(new Runnable() {
            public void run() {
                for (int i = 0; i < types.length; i++)
                    System.out.println("may create " + types[i] + ": " + PackageDiagramTest.subpackage("bank").canCreateDiagram(types[i]));
            }
        });
        ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
        // collaboration: two objects named in place, a link and a message from item to cart
        final IdeDiagram collaboration = PackageDiagramTest.open("CollaborationDiagram");
        toolbar(collaboration);
        PackageDiagramTest.draw(collaboration, "Object", new int[] { 40, 40 });
        PackageDiagramTest.rename(collaboration, "object", "cart:Cart");
        PackageDiagramTest.draw(collaboration, "Object", new int[] { 300, 40 });
        PackageDiagramTest.rename(collaboration, "object", "item:Item");
        Point cart = at(collaboration, "cart"), item = at(collaboration, "item");
        PackageDiagramTest.draw(collaboration, "Link", new int[] { item.x, item.y, cart.x, cart.y });
        PackageDiagramTest.draw(collaboration, "Message", new int[] { item.x, item.y, cart.x, cart.y });
        show(collaboration, "collaboration");
        PackageDiagramTest.click(collaboration, node(collaboration, "cart"));
        show(collaboration, "collaboration");
        // the message's label clicked, then right-clicked: its Choose Operation > add(int)
        final DiagramNode label = messageLabel(collaboration);
        PackageDiagramTest.click(collaboration, label);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Rectangle r = label.getItem().bounds();
                DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(collaboration).getView().getComponent(), r.x + r.width / 2, r.y + r.height / 2);
            }
        });
        System.out.println("message popup: " + DeleteClassTest.popupItems("Choose Operation/add(int)"));
        show(collaboration, "collaboration");
        // a message from cart to item, against the link; then Diagram > Layout All
        PackageDiagramTest.draw(collaboration, "Message", new int[] { cart.x, cart.y, item.x, item.y });
        arrows(collaboration, "collaboration");
        System.out.println("diagram menu: " + DiagramViewMenuTest.diagramMenu("Layout All"));
        arrows(collaboration, "laid out");
        // tug and quay joined by a Link with no message: clicked and deleted (Edit > Delete), then
        // Edit > Undo, each saved; a message on it, then its head dropped on item -> cart's label
        PackageDiagramTest.draw(collaboration, "Object", new int[] { 40, 400 });
        PackageDiagramTest.rename(collaboration, "object", "tug:Item");
        PackageDiagramTest.draw(collaboration, "Object", new int[] { 300, 400 });
        PackageDiagramTest.rename(collaboration, "object", "quay:Cart");
        DiagramViewMenuTest.link(collaboration, "Link", "tug", "quay");
        File file = new File(new File(args[0]).getParentFile(), "src/bank/" + collaboration.getRwiDiagram().getProperty("$name") + ".dfCollaboration");
        saved(file, "no message");
        PackageDiagramTest.click(collaboration, linkTo(collaboration, "quay"));
        PackageDiagramTest.edit("_delete");
        for (int i = 0; i < 300 && linkTo(collaboration, "quay") != null; i++)
            Thread.sleep(100);
        saved(file, "deleted");
        undo();
        for (int i = 0; i < 300 && linkTo(collaboration, "quay") == null; i++)
            Thread.sleep(100);
        saved(file, "undone");
        DiagramViewMenuTest.link(collaboration, "Message", "tug", "quay");
        saved(file, "message");
        Rectangle onto = label(collaboration, "1: add(int)").getItem().bounds();
        dragHead(collaboration, linkTo(collaboration, "quay"), (int) onto.getCenterX(), (int) onto.getCenterY());
        saved(file, "dropped on a label");
        // message 1 clicked on its number (message 2's label lies over the rest of its label), Edit >
        // Delete (2 and 3 are numbered 1 and 2), Edit > Undo;
        // message 3 clicked, Edit > Cut, its receiver quay clicked, Edit > Paste, Edit > Undo, Paste again
        final Rectangle first = label(collaboration, "1: add(int)").getItem().bounds();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite"));
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(collaboration), java.awt.event.MouseEvent.MOUSE_PRESSED, first.x + 5, first.y + first.height / 2);
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(collaboration), java.awt.event.MouseEvent.MOUSE_RELEASED, first.x + 5, first.y + first.height / 2);
            }
        });
        PackageDiagramTest.edit("_delete");
        for (int i = 0; i < 300 && label(collaboration, "3: ") != null; i++)
            Thread.sleep(100);
        saved(file, "message deleted");
        undo();
        for (int i = 0; i < 300 && label(collaboration, "3: ") == null; i++)
            Thread.sleep(100);
        saved(file, "message undone");
        PackageDiagramTest.click(collaboration, label(collaboration, "3: "));
        PackageDiagramTest.edit("_cut");
        for (int i = 0; i < 300 && label(collaboration, "3: ") != null; i++)
            Thread.sleep(100);
        saved(file, "cut");
        for (int k = 0; k < 2; k++) {
            PackageDiagramTest.click(collaboration, node(collaboration, "quay"));
            PackageDiagramTest.edit("_paste");
            for (int i = 0; i < 300 && label(collaboration, "3: ") == null; i++)
                Thread.sleep(100);
            saved(file, "pasted");
            arrows(collaboration, "pasted");
            if (k == 0) {
                undo();
                for (int i = 0; i < 300 && label(collaboration, "3: ") != null; i++)
                    Thread.sleep(100);
                saved(file, "paste undone");
            }
        }

        // component diagram: a component and an interface named in place (the interface as the focus leaves its editor)
        final IdeDiagram components = PackageDiagramTest.open("ComponentDiagram");
        toolbar(components);
        PackageDiagramTest.draw(components, "Component", new int[] { 40, 40 });
        editorAt(components, "component");
        PackageDiagramTest.rename(components, "component", "Store");
        PackageDiagramTest.draw(components, "Interface", new int[] { 300, 40 });
        leave(components, "IStore");
        show(components, "component");

        // deployment diagram: a node named in place, a component clicked inside it, another node linked to it
        final IdeDiagram deployment = PackageDiagramTest.open("DeploymentDiagram");
        toolbar(deployment);
        PackageDiagramTest.draw(deployment, "Node", new int[] { 40, 40 });
        editorAt(deployment, "node");
        PackageDiagramTest.rename(deployment, "node", "Server");
        Rectangle server = node(deployment, "Server").getItem().bounds();
        PackageDiagramTest.draw(deployment, "Component", new int[] { server.x + server.width / 2, server.y + server.height / 2 });
        editorAt(deployment, "inner component");
        PackageDiagramTest.rename(deployment, "inner component", "Web");
        PackageDiagramTest.draw(deployment, "Node", new int[] { 400, 300 });
        PackageDiagramTest.rename(deployment, "node", "Client");
        Point client = at(deployment, "Client"), web = at(deployment, "Web");
        PackageDiagramTest.draw(deployment, "Communication", new int[] { client.x, client.y, web.x, web.y });
        show(deployment, "deployment");
        inside(deployment, "deployment");
        // the node clicked, Object > Properties...: its inspector
        PackageDiagramTest.click(deployment, PackageDiagramTest.child(node(deployment, "Server"), "name"));
        PackageDiagramTest.edit("_elementProperties");
        inspector("Server");
        PackageDiagramTest.saveAll();
    }

    static void reopen(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        PackageDiagramTest.closeDialogs();
        final IdeDiagram[] opened = new IdeDiagram[3];
        IdeRun.command(new Runnable() {
            public void run() {
                int n = 0;
                for (RwiDiagramEnumeration e = PackageDiagramTest.subpackage("bank").diagrams(); e.hasMoreElements();) {
                    RwiDiagram d = e.nextRwiDiagram();
                    System.out.println("diagram " + ((RwiPropertyMap) d).getProperty("$shapeType"));
                    if (!"ClassDiagram".equals(((RwiPropertyMap) d).getProperty("$shapeType")) && n < 3)
                        opened[n++] = IdeAccess.getDiagramManager().openDiagram(d, true);
                }
            }
        });
        for (int i = 0; i < opened.length; i++)
            if (opened[i] != null)
                show(opened[i], "reopened " + ((RwiPropertyMap) opened[i].getRwiDiagram()).getProperty("$shapeType"));
        for (int i = 0; i < opened.length; i++)
            if (opened[i] != null && "CollaborationDiagram".equals(((RwiPropertyMap) opened[i].getRwiDiagram()).getProperty("$shapeType")))
                arrows(opened[i], "reopened");
        for (int i = 0; i < opened.length; i++)
            if (opened[i] != null && "DeploymentDiagram".equals(((RwiPropertyMap) opened[i].getRwiDiagram()).getProperty("$shapeType")))
                inside(opened[i], "reopened");
    }

    /** Edit's first Undo item, clicked as the user clicks it. */
    static void undo() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("Edit > " + DeleteClassTest.editItem("Undo").getText());
                DeleteClassTest.editItem("Undo").doClick(0);
            }
        });
    }

    static class Point {
        int x, y;
    }

    /** The middle of the top of the node named so. */
    static Point at(IdeDiagram diagram, String name) throws Exception {
        Rectangle r = node(diagram, name).getItem().bounds();
        Point p = new Point();
        p.x = r.x + r.width / 2;
        p.y = r.y + 8;
        return p;
    }

    /** The node (at any depth) whose element is named so. */
    static DiagramNode node(final IdeDiagram diagram, final String name) throws Exception {
        final DiagramNode[] found = new DiagramNode[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                found[0] = find((DiagramNode) PackageDiagramTest.gdiDiagram(diagram), name);
            }
        });
        return found[0];
    }

    static DiagramNode find(DiagramNode in, String name) {
        for (DiagramNode n = (DiagramNode) in.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
            if (n.getObject() instanceof RwiElement && name.equals(((RwiElement) n.getObject()).getProperty("$name")))
                return n;
            DiagramNode inner = find(n, name);
            if (inner != null)
                return inner;
        }
        return null;
    }

    /** Prints whether Web lies inside Server, below Server's name. */
    static void inside(IdeDiagram diagram, String key) throws Exception {
        DiagramNode server = node(diagram, "Server"), web = node(diagram, "Web");
        Rectangle name = PackageDiagramTest.child(server, "name").getItem().bounds();
        System.out.println(key + " Web inside Server below its name: " + (server.getItem().bounds().contains(web.getItem().bounds())
            && web.getItem().bounds().y >= name.y + name.height));
    }

    /** Prints the pages of the inspector titled for the element once it shows (30 s at most), then closes it. */
    static void inspector(final String name) throws Exception {
        final JDialog[] shown = new JDialog[1];
        for (int i = 0; i < 300 && shown[0] == null; i++) {
            Thread.sleep(100);
            java.awt.Window[] all = java.awt.Window.getWindows();
            for (int w = 0; w < all.length; w++)
                if (all[w] instanceof JDialog && ("Inspector - " + name).equals(((JDialog) all[w]).getTitle()) && IdeRun.settled(all[w]))
                    shown[0] = (JDialog) all[w];
        }
        if (shown[0] == null) {
            System.out.println("inspector " + name + ": none");
            return;
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane pages = (JTabbedPane) ExplorerTest.find(shown[0].getContentPane(), JTabbedPane.class);
                String titles = "";
                for (int i = 0; pages != null && i < pages.getTabCount(); i++)
                    titles += " " + pages.getTitleAt(i);
                System.out.println("inspector " + name + ":" + titles);
            }
        });
        IdeRun.close(shown[0]);
    }

    /** The first label drawn on a link of the diagram. */
    static DiagramNode messageLabel(final IdeDiagram diagram) throws Exception {
        final DiagramNode[] found = new DiagramNode[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = PackageDiagramTest.gdiDiagram(diagram).twlLinks(); e.hasMoreElements();)
                    for (DiagramNode c = (DiagramNode) ((DiagramLink) e.nextElement()).getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        if (found[0] == null && c.getItem() instanceof LabelItem)
                            found[0] = c;
            }
        });
        return found[0];
    }

    /**
     * Prints for each message label on a link whether its drawn arrow points at the message's
     * receiver (the arrow head lies against the label's direction, turned when it is inversed),
     * and how many lines the diagram draws.
     */
    static void arrows(final IdeDiagram diagram, final String key) throws Exception {
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                int lines = 0;
                for (Enumeration e = PackageDiagramTest.gdiDiagram(diagram).twlLinks(); e.hasMoreElements();)
                    if (((DiagramLink) e.nextElement()).getItem() instanceof GraphLink)
                        lines++;
                System.out.println(key + " lines drawn: " + lines);
                for (Enumeration e = PackageDiagramTest.gdiDiagram(diagram).twlLinks(); e.hasMoreElements();)
                    for (DiagramNode c = (DiagramNode) ((DiagramLink) e.nextElement()).getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        if (c.getItem() instanceof IconLabelArrowed) {
                            IconLabelArrowed a = (IconLabelArrowed) c.getItem();
                            RwiElement receiver = (RwiElement) ((RwiLink) c.getObject()).getDestination();
                            Rectangle to = find((DiagramNode) PackageDiagramTest.gdiDiagram(diagram), receiver.getProperty("$name")).getItem().bounds(), at = a.bounds();
                            float turn = a.isInversed ? 1 : -1;
                            System.out.println(key + " arrow '" + a.getLabel() + "' at " + receiver.getProperty("$name") + ": "
                                + (turn * (a.getCos() * (to.getCenterX() - at.getCenterX()) + a.getSin() * (to.getCenterY() - at.getCenterY())) > 0));
                        }
            }
        });
    }

    /** The link drawn to the node named so, or null; read on the event thread. */
    static DiagramLink linkTo(final IdeDiagram diagram, final String name) throws Exception {
        IdeRun.idle();
        final DiagramLink[] found = new DiagramLink[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = PackageDiagramTest.gdiDiagram(diagram).twlLinks(); e.hasMoreElements();) {
                    DiagramLink l = (DiagramLink) e.nextElement();
                    if (name.equals(DiagramViewMenuTest.name(l.getDestinationNode())))
                        found[0] = l;
                }
            }
        });
        return found[0];
    }

    /**
     * The link clicked near its head (its middle holds the message labels), then the head pressed,
     * dragged to x, y and released there, as the person at the screen does.
     */
    static void dragHead(final IdeDiagram diagram, final DiagramLink link, final int x, final int y) throws Exception {
        final Diagram drawing = PackageDiagramTest.gdiDiagram(diagram);
        final java.awt.Point[] line = new java.awt.Point[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.awt.Point[] points = ((GraphLink) link.getItem()).getPointsArray();
                line[0] = points[points.length - 1];
                line[1] = new java.awt.Point((3 * line[0].x + points[points.length - 2].x) / 4, (3 * line[0].y + points[points.length - 2].y) / 4);
                PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_PRESSED, line[1].x, line[1].y);
                PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_RELEASED, line[1].x, line[1].y);
            }
        });
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_PRESSED, line[0].x, line[0].y);
                PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_DRAGGED, (line[0].x + x) / 2, (line[0].y + y) / 2);
                PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_DRAGGED, x, y);
                PackageDiagramTest.mouse(drawing, java.awt.event.MouseEvent.MOUSE_RELEASED, x, y);
            }
        });
        IdeRun.idle();
    }

    /** The label drawn on a link with that text. */
    static DiagramNode label(final IdeDiagram diagram, final String text) throws Exception {
        final DiagramNode[] found = new DiagramNode[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = PackageDiagramTest.gdiDiagram(diagram).twlLinks(); e.hasMoreElements();)
                    for (DiagramNode c = (DiagramNode) ((DiagramLink) e.nextElement()).getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        if (c.getItem() instanceof LabelItem && text.equals(((LabelItem) c.getItem()).getLabel()))
                            found[0] = c;
            }
        });
        return found[0];
    }

    /** After Save All: the links drawn with their labels, then the messages and links the file keeps on each object. */
    static void saved(File file, String when) throws Exception {
        PackageDiagramTest.saveAll();
        System.out.println(when + " drawn: " + DiagramViewMenuTest.transitions(IdeAccess.getDiagramManager().getActiveDiagram()));
        sequenceTest("printFile", new Class[] { String.class, File.class }, new Object[] { when, file });
    }

    /** SequenceDiagramTest's helper of that name (package-private there) called with the arguments. */
    static void sequenceTest(String name, Class[] types, Object[] args) throws Exception {
        java.lang.reflect.Method m = com.cyrenia.modules.sequence.SequenceDiagramTest.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(null, args);
    }

    /** Prints the texts of the toolbar's buttons and whether each shows an image. */
    static void toolbar(final IdeDiagram diagram) throws Exception {
        for (int i = 0; i < 300 && PackageDiagramTest.toolBar(diagram) == null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component[] buttons = ((java.awt.Container) PackageDiagramTest.toolBar(diagram)).getComponents();
                String texts = "";
                for (int i = 0; i < buttons.length; i++)
                    if (buttons[i] instanceof AbstractButton)
                        texts += " " + ((AbstractButton) buttons[i]).getToolTipText() + "=" + ((AbstractButton) buttons[i]).getText()
                            + (((AbstractButton) buttons[i]).getIcon() == null ? "" : "+icon");
                System.out.println("toolbar " + diagram.getRwiDiagram().getProperty("$shapeType") + ":" + texts);
            }
        });
    }

    /**
     * Once the in-place editor shows, types the new text in it and the focus leaves it, as when
     * the person at the screen clicks elsewhere; while the event thread is still busy, once the
     * IDE's wait for the focus to come back is over, prints whether the editor is still open (its
     * apply left to the event thread).
     */
    static void leave(final IdeDiagram diagram, final String newText) throws Exception {
        final JTextComponent[] e = new JTextComponent[1];
        for (int i = 0; i < 3000 && e[0] == null; i++) {
            Thread.sleep(10);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    e[0] = editor(diagram);
                }
            });
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                e[0].setText(newText);
                java.awt.event.FocusListener[] l = e[0].getFocusListeners();
                try {
                    for (int i = 0; i < l.length; i++)
                        l[i].focusLost(new java.awt.event.FocusEvent(e[0], java.awt.event.FocusEvent.FOCUS_LOST));
                    for (int i = 0; i < l.length; i++)
                        if (l[i].getClass().getName().endsWith("$FocusL")) {
                            java.lang.reflect.Field waiter = l[i].getClass().getField("myFocusWaiter");
                            waiter.setAccessible(true);
                            ((Thread) waiter.get(l[i])).join(60000);
                        }
                } catch (Exception x) {
                    x.printStackTrace(System.out);
                }
                System.out.println("left editor open while the event thread is busy: " + (editor(diagram) == e[0]));
            }
        });
        IdeRun.idle();
    }

    /** On the event thread: the diagram's in-place editor, once it shows, or null. */
    static JTextComponent editor(IdeDiagram diagram) {
        JTextComponent e = ((ModelTreeImpl) ((ModelTreeDiagram) diagram).getModelTree()).myInplaceEditing.myEditorComponent;
        return e != null && e.isShowing() ? e : null;
    }

    /**
     * Once the in-place editor shows, prints whether it lies on the label it edits (the view not
     * scrolled nor zoomed: the editor's panel and the diagram share their origin), not over the diagram.
     */
    static void editorAt(final IdeDiagram diagram, final String what) throws Exception {
        for (int i = 0; i < 300; i++) {
            final boolean[] shown = new boolean[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    InplaceEditing editing = ((ModelTreeImpl) ((ModelTreeDiagram) diagram).getModelTree()).myInplaceEditing;
                    JTextComponent e = editing.myEditorComponent;
                    if (e != null && e.isShowing()) {
                        shown[0] = true;
                        Rectangle label = ((DiagramNode) editing.myTwlElement).getItem().bounds();
                        System.out.println(what + " editor on its label: " + (e.getBounds().intersects(label) && e.getWidth() < 2 * label.width)
                            + " (" + e.getBounds() + ", label " + label + ")");
                    }
                }
            });
            if (shown[0])
                return;
            Thread.sleep(100);
        }
    }

    /** Prints each node (with its inner nodes) and link of the diagram, with the labels drawn on them. */
    static void show(final IdeDiagram diagram, final String key) throws Exception {
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Diagram drawing = PackageDiagramTest.gdiDiagram(diagram);
                print(drawing, key, "");
                for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                    DiagramLink l = (DiagramLink) e.nextElement();
                    RwiElement link = (RwiElement) l.getObject();
                    String labels = "";
                    for (DiagramNode c = (DiagramNode) l.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        labels += " " + c.getItem().getClass().getSimpleName() + (c.getItem() instanceof LabelItem ? "'" + ((LabelItem) c.getItem()).getLabel() + "'" : "");
                    System.out.println(key + " link " + link.getProperty("$shapeType") + " " + link.getClass().getSimpleName() + " "
                        + ((RwiElement) l.getSourceNode().getObject()).getProperty("$name") + " -> "
                        + ((RwiElement) l.getDestinationNode().getObject()).getProperty("$name") + " drawn: " + (l.getItem() instanceof GraphLink) + labels);
                }
                String selected = "";
                for (Enumeration e = ((ModelTreeDiagram) diagram).getModelTree().getSelectionVariable().elements(); e.hasMoreElements();)
                    selected += " " + ((RwiPropertyMap) ((com.cyrenia.together.component.modelTree.ModelTreeElement) e.nextElement()).getRwiElement()).getProperty("$shapeType");
                System.out.println(key + " selected:" + selected);
            }
        });
    }

    static void print(DiagramNode in, String key, String indent) {
        for (DiagramNode n = (DiagramNode) in.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
            if (n.getObject() instanceof RwiElement) {
                RwiElement e = (RwiElement) n.getObject();
                String label = PackageDiagramTest.label(n);
                System.out.println(key + " node " + indent + e.getProperty("$shapeType") + " " + e.getProperty("$name") + " "
                    + n.getItem().bounds() + (label != null ? " '" + label + "'" : ""));
            }
            else if (n.getItem() != null)
                System.out.println(key + " item " + indent + n.getItem().getClass().getSimpleName() + " " + n.getItem().bounds());
            print(n, key, indent + "  ");
        }
    }

    @Test(timeout = 400000)
    public void drawnByTheirToolbars() throws Exception {
        File dir = Files.createTempDirectory("collaboration").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Cart.java", "package bank;\npublic class Cart {\n    public void add(int n) {\n    }\n}\n",
            "bank/Item.java", "package bank;\npublic class Item {\n}\n" });
        String printed = IdeRun.run(home, CollaborationDeploymentDiagramTest.class.getName(), new String[] { tpr.getPath(), "draw" });
        System.out.println(printed);
        String again = IdeRun.run(home, CollaborationDeploymentDiagramTest.class.getName(), new String[] { tpr.getPath(), "reopen" });
        System.out.println(again);
        // no diagram of the three types without their licence (the run went on behind the check)
        assertTrue(printed, printed.contains("may create CollaborationDiagram: false\nmay create ComponentDiagram: false\nmay create DeploymentDiagram: false\n"));
        // the toolbars: a Link between objects; the Component buttons show their names
        assertTrue(printed, printed.contains("toolbar CollaborationDiagram: Select=Select Actor=Actor Object=Object Note=Note Link=Link Message=Message NoteLink=NoteLink\n"));
        assertTrue(printed, printed.contains("toolbar ComponentDiagram: Select=Select Component=Component Interface=Interface "));
        assertTrue(printed, printed.contains("toolbar DeploymentDiagram: Select=Select Node=Node Component=Component Interface=Interface "));
        // the message dragged from item to cart: its label and arrow on the link between them, no
        // activation over cart, whose click selects cart; its operation chosen in its popup shows
        assertTrue(printed, printed.contains("collaboration link CollaborationLink ReversedLinkWrapper item -> cart drawn: true IconLabelArrowed'1: '\n"));
        assertTrue(printed, !printed.contains("collaboration node   Activation"));
        assertTrue(printed, printed.contains("selected: cart\ncollaboration node Object cart "));
        assertTrue(printed, printed.contains("collaboration selected: Object\n"));
        assertTrue(printed, printed.contains("message popup: Edit,Edit in New Window,Layout Selected,Route Links,Add to Active Diagram,Tools[],Choose Operation[add(int),More Operations...]\n"));
        assertTrue(printed, printed.contains("collaboration link CollaborationLink ReversedLinkWrapper item -> cart drawn: true IconLabelArrowed'1: add(int)'\n"));
        // a message from cart to item, against the link: each arrow points at its receiver, also
        // after Layout All and a reopening
        assertTrue(printed, printed.contains("diagram menu: Zoom In,Zoom Out,Fit in Window,Layout All,"));
        String[] keys = { "collaboration", "laid out", "reopened" };
        for (int i = 0; i < keys.length; i++)
            assertTrue(printed + again, (i < 2 ? printed : again).contains(keys[i] + " arrow '1: add(int)' at cart: true")
                && (i < 2 ? printed : again).contains(keys[i] + " arrow '2: ' at item: true"));
        // one line for the one link between the objects, onto which both messages fold, no second
        // one for the messages, also after Layout All and a reopening (then with tug -> quay)
        for (int i = 0; i < keys.length; i++)
            assertTrue(printed + again, (i < 2 ? printed : again).contains("\n" + keys[i] + " lines drawn: " + (i < 2 ? 1 : 2) + "\n"));
        // the Link with no message tug -> quay deleted by Edit > Delete: gone from the drawing and
        // the file; Edit > Undo brings it back
        assertTrue(printed, DeleteClassTest.line(printed, "no message drawn: ").endsWith(", tug->quay:")
            && DeleteClassTest.line(printed, "no message bars and links of the lifelines: ").startsWith("quay link from tug "));
        assertTrue(printed, printed.contains("Edit _delete enabled: true\n") && !DeleteClassTest.line(printed, "deleted drawn: ").contains("tug")
            && !DeleteClassTest.line(printed, "deleted bars and links of the lifelines: ").contains("tug"));
        assertTrue(printed, printed.contains("Edit > Undo Delete\n") && DeleteClassTest.line(printed, "undone drawn: ").endsWith(", tug->quay:")
            && DeleteClassTest.line(printed, "undone bars and links of the lifelines: ").startsWith("quay link from tug "));
        // its head, with message 3 on it, dropped on item -> cart's label: refused, nothing thrown,
        // drawn and saved as before
        String both = "item->cart: (2:  1: add\\(int\\)|1: add\\(int\\) 2: )";
        String dropped = printed.substring(printed.indexOf("\nmessage drawn: "), printed.indexOf("\ntoolbar ComponentDiagram"));
        assertTrue(printed, dropped.indexOf("Exception") < 0 && DeleteClassTest.line(printed, "message drawn: ").endsWith(", tug->quay: 3: ")
            && DeleteClassTest.line(printed, "dropped on a label drawn: ").matches(both + ", tug->quay: 3: "));
        String[] file = { "messages on their lifelines: ", "bars and links of the lifelines: " };
        for (int i = 0; i < file.length; i++)
            assertTrue(printed, DeleteClassTest.line(printed, "dropped on a label " + file[i]).equals(DeleteClassTest.line(printed, "message " + file[i])));
        // message 1 deleted: its label gone at once, 2 and 3 numbered 1 and 2; the delete undone: one
        // label per message, as before; message 3 cut: its label gone; pasted onto its receiver quay:
        // one label, its arrow and the run's model from tug to quay, as the file and the second run
        // hold it; the paste undone: as cut
        assertTrue(printed, DeleteClassTest.line(printed, "message deleted drawn: ").equals("item->cart: 1: , tug->quay: 2: ")
            && DeleteClassTest.line(printed, "message deleted messages on their lifelines: ").equals("quay 2 item 1"));
        assertTrue(printed, printed.contains("Edit > Undo Delete\nmessage undone drawn: ") && printed.contains("Edit > Undo Paste\npaste undone drawn: "));
        String[] drawn = { "message undone", "cut", "pasted", "paste undone" };
        for (int i = 0; i < drawn.length; i++)
            assertTrue(printed, DeleteClassTest.line(printed, drawn[i] + " drawn: ").matches(both + (i % 2 == 0 ? ", tug->quay: 3: " : ", tug->quay:")));
        assertTrue(printed, printed.contains("pasted arrow '3: ' at quay: true\n"));
        for (int i = 0; i < file.length; i++)
            assertTrue(printed, DeleteClassTest.line(printed, "message undone " + file[i]).equals(DeleteClassTest.line(printed, "message " + file[i]))
                && DeleteClassTest.line(printed, "pasted " + file[i]).equals(DeleteClassTest.line(printed, "message " + file[i]))
                && DeleteClassTest.line(printed, "paste undone " + file[i]).equals(DeleteClassTest.line(printed, "cut " + file[i])));
        assertTrue(again, again.contains("reopened CollaborationDiagram link CollaborationLink ReversedLinkWrapper tug -> quay drawn: true IconLabelArrowed'3: '\n")
            && again.contains("reopened arrow '3: ' at quay: true\n"));
        // a component and a node named in place; each later element too
        assertTrue(printed, printed.contains("component editing in place: Component1\n") && printed.contains("component node Component Store java.awt.Rectangle[x=40,y=40,"));
        assertTrue(printed, printed.contains("component node Interface IStore "));
        // the interface's name taken as the focus left its editor, on the event thread: not
        // behind it while that thread was busy
        assertTrue(printed, printed.contains("left editor open while the event thread is busy: true\n"));
        // each editor opened on the label it edits, also the first on a new diagram
        assertTrue(printed, printed.contains("component editor on its label: true") && printed.contains("node editor on its label: true")
            && printed.contains("inner component editor on its label: true"));
        assertTrue(printed, printed.contains("node editing in place: Node1\n") && printed.contains("deployment node Node Server ") && printed.contains("deployment node Node Client "));
        assertTrue(printed, !printed.contains("Exception"));
        // the component clicked inside Server stays in it, below its name, and Client's
        // Communication link released on it is drawn; Server's Object > Properties... opens its inspector
        assertTrue(printed, printed.contains("inner component editing in place: ") && printed.contains("deployment node     Component Web "));
        assertTrue(printed, printed.contains("deployment Web inside Server below its name: true"));
        assertTrue(printed, printed.contains("deployment link CommunicationLink ReversedLinkWrapper Client -> Web drawn: true"));
        assertTrue(printed, printed.contains("inspector Server: Properties "));
        // read again from the saved files
        // (the message labels on it, in either order: above, each with its arrow)
        assertTrue(again, again.contains("reopened CollaborationDiagram link CollaborationLink ReversedLinkWrapper item -> cart drawn: true IconLabelArrowed'"));
        assertTrue(again, again.contains("reopened ComponentDiagram node Component Store ") && again.contains("reopened DeploymentDiagram node Node Server "));
        assertTrue(again, again.contains("reopened Web inside Server below its name: true"));
        assertTrue(again, again.contains("reopened DeploymentDiagram link CommunicationLink ReversedLinkWrapper Client -> Web drawn: true"));
    }
}
