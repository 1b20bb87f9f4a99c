package unnamed;

/**
 * SKELETON ConfigNavigatorFactoryImpl.
 */
public class ConfigNavigatorFactoryImpl {
}
