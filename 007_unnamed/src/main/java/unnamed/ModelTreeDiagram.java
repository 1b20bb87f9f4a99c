package unnamed;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.IdeDiagramListener;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.component.ide.diagram.IdeDiagramElementEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeAdapter;
import com.cyrenia.together.component.modelTree.ModelTreeClientId;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeEvent;
import com.cyrenia.together.component.modelTree.ModelTreeSelection;
import com.cyrenia.together.util.variable.PopupMenuVariable;
import com.cyrenia.together.util.variable.VirtualFileOffsetVariable;

import java.awt.Component;
import java.util.Vector;

/**
 * This class implements the IdeDiagramEx interface to support the <capacity>together.platform</capacity> API. For overview please refer to {@link IdeDiagramEx#}.
 */
public class ModelTreeDiagram extends ModelTreeAdapter implements IdeDiagramEx {

	public String  title = null;
	public ModelTree modelTree;
	public IdeDiagramManagerEx manager;	
	public Variable selectionVariable;
	public Variable clientIdVariable;
    public Variable filePositionVariable;
    public Variable popupMenuVariable;
	public Vector listeners;

	/**
	 * Each of the four variables below is registered with the update manager and made dependent on
	 * the matching model tree variable, so changes there propagate here; close() unregisters all
	 * four.
	 */
	public ModelTreeDiagram(IdeDiagramManagerEx manager, RwiDiagram rwiDiagram) {
		this.manager = manager;
		// The manager must be a DiagramTabs or this cast throws ClassCastException.
		modelTree = ((DiagramTabs)this.manager).createModelTree(rwiDiagram, true);
		modelTree.setProperty("rwiInspector", 
                PaneManager.getInstance().getRwiInspector());
		modelTree.addModelTreeListener(this);
				
		selectionVariable = new Variable() {

			public void update() {
				TaskScheduler.getInstance().getUpdateManager().variableChanged(this);

				// The listener list is created lazily, so no event is built until a listener has
				// been added.
				if (listeners != null) {
					// Modifiers are always 0 for selection events.
					DiagramEvent evnt = new DiagramEvent(ModelTreeDiagram.this, modelTree.getSelectionVariable().elements(), 0);
					int n = listeners.size();
					for (int i = 0; i < n; ++i) {
						IdeDiagramListener listener = (IdeDiagramListener)listeners.elementAt(i);
						listener.selectionChanged(evnt);
					}
				}
			}
		};
		
		//register this instance as a variable associated with Diagram
		TaskScheduler.getInstance().getUpdateManager().registerVariable(selectionVariable);
		//register this as a dependant of ModelTrees selectionVariable
		ModelTreeSelection masterVariable = modelTree.getSelectionVariable();
		TaskScheduler.getInstance().getUpdateManager().registerDependency(selectionVariable, masterVariable);

		clientIdVariable = new Variable() {
			public void update() {
				TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
			}
		};
		TaskScheduler.getInstance().getUpdateManager().registerVariable(clientIdVariable);
		ModelTreeClientId master = modelTree.getClientIdVariable();
		TaskScheduler.getInstance().getUpdateManager().registerDependency(this.clientIdVariable, master);		

		filePositionVariable = new Variable() {
			public void update() {
				TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
			}
		};
		TaskScheduler.getInstance().getUpdateManager().registerVariable(filePositionVariable);
		VirtualFileOffsetVariable filePosVar = modelTree.getFilePositionVariable();
		TaskScheduler.getInstance().getUpdateManager().registerDependency(filePositionVariable, filePosVar);		
	    
        popupMenuVariable = new Variable() {
			public void update() {
				TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
			}
		};
		TaskScheduler.getInstance().getUpdateManager().registerVariable(popupMenuVariable);
		PopupMenuVariable pmVar = modelTree.getPopupMenuVariable();
		TaskScheduler.getInstance().getUpdateManager().registerDependency(popupMenuVariable, pmVar);		
	}

	/**
	 * Activate this diagram in the diagram manager.
	 */
	public void activate() {
	}

	/**
	 * Add an IDE diagram listener.
	 */
	public void addIdeDiagramListener(IdeDiagramListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}

	/**
	 * Close this diagram.
	 */
	public void close() {
		TaskScheduler.getInstance().getUpdateManager().unregisterVariable(selectionVariable);		
		TaskScheduler.getInstance().getUpdateManager().unregisterVariable(clientIdVariable);
		TaskScheduler.getInstance().getUpdateManager().unregisterVariable(filePositionVariable);
		TaskScheduler.getInstance().getUpdateManager().unregisterVariable(popupMenuVariable);
		
		// remove listeners
		modelTree.removeModelTreeListener(this);
		
		modelTree.dispose();
		// After close the model tree is null; the methods below check for that and return null,
		// 0.0 or an empty enumeration instead of failing.
		modelTree = null;
	}

	public void elementsReshaped(ModelTreeEvent e) {
		fireElementsReshaped(e);
	}

	/**
	 * Search this diagram for the given RWI element.
	 */
	public IdeDiagramElement findElement(RwiElement element) {
		if (modelTree != null) {
			ModelTreeElement foundElem = modelTree.findElement(element);
			if (foundElem != null) return getIdeDiagramElement(foundElem);
		}
		return null;
	}

	/**
	 * Search this diagram for the given RWI reference.
	 */
	public IdeDiagramElement findElement(RwiReference reference) {
		if (modelTree != null) {
			ModelTreeElement foundRef = modelTree.findElement(reference);
			if (foundRef != null) return getIdeDiagramElement(foundRef);
		}
		return null;
	}

	public void fireElementsReshaped(ModelTreeEvent e) {
		if (listeners != null) {
			DiagramEvent evnt = new DiagramEvent(this, e.elements(), e.getModifiers());
			int n = listeners.size();
			for (int i = 0; i < n; ++i) {
				IdeDiagramListener listener = (IdeDiagramListener)listeners.elementAt(i);
				listener.elementsReshaped(evnt);
			}
		}
	}

	/**
	 * Adjust the zoom factor of this diagram to get the best view of the diagram
	 * elements.
	 */
	public void fitInWindow() {
		if (modelTree != null) {
			modelTree.fitInWindow();
		}
	}

	/**
	 * Get the diagram element for a ModelTree element.
	 */
	public IdeDiagramElement getIdeDiagramElement(ModelTreeElement elem) {
		// Each call wraps the element in a new object, so two lookups of the same element give
		// distinct instances.
		if(elem == null) return null;
		else return new ModelTreeDiagramElement(elem);
	}

	/**
	 * Get the ModelTree component of this diagram.
	 */
	public ModelTree getModelTree() {
		return modelTree;
	}
	
	public Variable getClientIdSource() {
		return clientIdVariable;
	}
	
	public Variable getFilePositionSource() {
		return filePositionVariable;
	}

	public Variable getPopupMenuSource() {
		return popupMenuVariable;
	}

	/**
	 * Returns the selectionVariable
	 */
	public Variable getSelectionSource() {
		return selectionVariable;
	}


	/**
	 * Get the RWI diagram represented by this diagram.
	 */
	public RwiDiagram getRwiDiagram() {
		if (modelTree != null) {
			return (RwiDiagram)modelTree.getRwiRoot();
		} else {
			return null;
		}
	}

	/**
	 * Get an UI component of this diagram.
	 */
	public Component getUIComponent() {
		if (modelTree != null) {
			return modelTree.getComponent();
		} else {
			return null;
		}
	}

	/**
	 * Get the zoom factor for diagram elements.
	 */
	public double getZoomFactor() {
		if (modelTree != null) {
			return modelTree.getZoomFactor();
		} else {
			return 0.0;
		}
	}

	/**
	 * Remove an IDE diagram listener.
	 */
	public void removeIdeDiagramListener(IdeDiagramListener listener) {
		if (listeners == null) return;
		listeners.removeElement(listener);
	}

	/**
	 * Scroll the diagram view to make the given diagram element visible.
	 */
	public void scrollTo(IdeDiagramElement elem) {
		if (modelTree != null) {
			// The element must be an IdeDiagramElementEx or the cast throws ClassCastException;
			// the same holds for select and unselect.
			modelTree.scrollTo(((IdeDiagramElementEx)elem).getModelTreeElement());
		}
	}

	/**
	 * Select the given diagram element.
	 */
	public void select(IdeDiagramElement elem) {
		if (modelTree != null) {
			modelTree.getSelectionVariable().add(((IdeDiagramElementEx)elem).getModelTreeElement());
		}
	}

	/**
	 * Return an enumeration for all selected diagram elements.
	 */
	public IdeDiagramElementEnumeration selectedElements() {
		if (modelTree != null) {
			return new DiagramElementEnumeration(modelTree.getSelectionVariable().elements(), ModelTreeDiagram.this);
		} else {
			return new DiagramElementEnumeration(EmptyEnumeration.getInstance(), ModelTreeDiagram.this);
		}
	}

	/**
	 * Set the zoom factor for diagram elements.
	 */
	public void setZoomFactor(double zf) {
		if (modelTree != null) {
			modelTree.setZoomFactor(zf);
		}
	}

	/**
	 * Unselect the given diagram element.
	 */
	public void unselect(IdeDiagramElement elem) {
		if (modelTree != null) {
			modelTree.getSelectionVariable().remove(((IdeDiagramElementEx)elem).getModelTreeElement());
		}
	}

	/**
	 * Unselect all diagram elements.
	 */
	public void unselectAll() {
		if (modelTree != null) {
			modelTree.getSelectionVariable().clear();
		}
	}
}
