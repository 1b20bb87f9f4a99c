/*
 * Produces a basic inspector node UI for any node, giving itself as that UI's factory.
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;

public class BaseNodeFactory
   implements NodeUIFactory
{

   public BaseNodeFactory()
   {
   }

   public InspectorNodeUI createNodeUI(UINode node)
   {
      return new BasicInspectorNodeUI(node, this);
   }
}
