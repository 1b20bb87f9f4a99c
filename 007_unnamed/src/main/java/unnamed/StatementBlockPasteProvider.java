/*
 * Pastes a StatementBlock into the container recorded under __container_uid, then attaches it to a
 * statement block of that sequence, moves it into the chosen target and restores its bounds.
 * Without a recorded container it falls back to the default paste into the target. A target in
 * another package than the recorded container is refused with a warning, which leaves the block
 * where it was first pasted.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

import java.awt.Rectangle;
import java.util.Enumeration;

public class StatementBlockPasteProvider implements RwiPasteProvider {

	public boolean canPaste(RwiContainer container, RwiElement element, RwiElement insertRelativeTo, boolean targetIsLink) {
		return ((RwiContainerEx)container).canPasteDefault(element, insertRelativeTo, targetIsLink);
	}

	/**
	 * Returns the bounds of the node's reference in the diagram that holds it, or null when the
	 * model finds no diagram.
	 */
	public java.awt.Rectangle getNodeRectangle(RwiNode node) {
		RwiModel model = RwiModelAccess.getModel();
		RwiDiagram diagram = model.findDiagramFor(node);
		if (diagram != null) {
			RwiNodeReference nodeRef = (RwiNodeReference) diagram.findReference(node);
			return nodeRef.getNodePositions().getRectangle();
		}
		return null;
	}

	public boolean isApplicable(RwiContainer container, RwiElement element) {
		if (!(element instanceof RwiNode)) {
			return false;
		}
		if (!"StatementBlock".equals(((RwiPropertyMap)element).getProperty("$shapeType")))
			return false;
		return true;
	}

	public RwiElement paste(RwiContainer container, RwiElement element, RwiElement insertRelativeTo, boolean targetIsLink) {
		RwiNode ret = null; // value to return

		String container_uid = ((RwiPropertyMap)element).getProperty("__container_uid");
		((RwiPropertyMap)element).setProperty("__container_uid", null); // we don't need container_uid anymore

		RwiModel model = RwiModelAccess.getModel();
		RwiContainerEx nodeContainer = (RwiContainerEx) model.findElement(container_uid);
		if (nodeContainer == null) {
			return ((RwiContainerEx)container).pasteDefault(element, insertRelativeTo, targetIsLink);
		}

		// The block goes into the recorded container first; the target only matters from the
		// package check on.
		ret = (RwiNode) nodeContainer.pasteDefault(element, null, true);

		// if the target container is not a diagram and ..
		// the target container is not in the same package as the source container
		if ((!(container instanceof RwiDiagram))
		    && (!((RwiContainer)nodeContainer).getContainingPackage().equals(container.getContainingPackage()))) {
			ErrorLog.warn("Can't move the Statement Block in an Object of" + " another package.");
		} else {
			DiagramContext context = ModelProvider.getModelForElement(ret);

			StatementBlock newStatementBlock = null;
			// first look up the block by its sequence number
			String seqno = ((RwiPropertyMap)ret).getProperty("sequenceNumber");
			StatementBlock stBlock = (StatementBlock) context.findElement(new InteractionNumber(
			                seqno));
			if (stBlock != null) {
				newStatementBlock = stBlock;
			} else {
				// otherwise take the first top-level statement block
				Enumeration blocks = context.getElements();
				while (blocks.hasMoreElements()) {
					SequenceTreeNode elem = (SequenceTreeNode) blocks.nextElement();
					// Top-level elements that are not StatementBlocks are passed over as well.
					if (elem.getParentElement() != null) {
						continue; // skip inner StatementBlocks
					} else if (elem instanceof StatementBlock) {
						stBlock = (StatementBlock) elem;
						newStatementBlock = stBlock;
						break;
					}
				}
				// Returning here skips addNode, the move and the commit.
				if (stBlock == null) {
					// when we have no top-level block
					return ret;
				}
			}
			newStatementBlock.addNode(ret);

			// A diagram target keeps the block where the first paste put it; any other target gets
			// it through moveInto, whose result replaces ret.
			if (!(container instanceof RwiDiagram)) {
				ret = context.moveInto(ret, (RwiNode) container);
			}
			Rectangle movedBox = getNodeRectangle(ret);
			// Bounds are reapplied only when the node has a rectangle of positive height; a null
			// or flat box is left alone.
			if ((movedBox != null) && (movedBox.height > 0)) {
				context.setBounds(ret, movedBox);
			}
			context.commit();
		}
		return ret;
	}

}
