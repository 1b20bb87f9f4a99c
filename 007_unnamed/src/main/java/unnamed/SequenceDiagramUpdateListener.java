package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Finding;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.IconLabelArrowed;
import com.cyrenia.together.service.rwi.RwiDiagramUpdatedEvent;
import com.cyrenia.together.service.rwi.RwiDiagramUpdatedListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * After a diagram update, removes links a sequence diagram cannot show, or folds message links
 * into matching collaboration links in other views.
 */
public class SequenceDiagramUpdateListener implements RwiDiagramUpdatedListener {
	/**
	 * Links that are to be removed from the diagram once the update has been
	 * processed.
	 */
	public Vector pendingLinks = new Vector();

	/**
	 * Adds link to pending list
	 */
	public void addPendingLink(TwlLink link) {
		pendingLinks.addElement(link);
	}

	/**
	 * Searches message links and tries to find collaboration link with the
	 * same source/destination. If found, the message link is merged into it;
	 * otherwise the message link is added to pending list.
	 */
	public void processCollaborationLinks(final TwlDiagram twlDiagram) {
		final Array collaborationLinks = new Array();
		Enumeration eum = twlDiagram.twlLinks();
		while (eum.hasMoreElements()) {
			TwlLink link = (TwlLink) eum.nextElement();
			String type = getShapeProperty(link, "$shapeType");
			if ("CollaborationLink".equals(type)) {
				collaborationLinks.add(link);
				// the labels merged from a message deleted since go with it
				for (DiagramNode old = (DiagramNode) ((DiagramLink) link).getFirstChild(), next; old != null; old = next) {
					next = (DiagramNode) old.getNextSibling();
					if (old.getItem() instanceof LabelItem && old.getObject() instanceof RwiElement && ((RwiElement) old.getObject()).isDeleted())
						twlDiagram.removeTwlNode(old);
				}
			}
		}
		eum = twlDiagram.twlLinks();
		while (eum.hasMoreElements()) {
			TwlLink link = (TwlLink) eum.nextElement();
			String type = getShapeProperty(link, "$shapeType");
			if ("MessageLink".equals(type)) {
				// A message link that is missing an end cannot be matched and is removed.
				if (link.getTwlSource() == null || link.getTwlDestination() == null) {
					addPendingLink(link);
					continue;
				}
				// We have found message link, now try to find analogous
				// collaboration link
				UnaryPredicate pred = new UnaryPredicate() {
					public TwlNode source, destination;
					{
						source = link.getTwlSource();
						destination = link.getTwlDestination();
					}

					public boolean execute(Object i_arg) {
						TwlLink collaborationLink = (TwlLink) i_arg;
						TwlNode linkSource = collaborationLink.getTwlSource();
						TwlNode linkDestination = collaborationLink.getTwlDestination();
						// link must be between same nodes
						if (source.equals(linkSource) && destination.equals(linkDestination)) {
							return true;
						}
						if (source.equals(linkDestination) && destination.equals(linkSource)) {
							return true;
						}
						return false;
					}
				};

				// Finding.detect returns the first matching collaboration link, or null when none
				// matches.
				TwlLink collaborationLink = (TwlLink) Finding.detect(collaborationLinks, pred);
				if (collaborationLink != null) {
					// Merge message link into collaboration link
					mergeLabels(twlDiagram, collaborationLink, link);
				} else {
					addPendingLink(link); // if message link without analogous
					// collaboration link
				}
			}
		}
		collaborationLinks.clear();
	}

	/**
	 * Synchronizes diagram with model.
	 * Is called when a diagram is updated.
	 * 
	 * @param e
	 *            the update event
	 */
	public void diagramUpdated(RwiDiagramUpdatedEvent e) { 
		TwlDiagram twlDiagram = e.getTwlDiagram();
		// Only the Diagram implementation is handled, because mergeLabels casts to it.
		if (!(twlDiagram instanceof Diagram)) {
			return;
		}
		RwiPropertyMap rwiDiagram = e.getRwiDiagram();
		String diagramType = rwiDiagram.getProperty("$shapeType");
		if (rwiDiagram.getProperty("$viewType") == null &&"SequenceDiagram".equals(diagramType)) {
			pruneInvalidLinks(twlDiagram);
		} else {
			processCollaborationLinks(twlDiagram);
		}
		// Runs in both branches, so each update removes every link queued during that update.
		removePendingLinks(twlDiagram, e);
	}

	/**
	 * Returns property of specified twlNode.
	 * 
	 * @param twlNode
	 *            - specified twlNode
	 * @param __property
	 *            - name of property in model
	 * 
	 * @return string value of property
	 */
	public String getShapeProperty(TwlElement twlNode, String __property) {
		String prop = null;
		// Every element is cast to DiagramNode; an element with no attached object gives a null
		// property.
		Object p = ((DiagramNode) twlNode).getObject();
		if (p != null) {
			prop = ((RwiElement) p).getProperty(__property);
		}
		return prop;
	}

	/**
	 * Return true if node is child of diagram (direct)
	 * 
	 * @param node
	 *            - specified twlNode
	 * 
	 * @return true if node is child of diagram
	 */
	public boolean isRootChild(TwlDiagram diagram, TwlNode node) {
		return node.getTwlParent() == diagram.getRootTwlNode();
	}

	/**
	 * Moves all labels of the message link onto the collaboration link,
	 * and marks the message link as pending to delete.
	 * @param twlDiagram
	 * @param coll collaboration link receiving the labels
	 * @param l corresponding message link
	 */
	public void mergeLabels(TwlDiagram twlDiagram, TwlLink coll, TwlLink l) {
		Diagram diagram = (Diagram) twlDiagram;
		DiagramLink collaborationLink = (DiagramLink) coll;
		DiagramLink messageLink = (DiagramLink) l;
		// the labels merged at an earlier update of the message go: the view map drew them anew
		for (DiagramNode old = (DiagramNode) collaborationLink.getFirstChild(), next; old != null; old = next) {
			next = (DiagramNode) old.getNextSibling();
			if (old.getItem() instanceof LabelItem && messageLink.getObject().equals(old.getObject()))
				twlDiagram.removeTwlNode(old);
		}
		// The next sibling is read after the label has been removed, so the removal must leave the
		// sibling chain of sub intact.
		DiagramNode sub = (DiagramNode) messageLink.getFirstChild();
		while (sub != null) {
			if (sub.getItem() instanceof LabelItem) {
				twlDiagram.removeTwlNode(sub);
				DiagramNode newNode = diagram.insertChild(collaborationLink, sub.getItem(), 3);
				// The moved label keeps the message link's model object, so selecting it still
				// refers to the message.
				newNode.setObject(messageLink.getObject());
				newNode.setInplaceProperties(sub.getInplaceProperties());
				newNode.getItem().setSelectable(true);
				newNode.getItem().setReshapable(false);
				// Compares identity of the sources; when the message runs against the
				// collaboration link's direction, the label arrow is reversed.
				if (newNode.getItem() instanceof IconLabelArrowed && l.getTwlSource() != coll.getTwlSource()) {
					// message runs against the collaboration link's direction
					((IconLabelArrowed) newNode.getItem()).setInversed(true);
				}
			}
			sub = (DiagramNode) sub.getNextSibling();
		}
		addPendingLink(l);
	}    
            
    public void removePendingLinks(TwlDiagram twlDiagram, RwiDiagramUpdatedEvent e) {
        int n = pendingLinks.size();

        for (int i = 0; i < n; i++) {
            TwlLink link = (TwlLink) pendingLinks.elementAt(i);
            e.removeTwlLink(twlDiagram, link);
        }

        pendingLinks.removeAllElements();
    }

    /**
     * Marks links that a sequence diagram does not support for removal:
     * links other than message and note links, and message links of which
     * the source or destination is not a direct child of the diagram
     */
    public void pruneInvalidLinks(TwlDiagram twlDiagram) {
        Enumeration links = twlDiagram.twlLinks();

        while (links.hasMoreElements()) {
            TwlLink link = (TwlLink) links.nextElement();
            // Links missing an end are skipped here, unlike in processCollaborationLinks, where
            // they are queued for removal.
            if (link.getTwlSource() == null || link.getTwlDestination() == null) {
                continue;
            }
            String type = getShapeProperty(link, "$shapeType");
            if (type == null || !(type.equals("MessageLink") || type.equals("NoteLink"))) {
                addPendingLink(link);
                continue;
            }
            if (type.equals("MessageLink")) {
                if (!isRootChild(twlDiagram, link.getTwlSource()) || !isRootChild(twlDiagram, link.getTwlDestination())) {
                    // if message link that are connected to non-root nodes
                    addPendingLink(link);
                }
            }
        }
    }    
}
