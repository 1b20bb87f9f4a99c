/*
 * Resolves source, destination and optional name the same way LinkCreationQuery does, but creates
 * nothing and reports its outcome by throwing a ValidationException with code 1, 2 or 3 instead of
 * returning. Code 1 comes from a missing end, or in choose-pattern mode from ends that are not
 * both nodes; otherwise the code is 3 or 2 depending on the design-language test or the source's
 * can-create check.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

public class LinkValidationQuery extends RwiElementQuery {
  public final int mode;
  public final Query nameQuery;
  public final Query sourceQuery;
  public final Query destinationQuery;

	public LinkValidationQuery(int mode, Query nameQuery, Query sourceQuery, Query destinationQuery) {
		this.mode = mode;
    this.nameQuery = nameQuery;
		this.sourceQuery = sourceQuery;
    this.destinationQuery = destinationQuery;
	}

  public Object execute(Context context) {
		RwiElementOwner elementSrc = (RwiElementOwner)sourceQuery.execute(context);
    if (elementSrc == null) {
      // Each missing owner or element throws at once, so later sub-queries, including the name
      // query, are not run.
      throw new ValidationException(1);
    }

    RwiElement source = elementSrc.getRwiElement();
    if (source == null) {
      throw new ValidationException(1);
    }

    RwiElementOwner elementDst = (RwiElementOwner)destinationQuery.execute(context);
    if (elementDst == null) {
      throw new ValidationException(1);
    }

    RwiElement destination = elementDst.getRwiElement();
    if (destination == null) {
      throw new ValidationException(1);
    }

    String name = null;
    if (nameQuery != null) {
      name = (String)nameQuery.execute(context);
    }

    // Uses the same design-language test as the creation path: 3 where creation would call
    // applyPattern, 2 where either node is in "design".
    if (mode == LinkCreationQuery.MODE_CHOOSE_PATTERN) {
      if (source instanceof RwiNode && destination instanceof RwiNode) {
        if (!"design".equals(((RwiPropertyMap)source).getProperty("$language")) &&
            !"design".equals(((RwiPropertyMap)destination).getProperty("$language"))) {
          throw new ValidationException(3);
        }
        else {
          throw new ValidationException(2);
        }
      }
      else {
        throw new ValidationException(1);
      }
    }

    // Default and plain link modes both ask canCreateOutgoingLink, although creation uses a
    // different method for each.
    if (mode == LinkCreationQuery.MODE_DEFAULT) {
      if (source.canCreateOutgoingLink(name, destination)) {
        throw new ValidationException(3);
      }
      else {
        throw new ValidationException(2);
      }
    }
    else if (mode == LinkCreationQuery.MODE_LINK) {
      if (source.canCreateOutgoingLink(name, destination)) {
        throw new ValidationException(3);
      }
      else {
        throw new ValidationException(2);
      }
    }
    else if (mode == LinkCreationQuery.MODE_LINK_BY_PATTERN) {
      if (source.canCreateOutgoingLinkByPattern(name, destination)) {
        throw new ValidationException(3);
      }
      else {
        throw new ValidationException(2);
      }
    }

    // Reached only for a mode outside 0 to 3, such as 5, which throws nothing and yields null.
    return null;
  }

}
