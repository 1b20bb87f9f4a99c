/*
 * Creating an instance runs the static register method of each query, function and macro class
 * named below, in the order listed. The object holds no fields, so those calls are its only
 * effect.
 */
package unnamed;

/**
 * Registers every query macro and function once when constructed; building it twice registers them
 * again.
 */
public class SymbolQueryInitializer
{
    /**
     * Each call is a plain static call with no arguments, so an exception from one stops the
     * registrations after it and leaves the earlier ones in place.
     */
    public SymbolQueryInitializer()
    {
        ElementQuery.register();
        DiagramQuery.register();
        DefaultLanguageQuery.register();
        ProjectDirectoryQuery.register();
        DiagramTypesFunction.register();
        DiagramNamesFunction.register();
        DiagramIconsFunction.register();
        ProjectNameQuery.register();
        ProjectPathQuery.register();
        ModelNameQuery.register();
        ModelPathQuery.register();
        ModelOwnerQuery.register();
        IsLinkQuery.register();
        IsPackageQuery.register();
        ElementHasPropertyQuery.register();
        HasPropertyValueQuery.register();
        ElementGetPropertyQuery.register();
        PropertiesQuery.register();
        GetValueQuery.register();
        GetSubpropertyQuery.register();
        HasViewPropertyQuery.register();
        HasViewPropertyValueQuery.register();
        GetViewPropertyQuery.register();
        GetContainingNodeQuery.register();
        GetContainingPackageQuery.register();
        SourceQuery.register();
        DestinationQuery.register();
        FindElementQuery.register();
        FindPackageQuery.register();
        OutgoingLinksQuery.register();
        IsNodeQuery.register();
        ClassQuery.register();
        IdlVariantMacro.register();
    }
}
