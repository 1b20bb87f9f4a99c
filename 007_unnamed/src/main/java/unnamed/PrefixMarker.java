package unnamed;

/**
 * SKELETON PrefixMarker.
 */
public class PrefixMarker {
}
