/*
 * Keeps message links in step when an end of a collaboration link moves to another node. setSource
 * and setDestination fill the shared messageLinks vector with every MessageLink between the old
 * ends. relinkMessageLinks then moves the message with the smallest sequence number onto the new
 * node and recurses, while findEarliestSequence prunes links that no longer join the old pair. One
 * commit follows the whole run.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.together.service.rwi.RwiLinkEx;
import com.cyrenia.together.service.rwi.extension.RwiEditLinkProvider;

import java.util.Vector;

public class CollaborationLinkEditProvider implements RwiEditLinkProvider {

	/**
	 * Shared working list: collectMessageLinks refills it and findEarliestSequence prunes it, so
	 * one relink run must finish before another starts.
	 */
	public Vector messageLinks = new Vector();

	public CollaborationLinkEditProvider() {
		super();
	}

	public boolean canSetDestination(RwiLink link, RwiElement newDst) {
		if (link instanceof RwiLinkEx) {
			return ((RwiLinkEx) link).canSetDestinationDefault(newDst);
		}
		return true;
	}

	public boolean canSetSource(RwiLink link, RwiElement newDst) {
		if (link instanceof RwiLinkEx) {
			return ((RwiLinkEx) link).canSetSourceDefault(newDst);
		}
		return true;
	}

	/**
	 * Clears the list, then adds MessageLinks running either way between src and dst; other
	 * outgoing links of both nodes are skipped.
	 */
	private void collectMessageLinks(RwiNode src, RwiNode dst) {
		RwiElement objectOne = (RwiElement) src;
		RwiElement objectTwo = (RwiElement) dst;

		messageLinks.removeAllElements();
		RwiLinkEnumeration links = objectOne.outgoingLinks();
		while (links.hasMoreElements()) {
			RwiLink link = links.nextRwiLink();
			RwiPropertyMap propertyMap = (RwiPropertyMap) link;
			if ("MessageLink".equals(propertyMap.getProperty("$shapeType"))) {
				RwiElement element = link.getDestination();
				if (element.equals(objectTwo)) {
					messageLinks.addElement(link);
				}
			}
		}
		links = objectTwo.outgoingLinks();
		while (links.hasMoreElements()) {
			RwiLink link = links.nextRwiLink();
			RwiPropertyMap propertyMap = (RwiPropertyMap) link;
			if ("MessageLink".equals(propertyMap.getProperty("$shapeType"))) {
				RwiElement element = link.getDestination();
				if (element.equals(objectOne)) {
					messageLinks.addElement(link);
				}
			}
		}
	}

	/**
	 * Drops every listed link whose ends are no longer src and dst in either order, and returns
	 * the smallest sequenceNumber among the rest, or null once none remain; a link already moved
	 * to newDst is dropped here.
	 */
	public InteractionNumber findEarliestSequence(RwiNode src, RwiNode dst) {
		InteractionNumber minSequence = null;
		for (int i = 0; i < messageLinks.size(); i++) {
			RwiLink link = (RwiLink) messageLinks.elementAt(i);
			RwiNode messageLinkSrc = (RwiNode) link.getSource();
			RwiNode messageLinkDst = (RwiNode) link.getDestination();
			// eliminate links between objects that don't specify the correct
			// connections
			if ((src.equals(messageLinkSrc) && dst
					.equals(messageLinkDst))
					|| (src.equals(messageLinkDst) && dst
							.equals(messageLinkSrc))) {
				RwiPropertyMap propertyMap = (RwiPropertyMap) link;
				String seqno = propertyMap.getProperty("sequenceNumber");
				InteractionNumber nextSequence = new InteractionNumber(seqno);
				if (minSequence == null
						|| minSequence.compareTo(nextSequence) > 0) {
					minSequence = nextSequence;
				}
			} else {
				// Stepping i back keeps the element that shifts into this slot from being skipped.
				messageLinks.removeElementAt(i--);
			}
		}
		return minSequence;
	}

	public boolean isApplicable(RwiLink link) {
		return "CollaborationLink".equals(((RwiPropertyMap) link)
				.getProperty("$shapeType"));
	}

	/**
	 * Moves one message per call and recurses. It stops when no link is left or the context has no
	 * Activation for the earliest number, and relies on each moved link no longer joining src and
	 * dst so that the next pass prunes it.
	 */
	public void relinkMessageLinks(DiagramContext context, RwiNode src,
			RwiNode dst, RwiNode newDst, boolean newDstIsSource) {
		InteractionNumber minSequence = findEarliestSequence(src, dst);
		if (minSequence == null)
			return;

		Activation message = (Activation) context.findElement(minSequence);
		if (message == null)
			return;

		// The end moved is always the one on the replaced node: for setDestination a message src
		// to dst gets its target moved and a message dst to src its source; setSource mirrors this
		// for the old source.
		boolean reconnectTarget = !newDstIsSource;
		if (!message.getSource().equals(src))
			reconnectTarget = !reconnectTarget;

		if (reconnectTarget)
			context.reconnectTarget(message.getLink(), newDst);
		else
			context.reconnectSource(message.getLink(), newDst);

		relinkMessageLinks(context, src, dst, newDst, newDstIsSource);
	}

	public void setDestination(RwiLink link, RwiElement newDst) {
		ErrorLog.debug("CollaborationLinkEditProvider: setDestination");

		RwiNode src = (RwiNode) link.getSource();
		RwiNode dst = (RwiNode) link.getDestination();
		// Dropping onto the current destination leaves every message as it is.
		if (newDst.equals(dst)) {
			ErrorLog
					.debug("CollaborationLinkEditProvider: DO NOTHIG: newDst==oldDst!");
			return;
		}
		collectMessageLinks(src, dst);
		DiagramContext context = ModelProvider.getModelForElement(newDst);
		relinkMessageLinks(context, src, dst, (RwiNode) newDst, false);
		context.commit();
	}

	public void setSource(RwiLink link, RwiElement newDst) {
		ErrorLog.debug("CollaborationLinkEditProvider: setSource");

		RwiNode src = (RwiNode) link.getSource();
		RwiNode dst = (RwiNode) link.getDestination();
		if (newDst.equals(src)) {
			ErrorLog
					.debug("CollaborationLinkEditProvider: DO NOTHIG: newSrc==oldSrc!");
			return;
		}
		collectMessageLinks(src, dst);
		DiagramContext context = ModelProvider.getModelForElement(newDst);
		relinkMessageLinks(context, src, dst, (RwiNode) newDst, true);
		context.commit();
	}

}
