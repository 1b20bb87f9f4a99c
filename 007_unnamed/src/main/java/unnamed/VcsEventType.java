package unnamed;

/**
 * A version-control event: what StructureListeners are told of (VcsEvent, kinds added,
 * changed, removed).
 */
public interface VcsEventType {
}
