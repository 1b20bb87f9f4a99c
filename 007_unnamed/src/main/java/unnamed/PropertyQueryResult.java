package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * The result of an element-choosing field macro ("TypeField" and the like): the property's editor
 * view with a "..." chooser of model elements (ElementSelectionDialog) over the property model
 * the macro built.
 */
public class PropertyQueryResult extends ElementSelectionDialog
{
    public PropertyQueryResult(PropertyModel model, InspectorPropertyView view, boolean readOnly,
                               Query titleQuery, Query enabledQuery,
                               Query preQuery, Query filterQuery,
                               Context context, boolean multiSelect,
                               String propertyName, PropertyMap propertyMap)
    {
        super((FieldView) model, view, readOnly, titleQuery, enabledQuery, preQuery, filterQuery,
              context, multiSelect, propertyName, propertyMap);
    }
}
