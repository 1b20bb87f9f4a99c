package unnamed;

/**
 * The query functions of the navigator (model tree) context: the file spec and owner element of
 * the selected navigator node, updating the navigator and selecting a node in the object
 * inspector. NavigatorAddin creates one instance, which registers them.
 */
public class NavigatorQueries {

    public NavigatorQueries() {
        FileSpecQuery.registerFileSpecMacro();
        RwiElementOwnerQuery.register();
        NavigatorUpdateQuery.register();
        SelectNodeInOiQuery.registerQuery();
    }
}
