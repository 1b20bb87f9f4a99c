/*
 * Presents a link reference as a UML link reference: each getter asks the wrapped RwiLinkReference
 * and passes the result through RwiWrapperFactory, so callers get wrappers built on each call.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.uml.UMLLink;
import com.cyrenia.openapi.uml.UMLLinkPositions;
import com.cyrenia.openapi.uml.UMLLinkReference;
import com.cyrenia.openapi.uml.UMLPositions;

public class LinkReference
	extends ReferenceWrapper
	implements UMLLinkReference
{
	public LinkReference(RwiLinkReference ref)
	{
		super(ref);
	}

	public UMLLinkReference getDestinationReference()
	{
		// The factory turns a link reference into a new LinkReference and null into null.
		return (UMLLinkReference)RwiWrapperFactory.wrap(
									getLinkReference().getDestinationReference());
	}

	public UMLLink getLink()
	{
		return (UMLLink)RwiWrapperFactory.wrap(
							getLinkReference().getLink());
	}

	public UMLLinkPositions getLinkPositions()
	{
		return new LinkPositionsAdapter(getLinkReference().getLinkPositions());
	}

	public UMLPositions getPositions()
	{
		// The generic positions are the link positions, wrapped anew in LinkPositionsAdapter on
		// every call.
		return getLinkPositions();
	}

	public RwiLinkReference getLinkReference()
	{
		return (RwiLinkReference)getReference();
	}

	public UMLLinkReference getSourceReference()
	{
		return (UMLLinkReference)RwiWrapperFactory.wrap(
										getLinkReference().getSourceReference());
	}

}
