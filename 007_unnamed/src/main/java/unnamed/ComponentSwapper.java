/*
 * A Runnable queued by BasicInspector.showComponent that replaces everything in the inspector's
 * panel with one component at the BorderLayout center, then validates and repaints the panel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

public final class ComponentSwapper
  implements Runnable
{
  public final Component component;
  public final BasicInspector owner;
  
  public ComponentSwapper(Component component, BasicInspector owner)
  {
    this.component = component;
    this.owner = owner;
  }
  
  public void run()
  {
    ((Container)BasicInspector.getPanel(this.owner)).removeAll();
    ((Container)BasicInspector.getPanel(this.owner)).add(this.component, "Center");
    ((Container)BasicInspector.getPanel(this.owner)).validate();
    ((Container)BasicInspector.getPanel(this.owner)).repaint();
  }
}
