/*
 * Deletes an Object node that sits in a sequence diagram. The node is removed from its
 * DiagramContext, deleted through the model's default delete, and the change is committed.
 * Non-nodes, already deleted elements and objects in other diagrams are not claimed.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;

public class ObjectDeleteProvider implements RwiDeleteProvider {

	public ObjectDeleteProvider() {
		super();
	}

	public boolean canDelete(RwiElement element) {
		return ((RwiElementEx) element).canDeleteDefault();
	}

	public void delete(RwiElement element) {
		ErrorLog.debug("ObjectDeleteProvider: delete");

		RwiNode node = (RwiNode) element;
		DiagramContext context = ModelProvider.getModelForElement(node);

		// Context removal comes first, while the node is not yet deleted in the model.
		context.removeElement(node);
		// the object itself, through the model's own delete, as ObjectCutProvider cuts it
		((RwiElementEx) node).deleteDefault();
		context.commit();
	}

	public boolean isApplicable(RwiElement element) {
		if (!(element instanceof RwiNode)
				|| element.isDeleted())
			return false;
		if (!"Object"
				.equals(((RwiPropertyMap) element).getProperty("$shapeType")))
			return false;

		// Applicability also depends on the diagram holding the element, whose own $shapeType must
		// be SequenceDiagram.
		RwiModel model = RwiModelAccess.getModel();
		RwiDiagram diagram = model.findDiagramFor(element);
		if (!"SequenceDiagram".equals(((RwiPropertyMap) diagram)
				.getProperty("$shapeType")))
			return false;
		return true;
	}
}
