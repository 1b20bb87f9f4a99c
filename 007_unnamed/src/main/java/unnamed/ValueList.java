package unnamed;

/**
 * SKELETON ValueList.
 */
public class ValueList {
}
