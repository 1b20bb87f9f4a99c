/*
 * Inspector property that shows and edits an operation's signature for one or more selected
 * diagram elements. loadValue builds each element's text from its member signature,
 * $parametersText and $returnType, and shows one value only when all elements agree. canSetValue
 * asks each element, inside an IDE command, whether the text may go to the in-place editing key.
 * storeValue writes the text there for every element that is not deleted. The inspected property
 * name only drives the readable and writable flags.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorProperty;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.Comparing;

public class RwiInspectorSignatureProperty extends RwiInspectorProperty{
	
	/**
	 * Key used both to check and to write the signature; the inspected property name is never
	 * written here, only queried for readability and writability.
	 */
	private final String INPLACE_EDITING_NAME = "$operationInplaceEditing";
	
	/**
	 * The public constructors fix the value type to String and wrap a single map into a
	 * one-element array, so the loops below treat one and many selections alike.
	 */
	public RwiInspectorSignatureProperty( final RwiPropertyMap rwiPropertyMap,
						 final String propertyName) {
					   
		super( 
	 		new RwiPropertyMap[]{ rwiPropertyMap }, 
		 	propertyName,
		 	String.class );
   }
		
	public RwiInspectorSignatureProperty( final RwiPropertyMap rwiPropertyMap,
												 final String propertyName,
												 final Class editorClass) {
		super( 
	 		new RwiPropertyMap[]{ rwiPropertyMap }, 
		 	propertyName,
		 	String.class,
			editorClass);
	}
	
	public RwiInspectorSignatureProperty(
		final RwiPropertyMap[] rwiPropertyMaps,
		final String propertyName) {
			
		super(rwiPropertyMaps,
		 	  propertyName,
		 	  String.class );
   }
		
   public RwiInspectorSignatureProperty(
   		final RwiPropertyMap[] rwiPropertyMaps,
   		final String propertyName,
   		final Class editorClass) {
		    
		super(rwiPropertyMaps,
		 	  propertyName,
		 	  String.class,
			  editorClass);
   }
		
   /**
    * Lets a subclass choose a value type other than String.
    */
   protected RwiInspectorSignatureProperty(
   		final RwiPropertyMap[] rwiPropertyMaps,
		final String propertyName,
		final Class valueType,
		final Class editorClass) {
				
		super(rwiPropertyMaps,
		 	  propertyName,
		 	  valueType,
			  editorClass);
   }
		
	/**
	* Result of the last check whether the signature can be set.
	*/
	boolean myResult;
	
	private boolean canSetSignature(
			final RwiElement element, 
			final String value){
	
		// Text containing throws only triggers a warning dialog; the check below still runs and
		// alone decides the result.
		if(value != null && value.indexOf("throws") != - 1) {
			IdeWindowManagerAccess.getWindowManager().showMessageDialog(null,"Incorrect input",3,"Exception list is not part of the signature");
		}
			
		// A Runnable cannot return a value, so the element's answer is passed back through
		// myResult and read after addCommandAndWait returns.
		IdeAccess.getIdeManager().addCommandAndWait(new Runnable() {
			public void run(){
				myResult = ((RwiPropertyMap)element).canSetProperty(INPLACE_EDITING_NAME, value);
			}
		});

		return myResult;
   	}
	
	public boolean canSetValue( final Object value){
		if( value != null && 
			!(value instanceof String ) ) {
				return false;
		}
		
		// An empty string is passed on as null.
		final String operationSignature = ( "".equals( value ) ) ? 
			null : 
			(String)value;
			
		// Every element must accept the text; one deleted or refusing element makes the answer
		// false, while an empty array yields true.
		for ( int i = 0; i< super.myRwiPropertyMaps.length; i++ ) {
			if ( RwiInspectorProperty.isDeleted( super.myRwiPropertyMaps[ i ]) )
		       return false;
		       
		    if (!canSetSignature( (RwiElement)super.myRwiPropertyMaps[ i ],
		    					  operationSignature ) ) {
		    	return false;
		    }
		}
		
		return true;
	}
    
    
  	/**
  	* Composes the member signature from its name, parameters and return type.
  	*/
	private String getSignature(RwiElement element){
		
		// Returns null when the code element is not a member. The presentable form must contain
		// both parentheses: text up to and including the opening one is kept, the original
		// parameter list is replaced by $parametersText, and the tail from the closing one on is
		// kept.
		if(!(element.getCodeElement() instanceof SciMember))
			return null;
						
		//Get the method signature 
		String sciSignature = ((SciMember)element.getCodeElement()).getSignature();
		
		//Convert the method signature to a normal signature  
		String normalSignature = (SciModelAccess.getModel().getLanguageHelper("java")).convertMemberSignatureToPresentableForm(sciSignature,((SciMember)element.getCodeElement()).getContainingClass());
		
		//Get Parameters
		String parametersText = ((RwiPropertyMap)element).getProperty("$parametersText");
				
		//Get the name of the method or constructor
		String methodName = normalSignature.substring(0,normalSignature.indexOf("(")+1);
		
		//Get the rest of the signature from the closing parenthesis on
		String returnType = normalSignature.substring(normalSignature.indexOf(")"));
		
		// Example: presentable form getName(int), $parametersText int index and $returnType String
		// give getName(int index):String.
		String sig = methodName + parametersText + returnType;
		
		sig = sig+":"+((((RwiPropertyMap)element).getProperty("$returnType")));
				
		return sig;
		
	}
	
	/**
   	* Loads the signature value.
   	*/
   	
	protected void loadValue() {
		// Both flags start true and are cleared when any map refuses; a deleted map clears both
		// and leaves the value undefined.
		super.myReadableFlag = true;
		super.myWritableFlag = true;
		Object value = UNDEFINED_VALUE;
		for (int i = 0; i < super.myRwiPropertyMaps.length; i++) {
			if ( RwiInspectorProperty.isDeleted( super.myRwiPropertyMaps[i]) ) {
        		value = UNDEFINED_VALUE;
				super.myReadableFlag = false;
				super.myWritableFlag = false;
				break;
      		}
      		else {
				if (
					!super.myRwiPropertyMaps[i].isPropertyReadable(
						super.myPropertyName ) ) {
						
					super.myReadableFlag = false;
				}
				if (
					!super.myRwiPropertyMaps[i].isPropertyWritable(
						super.myPropertyName ) ) {
						
					super.myWritableFlag = false;
				}
				
				String val = getSignature((RwiElement)super.myRwiPropertyMaps[i]);
				
				// The first element sets the value; a later one with different text, such as
				// a():void against b():void, makes it undefined and stops the loop, so the
				// remaining maps no longer affect the flags.
				if ( i == 0 )
					value = val;
				else if ( !Comparing.equal(
						val,
						value ) ) {
					value = UNDEFINED_VALUE;
					break;
				}
      		}
    	}
    	Object oldValue = super.myValue;
    	super.myValue = value;
    	firePropertyChange( "value", oldValue, super.myValue);
    }
    
	/**
  	* Sets the new signature for an operation.
  	*/
  	private void setSignature( final RwiElement element,
							final String value ) {
  		((RwiPropertyMap)element).setProperty( INPLACE_EDITING_NAME, value );
  	}
    
    /**
    * Stores the signature value.
    */
    protected void storeValue() {
    	// Only null or String values are stored; anything else returns without writing.
    	if ( (super.myValue != null) &&
    		 !(super.myValue instanceof String) ) {
    		 
			return;
    	}
		
		for ( int i = 0; i< super.myRwiPropertyMaps.length; i++ ) {
    		if (!RwiInspectorProperty.isDeleted( super.myRwiPropertyMaps[i] ) ) {
    			
    			// Deleted elements are skipped; each remaining element receives the same text, or
    			// null, under the in-place editing key.
    			setSignature( (RwiElement)super.myRwiPropertyMaps[ i ],
			    			  (String)super.myValue );
    		}
    	}
    }
    
    
   	
}
