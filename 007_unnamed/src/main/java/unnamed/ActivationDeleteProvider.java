/*
 * Deletes an Activation node by removing the message link it belongs to. The node's
 * activationMessage property holds the unique name of that link; delete looks the link up in the
 * model, removes it through the node's DiagramContext and commits. canDelete defers to the model's
 * default rule.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;

public class ActivationDeleteProvider implements RwiDeleteProvider {

	public boolean canDelete(RwiElement element) {
		return ((RwiElementEx)element).canDeleteDefault();
	}

	public void delete(RwiElement element) {
		ErrorLog.debug("ActivationDeleteProvider: delete");
		RwiNode node = (RwiNode) element;

		// The activation node itself is not handed to the context; only the link named by this
		// property is.
		String activationSeqNo = ((RwiPropertyMap) node)
				.getProperty("activationMessage");

		// find the activation message and remove it from the model
		RwiModel model = RwiModelAccess.getModel();
		RwiLink link = (RwiLink) model.findElement(activationSeqNo);

		DiagramContext context = ModelProvider
				.getModelForElement(node);
		context.removeElement(link);
		context.commit();
		return;
	}

	public boolean isApplicable(RwiElement element) {
		if (!(element instanceof RwiNode)) {
			return false;
		} else {
			return "Activation"
					.equals(((RwiPropertyMap) element).getProperty("$shapeType"));
		}

	}

}
