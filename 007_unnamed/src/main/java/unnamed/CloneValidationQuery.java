package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

/**
 * Decides whether "clone" is enabled by always throwing: code 1 marks an unusable selection, 2 a
 * disabled command and 3 an enabled one.
 */
public class CloneValidationQuery extends RwiElementQuery {
	public Query query;
	
	public CloneValidationQuery(Query query) {
		this.query = query;
	}
	
	@Override
	public Object execute(Context context) {
		// Retrieve the element, or throw an exception
		RwiElementService element = (RwiElementOwner)query.execute(context);
		if (element == null)
			throw new ValidationException(1);
		
		RwiElement rwiElement = element.getRwiElement();
		if (rwiElement == null)
			throw new ValidationException(1);

		// if element is a link, deactivate the command
		if (rwiElement instanceof RwiLink)
			throw new ValidationException(1);
		
		// find the diagram to which the element is bound
		RwiDiagram diagram = null;
		ModelTreeElement parent = null;
		if (element instanceof ModelTreeElement) {
			parent = ((ModelTreeElement)element).getParent();
			if (parent != null && parent.getRwiElement() instanceof RwiDiagram)
				diagram = (RwiDiagram)parent.getRwiElement();
		}

		// get the element's containing element
		RwiContainer container = null;
		// Container lookup must match CloneQuery.execute; otherwise the command could be enabled
		// for elements that clone cannot paste.
		if (rwiElement instanceof RwiMember)
			container = ((RwiMember)rwiElement).getContainingNode();
		else if (rwiElement instanceof RwiNode) {
			container = ((RwiNode)rwiElement).getContainingNode();
			if (container == null)
				container = ((RwiNode)rwiElement).getContainingPackage();
		}
		else if (rwiElement instanceof RwiDiagram && ((RwiDiagram)rwiElement).hasProperty("$physicalPackage"))
			container = ((RwiDiagram)rwiElement).getContainingPackage().getContainingPackage();
		else if (rwiElement instanceof RwiContainer)
			container = ((RwiContainer)rwiElement).getContainingPackage();
		
		if (container == null)
			throw new ValidationException(1);

		// can the element be pasted?
		if (!container.canPaste(rwiElement, null, false))
			throw new ValidationException(2);
		
		// if diagram present ..
		if (diagram != null) {
			// and is read-only, deactivate the command
			if (diagram.hasProperty("$readOnly"))
				throw new ValidationException(2);
		}
		

		// The query is valid, so activate the command
		throw new ValidationException(3);
	}
}
