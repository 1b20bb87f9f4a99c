/*
 * Presents one inheritance as the property "$extends" or "$implements", chosen by extendsMode,
 * whose value is the reference text. The object is also its own subproperty map and shows the
 * referenced element's unique name under "$referencedElement". Setting a text rewrites the
 * reference, and setting null deletes the inheritance. Setting "$referencedElement" or
 * "$typeReferencedElement" to a name found in the model retargets the reference. The inheritance
 * is cast to SciReference or SciObject as needed, so it has to implement both.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;

public class InheritanceProperty implements RwiProperty, RwiPropertyMap {

	public SciInheritance inheritance;
	public boolean extendsMode;

	public InheritanceProperty (SciInheritance inheritance, boolean extendsMode) {
		this.inheritance = inheritance;
		this.extendsMode = extendsMode;
	}

	/**
	 * Adding keys is not supported: canAddProperty is false and addProperty returns null.
	 */
	public RwiProperty addProperty (String key, String value) {
		return null;
	}
	
	public boolean canAddProperty (String key, String value) {
		return false;
	}

	public boolean canSetProperty (String name, String value) {
		// Gives true only for "$typeReferencedElement", and only when the name is found in the
		// model and the reference accepts that element.
		if (name.equals("$typeReferencedElement")) {
			SciElement elem = SciModelAccess.getModel().findElement(value);
			if (elem != null)
				return ((SciReference) inheritance).canSetReferencedElement(elem);
		}
		return false;
	}
	
	public boolean canSetProperty (String name, boolean value) {
		return false;
	}
	
	/**
	 * For null, the answer depends on whether the inheritance can be deleted, matching what
	 * setValue does with null.
	 */
	public boolean canSetValue (String value) {
		if (value == null)
			return ((SciObject) inheritance).canDelete();
		else
			return ((SciReference) inheritance).canSetReferenceText(value);
	}

	public String getName () {
		return extendsMode ? "$extends" : "$implements";
	}
	
	public String getProperty (String key) {
		if (key.equals("$referencedElement")) {
			SciElement dest = ((SciReference) inheritance).getReferencedElement();
			return dest == null ? null : dest.getUniqueName();
		}
		
		return null;
	}
	
	public RwiPropertyMap getSubproperties () {
		return this;
	}
	
	public String getValue () {
		return ((SciReference) inheritance).getReferenceText();
	}
	
	/**
	 * Only "$referencedElement" can be present, and only while the reference resolves to an
	 * element.
	 */
	public boolean hasProperty (String key) {
		return getProperty(key) != null;
	}
	
	public boolean isPropertyReadable (String key) {
		if (key.equals("$typeReferencedElement")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any key counts as writable exactly when the inheritance is not read-only.
	 */
	public boolean isPropertyWritable (String key) {
		return !((SciObject) inheritance).isReadOnly();
	}

	public boolean isWritable () {
		return !((SciObject) inheritance).isReadOnly();
	}

	public RwiPropertyEnumeration properties () {
		return EmptyPropertyEnumeration.getInstance();
	}

	public RwiPropertyEnumeration properties (String subtype) {
		return EmptyPropertyEnumeration.getInstance();
	}

	public void setProperty (String name, String value) {
		if (name.equals("$referencedElement") || name.equals("$typeReferencedElement")) {
			SciElement dest = SciModelAccess.getModel().findElement(value);
			// A unique name that is not found in the model is ignored, and the reference is left
			// unchanged.
			if (dest != null)
				((SciReference) inheritance).setReferencedElement(dest);				
		}
	}
	
	public void setProperty (String name, boolean value) {
	}

	public void setValue (String value) {
		if (value != null)
			((SciReference) inheritance).setReferenceText(value);
		else
			((SciObject) inheritance).delete();
	}
}
