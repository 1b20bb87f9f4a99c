/*
 * Single-element chooser whose chosen value is the element's $operationDetailedName property, read
 * by casting the element to RwiPropertyMap.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public final class ElementChooserEditor
extends SingleElementChooserEditor {
	public ElementChooserEditor(RwiElement seed, int kind) {
		super(seed, kind);
	}

	public Object extractValueFromRwiElement(RwiElement element) {
		return ((RwiPropertyMap)element).getProperty("$operationDetailedName");
	}
}
