package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

/**
 * A class or interface of the source model as the symbol tables see it: a container of member
 * symbols with its inheritance lists, and the link to the model wrapper (the Sci object) built
 * on it.
 */
public interface ClassSymbol extends ContainerSymbol, TypeSymbol {

    Object addExtends(Flaggable anchor, boolean after, String name);

    Object addImplements(Flaggable anchor, boolean after, String name);

    void removeExtends(ClassMember extended);

    void removeImplements(ClassMember implemented);

    Enumeration extendsClasses();

    Enumeration implementsClasses();

    void removeField(AskField field);

    void removeMethod(AskFunction method);

    Enumeration getFields();

    Enumeration getMethods();

    Enumeration getOperations();

    Enumeration getFieldSymbols();

    Enumeration getMethodSymbols();

    Enumeration getMemberSymbols();

    Enumeration getChildSymbols();

    Enumeration getClasses();

    Enumeration getInnerClasses();

    Enumeration getTags();

    String getLanguageName();

    /** The model object (Sci wrapper) made for this class, or null. */
    Object getSciObject();

    void setSciObject(Object sciObject);

    void attachWrapper(Object wrapper);

    String getExtendsText();

    String getImplementsText();

    boolean setExtendsText(String text);

    boolean setImplementsText(String text);

    /** Adds the modifier bits to the class's modifiers. */
    void addModifiers(int modifiers);
}
