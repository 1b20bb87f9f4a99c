/*
 * Gives both selection callbacks empty bodies, so subclasses override only what they need.
 */
package unnamed;

public class ElementSelectionAdapter extends ElementSelectionListener {

    public void elementsRemoved(EnumerationSource enumerationsource) {
    }

    public void elementsAdded(EnumerationSource enumerationsource) {
    }

    public ElementSelectionAdapter() {
    }
}
