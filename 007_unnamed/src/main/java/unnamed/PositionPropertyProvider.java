/*
 * Reports the start and end offsets of a model object's text as "$startPosition" and
 * "$endPosition". getProperty resolves the object through ElementDomain, and each variant
 * installed by registerPositionProperties chooses its offset through selectOffset. A property is
 * applicable and readable exactly when an object resolves.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTextPositions;

public abstract class PositionPropertyProvider extends RwiPropertyProviderAdapter {
	public abstract int selectOffset(SciTextPositions pos);
	
	/**
	 * Returns null when no object resolves, "0" when the object has no positions, and otherwise
	 * the chosen offset as a decimal string, for example "120" for a start offset of 120.
	 */
	public String getProperty(RwiPropertyMap map) {
		SciObject elem = ElementDomain.resolveObject(map);
		if (elem == null)
			return null;
		// no position is reported for design elements
		if ("design".equals(elem.getLanguage()))
			return null;
		int caretPos = 0;
		SciTextPositions pos = elem.getPositions();
		if (pos != null)
			caretPos = selectOffset(pos);
		return Integer.toString(caretPos);
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return ElementDomain.resolveObject(map) != null;
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return isApplicable(map);
	}

	public static void registerPositionProperties() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new PositionPropertyProvider() {
			public int selectOffset(SciTextPositions pos) {
				return pos.getStartOffset();
			}

			public String getPropertyName() {
				return "$startPosition";
			}
		});  
		exManager.registerCustomProperty(new PositionPropertyProvider() {
			public int selectOffset(SciTextPositions pos) {
				return pos.getEndOffset();
			}

			public String getPropertyName() {
				return "$endPosition";
			}
		});  
		
	}	
}
