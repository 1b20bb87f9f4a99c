/*
 * Query result that also owns a view-field factory listening on a property map under one property
 * name. On dispose the factory is unregistered from the map for that name and released, and only
 * then is the superclass disposed. The constructor keeps the property name, factory and map in the
 * fields ending in 2 and passes every other argument straight to PropertyQueryResult.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public final class PropertyQueryDisposable2 extends PropertyQueryResult
{
    public final String            propertyName2;
    public final ViewFieldFactory  propertyItem;
    public final PropertyMap       propertyMap2;
    
    public PropertyQueryDisposable2(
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
        this.propertyName2 = propertyName;
        this.propertyItem = propertyItem;
        this.propertyMap2 = propertyMap;
    }

    public void dispose()
    {
        // Uses the map and name given to the constructor.
        propertyMap2.removePropertyMapListener(propertyName2, propertyItem);
        propertyItem.release();
        super.dispose();
    }
}
