/*
 * Describes an IDL attribute as seven properties read from its parent element: name, full name,
 * file, shape type, IDL type, type reference and a read-only flag. The constructor takes the
 * member name from the source's $name property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * An 'Attribute' member
 */
public class AttributeMember extends MemberBase
{
	public RwiProperty[] propertyArray;
	public ElementFinder model;
	public String typeName;
	public String typeRef;

	public AttributeMember(ElementFinder model_p, RwiContainer parent_p, RwiElement source_p)
	{
		super(parent_p, source_p, ((RwiPropertyMap) source_p).getProperty("$name"));
		this.model = model_p;
	}

	public RwiProperty[] getPropertyArray()
	{
		// The array is built on the first call and cached, so later changes to the parent
		// element's properties do not show up in it.
		if (this.propertyArray == null)
		{
			this.propertyArray = new RwiProperty[7];
			this.propertyArray[0] = new NameProperty(((RwiPropertyMap) getParentElement()).getProperty("$name"));
			this.propertyArray[1] = new IdlFullNameProperty(this);
			this.propertyArray[2] = new FileProperty(this, true);
			this.propertyArray[3] = new ShapeTypeProperty("Attribute");
			this.propertyArray[4] = new IdlTypeProperty(this.model, ((RwiPropertyMap) getParentElement()).getProperty("idl-type"), ((RwiPropertyMap) getParentElement()).getProperty("$type"), ((RwiPropertyMap) getParentElement()).getProperty("$typeReferencedElement"));
			this.propertyArray[5] = new TypeReferenceProperty(this.model, ((RwiPropertyMap) getParentElement()).getProperty("idl-type"), ((RwiPropertyMap) getParentElement()).getProperty("$typeReferencedElement"));
			// True whenever idl-readonly is present at all; its value is never read.
			this.propertyArray[6] = new BooleanFlagProperty("idl-readonly", ((RwiPropertyMap) getParentElement()).hasProperty("idl-readonly"));
		}
		return this.propertyArray;
	}
}
