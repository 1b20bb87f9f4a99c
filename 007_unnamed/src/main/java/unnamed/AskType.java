package unnamed;

import java.util.Enumeration;

/**
 * A type as written in the source (the type of a field, parameter or variable, or an inherited
 * class): its class name, its full text and the file it belongs to.
 */
public interface AskType extends ClassNamed {

    /** The file the type reference is written in. */
    SourceFileSymbol getOwnerSymbol();

    /** The text of the type as written, with array brackets and qualifiers. */
    String getTypeText();

    void setTypeText(String text);

    /** The names the type text is made of. */
    Enumeration getElements();
}
