package unnamed;

/**
 * A part of a navigator diagram (a filtered view of it) waiting to be applied to the diagram once
 * it is shown; see PartHolder and FilteredViewMap.
 */
public class DiagramPart {
}
