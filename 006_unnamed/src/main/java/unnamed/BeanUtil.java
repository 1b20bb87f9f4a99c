/*
 * Holds static helpers that recognise JavaBeans patterns in the code model and derive names from
 * them. The propertyKindOf family checks an operation's name prefix, model properties, return type
 * and parameters, and returns a numeric kind. The name helpers turn accessor names into property
 * names, and makeNameUnique renames a member so that it clashes with no signature in a class. A
 * single static language value is shared state. It drives factory, genericFactory and
 * memberAccessOperator, so setLanguage must be called before those calls return anything language
 * specific.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.beans.Introspector;
import java.util.Enumeration;

public class BeanUtil {

    /**
     * This array runs in parallel with WRAPPER_TYPE_NAMES, and wrapperTypeName depends on both
     * arrays having the same order and length.
     */
    public static String[] PRIMITIVE_TYPE_NAMES =
            new String[] {"boolean", "char", "byte", "short", "int", "long", "float", "double"};

    public static String[] WRAPPER_TYPE_NAMES =
            new String[] {"Boolean", "Character", "Byte", "Short", "Integer", "Long", "Float", "Double"};

    /**
     * This value is shared by all callers in the process and stays null until setLanguage is
     * called.
     */
    public static String language = null;

    /**
     * Cuts the type at the first bracket. For example, "int[][]" becomes "int", a type with no
     * bracket is returned unchanged, and null stays null.
     */
    public static String stripArrayBrackets(String teipType) {
        if (teipType == null) {
            return null;
        } else if (teipType.indexOf("[") != -1) {
            return teipType.substring(0, teipType.indexOf("["));
        } else { // no []
            return teipType;
        }
    }

    /**
     * Looks in the "java" model for a class named after the qualified name plus "BeanInfo", so
     * "a.b.Foo" leads to "a.b.FooBeanInfo". The result is returned only when it has model property
     * 1 and lacks property 8. Otherwise, and when no such class exists, the result is null.
     */
    public static SciClass findBeanInfoClass(SciClass clazz) {
        SciClass beanInfoClass =
                SciModelAccess.getModel().findClass("java", clazz.getQualifiedName() + "BeanInfo");

        if (beanInfoClass == null)
            return null;

        if (!beanInfoClass.hasProperty(1)
                || beanInfoClass.hasProperty(8)) {
            return null;
        }

        return beanInfoClass;
    }

    /**
     * Returns the member's current $name when no code element matches a signature already in
     * clazz. If any code element is not a SciMember, it returns null at once.
     */
    public static String makeNameUnique(SciClass clazz, RwiMember rmem) {
        boolean exists = false;
        for (Enumeration e = rmem.codeElements(); e.hasMoreElements();) {
            Object obj = e.nextElement();

            if (!(obj instanceof SciMember))
                return null;

            SciMember mem = ((SciMember) obj);
            if (mem != null) {
                SciMember existingMem = SciUtil.findMemberBySignature(clazz, mem);
                if (existingMem != null) {
                    exists = true;
                    break;
                }
            }
        }
        String name = ((RwiPropertyMap) rmem).getProperty("$name");
        if (!exists) {
            return name;
        } else {
            // Walks back over trailing digits to split the name into a prefix and a counter. For
            // example, "value2" gives the prefix "value" and num 2, and the first candidate is
            // "value3". A name without digits, such as "count", starts at "count1".
            int i = name.length() - 1;
            boolean hasNumber = false;
            while (Character.isDigit(name.charAt(i))) {
                i--;
                hasNumber = true;
            }
            String prefix = name.substring(0, i + 1);
            int num = 0;
            if (hasNumber)
                num = Integer.parseInt(name.substring(i + 1));
            boolean exists1 = false;
            String newName = prefix;
            do {
                // Each candidate is written into $name before the code elements are enumerated
                // again, so that check runs against the candidate. On return, rmem already carries
                // the new name.
                newName = (new StringBuffer(String.valueOf(prefix))).append(String.valueOf(++num)).toString();
                ((RwiPropertyMap) rmem).setProperty("$name", newName);
                exists1 = false;
                for (Enumeration e = rmem.codeElements(); e.hasMoreElements();) {
                    SciMember mem1 = (SciMember) e.nextElement();
                    if (mem1 != null) {
                        SciMember existingMem = SciUtil.findMemberBySignature(clazz, mem1);
                        if (existingMem != null) {
                            exists1 = true;
                            break;
                        }
                    }
                }

            } while (exists1);
            return newName;
        }
    }

    /**
     * The result depends on the shared language value: "->" for "cpp", and "." for any other
     * value, including null.
     */
    public static String memberAccessOperator() {
        return "cpp".equals(getLanguage()) ? "->" : ".";
    }

    /**
     * Upper-cases only the first character, so "name" becomes "Name"; null stays null.
     */
    public static String capitalize(String s) {
        if (s == null)
            return null;
        else
            return (new StringBuffer(String.valueOf(Character.toUpperCase(s.charAt(0)))))
                    .append(s.substring(1))
                    .toString();
    }

    public static String identity(String s) {
        return s;
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * Reads $language from the first element in the context only. A null or empty selection gives
     * null.
     */
    public static String languageOf(IdeContext context) {
        RwiElement rwiElements[] = RwiElementsUtil.getRwiElements(context);
        if (rwiElements == null)
            return null;
        if (rwiElements.length == 0)
            return null;
        return ((RwiPropertyMap) rwiElements[0]).getProperty("$language");
    }

    /**
     * Returns the parameter only when the operation has exactly one. With zero or two or more
     * parameters, it returns null.
     */
    public static SciParameter singleParameterOf(SciOperation operation) {
        SciParameterEnumeration parameterss = operation.getParameterList().parameters();
        if (!parameterss.hasMoreElements())
            return null;
        SciParameter parameter = parameterss.nextSciParameter();
        if (parameterss.hasMoreElements())
            return null;
        else
            return parameter;
    }

    // Kinds: 1 getter, 2 setter, 3 boolean getter, 4 indexed getter, 5 indexed setter,
    // 6 add listener, 7 remove listener, 0 none.
    public static int propertyKindOf(SciOperation operation) {
        // The get, set, is, add and remove prefixes cannot match the same name, so at most one of
        // these checks gives a nonzero kind and the order of checks does not change the result.
        // getterKind yields 1 or 4 and setterKind yields 2 or 5.
        int err = getterKind(operation);
        if (err != 0)
            return err;
        err = setterKind(operation);
        if (err != 0)
            return err;
        err = booleanGetterKind(operation);
        if (err != 0)
            return err;
        err = listenerPropertyKind(operation);
        if (err != 0)
            return err;
        else
            return 0;
    }

    /**
     * Looks the short name up in the primitive list and returns the wrapper at the same index, so
     * "int" gives "Integer". Names that are not primitive, "Integer" included, give null.
     */
    public static String wrapperTypeName(String shortTypeName) {
        for (int i = 0; i < PRIMITIVE_TYPE_NAMES.length; i++) {
            if (PRIMITIVE_TYPE_NAMES[i].equals(shortTypeName)) {
                return WRAPPER_TYPE_NAMES[i];
            }
        }

        return null;
    }

    /**
     * Removes a leading "my" before decapitalizing, so "myColor" gives "color". Introspector
     * leaves names that start with two capitals unchanged, so "URL" stays "URL".
     */
    public static String beanPropertyName(String name) {
        if (hasMyPrefix(name))
            return Introspector.decapitalize(name.substring("my".length()));
        else
            return Introspector.decapitalize(name);
    }

    /**
     * A name is derived only when the operation passes the getter, setter or boolean getter check.
     * Listener methods and other operations give null.
     */
    public static String propertyNameOf(SciOperation operation) {
        if (getterKind(operation) != 0 || setterKind(operation) != 0 || booleanGetterKind(operation) != 0) {
            String operationName = ((SciElement) operation).getName();
            return propertyNameFromAccessor(operationName);
        } else {
            return null;
        }
    }

    public static String propertyNameFromAccessor(String operationName) {
        // Strips three characters for get and set and two for is. For example, "getFooBar" gives
        // "fooBar" and "isOpen" gives "open". A bare "get" or "is", or any other prefix, gives
        // null.
        if ((operationName.startsWith("get", 0) || operationName.startsWith("set")) && operationName.length() > 3) {
            return Introspector.decapitalize(operationName.substring(3));
        }
        if (operationName.startsWith("is", 0) && operationName.length() > 2)
            return Introspector.decapitalize(operationName.substring(2));
        else
            return null;
    }

    /**
     * Lower-cases the first two characters unless both are upper case, so "FooBar" becomes
     * "fooBar" while "URL" is kept. A one-character string is simply lower-cased.
     */
    public static String decapitalizeTwoChars(String source) {
        StringBuffer sb;
        if (source.length() == 1)
            return source.toLowerCase();
        if (Character.isUpperCase(source.charAt(0)) && Character.isUpperCase(source.charAt(1)))
            return source; // leave all upper case words unchanged
        sb = new StringBuffer();
        sb.append(Character.toLowerCase(source.charAt(0)));
        sb.append(Character.toLowerCase(source.charAt(1)));
        sb.append(source.substring(2));
        return sb.toString();
    }

    /**
     * Returns null until a language has been set, and otherwise asks the model for that language's
     * factory. genericFactory follows the same rule.
     */
    public static SciFactory factory() {
        if (getLanguage() == null)
            return null;
        else
            return SciModelAccess.getModel().getFactory(getLanguage());
    }

    public static SciGenericFactory genericFactory() {
        if (getLanguage() == null)
            return null;
        else
            return SciModelAccess.getModel().getGenericFactory(getLanguage());
    }

    public static boolean endsWithAmpersand(String s) {
        if (s == null)
            return false;
        // Trailing blanks are trimmed before the check, so "int &  " counts as ending with an
        // ampersand. Null and blank strings give false.
        s = s.trim();
        if (s.length() == 0)
            return false;
        else
            return s.lastIndexOf("&") == s.length() - 1;
    }

    public static boolean hasReferencesIn(SciClass clazz, SciElement element) {

        // The anonymous visitor sets found the first time any reference is visited. The result is
        // therefore true when at least one reference to element occurs within clazz. The code
        // block overload below works the same way.
        var v = new SciReferenceVisitor() {
            public boolean found;

            public boolean isFound() {
                return found;
            }

            public Object visitReference(SciReference sciref) {
                found = true;
                return null;

            }
        };
        ((SciScope) clazz).visitReferences(v, element);
        return v.isFound();
    }

    public static boolean hasReferencesIn(SciCodeBlock cb, SciElement element) {
        var v = new SciReferenceVisitor() {
            public boolean found;

            public boolean isFound() {
                return found;
            }

            public Object visitReference(SciReference sciref) {
                found = true;
                return null;

            }
        };
        ((SciScope) cb).visitReferences(v, element);
        return v.isFound();
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    /**
     * Recognises add and remove listener methods. As an example, addActionListener(ActionListener)
     * returning void gives p = "ActionListener", the parameter's short class name matches p, and
     * the event name "action" is not empty, so the result is 6. The remove form gives 7.
     */
    public static int listenerPropertyKind(SciOperation operation) {
        if (operation == null)
            return 0;
        String name = ((SciElement) operation).getName();
        String p = null;
        if (name.startsWith("add", 0) && name.length() > 3) {
            p = name.substring(3);
        } else if (name.startsWith("remove", 0) && name.length() > 6) {
            p = name.substring(6);
        } else {
            return 0;
        }
        // The operation must have model property 1 and lack property 5. The getter and setter
        // checks apply the same rule.
        if (!((SciElement) operation).hasProperty(1))
            return 0;
        if (((SciElement) operation).hasProperty(5))
            return 0;
        if (!p.endsWith("Listener"))
            return 0;
        if (!"void".equals(((SciObject) ((SciFunction) operation).getReturnType()).getText()))
            return 0;
        SciVariable parameter = singleParameterOf(operation);
        if (parameter == null)
            return 0;
        // The parameter type is compared by short class name through the Java language helper, so
        // a qualified parameter type still matches p.
        if (!SciModelAccess.getModel()
                .getLanguageHelper("java")
                .getShortClassName(((SciObject) parameter.getType()).getText())
                .equals(p))
            return 0;
        // The eight characters of "Listener" are dropped. A bare addListener therefore gives an
        // empty event name and is rejected.
        String eventName = Introspector.decapitalize(p.substring(0, p.length() - 8));
        if ("".equals(eventName))
            return 0;
        if (name.startsWith("add"))
            return 6;
        else
            return 7;
    }

    /**
     * The operation must return something other than void. It gives kind 1 with no parameters, for
     * example getName(), and kind 4 with a single parameter whose type text is exactly "int", for
     * example getItem(int). Any other parameter list gives 0.
     */
    public static int getterKind(SciOperation operation) {
        if (operation == null)
            return 0;
        String operationName = ((SciElement) operation).getName();
        if ((!operationName.startsWith("get", 0) || operationName.length() <= 3))
            return 0;
        if (!((SciElement) operation).hasProperty(1))
            return 0;
        if (((SciElement) operation).hasProperty(5))
            return 0;
        if ("void".equals(((SciObject) ((SciFunction) operation).getReturnType()).getText()))
            return 0;
        SciParameterEnumeration parameters = ((SciFunction) operation).getParameterList().parameters();
        if (!parameters.hasMoreElements())
            return 1;
        SciVariable parameter = parameters.nextSciParameter();

        if (parameters.hasMoreElements()) {
            return 0;
        }

        if ("int".equals(((SciObject) parameter.getType()).getText())) {
            return 4;
        }

        return 0;
    }

    /**
     * Requires an "is" prefix, no parameters and a return type text of exactly "boolean", so
     * isOpen() gives 3. A Boolean return type gives 0.
     */
    public static int booleanGetterKind(SciOperation operation) {
        if (operation == null)
            return 0;
        String operationName = ((SciElement) operation).getName();
        if ((!operationName.startsWith("is", 0) || operationName.length() <= 2))
            return 0;
        if (!((SciElement) operation).hasProperty(1))
            return 0;
        if (((SciElement) operation).hasProperty(5))
            return 0;
        SciParameterEnumeration parameters = ((SciFunction) operation).getParameterList().parameters();
        if (parameters.hasMoreElements())
            return 0;
        if ("boolean".equals(((SciObject) ((SciFunction) operation).getReturnType()).getText()))
            return 3;
        else
            return 0;
    }

    /**
     * The operation must return void. It gives kind 2 with one parameter of any type. With two
     * parameters, it gives kind 5 when the first parameter's type text is "int", for example
     * setItem(int, Object). Zero parameters, or more than two, give 0.
     */
    public static int setterKind(SciOperation operation) {
        if (operation == null)
            return 0;
        String operationName = ((SciElement) operation).getName();
        if ((!operationName.startsWith("set", 0) || operationName.length() <= 3))
            return 0;
        if (!((SciElement) operation).hasProperty(1))
            return 0;
        if (((SciElement) operation).hasProperty(5))
            return 0;
        if (!"void".equals(((SciObject) ((SciFunction) operation).getReturnType()).getText()))
            return 0;
        SciParameterEnumeration parameters = ((SciFunction) operation).getParameterList().parameters();
        if (!parameters.hasMoreElements())
            return 0;
        SciVariable parameter = parameters.nextSciParameter();
        if (!parameters.hasMoreElements())
            return 2;
        parameters.nextSciParameter();
        if (parameters.hasMoreElements()) {
            return 0;
        }

        if ("int".equals(((SciObject) parameter.getType()).getText())) {
            return 5;
        }

        return 0;
    }

    public static boolean hasMyPrefix(String name) {
        return name.startsWith("my");
    }
}
