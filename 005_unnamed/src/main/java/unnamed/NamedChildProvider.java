package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;

public class NamedChildProvider extends PropertyShapeProvider {

	public NamedChildProvider(String[] shapeType, String childType, String decoratorName) {
		super(shapeType, childType, decoratorName);
	}

	/**
	 * hasProperty returns true if the name of at least one reference target of the child type
	 * passes the name check in the container.
	 */
	
	public boolean hasProperty(RwiPropertyMap shape) {
		// Any failure, including a shape that is not a container, gives false.
		try {
			RwiContainer container = (RwiContainer)shape;
			Enumeration references = XmlReferenceHelper.getReferenceTargetsIn(container, childType);
			while(references.hasMoreElements()) {
				RwiElement element = (RwiElement)references.nextElement();
				String nodeName = element.getProperty("$name");
				try {
					// A name passes if the check throws nothing; the first such target ends the
					// search.
					RwiNameUtil.checkNameAvailable(nodeName,container,childType);
					return true;
				} catch (Exception enotfound) {
					//Do nothing, maybe another node follows.
				}
			}
		} catch (Exception e2) {
		}
		return false;
	}
}
