package unnamed;

/**
 * SKELETON BlueprintMatch.
 */
public interface BlueprintMatch {
}
