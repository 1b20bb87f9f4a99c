/*
 * Contract for a handler given a batch of diagrams and a flag for continuing after errors.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;

public interface DiagramHandler {
	
	public boolean handleDiagrams( RwiDiagram[] diagrams, boolean continueOnErrors );

}
