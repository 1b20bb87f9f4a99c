/*
 * Pastes an Activation node by first placing it in the destination of its activation message. When
 * the paste target is an Object or an Activation, it then moves that message's source onto the
 * target. canPaste refuses every paste, and isApplicable only tests the element's $shapeType. The
 * message is found by the unique name stored in the element's activationMessage property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

public class ActivationPasteProvider implements RwiPasteProvider {

	public boolean canPaste(RwiContainer container, RwiElement element,
			RwiElement insertRelativeTo, boolean targetIsLink) {
		return false;
	}

	public boolean isApplicable(RwiContainer container, RwiElement element) {
		if (!"Activation"
				.equals(((RwiPropertyMap) element).getProperty("$shapeType")))
			return false;
		return true;
	}

	/**
	 * True for Object and Activation containers, the only targets the message may be re-sourced
	 * to; a container without $shapeType gives false, since the constant is the receiver of
	 * equals.
	 */
	public boolean isActivationTarget(RwiContainer container) {
		String shape = ((RwiPropertyMap) container).getProperty("$shapeType");
		return "Object".equals(shape) || "Activation".equals(shape);
	}

	public RwiElement paste(RwiContainer container, RwiElement element,
			RwiElement insertRelativeTo, boolean targetIsLink) {
		ErrorLog.debug("ActivationPasteProvider: paste");
		RwiElement ret = null;
		String activationSeqNo = ((RwiPropertyMap) element)
				.getProperty("activationMessage");

		RwiModel model = RwiModelAccess.getModel();
		RwiLink link = (RwiLink) model.findElement(activationSeqNo);
		RwiNode destination = (RwiNode) link.getDestination();
		RwiContainerEx newContainer = (RwiContainerEx) destination;

		// first paste it into the destination of the activation message
		RwiElement staleObject = newContainer.pasteDefault(element, null, true);

		// For any other target the copy stays in the message destination and no commit is made.
		if (!isActivationTarget(container)) {
			return staleObject;
		}

		// now relink it to the new target
		DiagramContext context = ModelProvider
				.getModelForElement(container);
		Activation a = (Activation) context.findElement(activationSeqNo);
		RwiNode source = (RwiNode) container;
		context.reconnectSource(a.getLink(), source);
		// return the element of the Activation rather than the pasted copy
		context.commit();
		ret = a.getElement();
		return ret;
	}

}
