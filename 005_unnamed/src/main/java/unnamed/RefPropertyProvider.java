package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class RefPropertyProvider extends RwiPropertyProviderAdapter
	implements XmlNodeTypes, ImportConstants {

	/**
	 * "ref" is the stored property; "$ref" is the provided view of it.
	 */
	public final static String ref = "ref";
	public final static String refProperty = "$ref";
	public String shapeType;
	public String otherShapeType;
	
	/**
	 * The RefPropertyProvider is used to create the provided $ref property.
	 * This property is a source for the get and set operations for the property 'ref' of
	 * the shape type defined by the parameter kindRefType.
	 */

	public RefPropertyProvider(String kindRefType, String kindType) {
		super();
		shapeType = kindRefType;
		otherShapeType = kindType;
	}

	public boolean isApplicable(RwiPropertyMap shape) {
		String theType = shape.getProperty("$shapeType");
		// A provider built with a null shape type never applies.
		if (shapeType == null) return false;
		return shapeType.equals(theType);
	}

	/*************************************************
	 Check the validity and override the other methods
	 *************************************************/
	
	public boolean canSetProperty(RwiPropertyMap shape, String value) {
		// The test is done by actually creating the reference, so any rule in XmlReferenceHelper
		// rejects the value.
		RwiElement element = RwiModelAccess.getModel().findElement(value);
		try {
			XmlReferenceHelper.createReference((RwiElement)shape,element);
			return true;
		} catch (Exception e) {
			IdeAccess.setErrorMessageInfo(e.getMessage());
			return false;
		}
	}
	public String getProperty(RwiPropertyMap shape) {
		String referenceNode = shape.getProperty(ref);
		// A stored ref whose element no longer exists reads as empty.
		if(RwiModelAccess.getModel().findElement(referenceNode) != null) {
			return referenceNode;
		} else {
			return "";
		}
	}
	public String getPropertyName() {
		return refProperty;
	}
	public boolean isPropertyReadable(RwiPropertyMap shape) {
		return shape.isPropertyReadable(ref);
	}
	public boolean isPropertyWritable(RwiPropertyMap shape) {
		return shape.isPropertyWritable(ref);
	}
	public void copyFrom(RwiPropertyMap shape, RwiPropertyMap targetElement) {
		// The reference stores the target's unique name, never its display name.
		shape.setProperty(ref,targetElement.getProperty("$uniqueName"));
	}
	public void setProperty(RwiPropertyMap shape, String value) {
		//Keep a reference to the old shape and create the new reference
		RwiElement target = RwiModelAccess.getModel().findElement(value);
		try {
			// If the new reference is refused, nothing below runs and the shape keeps its old
			// link.
			XmlReferenceHelper.createReference((RwiElement)shape,target);
		} catch (Exception e) {
			IdeMessageManagerAccess.printMessage(3,e.getMessage());
			return;
		}
		String name = shape.getProperty("$uniqueName");
		// The old ref must be read before copyFrom overwrites it.
		String oldref = shape.getProperty(ref);
		RwiPropertyMap oldShape = RwiModelAccess.getModel().findElement(oldref);
		//copy properties from new target
		copyFrom(shape,target);
		if(oldShape != null) {
			// Only the first matching back-link on the old target is cleared; it is set to null
			// rather than removed.
			RwiPropertyEnumeration properties = oldShape.properties("refFrom");
			while (properties.hasMoreElements()) {
				RwiProperty property = properties.nextRwiProperty();
				if (name.equals(property.getValue())) {
					//break the reference link between the oldshape and the current one
					property.setValue(null);
					break;
				}
			}
		}
		((RwiPropertyMap)target).addProperty("refFrom",name);
	}
}
