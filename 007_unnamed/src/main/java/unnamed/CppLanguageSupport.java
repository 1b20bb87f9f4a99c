package unnamed;

/**
 * What the C++ language offers the source model beyond other languages: moving the member
 * initializers of a constructor between its declaration and its out-of-class definition.
 */
public interface CppLanguageSupport {

    void moveInitializers(AskFunction from, AskFunction to);
}
