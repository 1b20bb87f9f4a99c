package unnamed;

/**
 * A diagram view that a navigator model fills: each element or link added to the model is put
 * into the view through populate.
 */
public interface EditableDiagramView {
    void populate(UINode node);
}
