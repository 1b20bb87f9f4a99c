/*
 * Enumerates an element's outgoing links whose "$shapeType" is "Hyperlink", wrapping each in a
 * HyperlinkProperty. It reads one item ahead: the constructor and each nextRwiProperty call
 * advance to the next matching link, so hasMoreElements only checks nextProperty.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class HyperlinkPropertyEnumeration implements RwiPropertyEnumeration {

	public RwiLinkEnumeration links;
	public RwiProperty nextProperty = null;
	
	public HyperlinkPropertyEnumeration (RwiElement element) {
		links = element.outgoingLinks();
		advance();
	}

	public void advance () {
		while (true) {
			if (links.hasMoreElements() == false) {
				nextProperty = null;
				return;
			}
			
			RwiLink link = links.nextRwiLink();
			// Every outgoing link is cast to RwiPropertyMap, and links of any other shape type are
			// skipped.
			if ("Hyperlink".equals(((RwiPropertyMap) link).getProperty("$shapeType"))) {
				nextProperty = new HyperlinkProperty(link);
				return;
			}
		}
	}
	
	public boolean hasMoreElements () {
		return nextProperty != null;
	}
	
	public Object nextElement () {
		return nextRwiProperty();
	}
	
	public RwiProperty nextRwiProperty () {
		// Once the links run out, this returns null instead of throwing.
		RwiProperty result = nextProperty;
		advance();
		return result;
	}
}
