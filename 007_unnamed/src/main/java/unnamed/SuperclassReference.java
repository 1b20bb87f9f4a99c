package unnamed;

/**
 * SKELETON SuperclassReference.
 */
public class SuperclassReference {
}
