/*
 * Duplicates one model element inside the container that holds it and, when run from a model tree,
 * selects the copy, positions it and starts in-place editing on it. execute evaluates the wrapped
 * query to get an element owner and rejects a null owner, a null element or a link. It takes the
 * owning diagram from the tree parent, picks a paste target by element kind, pastes, and adds a
 * reference to the clone in that diagram. It returns the clone's tree node when one is found,
 * otherwise the pasted element, or null. registerFunctions binds "clone" to this class and to its
 * sequence and validation counterparts.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class CloneQuery extends RwiElementQuery {
	/**
	 * Argument query; its result is cast to RwiElementOwner, so it must yield an owner or null.
	 */
	public Query query;
	
	public CloneQuery(Query query) {
		this.query = query;
	}
	
	@Override
	public Object execute(Context context) {
		RwiElementService element = (RwiElementOwner)query.execute(context);
		if (element == null)
			return null;
		
		RwiElement rwiElement = element.getRwiElement();
		if (rwiElement == null)
			return null;

		// Links are never cloned; CloneValidationQuery rejects the same case, so the command's
		// enabled state and its action agree.
		if (rwiElement instanceof RwiLink)
			return null;
		
		// find the diagram to which the element is bound
		RwiDiagram diagram = null;
		// Declared outside the if because the tree parent is reused later as the search root for
		// the clone's tree node; diagram is set only when that parent wraps a diagram.
		ModelTreeElement parent = null;
		if (element instanceof ModelTreeElement) {
			parent = ((ModelTreeElement)element).getParent();
			if (parent != null && parent.getRwiElement() instanceof RwiDiagram)
				diagram = (RwiDiagram)parent.getRwiElement();
		}
		
		// get the element's containing element
		RwiContainer container = null;
		// Paste target by kind: a member goes into its containing node; a node goes into its
		// containing node, or its package when it has none; a diagram with "$physicalPackage" goes
		// two package levels up; any other container goes into its package. The diagram test comes
		// before the container test, so such a diagram takes the two-level route.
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
		
		// With no container there is nothing to paste into, so nothing is created.
		if (container == null)
			return null;
		
		// paste the copy
		RwiElement clone = container.paste(rwiElement, rwiElement, false);
		
		// add a reference to the clone to the diagram
		if (clone != null && diagram != null)
			diagram.addReference(clone);
		
		// Selection, positioning and editing happen only when the context supplies a ModelTree;
		// the class is resolved by name through ClassMap.
		if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
			ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
			
			// Clear the selection;
			modelTree.getSelectionVariable().clear();

			// Find the clone in the ModelTree
			ModelTreeElement cloneNode = null;
			// findElement searches under the original's tree parent, so both the clone and that
			// parent are needed; without them the pasted element is returned at the end, but the
			// selection has already been cleared.
			if (clone != null && parent != null) {
				cloneNode = modelTree.findElement(clone, parent);
				// Select the clone
				if (cloneNode != null) {
					// The clone becomes the only selection; a position is applied only if the
					// context is also a PositionContext.
					modelTree.getSelectionVariable().add(cloneNode);

					// Position the clone
					if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext")))
						modelTree.setPosition(cloneNode, ((PositionContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))).getPosition());
				}
				
				// A clone with no tree node is returned as an element and is not edited in place.
				if (cloneNode == null)
					return clone;
				// start in-place editing of the clone
				modelTree.editInplace(cloneNode, null, true);			
				// Callers therefore receive a ModelTreeElement here but an RwiElement on the other
				// paths.
				return cloneNode;
			}
		}
		return clone;
	}

	/**
	 * Registers three builders under the one name "clone", told apart only by context class and
	 * argument class: CommandContext with an owner gives CloneQuery, CommandContext with a
	 * sequence gives CloneSequenceQuery, and ValidationContext with an owner gives
	 * CloneValidationQuery.
	 */
	public static void registerFunctions() {
		QueryManager.getInstance().registerFunction (
			new QueryBuilder() {
				public Query execute(Query[] params) throws QueryException {
					// Each builder reads params[0], so the call must pass at least one argument.
					return new CloneQuery(params[0]);
				}
			}
			,
			"clone",
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
			},
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
			}
		);
	
		QueryManager.getInstance().registerFunction (
			new QueryBuilder() {
				public Query execute(Query[] params) throws QueryException {
					return new CloneSequenceQuery(params[0]);
				}
			}
			,
			"clone",
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
			},
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementSequence"),
			}
		);
		
		QueryManager.getInstance().registerFunction (
			new QueryBuilder() {
				public Query execute(Query[] params) throws QueryException {
					return new CloneValidationQuery(params[0]);
				}
			}
			,
			"clone",
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
			},
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
			}
		);
	}
}
