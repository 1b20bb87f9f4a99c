package unnamed;

/**
 * Registers the command-query functions that change the model as a whole: importing elements
 * into the active diagram and processing an import.
 */
public abstract class ModelQueries {

    public static void registerFunctions() {
        ImportToActiveDiagramQuery.register();
        ProcessImportQuery.register();
    }
}
