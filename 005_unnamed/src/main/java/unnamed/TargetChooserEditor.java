/*
 * Single-element chooser editor whose value for an element is that element's "$name" property; all
 * constructor arguments pass unchanged to SingleElementChooserEditor.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

public final class TargetChooserEditor extends SingleElementChooserEditor {
    public TargetChooserEditor(RwiElement element, UnaryCondition cond, UnaryCondition elementCondition, boolean b, UnaryOperation op) {
        super(element, cond, elementCondition, b, op);
    }

    public Object extractValueFromRwiElement(RwiElement element) {
        Object str = "";
        // A null element yields the empty string; a non-null element must be a RwiPropertyMap, or
        // the cast throws.
        if (element != null) {
            RwiPropertyMap map = (RwiPropertyMap)element;
            str = map.getProperty("$name");
        }

        return str;
    }
}
