/*
 * Builds a Swing toolbar of icon-only buttons from the actions of the chart's current sheet.
 * setGanttChart stores the chart and fills the toolbar from gc.getSheet(); when the chart uses
 * multiple sheets it also registers the toolbar as a change listener on the chart's tabbed pane.
 * stateChanged and update then rebuild the buttons for whichever sheet is current.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.gantt.action.DjtSeparatorAction;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtGanttToolBar extends JToolBar implements ChangeListener{
  private DjtGanttChart gc;
  public DjtGanttToolBar() {
    this(null);
  }
  public DjtGanttToolBar(DjtGanttChart gc){
    setGanttChart(gc);
  }
  public void setGanttChart(DjtGanttChart gc) {
    this.gc=gc;
    if(gc!=null){
      setSheet(gc.getSheet());
      if(gc.isUsingMultipleSheets())
        gc.getTabbedPane().addChangeListener(this);
    }
  }  
  private void setSheet(DjtSheet sheet) {
    // Clearing first keeps repeated rebuilds from piling up buttons; with a null sheet the toolbar
    // simply stays empty.
    removeAll();
    if(sheet!=null) {
      Component[] c=getComponents();
      if(c!=null) {
        for(int i=0;i<c.length;i++)
          remove(c[i]);
      }
      Action[] actions=sheet.getActions();
      if(actions!=null) {
        int c2=actions.length;
        JButton b;
        for(int i=0;i<c2;i++) {
          // Separator actions become toolbar gaps instead of buttons.
          if(actions[i] instanceof DjtSeparatorAction)
            addSeparator();
          else {
            b=add(actions[i]);
            // The button text is derived from the action name and here we want it to be pictograms only
            b.setText("");
            // Every button gets the same 5-pixel padding on all sides.
            b.setBorder(new EmptyBorder(5,5,5,5));
            // Only DjtAbstractAction provides its own tooltip text; other actions keep the
            // button's default tooltip.
            if(actions[i] instanceof DjtAbstractAction)
              b.setToolTipText(((DjtAbstractAction)actions[i]).getToolTipText());
          }
        }
      }
    }
    // The repaint is needed so the changed button set appears on screen.
    repaint();
  }
  public void stateChanged(ChangeEvent e) {
    if(gc!=null)
      setSheet(gc.getSheet());
  }
  public void update() {
    if(gc!=null)
      setSheet(gc.getSheet());
  }
}
