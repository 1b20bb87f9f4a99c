/*
 * Static routines shared by member types for checking, deleting and replacing a member. Deletion
 * and replacement go through the model's rename manager: prepareToRename captures the member
 * before it is removed, and renameReferences runs once the change is done. Replacement deletes the
 * old member and pastes the new one into its owner class next to the member that followed it.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

import unnamed.AskFunction;
import unnamed.SourceSymbol;
import unnamed.TypeSymbol;

public class SciMemberFunctions
{
	public static boolean canReplace(SciMemberType smt, SciObject other)
	{
		// A candidate must be a member of the same language, and the target must be writable and
		// belong to a class.
		if (!(other instanceof SciMember))
			return false;
		
		if (other.getLanguage() != ((SciObjectBase)smt).getLanguage())
			return false;
		
		if (((SciSymbol)smt).isReadOnly())
			return false;

		SciElement owner = ((SciMember)smt).getContainingClass();

		if (owner == null)
			return false;

		// handle member properties for operations
		if ((other instanceof SciOperation) && ((SciOperation)other).hasProperty(9))
		{
			// An operation with property 9 can't go into an owner that has property 8.
			if (owner.hasProperty(8))
				return false;
		}
		
		return true;
	}


	public static void delete(SciMemberType smt, boolean forRenaming)
	{
		if (!((SciObjectBase)smt).canDelete())
		{
			Diagnostic.trace("can not delete!");
			return;
		}

		SciModelBase  sciModel = SciModelBase.getInstance();
		
		Object renameAs = null;

		// Rename state is captured only when renaming, and before anything is removed; otherwise
		// renameReferences below receives null.
		if (forRenaming)
			renameAs = sciModel.getRenameManager().prepareToRename(smt);

		// A separate definition is deleted first, while the member still links to it.
		if( smt.getAskDefinition() != null )
		{
			SciObject def = ((SciMember)smt).getDefinition();
			((SciObjectBase)def).delete(forRenaming);
		}
		
		((SciObjectBase)((SciMember)smt).getContainingClass()).markModified();
		
		// Fields and methods sit in different lists of the owner class, so the removal is chosen
		// by symbol kind.
		TypeSymbol member = smt.getAskMember();
		if ( member instanceof  AskField )
			member.getOwnerClass().removeField( (AskField)member );
		else
			member.getOwnerClass().removeMethod( (AskFunction) member );

		// Both sides of the symbol-wrapper link are cut, leaving smt detached.
		member.attachMember( (Object)null );
		smt.setAskMember( null );
		sciModel.getRenameManager().renameReferences(null, renameAs);
	}


	public final static SciObject replace(SciMemberType smt, SciObject other)
	{
		if (!canReplace(smt, other))
		{
			Diagnostic.trace("can not replace!");
			return null;
		}

		SciModelBase  sciModel = SciModelBase.getInstance();
		
		// Rename state is taken before deletion, while the member still exists.
		Object renameAs = sciModel.getRenameManager().prepareToRename(smt);

		TypeSymbol member = smt.getAskMember();
		// The member following this one is found before deletion and passed to paste as the
		// reference; for the last member the reference stays null.
		Enumeration e1 = member.getOwnerClass().getMembers();
		SciSymbol refSymbol = null;
		while (e1.hasMoreElements())
		{
			SourceSymbol s = (SourceSymbol)e1.nextElement();
			if(s == member)
			{
				if(e1.hasMoreElements())
					refSymbol = SciSymbol.create((SourceSymbol)e1.nextElement());
				break;
			}
		}

		SciContainer owner = ((SciMember)smt).getContainingClass();
		
		SciObject newOne = null;
		
		// Deleted without renaming, since rename state was already prepared above.
		delete(smt, false);
		
		newOne = owner.paste(other, refSymbol, true);
		
		// When the pasted object has the same class, smt is rebound to its symbol so existing
		// handles to smt keep working.
		if (newOne.getClass().equals(smt.getClass()))
			smt.setAskMember(((SciMemberType)newOne).getAskMember());
		
		sciModel.getRenameManager().renameReferences(newOne, renameAs);
		return newOne;
	}


}
