/*
 * Extends IdeDiagramManager with drawing, measuring and emptiness checks for RwiDiagram objects,
 * access to the active-diagram Variable and to model-tree client id, file offset, popup menu and
 * selection objects. It also adds a state-changed query with a matching clear call, WMF
 * auto-saving, and setting a diagram's title.
 */
package com.cyrenia.together.component.ide.diagram;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.modelTree.ModelTreeClientId;
import com.cyrenia.together.component.modelTree.ModelTreeSelection;
import com.cyrenia.together.util.variable.PopupMenuVariable;
import com.cyrenia.together.util.variable.VirtualFileOffsetVariable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public interface IdeDiagramManagerEx extends IdeDiagramManager {
    void autoSaveWMFs();

    void clearStateChanged();

    void drawDiagram(RwiDiagram rwiDiagram, Graphics g, Point p, Rectangle rclpBounds, double dblScale);

    Variable getActiveDiagramVariable();

    Rectangle getDiagramRectangle(RwiDiagram rwiDiagram);

    /**
     * Despite the Variable suffix, this method and getModelTreeSelectionVariable return
     * ModelTreeClientId and ModelTreeSelection types, unlike getActiveDiagramVariable, which
     * returns a Variable.
     */
    ModelTreeClientId getModelTreeClientIdVariable();

    VirtualFileOffsetVariable getModelTreeFilePositionVariable();

    PopupMenuVariable getModelTreePopupMenuVariable();

    ModelTreeSelection getModelTreeSelectionVariable();

    Component getUIComponent();

    boolean isEmpty(RwiDiagram rwiDiagram, Rectangle rclpBounds);

    boolean isStateChanged();

    void setDiagramTitle(IdeDiagram diagram, String strDiagramTitle);
}
