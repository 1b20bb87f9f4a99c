/*
 * Resolves an object to a model RwiElement and passes the result to consumer. The lookup is chosen
 * by the pattern's "patternCategory" property: a node for "class", a member for "member" and a
 * link for "link". pattern must be set before dispatch is called, unless the object is already an
 * RwiElement.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.util.Enumeration;

/**
 * Finds the <code>RwiElement</code> for an object according to the pattern category
 * and passes it to a consumer.
 */
public class PatternElementFinder {

	public RwiElementCallback consumer;
	public RwiDiagram				diagram = null;
	public String					name = null;
	public SciElement[]			elements = null;
	public SciContainer			container = null;
	public SciElement				element = null;
	public SciElement				sourceElement = null;
	public SciPattern				pattern = null;

	private RwiElement findElement(final Object element, final Enumeration enumeration) 
	{
		
		RwiElement findedElement = null;
		
		if (element instanceof RwiElement) {
			return (RwiElement)element;
		}
		
		// A null pattern, or a missing category value, throws NullPointerException here.
		String patternCategory = (String)pattern.getProperties().getPropertyValue("patternCategory");
		
		if  (patternCategory.equals("class")) {
			if (element != null) { 
				findedElement = ((RwiModelEx)RwiModelAccess.getModel()).findNode(element);
			}
		} else
		if  (patternCategory.equals("member")) {
			// The enumeration is tried first; the object itself is the fallback.
			findedElement = ((RwiModelEx)RwiModelAccess.getModel()).findMember(enumeration);
			// fall back to the object itself when the enumeration gives no member
			if (findedElement == null && element != null) {
				findedElement = ((RwiModelEx)RwiModelAccess.getModel()).findMember(element);
			}
			
		} else
		if  (patternCategory.equals("link")) {
			if (element != null) { 
				findedElement = ((RwiModelEx)RwiModelAccess.getModel()).findLink(element);
			}
		}

		// Null for an unknown category, or for a null object in the "class" and "link" cases.
		return findedElement;	
		
	}

	public void dispatch(final Object element, final Enumeration enumeration) 
	{	
		// With no consumer, no lookup is done at all.
		if(this.consumer == null) return;
		
		Object context = null;
		
		RwiElement rwiElement = findElement(element, enumeration);

		// The consumer also receives null when nothing was found.
		this.consumer.accept(rwiElement);	
		
	}
}
