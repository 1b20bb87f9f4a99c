package unnamed;

/**
 * A diagram that holds a part (a filtered view) waiting to be applied once the diagram is shown
 * (FilteredViewMap applies it).
 */
public interface PartHolder {
    DiagramPart getPendingPart();

    void applyPart(DiagramPart part);
}
