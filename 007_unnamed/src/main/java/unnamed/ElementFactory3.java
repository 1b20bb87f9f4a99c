package unnamed;

/**
 * Makes the feature provider for a parsed licence node; the node's status tells whether the
 * licence text was accepted.
 */
public abstract class ElementFactory3 {

    /**
     * Returns the provider for the node's value, or null when the text cannot be read; a text
     * that fails its check sets the node's status to ElementNode.STATUS_INVALID.
     */
    public abstract FeatureProvider create(ElementNode node);
}
