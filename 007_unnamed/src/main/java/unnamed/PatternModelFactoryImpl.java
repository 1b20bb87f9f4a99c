package unnamed;

/**
 * The pattern navigator's model factory installed at start-up by PatternNavigatorAddin.
 */
public class PatternModelFactoryImpl implements PatternModelFactory {
}
