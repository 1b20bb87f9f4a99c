package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramEnumeration;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

import java.util.Vector;

/**
 * Internal class to record the state of the IDE on
 * which the navigation actions depend.
 */
class NavigationState {
  private Vector diagramNames = null;
  private String selectedName;

  /**
   * Constructor. Constructs a new NavigationState recording
   * the following IDE properties.
   * <UL>
   *   <LI> List of open diagrams
   *   <LI> Activated diagram
   * </UL>
   */
  NavigationState() {
    // With no diagram manager both fields stay null, and getDiagramCount then reports -1.
    IdeDiagramManager diagramManager;
    diagramManager = IdeAccess.getDiagramManager();

    if (diagramManager != null) {
      boolean doit = true;
      if (doit) {
        diagramNames = new Vector(5);
        IdeDiagramEnumeration it = diagramManager.diagrams();
        while  (it.hasMoreElements()) {
          IdeDiagram ide = it.nextIdeDiagram();
          RwiDiagram rwiDiagram = ide.getRwiDiagram();
		  // Deleted diagrams are left out so a later state never tries to reopen them.
		  if (rwiDiagram != null && !((RwiDiagramEx)rwiDiagram).isDeleted()) diagramNames.addElement(rwiDiagram.getUniqueName());
        }
      }

      // Selected diagram
      if (diagramManager.getActiveDiagram() !=
        null) {
			
        RwiDiagram selDiagram = diagramManager.getActiveDiagram()
        .getRwiDiagram();
        if (selDiagram != null && !((RwiDiagramEx) selDiagram ).isDeleted())
          selectedName = diagramManager.getActiveDiagram().getRwiDiagram().getUniqueName();
        else
          selectedName = null;
      } else
        selectedName = null;
      // When only the active diagram is known, it is recorded as the sole open diagram so
      // transitions can reopen it.
      if (diagramNames != null &&  diagramNames.size() == 0 && getSelectedDiagram() != null){
        diagramNames.addElement(getSelectedDiagram().getUniqueName());
      }

    }
  }

  /**
   * Test if this state is equal to another. Two states are equal
   * if both contain the same activated diagram, have the same number
   * of open diagrams, and same open diagrams
   */
  public boolean equals(Object o) {
    if (!(o instanceof NavigationState))
      return false;

    NavigationState s = (NavigationState)o;


    // Selected names must match, with two nulls counting as equal.
    if (selectedName != null &&  !selectedName.equals(s.selectedName))
      return false;

    if (selectedName == null &&  s.selectedName != null)
      return false;


    // This dereferences diagramNames without a null check, so both states must have been built
    // with a diagram manager.
    if (diagramNames.size() != s.diagramNames.size())
      return false;

    // Order is ignored: equal size plus containment means the same open diagrams when names are
    // unique.
    for (int i=0;i<diagramNames.size();i++) {
      if (!(s.diagramNames.contains(diagramNames.elementAt(i)))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the diagram among open diagrams which was activated.
   *
   * @return the selected diagram of the IDE when this state
   * was captured. Returns null if no active diagram or the activated
   * diagram no longer exists.
   */
  RwiDiagram getSelectedDiagram() {
    // Resolved on each call, so a diagram deleted since capture yields null.
    RwiElement element = RwiModelAccess.getModel().findElement(selectedName);

    if (element instanceof RwiDiagram)
      return (RwiDiagram)element;

    return null;
  }

  /**
   * Returns the i<sup>th</sup> open diagram.
   *
   * @param pos 0, 1, 2 ... to access the ith open diagram.
   * @return the i<sup>th</sup> open diagram. Returns null if
   * the diagram no longer exists. Throws ArrayIndexOutOfBoundsException
   * for invalid index.
   */
  RwiDiagram getDiagramAt(int pos) {
    if (diagramNames != null) {
      String diagram = (String)diagramNames.elementAt(pos);
      RwiElement element = RwiModelAccess.getModel().findElement(diagram);

      if (element instanceof RwiDiagram)
        return (RwiDiagram)element;
    }

    return null;
  }

  /**
   * Returns the total number of open diagrams.
   */
  int getDiagramCount() {
    // -1 marks a state captured without a diagram manager, unlike 0, which means no open diagrams.
    if (diagramNames != null)
      return diagramNames.size();
    else
      return -1;
  }

  /**
   * Find the position of the given diagram among the
   * open diagrams.
   *
   * @param diagram the diagram to find the position of
   * @return position of the given diagram in the list.
   * Return negative value for invalid diagram.
   */
  int indexOfDiagram(RwiDiagram diagram) {
    // Compares by unique name; the diagram argument must not be null.
    if (diagramNames != null)
      return diagramNames.indexOf(diagram.getUniqueName());
    else
      return -1;
  }

  /**
   * Tests if this state contains a diagram that
   * can no longer be found in the model.
   */
  boolean hasUnresolvedDiagram() {
    // A -1 count skips the loop, so such a state reports no unresolved diagram.
    for (int i=0;i<getDiagramCount();i++) {
      if (getDiagramAt(i) == null)
        return true;
    }
    return false;
  }
}
