package unnamed;

/**
 * SKELETON StringList.
 */
public class StringList {
}
