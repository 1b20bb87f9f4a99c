package com.cyrenia.together.impl.gdi.gde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.LayoutType;
import com.cyrenia.together.service.gdi.GdiLayout;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;

import java.awt.Rectangle;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LayoutAddin;

/**
 * Auto layout of a diagram built the way the view maps build it (nodes with rectangle items, links
 * with link items), without a model behind it: the full layout, the layout of the selected nodes
 * and alignment.
 */
public class DiagramLayoutTest {

    @BeforeClass
    public static void installLayoutFactory() {
        // the start-up addin that installs the layout factory
        new LayoutAddin().startup();
    }

    static GraphRectangle box(Diagram diagram, DiagramNode parent, int w, int h) {
        GraphRectangle item = new GraphRectangle();
        diagram.appendChild(parent, item, -1);
        item.setSelectable(true);
        item.resize(w, h);
        return item;
    }

    static void link(Diagram diagram, GraphRectangle from, GraphRectangle to) {
        DiagramLink link = (DiagramLink) diagram.addTwlLink((DiagramNode) from.getMainProperty(),
            (DiagramNode) to.getMainProperty());
        GraphLink item = new GraphLink();
        diagram.updateNode(link, item, -1);
        item.setLayoutType(new LayoutType());
    }

    static GdiLayoutParameters parameters(String type, String alignment) {
        final Hashtable values = new Hashtable();
        values.put(GdiLayoutParameters.LAYOUT_TYPE, type);
        if (alignment != null) {
            values.put(GdiLayoutParameters.ALIGNMENT_TYPE, alignment);
        }
        return new GdiLayoutParameters() {
            public Object getProperty(String name) {
                return values.get(name);
            }
        };
    }

    static void assertApart(Item a, Item b) {
        assertFalse(a.bounds() + " overlaps " + b.bounds(), a.bounds().intersects(b.bounds()));
    }

    @Test
    public void layoutPutsNodesApart() {
        Diagram diagram = new Diagram(null);
        GraphRectangle a = box(diagram, diagram, 100, 50);
        GraphRectangle b = box(diagram, diagram, 100, 50);
        GraphRectangle c = box(diagram, diagram, 60, 80);

        diagram.doLayout();

        assertApart(a, b);
        assertApart(b, c);
        assertApart(a, c);
    }

    /** Links don't stop the full layout: a node linked to two others is put apart from them. */
    @Test
    public void layoutOfLinkedNodesPutsThemApart() {
        Diagram diagram = new Diagram(null);
        GraphRectangle a = box(diagram, diagram, 100, 50);
        GraphRectangle b = box(diagram, diagram, 100, 50);
        GraphRectangle c = box(diagram, diagram, 60, 80);
        link(diagram, a, b);
        link(diagram, a, c);

        diagram.doLayout();

        assertApart(a, b);
        assertApart(b, c);
        assertApart(a, c);
    }

    /** "Layout selected" moves the selected node clear of the others and leaves them in place. */
    @Test
    public void layoutOfSelectedNodesMovesOnlyThem() {
        Diagram diagram = new Diagram(null);
        GraphRectangle fixed = box(diagram, diagram, 100, 50);
        GraphRectangle moved = box(diagram, diagram, 60, 30);
        fixed.move(10, 10);
        moved.move(20, 20);
        diagram.getSelection().add((DiagramNode) moved.getMainProperty());

        diagram.getLayout().doLayout(parameters(GdiLayoutParameters.LAYOUT_TYPE_SELECTED, null));

        assertEquals(new Rectangle(10, 10, 100, 50), fixed.bounds());
        assertApart(fixed, moved);
    }

    /**
     * Alignment lines the selected nodes up on the first one's left, bottom or right edge; it needs
     * two selected nodes, and an unselected node stays where it is.
     */
    @Test
    public void alignmentLinesSelectedNodesUpOnTheFirst() {
        Diagram diagram = new Diagram(null);
        GraphRectangle first = box(diagram, diagram, 100, 50);
        GraphRectangle second = box(diagram, diagram, 60, 30);
        GraphRectangle other = box(diagram, diagram, 40, 40);
        first.move(100, 100);
        second.move(300, 20);
        other.move(10, 300);
        GdiLayout layout = diagram.getLayout();
        diagram.getSelection().add((DiagramNode) first.getMainProperty());
        assertFalse(layout.isLayoutEnabled(parameters(GdiLayoutParameters.LAYOUT_TYPE_ALIGNMENT, null)));
        diagram.getSelection().add((DiagramNode) second.getMainProperty());
        assertTrue(layout.isLayoutEnabled(parameters(GdiLayoutParameters.LAYOUT_TYPE_ALIGNMENT, null)));

        layout.doLayout(parameters(GdiLayoutParameters.LAYOUT_TYPE_ALIGNMENT, GdiLayoutParameters.ALIGNMENT_TYPE_LEFT));
        assertEquals(new Rectangle(100, 20, 60, 30), second.bounds());
        layout.doLayout(parameters(GdiLayoutParameters.LAYOUT_TYPE_ALIGNMENT, GdiLayoutParameters.ALIGNMENT_TYPE_BOTTOM));
        assertEquals(new Rectangle(100, 120, 60, 30), second.bounds());
        layout.doLayout(parameters(GdiLayoutParameters.LAYOUT_TYPE_ALIGNMENT, GdiLayoutParameters.ALIGNMENT_TYPE_RIGHT));
        assertEquals(new Rectangle(140, 120, 60, 30), second.bounds());
        assertEquals(new Rectangle(100, 100, 100, 50), first.bounds());
        assertEquals(new Rectangle(10, 300, 40, 40), other.bounds());
    }
}
