/*
 * Query function that opens the diagram options configuration editor on the Swing event thread.
 * Its argument queries supply an element, an option name and a flag. Registration binds a
 * one-argument and a three-argument form of "diagramOptions", and execute hands the evaluated
 * values to a DiagramOptionsRunnable that calls showConfigEditor.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import javax.swing.SwingUtilities;

/**
 * Registration and implementation of the diagram options Query. This Query 
 * is used to show the diagramoptions configpanel window.
 */
public class DiagramOptionsQuery extends VoidQuery {

  public Query elementQuery;

  public Query nameQuery;
  
  public Query flagQuery;

  public DiagramOptionsQuery(Query elementQuery, Query nameQuery, Query flagQuery) {
    this.elementQuery = elementQuery;
    this.nameQuery = nameQuery;
    this.flagQuery = flagQuery;
  }

  /**
   * Each argument query is optional. A null query, or a null result, leaves the element null, the
   * name null and the flag false, and the runnable then opens the first configuration level.
   */
  public Object execute(Context context) {
    RwiElement re = null;
    String name = null;
    boolean flag = false;

    if (elementQuery != null) {
      RwiElementService res = (RwiElementOwner)elementQuery.execute(context);
      if ((res != null)) {
        re = res.getRwiElement();
      }
    }
    if (nameQuery != null) {
      name = (String)nameQuery.execute(context);
    }
    if (flagQuery != null) {
      Boolean b = (Boolean)flagQuery.execute(context);
      if (b != null) {
        flag = b.booleanValue();    
      }
    }

    IdeConfigManager configManager = IdeAccess.getConfigManager();

    DiagramOptionsRunnable r = new DiagramOptionsRunnable(configManager, re, name, flag);

    //call the showConfigEditor from the EDT thread
    if (SwingUtilities.isEventDispatchThread()) {
      // On the event thread the editor is shown before execute returns. From any other thread it
      // is queued, and execute returns null at once.
      r.run ();
    } else {        
      SwingUtilities.invokeLater(r);
    }
  
    return null;
  }

  /**
   * Lazily filled caches for the argument classes used in registration; each is set on first use
   * by classForName.
   */
  public static Class stringClass;
  public static Class booleanClass;
  
  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static
   * registration code needs no checked exception handling.
   */
  public static Class classForName(String s)
  {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  public static void registerDiagramOptions() {
    QueryManager.getInstance().registerFunction(new QueryBuilder()
      {
      public Query execute(Query[] queries) throws QueryException {
        // In the one-argument form the name and flag queries are null, so execute uses a null
        // option name and false.
        return new DiagramOptionsQuery(queries[0], null, null);
      }
      },
      "diagramOptions",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
      }
      );
      
    QueryManager.getInstance().registerFunction(new QueryBuilder()
      {
      public Query execute(Query[] queries) throws QueryException {
        return new DiagramOptionsQuery(queries[0], queries[1], queries[2]);
      }
      },
      "diagramOptions",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
        (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")),
        (booleanClass != null) ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))
      }
      );
  }

}
