package unnamed;

import java.util.Enumeration;

/**
 * A C++ class declaration as the source model sees it: besides what every class has, a namespace,
 * friend classes and, for templates, a parameter list.
 */
public interface CppClassDeclaration {

    /** The namespace the class is declared in, "" for the global one. */
    String getNamespace();

    void setNamespace(String namespace);

    /** The text of the template parameters, "" for a class that is no template. */
    String getParametersText();

    /** The classes declared friends of this class, as class names. */
    Enumeration friendClasses();
}
