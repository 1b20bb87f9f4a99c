/*
 * The navigator's root node uses one icon, looked up by the given name, for its open, closed and
 * leaf states, keeps its default icons if loading throws, and reports the key path model, root.
 */
package unnamed;

import javax.swing.ImageIcon;

public final class NavigatorRootNode extends ContainerElementImpl {
   public NavigatorRootNode(String iconName, NavigatorContext model) {
      super(model);

      try {
         ImageIcon icon = new ImageIcon(ResourceLocator.getInstance().findResource("", iconName, null));
         this.setAttribute("openIcon", icon);
         this.setAttribute("closedIcon", icon);
         this.setAttribute("leafIcon", icon);
      } catch (Exception e) {
         // the node keeps its default icons when the image can't be loaded
      }
   }

   public String[] getKeyPath() {
      return new String[]{"model", "root"};
   }
}
