/*
 * Reads and writes the text of a type that a subclass finds through resolveType. A read gives the
 * type's text, and a write hands the new text to the type itself. The property is readable when a
 * type resolves; to be writable, the element must also not be read-only.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciType;

/**
 * RwiPropertyProvider implementation for $type property. "$type" implemented on
 * attribute "$returnType" implemented on operation
 * 
 */
public abstract class TypePropertyProvider extends RwiPropertyProviderAdapter {

	/**
	 * With no writable type the answer is true only for null; otherwise the type itself judges the
	 * text.
	 */
	public boolean canSetProperty(RwiPropertyMap map, String value) {
		SciType t = getWritableType(map);
		if (t == null) {
			return value == null;
		}
		return t.canSetText(value);
	}

	public boolean canSetProperty(RwiPropertyMap map, boolean flag) {
		return false;
	}

	public String getProperty(RwiPropertyMap map) {
		SciObject type = resolveType(map);
		if (type == null)
			return null;
		return type.getText();
	}

	public abstract SciType resolveType(RwiPropertyMap map);

	/**
	 * Null for a missing or read-only element, checked before the subclass is asked; the cast
	 * assumes an ElementWrapper.
	 */
	private SciType getWritableType(RwiPropertyMap map) {
		SciObject elem = ((ElementWrapper) map).getSciObject();
		if (elem == null || elem.isReadOnly())
			return null;
		return resolveType(map);

	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return (resolveType(map) != null);
	}

	public boolean isPropertyWritable(RwiPropertyMap map) {
		return getWritableType(map) != null;
	}

	public static void registerTypeProperties() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new ReturnTypePropertyProvider());
		exManager.registerCustomProperty(new AttributeTypePropertyProvider());
	}

	/**
	 * Does nothing when no type resolves; otherwise passes the text, null included, to the type.
	 */
	public void setProperty(RwiPropertyMap map, String text) {
		SciType t = resolveType(map);
		if (t == null) {
			return;
		}
		t.setText(text);
	}

	public void setProperty(RwiPropertyMap map, boolean flag) {
	}

}
