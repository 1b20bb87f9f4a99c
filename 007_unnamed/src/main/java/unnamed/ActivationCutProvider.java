/*
 * Cut handler for Activation nodes that refuses the cut: canCut answers false for every element
 * and cut returns null, so this class only decides which elements it claims, nodes whose
 * $shapeType is Activation.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.extension.RwiCutProvider;

public class ActivationCutProvider implements RwiCutProvider {

	public boolean canCut(RwiElement element) {
		return false;
	}

	public RwiElement cut(RwiElement element) {
		return null;
	}

	public boolean isApplicable(RwiElement element) {
		if (!(element instanceof RwiNode))
			return false;
		return "Activation".equals(((RwiPropertyMap)element).getProperty("$shapeType"));
	}

}
