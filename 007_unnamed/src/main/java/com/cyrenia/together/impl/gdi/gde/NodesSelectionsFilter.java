package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Manager;
import com.cyrenia.together.impl.gdi.agk.SelectionsFilter;
import com.cyrenia.together.impl.gdi.agk.View;

import java.util.Enumeration;
import java.util.Vector;

/**
 * After a rectangle selection, keeps a selected link only when both its ends are selected too (or
 * when nothing but links was caught), so dragging a rectangle over nodes takes the links between
 * them and not the links that merely cross it.
 */
public class NodesSelectionsFilter extends SelectionsFilter {
    public View myView;

    public NodesSelectionsFilter(View view) {
        myView = view;
    }

    public void filterSelections(Manager manager) {
        Vector links = new Vector();
        boolean hasNodes = false;
        for (Enumeration e = manager.selections(); e.hasMoreElements();) {
            Item item = ((DrawSelection) e.nextElement()).getItem();
            if (item instanceof GraphLink) {
                links.addElement(item);
            } else if (item != null) {
                hasNodes = true;
            }
        }
        if (!hasNodes) {
            return;
        }
        for (Enumeration e = links.elements(); e.hasMoreElements();) {
            GraphLink link = (GraphLink) e.nextElement();
            if (!isSelectedNode(manager, link.getSourceNode()) || !isSelectedNode(manager, link.getDestinationNode())) {
                manager.removeSelection(link, false);
            }
        }
    }

    private boolean isSelectedNode(Manager manager, DiagramNode node) {
        return node != null && node.getItem() != null && manager.isSelected(node.getItem());
    }
}
