/*
 * Constructing this class registers the chooser property type and then the chooser, operation and
 * type query fields.
 */
package unnamed;

public class ServiceInitializer {
    public ServiceInitializer () {
        ChooserPropertyType.registerPropertyType();
        ChooserFieldQuery.registerChooserField();
        OperationFieldQuery.registerOperationField();
        TypeFieldQuery.registerTypeField();
    }
}
