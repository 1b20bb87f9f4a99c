/*
 * Holds one tree row: whether it is a class or a package, an optional SciObject, and three cells
 * for the name and two flags. The cells are inner objects, so their class flag and SciObject
 * always read through to the owning row. Only their values are stored per cell.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable;

import com.cyrenia.openapi.sci.SciObject;

public class GsdTreeNodeData {

  SciObject mySciObject;
  boolean myfClass;
  GsdTreeCellDataImpl[] myCellData;

  public GsdTreeNodeData(boolean isClass, String name, boolean showOnDiagram, boolean showImplementation) {
    myfClass = isClass;
    // Cell order matches the model's columns: index 0 is the name, 1 is show-on-diagram and 2 is
    // show-implementation.
    myCellData = new GsdTreeCellDataImpl[]{
                                          new GsdTreeCellDataImpl(null, name),
                                          new GsdTreeCellDataImpl(null, new Boolean(showOnDiagram)),
                                          new GsdTreeCellDataImpl(null, new Boolean(showImplementation)),
                                          };
  }

  public GsdTreeCellData getCellData(int index) {
    return myCellData[index];
  }

  public SciObject getSciObject() {
    return mySciObject;
  }

  public boolean isClass() {
    return myfClass;
  }

  public void setSciObject(SciObject sciObject) {
    mySciObject = sciObject;
  }


  // inner classes:
  /////////////////
  private class GsdTreeCellDataImpl implements GsdTreeCellData {

    private Object myValue;

    /**
     * The tag argument is ignored; callers pass null and this only forwards to the private
     * constructor.
     */
    GsdTreeCellDataImpl(GsdTreeNodeDataTag tag, Object value) {
      this(value);
    }

    private GsdTreeCellDataImpl(Object value) {
      myValue = value;
    }

    public int compareTo(Object o) {
      GsdTreeCellData otherData = (GsdTreeCellData) o;
      // Values compare by their string form, so for flag cells false sorts before true. A null
      // value on either side throws NullPointerException.
      String myStrVal = myValue.toString();
      String otherStrVal = otherData.getValue().toString();
      return myStrVal.compareTo(otherStrVal);
    }

    public SciObject getSciObject() {
      return GsdTreeNodeData.this.getSciObject();
    }

    public Object getValue() {
      return myValue;
    }

    public boolean isClass() {
      return GsdTreeNodeData.this.isClass();
    }

    public void setValue(Object value) {
      myValue = value;
    }

  }

}
