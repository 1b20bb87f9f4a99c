package unnamed;

/**
 * SKELETON DefinitionModule.
 */
public class DefinitionModule {
}
