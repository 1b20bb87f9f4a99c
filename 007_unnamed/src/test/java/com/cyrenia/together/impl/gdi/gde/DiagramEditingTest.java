package com.cyrenia.together.impl.gdi.gde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyrenia.together.impl.gdi.agk.LayoutType;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDragAndDropInteractor;
import com.cyrenia.together.service.gdi.GdiDiagramListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LayoutAddin;

/**
 * Editing a shown diagram: nodes selected, moved, resized and dropped on other nodes with the
 * mouse through the view's select interactor, zoomed, and removed with their links.
 */
public class DiagramEditingTest {

    static Frame frame;

    @BeforeClass
    public static void installLayoutFactory() {
        // the start-up addin that installs the layout factory; moves route links through it
        new LayoutAddin().startup();
    }

    /** A diagram shown in a window, as the diagram pane shows it. */
    static Diagram shownDiagram() {
        Diagram diagram = new Diagram(null);
        if (frame != null) {
            frame.dispose();
        }
        frame = new Frame("diagram");
        frame.add(diagram.getViewComponent());
        frame.setSize(700, 500);
        frame.setVisible(true);
        return diagram;
    }

    @After
    public void closeWindow() {
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
    }

    static GraphRectangle node(Diagram diagram, int x, int y, int w, int h) {
        GraphRectangle item = new GraphRectangle();
        diagram.appendChild(diagram, item, -1);
        item.setSelectable(true);
        item.setLayoutType(new LayoutType());
        item.reshape(x, y, w, h);
        return item;
    }

    static void mouse(Diagram diagram, int id, int x, int y) {
        Component view = diagram.getView().getComponent();
        int mods = id == MouseEvent.MOUSE_RELEASED ? InputEvent.BUTTON1_MASK
            : InputEvent.BUTTON1_MASK | InputEvent.BUTTON1_DOWN_MASK;
        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), mods, x, y, 1, false,
            MouseEvent.BUTTON1));
    }

    static void drag(Diagram diagram, int x0, int y0, int x1, int y1) {
        mouse(diagram, MouseEvent.MOUSE_PRESSED, x0, y0);
        mouse(diagram, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2);
        mouse(diagram, MouseEvent.MOUSE_DRAGGED, x1, y1);
        mouse(diagram, MouseEvent.MOUSE_RELEASED, x1, y1);
    }

    /** Records the names of the diagram events the listener hears. */
    static class Events implements GdiDiagramListener {
        Vector names = new Vector();
        GdiDiagramEvent lastSelection;
        public void invokePopup(GdiDiagramEvent e) { names.addElement("invokePopup"); }
        public void invokeShortcut(GdiDiagramEvent e) { names.addElement("invokeShortcut"); }
        public void defaultAction(GdiDiagramEvent e) { names.addElement("defaultAction"); }
        public void invokeInplaceEditor(GdiDiagramEvent e) { names.addElement("invokeInplaceEditor"); }
        public void focusChanged(GdiDiagramEvent e) { names.addElement("focusChanged"); }
        public void selectionChanged(GdiDiagramEvent e) { names.addElement("selectionChanged"); lastSelection = e; }
        public void elementsReshaped(GdiDiagramEvent e) { names.addElement("elementsReshaped"); }
        public void zoomFactorChanged(GdiDiagramEvent e) { names.addElement("zoomFactorChanged"); }
        public void nodeExpanded(GdiDiagramEvent e) { names.addElement("nodeExpanded"); }
    }

    @Test
    public void pressSelectsANodeAndDragMovesIt() {
        Diagram diagram = shownDiagram();
        GraphRectangle a = node(diagram, 20, 20, 100, 50);
        GraphRectangle b = node(diagram, 200, 20, 100, 50);
        Events events = new Events();
        diagram.addGdiDiagramListener(events);

        drag(diagram, 50, 40, 110, 100);

        assertTrue(diagram.getManager().isSelected(a));
        assertFalse(diagram.getManager().isSelected(b));
        assertSame(a.getMainProperty(), events.lastSelection.getElement());
        assertEquals(new Rectangle(80, 80, 100, 50), a.bounds());
        assertEquals(new Rectangle(200, 20, 100, 50), b.bounds());
        assertTrue(((DiagramNode) a.getMainProperty()).isLayouted());
        assertTrue(events.names.contains("elementsReshaped"));

        // a press on empty space clears the selection
        mouse(diagram, MouseEvent.MOUSE_PRESSED, 400, 300);
        mouse(diagram, MouseEvent.MOUSE_RELEASED, 400, 300);
        assertEquals(0, diagram.getManager().numberOfSelections());
        assertSame(diagram, events.lastSelection.getElement());
    }

    /** A small drag (within 4 pixels) is a click: the node stays where it is. */
    @Test
    public void smallDragDoesNotMoveAndHandleDragResizes() {
        Diagram diagram = shownDiagram();
        GraphRectangle a = node(diagram, 20, 20, 100, 50);

        drag(diagram, 50, 40, 53, 43);
        assertEquals(new Rectangle(20, 20, 100, 50), a.bounds());
        assertTrue(diagram.getManager().isSelected(a));

        // the bottom-right handle of the selected node
        drag(diagram, 120, 70, 160, 100);
        assertEquals(new Rectangle(20, 20, 140, 80), a.bounds());
    }

    /**
     * Answers drops as the model tree's drag and drop does: a compartment is no container and
     * passes the drop to its parent, the box takes it, a note refuses it.
     */
    static class Drops implements GdiDragAndDropInteractor {
        DiagramNode box, compartment, note;
        Vector dropped = new Vector();
        public int checkDropTarget(GdiDiagramEvent e) {
            if (e.getElement() == compartment) {
                return TRY_PARENT;
            }
            if (e.getElement() == box) {
                return CORRECT_TARGET;
            }
            return e.getElement() == note ? INCORRECT_TARGET : MOVE;
        }
        public boolean canBeLinkReroute(GdiDiagramEvent e) { return false; }
        public boolean isValidLinkReroute(GdiDiagramEvent e) { return false; }
        public void elementsDropped(GdiDiagramEvent e) { dropped.addElement(e.getElement()); }
        public void linkRerouted(GdiDiagramEvent e) { }
    }

    @Test
    public void dropOnANodeIsAskedOfTheDragAndDropInteractor() {
        Diagram diagram = shownDiagram();
        GraphRectangle a = node(diagram, 20, 20, 100, 50);
        GraphRectangle box = node(diagram, 300, 20, 200, 200);
        GraphRectangle compartment = new GraphRectangle();
        diagram.appendChild((DiagramNode) box.getMainProperty(), compartment, -1);
        compartment.reshape(300, 20, 200, 40);
        GraphRectangle note = node(diagram, 20, 300, 100, 50);
        Drops drops = new Drops();
        drops.box = (DiagramNode) box.getMainProperty();
        drops.compartment = (DiagramNode) compartment.getMainProperty();
        drops.note = (DiagramNode) note.getMainProperty();
        diagram.setGdiDragAndDropInteractor(drops);

        // onto the note: refused, nothing moves
        drag(diagram, 50, 40, 50, 320);
        assertEquals(new Rectangle(20, 20, 100, 50), a.bounds());
        assertEquals(0, drops.dropped.size());

        // onto the box's compartment: the box takes the drop
        drag(diagram, 50, 40, 400, 40);
        assertEquals(1, drops.dropped.size());
        assertSame(drops.box, drops.dropped.elementAt(0));
    }

    /** Zooming scales what the view shows and tells the listeners; a factor of 0 is ignored. */
    @Test
    public void zoomScalesTheViewAndTellsTheListeners() {
        Diagram diagram = shownDiagram();
        GraphRectangle a = node(diagram, 20, 20, 100, 50);
        Events events = new Events();
        diagram.addGdiDiagramListener(events);

        diagram.getZoom().setZoomFactor(2.0);
        assertEquals(2.0, diagram.getZoom().getZoomFactor(), 0.001);
        assertEquals(new Dimension(200, 100), diagram.getTransformedSize((DiagramNode) a.getMainProperty()));
        assertTrue(events.names.contains("zoomFactorChanged"));

        // a press at the zoomed place of the node selects it
        mouse(diagram, MouseEvent.MOUSE_PRESSED, 100, 80);
        mouse(diagram, MouseEvent.MOUSE_RELEASED, 100, 80);
        assertTrue(diagram.getManager().isSelected(a));

        diagram.getZoom().setZoomFactor(0);
        assertEquals(2.0, diagram.getZoom().getZoomFactor(), 0.001);
        assertEquals(new Rectangle(20, 20, 100, 50), a.bounds());
    }

    @Test
    public void removingANodeRemovesItsLinksAndItems() {
        Diagram diagram = new Diagram(null);
        GraphRectangle a = node(diagram, 20, 20, 100, 50);
        GraphRectangle b = node(diagram, 200, 20, 100, 50);
        GraphRectangle c = node(diagram, 400, 20, 100, 50);
        DiagramNode na = (DiagramNode) a.getMainProperty();
        DiagramNode nb = (DiagramNode) b.getMainProperty();
        DiagramNode nc = (DiagramNode) c.getMainProperty();
        GraphRectangle inner = new GraphRectangle();
        diagram.appendChild(na, inner, -1);
        DiagramLink ab = (DiagramLink) diagram.addTwlLink(na, nb);
        diagram.updateNode(ab, new GraphLink(), -1);
        DiagramLink bc = (DiagramLink) diagram.addTwlLink(nb, nc);
        diagram.updateNode(bc, new GraphLink(), -1);
        DiagramLink innerToC = (DiagramLink) diagram.addTwlLink((DiagramNode) inner.getMainProperty(), nc);
        diagram.updateNode(innerToC, new GraphLink(), -1);
        diagram.getSelection().add(na);

        diagram.removeTwlNode(na);

        Vector links = new Vector();
        for (Enumeration e = diagram.twlLinks(); e.hasMoreElements(); ) {
            links.addElement(e.nextElement());
        }
        assertEquals(1, links.size());
        assertSame(bc, links.elementAt(0));
        assertNull(na.getParent());
        assertEquals(0, diagram.getManager().numberOfSelections());
        DiagManager manager = diagram.getManager();
        assertNull(manager.getLayerByItem(a));
        assertNull(manager.getLayerByItem(inner));
        assertNull(manager.getLayerByItem(ab.getItem()));
        assertNull(manager.getLayerByItem(innerToC.getItem()));
        assertNotNull(manager.getLayerByItem(b));
        assertNotNull(manager.getLayerByItem(bc.getItem()));
    }
}
