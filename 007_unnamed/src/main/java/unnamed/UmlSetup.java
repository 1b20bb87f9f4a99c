package unnamed;

/**
 * Sets up the UML model of the open API at start-up: the RWI-based RwiUmlModel, which installs
 * itself (UmlModelAccessor) together with the script API manager.
 */
public class UmlSetup {

    public UmlSetup() {
        new RwiUmlModel();
    }
}
