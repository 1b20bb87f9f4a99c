package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

/**
 * Validation when only the source is known; it reports its verdict as a ValidationException with
 * the same 1, 2 and 3 codes.
 */
public class SourceLinkValidationQuery extends RwiElementQuery {
  public int mode;
  public Query nameQuery;
  public Query sourceQuery;

  public SourceLinkValidationQuery(int mode, Query nameQuery, Query sourceQuery) {
    this.mode = mode;
    this.nameQuery = nameQuery;
    this.sourceQuery = sourceQuery;
  }

  public Object execute(Context context) {
    RwiElementOwner elementSrc = (RwiElementOwner)sourceQuery.execute(context);
    if (elementSrc == null) {
      throw new ValidationException(1);
    }

    RwiElement source = elementSrc.getRwiElement();
    if (source == null) {
      throw new ValidationException(1);
    }

    String name = null;
    if (nameQuery != null) {
      name = (String)nameQuery.execute(context);
    }

    // Pattern modes pass only when the source is not in the "design" language and has no
    // "$readOnly" property; no destination is checked. A link by pattern runs between nodes, as
    // LinkValidationQuery has it: a member is no source at all (a drag from its row starts at
    // its class).
    if (mode == LinkCreationQuery.MODE_CHOOSE_PATTERN || mode == LinkCreationQuery.MODE_LINK_BY_PATTERN) {
      if (!(source instanceof RwiNode)) {
        throw new ValidationException(1);
      }
      if (!"design".equals(((RwiPropertyMap)source).getProperty("$language")) &&
          !((RwiPropertyMap)source).hasProperty("$readOnly")) {
        throw new ValidationException(3);
      }
      else {
        throw new ValidationException(2);
      }
    }

    // Without a destination only the name is checked; both modes use the same check.
    if (mode == LinkCreationQuery.MODE_DEFAULT) {
      if (source.canCreateOutgoingLink(name)) {
        throw new ValidationException(3);
      }
      else {
        throw new ValidationException(2);
      }
    }
    else if (mode == LinkCreationQuery.MODE_LINK) {
      if (source.canCreateOutgoingLink(name)) {
        throw new ValidationException(3);
      }
      else {
        throw new ValidationException(2);
      }
    }

    // Reached only for a mode none of the branches match.
    return null;
  }
}
