package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkPositions;
import com.cyrenia.openapi.rwi.RwiPositions;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiLinkReferenceEnumeration;
import com.cyrenia.together.service.rwi.RwiLinkReferenceEx;

//	default implementation of RwiLinkReference.
public class RwiLinkReferenceImpl extends AbstractReference implements RwiLinkReferenceEx {

	public RwiLink link;
	public RwiReference sourceRef;
	public RwiReference destinationRef;

	/**
	 * The diagram comes from the source reference, so source must not be null.
	 */
	public RwiLinkReferenceImpl(RwiLink arc, RwiReference source, RwiReference target) {
		super(source.getContainingDiagram());
		sourceRef = source;
		destinationRef = target;
		link = arc;
	}

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiLinkReference#getLink()
	 */
	public RwiLink getLink() {
		return link;
	}

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiLinkReference#getLinkPositions()
	 */
	public RwiLinkPositions getLinkPositions() {
		// Position data is held by the diagram, which has to be a ClassDiagram; another type
		// throws ClassCastException.
		String position = ((ClassDiagram)sourceRef.getContainingDiagram()).getPosition(link);
		return new LinkPositionsImpl(position);
	}

  public void setPosition(String position) {
    // With no diagram there is nowhere to store the position, so the call does nothing.
    if (getContainingDiagram() == null)
      return;
    ((ClassDiagram)getContainingDiagram()).setPosition(link, position);
  }

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiLinkReference#getDestinationReference()
	 */
	public RwiReference getDestinationReference() {
		return destinationRef;
	}

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiLinkReference#isImported()
	 */
	public boolean isImported() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiLinkReference#outgoingLinkReferences()
	 */
	public RwiLinkReferenceEnumeration outgoingLinkReferences() {
		RwiDiagnostics.traceNotImplemented();
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiLinkReference#getSourceReference()
	 */
	public RwiReference getSourceReference() {
		return sourceRef;
	}

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiReference#getContainingReference()
	 */
	public RwiReference getContainingReference() {
		// Links report no containing reference.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiReference#getElement()
	 */
	public RwiElement getElement() {
		return link;
	}

	/* (non-Javadoc)
	 * @see com.cyrenia.openapi.rwi.RwiReference#getPositions()
	 */
	public RwiPositions getPositions() {
		return getLinkPositions();
	}

}
