package unnamed;

/**
 * Navigator factory of the options (config) views: navigators made as the main ones are, with a
 * default navigator of its own.
 */
public class ConfigNavigatorFactoryImpl extends NavigatorFactoryImpl {
}
