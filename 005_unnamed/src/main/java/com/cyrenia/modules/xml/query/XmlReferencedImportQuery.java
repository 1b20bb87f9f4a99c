/*
 * Registers the query function "xmlReferencedImport" three times with QueryManager, each with its
 * own context and argument class arrays. Two command forms build an XmlReferencedImportQuery, one
 * wrapping a single element owner in SingleSequenceQuery and one taking a sequence as is. The
 * third, a validation form, builds MyValidationQuery. On execution, the RWI elements held by the
 * owners are collected and handed, with the model tree's root diagram as target, to a reference
 * importer that imports outgoing and incoming references.
 */
package com.cyrenia.modules.xml.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.component.query.SingleSequenceQuery;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.refSearcher.RefImporterFactory;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;
import java.util.Vector;

public class XmlReferencedImportQuery extends VoidQuery {
	public Query myElements;

	public XmlReferencedImportQuery(Query arg1) {
		myElements = arg1;
	}

	@Override
	public Object execute(Context arg1) {
		// The cast assumes the argument query yields a Sequence; a null result ends the query
		// before anything is imported.
		Sequence allElements=(Sequence)myElements.execute(arg1);
		if(allElements==null)
			return null;
		
		// Rows passed unchanged to createRefImporter, one for outgoing and one for incoming
		// references.
		String propList [][] = {
				{ "1", "reference_out", "Outgoing References", "true" },
				{ "2", "reference_in", "Incoming References", "true" } };

		Vector diagramElements = new Vector();
		for (Enumeration enum1 = allElements.elements(); enum1
				.hasMoreElements();) {
			// Each item is cast to RwiElementOwner; null owners and owners without an RWI element
			// are skipped, so the list may be empty.
			RwiElementOwner element = (RwiElementOwner) enum1.nextElement();
			if (element != null && element.getRwiElement() != null)
				diagramElements.addElement(element.getRwiElement());
		}
		// The import target is the model tree's root; if it is not a diagram, the query returns
		// without importing.
		ModelTree mt=(ModelTree)arg1.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
		RwiElement element=mt.getRwiRoot();
		if(!(element instanceof RwiDiagram))
			return null;
		RwiDiagram targetDiagram=(RwiDiagram)element;		
		// The result is always null; the import works only by side effect.
		RefImporterFactory.getInstance().createRefImporter(diagramElements,targetDiagram, propList).importReferenced();
		return null;
	}

	/**
	 * All three builders share one function name and differ only in the class arrays that follow
	 * each builder.
	 */
	public static void registerSelf() {
		QueryManager.getInstance().registerFunction(new QueryBuilder() {

			@Override
			public Query execute(Query[] arg) throws QueryException {
				// Wrapping the single owner lets execute treat it as a Sequence like the sequence
				// form.
				return new XmlReferencedImportQuery(new SingleSequenceQuery(
						arg[0]));
			}

		}, "xmlReferencedImport",
						new Class[] {
								ClassMap
										.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
								ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree") },
						new Class[] {
								ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
								String.class });
		QueryManager.getInstance().registerFunction(new QueryBuilder() {

			@Override
			public Query execute(Query[] arg) throws QueryException {
				return new XmlReferencedImportQuery(arg[0]);
			}

		}, "xmlReferencedImport",
						new Class[] {
								ClassMap
										.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
								ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree") },
						new Class[] {
								ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementSequence"),
								String.class });
		
		QueryManager.getInstance().registerFunction(new QueryBuilder() {

			@Override
			public Query execute(Query[] arg) throws QueryException {
				return new MyValidationQuery(arg[0]);
			}

		}, "xmlReferencedImport",
						new Class[] {
								ClassMap
										.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
								ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree") },
						new Class[] {
								ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
								String.class });
	}
	/**
	 * Never returns normally: code 1 when the root is not a diagram or the owner query yields
	 * null, 2 when the root has "$readOnly", otherwise 3.
	 */
	private static class MyValidationQuery extends VoidQuery{
		public Query myNode;
		public MyValidationQuery(Query arg)
		{
			myNode=arg;
		}
		public Object execute(Context context) {
			ModelTree mt=(ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));			
			RwiElement element=mt.getRwiRoot();
			if (!(element instanceof RwiDiagram))
				throw new ValidationException(1);			
			RwiElementOwner importedOwner=(RwiElementOwner)myNode.execute(context);
			if(importedOwner==null)
				throw new ValidationException(1);
			// Assumes the diagram root also implements RwiPropertyMap.
			RwiPropertyMap isReadOnly=(RwiPropertyMap)element;
			if(isReadOnly.hasProperty("$readOnly"))
				throw new ValidationException(2);
			throw new ValidationException(3);
		}
	}
}
