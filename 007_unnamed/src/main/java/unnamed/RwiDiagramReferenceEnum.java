/*
 * Enumerates a diagram's node references, leaving traversal to RwiDiagramElementsEnum and
 * supplying the per-element conversion and the typed next methods.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.impl.rwi.RwiDiagramElementsEnum;

//	Utility implementation of RwiNodeReferenceEnumeration.
public class RwiDiagramReferenceEnum extends RwiDiagramElementsEnum implements RwiNodeReferenceEnumeration {
	public RwiDiagramReferenceEnum(SciClass box, RwiDiagram dia) {
		super(box, dia);
	}

	/**
	 * Maps each child class to its node reference; the result is null when there is none or it
	 * refers to no element.
	 */
	public Object createRwiObject(SciClass kid) {
		RwiReference ref = DiagramModel.getNodeRef(kid);
		return ((ref != null) && (ref.getElement() != null)) ? ref : null;
	}

	/**
	 * Casts whatever nextElement yields to a node reference.
	 */
	public RwiNodeReference nextRwiNodeReference() {
		return (RwiNodeReference) nextElement();
	}

	public RwiReference nextRwiReference() {
		return nextRwiNodeReference();
	}
}
