/*
 * Body of a function used as a code block. The Block is built lazily from the function's ask
 * method and dropped on release. On commit, the block's text is written back through
 * setSuperClassName on the ask method, and getSuperClassName is read as the body text while no
 * Block is loaded. For "cpp" functions a separate definition, when present, supplies the method,
 * file, scope, hash code and modification mark.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.together.impl.sci.SciMemberType;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.impl.sci.SciObjectBase;
import com.cyrenia.together.impl.sci.SciTextPositionsImpl;

import unnamed.MethodSymbol;
import unnamed.AskLocalMethod;
import unnamed.Block;
import unnamed.AskFunction;
import unnamed.InstanceHolder;
import unnamed.SourceSymbol;

// sci code block for body functions.
final public class SciCodeBlockBodyImpl
	extends SciCodeBlockNormalImpl
	implements SciModelBase.Releasable, SciModelBase.Commitable {

	public SciFunction mySciFunction;
	/**
	 * Null until getAskCodeBlock builds it, and null again after release, so the next access
	 * builds a new Block from the method.
	 */
	public Block myAskCodeBlock;

	public SciCodeBlockBodyImpl(SciFunction sciFunction) {
		mySciFunction = sciFunction;
		myAskCodeBlock = null;
	}
	public boolean equals(Object candidate) {
		if (!(candidate instanceof SciCodeBlockBodyImpl))
			return false;
		return ((Object)((SciCodeBlockBodyImpl)candidate).mySciFunction).equals(mySciFunction);
	}
	/**
	 * The block is registered for release each time it is built, so release and rebuild can
	 * repeat.
	 */
	public Block getAskCodeBlock() {
		if (myAskCodeBlock == null) {
			myAskCodeBlock =
				InstanceHolder.getInstance().getLanguageByName(getLanguage())
				.getCodeHelper().createMethodBlock((MethodSymbol) getAskMethod());
			SciModelBase.getInstance().addObjectToRelease((SciModelBase.Releasable)this);
		}
		return myAskCodeBlock;
	}
	public SciFile getContainingFile() {
		SciObject sciElement = null;
		if (((SciObject)mySciFunction).getLanguage() == "cpp" && mySciFunction instanceof SciOperation)	
			sciElement = ((SciOperation)mySciFunction).getDefinition();
		if (sciElement != null)
			return sciElement.getContainingFile();
		return ((SciObject)mySciFunction).getContainingFile();
	}
		public int hashCode()
	{
		if(((SciObject)mySciFunction).getLanguage() == "cpp")	
		{
			AskLocalMethod defn = ((SciMemberType)mySciFunction).getAskDefinition();
			if(defn != null)
				return defn.hashCode();
		}
		return ((Object)mySciFunction).hashCode();
	}

	public SciScope getContainingScope() {
		SciObject sciElement = null;
		if (((SciObject)mySciFunction).getLanguage() == "cpp" && mySciFunction instanceof SciOperation)	
			sciElement = ((SciOperation)mySciFunction).getDefinition();
		if (sciElement != null)
			return sciElement.getContainingScope();
		return ((SciObject)mySciFunction).getContainingScope();
	}
	/**
	 * Start is the body offset from the code helper. End equals start unless the offset is found
	 * and the method is inner, in which case the length of the getSuperClassName text is added.
	 * For example, offset 120 with a 30-character text gives 120..150, and an offset of -1 gives
	 * -1..-1.
	 */
	public SciTextPositions getPositions() {
		int start = InstanceHolder.getInstance().getLanguageByName(getLanguage()).getCodeHelper()
			.getBodyOffset((SourceSymbol)getAskMethod());
		int stop = start;
		if (start != -1)
		{
			AskFunction askMethod = getAskMethod();
			if (askMethod.isInner())
			{
				String methodName = askMethod.getSuperClassName();
				stop = start + methodName.length();
			}
		}
		return new SciTextPositionsImpl(start, stop);
	}
	public String getText() {
		if (myAskCodeBlock != null)
			return myAskCodeBlock.getText();
		return getAskMethod().getSuperClassName();
	}
	/**
	 * Registering for commit after the mark means the next commit copies the block text back into
	 * the method.
	 */
	public void markModified() {
		SciObjectBase elementImpl = null;
		if (((SciObject)mySciFunction).getLanguage() == "cpp" && mySciFunction instanceof SciOperation)	
			elementImpl = (SciObjectBase)((SciOperation)mySciFunction).getDefinition();
		if (elementImpl != null)
			elementImpl.markModified();
		else
			((SciObjectBase)mySciFunction).markModified();
		SciModelBase.getInstance().addObjectToCommit((SciModelBase.Commitable)this);
	}
	/**
	 * Writes nothing when the Block was never built or has already been released.
	 */
	public void commit() {
		if (myAskCodeBlock != null)
			getAskMethod().setSuperClassName(myAskCodeBlock.getText());
	}
	public void release() {
		myAskCodeBlock = null;
	}
	/**
	 * For "cpp" the definition is preferred. When it is null, or for other languages, the member
	 * itself is used.
	 */
	private final AskFunction getAskMethod() {
		AskFunction askMethod = null;
		SciMemberType memeberType = (SciMemberType)mySciFunction;
		if (((SciObject)mySciFunction).getLanguage() == "cpp")		
			askMethod = (AskFunction)memeberType.getAskDefinition();
		if (askMethod == null)
		{
			askMethod = (AskFunction)memeberType.getAskMember();
		}
		return askMethod;
	}
}
