/*
 * Base for read-only derived properties. A subclass names the shape types, a child type and the
 * property name, and implements hasProperty. Applicability is a match of $shapeType against the
 * list.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public abstract class PropertyShapeProvider extends RwiPropertyProviderAdapter
	implements XmlNodeTypes, ImportConstants {

	public String shapeTypes[];
	public String childType;
	public String propertyName;
	
	/**
	 * Read-only provided property for the given shape types.
	 */
	public PropertyShapeProvider(String[] shapeTypes, String childType, String propertyName) {
		super();
		this.childType = childType;
		this.propertyName = propertyName;
		// The caller's array is copied, so later changes to it do not change which shapes apply.
		this.shapeTypes = new String[shapeTypes.length];
		for(int i=0; i < shapeTypes.length; i++) {
			this.shapeTypes[i] = shapeTypes[i];
		}
	}
	public abstract boolean hasProperty(RwiPropertyMap shape);

	public String getPropertyName() {
		return propertyName;
	}
	
	public boolean isApplicable(RwiPropertyMap shape) {
		String nodeType = shape.getProperty("$shapeType");
		for(int i=0; i < shapeTypes.length; i++) {
			// Entries must be non-null; a shape without $shapeType matches none and gets false.
			if (shapeTypes[i].equals(nodeType)) return true;
		}
		return false;
	}
	/*************************************************
	 Check the validity and override the other methods
	 *************************************************/
	
	public boolean isPropertyReadable(RwiPropertyMap shape) {
		return true;
	}
	public boolean isPropertyWritable(RwiPropertyMap shape) {
		return false;
	}
}
