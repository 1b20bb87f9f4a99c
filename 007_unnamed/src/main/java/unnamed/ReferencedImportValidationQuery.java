/*
 * Validation check for "referencedImport" that always ends in a ValidationException whose code
 * carries the result. The model tree root is checked before the argument query runs. A root that
 * is not a diagram, or a null element owner, gives code 1; a diagram root with the $readOnly
 * property gives 2; otherwise the code is 3.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public class ReferencedImportValidationQuery extends VoidQuery {

  public Query innerQuery;

  public ReferencedImportValidationQuery(Query innerQuery) {
    this.innerQuery = innerQuery;
  }
  
  public Object execute(Context context) {
    ModelTree modelTree = (ModelTree)context.getInstanceOf(
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    RwiPropertyMap rwiRoot = modelTree.getRwiRoot();
    if (!(rwiRoot instanceof RwiDiagram)) {
      throw new ValidationException(1);
    }
    
    RwiElementOwner re = (RwiElementOwner)innerQuery.execute(context);
    if (re == null) {
      throw new ValidationException(1);
    }
    
    if (rwiRoot.hasProperty("$readOnly")) {
      throw new ValidationException(2);
    }
    
    throw new ValidationException(3);
  }

}
