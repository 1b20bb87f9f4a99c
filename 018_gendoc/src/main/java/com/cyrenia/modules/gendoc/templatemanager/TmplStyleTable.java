package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.modules.gendoc.utils.SortComparer;

import java.util.Enumeration;
import java.util.Vector;

/**
This class represents a table of styles that is attached to 
a formatting style- bearing object.
*/
public class TmplStyleTable extends Vector implements SortComparer
{
/**
 * When null, fixStyleReferences throws internally and the exception is swallowed.
 */
private TmplProperties m_tmplProperties;//null if private 

/**
Base constructor.
@param tmplProperties Null if this is a private store for a certain tmpl object.
*/
public TmplStyleTable(TmplProperties tmplProperties)
{m_tmplProperties=tmplProperties;}

/**
No style clone is taken: the style is simply added.
*/
public void addStyle(TmplStyle tmplStyle)
{
addElement(tmplStyle);
tmplStyle.m_styleTable=this;
// The style table is set on the style before notifying, so references fixed during the
// notification see the new owner.
fixStyleReferences();
}

public TmplStyle findStyleByFullName(String fullName)
{
for(Enumeration styles=elements(); styles.hasMoreElements();)
    {
    TmplStyle tmplStyle=(TmplStyle)styles.nextElement();
    if(tmplStyle.m_fullName.equals(fullName))
      return tmplStyle;
    }
return null;
}

public TmplStyle findStyleByRefName(String refName)
{
for(Enumeration styles=elements(); styles.hasMoreElements();)
    {
    TmplStyle tmplStyle=(TmplStyle)styles.nextElement();
    if(tmplStyle.m_refName.equals(refName))
      return tmplStyle;
    }
return null;
}

/**
Notifies the template manager to fix style references; 
failures are ignored.
*/
public void fixStyleReferences()
{
// Any exception, including a null properties object for a private table, is swallowed.
try
	{m_tmplProperties.m_tmplManager.notify("FIX_STYLE_REFS");}
catch(Exception e)
	{/*ignore*/}
}

public TmplStyle getDefaultStyle()
{
// Returns the first style flagged as default; other flagged ones are ignored.
for(Enumeration styles=elements(); styles.hasMoreElements();)
    {
	TmplStyle tmplStyle=(TmplStyle)styles.nextElement();
	if (tmplStyle.isDefault()) 
	  return tmplStyle;
    }
return null;
}

public boolean lessThan(Object element1,Object element2)
{
String s1,s2;
// Case-insensitive but not trimmed, unlike the stock section comparer.
s1=((TmplStyle)element1).getStyleName().toUpperCase();
s2=((TmplStyle)element2).getStyleName().toUpperCase();
return s1.compareTo(s2)<0;
}

public int numStyles()
{return size();}

/**
Does not alter current order of the collection. 
*/
public void removeStyle(TmplStyle tmplStyle)
{
if(removeElement(tmplStyle)==false)
	return;
// Detached only when the style was actually in this table.
tmplStyle.m_styleTable=null;
fixStyleReferences();
}

/**
Renumbers the styles in their current order.
*/
public void renumberStyles()
{
int styleNo=0;
for(Enumeration styles=elements(); styles.hasMoreElements();)
	{
	TmplStyle tmplStyle=(TmplStyle)styles.nextElement();
	// Numbering starts at 1 and overwrites each reference name; e.g. the third style, of type 1,
	// becomes number 3 and "cs3".
	tmplStyle.m_styleNo=++styleNo;
	tmplStyle.m_refName=(tmplStyle.m_styleType==1?"cs":"s") + styleNo;  // generates "cs1", "cs2" for character styles, as well as "s1", "s2" for other styles
	}
}

public void sort()
{MiscUtils.sortVector(this,this);}

/**
@return This collection of styles, as an Enumeration.
The collection is sorted.
*/
public Enumeration styles()
{
// Sorts the table in place, so calling this changes the order that renumberStyles later uses.
sort();
return elements();
}

}
