package unnamed;

import java.util.Enumeration;

/**
 * A parsed Java source or class file: its package statement, imports and members.
 */
public interface AskFile extends SourceFileSymbol {

    String getName();

    /** A name no other file of the project has, for stubs and new files. */
    String getUniqueName();

    String getPackageName();

    void setPackageName(String packageName);

    Enumeration getFields();

    Enumeration getImports();

    Enumeration imports();

    AskImport addImport(String importText);

    void addImport(AskImport anImport);

    void removeImport(AskImport anImport);
}
