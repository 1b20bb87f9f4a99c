/*
 * Validation check for "formatSource" that ends by throwing a ValidationException with a code. It
 * applies the same path, language, formatter and "source" type tests as SourceFormatQuery. It also
 * requires the virtual file to exist and to be a file, and any failed test gives code 1.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

/**
 * Validation for the source formatter.
 */
public class SourceFormatValidationQuery extends VoidQuery {

  public Query pathQuery;

  
  public SourceFormatValidationQuery(Query pathQuery) {
    this.pathQuery = pathQuery;
  }


  public Object execute(Context context) {
    String path = (String)pathQuery.execute(context);
    if (path == null) {
      throw new ValidationException(1);
    }

    String language = IdeAccess.getResourceManager().getFileLanguage(path);
    if (language == null) {
      throw new ValidationException(1);
    }
    
    SourceFormatter formatter = LanguageRegistry.lookup(language);
    if (formatter == null) {
      throw new ValidationException(1);
    }
    
    VirtualFile vf = VirtualFileAccess.getVirtualFile(path);
    if (vf == null || !vf.isFile()) {
      throw new ValidationException(1);
    }
    
    String type = IdeAccess.getResourceManager().getFileType(path);
    if (!"source".equals(type)) {
      throw new ValidationException(1);
    }

    // Only a file that passes every code 1 test reaches this writability check. A file that is not
    // writable gives code 2, and a writable file gets 3.
    if (!vf.isWritable()) {
      throw new ValidationException(2);
    }

    // Everything is functioning as it should
    throw new ValidationException(3);
  }
}
