/*
 * Marker interface that adds no methods to MemberReferenceCollection.
 */
package unnamed;

public interface MemberHolder extends MemberReferenceCollection {
}
