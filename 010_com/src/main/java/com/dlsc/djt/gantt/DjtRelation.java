package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A link between two diagram entries; it registers itself with both ends on construction and
 * unregisters in destroy().
 */
public class DjtRelation extends JComponent {
  public static final int DIRECT_LINE=0;
  public static final int INDIRECT_LINE=1;
  public static final int SMART_DIRECT_LINE=2;
  public static final int SMART_INDIRECT_LINE=3;
  public static final int ARROW_AT_TARGET=0;
  public static final int ARROW_AT_SOURCE=1;
  public static final int ARROW_AT_BOTH=2;
  protected int arrows=ARROW_AT_TARGET;
  private static Font defaultFont=new Font("courier",Font.PLAIN,8);
  protected DjtDiagramEntry source;
  protected DjtDiagramEntry target;
  protected Color lineColor;
  protected int lineType;
  private int sourceHandle;
  private int targetHandle;
  private boolean visible=true;
  /**
   * Listener list shared by all relations; it is created on first add and reset to null when the
   * last listener leaves.
   */
  private static Vector clients;
  private String ttt;
  private String statusMessage;
  private JPopupMenu menu;
  public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target){
    // Default is a smart indirect line with handle 16 at the source and 4 at the target, in black.
    this(source,target,16,4,DjtRelation.SMART_INDIRECT_LINE,Color.black);
  }
  public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target, int sourceHandle, int targetHandle){
    this(source,target,sourceHandle,targetHandle,DjtRelation.INDIRECT_LINE,Color.black);
  }
  public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target, int sourceHandle, int targetHandle, int lineType){
    this(source,target,sourceHandle,targetHandle,lineType,Color.black);
  }
  public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target, int sourceHandle, int targetHandle, int lineType, Color color){
    this.source=source;
    this.target=target;
    this.sourceHandle=sourceHandle;
    this.targetHandle=targetHandle;
    this.lineType=lineType;
    this.lineColor=color;
    // Both entries must be non-null, since the constructor dereferences them right away.
    source.addRelation(this);
    target.addRelation(this);
  }
  public static void addRelationListener(DjtRelationListener client){
    if(clients==null)
      clients=new Vector();
    clients.addElement(client);
  }
  public void destroy(){
    source.removeRelation(this);
    target.removeRelation(this);
    // Destroy notifies listeners, but construction does not; callers fire fireRelationCreated
    // themselves.
    fireRelationDestroyed(this);
  }
  public static void fireRelationCreated(DjtRelation relation){
    if(clients!=null) {
      for(int i=0;i<clients.size();i++) {
        ((DjtRelationListener)clients.elementAt(i)).relationCreated(relation);
      }
    }
  }
  public static void fireRelationDestroyed(DjtRelation relation){
    if(clients!=null) {
      for(int i=0;i<clients.size();i++) {
        ((DjtRelationListener)clients.elementAt(i)).relationDestroyed(relation);
      }
    }
  }
  public Color getColor(){
    return lineColor;
  }
  public int getLineType(){
    return lineType;
  }
  public JPopupMenu getPopupMenu(){
    return menu;
  }
  public DjtDiagramEntry getSource(){
    return source;
  }
  public int getSourceHandle(){
    // When using INDIRECT_LINE, the link point is always the preset
    // handle, otherwise it is dependent on the relative position of the
    // connection points
    switch(lineType) {
      case DjtRelation.INDIRECT_LINE: case DjtRelation.DIRECT_LINE :
        return sourceHandle;
      default:
        // Assume SMART-LINE, so find the shortest connection by looking at
        // the relative positions of source and target, both on the time axis
        // and on the Y-axis
        int ysource=source.diagram.getIndex();
        int ytarget=target.diagram.getIndex();
        if(ysource<ytarget)        return 8;
        if(ysource>ytarget) return 2;
        if(source.getEndUnit()<=target.getStartUnit()) return 16;
        return 4;
    }
  }  
  public String getStatusMessage() {
    if(statusMessage==null) {
      return DjtSystem.getString("RELATION")+": "+source.getName()+" -> "+target.getName();
    } else
      return statusMessage;
  }
  public DjtDiagramEntry getTarget(){
    return target;
  }
  public int getTargetHandle(){
    // When using INDIRECT_LINE, the link point is always the preset
    // handle, otherwise it is dependent on the relative position of the
    // connection points
    switch(lineType) {
      case DjtRelation.INDIRECT_LINE: case DjtRelation.DIRECT_LINE :
        return targetHandle;
      default:
        // Assume SMART-LINE, so find the shortest connection by looking at
        // the relative positions of source and target, both on the time axis
        // and on the Y-axis
        int ysource=source.diagram.getIndex();
        int ytarget=target.diagram.getIndex();
        // Mirror of getSourceHandle: every source handle is paired with its opposite here, e.g. 8
        // with 2 and 16 with 4.
        if(ysource<ytarget) return 2;
        if(ysource>ytarget) return 8;
        if(source.getEndUnit()<=target.getStartUnit()) return 4;
        return 16;
    }
  }
  /**
   * Overriding inherited method; defaults to the names of source and target
   */
  public String getToolTipText(){
    if(ttt==null) {
      return source.getName()+" -> "+target.getName();
    }
    return ttt;
  }
  /**
   * Visibility is kept in a local flag, so setVisible never reaches the Swing component state.
   */
  public boolean isVisible(){
    return visible;
  }
  public void processMouseEvent(MouseEvent mouseEvent){
    super.processMouseEvent(mouseEvent);
  }
  protected void processMouseMotionEvent(MouseEvent mouseEvent){
    super.processMouseMotionEvent(mouseEvent);
  }
  public static void removeRelationListener(DjtRelationListener client){
    if(clients!=null){
      clients.removeElement(client);
      // Dropping the list when it is empty lets the fire methods skip at once on a null check.
      if(clients.size()==0)
        clients=null;
    }
  }
  public void setArrowType(int arrows){
    this.arrows=arrows;
  }
  public void setColor(Color color){
    lineColor=color;
  }
  public void setLineType(int lineType){
    this.lineType=lineType;
  }
  public void setPopupMenu(JPopupMenu popupmenu){
    menu=popupmenu;
  }
  public void setStatusMessage(String statusMessage){
    this.statusMessage=statusMessage;
  }
  /**
   * Overriding inherited method to keep the tooltip text locally
   */
  public void setToolTipText(String str){
    ttt=str;
  }
  public void setVisible(boolean visible){
    this.visible=visible;
  }
}
