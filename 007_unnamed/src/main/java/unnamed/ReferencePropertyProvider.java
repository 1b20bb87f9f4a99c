/*
 * Exposes and retargets what a reference points to, using the unique name of the referenced
 * element. Subclasses say which reference a map carries through resolveReference. A read turns the
 * referenced element into its unique name; a write looks up the element with that unique name in
 * the model and points the reference at it. registerReferenceProperties installs
 * ReturnTypeReferencePropertyProvider and AttributeTypeReferencePropertyProvider.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;

/**
 * RwiPropertyProvider implementation for properties holding the unique name of
 * the element referenced by a reference.
 * 
 */
public abstract class ReferencePropertyProvider extends RwiPropertyProviderAdapter {

	/**
	 * The destination is looked up by the unique name passed in as the value.
	 */
	public boolean canSetProperty(RwiPropertyMap map, String value) {
		// False when the element is read-only or carries no reference, when no element has that
		// unique name, or when the reference refuses the element.
		SciReference r = getWritableReference(map);
		if (r == null) {
			return false;
		}
		SciElement dest = SciModelAccess.getModel().findElement(value);
		if (dest == null) {
			return false;
		}
		return r.canSetReferencedElement(dest);
	}

	public boolean canSetProperty(RwiPropertyMap map, boolean flag) {
		return false;
	}

	/**
	 * Null when the map carries no reference or the reference points to no element.
	 */
	public String getProperty(RwiPropertyMap map) {
		SciReference ref = resolveReference(map);
		if (ref == null)
			return null;
		SciElement ret = ref.getReferencedElement();
		if (ret == null)
			return null;
		return ret.getUniqueName();
	}

	public abstract SciReference resolveReference(RwiPropertyMap map);

	/**
	 * Null for a missing or read-only element, checked before the subclass is asked; the cast
	 * assumes an ElementWrapper.
	 */
	private SciReference getWritableReference(RwiPropertyMap map) {
		SciObject elem = ((ElementWrapper) map).getSciObject();
		if (elem == null || elem.isReadOnly())
			return null;
		return resolveReference(map);
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return (resolveReference(map) != null);
	}

	public boolean isPropertyWritable(RwiPropertyMap map) {
		return getWritableReference(map) != null;
	}

	public static void registerReferenceProperties() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new ReturnTypeReferencePropertyProvider());
		exManager.registerCustomProperty(new AttributeTypeReferencePropertyProvider());
	}

	/**
	 * A name that matches no element leaves the reference as it was.
	 */
	public void setProperty(RwiPropertyMap map, String text) {
		SciReference r = resolveReference(map);
		if (r == null) {
			return;
		}
		SciElement dest = SciModelAccess.getModel().findElement(text);
		if (dest != null) {
			r.setReferencedElement(dest);
		}
	}

	public void setProperty(RwiPropertyMap map, boolean flag) {
	}

}
