package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public interface CustomInspectorContract extends DescriptionListener
{
	void setProperties(Object obj, PropertyMap map, Context context);

	/**
	 * Same as setProperties, with an extra node argument.
	 */
	void setPropertiesWithValue(Object obj, PropertyMap propmap, Context context, Object node);
	
	/**
	 * Reads a property through the locator, given an array of classes.
	 */
	Object readProperty(IPropertiesRO propertiesro, PropertyLocator propertylocator,Class aclass[]);
	
	void setTitle(String s);
}
