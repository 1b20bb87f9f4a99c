package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A section that refers to a stock section by name and passes it a parameter expression.
 */
public class TmplStockSectionCall extends TmplSection
{
private TmplSection m_stockSection=null;
/**
 * The name is kept alongside the reference so the link can be rebuilt after load or cloning.
 */
private String m_stockSectionName=new String();
private String m_parameterExpression=new String(); // stock section parameter expression


public TmplStockSectionCall(TmplSectionContainer owner)
{super(owner);}

//clone constructor
TmplStockSectionCall(TmplStockSectionCall source)
{
// The clone takes the name, not the reference; the reference is restored later by
// fixStockSectionReferences.
super(source);
// A linked stock section's current name wins over the stored one, so renames carry into the clone.
if(source.m_stockSection!=null)
m_stockSectionName=new String(((source.m_stockSection)).m_stockSectionName);
else m_stockSectionName=new String(source.m_stockSectionName);
m_parameterExpression=new String(source.m_parameterExpression);
}

//redefined methods --------------------------------------

/**
We delegate this control to the stock section itself.
If no stock section has been set, the call is approved. 
*/
boolean canBeNestedInMetaType(MetaType metaType)
{return m_stockSection!=null?
m_stockSection.canBeNestedInMetaType(metaType):
true;}

/**
No checking for recursion is done.
*/
public boolean canSetStockSection(TmplSection stockSection)
{return m_owner.canContainSection(stockSection);}

/**
Makes up a copy of this object.
*/
public TmplSection cloneSection()
{return new TmplStockSectionCall(this);}

/**
We also sync current stock section name with the 
persistent one.
*/
void fixStockSectionReferences()
{
// Refreshes the name from the linked section first so that a renamed stock section is found again
// by lookup.
if(m_stockSection!=null)
	m_stockSectionName=((m_stockSection)).m_stockSectionName;
// The lookup can return null when no stock section has that name, leaving the call unlinked and
// isConsistent false.
if(m_tmplManager!=null)
	m_stockSection=m_tmplManager.stockSectionStore().findStockSection(m_stockSectionName);
}

/**
@return A Vector containing the list of allowed stock sections
for this call.
The stock sections of the TmplManager that can be nested 
directly inside the sections structure of this object's owner
are considered to be allowed.
<p>
The vector is sorted.
*/
public Vector getAllowedStockSections()
{ 
Vector allowedSections=new Vector();
// Reads the store through the owner's manager, so the owner must already be attached to a manager.
TmplStockSectionStore stockSectionStore=m_owner.getTmplManager().stockSectionStore();
Enumeration stockSectionEnum=stockSectionStore.getContainedSections().elements();
while(stockSectionEnum.hasMoreElements())
	{
	TmplSection stockSection=(TmplSection)stockSectionEnum.nextElement();
	if(m_owner.canContainSection(stockSection))
		allowedSections.addElement(stockSection);
	}
// Sorted by upper-cased trimmed name via the store's comparer.
stockSectionStore.sortStockSection(allowedSections);
return allowedSections;
}

/**
@return the current stock section parameter expression
*/
public String getParameterExpression()
{return m_parameterExpression;}

/**
@return the current stock section reference. No management of 
section containers is done.
*/
public TmplSection getStockSection()
{return m_stockSection;}

/**
Checks nested section inconsistency too.
*/
public boolean isConsistent()
{return m_stockSection!=null && m_stockSection.isConsistent();}

boolean parseTag(TmplReader reader)
	throws ReadTemplateException,
	IOException
{
String lexeme=reader.currentLexeme();
if(lexeme.equals("SS_NAME"))
	{
	// Only the name is read here; the reference is resolved when setTmplManager runs
	// fixStockSectionReferences.
	m_stockSectionName=reader.parseStringValue();
	return true;
	}
else if(lexeme.equals("PARAM_EXPR"))
	{
	m_parameterExpression=reader.parseStringValue();
	return true;
	}
else return super.parseTag(reader);
}

/**
@param expression stock section parameter expression; it is stored trimmed.
*/
public void setParameterExpression(String expression)
{m_parameterExpression=expression.trim();}

/** 
Does no checks to verify that concrete instances of 
containers do not nest recursively inside each other.
*/
public boolean setStockSection(TmplSection stockSection)
{
// Rejected when the owner cannot contain the section; on rejection the current reference is kept.
if(canSetStockSection(stockSection)==false)
     return false;
m_stockSection=stockSection;
return true;
}

/**
We also sync current stock section name with the 
persistent one and fix all references.
*/
void setTmplManager(TmplManager tmplManager)
{
super.setTmplManager(tmplManager);
// Must run after the manager is set, because the lookup goes through m_tmplManager.
fixStockSectionReferences();
}

String startingLexeme()
{return "<STOCK_SEC_CALL>";}

/**
Forced sync of the persistent stock section name 
with the named contained in the stock section.
*/
void writeTags(TmplWriter writer)
	throws IOException
{
super.writeTags(writer);
// Syncs the name from the linked section before writing, so a renamed stock section is saved under
// its new name.
if(m_stockSection!=null)
	m_stockSectionName=((m_stockSection)).m_stockSectionName;
writer.writeStringValue(m_stockSectionName,"SS_NAME");
// An empty expression is omitted; reading then leaves it as the empty default.
if(m_parameterExpression.length()>0)
	writer.writeStringValue(m_parameterExpression,"PARAM_EXPR");
}

}
