/*
 * Query result that, in addition to what PropertyQueryResult holds, owns a view-field factory
 * registered as a listener on a property map. dispose undoes that registration: it removes the
 * factory as listener for the property name, releases the factory, and then lets the superclass
 * dispose its own resources. The first three constructor arguments are kept here; all the others
 * go unchanged to the superclass.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public final class PropertyQueryDisposable extends PropertyQueryResult
{
    public final String            propertyName;
    public final ViewFieldFactory  propertyItem;
    public final PropertyMap       propertyMap;
    
    public PropertyQueryDisposable(
        String            propertyName,
        ViewFieldFactory  propertyItem,
        PropertyMap       propertyMap,
        PropertyModel     propertyEditor,
        InspectorPropertyView view,
        boolean           multiple,
        Query             titleQuery,
        Query             showDiagramQuery,
        Query             displayFilterQuery,
        Query             classFilterQuery,
        Context           context,
        boolean           readOnly,
        String            propertyMapKey,
        PropertyMap       propMap
    )
    {
        super(
            propertyEditor, view, multiple, titleQuery, showDiagramQuery, displayFilterQuery,
            classFilterQuery, context, readOnly, propertyMapKey, propMap
            );
        this.propertyName = propertyName;
        this.propertyItem = propertyItem;
        this.propertyMap = propertyMap;
    }

    public void dispose()
    {
        // The listener is removed before the factory is released, and both happen before the
        // superclass disposes itself.
        propertyMap.removePropertyMapListener(propertyName, propertyItem);
        propertyItem.release();
        super.dispose();
    }
}
