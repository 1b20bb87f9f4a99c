package unnamed;

/**
 * SKELETON ParamSet.
 */
public class ParamSet {
}
