package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.ide.IdeAccess;

/**
 * String query behind "getModuleHome"; it returns the IDE home unless the named class loads.
 */
public class FeatureRegistrarJ extends StringQuery {
  public Query nameQuery;

  /** Creates query for the home directory of the module containing a class.
   * @param _nameQuery to evaluate class name.
   */
  public FeatureRegistrarJ(Query _nameQuery) {
    this.nameQuery = _nameQuery;
  }

  /** Evaluates query with specified context.
   * @param context for evaluation
   * @return module home directory, or the IDE home directory.
   */
  public Object execute(Context context) {
    String name = (String)nameQuery.execute(context);
    // The IDE home is the fallback for a null name or a class that cannot be loaded.
    String home = IdeAccess.getIdeManager().getHomeDirectory();

    if (name != null)
      try {
        // The class is resolved through ModuleUrlRegistry's loader, not this class's own loader.
        Class theClass = ModuleUrlRegistry.getLoader().loadClass(name);
        home = IdeAccess.getIdeManager().getModuleHomeDirectory(theClass);

        System.out.println("home of " + name + " is  " + home);
      } catch (ClassNotFoundException ex) {
        System.out.println("class not found : " + name);
      }

    return home;
  }

  /** Plugin registration. */
  public static void register() {
    QueryManager qm = QueryManager.getInstance();

    // Registered with a single String argument, the class name.
    qm.registerFunction(new QueryBuilder() {
      public Query execute(Query[] p) throws QueryException {
        return new FeatureRegistrarJ(p[0]);
      }
    }, "getModuleHome", null, new Class [] {
      stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
    });
  }

  /** String class object. */
  private static Class stringClass;

  /**
   * Turns the checked exception into an Error so it can be used inside an expression.
   */
  private static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
