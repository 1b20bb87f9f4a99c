/*
 * Cuts an Object node from its diagram after first removing every call it sends or receives. The
 * calls come from the node's DiagramContext through a ClassResolver built on the node. Their links
 * are removed, the node is cut with the model's default cut, and one commit closes the change.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiCutProvider;

import java.util.Enumeration;

public class ObjectCutProvider implements RwiCutProvider {

	public ObjectCutProvider() {
		super();
	}

	public boolean canCut(RwiElement element) {
		return ((RwiElementEx)element).canCutDefault();
	}

	public RwiElement cut(RwiElement element) {
		ErrorLog.debug("ObjectCutProvider: cut");

		RwiElement ret = null;

		RwiNode node = (RwiNode)element;
		DiagramContext context = ModelProvider.getModelForElement(node);

		// remove related calls
		ClassResolver cRes = new ClassResolver(node);
		// Outgoing and incoming calls are both removed, so the cut node leaves no message link
		// behind.
		Enumeration e = context.getOutgoingCalls(cRes);
		while (e.hasMoreElements()) {
			Activation call = (Activation)e.nextElement();
			context.removeElement(call.getLink());
		}
		e = context.getIncomingCalls(cRes);
		while (e.hasMoreElements()) {
			Activation call = (Activation)e.nextElement();
			context.removeElement(call.getLink());
		}

		ret = ((RwiElementEx)node).cutDefault();
		context.commit();

		return ret;
	}

	public boolean isApplicable(RwiElement element) {
		if (!(element instanceof RwiNode)) {
			return false;
		}
		if (!"Object".equals(((RwiPropertyMap)element).getProperty("$shapeType")))
			return false;
		return true;
	}

}
