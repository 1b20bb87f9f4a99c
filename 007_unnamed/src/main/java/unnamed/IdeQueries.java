package unnamed;

/**
 * Registers the command-query functions about the IDE itself: help ("help", "displayHelp",
 * "hasHelp") and the tests of a file being a script ("isScript", "hasScript"); opening files and
 * the clipboard commands are the editor popup's (EditorPopupSupport.registerQueries).
 */
public abstract class IdeQueries {

    public static void registerFunctions() {
        HelpQuery.register();
        DisplayHelpQuery.register();
        HasHelpQuery.register();
        IsScriptQuery.register();
        HasScriptQuery.register();
    }
}
