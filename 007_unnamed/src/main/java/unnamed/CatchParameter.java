package unnamed;

/**
 * SKELETON CatchParameter.
 */
public class CatchParameter {
}
