/*
 * Exposes an ER diagram's view type as the $erViewType property, backed by the stored erViewType
 * value. Reads fall back to "logicalView" when nothing is stored. Writes are allowed unless the
 * diagram carries $readOnly; they store the new value and refresh the diagram's model tree in the
 * IDE.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.diagram;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;

public class ErViewTypeProperty extends RwiPropertyProviderAdapter {

    public ErViewTypeProperty() {
        super();
    }

    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, String s) {
        return !rwiPropertyMap.hasProperty("$readOnly");
    }

    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, boolean b) {
        return false;
    }

    public String getProperty(RwiPropertyMap rwiPropertyMap) {
        String value = rwiPropertyMap.getProperty("erViewType");
        if (value == null) {
            value = "logicalView";
        }
        return value;
    }

    public String getPropertyName() {
        return "$erViewType";
    }

    public boolean isApplicable(RwiPropertyMap rwiPropertyMap) {
        return (rwiPropertyMap instanceof RwiDiagram)
                && "ERDiagram".equals(rwiPropertyMap.getProperty("$shapeType"));
    }

    public boolean isPropertyReadable(RwiPropertyMap rwiPropertyMap) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap rwiPropertyMap) {
        return !rwiPropertyMap.hasProperty("$readOnly");
    }

    public void setProperty(RwiPropertyMap rwiPropertyMap, String s) {
        String oldValue = rwiPropertyMap.getProperty("erViewType");
        // A null value, or one equal to the stored value, is ignored, so the model tree is rebuilt
        // only on a real change.
        if ((s != null) && !s.equals(oldValue)) {
            rwiPropertyMap.setProperty("erViewType", s);

            // Refresh the diagram's model tree for the new view type
            IdeDiagram ideDiagram = IdeAccess.getDiagramManager().findDiagram((RwiDiagram) rwiPropertyMap);
            // No refresh happens when the diagram manager finds no IDE diagram for this model.
            if (ideDiagram != null) {
                ((IdeDiagramEx) ideDiagram).getModelTree().update();
            }
        }
    }
}
