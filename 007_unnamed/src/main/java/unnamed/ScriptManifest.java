package unnamed;

/**
 * What a module's manifest says about it: its main class and alias, whether it is a script
 * (IdeScript) or a startup module, its menu group and context, and its help page.
 */
public interface ScriptManifest {
    /** False when the manifest could not be read. */
    boolean isValid();

    /** The name shown for the module; the file name when the manifest gives none. */
    String getScriptName(String shortName, String absolutePath);

    /** The main class; null when the module file is searched for it. */
    String getClassName();

    String getAlias();

    String getHelpPath();

    boolean isScript();

    boolean isStartup();

    boolean isMenuEnabled();

    String getGroupName();

    String getContextName();
}
