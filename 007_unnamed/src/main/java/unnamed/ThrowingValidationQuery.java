/*
 * Validation query that always throws code 3.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.service.commandQuery.ValidationException;

public class ThrowingValidationQuery extends VoidQuery {

  /**
   * The argument query is neither stored nor evaluated.
   */
  public ThrowingValidationQuery (Query val) {
  }

  public Object execute (Context context) {

    throw new ValidationException(3);
  }
}
