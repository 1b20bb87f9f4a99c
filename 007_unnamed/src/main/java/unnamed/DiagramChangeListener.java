package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramListener;

/**
 * Supplements the base DiagramListener interface by adding
 * events to notify activation and state changes. 
 */
public interface DiagramChangeListener
         extends IdeDiagramListener {

  /**
   * Notification sent when the diagram has been activated.
   *
   * @param ideDiagram an instance of IdeDiagram that represents the 
   *                activated diagram.
   */
  public abstract void onDiagramActivated(IdeDiagram ideDiagram);

  /**
   * Notification sent when the diagram has been closed.
   *
   * @param ideDiagram an instance of IdeDiagram that represents the 
   *                closed diagram.
   */
  public abstract void onDiagramClosed(IdeDiagram ideDiagram);

	/**
	 * Notification sent when the modified flag of a diagram changes; modified carries the new
	 * flag.
	 */
	public abstract void onDiagramStateChanged(IdeDiagram diagram, boolean modified);
}
