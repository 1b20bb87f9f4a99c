package unnamed;

/**
 * A declaration an initializer can belong to (a Visual Basic variable or a branch of a chained
 * declaration): the parser hands it to the initializer it read (FieldInitializer.setTarget), and
 * the initializer reports it as its member scope.
 */
public interface InitializerTarget extends Tagged {
}
