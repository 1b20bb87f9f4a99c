/*
 * Runnable that brings an element inspector up to date after a model event. It reads the element
 * from the inspector's snapshot and does nothing if there is none. The element must be an
 * RwiElementEx. A deleted element clears the inspector. A time stamp that differs from the
 * snapshot's, or an event that asks for a total update, leads to a new inspection; otherwise the
 * inspector is left as it is.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.RwiModelChange;
import com.cyrenia.together.service.rwi.RwiModelEvent;

public final class ReinspectTask implements Runnable {
	public final RwiModelEvent event;
	public final ElementInspector inspector;
	
	public ReinspectTask(RwiModelEvent event, ElementInspector inspector) {
		this.event = event;
		this.inspector = inspector;
	}
	
	// Clears the inspector when its element was deleted, re-inspects it when it changed.
	public void run() {
		RwiElement rwiElement = ElementInspector.getSnapshot(this.inspector).getElement();
		if(rwiElement != null) {
			if(((RwiElementEx)(((rwiElement)))).isDeleted()) {
				Diagnostic.trace("rwiInspector", "modelChanged - element deleted");
				this.inspector.inspect((RwiElement)null);
			} else
			if(((RwiElementEx)(((rwiElement)))).getTimeStamp() != ElementInspector.getSnapshot(this.inspector).getTimeStamp() || event.getUserProperty(RwiModelChange.NEED_TOTAL_UPDATE_PROPERTY) != null) {
				Diagnostic.trace("rwiInspector", "modelChanged - reinspecting element");
				this.inspector.inspect(((rwiElement)));
			}
		}
	}
}
