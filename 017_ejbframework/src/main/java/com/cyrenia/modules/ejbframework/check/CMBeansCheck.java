package com.cyrenia.modules.ejbframework.check;

import com.cyrenia.modules.ejbframework.traverser.util.CMPBeanFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Vector;

public class CMBeansCheck implements Checker {


	/**
	 *	Checks checked CMP Beans.
	 *	@param baseProperty not used
	 *	@param dependingProperty not used
	 *	@param errmsg customized error message
	 *	@throws IllegalArgumentException if there is no checked CMP Beans in the project(s) [error message]
	 */

	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {


		ProjectScanner scanner = null;


			// The scanner is built only when a diagram is active; the CM bean count comes from the
			// diagram the IDE reports as active.
			IdeDiagram ideDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

			if (ideDiagram != null) {
				RwiDiagram rwiDiagram = ideDiagram.getRwiDiagram();
				ScannerFilter fltr = new CMPBeanFilter();
				scanner = new ProjectScanner(fltr);
				scanner.setDiagram(rwiDiagram);

				} else System.out.println("Could not find an open diagram, check whether a project is opened");


		// Only a nonempty result passes; the scanner is built from a CMPBeanFilter, so the
		// elements counted are the ones that filter accepts.
		Vector elems = ( scanner != null ) ? scanner.getElements() : new Vector();

		// With no matching elements the caller's message wins over the default text, so a custom
		// errmsg fully replaces the hint about the checkbox.
		if ( elems.size () < 1 ) {
			if ( errmsg == null ) throw new IllegalArgumentException( "The table can not be created if the project contains no CM beans. "+
																	 "Uncheck the corresponded checkbox." );
			else throw new IllegalArgumentException( errmsg ); // use predefined error message instead.
		}

	}
}
