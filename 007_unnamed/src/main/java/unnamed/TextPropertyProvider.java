/*
 * Exposes the text of the model object behind a design node as the read-only "$text" property;
 * both set checks answer false and isPropertyWritable always answers false.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class TextPropertyProvider extends RwiPropertyProviderAdapter {

	public boolean canSetProperty(RwiPropertyMap map, String value) {
		return false;
	}

	public boolean canSetProperty(RwiPropertyMap map, boolean flag) {
		return false;
	}

	/**
	 * Null when the wrapper holds no model object, which is also exactly when isPropertyReadable
	 * answers false.
	 */
	public String getProperty(RwiPropertyMap map) {
		SciObject elem = ((ElementWrapper) map).getSciObject();
		if (elem == null)
			return null;
		return elem.getText();
	}

	public String getPropertyName() {
		return "$text";
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return map instanceof DesignNode;
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return ((ElementWrapper) map).getSciObject() != null;
	}

	public boolean isPropertyWritable(RwiPropertyMap map) {
		return false;
	}

	public static void registerTextProperty() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new TextPropertyProvider());
	}

}
