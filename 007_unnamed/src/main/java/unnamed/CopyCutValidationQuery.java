package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

/**
 * Decides whether copy or cut is enabled by always throwing: code 1 marks an unusable selection, 2
 * a disabled command and 3 an enabled one.
 */
public class CopyCutValidationQuery extends RwiElementQuery {
	public Query query;
	public boolean cut;
	
	public CopyCutValidationQuery(Query query, boolean cut) {
		this.query = query;
		this.cut = cut;
	}
	
	@Override
	public Object execute(Context context) {
		// A one-element array keeps the loop shape used for sequences, though this query only ever
		// checks one owner.
		RwiElementOwner elements[] = new RwiElementOwner[1];

		// execute the query
		RwiElementOwner element = (RwiElementOwner)query.execute(context);
		if (element == null)
			throw new ValidationException(1);
		elements[0] = element;
		
		for (int i = 0; i < elements.length; i++) {
			// Retrieve each element from the collection
			RwiElement sourceElement = elements[i].getRwiElement();

			// sanity check, or throw an exception
			if (sourceElement == null)
				throw new ValidationException(1);

			// if element is a link, deactivate the command
			if (sourceElement instanceof RwiLink)
				throw new ValidationException(1);

			// Cut also requires the element to allow removal; copy has no further check.
			if (cut) {
				// if element can't be cut, deactivate command
				if (!sourceElement.canCut())
					throw new ValidationException(2);
			}
		}
		
		// The query is valid, so activate the command
		throw new ValidationException(3);
	}
}
