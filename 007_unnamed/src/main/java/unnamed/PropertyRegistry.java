/*
 * Registers the whole set of custom properties with the model in one call. registerAll runs each
 * provider's static registration method in a fixed sequence: first the modifier family and the
 * interface flag, then the type, reference, name, parameter, position, text and link-related
 * providers. The class holds no state, and its constructor does nothing.
 */
package unnamed;

public class PropertyRegistry
{

    public PropertyRegistry()
    {
    }

    public static void registerAll()
    {
        // Nothing here records whether registration has already run, so a second call repeats
        // every registration.
        ModifierProperty.registerModifiers();
        InterfacePropertyProvider.register();
        InitialValuePropertyProvider.registerInitialValueProperty();
        TypePropertyProvider.registerTypeProperties();
        ReferencePropertyProvider.registerReferenceProperties();
        ElementNameProvider.register();
        QualifiedNameProvider.register();
        ArgumentTextProvider.register();
        TemplateParamTextProvider.register();
        ParameterProvider.register();
        ThrowSpecifierProvider.register();
        InheritancePropertyProvider.register();
        ParametersTextProvider.register();
        UmlParametersTextProvider.register();
        DefinitionFileProvider.register();
        DefinitionPositionPropertyProvider.registerPositionProperties();
        PositionPropertyProvider.registerPositionProperties();
        TextPropertyProvider.registerTextProperty();
        DeclarationTextPropertyProvider.registerDeclarationTextProperty();
        LinkMemberPropertyProvider.registerLinkMemberProperty();
        LinkPrefixPropertyProvider.registerLinkPrefixProperty();
        MemberLinkPropertyProvider.registerMemberLinkProperty();
        AggregationLinkProperty.register();
        AggregationByValueProperty.register();
        MemberSignatureProperty.register();
        AssociatesProperty.register();
        NamespaceProperty.register();
        ValueTypeProperty.register();
    }
}
