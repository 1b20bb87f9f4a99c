/*
 * Registers each inspector field type with the query system by calling its static registration
 * method when an instance is constructed. The constructor does nothing else, so a second instance
 * repeats every registration.
 */
package unnamed;

public class ComponentRegistrar
{
    public ComponentRegistrar()
    {
        StringFieldMacro.register();
        PasswordFieldMacro.register();
        MultiLineStringFieldQuery.register();
        HtmlStringFieldMacro.register();
        BooleanFieldMacro.register();
        BooleanFieldQuery.registerMacro2();
        InversedBooleanFieldMacro.register();
        ChoiceFieldQuery.registerFunctions();
        CompositeChoiceFieldQuery.registerFunctions();
        ListFieldMacro.register();
        FileNameFieldQuery.register();
        ColorFieldMacro.register();
        FolderNameFieldQuery.register();
        FontNameFieldQuery.register();
        DateFieldQuery.register();
        LongFieldMacro.register();
        IntFieldQuery.register();
        ButtonFieldMacro.register();
        TableFieldMacro.register();
    }
}
