/*
 * Query function "formatSource" that reformats a source file in place. execute resolves the file's
 * language and type through the IDE resource manager and looks up a SourceFormatter for the
 * language in LanguageRegistry. It then reads the virtual file's bytes, formats the text and
 * writes it back through the file's writer. Registration binds the command form to this query and
 * the validation form to SourceFormatValidationQuery.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.tools.ClassMap;

import java.io.IOException;
import java.io.Writer;

/**
 * Registration and implementation of the source formatting query.
 */
public class SourceFormatQuery extends VoidQuery {

  public Query pathQuery;


  public SourceFormatQuery(Query pathQuery) {
    this.pathQuery = pathQuery;
  }


  /**
   * A missing path, language, formatter or virtual file, a type other than "source", or a read
   * failure makes execute return null without touching the file. Only a failed write raises an
   * exception.
   */
  public Object execute(Context context) {
    String path = (String)pathQuery.execute(context);
    if (path == null) {
      return null;
    }
    
    String language = IdeAccess.getResourceManager().getFileLanguage(path);
    if (language == null) {
      return null;
    }
    String type = IdeAccess.getResourceManager().getFileType(path);
    if (!"source".equals(type)) {
      return null;
    }
    
    SourceFormatter sourceFormatter = LanguageRegistry.lookup(language);
    if (sourceFormatter == null) {
      return null;
    }
    
    String formattedSource = null;
    Object result = null;
    
    VirtualFile vf = VirtualFileAccess.getVirtualFile(path);
    if (vf == null) {
      return null;
    }

    String source;
    try {
      // The bytes are turned into text with the platform default charset.
      source = new String(vf.getArrayOfBytes(this));
    } catch (IOException e) {
      return null;
    }
    
    if (source == null) {
      return null;
    }
    formattedSource = sourceFormatter.format(source);
    Writer writer = null;
    try {
      writer = vf.getWriter(this);
      writer.write(formattedSource);
      // After a failed write the writer is closed a second time. Any error from that close is
      // swallowed, and the write error is passed on to the caller.
      writer.close();
    } catch (IOException e) {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e2) {
        }
      }
      throw new RuntimeException("Could not write formatted source to " + path, e);
    }
    return null;
  }

  /**
   * Cache for the String class, filled on first use. classForName turns a missing class into
   * NoClassDefFoundError.
   */
  public static Class stringClass;
  
  public static Class classForName(String s)
  {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Both entries take one String argument, the file path. The stringClass cache is filled by the
   * first entry and reused by the second.
   */
  public static void registerSourceFormat() {
    QueryManager.getInstance().registerFunction(new QueryBuilder()
      {
      public Query execute(Query[] queries) throws QueryException {
        return new SourceFormatQuery(queries[0]);
      }
    },
    "formatSource",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
    },
    new Class[] {
      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
    }
    );
  
    QueryManager.getInstance().registerFunction(new QueryBuilder()
    {
      public Query execute(Query[] queries) throws QueryException {
        return new SourceFormatValidationQuery(queries[0]);
      }
    },
    "formatSource",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
    },
    new Class[] {
      (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
    }
    );
  }

}
