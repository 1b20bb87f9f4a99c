package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

/**
 * Query behind the %file_spec% macro: yields the string value of the first
 * node of the navigator context.
 */
public class FileSpecQuery implements Query
{
  /**
   * Cached String class, filled lazily on first use by execute or getResultClass.
   */
  public static Class stringClass;

  /**
   * Loads a class by name and rethrows a missing class as NoClassDefFoundError, an unchecked
   * error.
   */
  public static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public Object execute(Context context) {
    NavigatorQueryContext navigatorContext = (NavigatorQueryContext) context.getInstanceOf(
        ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
    // Without a navigator context or a selected node there is no node to read, so the macro
    // yields null.
    if (navigatorContext == null || navigatorContext.getElements().length == 0) {
      return null;
    }
    // Takes only the first node.
    IconNode node = navigatorContext.getElements()[0];
    String value = null;
    try {
      // Any failure while reading the value, including a failed cast, leaves value null.
      value = (String) node.castTo(stringClass != null ? stringClass : (stringClass = class$("java.lang.String")));
    } catch (Exception e) {
      // no string value available
    }
    // False when value is null, so a missing value yields null.
    if (value instanceof String) {
      return value;
    }
    return null;
  }

  /**
   * The macro result is always declared as String.
   */
  public Class getResultClass() {
    return stringClass != null ? stringClass : (stringClass = class$("java.lang.String"));
  }

  /**
   * Registers the macro so that it only applies where a navigator context is available.
   */
  public static void registerFileSpecMacro() {
    QueryManager.getInstance()
        .registerMacro(new FileSpecQuery(), "%file_spec%",
            new Class[]{ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext")});
  }
}
