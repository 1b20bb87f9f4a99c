/*
 * Keeps a navigator tree of ContainerElementImpl nodes behind a diagram interface: addTwlNode puts
 * each new child at the sorted slot that findInsertIndex finds with nodeComparator, and the
 * remove, empty and clear methods take nodes out again. Views registered with addElement refill
 * the tree through addLink, and rebuild and the three option setters clear the tree and then ask
 * those views to repopulate it from the root. The options showDiagramContents, packagesFirst and
 * alphaSort are read from the project config when the model is built, and the comparator reads
 * packagesFirst and alphaSort at each comparison. Several diagram methods are empty or return null
 * or an empty enumeration.
 */
package unnamed;

import COM.objectspace.jgl.BinaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlDiagramListener;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.project.ProjectAccess;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NavigatorContext extends ObservableTreeModel implements ModelDiagram {
   /**
    * Created on the first setProperty, so getProperty returns null for every key until then.
    */
   public Hashtable properties = null;
   // Orders nodes by the kind of their element first, then by label
   public BinaryPredicate nodeComparator = new BinaryPredicate() {
      // Case-insensitive, and true when first sorts before or equal to second, so labels that
      // differ only in case count as in order.
      private boolean isNotAfter(String first, String second) {
         return first.toLowerCase().compareTo(second.toLowerCase()) <= 0;
      }

      // True means first may stand before second: it has a higher rank, or the same rank and a
      // label not after second's. A null element on either side gives false. When labels are
      // equal, keys are compared only with alphaSort on; otherwise false keeps the nodes in
      // insertion order.
      public boolean execute(Object first, Object second) {
         ContainerElementImpl firstNode = (ContainerElementImpl)first;
         ContainerElementImpl secondNode = (ContainerElementImpl)second;
         RwiElement firstElement = firstNode.getRwiElement();
         if (firstElement == null) {
            return false;
         }

         RwiElement secondElement = secondNode.getRwiElement();
         if (secondElement == null) {
            return false;
         }

         String firstLabel = firstNode.getLabel();
         String secondLabel = secondNode.getLabel();
         // Example: a package ranked 6 (packagesFirst on) against a node ranked 3 gives 3, which
         // is positive, so the package is placed ahead of the node.
         int rankDiff = this.getRank(firstElement) - this.getRank(secondElement);
         if (rankDiff != 0) {
            return rankDiff > 0;
         }

         if (firstLabel.equals(secondLabel)) {
            if (!NavigatorContext.this.isAlphaSort()) {
               return false;
            }

            return this.isNotAfter(String.valueOf(firstNode.getKey()), String.valueOf(secondNode.getKey()));
         }

         return this.isNotAfter(firstLabel, secondLabel);
      }

      // Ranks, listed from first to last in the tree: packages 6 with packagesFirst, diagrams with
      // $physicalPackage 5, other diagrams 4, nodes 3, members 2, packages 1 without
      // packagesFirst, anything else -1. The checks run in this order, so an element matching
      // several types takes the first match.
      private int getRank(RwiElement element) {
         if (element instanceof RwiMember) {
            return 2;
         }

         if (element instanceof RwiNode) {
            return 3;
         }

         if (element instanceof RwiDiagram) {
            if (((RwiPropertyMap)element).hasProperty("$physicalPackage")) {
               return 5;
            }

            return 4;
         }

         if (element instanceof RwiPackage) {
            if (NavigatorContext.packagesFirstOf(NavigatorContext.this)) {
               return 6;
            }

            return 1;
         }

         return -1;
      }
   };
   /**
    * Stays null until addElement registers the first view, and addLink does nothing while it is
    * null.
    */
   public Vector views = null;
   /**
    * These initializers last only when no project config exists; otherwise the constructor
    * overwrites all three from the config.
    */
   public boolean showDiagramContents = true;
   public boolean packagesFirst = true;
   public boolean alphaSort = true;

   /**
    * Static accessor that the anonymous comparator uses to read packagesFirst each time it ranks a
    * package.
    */
   public static boolean packagesFirstOf(NavigatorContext context) {
      return context.packagesFirst;
   }

   @Override
   public void addItem(IconNode item) {
   }

   public void addElement(EditableDiagramView view) {
      if (this.views == null) {
         this.views = new Vector();
      }

      this.views.addElement(view);
   }

   @Override
   public void addTwlDiagramListener(TwlDiagramListener listener) {
   }

   @Override
   public TwlLink addTwlLink(TwlNode s, TwlNode d) {
      return null;
   }

   /**
    * Parents that are not ContainerElementImpl are refused with null. The new node stores itself
    * under the NodeID attribute, which removeTwlNode clears, and goes in at the sorted index, not
    * at the end.
    */
   @Override
   public TwlNode addTwlNode(TwlElement element) {
      if (!(element instanceof ContainerElementImpl)) {
         return null;
      }

      ContainerElementImpl parent = (ContainerElementImpl)element;
      ContainerElementImpl node = new ContainerElementImpl(this);
      node.setParentNode((TwlNode)element);
      node.setObject(null);
      node.setAttribute("NodeID", node);
      this.insertNode(node, parent, this.findInsertIndex(parent, node));
      return node;
   }

   /**
    * Same steps as the one-argument form, but it keeps data as the node's object and traces the
    * insertion.
    */
   @Override
   public TwlNode addTwlNode(TwlElement element, Object data) {
      if (!(element instanceof ContainerElementImpl)) {
         return null;
      }

      ContainerElementImpl parent = (ContainerElementImpl)element;
      ContainerElementImpl node = new ContainerElementImpl(this);
      node.setParentNode((TwlNode)element);
      node.setObject(data);
      node.setAttribute("NodeID", node);
      int index = this.findInsertIndex(parent, node);
      Diagnostic.trace("RwiNavigatorModel", new StringBuffer("Adding node: ").append(node).append(" into ").append(parent).toString());
      this.insertNode(node, parent, index);
      return node;
   }

   @Override
   public void clear() {
      // The root's children are copied into a list before any is removed, so the removals do not
      // disturb the index walk over the root.
      UINode root = this.getRootNode();
      Vector children = new Vector();

      for(int i = 0; i < root.getChildCount2(); ++i) {
         children.addElement(root.getChild(i));
      }

      // The root itself stays in the tree; only its object is cleared.
      if (root instanceof ContainerElementImpl) {
         ((ContainerElementImpl)root).setObject(null);
      }

      this.removeNodes(children);
   }

   /**
    * The same steps as clear, applied to any node: its children are removed, and the node stays
    * with its object cleared when it is a ContainerElementImpl.
    */
   public void disposeNode(UINode item) {
      Vector children = new Vector();

      for(int i = 0; i < item.getChildCount2(); ++i) {
         children.addElement(item.getChild(i));
      }

      if (item instanceof ContainerElementImpl) {
         ((ContainerElementImpl)item).setObject(null);
      }

      this.removeNodes(children);
   }

   @Override
   public void dispose() {
      super.dispose();
      // After dispose, addTwlNode fails because findInsertIndex uses the comparator.
      this.nodeComparator = null;
   }

   @Override
   public void doLayout() {
   }

   @Override
   public void doPartialLayout() {
   }

   @Override
   public TwlElement emptyTwlElement(TwlElement el) {
      // Elements that are not containers come back unchanged.
      if (!(el instanceof ContainerElementImpl)) {
         return el;
      }

      ContainerElementImpl container = (ContainerElementImpl)el;
      // Children are snapshotted before removeTwlNode takes them out, and one structure event is
      // fired after all the removals.
      Vector children = new Vector(container.getChildCount2());

      int i;
      for(i = 0; i < container.getChildCount2(); ++i) {
         children.addElement(container.getChildItem(i));
      }

      for(i = 0; i < children.size(); ++i) {
         this.removeTwlNode((TwlNode)children.elementAt(i));
      }

      children.removeAllElements();
      this.fireStructureChanged(container);
      return el;
   }

   /**
    * Walks the children from last to first and returns the slot after the first child the new node
    * may not precede, or 0 if it may precede them all. Example with labels a and c at rank 3:
    * inserting b tests c (b may precede, so go on), then a (b may not, so stop) and returns 1,
    * which gives a, b, c. A node whose element is null fails at the last child and is appended.
    */
   private int findInsertIndex(ContainerElementImpl parent, ContainerElementImpl node) {
      for(int i = parent.getChildCount2() - 1; i >= 0; --i) {
         ContainerElementImpl child = (ContainerElementImpl)parent.getChildItem(i);
         boolean after = this.nodeComparator.execute(node, child);
         if (!after) {
            return i + 1;
         }
      }

      return 0;
   }

   /**
    * Each registered view's populate is called with the node; with no views the tree is left as it
    * is.
    */
   public void addLink(UINode node) {
      if (this.views == null) {
         return;
      }

      int count = this.views.size();

      for(int i = 0; i < count; ++i) {
         ((EditableDiagramView)this.views.elementAt(i)).populate(node);
      }

   }

   @Override
   public Object getProperty(Object key) {
      if (this.properties == null) {
         return null;
      }

      return this.properties.get(key);
   }

   @Override
   public TwlNode getRootTwlNode() {
      return (ContainerElementImpl)this.getRootNode();
   }

   public boolean isAlphaSort() {
      return this.alphaSort;
   }

   public boolean isShowDiagramContents() {
      return this.showDiagramContents;
   }

   public boolean isPackagesFirst() {
      return this.packagesFirst;
   }

   public void refresh() {
   }

   private void removeNodes(Vector nodes) {
      Enumeration elements = nodes.elements();

      while(elements.hasMoreElements()) {
         UINode item = (UINode)elements.nextElement();
         this.removeNode(item);
         item.expand();
      }

   }

   public void removeElement(EditableDiagramView view) {
      if (this.views == null) {
         return;
      }

      this.views.removeElement(view);
   }

   @Override
   public void removeItem(IconNode item) {
   }

   @Override
   public void removeTwlDiagramListener(TwlDiagramListener listener) {
   }

   @Override
   public void removeTwlLink(TwlLink link) {
   }

   /**
    * Ignored unless both the node and its parent are ContainerElementImpl. NodeID is cleared
    * before removal, so a removed node no longer points to itself.
    */
   @Override
   public void removeTwlNode(TwlNode node) {
      if (!(node instanceof ContainerElementImpl)) {
         return;
      }

      ContainerElementImpl element = (ContainerElementImpl)node;
      if (!(element.getParent2() instanceof ContainerElementImpl)) {
         return;
      }

      ContainerElementImpl parent = (ContainerElementImpl)element.getParent2();
      element.setAttribute("NodeID", (Object)null);
      Diagnostic.trace("RwiNavigatorModel", (new StringBuffer("Removing node: ").append(element)).toString());
      this.removeNode(element);
      element.expand();
   }

   /**
    * Expects a ContainerElementImpl. A change is fired only while the node is still listed under a
    * container parent, so a node that is already removed raises no event.
    */
   public void refreshNode(TwlNode item) {
      ContainerElementImpl node = (ContainerElementImpl)item;
      if (node.getParent2() == null) {
         return;
      }

      if (!(node.getParent2() instanceof ContainerElementImpl)) {
         return;
      }

      ContainerElementImpl parent = (ContainerElementImpl)node.getParent2();
      if (parent.getIndex(node) == -1) {
         return;
      }

      this.fireNodeChanged(node);
   }

   public Enumeration getItems() {
      return null;
   }

   /**
    * Does nothing when the value is unchanged; otherwise the whole tree is cleared and refilled
    * through the views, so every node is reinserted under the new order.
    */
   public void setAlphaSort(boolean value) {
      if (this.alphaSort == value) {
         return;
      }

      this.alphaSort = value;
      this.clear();
      this.addLink(this.getRootNode());
   }

   public void appendOutput(String text) {
      // Replaces the root's displayed value with text; nothing is added to the value that was
      // there.
      this.getRootNode().getUI().setValue(text);
   }

   /**
    * A null value removes the key, so getProperty then returns null for it.
    */
   public void setProperty(Object key, Object value) {
      if (this.properties == null) {
         this.properties = new Hashtable(10);
      }

      if (value != null) {
         this.properties.put(key, value);
      } else {
         this.properties.remove(key);
      }
   }

   /**
    * Same clear-and-refill as setAlphaSort, run only when the value changes.
    */
   public void setShowDiagramContents(boolean value) {
      if (this.showDiagramContents == value) {
         return;
      }

      this.showDiagramContents = value;
      this.clear();
      this.addLink(this.getRootNode());
   }

   /**
    * Same clear-and-refill as setAlphaSort; the comparator reads this flag when packages are
    * reinserted.
    */
   public void setPackagesFirst(boolean value) {
      if (this.packagesFirst == value) {
         return;
      }

      this.packagesFirst = value;
      this.clear();
      this.addLink(this.getRootNode());
   }

   @Override
   public Enumeration twlLinks() {
      return EmptyEnumeration.getInstance();
   }

   public void rebuild() {
      this.clear();
      this.addLink(this.getRootNode());
   }

   /**
    * The root shows the project file's short name without its extension, for example Demo.prj
    * becomes Demo.
    */
   public NavigatorContext(String domain) {
      NavigatorRootNode rootNode = new NavigatorRootNode(domain, this);
      // the tree view built on the root finds this model under the root's "InspectorModel"
      rootNode.setProperty("InspectorModel", this);
      this.setRootNode(rootNode);
      String projectName = ProjectAccess.getProject().getVirtualFile().getShortName();
      // Drops the extension after the last '.'; a name with no '.' is kept whole.
      int dot = projectName.lastIndexOf(46);
      if (dot >= 0) {
         projectName = projectName.substring(0, dot);
      }
      rootNode.getUI().setValue(projectName);
      rootNode.setObject((RwiElement)null);
      // When the project config exists, a missing model.showDiagramContents reads as false, unlike
      // its true initializer, and the other two options default to true.
      IPropertiesRO config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
      if (config != null) {
         String value = config.getProperty("model.showDiagramContents", (String)null);
         this.showDiagramContents = PropertyUtil.getBoolean(value, false);
         value = config.getProperty("model.showPackagesFirst", (String)null);
         this.packagesFirst = PropertyUtil.getBoolean(value, true);
         value = config.getProperty("model.AlphaSort", (String)null);
         this.alphaSort = PropertyUtil.getBoolean(value, true);
      }

   }

}
