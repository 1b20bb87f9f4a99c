package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEventEx;

import java.util.Enumeration;

/**
 * This class implements IdeDiagramEventEx to support the <capacity>together.platform</capacity> API. For overview please refer to {@link IdeDiagramEx#}.
 */
public class DiagramEvent implements IdeDiagramEventEx {

	/**
	 * Wraps a model tree event for diagram listeners, converting raw elements to diagram elements
	 * on demand.
	 */
	public final ModelTreeDiagram diagram;
	public Enumeration elementsEnumeration;
	public int modifiers;

	/**
	 * Constructor
	 */
	public DiagramEvent(ModelTreeDiagram diagram, Enumeration elementsEnumeration, int modifiers) {
		this.diagram = diagram;
		this.elementsEnumeration = elementsEnumeration;
		this.modifiers = modifiers;
	}

	/**
	 * An enumeration for the diagram elements of this event.
	 */
	public IdeDiagramElementEnumeration elements() {
		// Every call wraps the same underlying enumeration, so elements consumed through one
		// result are gone for the next.
		return new DiagramElementEnumeration(elementsEnumeration, this.diagram);
	}

	/**
	 * The diagram for this event.
	 */
	public IdeDiagram getDiagram() {
		return diagram;
	}

	/**
	 * Modifiers for this event.
	 */
	public int getModifiers() {
		return modifiers;
	}
}
