/*
 * Turns a Sci object enumeration into container elements through a subclass's toElement, dropping
 * objects mapped to null and holding the next element in pendingElement.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;

public abstract class ObjectContainerEnumeration implements RwiContainerEnumeration {

	public SciObjectEnumeration objectEnumeration;

	public RwiElement pendingElement;

	public abstract RwiElement toElement(SciObject aSciObject);

	private void advance() {
		if (objectEnumeration == null) {
			pendingElement = null;
			return;
		}
		while (true) {
			if (!objectEnumeration.hasMoreElements()) {
				pendingElement = null;
				break;
			}
			SciObject sciObject = objectEnumeration.nextSciObject();
			RwiElement element = toElement(sciObject);
			if (element != null) {
				pendingElement = element;
				break;
			}
		}
	}
	public boolean hasMoreElements() {
		return pendingElement != null;
	}
	/**
	 * Must be called before use: until then pendingElement is null and the enumeration looks
	 * empty, and a null argument also gives an empty one.
	 */
	public void start(SciObjectEnumeration aSciObjectEnumeration) {
		objectEnumeration = aSciObjectEnumeration;
		advance();
	}

	public Object nextElement() {
		// Once exhausted, this returns null and advance leaves pendingElement null.
		RwiElement result = pendingElement;
		advance();
		return result;
	}

	public RwiContainer nextRwiContainer() {
		return (RwiContainer)nextElement();
	}

	public RwiElement nextRwiElement() {
		return (RwiElement)nextElement();
	}

}
