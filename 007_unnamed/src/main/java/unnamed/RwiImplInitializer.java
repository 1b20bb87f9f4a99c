package unnamed;

/**
 * Starts the RWI model implementation (ImplAddin): the design model over the source model
 * (DiagramModel) is made and installed as the model RwiModelAccess hands out, which also
 * registers its property providers.
 */
public class RwiImplInitializer {
    public RwiImplInitializer() {
        ModelAccessHolder.initModel(new DiagramModel());
    }
}
