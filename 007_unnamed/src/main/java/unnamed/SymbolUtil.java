package unnamed;

/**
 * Name helpers of the code resolver (AskCodeHelper): the short name of a qualified name and the
 * parameter of a method by name.
 */
public class SymbolUtil {

    /** The last part of a qualified name: "std::vector" gives "vector", "a.b.C" gives "C". */
    public static String getShortName(String name) {
        if (name == null)
            return null;
        int colon = name.lastIndexOf("::");
        int start = colon >= 0 ? colon + 2 : 0;
        int dot = name.lastIndexOf('.');
        if (dot + 1 > start)
            start = dot + 1;
        return name.substring(start);
    }

    /** The parameter of the method with the name; null when it has none of that name. */
    public static Declaration findParameter(MethodSymbol method, String name) {
        if (method instanceof DelphiMethodDeclaration)
            return ((DelphiMethodDeclaration) method).findParameter(name);
        // a Java method's parameters are its fields, as findMethod reads them
        if (method instanceof AskFunction)
            for (java.util.Enumeration e = ((AskFunction) method).getFields(); e.hasMoreElements();) {
                Declaration parameter = (Declaration) e.nextElement();
                if (name.equals(parameter.getName()))
                    return parameter;
            }
        return null;
    }
}
