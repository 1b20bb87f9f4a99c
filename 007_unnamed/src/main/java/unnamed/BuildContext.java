package unnamed;

/**
 * SKELETON BuildContext.
 */
public class BuildContext {
}
