/*
 * Read-only description of an extension: folder, library, main class, popup placement,
 * documentation, display name, and startup, script and compatibility flags.
 */
package unnamed;

public interface ExtensionDescriptor {
    public String getFolder();

    public String getDocumentation();

    public String getLibrary();

    public String getMainClassName();

    public String getPopupConstraints();

    public String getDisplayName(String name, String defaultValue);

    public boolean isCompatible();

    public boolean isPopupMenuItem();

    public boolean isScript();

    public boolean isStartup();
}
