/*
 * Deletes a StatementBlock node by handing it to its DiagramContext's removeStatementBlock and
 * committing. canDelete defers to the model's default rule, and only nodes whose $shapeType is
 * StatementBlock are claimed.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;

public class StatementBlockDeleteProvider implements RwiDeleteProvider {

	public boolean canDelete(RwiElement element) {
		return ((RwiElementEx) element).canDeleteDefault();
	}

	public void delete(RwiElement element) {
		ErrorLog.debug("StatementBlockDeleteProvider: delete");

		RwiNode node = (RwiNode) element;
		DiagramContext context = ModelProvider.getModelForElement(node);
		// The context, not the model's default delete, removes the block here.
		context.removeStatementBlock(node);
		context.commit();
	}

	public boolean isApplicable(RwiElement element) {
		if (!(element instanceof RwiNode)) {
			return false;
		}
		if (!"StatementBlock".equals(((RwiPropertyMap)element).getProperty("$shapeType")))
			return false;
		return true;
	}

}
