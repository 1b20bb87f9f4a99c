package unnamed;

/**
 * Registers the command-query functions about the IDE itself: help ("help", "displayHelp",
 * "hasHelp"), opening files ("open"), the clipboard commands ("copy", "cut") and the tests of a
 * file being a script ("isScript", "hasScript").
 */
public abstract class IdeQueries {

    public static void registerFunctions() {
        HelpQuery.register();
        DisplayHelpQuery.register();
        HasHelpQuery.register();
        OpenFileQuery.register();
        ClipboardQuery.register();
        IsScriptQuery.register();
        HasScriptQuery.register();
    }
}
