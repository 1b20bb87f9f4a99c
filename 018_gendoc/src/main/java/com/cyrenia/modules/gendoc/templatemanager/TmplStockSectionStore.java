package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.modules.gendoc.utils.SortComparer;

import java.util.Enumeration;
import java.util.Vector;

/** 
It is actually not a TmplSection at all, even though it is listed 
as such in the grammar of the template. 
However, it contains other sections and has section omologies, so 
it is conventionally thought of as a 'non standard section'.
*/
public class TmplStockSectionStore implements TmplSectionContainer,SortComparer
{
/**
 * Kept sorted by name after each insertion and each reference fix.
 */
private Vector m_stockSections=new Vector();
private TmplManager m_tmplManager;

TmplStockSectionStore(TmplManager tmplManager)
{m_tmplManager=tmplManager;}

public boolean canContainSection(TmplSection tmplSection)
{return true;}

public TmplSection findStockSection(String name)
{
for(Enumeration sectionEnum=m_stockSections.elements(); sectionEnum.hasMoreElements(); )
    {
    TmplSection stockSection=(TmplSection)sectionEnum.nextElement();
    // Exact, case-sensitive match, while sorting ignores case and surrounding blanks; with
    // duplicate names the first in order wins.
    if(stockSection.m_stockSectionName.equals(name))
      return stockSection;
    }
return null;
}

void fixStockSectionReferences()
{
TmplUtils.fixStockSectionReferences(this);
// References are fixed before sorting.
sortStockSection(m_stockSections);
}

public Vector getContainedSections()
{return m_stockSections;}

public MetaType getContainerMetaType()
{return m_tmplManager.getMetaModel().getNullMetaType();}

public Enumeration getDGFields()
{
Vector v=new Vector();
return v.elements();
}

public TmplManager getTmplManager()
{return m_tmplManager;}

/**
The stock section gets attached to the stock section store.
The section is inserted needless of its naming.
*/
public boolean insertSection(TmplSection cloneSection,int index)
{
if(canContainSection(cloneSection)==false) return false;
try
	{m_stockSections.insertElementAt(cloneSection,index);}
catch(ArrayIndexOutOfBoundsException e)
	{
	if(index<0) m_stockSections.insertElementAt(cloneSection,0);
	else m_stockSections.addElement(cloneSection);
	}
cloneSection.setOwner(this);
// Re-links every stock section call in the manager after the insert; the final sort then discards
// the requested index.
m_tmplManager.fixStockSectionReferences();
sortStockSection(m_stockSections);
return true;
}

public boolean lessThan(Object element1,Object element2)
{
String s1,s2;
// Case-insensitive and trimmed, so "  abc" and "ABC" compare as equal.
s1=((TmplSection)element1).m_stockSectionName.trim().toUpperCase();
s2=((TmplSection)element2).m_stockSectionName.trim().toUpperCase();
return s1.compareTo(s2)<0;
}

void notify(Object param) throws TmplNotifyException
{TmplUtils.notifySectionContainer(this,param);}

void sortStockSection(Vector v)
{MiscUtils.sortVector(v,this);}

/**
 * An empty location ends the trace chain built by the sections' traceLocation.
 */
public String traceLocation()
{return new String();}

}
