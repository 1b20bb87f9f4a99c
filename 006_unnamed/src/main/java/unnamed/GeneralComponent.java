/*
 * Shows a two-row property table of class-level bean flags for the elements selected in the IDE
 * context. The rows are built once, in the constructor, from the selection as it stands then. "Has
 * BeanInfo" ($beanInfo) is offered only for a single selected element. "Serializable"
 * ($serializable) is always offered and covers the whole selection.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class GeneralComponent extends IdeInspectorPropertySetComponent {

    public static final String HAS_BEAN_INFO_LABEL = "Has BeanInfo";
    public static final String SERIALIZABLE_LABEL = "Serializable";
    public static final String GENERAL_ID = "General";
    public static final String GENERAL_LABEL = "General";

    public GeneralComponent(IdeContext context) {
        super(context);
        setName(GENERAL_ID);
        setDisplayName(GENERAL_LABEL);

        setService(com.cyrenia.openapi.ide.util.UIComponentService.class, new PropertyTableComponentUI(this));

        RwiElement rwielements[] = RwiElementsUtil.getRwiElements(context);
        // The BeanInfo row is added only when exactly one element is selected. With several
        // elements selected, the table shows Serializable alone.
        if (rwielements.length == 1) {
            RwiInspectorBooleanProperty ideinspectorbooleanproperty1 = new RwiInspectorBooleanProperty(rwielements, "$beanInfo");
            ideinspectorbooleanproperty1.setDisplayName(HAS_BEAN_INFO_LABEL);
            addProperty(ideinspectorbooleanproperty1, null);
        }
        // The whole array is passed in, so this single row reads and writes $serializable across
        // every selected element.
        RwiInspectorBooleanProperty ideinspectorbooleanproperty2 = new RwiInspectorBooleanProperty(rwielements, "$serializable");
        ideinspectorbooleanproperty2.setDisplayName(SERIALIZABLE_LABEL);
        addProperty(ideinspectorbooleanproperty2, null);
    }
}
