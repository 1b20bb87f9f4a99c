package unnamed;

/**
 * Supplies the default model factory of the navigator tree.
 */
public interface FactoryProvider {
    NavigatorModel createDefault();
}
