package unnamed;

/**
 * SKELETON Activation.
 */
public class Activation {
}
