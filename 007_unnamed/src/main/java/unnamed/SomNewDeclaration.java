package unnamed;

/**
 * SKELETON SomNewDeclaration.
 */
public class SomNewDeclaration {
}
