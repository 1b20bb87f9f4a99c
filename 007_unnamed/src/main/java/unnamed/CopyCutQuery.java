/*
 * Copies or cuts a sequence of model elements to the clipboard, with the cut flag choosing the
 * mode. execute drains the sequence into an owner array. On a cut inside a model tree, it first
 * replaces the selection with the elements' parents. It then produces a copy or cut of each
 * element, deleting the element's diagram reference on a cut. The sources and results are wrapped
 * in an RwiElementTransferable and placed on the clipboard. A single element returns its copy; a
 * multi-element copy also pairs the code objects for processCopy. registerFunctions binds "copy"
 * and "cut" for sequences, single owners and validation.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.component.query.SingleSequenceQuery;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.service.sci.SciModelEx;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class CopyCutQuery extends RwiElementQuery {
	/**
	 * Must yield a Sequence, or null, which ends the command at once.
	 */
	public Query query;
	/**
	 * True takes the cut path, which deletes diagram references and may remove elements; false
	 * only copies.
	 */
	public boolean cut;
	
	public CopyCutQuery(Query query, boolean cut) {
		this.query = query;
		this.cut = cut;
	}
	
	@Override
	public Object execute(Context context) {
		// Execute the query
		Sequence sequence = (Sequence)query.execute(context);
		if (sequence == null)
			return null;
		
		// Stash the elements
		Array elemCollection = new Array();
		// The enumeration is drained first so the count is known for sizing the arrays below.
		for (Enumeration enumeration = sequence.elements(); enumeration.hasMoreElements(); )
			elemCollection.add(enumeration.nextElement());
		
		RwiElementOwner[] elements = new RwiElementOwner[elemCollection.size()];
		for (int i = 0; i < elements.length; i++)
			elements[i] = (RwiElementOwner)elemCollection.at(i);
		
		// The cleared selection receives the parent of each tree element; owners that are not tree
		// elements contribute nothing.
		if (cut && context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
			ModelTree modelTree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
			// Clear the selection;
			modelTree.getSelectionVariable().clear();

			// Add the parents of the elements to cut to the selection
			for (int i = 0; i < elements.length; i++)
				if (elements[i] instanceof ModelTreeElement) {
					ModelTreeElement parent = ((ModelTreeElement)elements[i]).getParent();
					if (parent != null)
						modelTree.getSelectionVariable().add(parent);
				}
		}

		// Create destination array
		RwiElement[] sourceElements = new RwiElement[elements.length];
		RwiElement[] copyElements = new RwiElement[elements.length];

		// Starts true and is ANDed per element, so it stays true only if every element had an
		// imported diagram reference. With one imported and one plain element it becomes false,
		// and the transferable then gets null sources.
		boolean allImported = true;
		
		for (int i = 0; i < elements.length; i++) {
			RwiElementService element = elements[i];
			// A null entry ends the command with null before the clipboard is set.
			if (element == null)
				return null;

			// Retrieve each element from the collection
			RwiElement sourceElement = element.getRwiElement();
			sourceElements[i] = sourceElement;

			RwiElement copyElement;
			
			if (cut) {
				// if element is in a diagram ..
				boolean imported = false;
				// Only a tree element whose parent wraps a diagram is checked; its reference is
				// deleted either way. An element outside a diagram counts as not imported and is
				// truly cut.
				if (element instanceof ModelTreeElement) {
					ModelTreeElement parent = ((ModelTreeElement)element).getParent();
					if (parent != null && parent.getRwiElement() instanceof RwiDiagram) {
						RwiReference reference = ((RwiDiagram)parent.getRwiElement()).findReference(sourceElement);
						if (reference != null) {
							imported = reference.isImported();
							reference.delete();
						}
					}
				}

				allImported &= imported;
				// An imported reference means the element is only copied, so the underlying
				// element stays; otherwise it is cut.
				copyElement = imported? sourceElement.copy(): sourceElement.cut();
			}
			else
				copyElement = sourceElement.copy();

			// A failed copy or cut stops the command before the clipboard is changed.
			if (copyElement == null)
				return null;

			copyElements[i] = copyElement;
		}
		
		// Create the transferable, without sources if an element was really cut
		RwiElementTransferable transferable = new RwiElementTransferable(cut && !allImported? null: sourceElements, copyElements);

		// Set the content of the clipboard to the transferable object
		ClipboardManagerAccess.getClipboardManager().getClipboard().setContents(transferable, new NoOpClipboardOwner());

		// generate query result
		if (copyElements == null)
			return null;
		else if (copyElements.length == 1)
			return copyElements[0];
		else if (!cut) {
			// Only a multi-element copy reaches here; each source and copy must map to a
			// SciObject, or the command returns null without calling processCopy. A multi-element
			// cut returns null below without this step.
			SciObject[] srcObjects = new SciObject[sourceElements.length];
			for (int i = 0; i < sourceElements.length; i++) {
				RwiElement element = sourceElements[i];
				if (!(element.getCodeElement() instanceof SciObject))
					return null;
				else
					srcObjects[i] = (SciObject)element.getCodeElement();
			}
			
			SciObject[] copyObjects = new SciObject[copyElements.length];
			for (int i = 0; i < copyElements.length; i++) {
				RwiElement element = copyElements[i];
				if (!(element.getCodeElement() instanceof SciObject))
					return null;
				else
					copyObjects[i] = (SciObject)element.getCodeElement();
			}
			
			// let the model process the copied objects
			((SciModelEx)SciModelAccess.getModel()).processCopy(srcObjects, copyObjects);
			
			// The clipboard is already set, so a null result still means the copy took place.
			return null;
		}
		else
			return null;
		
	}
	
	/**
	 * Registers six builders: copy and cut over a sequence, copy and cut over a single owner, and
	 * copy and cut validation over an owner.
	 */
	public static void registerFunctions() {
		QueryManager.getInstance().registerFunction (
			new QueryBuilder() {
				public Query execute(Query[] params) throws QueryException {
					return new CopyCutQuery(params[0], false);
				}
			}
			,
			"copy",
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
					return new CopyCutQuery(params[0], true);
				}
			}
			,
			"cut",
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
					// A single owner is wrapped in SingleSequenceQuery so that execute can cast
					// the result to Sequence as on the sequence path.
					return new CopyCutQuery(new SingleSequenceQuery(params[0]), false);
				}
			}
			,
			"copy",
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
					return new CopyCutQuery(new SingleSequenceQuery(params[0]), true);
				}
			}
			,
			"cut",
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
					return new CopyCutValidationQuery(params[0], false);
				}
			}
			,
			"copy",
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
			},
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
			}
		);
	
		QueryManager.getInstance().registerFunction (
			new QueryBuilder() {
				public Query execute(Query[] params) throws QueryException {
					return new CopyCutValidationQuery(params[0], true);
				}
			}
			,
			"cut",
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
			},
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
			}
		);
	}
}
