package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;

public class DeclarationTextPropertyProvider extends RwiPropertyProviderAdapter {

	/**
	 * Relies on isApplicable having confirmed that the map resolves to an element.
	 */
	public String getProperty(RwiPropertyMap map) {
		SciElement element = (SciElement) ElementDomain.resolveObject(map);
		return element.getDeclarationText();
	}

	public String getPropertyName() {
		return "$declarationText";
	}

	//applicable to all elements except DESIGN
	public boolean isApplicable(RwiPropertyMap map) {
		if (!(map instanceof RwiElement)) {
			return false;
		}
		if (ElementDomain.resolveObject(map) instanceof SciElement == false) {
			return false;
		}
		RwiElement elem = (RwiElement) map;
		// Compares the language by value with equals, so the result does not depend on the
		// returned string being the same instance as the literal.
		return !"design".equals(ElementDomain.getLanguage(elem));
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return true;
	}

	public static void registerDeclarationTextProperty() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new DeclarationTextPropertyProvider());
	}

}
