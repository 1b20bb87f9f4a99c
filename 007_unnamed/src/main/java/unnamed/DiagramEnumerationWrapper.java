package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramEnumeration;

import java.util.Enumeration;

/**
 * This class implements wrapper for get an IdeDiagramEnumeration.
 *
 */
public class DiagramEnumerationWrapper implements IdeDiagramEnumeration {
	
	/**
	 * Each element of the wrapped enumeration must be an IdeDiagram.
	 */
	public Enumeration enumeration;

	/**
	 * Constructor of DiagramEnumerationWrapper.
	 *
	 * @param enumeration - enum for wrapping.
	 */
	public DiagramEnumerationWrapper(Enumeration enumeration) {
		this.enumeration = enumeration;
	}

	/**
	 * Retutn true if enumeration has more elements, else false.
	 *
	 * @return boolean value.
	 */
	public boolean hasMoreElements() {
		return enumeration.hasMoreElements();
	}

	/**
	 * Retutn next element of enumeration.
	 *
	 * @return Object.
	 */
	public Object nextElement() {
		// A non-diagram element makes this throw ClassCastException; an exhausted enumeration
		// throws whatever the wrapped one throws.
		return nextIdeDiagram();
	}

	/**
	 * Retutn next element of enumeration.
	 *
	 * @return IdeDiagram.
	 */
	public IdeDiagram nextIdeDiagram() {
		return (IdeDiagram)enumeration.nextElement();
	}
}
