package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Only the property name and the shape type it applies to differ from AttributeInplaceEditor.
 */
public class PropertyInplaceEditor extends AttributeInplaceEditor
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
