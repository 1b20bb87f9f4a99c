package unnamed;

public class ComponentRegistrar
{
    /**
     * Creating an instance registers every inspector field type, one call per type.
     */
    public ComponentRegistrar()
    {
        StringFieldMacro.register();
        PasswordFieldMacro.register();
        MultiLineStringFieldQuery.register();
        HtmlStringFieldMacro.register();
        BooleanFieldMacro.register();
        TextFieldMacro.registerMacro2();
        InversedBooleanFieldMacro.register();
        ChoiceFieldQuery.registerFunctions();
        CompositeChoiceFieldQuery.registerFunctions();
        ListFieldMacro.register();
        FileFieldMacro.register();
        ColorFieldMacro.register();
        FolderNameFieldQuery.register();
        FontFieldMacro.register();
        DateFieldMacro.register();
        LongFieldMacro.register();
        IntFieldQuery.register();
        ButtonFieldMacro.register();
        TableFieldMacro.register();
    }
}
