/*
 * Reports where a member's definition sits in the source text, as a decimal string. getProperty
 * finds the definition of the member behind a MemberElementAdapter and asks selectOffset which
 * offset of its text positions to report. registerPositionProperties installs two variants, one
 * for the start offset and one for the end offset.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTextPositions;

public abstract class DefinitionPositionPropertyProvider extends RwiPropertyProviderAdapter {
	/**
	 * Picks one offset from the definition's positions; it is only called with non-null positions.
	 */
	public abstract int selectOffset(SciTextPositions pos);
	
	/**
	 * Returns null when the member has no definition and "0" when the definition has no positions;
	 * otherwise the chosen offset, for example a start offset of 42 gives "42".
	 */
	public String getProperty(RwiPropertyMap map) {
		SciMember mbr = ((MemberElementAdapter) map).getMember();
		SciObject definition = mbr.getDefinition();
		if (definition == null)
			return null;
		SciTextPositions pos = definition.getPositions();
		int caretPos = 0;
		if (pos != null)
			caretPos = selectOffset(pos);
		return Integer.toString(caretPos);
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return map instanceof MemberElementAdapter;
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return true;
	}

	public static void registerPositionProperties() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new DefinitionPositionPropertyProvider() {
			public int selectOffset(SciTextPositions pos) {
				return pos.getStartOffset();
			}

			public String getPropertyName() {
				return "$definitionStartPosition";
			}
		});  
		exManager.registerCustomProperty(new DefinitionPositionPropertyProvider() {
			public int selectOffset(SciTextPositions pos) {
				return pos.getEndOffset();
			}

			public String getPropertyName() {
				return "$definitionEndPosition";
			}
		});  
		
	}	
}
