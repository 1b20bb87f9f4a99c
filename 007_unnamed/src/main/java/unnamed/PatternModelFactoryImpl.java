package unnamed;

/**
 * SKELETON PatternModelFactoryImpl.
 */
public class PatternModelFactoryImpl {
}
