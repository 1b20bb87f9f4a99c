package unnamed;

/**
 * Makes the models of the pattern navigator; the one instance is held by
 * PatternModelFactoryHolder.
 */
public interface PatternModelFactory {
}
