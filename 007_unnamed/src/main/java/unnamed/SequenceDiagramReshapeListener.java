/*
 * Passes user reshapes on a sequence diagram into the model: moved message links, activations and
 * statement blocks each update the diagram context for their element. The context is applied once,
 * after the loop. Diagrams with a view type are ignored. A read-only diagram, or an activation or
 * statement block whose y and height did not really change, gets a layout of the selected elements
 * instead.
 */
package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramAdapter;
import com.cyrenia.openapi.ide.diagram.IdeDiagramEvent;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLinkPositions;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.component.ide.diagram.IdeDiagramElementEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEventEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;

import java.awt.Rectangle;

public class SequenceDiagramReshapeListener extends IdeDiagramAdapter {
	/**
	 * Reshape event processing
	 * 
	 *@param e
	 *            event to process
	 */
	public void elementsReshaped(IdeDiagramEvent e) {
		// Only bit 2 of the event modifiers is read; it is passed on to updateLinkPositions.
		boolean fixEvent = (((IdeDiagramEventEx) e).getModifiers() & 2) != 0;
		IdeDiagram diagram = e.getDiagram();
		RwiPropertyMap prop = diagram.getRwiDiagram();
		if (!"SequenceDiagram".equals(prop.getProperty("$shapeType"))) {
			return;
		}
		if (prop.getProperty("$viewType") != null) {
			return;
		}
		if (prop.hasProperty("$readOnly")) {
			relayout(diagram);
			return;
		}

		IdeDiagramElementEnumeration eum = e.elements();
		// Holds the context of the last element handled; it stays null when the event has no
		// message link, activation or statement block, and then nothing is applied.
		DiagramContext context = null;
		while (eum.hasMoreElements()) {
			RwiReference ref = ((IdeDiagramElementEx) eum.nextIdeDiagramElement()).getModelTreeElement().getRwiReference();
			String shapeType = ((RwiPropertyMap) ref.getElement()).getProperty("$shapeType");
			if ("MessageLink".equals(shapeType)) {
				RwiLinkReference rLE = (RwiLinkReference) ref;
				RwiLinkPositions positions = rLE.getLinkPositions();
				context = ModelProvider.getModelForElement(rLE.getLink());
				context.updateLinkPositions(rLE, positions, fixEvent);
			} else if ("Object".equals(shapeType)) {
				continue;
			} else if ("Activation".equals(shapeType)) {
				RwiNodeReference rNE = (RwiNodeReference) ref;
				Rectangle bounds = rNE.getNodePositions().getRectangle();
				RwiNode node = rNE.getNode();
				context = ModelProvider.getModelForElement(node);
				SequenceTreeNode msg = context.getElementByName(((RwiPropertyMap) node).getProperty("activationMessage"));
				// A reshape that changes nothing ends the handling with a relayout, so the apply
				// at the end is not reached for any element handled before.
				if (!isResizeNeeded(msg, bounds)) {
					relayout(diagram);
					return;
				}
				context.updateActivation(node, bounds);
			} else if ("StatementBlock".equals(shapeType)) {
				RwiNodeReference rNE = (RwiNodeReference) ref;
				Rectangle bounds = rNE.getNodePositions().getRectangle();
				RwiNode node = rNE.getNode();
				context = ModelProvider.getModelForElement(node);
				// Statement blocks are found by the node's unique name, while activations are
				// found by their activationMessage property.
				SequenceTreeNode msg = context.getElementByName(((RwiElement) node).getUniqueName());
				if (!isResizeNeeded(msg, bounds)) {
					relayout(diagram);
					return;
				}				
				context.updateStatementBlock(node, bounds);
			}
		}
		if (context != null) {
			context.apply();
		}
	}

	public boolean isResizeNeeded(SequenceTreeNode msg, Rectangle bounds) {
		ElementBounds messageBounds = msg.getBounds();
		// Example: stored y=100 and height=20, new y=100 and height=12 gives false, because a
		// 20-high element squeezed below 20 counts as unchanged; new height 35 gives true.
		if (messageBounds.getY() == bounds.y && (messageBounds.getHeight() == bounds.height || (messageBounds.getHeight() == 20 && bounds.height < 20))) {
			return false;
		}
		return true;
	}

	public void relayout(IdeDiagram diagram) {
		((IdeDiagramEx) diagram).getModelTree().doLayout(new GdiLayoutParameters() {
			public Object getProperty(String property) {
				return "layoutType".equals(property) ? "selected" : null;
			}
		});
	}

}
