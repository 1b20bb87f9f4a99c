package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Only the property name and the shape type it applies to differ from minpe.
 */
public class PropertyInplaceEditor extends minpe
{

	public PropertyInplaceEditor() {}

	public String getPropertyName()
	{
		return "$propertyInplaceEditing";
	}

	public boolean isApplicable(RwiPropertyMap map)
	{
		return "BeanProperty".equals(map.getProperty("$shapeType"));
	}

}
