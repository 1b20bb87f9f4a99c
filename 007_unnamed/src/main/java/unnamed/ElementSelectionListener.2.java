package unnamed;

/**
 * Receives the elements added to or removed from an ElementSelectionPanel.
 */
public interface ElementSelectionListener {
    public void elementsAdded(EnumerationSource enumerationsource);

    public void elementsRemoved(EnumerationSource enumerationsource);
}
