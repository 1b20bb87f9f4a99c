/*
 * Finds the elements linked to a start set, records each hit in results under a category name, and
 * notifies listeners along the way. referenced drives the search: an outgoing pass follows each
 * element's own links, then, if any incoming kind is selected, the in-scope packages are scanned
 * to build the incoming map of destination to links, and an incoming pass reads that map. Each
 * pass repeats level by level on what it found, up to distance levels. Bit flags in ReferenceInfo
 * choose the link kinds and the scope, and stopSearching makes the next check throw, so referenced
 * returns the results found so far.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.refSearcher.RefSearcher;
import com.cyrenia.together.service.refSearcher.RefSearcherEvent;
import com.cyrenia.together.service.refSearcher.RefSearcherListener;
import com.cyrenia.together.service.refSearcher.ReferenceInfo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public class RefSearcherImpl implements RefSearcher {
   public Vector elements = null;
   public RwiPackage rootPackage;
   /**
    * Recreated by referenced; it keeps a package from being scanned twice when model roots, import
    * roots or nesting reach it again.
    */
   public HashSet visitedPackages;
   /**
    * Copied from referenceInfo only by the three-argument constructor; setReferenceInfo leaves it
    * unchanged.
    */
   public int distance = 0;
   public ReferenceInfo referenceInfo = null;
   /**
    * Maps a category name such as Superclasses or References to a HashSet of found elements;
    * incoming and outgoing references share the References key. Neither this map nor incoming is
    * cleared by referenced, so repeated calls on one instance add up.
    */
   public HashMap results = new HashMap();
   // destination element -> links pointing at it
   public HashMap incoming = new HashMap();
   /**
    * Set true at the start of referenced and false by stopSearching; checkNotStopped turns false
    * into a SearchStoppedException.
    */
   public boolean searching = false;
   public Vector listeners = new Vector();

   // Aborts a running search after stopSearching() was called
   private class SearchStoppedException extends Exception {
      SearchStoppedException(String message) {
         super(message);
      }
   }

   public void addRefSearcherListener(RefSearcherListener listener) {
      this.listeners.addElement(listener);
   }

   private void checkNotStopped() throws SearchStoppedException {
      if (!this.searching) {
         throw new SearchStoppedException("Searching is stoped");
      }
   }

   /**
    * Without scope bit 2, every $model root package is scanned along with its subpackages; with
    * it, only rootPackage itself is scanned, without nesting. Import roots are added, with
    * nesting, when searchInImport is set.
    */
   private void searchRootPackages() throws SearchStoppedException {
      RwiModel model = RwiModelAccess.getModel();
      if (!this.referenceInfo.isSearchInScope(2)) {
         RwiPackageEnumeration packages = model.rootPackages("$model");

         while(((Enumeration)packages).hasMoreElements()) {
            this.searchPackage(packages.nextRwiPackage(), true);
         }
      } else {
         this.searchPackage(this.rootPackage, false);
      }

      if (this.referenceInfo.isSearchInImport()) {
         RwiPackageEnumeration packages = model.rootPackages("$import");

         while(((Enumeration)packages).hasMoreElements()) {
            this.searchPackage(packages.nextRwiPackage(), true);
         }
      }

   }

   /**
    * The package event fires before the stop check, so listeners hear of a package even if the
    * search stops right there. A link is indexed only when its source node and its destination
    * both pass isInScope, and the set keeps a link seen twice only once.
    */
   private void searchPackage(RwiPackage pkg, boolean searchNested) throws SearchStoppedException {
      if (!this.visitedPackages.add(pkg)) {
         return;
      }

      this.firePackageProcessingStarted(pkg);
      this.checkNotStopped();
      RwiNodeEnumeration nodes = pkg.nodes();

      while(((Enumeration)nodes).hasMoreElements()) {
         RwiElement node = nodes.nextRwiNode();
         if (node != null && this.isInScope(node)) {
            this.checkNotStopped();
            RwiLinkEnumeration links = node.outgoingLinks();

            while(((Enumeration)links).hasMoreElements()) {
               this.checkNotStopped();
               RwiLink link = links.nextRwiLink();
               if (link != null) {
                  RwiElement destination = link.getDestination();
                  if (destination != null && this.isInScope(destination)) {
                     if (this.incoming.containsKey(destination)) {
                        ((HashSet)this.incoming.get(destination)).add(link);
                     } else {
                        HashSet linkSet = new HashSet();
                        linkSet.add(link);
                        this.incoming.put(destination, linkSet);
                     }
                  }
               }
            }
         }
      }

      if (searchNested) {
         RwiPackageEnumeration subpackages = pkg.subpackages();

         while(((Enumeration)subpackages).hasMoreElements()) {
            this.searchPackage(subpackages.nextRwiPackage(), true);
         }
      }

   }

   private void fireElementFound(RwiElement source, RwiElement destination) {
      RefSearcherEvent event = new RefSearcherEvent(source, destination, (RwiPackage)null);
      // Null entries in listeners are skipped; the same holds for the other two fire methods.
      Enumeration listenerEnum = this.listeners.elements();

      while(listenerEnum.hasMoreElements()) {
         RefSearcherListener listener = (RefSearcherListener)listenerEnum.nextElement();
         if (listener != null) {
            listener.elementFound(event);
         }
      }

   }

   private void fireElementProcessingStarted(RwiElement element) {
      RefSearcherEvent event = new RefSearcherEvent(element, (RwiElement)null, (RwiPackage)null);
      Enumeration listenerEnum = this.listeners.elements();

      while(listenerEnum.hasMoreElements()) {
         RefSearcherListener listener = (RefSearcherListener)listenerEnum.nextElement();
         if (listener != null) {
            listener.elementProcessingStarted(event);
         }
      }

   }

   private void firePackageProcessingStarted(RwiPackage pkg) {
      RefSearcherEvent event = new RefSearcherEvent((RwiElement)null, (RwiElement)null, pkg);
      Enumeration listenerEnum = this.listeners.elements();

      while(listenerEnum.hasMoreElements()) {
         RefSearcherListener listener = (RefSearcherListener)listenerEnum.nextElement();
         if (listener != null) {
            listener.packageProcessingStarted(event);
         }
      }

   }

   /**
    * Breadth-first by level: found collects the sources reached from this level and becomes the
    * next level's input. Example with distance 2: level 0 handles the start elements, level 1
    * handles what they reached, and the step to 2 ends the search. A distance of 0 or 1 handles
    * only the start elements. No record of earlier levels is kept, so an element reached again is
    * processed again.
    */
   private void searchIncoming(Enumeration elements, int level) throws SearchStoppedException {
      HashSet found = new HashSet();

      while(elements.hasMoreElements()) {
         Object element = elements.nextElement();
         if (element != null && element instanceof RwiElement) {
            this.searchIncomingElement((RwiElement)element, found);
         }
      }

      ++level;
      if (level < this.distance && found.size() > 0) {
         this.searchIncoming((new Vector(found)).elements(), level);
      }

   }

   /**
    * The processing event fires even when no incoming kind is selected. Links come from the
    * incoming map, so searchRootPackages must run first; an element with no entry in the map has
    * no links.
    */
   private void searchIncomingElement(RwiElement element, HashSet resultSet) throws SearchStoppedException {
      this.fireElementProcessingStarted(element);
      if (!this.referenceInfo.isSearchIncoming()) {
         return;
      }

      Enumeration links = this.getIncomingLinks(element);

      while(links.hasMoreElements()) {
         this.checkNotStopped();
         RwiLink link = (RwiLink)links.nextElement();
         String shapeType = ((RwiPropertyMap)link).getProperty("$shapeType");
         // On a generalization link, bit 2 records the source as Derived Classes when the target
         // is not an interface, and bit 4 records it as Derived Interfaces when it is. Bit 8 with
         // an interface target only passes the source on to the next level without recording it;
         // with a class target it records the source as Implementing Classes.
         if (shapeType.equals("GeneralizationLink")) {
            if (this.referenceInfo.isSearch(2) && !((RwiPropertyMap)element).hasProperty("$interface")) {
               this.addSource(link, "Derived Classes", resultSet);
            } else if (this.referenceInfo.isSearch(4) && ((RwiPropertyMap)element).hasProperty("$interface")) {
               this.addSource(link, "Derived Interfaces", resultSet);
            }

            if (this.referenceInfo.isSearch(8)) {
               if (((RwiPropertyMap)element).hasProperty("$interface")) {
                  resultSet.add(link.getSource());
               } else {
                  this.addSource(link, "Implementing Classes", resultSet);
               }
            }
         } else if (shapeType.equals("ImplementationLink")) {
            if (this.referenceInfo.isSearch(8)) {
               this.addSource(link, "Implementing Classes", resultSet);
            }
         } else if (this.referenceInfo.isSearch(2)) {
            this.addSource(link, "References", resultSet);
         }
      }

   }

   /**
    * Returns an enumeration over a copy of the link set, not over the stored set.
    */
   private Enumeration getIncomingLinks(RwiElement element) {
      if (this.incoming.containsKey(element)) {
         HashSet linkSet = (HashSet)this.incoming.get(element);
         return (new Vector(linkSet)).elements();
      } else {
         return EmptyEnumeration.getInstance();
      }
   }

   /**
    * Only RwiNode elements qualify, and import elements pass only with searchInImport set. A
    * non-import element fails only when scope bit 2 is set and its containing package is not
    * rootPackage; with that bit set, a class in a subpackage of rootPackage is out of scope.
    */
   private boolean isInScope(RwiElement element) {
      if (!(element instanceof RwiNode)) {
         return false;
      } else if (((RwiPropertyMap)element).hasProperty("$import") && !this.referenceInfo.isSearchInImport()) {
         return false;
      } else {
         return !((RwiPropertyMap)element).hasProperty("$import") && this.referenceInfo.isSearchInScope(2) && !((Object)((RwiNode)element).getContainingPackage()).equals(this.rootPackage) ? false : true;
      }
   }

   /**
    * Records the source under scope, adds it to resultSet for the next level, and reports it with
    * its destination; sources that are null or out of scope are dropped with no event.
    */
   private void addSource(RwiLink link, String scope, HashSet resultSet) {
      RwiElement source = link.getSource();
      if (source != null && this.isInScope(source)) {
         if (this.results.containsKey(scope)) {
            HashSet scopeSet = (HashSet)this.results.get(scope);
            scopeSet.add(source);
         } else {
            HashSet scopeSet = new HashSet();
            scopeSet.add(source);
            this.results.put(scope, scopeSet);
         }

         resultSet.add(source);
         this.fireElementFound(source, link.getDestination());
      }

   }

   /**
    * Mirrors searchIncoming over outgoing links; the entries must be RwiElement or null, since
    * they are cast without a type check.
    */
   private void searchOutgoing(Enumeration elements, int level) throws SearchStoppedException {
      HashSet found = new HashSet();

      while(elements.hasMoreElements()) {
         RwiElement element = (RwiElement)elements.nextElement();
         if (element != null) {
            this.searchOutgoingElement(element, found);
         }
      }

      ++level;
      if (level < this.distance && found.size() > 0) {
         this.searchOutgoing((new Vector(found)).elements(), level);
      }

   }

   /**
    * Reads links straight from the element, so this pass needs no package scan. On a
    * generalization link, bit 16 records the destination as Superclasses for a source that is not
    * an interface, and bit 32 records it as Superinterfaces for an interface source; bit 64 with a
    * class source only passes the destination on. An implementation link with bit 64 goes to
    * Implemented Interfaces, and other shapes with bit 1 go to References.
    */
   private void searchOutgoingElement(RwiElement element, HashSet resultSet) throws SearchStoppedException {
      this.fireElementProcessingStarted(element);
      if (!this.referenceInfo.isSearchOutgoing()) {
         return;
      }

      RwiLinkEnumeration links = element.outgoingLinks();

      while(((Enumeration)links).hasMoreElements()) {
         this.checkNotStopped();
         RwiLink link = links.nextRwiLink();
         String shapeType = ((RwiPropertyMap)link).getProperty("$shapeType");
         if (shapeType.equals("GeneralizationLink")) {
            if (this.referenceInfo.isSearch(16) && !((RwiPropertyMap)element).hasProperty("$interface")) {
               this.addDestination(link, "Superclasses", resultSet);
            } else if (this.referenceInfo.isSearch(32) && ((RwiPropertyMap)element).hasProperty("$interface")) {
               this.addDestination(link, "Superinterfaces", resultSet);
            }

            if (this.referenceInfo.isSearch(64) && !((RwiPropertyMap)element).hasProperty("$interface")) {
               resultSet.add(link.getDestination());
            }
         } else if (shapeType.equals("ImplementationLink")) {
            if (this.referenceInfo.isSearch(64)) {
               this.addDestination(link, "Implemented Interfaces", resultSet);
            }
         } else if (this.referenceInfo.isSearch(1)) {
            this.addDestination(link, "References", resultSet);
         }
      }

   }

   private void addDestination(RwiLink link, String scope, HashSet resultSet) {
      RwiElement destination = link.getDestination();
      if (destination != null && this.isInScope(destination)) {
         if (this.results.containsKey(scope)) {
            HashSet scopeSet = (HashSet)this.results.get(scope);
            scopeSet.add(destination);
         } else {
            HashSet scopeSet = new HashSet();
            scopeSet.add(destination);
            this.results.put(scope, scopeSet);
         }

         resultSet.add(destination);
         this.fireElementFound(link.getSource(), destination);
      }

   }

   /**
    * The outgoing pass runs first; the package scan and the incoming pass run only when some
    * incoming kind is selected. A stop at any point returns results with whatever was found.
    * Resetting searching here undoes a stopSearching call made before the search began.
    */
   public HashMap referenced() {
      this.visitedPackages = new HashSet();
      this.searching = true;

      try {
         this.searchOutgoing(this.elements.elements(), 0);
         if (this.referenceInfo.isSearchIncoming()) {
            this.searchRootPackages();
            this.searchIncoming(this.elements.elements(), 0);
         }
      } catch (SearchStoppedException e) {
         return this.results;
      }
      return this.results;
   }

   public void removeRefSearcherListener(RefSearcherListener listener) {
      this.listeners.removeElement(listener);
   }

   public void setElements(Vector elements) {
      this.elements = elements;
   }

   public void setReferenceInfo(ReferenceInfo referenceInfo) {
      this.referenceInfo = referenceInfo;
   }

   public void stopSearching() {
      this.searching = false;
   }

   /**
    * The no-argument constructor leaves the reference fields null and distance 0, so elements and
    * referenceInfo must be set through their setters before referenced is called.
    */
   public RefSearcherImpl(Vector elements, RwiPackage rootPackage, ReferenceInfo referenceInfo) {
      this.setElements(elements);
      this.referenceInfo = referenceInfo;
      this.rootPackage = rootPackage;
      this.distance = referenceInfo.getDistance();
   }

   public RefSearcherImpl() {
   }
}
