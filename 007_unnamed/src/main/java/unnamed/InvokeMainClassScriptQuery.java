package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.IdeContextEx;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Query function "invokeScript" that runs the first user-time Java script registered for a given
 * main class, optionally with user parameters.
 */
public class InvokeMainClassScriptQuery extends VoidQuery
{
  public Query first;
  public Query second;

  public InvokeMainClassScriptQuery(Query query)
  {
    this(query, null);
  }

  public InvokeMainClassScriptQuery(Query query1, Query query2) {
    this.first = query1;
    this.second = query2;
  }

  public Object execute(Context context) {
    String mainClassName = (String)this.first.execute(context);
    IdeContext ideContext = null;
    // With a property query, each property is evaluated and attached to the context as a user
    // parameter.
    if (this.second != null) {
      QueryProperties properties = (QueryProperties)this.second.execute(context);
      ideContext = getIdeContextWithProperties(context, properties);
    } else {
      ideContext = getIdeContext3(context);
    }

    // A null main class name runs nothing, yet parameters were still evaluated above.
    if (mainClassName != null)
    {
      Properties properties = new Properties();
      properties.put("Type", "Java");
      properties.put("Time", "User");
      properties.put("MainClassName", mainClassName);
      // run the first registered script whose main class matches
      Enumeration entries = ScriptRegistry.getInstance().findEntries(properties);
      while (entries.hasMoreElements()) {
        ScriptEntry entry = (ScriptEntry)entries.nextElement();
        ScriptModule script = ScriptRegistry.getInstance().getScript(entry);
        if (script != null) {
          // Scripts that fail to load are skipped; only one script ever runs.
          script.execute(ideContext);
          break;
        }
      }
    }
    return null;
  }

  private static IdeContext getIdeContext3(Context context)
  {
    IdeContext ideContext = ((IdeManagerEx)IdeAccess.getIdeManager()).getIdeContext();
    if (ideContext == null) {
      ideContext = new IdeContextDefault(context);
    }

    return ideContext;
  }

  private static IdeContext getIdeContextWithProperties(Context context, QueryProperties properties)
  {
    IdeContext ideContext = getIdeContext3(context);

    Enumeration properties2 = properties.propertyNames();
    while (properties2.hasMoreElements()) {
      String name = (String)properties2.nextElement();
      Query valueQuery = properties.getProperty(name);
      Object value = valueQuery.execute(context);
      Object parameter = value;

      // Model elements and virtual files are wrapped in a context of their own so scripts receive
      // them as IDE contexts.
      if ((value instanceof RwiElementOwner)) {
        parameter = new IdeContextDefault((RwiElementOwner)value);
      }

      if ((value instanceof VirtualFileOwner)) {
        parameter = new IdeContextDefault((VirtualFileOwner)value);
      }

      // The context is cast to the extended type, so a context lacking user parameter support will
      // fail here.
      IdeLocalDiagnostic.trace(new StringBuffer().append("adding user paramter to context : ").append(name).append(":").append(parameter).toString());
      ((IdeContextEx)ideContext).setUserParameter(name, parameter);
    }
    return ideContext;
  }

  public static void register() {
    QueryManager queryManager = QueryManager.getInstance();
    String functionName = "invokeScript";

    Class[] argumentTypes1 = { classForName("java.lang.String") };

    Class[] argumentTypes2 = { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") };

    Class[] argumentTypes3 = { classForName("java.lang.String"), 
      classForName("com.cyrenia.component.query.QueryProperties") };

    QueryBuilder builder2 = new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        return new InvokeMainClassScriptQuery(params[0]);
      }
    };
    // Two overloads: a main class name alone, or a name plus a property set.
    queryManager.registerFunction(builder2, functionName, argumentTypes2, 
      argumentTypes1);

    QueryBuilder builder3 = new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        return new InvokeMainClassScriptQuery(params[0], params[1]);
      }
    };
    queryManager.registerFunction(builder3, functionName, argumentTypes2, 
      argumentTypes3);
  }

  /**
   * A missing core class is raised as an error, not a checked exception, so registration cannot
   * proceed partially.
   */
  private static Class classForName(String className)
  {
    Class c = null;
    try {
      c = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return c;
  }
}
