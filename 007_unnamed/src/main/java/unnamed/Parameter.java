package unnamed;

/**
 * SKELETON Parameter.
 */
public class Parameter {
}
