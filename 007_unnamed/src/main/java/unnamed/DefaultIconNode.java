package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Hashtable;

import javax.swing.Icon;

/**
 * A tree node with icons looked up by key; it has no view of its own.
 */
public class DefaultIconNode extends ProgramTreeNode implements IconNode
//==============================================
  {



  public Hashtable icons;


//-----------------------

  public DefaultIconNode(PropertyModel data, EditableTreeModel tm)
  //--------------------
    {
    super(data, null);
    setTreeModel(tm);
    }

//-----------------------

  public String[] getIconKeys()
  //---------------------------
    {
    // Both icon keys are "*".
    return new String[] { "*", "*" };
    }


//-----------------------

  public Icon getIcon(String key)
  //-----------------------------
    {
    if (icons == null)
      return null;
    return (Icon)icons.get(key);
    }


//-----------------------

  public Object castTo(Class outputClass) throws CastNotSupportedException
  //---------------------------------
    {
    throw new CastNotSupportedException();
    }
  

//-----------------------

  public void setIcon(String key, Icon icon)
  //----------------------------------------
    {
    // Null keys or icons are ignored, because a Hashtable cannot hold null.
    if (key == null || icon == null)
      return;
    if (icons == null)
      icons = new Hashtable();
    icons.put(key, icon);
    }

//-----------------------

  public String toString()
  //----------------------
    {
    // Shows the model value; "null" is printed if the value is null.
    return String.valueOf(getUI().getValue());
    }


  }
