/*
 * Cuts a StatementBlock node with the model's default cut and tags the result, under
 * __container_uid, with the unique name of the node that contained it. StatementBlockPasteProvider
 * reads that tag to paste the block back into the same container.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiCutProvider;

public class StatementBlockCutProvider implements RwiCutProvider {

	public boolean canCut(RwiElement element) {
		return ((RwiElementEx)element).canCutDefault();
	}

	public RwiElement cut(RwiElement element) {
		// Read before the cut, while the node still has its container.
		String uid = ((RwiElement) ((RwiNode)element).getContainingNode()).getUniqueName();

		element = ((RwiElementEx)element).cutDefault();

		((RwiPropertyMap)element).setProperty("__container_uid", uid);
		return element;
	}

	public boolean isApplicable(RwiElement element) {
		if (!(element instanceof RwiNode)) {
			return false;
		}
		if (!"StatementBlock"
				.equals(((RwiPropertyMap)element).getProperty("$shapeType")))
			return false;
		return true;
	}

}
