/*
 * Validation check for "choosePattern" that reports its outcome as the code of a thrown
 * ValidationException rather than as a return value. A null element owner or a null element gives
 * null with no exception.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public class PatternChooserValidationQuery extends VoidQuery {

  public Query query;
  
  public PatternChooserValidationQuery(Query query) {
    this.query = query;
  }

  public Object execute(Context context) {
    RwiElementService res = (RwiElementOwner)query.execute(context);
    
    if (res == null) {
      return null;
    }
    
    RwiElement re = res.getRwiElement();
    if (re == null) {
      return null;
    }
    
    // Checks run in order and the first match wins. A code element that is not a SciElement gives
    // 1, a $readOnly element gives 2, and an element passing every check gives 3.
    if (!(re.getCodeElement() instanceof SciElement)) {
      throw new ValidationException(1);
    }
    
    // Elements in the "design" language are rejected with code 1.
    if ("design".equals(((SciObject)re.getCodeElement()).getLanguage())) {
      throw new ValidationException(1);
    }
    
    if (re.hasProperty("$readOnly")) {
      throw new ValidationException(2);
    }
    
    throw new ValidationException(3);
  }
  
}
