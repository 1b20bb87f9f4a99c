/*
 * Picks a wrapper by interface: packages, diagrams and references get their own wrapper classes,
 * and any other object goes to LinkedElement.wrapElement.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiReference;

public abstract class RwiWrapperFactory
{
	public static Object wrap(Object obj)
	{
		if (obj == null)
			return null;

		// Order matters for an object implementing several of these interfaces: package wins over
		// diagram, and diagram over reference.
		if (obj instanceof RwiPackage)
			return new PhysicalPackageImpl((RwiPackage)obj);

		else if (obj instanceof RwiDiagram)
			return new DiagramImpl((RwiDiagram)obj);

		else if (obj instanceof RwiReference)
			return wrapReference((RwiReference)obj);
		else
			return LinkedElement.wrapElement(obj);
	}

	public static Object wrapReference(RwiReference ref)
	{
		// A reference that is neither a link nor a node reference yields null.
		if (ref instanceof RwiLinkReference)
			return new LinkReference((RwiLinkReference)ref);

		else if (ref instanceof RwiNodeReference)
			return new NodeReference((RwiNodeReference)ref);

		else
			return null;
	}
}
