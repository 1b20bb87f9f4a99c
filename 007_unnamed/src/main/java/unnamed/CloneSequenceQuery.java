/*
 * Clones every element of a sequence by running CloneQuery on each one, then passes the source and
 * clone code objects to the model's processCopy. Sources and clones go into two parallel arrays at
 * the same index, so processCopy receives them as matching pairs. If only one clone results, it is
 * returned directly; otherwise the result is null.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.service.sci.SciModelEx;

import java.util.Enumeration;

// clones selected elements
public class CloneSequenceQuery extends RwiElementQuery {
	public Query query;
	
	public CloneSequenceQuery(Query query) {
		this.query = query;
	}
	
	@Override
	public Object execute(Context context) {
		// The argument query must yield a Sequence or null.
		Sequence sequence = (Sequence)query.execute(context);
		if (sequence == null)
			return null;
		
		Array srcElements = new Array();
		Array cloneElements = new Array();
		
		for (Enumeration enumeration = sequence.elements(); enumeration.hasMoreElements(); ) {
			RwiElementOwner elementOwner = (RwiElementOwner)enumeration.nextElement();
			RwiElement element = elementOwner.getRwiElement();
			if (element == null)
				continue;
			
			// try to clone the element
			RwiElementOwner clone = (RwiElementOwner)new CloneQuery(new ConstantQuery(elementOwner)).execute(context);
			
			// A failed clone adds nothing to either array, which keeps the pairs aligned. The
			// direct return fires when no earlier clone was stored and no elements remain: a
			// one-element sequence returns its clone, and so does [a, b] when a fails to clone and
			// b succeeds; processCopy is not called in that case.
			if (clone != null) {
				// a single clone is returned directly
				if (srcElements.size() == 0 && !enumeration.hasMoreElements())
					return clone;
				else {
					srcElements.add(element);
					cloneElements.add(clone.getRwiElement());
				}
			}
		}

		// Any source or clone whose code element is not a SciObject ends the step with null before
		// processCopy is called.
		SciObject[] srcObjects = new SciObject[srcElements.size()];
		for (int i = 0; i < srcElements.size(); i++) {
			RwiElement element = (RwiElement)srcElements.at(i);
			if (!(element.getCodeElement() instanceof SciObject))
				return null;
			else
				srcObjects[i] = (SciObject)element.getCodeElement();
		}
		
		SciObject[] cloneObjects = new SciObject[cloneElements.size()];
		for (int i = 0; i < cloneElements.size(); i++) {
			RwiElement element = (RwiElement)cloneElements.at(i);
			if (!(element.getCodeElement() instanceof SciObject))
				return null;
			else
				cloneObjects[i] = (SciObject)element.getCodeElement();
		}
		
		// let the model process the copied objects
		((SciModelEx)SciModelAccess.getModel()).processCopy(srcObjects, cloneObjects);
		
		// The multi-element path returns null even when processCopy has run.
		return null;
	}
	
}
