package unnamed;

import java.util.Enumeration;

/**
 * A class of a parsed source file as the source models (Model and its language subclasses)
 * offer it: names, modifiers, the text of its inheritance lists and its members.
 */
public interface ClassScope {

    String getName();

    void setName(String name);

    String getFQName();

    int getModifiers();

    void setModifiers(int modifiers);

    String getLanguage();

    SourceFileSymbol getSourceFile();

    /** The symbol this class stands for in the symbol tables. */
    SourceSymbol getSymbol();

    /** The model object (Sci wrapper) made for this class, or null. */
    Object getWrapper();

    ParseNodeList getChildren();

    Enumeration extendsClasses();

    Enumeration implementsClasses();

    String getExtendsText();

    String getImplementsText();

    String getParametersText();

    boolean setExtendsText(String text);

    boolean setImplementsText(String text);

    void removeExtends(Named relation);

    void removeImplements(Named relation);
}
