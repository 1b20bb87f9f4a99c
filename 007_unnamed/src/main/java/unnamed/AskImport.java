package unnamed;

/**
 * An import (or using/uses clause) of a source file: the imported name, split into its package
 * prefix and its last part.
 */
public interface AskImport extends Flaggable {

    String getName();

    void setName(String name);

    String getImportName();

    void setImportName(String name);

    String getImportText();

    void setImportText(String text);

    String getImportedName();

    String getFullName();

    String getPackageName();

    String getPrefix();

    String getShortName();

    String getSuffix();

    String getNamespace();

    /** Looks up what the import names, so later queries answer from it. */
    void resolve();
}
