package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public interface CustomInspectorContract extends DescriptionListener
{
	void inspect(Object obj, PropertyMap map, Context context);

	/**
	 * Same as inspect, with the node to keep selected.
	 */
	void inspectInto(Object obj, PropertyMap propmap, Context context, Object node);
	
	/**
	 * Builds the tree of inspector items from the properties, for the given context classes.
	 */
	Object buildTree(IPropertiesRO propertiesro, PropertyLocator propertylocator,Class aclass[]);
	
	void setTitle(String s);
}
