/*
 * Creates dependency links from an Object node to a Class node by handing both ends to a
 * ClassResolver, which builds the link.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.extension.RwiCreateLinkProvider;

public class DependencyLinkCreateProvider implements RwiCreateLinkProvider {

	public RwiLink createOutgoingLink(String shapeType, RwiElement source, RwiElement dest) {
		RwiLink ret = null;

		ClassResolver cResolver = new ClassResolver((RwiNode)source);
		cResolver.setTarget((RwiNode)dest);
		ret = cResolver.createLink();

		return ret;
	}

	/**
	 * Claims only DependencyLink requests whose source is an Object node and whose target is a
	 * Class node; createOutgoingLink ignores shapeType and relies on these checks for its casts.
	 */
	public boolean isApplicable(String shapeType, RwiElement source, RwiElement dest) {
		if (!"DependencyLink".equals(shapeType)) {
			return false;
		}
		if (!(source instanceof RwiNode) || !(dest instanceof RwiNode)) {
			return false;
		}
		if (!"Object".equals(((RwiPropertyMap)source).getProperty("$shapeType")))
			return false;

		if (!"Class".equals(((RwiPropertyMap)dest).getProperty("$shapeType")))
			return false;
		return true;
	}

}
