package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.impl.sci.deep.SciCodeBlockBase;
import com.cyrenia.together.service.sci.SciElementEx;
import com.cyrenia.together.service.sci.SciFileEx;

import java.util.Enumeration;

import unnamed.SourceSymbol;
import unnamed.AskTag;
import unnamed.ClassSymbol;
import unnamed.MethodSymbol;
import unnamed.Modifiers;

/**
 * Wraps a MethodSymbol as an initializer element; names, positions and modifiers are read from the
 * wrapped symbol on each call.
 */
public
class SciInitializerImpl extends SciInitializerBase{

	//
	//   SciInitializerImpl
	//

	public MethodSymbol myAskClassInitializer;
	/**
	 * Holds whatever the caller stored; it starts as null.
	 */
	public Object myUserData=null;

	/**
	 * The symbol is stored as given; several accessors dereference it without a null check.
	 */
	public SciInitializerImpl(MethodSymbol askClassInitializer){
		myAskClassInitializer = askClassInitializer;
	}

	//
	// SciElement
	//

	/**
	 * Visitor pattern support:
	 */
	public Object accept(SciElementVisitor visitor){
		// Dispatches to the initializer-specific visitor callback.
		return visitor.visitInitializer(this);
	}

	//
	// SciObject
	//

	/** Cannot change name anyway. */
	public boolean canChangeName(){
		// Initializers have no editable name.
		return false;
	}

	/** Initializers are not deletable. */
	public boolean canDelete(){
		return false;
	}

	/** Initializers cannot be replaced. */
	public boolean canReplace(SciObject object){
		return false;
	}

	/**
	 * Checks if it would be ok to setBody for this initializer.
	 * <PRE>
	 * <u><b>Parameter: </b></u> body the new body.
	 * <u><b>Returns: </b></u> false iff this initializer is read-only, the given body is null
	 * or the body belongs to another language.
	 * </PRE>
	 */
	public boolean canSetBody(SciCodeBlock body){
		// A null body or a read-only element is rejected before the language test, so the cast
		// below never sees null.
		if (isReadOnly() || (body==null)){
			return false;
		}else if (((SciObject)body).getLanguage()!=getLanguage()){
			return false;
		}else{
			return true;
		}
	}

	/** Cannot set name anyway (should not be called at all). */
	public boolean canSetName(String name){
		return false;
	}
	//
	// SciClassInitializer
	//

	/**
	 * Properties cannot be set.
	 */
	public boolean canSetProperty(int property,boolean value){
		return false;
	}

	/** Not implemented. */
	public SciObject copy(){
		// Always returns null after reporting; callers must handle a null copy.
		Diagnostic.methodNotImplemented();
		return null;
	}

	//
	// SciElement
	//

	/**
	 * Not implemented.
	 */
	public void delete(boolean b){
		Diagnostic.methodNotImplemented();
	}

	public MethodSymbol getAskClassInitializer(){
		// May be null; isDeleted and getContainingFile both test for that.
		return myAskClassInitializer;
	}

	public final SourceSymbol getAskSymbol(){
		return getAskClassInitializer();
	}

	//
	// SciScope (deep elements)
	//
	public SciCodeBlock myBody=null;

	/**
	 * The body wrapper is created lazily and cached until setBody clears it.
	 */
	public SciCodeBlock getBody(){
		if (myBody==null){
			myBody=SciCodeBlockBase.create(this);
		}
		return myBody;
	}

	/** Containing class of this initializer. */
	public SciClass getContainingClass(){
		// A new class wrapper is requested on each call rather than cached here.
		return Factory.createClass(myAskClassInitializer.getOwnerClass());
	}

	//
	// SciElement
	//

	/** {@inherit} */
	public SciFile getContainingFile(){
		// Returns null when no symbol is wrapped; isDeleted casts this result without checking for
		// null.
		return(myAskClassInitializer==null)?null:com.cyrenia.together.impl.sci.Factory.createFile(myAskClassInitializer.getSourceFile());
	}

	/** */
	public SciScope getContainingScope(){
		return com.cyrenia.together.impl.sci.Factory.createScope(myAskClassInitializer.getParentContainer());
	}

	//
	// SciSymbol
	//

	public String getDeclarationText(){
		return myAskClassInitializer.getDeclarationString();
	}

	public String getName(){
		return getAskSymbol().getName();
	}

	//
	// SciObject
	//

	public SciTextPositions getPositions(){
		// Positions are resolved against the wrapped symbol's own source file.
		return com.cyrenia.together.impl.sci.Util.getPositions(myAskClassInitializer,myAskClassInitializer.getSourceFile());
	}

	//
	// SciObject
	//

	/**
	 * <u><b>Returns</b></u> the fully qualified name of this initializer.
	 **/
	public String getQualifiedName(){
		return com.cyrenia.together.impl.sci.Util.getQualifiedName(myAskClassInitializer);
	}

	/**
	 * <u><b>Returns:</b></u> null - initializer are not interpreted as element reference.
	 */
	public SciTagList getTagList(){
		return null;
	}

	public String getText(){
		return myAskClassInitializer.getDisplayName();
	}

	/**
	 * Gets the timestamp of the containing class.
	 */
	public long getTimeStamp(){
		// Uses the containing class's timestamp, so any change in that class counts as a change
		// here.
		return((SciElementEx)getContainingClass()).getTimeStamp();
	}

	public String getUniqueName(){
		// The fixed prefix keeps initializer names apart from those of other element kinds.
		return com.cyrenia.together.impl.sci.Util.getUniqueName("Initializer",this);
	}

	public Object getUserData(){
		return myUserData;
	}

	//
	// SciObject
	//

	/** Only property 5 is supported; it is read from the modifiers of the initializer. */
	public boolean hasProperty(int property){
		// Property 5 is the only one answered; the value comes from the static modifier, e.g. true
		// for a static initializer block.
		if (property == 5){
			return Modifiers.isStatic(getAskSymbol().getModifiers());
		}else{
			return false;
		}
	}

	//
	// SciObject
	//

	/** {@inherit} */
	public boolean isDeleted(){
		// Checks run from the cheapest to the broadest, and a null symbol short-circuits before it
		// is dereferenced.
		return (getAskSymbol() == null) || getAskSymbol().isDeleted() || ((SciFileEx)getContainingFile()).isDeleted();
	}

	public boolean isPropertyReadable(int property){
		switch (property){
		// Matches hasProperty: only property 5 can be read.
		case 5:
			return true;
		default:
			return false;
		}
	}

	//
	// SciObject
	//

	/** */
	public boolean isPropertyWritable(int property){
		// No property can be written, which is consistent with setProperty doing nothing.
		return false;
	}

	//
	// ////////////////////////////////////////////////////////////
	//
	// SciElementEx
	//

	/**
	 * Marks the containing class as modified.
	 */
	public void markModified(){
		((SciClassBase)getContainingClass()).markModified();
	}

	public SciObject replace(SciObject object){
		// Replacement is never supported, which matches canReplace returning false.
		return null;
	}

	/**
	 * Sets a new body for this initializer.
	 */
	public void setBody(SciCodeBlock body){
		// Invalid bodies are only traced, never thrown, so callers get no signal beyond the trace.
		if (!canSetBody(body)){
			Diagnostic.trace("can not setBody!");
			return;
		}else{
			// The body's text is stored into the symbol through its return-type-name slot.
			myAskClassInitializer.setReturnTypeName(((SciObject)body).getText());
			// Drops the cached body so the next getBody rebuilds it from the updated symbol.
			myBody=null;
			markModified();
		}
	}

	/** Does not set name (should not be called at all). */
	public void setName(String name){
	}

	/** Does not do anything. */
	public void setProperty(int property,boolean value){
	}

	/** Set user data for this element. */
	public void setUserData(Object userData){
		// Replaces any earlier value; null is accepted.
		myUserData=userData;
	}

	/**
	 */
	public void visitReferences(SciReferenceVisitor visitor){
		// The single-argument form always includes the body.
		visitReferences(visitor,false);
	}

	/** Visits the references of this initializer and its body that refer to the given element. */
	public void visitReferences(SciReferenceVisitor visitor,SciElement symbol){
		Enumeration en=myAskClassInitializer.getEntries();
		while (en.hasMoreElements()){
			// Each tag is wrapped afresh and turned into a reference before its target is
			// compared.
			SciReference r=((SciTag)SciTagBase.create(this,(AskTag)en.nextElement())).getValueAsReference();
			// Comparing.equal is used so that a null referenced element or a null symbol does not
			// throw.
			if (com.cyrenia.openapi.util.Comparing.equal(r.getReferencedElement(),symbol)){
				visitor.visitReference(r);
			}
		}
		// body
	 	if (getBody()!=null){
	 		((SciScope)getBody()).visitReferences(visitor,symbol);
	 	}
	}

	/**
	 * Visits all references of this initializer; the body is skipped if ignoreBody is true.
	 */
	public final void visitReferences(SciReferenceVisitor visitor,boolean ignoreBody){
		// Tag references are visited first and body references afterwards; visitors see them in
		// that order.
		Enumeration en=myAskClassInitializer.getEntries();
		while (en.hasMoreElements()){
			SciReference r=((SciTag)SciTagBase.create(this,(AskTag)en.nextElement())).getValueAsReference();
			visitor.visitReference(r);
		}
		// body
	 	if (!ignoreBody&&(getBody()!=null)){
	 		((SciScope)getBody()).visitReferences(visitor);
	 	}
	}
}
