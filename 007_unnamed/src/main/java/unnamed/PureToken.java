package unnamed;

/**
 * SKELETON PureToken.
 */
public class PureToken {
}
