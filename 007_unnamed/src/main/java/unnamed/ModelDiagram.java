/*
 * A diagram contract that joins NavigatorModel and TwlDiagram and adds calls for adding links and
 * for adding or removing element views.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlDiagram;

public interface ModelDiagram
        extends NavigatorModel, TwlDiagram {

	public void addLink(UINode link);
	
	public void addElement(EditableDiagramView diagramElement);
	
	public void removeElement(EditableDiagramView diagramElement);

}
