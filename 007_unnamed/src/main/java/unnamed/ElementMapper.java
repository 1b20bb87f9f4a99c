/*
 * Single-method interface mapping a FeatureProvider, given a parent ElementNode, to a
 * FeatureProvider.
 */
package unnamed;

public interface ElementMapper {
    public FeatureProvider map(ElementNode parent, FeatureProvider provider);
}
