package unnamed;

/**
 * SKELETON BeginMarker.
 */
public class BeginMarker {
}
