package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.Item;

import java.util.Enumeration;

/**
 * Layouter of ordinary (class, collaboration ...) diagrams: hands each request to LayoutUtil.
 */
public class CommonDiagramLayouter implements DiagramLayouter {
    public void doAllLinksLayout(Diagram diagram) {
        LayoutUtil.doAllLinksLayout(diagram);
    }

    public void doIncrementalLayout(Diagram diagram, boolean printGrid) {
        LayoutUtil.doIncrementalLayout(diagram, printGrid);
    }

    public void doLayout(Diagram diagram, Item layoutRoot, boolean printGrid) {
        LayoutUtil.doLayout(layoutRoot, diagram, printGrid);
    }

    /**
     * A null item lays out the whole diagram.
     */
    public void doLayout(Diagram diagram, boolean printGrid) {
        LayoutUtil.doLayout(null, diagram, printGrid);
    }

    public void doLayoutNodeLinks(Diagram diagram) {
        LayoutUtil.doLinksToSelectedNodesLayout(diagram);
    }

    /**
     * After nodes were moved or resized, the selected ones keep their place and the links to them
     * are routed again.
     */
    public void doMoveResizeLayout(Diagram diagram) {
        LayoutUtil.doLinksToSelectedNodesLayout(diagram);
    }

    public void doPartialLayout(Diagram diagram) {
        LayoutUtil.doPartialLayout(diagram);
    }

    public void doSelectedNodeLayout(Diagram diagram) {
        // the partial layout moves only the nodes marked to be moved: the selected ones
        for (Enumeration e = diagram.getManager().selections(); e.hasMoreElements(); ) {
            Object node = ((DrawSelection) e.nextElement()).getItem().getMainProperty();
            if (node instanceof DiagramNode) {
                ((DiagramNode) node).setToBeMoved(true);
            }
        }
        LayoutUtil.doPartialLayout(diagram, true);
    }
}
