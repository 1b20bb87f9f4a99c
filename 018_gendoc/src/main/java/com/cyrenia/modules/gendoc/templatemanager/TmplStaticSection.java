package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
This class represents a static document section (i.e. a non-recurring section) 
that can presently be empowered to handle only document controls.<br>
Static sections operate as containers of other sections.
*/
public class TmplStaticSection extends TmplSection implements TmplAreaOwner
{

/**
 * Always non-null once constructed (the clone constructor also sets it), though several methods
 * still guard against null.
 */
private TmplArea m_controlsArea=null;

public TmplStaticSection(TmplSectionContainer owner)
{
super(owner);
// The area is created by the manager's adapter rather than constructed directly, so m_tmplManager
// must already be set by the super constructor.
m_controlsArea=m_tmplManager.m_tmplAdapter.createArea(this);
}

//clone constructor
TmplStaticSection(TmplStaticSection source)
{
super(source);
// Deep-copies the source's area with this section as its owner, so a clone never shares controls
// with the original.
m_controlsArea=new TmplArea(this,source.m_controlsArea);
}


//redefined methods ---------------------------------------------------
boolean canBeNestedInMetaType(MetaType metaType)
{return m_controlsArea.compatibleWithMetaType(metaType);}

/**
Area control.
*/
public boolean canRemoveArea(TmplArea area)
{return false;}

/**
Makes up a copy of this section.
*/
public TmplSection cloneSection()
{ 
return new TmplStaticSection(this);
}

/**
@return the only area avaliable on template elements, where document
controls are to be specified.
*/
public TmplArea controlsArea()
{return m_controlsArea;}

/**
 * Null check kept for safety during partial construction; forwards the fix to the controls area.
 */
void fixStockSectionReferences()
{
if(m_controlsArea!=null)
	m_controlsArea.fixStockSectionReferences();
}
    
/**
Area control. 

@return the meta type of this section's owner.
*/
public MetaType getAreaMetaType()
{return m_owner.getContainerMetaType();}


/** 
We add a 'TOC' command to the owner's commands when this section 
is owned directly by the template manager.
*/
public Enumeration getDGFields(TmplArea area)
{
// Only a section owned directly by the template manager gets the extra TOC field; nested ones see
// the owner's fields unchanged.
if(m_owner==m_tmplManager)
    {
    // Copies the owner's fields into a new Vector so adding TOC does not alter the owner's list.
    Vector v=MiscUtils.createVector(m_owner.getDGFields());
	v.addElement(new DGField("TOC"));
    return v.elements();
    }
else return m_owner.getDGFields();
}

/**
A stock section is allowed if the owner can contain it.
*/
public boolean isStockSectionAllowed(TmplArea area,TmplSection stockSection)
{return m_owner.canContainSection(stockSection);}

/**
Notifications are also forwarded to the area.
*/
protected void notify(Object param) throws TmplNotifyException
{
// The section itself is notified before its area.
super.notify(param);
if(m_controlsArea!=null)
	m_controlsArea.notify(param);
}

boolean parseTag(TmplReader reader)
	throws ReadTemplateException,
	IOException
{
String lexeme=reader.currentLexeme();
// An AREA tag is parsed into the existing controls area; any other tag goes to the base class.
if(lexeme.equals("<AREA>"))
	{
	m_controlsArea.parse(reader);
	return true;
	}
else return super.parseTag(reader);
}

/** 
Areas cannot be removed: does nothing.
*/
public void removeArea(TmplArea area)
{}

String startingLexeme()
{return "<STATIC_SEC>";}

public String traceAreaLocation(TmplArea area)
{return traceLocation();}

public String traceLocation()
{
// A stock section reports its own location; otherwise the owner's trace follows the "at Static
// Section" line.
if(isStockSection())
	return super.traceLocation();
else return new StringBuffer(
	"at Static Section\n").append(
	m_owner.traceLocation()).toString();
}

void writeTags(TmplWriter writer)
	throws IOException
{
// Base tags are written before the area, matching the order parseTag expects on reading.
super.writeTags(writer);
if(m_controlsArea!=null)
	m_controlsArea.write(writer,"<AREA>");
}

}
