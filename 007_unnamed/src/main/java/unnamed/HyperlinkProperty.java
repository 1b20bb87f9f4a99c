/*
 * Exposes a link as the property "$hyperLink", whose value is the unique name of the link's
 * destination. Setting a name looks the element up in the model and retargets the link, and
 * setting null deletes the link.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class HyperlinkProperty implements RwiProperty {
	public RwiLink link;

	public HyperlinkProperty (RwiLink link) {
		this.link = link;
	}

	public boolean canSetValue (String value) {
		if (isWritable() == false) return false;
		if (value == null) return true;
		return RwiModelAccess.getModel().findElement(value) != null;
	}
	
	public String getName () {
		return "$hyperLink";
	}
	
	public RwiPropertyMap getSubproperties () {
		return null;
	}
	
	public String getValue () {
		RwiElement dest = link.getDestination();
		return dest == null ? null : dest.getUniqueName();
	}
	
	public boolean isWritable () {
		// Only links that are also RwiElementProperties can be written; any other link counts as
		// read-only.
		if (link instanceof RwiElementProperties)
			return !((RwiElementProperties) link).isReadOnly();
		else
			return false;
	}
	
	public void setValue (String value) {
		if (value == null) {
			link.delete();
		} else {
			RwiElement dest = RwiModelAccess.getModel().findElement(value);
			// A name that is not found in the model is ignored, and the link is left unchanged.
			if (dest != null)
				link.setDestination(dest);
		}
	}
}
