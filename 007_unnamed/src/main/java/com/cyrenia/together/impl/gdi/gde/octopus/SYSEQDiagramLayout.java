/*
 * Diagram layouter that answers every layout request with one full layout: it builds a fresh
 * SYSEQModel for the diagram, runs MakeLayout, and has the diagram's manager repaint. SetItSelf
 * finds the diagram behind a property map through the diagram manager and its model tree, then
 * installs one shared instance as that diagram's layouter.
 */
package com.cyrenia.together.impl.gdi.gde.octopus;

import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLayouter;
import com.cyrenia.together.impl.modelTree.ModelTreeBase;

public class SYSEQDiagramLayout
    implements DiagramLayouter {

    public static SYSEQDiagramLayout myInstance = null;

    public SYSEQDiagramLayout() {
    }

    /**
     * Each call builds a new model, so every layout is computed from scratch.
     */
    public void SYSEQFullLayout(Diagram diagram) {
        (new SYSEQModel(diagram)).MakeLayout();
        Object obj = null;
        diagram.getManager().repaint();
    }

    /**
     * Returns false and changes nothing unless the map is an RwiDiagram. The shared instance is
     * created on first use and kept in myInstance for later calls.
     */
    public static boolean SetItSelf(RwiPropertyMap rwipropertymap) {
        if (!(rwipropertymap instanceof RwiDiagram))
            return false;
        IdeDiagramEx idediagramex = (IdeDiagramEx)IdeDiagramManagerAccess.getDiagramManager().findDiagram((RwiDiagram)rwipropertymap);
        ModelTreeBase modeltreebase = (ModelTreeBase)idediagramex.getModelTree();
        Diagram diagram = (Diagram)modeltreebase.getGdiDiagram().getTwlDiagram();
        if (myInstance == null)
            myInstance = new SYSEQDiagramLayout();
        diagram.setDiagramLayouter(myInstance);
        return true;
    }

    public void doAllLinksLayout(Diagram diagram) {
        SYSEQFullLayout(diagram);
    }

    public void doIncrementalLayout(Diagram diagram, boolean flag) {
        SYSEQFullLayout(diagram);
    }

    /**
     * The item and flag are ignored; this and each of the other do methods run the same full
     * layout.
     */
    public void doLayout(Diagram diagram, Item item, boolean flag) {
        SYSEQFullLayout(diagram);
    }

    public void doLayout(Diagram diagram, boolean flag) {
        SYSEQFullLayout(diagram);
    }

    public void doLayoutNodeLinks(Diagram diagram) {
        SYSEQFullLayout(diagram);
    }

    public void doMoveResizeLayout(Diagram diagram) {
        SYSEQFullLayout(diagram);
    }

    public void doPartialLayout(Diagram diagram) {
        SYSEQFullLayout(diagram);
    }

    public void doSelectedNodeLayout(Diagram diagram) {
        SYSEQFullLayout(diagram);
    }
}
