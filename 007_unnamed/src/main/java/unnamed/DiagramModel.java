package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiMemberProvider;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.sci.visitor.SciFileVisitor;
import com.cyrenia.openapi.util.Key;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.impl.rwi.RwiCompositeElementImpl;
import com.cyrenia.together.impl.rwi.extension.RwiExtensionManagerImpl;
import com.cyrenia.together.impl.rwi.update.RwiMainTreeModelImpl;
import com.cyrenia.together.impl.rwi.update.RwiTreeModelFactoryImpl;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.rwi.RwiDiagramUpdatedEvent;
import com.cyrenia.together.service.rwi.RwiDiagramUpdatedListener;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.RwiLinkEx;
import com.cyrenia.together.service.rwi.RwiModelContent;
import com.cyrenia.together.service.rwi.RwiModelEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.RwiModelListener;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFactory;
import com.cyrenia.together.service.sci.SciElementEx;
import com.cyrenia.together.service.sci.SciModelEvent;
import com.cyrenia.together.service.sci.SciModelEx;
import com.cyrenia.together.service.sci.SciModelListener;
import com.cyrenia.together.service.sci.SciNoRefsRenameOptimization;
import com.cyrenia.together.service.sci.SciRenameOptimization;
import com.cyrenia.together.service.sci.SciRenameOptimizer;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/// Top-level handle of Rwi extension for project.
/// 
public class DiagramModel
      implements RwiModelEx, SciModelListener, SciRenameOptimizer
{
   private class UpdatedEvent
            implements RwiDiagramUpdatedEvent
   {
      
      private RwiDiagram rwiDiagram; 
      private TwlDiagram twlDiagram;
      
      
      public UpdatedEvent(RwiDiagram rwiDiagram, TwlDiagram twlDiagram) {
         this.rwiDiagram = rwiDiagram;
         this.twlDiagram = twlDiagram;
      }
      
      public RwiDiagram getRwiDiagram() { 
         return rwiDiagram;            
      }

      public TwlDiagram getTwlDiagram() { 
         return twlDiagram;            
      }

      public void removeTwlLink(TwlDiagram twlDgm, TwlLink link) {
         RwiMainTreeModelImpl.removeTwlLink(link, twlDgm);
      }
   }
   
   public RwiExtensionManager extensionManager = null;
   public Vector modelListeners = new Vector();
   public ContentChangeTracker modelContent = new ContentChangeTracker();
   public Vector diagramUpdatedListeners = new Vector();


   public static Hashtable diagramsByClass = new Hashtable();
   public static Hashtable linkIndex = null;

   
   public static Vector pendingClasses = new Vector();
   
   public static boolean updating = false; 

   public DiagramHelper helper = null;
   public RwiTreeModelFactory treeModelFactory = new RwiTreeModelFactoryImpl();

   public static Hashtable referenceCache = null;

   public DiagramModel()
   {
      extensionManager = new RwiExtensionManagerImpl();
      ModelRegistry.register(this);
      ((SciModelEx)SciModelAccess.getModel()).addSciModelListener(this);
      ProjectAccess.getProject().addProjectListener(new ProjectAdapter() {
         public void projectCloseQuery(ProjectEvent event) {
         }

         public void projectClosed(ProjectEvent event) {
            reset();
         }
      });
      ((SciModelEx)SciModelAccess.getModel()).addRenameOptimizer(this);
      ((SciModelEx)SciModelAccess.getModel()).setFileWriteRestriction(new DiagramLicenseFilter());
   }

   public static DiagramHelper getHelper(DiagramModel model)
   {
      return model.helper;
   }
   
   /**
    * Indexes the link right away and marks its source class as changed. The index is built first
    * if it does not exist yet.
    */
   public static void queueClass(RwiLink link)
   {
      ensureIndex();
      indexLink(link);
      markClassChanged(ElementDomain.toSciObject((RwiPropertyMap)link.getSource()));
   }

   /**
    * Only queues the class. Reindexing happens on the next ensureIndex call, and duplicates are
    * ignored.
    */
   public static void queueClass(SciClass clazz)
   {
      if (!pendingClasses.contains(clazz))
         pendingClasses.addElement(clazz);
   }
   
   private static void indexLink(RwiLink link)
   {
      Vector links;

      RwiElement src = link.getSource();
      if (src == null)
         return;
      // Each link is filed under two keys: the unique name of its source and the unique name of
      // its destination. The same link object appears in both vectors. Duplicates, checked with
      // equals, are skipped separately for each key.
      links = (Vector)linkIndex.get(src.getUniqueName());
      if (links == null)
      {
         links = new Vector();
         linkIndex.put(src.getUniqueName(), links);
      }
      for (int i = 0; i < links.size(); i++)
      {
         // This returns only when the link is already present under the source key. A link that is
         // new for the source but already listed for the destination is still added to the source
         // vector.
         if (link.equals(links.elementAt(i)))
            return;
      }
      links.addElement(link);
      SciObject dest = ElementDomain.toSciObject((RwiPropertyMap)link.getDestination());
      // If the destination has no code object, the link is indexed under its source only.
      if (dest == null)
         return;
      links = (Vector)linkIndex.get(((SciElement)dest).getUniqueName());
      if (links == null)
      {
         links = new Vector();
         linkIndex.put(((SciElement)dest).getUniqueName(), links);
      }
      for (int i = 0; i < links.size(); i++)
      {
         if (link.equals(links.elementAt(i)))
            return;
      }
      links.addElement(link);
   }
   
   /**
    * Nested classes tagged "__reversed" are treated as reversed links and indexed. Their own inner
    * classes are not searched. Untagged inner classes, and tagged ones that cannot be wrapped, are
    * searched recursively.
    */
   public static void indexReversedLinks(SciClass clazz)
   {
      SciClass inner;
      SciClassEnumeration enumeration; 
      LinkWrapper link;

      // Does nothing until ensureIndex has built the index. A class deleted in the meantime
      // contributes no links.
      if (linkIndex == null)
         return;
      if (clazz.isDeleted())
         return;
      enumeration = clazz.innerClasses();
      while (enumeration.hasMoreElements())
      {
         inner = enumeration.nextSciClass();
         if (inner.getTagList().getTagValue("__reversed") != null)
         {
            link = wrapLink(inner);
            if (link != null)
            {
               indexLink(link);
               continue;
            }
         }
         indexReversedLinks(inner);
      }
   }

   /**
   * Addition of new diagram update listener.
   * @param l listener to add
   */ 
   public void addRwiDiagramUpdatedListener(RwiDiagramUpdatedListener l)
   {
      diagramUpdatedListeners.addElement(l);
   }

   /// Addition of new model listener.
   /// @param listener listener to add
   /// 
   public void addRwiModelListener(RwiModelListener listener)
   {
      modelListeners.addElement(listener);
   }

   /// Connects given SciElement to a reference class for later reuse.
   ///  
   static public void registerReference(String referenceUid, SciElement sciElem)
   {
      if (referenceCache == null)
         referenceCache = new Hashtable();
      referenceCache.put(referenceUid, sciElem);
   }

   /**
    * Only classes and members are handled. A member marks its containing class, and anything else
    * is ignored.
    */
   static private void markClassChanged(SciObject obj)
   {
      SciClass clazz = null;
      if (obj instanceof SciClass)
         clazz = (SciClass)obj;
      else
         if (obj instanceof SciMember)
            clazz = ((SciMember)obj).getContainingClass();
      if (clazz != null)
         ((DiagramModel)RwiModelAccess.getModel()).modelContent.markChanged(clazz);
   }

   /**
   * Applying pattern to the given diagram element.
   * @param element diagram element
   * @param patternName pattern name
   * @return diagram element created by the pattern
   */
   public RwiElement applyPattern(RwiElement element, String patternName)
   {
      SciClass clazz;
      SciMember member;
      String language;
      SciObject sciObj;
      sciObj = ((ElementWrapper)element).getSciObject();
      language = sciObj.getLanguage();
      // Design elements do not take patterns.
      if ("design".equals(language))
         return null;
      SciPattern pattern = null;
      SciPatternManager manager = SciModelAccess.getModel().getPatternManager();
      if (element instanceof RwiLink)
      {
         if (!(sciObj instanceof SciElement))
            return null;
         SciElement link = (SciElement)sciObj;
         SciObject source = ((ElementWrapper)((RwiLink)element).getSource()).getSciObject();
         if (!(source instanceof SciClass))
            return null;
         sciObj = ((ElementWrapper)((RwiLink)element).getDestination()).getSciObject();
         if (!(sciObj instanceof SciClass))
            return null;
         SciClass client = (SciClass)sciObj;
         pattern = null;
         // "DefaultFor:" selects the default pattern for the kind named after the prefix. Any
         // other name is looked up by language and category. The same rules are used in
         // canApplyPattern, so the two stay consistent.
         if (patternName.startsWith("DefaultFor:"))
         {
            pattern = SciModelAccess.getModel().getPatternManager().getDefaultLinkPattern((SciClass)source, client, patternName.substring("DefaultFor:".length()));
         }
         else
         {
            pattern = SciModelAccess.getModel().getPatternManager().findPattern(language, "link", patternName);
         }
         if (pattern == null)
            return null;
         SciElement created = manager.applyPatternToLink(pattern, link, (SciClass)source, client);
         if (created == null)
            return null;
         return wrapLink(created);
      }
      if (sciObj instanceof SciClass)
      {
         clazz = (SciClass)sciObj;
         pattern = null;
         if (patternName.startsWith("DefaultFor:"))
         {
            // Nested classes use their enclosing class as the container. Top-level classes use
            // their package.
            SciContainer container = clazz.getContainingClass();
            if (container == null)
               container = ((SciClass)sciObj).getContainingPackage();
            pattern = SciModelAccess.getModel().getPatternManager().getDefaultClassPattern(container, language, patternName.substring("DefaultFor:".length()));
         }
         else
         {
            pattern = SciModelAccess.getModel().getPatternManager().findPattern(language, "class", patternName);
         }
         if (pattern == null)
            return null;
         clazz = manager.applyPatternToClass(pattern, (SciClass)sciObj);
         if (clazz == null)
            return null;
         return wrapObject(clazz);
      }
      if (sciObj instanceof SciMember)
      {
         pattern = null;
         if (patternName.startsWith("DefaultFor:"))
         {
            pattern = SciModelAccess.getModel().getPatternManager().getDefaultMemberPattern(((SciMember)sciObj).getContainingClass(), patternName.substring("DefaultFor:".length()));
         }
         else
         {
            pattern = SciModelAccess.getModel().getPatternManager().findPattern(language, "member", patternName);
         }
         if (pattern == null)
            return null;
         member = manager.applyPatternToMember(pattern, (SciMember)sciObj);
         if (member == null)
            return null;
         return wrapObject(member);
      }
      return null;
   }

   /**
  * Tests if addition is allowed.
  * @param e element to test
  * @param target target diagram
  * @return true if addition is allowed
  */ 
   public boolean addElementToDiagram(RwiElement e, RwiDiagram target)
   {
      ensureService();
      return helper.isAddReferenceAllowed(e, target);
   }

   /**
   * Checks, if the pattern can be applied.
   * @param element diagram element
   * @param patternName pattern name
   * @return true if the pattern can be applied
   */
   public boolean canApplyPattern(RwiElement element, String patternName)
   {
      String language;
      SciObject sciObj;
      sciObj = ((ElementWrapper)element).getSciObject();
      language = sciObj.getLanguage();
      if ("design".equals(language))
         return false;
      SciPattern pattern = null;
      SciPatternManager manager = SciModelAccess.getModel().getPatternManager();
      if (element instanceof RwiLink)
      {
         if (!(sciObj instanceof SciElement))
            return false;
         SciElement link = (SciElement)sciObj;
         SciObject source = ((ElementWrapper)((RwiLink)element).getSource()).getSciObject();
         if (!(source instanceof SciClass))
            return false;
         sciObj = ((ElementWrapper)((RwiLink)element).getDestination()).getSciObject();
         if (!(sciObj instanceof SciClass))
            return false;
         SciClass destination = (SciClass)sciObj;
         pattern = null;
         if (patternName.startsWith("DefaultFor:"))
         {
            pattern = SciModelAccess.getModel().getPatternManager().getDefaultLinkPattern((SciClass)source, destination, patternName.substring("DefaultFor:".length()));
         }
         else
         {
            pattern = SciModelAccess.getModel().getPatternManager().findPattern(language, "link", patternName);
         }
         if (pattern == null)
            return false;
         else
            return manager.canApplyPatternToLink(pattern, link, (SciClass)source, destination);
      }
      if (sciObj instanceof SciClass)
      {
         pattern = null;
         if (patternName.startsWith("DefaultFor:"))
         {
            SciContainer container = ((SciClass)sciObj).getContainingClass();
            if (container == null)
               container = ((SciClass)sciObj).getContainingPackage();
            pattern = SciModelAccess.getModel().getPatternManager().getDefaultClassPattern(container, language, patternName.substring("DefaultFor:".length()));
         }
         else
         {
            pattern = SciModelAccess.getModel().getPatternManager().findPattern(language, "class", patternName);
         }
         if (pattern == null)
            return false;
         else
            return manager.canApplyPatternToClass(pattern, (SciClass)sciObj);
      }
      if (sciObj instanceof SciMember)
      {
         pattern = null;
         if (patternName.startsWith("DefaultFor:"))
         {
            pattern = SciModelAccess.getModel().getPatternManager().getDefaultMemberPattern(((SciMember)sciObj).getContainingClass(), patternName.substring("DefaultFor:".length()));
         }
         else
         {
            pattern = SciModelAccess.getModel().getPatternManager().findPattern(language, "member", patternName);
         }
         if (pattern == null)
            return false;
         else
            return manager.canApplyPatternToMember(pattern, (SciMember)sciObj);
      }
      return false;
   }

   /**
  * Tests if the named element is allowed in the given container.
  * @param declaration element declaration
  * @param container target container
  * @return boolean
  */
   public boolean addNamedToContainer(String declaration, RwiContainer container)
   {
      ensureService();
      return helper.isContainerAllowed(declaration, container);
   }

   /**
   * Tests if the named element is allowed for the given element.
   * @param declaration element declaration
   * @param element selected element
   * @return true if it could be added
   */
   public boolean addNamedElement(String declaration, RwiElement element)
   {
      ensureService();
      return helper.isDestinationAllowed(declaration, element);
   }

   /**
   * Tests if creation of the named element is allowed
   * for the given diagram element.
   * @param declaration element declaration
   * @param element target diagram element
   * @return true if creation allowed
   */
   public boolean createNamedElement(String declaration, RwiElement element)
   {
      ensureService();
      return helper.isLinkSourceAllowed(declaration, element);
   }

   /**
   * Tests if a link of the given type between the given elements is allowed.
   * @param linkType link type
   * @param source element from which the link would lead
   * @param destination element to which the link would lead
   * @return true if addition allowed
   */
   public boolean addNamedLink(String linkType, RwiElement source, RwiElement destination)
   {
      ensureService();
      return helper.isLinkAllowed(linkType, source, destination);
   }

   /**
   * Tests if an element may be added to a container.
   * @param e element to add
   * @param cont target container
   */
   public boolean addElementToContainer(RwiElement e, RwiContainer cont)
   {
      ensureService();
      return helper.isPasteAllowed(e, cont);
   }

   /**
   * Removes reference cache.
   */
   public static void clearReferences()
   {
      referenceCache = null;
   }

   /**
   * Resets model data. Called when the project is closed.
   */
   public void reset()
   {
      // Diagram options are disposed before the map is cleared. The link index is dropped so that
      // ensureIndex rebuilds it for the next project.
      Enumeration values = diagramsByClass.elements();
      while (values.hasMoreElements())
         ((ClassDiagram)values.nextElement()).disposeOptions();
      diagramsByClass.clear();
      if (linkIndex != null)
      {
         linkIndex.clear();
         linkIndex = null;
      }
      referenceCache = null;
   }

   /**
    * Converts model to the current version.
    */
   public boolean convertToNewVersion()
   {
      return PackageConverter.runConversion();
   }
   
   /** 
   * Creates a Composite Diagram Element from this Diagram Element and the provided parameter.
   * @param elem diagram element
   * @param source source object
   */ 
   public RwiElement createRwiCompositeElement(RwiElement elem, Object source)
   {
      return new RwiCompositeElementImpl((RwiElementEx)elem, source);
   }

   /**
   *  Returns diagram associated with the given class.
   * @param clazz class representing a diagram
   * @return diagram associated with the class
   */
   static public ClassDiagram getDiagram(SciClass clazz)
   {
      return getDiagramOrNull(clazz, true);
   }

   /**
   *  Returns diagram associated with the given class.
   * @param clazz class representing a diagram
   * @param hard whether the class must be a design class of diagram type
   * @return diagram associated with the class
   */
   public static ClassDiagram getDiagramOrNull(SciClass clazz, boolean hard)
   {
      Object obj;
      ClassDiagram diagram;
      if (clazz == null)
         return null;
      // User data already holding a ClassDiagram is returned before any deletion or type check. In
      // hard mode a class must use the "design" language and be tagged "__modelType" = "diagram".
      // Otherwise any class is accepted.
      obj = ((SciElementEx)clazz).getUserData();
      if (obj instanceof ClassDiagram)
         return (ClassDiagram)obj;
      if (((SciElementEx)clazz).isDeleted())
         return null;
      if (hard)
      {
         if (!((SciObject)clazz).getLanguage().equals("design"))
            return null;
         String modelType = getModelType(clazz);
         if (modelType == null)
            return null;
         if (!modelType.equals("diagram"))
            return null;
      }
      diagram = (ClassDiagram)diagramsByClass.get(clazz);
      if (diagram == null)
      {
         // One ClassDiagram exists per class. It is recorded both as the class's user data and in
         // diagramsByClass, so that reset() and synchronize() can find it.
         diagram = new ClassDiagram(clazz);
         ((SciElementEx)clazz).setUserData(diagram);
         diagramsByClass.put(clazz, diagram);
      }
      return diagram;
   }

   /**
   *  Returns reference to a diagram associated
   * with the given class.
   * @param clazz reference class
   * @return Reference to a diagram
   */
   public static DiagramRef getDiagramRef(SciClass clazz)
   {
      return getDiagramRefOrNull(clazz, true);
   }

   /**
   *  Returns reference to a diagram associated
   * with the given class.
   * @param clazz reference class
   * @return Reference to a diagram
   */
   public static DiagramRef getDiagramRefOrNull(SciClass clazz, boolean hard)
   {
      Object obj;
      SciElement element;
      ElementWrapper referenced;
      DiagramRef diaref;
      if (clazz == null)
         return null;
      obj = ((SciElementEx)clazz).getUserData();
      if (obj instanceof DiagramRef)
         return (DiagramRef)obj;
      // User data is a single slot per class. If it already holds some other wrapper, the class is
      // not turned into a reference, and the method returns null instead of overwriting the slot.
      if (obj != null)
         return null;
      if (((SciElementEx)clazz).isDeleted())
         return null;
      element = getReferenceElement(clazz, hard);
      if (element == null)
         return null;
      referenced = wrapObject(element);
      if (referenced instanceof RwiDiagram)
      {
         diaref = new DiagramRef(clazz, (RwiDiagram)referenced);
         ((SciElementEx)clazz).setUserData(diaref);
         return diaref;
      }
      return null;
   }

   /**
   *  Returns diagram element associated with the given code element.
   * @param obj code element
   * @return diagram element associated with the code element
   */
   static public ElementWrapper wrapObject(SciObject obj)
   {
      Object userData;
      String type;
      ElementWrapper wrap;
      if (obj == null)
         return null;
      // A wrapper cached in user data is returned even for deleted elements. New wrappers are only
      // made for elements that are not deleted.
      if (obj instanceof SciElementEx)
      {
         userData = ((SciElementEx)obj).getUserData();
         if (userData instanceof ElementWrapper)
            return (ElementWrapper)userData;
         if (((SciElementEx)obj).isDeleted())
            return null;
      }
      if (obj instanceof SciMember)
         return (ElementWrapper)wrapMember((SciMember)obj);
      if (obj instanceof SciClass)
      {
         SciClass clazz = (SciClass)obj;
         // Non-design classes are always wrapped as ClassWrapper. Design classes are dispatched on
         // their "__modelType" tag, and an unknown or missing tag yields null.
         if (!"design".equals(((SciObject)clazz).getLanguage()))
         {
            wrap = new ClassWrapper(clazz);
            ((SciElementEx)clazz).setUserData(wrap);
            return wrap;
         }
			type = getModelType(clazz);
			if (type == null)
				return null;
         if (type.equals("diagram"))
            return getDiagramOrNull(clazz, false);
         if (type.equals("node"))
         {
            wrap = new NodeElement(clazz);
            ((SciElementEx)clazz).setUserData(wrap);
            return wrap;
         }
         else
            if (type.equals("member"))
            {
               wrap = new MemberClassElement(clazz);
               ((SciElementEx)clazz).setUserData(wrap);
               return wrap;
            }
            else
               if (type.equals("link"))
                  return wrapLink(clazz);
      }
      if (obj instanceof SciPackage)
         return getPackageWrapper((SciPackage)obj);
      return null;
   }

   /**
   *  Returns link wrapper associated with the given code element.
   * @param obj code element
   * @return link associated with the code element
   */
   static public LinkWrapper wrapLink(SciElement obj)
   {
      LinkWrapper wrap;
      // This assumes obj is a SciElementEx. A null obj would throw here, unlike wrapObject, which
      // accepts null.
      Object userData = ((SciElementEx)obj).getUserData();
      if (userData instanceof LinkWrapper)
         return (LinkWrapper)userData;
      if (obj instanceof SciClass)
      {
         if (obj.getTagList().getTagValue("__reversed") != null)
         {
            wrap = new ReversedLinkWrapper((SciClass)obj);
         }
         else
            wrap = new ContainmentLink((SciClass)obj);
         ((SciElementEx)obj).setUserData(wrap);
         return wrap;
      }
      if (obj instanceof SciMember)
      {
         // Member links are cached in a user property rather than in user data, because a member's
         // user data already holds its MemberWrapper (see wrapMember).
         Object property = ((SciObject)obj).getUserProperty(ClassMap.forName("com.cyrenia.together.impl.rwi.src.RwiBlueprintLinkImpl"));
         if (property instanceof LinkWrapper)
            return (LinkWrapper)property;
         wrap = MemberLink.forMember((SciMember)obj);
         ((SciObject)obj).setUserProperty(ClassMap.forName("com.cyrenia.together.impl.rwi.src.RwiBlueprintLinkImpl"), wrap);
         return wrap;
      }
      if (obj instanceof SciInheritance)
      {
         SciInheritance inh = (SciInheritance)obj;
         wrap = new InheritanceLink(inh.getInheritor(), inh);
         ((SciElementEx)obj).setUserData(wrap);
         return wrap;
      }
      return null;
   }

   /**
   * Gets member wrap (wrapped SciMember).
   * @param clazz member class        
   * @return wrapped member
   */
   public static MemberWrapper getMemberWrapper(SciClass clazz)
   {
      Object userData;
      String type;
      MemberClassElement elem;
      userData = ((SciElementEx)clazz).getUserData();
      if (userData instanceof MemberWrapper)
         return (MemberWrapper)userData;
      if (((SciElementEx)clazz).isDeleted())
         return null;
      if (!"design".equals(((SciObject)clazz).getLanguage()))
         return null;
      type = getModelType(clazz);
      if (type == null)
         return null;
      if (!type.equals("member"))
         return null;
      elem = new MemberClassElement(clazz);
      ((SciElementEx)clazz).setUserData(elem);
      return elem;
   }

   /**
   * Wraps properly member.
   * @param mem member representing attribute or operation
   * @return wrapped member
   */
   public static MemberWrapper wrapMember(SciMember mem)
   {
      Object userData;
      MemberWrapper wrap;
      userData = ((SciElementEx)mem).getUserData();
      if (userData instanceof MemberWrapper)
         return (MemberWrapper)userData;
      if (((SciElementEx)mem).isDeleted())
      {
         return null;
      }
      if (mem instanceof SciAttribute)
      {
         wrap = new AttributeWrapper((SciAttribute)mem);
         ((SciElementEx)mem).setUserData(wrap);
         return wrap;
      }
      if (mem instanceof SciOperation)
      {
         wrap = new OperationWrapper((SciOperation)mem);
         ((SciElementEx)mem).setUserData(wrap);
         return wrap;
      }
      return null;
   }

   /**
   * Gets node wrapped (wrapped SciClass).
   * @param clazz node class        
   * @return wrapped node
   */
   public static ClassWrapper getNodeWrapper(SciClass clazz)
   {
      if (clazz == null)
         return null;
      Object userData;
      userData = ((SciElementEx)clazz).getUserData();
      if (userData instanceof ClassWrapper)
         return (ClassWrapper)userData;
      if (((SciElementEx)clazz).isDeleted())
         return null;
      
      // Design classes are nodes only when tagged as such
      if ("design".equals(((SciObject)clazz).getLanguage()))
      {
         String modelType = getModelType(clazz);
         if (modelType == null)
            return null;
         if (modelType.equals("node"))
         {
            NodeElement nodeElem = new NodeElement(clazz);
            ((SciElementEx)clazz).setUserData(nodeElem);
            return nodeElem;
         }
         return null;
      }
      
      // Any other class is wrapped directly
      ClassWrapper clazzWrap = new ClassWrapper(clazz);
      ((SciElementEx)clazz).setUserData(clazzWrap);
      return clazzWrap;
   }

   /**
   * Gets node wrapped and referenced.
   * @param clazz reference class        
   * @return wrapped referenced node
   */
   public static NodeRef getNodeRef(SciClass clazz)
   {
      return getNodeRefOrNull(clazz, true);
   }

   /**
   * Gets reference wrapper for given node.
   * @param clazz reference class        
   * @return wrapped referenced node
   */
   public static NodeRef getNodeRefOrNull(SciClass clazz, boolean hard)
   {
      if (clazz == null)
         return null;
      Object userData;
      userData = ((SciElementEx)clazz).getUserData();
      if (userData instanceof NodeRef)
         return (NodeRef)userData;
      // The reference is only built when the slot is empty. Any other wrapper already stored there
      // makes this return null.
      if (userData != null)
         return null;
      if (((SciElementEx)clazz).isDeleted())
         return null;
      SciElement refed = getReferenceElement(clazz, hard);
      if (refed == null)
         return null;
      ElementWrapper obj = wrapObject(refed);
      if (obj instanceof RwiNode)
      {
         NodeRef nodeRef = new NodeRef(clazz, (RwiNode)obj);
         ((SciElementEx)clazz).setUserData(nodeRef);
         return nodeRef;
      }
      return null;
   }

   public static final Object propertyKey = new Key("sciPropertyKey");

   /**
   * returns wrapped package - unique for every SciPackage.
   */
   public static PackageWrapper getPackageWrapper(SciPackage pack)
   {
      PackageWrapper packWrap;
      if (pack == null)
         return null;
      // Packages cache their wrapper under propertyKey rather than in user data, so the same
      // SciPackage always yields the same PackageWrapper.
      Object obj = ((SciObject)pack).getUserProperty(propertyKey);
      if (obj instanceof PackageWrapper)
         return (PackageWrapper)obj;
      packWrap = new PackageWrapper(pack);
      ((SciObject)pack).setUserProperty(propertyKey, packWrap);
      return packWrap;
   }

   /**
   * Returns a wrapped reference for given class.
   */
   public static WrapperRef getSubDiagramRef(SciClass clazz)
   {
      return getWrapperFor(clazz, true);
   }

   /**
   * Returns a wrapped reference for given class.
   */
   public static WrapperRef wrapClassFor(SciClass clazz, SciElement element)
   {
      ElementWrapper obj = wrapObject(element);
      WrapperRef ref = null;
      if (obj instanceof RwiNode)
      {
         ref = new NodeRef(clazz, (RwiNode)obj);
         ((SciElementEx)clazz).setUserData(ref);
         return ref;
      }
      if (obj instanceof RwiDiagram)
      {
         ref = new DiagramRef(clazz, (RwiDiagram)obj);
         ((SciElementEx)clazz).setUserData(ref);
         return ref;
      }
      return null;
   }

   /**
   * Returns a wrapped reference for given class.
   */
   public static WrapperRef getWrapperFor(SciClass clazz, boolean hard)
   {
      if (clazz == null)
         return null;
      Object userData;
      userData = ((SciElementEx)clazz).getUserData();
      if (userData instanceof WrapperRef)
         return (WrapperRef)userData;
      if (userData != null)
         return null;
      if (((SciElementEx)clazz).isDeleted())
         return null;
      SciElement refed = getReferenceElement(clazz, hard);
      if (refed == null)
         return null;
      return wrapClassFor(clazz, refed);
   }

   /**
   * Gets list of all diagram prototypes available.
   * @return enumeration of diagram prototypes
   */
   public RwiDiagramEnumeration diagramPrototypes()
   {
      ensureService();
      return new RwiDiagramEnumeration() {
         public Enumeration elements = helper.getPropertyMaps().elements();
         
         public boolean hasMoreElements() {
            return elements.hasMoreElements();
         }
         
         public Object nextElement() {
            return nextRwiDiagram();
         }
         
         public RwiContainer nextRwiContainer() {
            return nextRwiDiagram();
         }
         
         public RwiDiagram nextRwiDiagram() {
            return (RwiDiagram)elements.nextElement();
         }
         
         public RwiElement nextRwiElement() {
            return nextRwiDiagram();
         }
      };
   }

   /**
   *  Gets list of all diagram types available.
   * @return  list of all diagram types available.
   */
   public StringEnumeration diagramTypes()
   {
      ensureService();
      return new StringEnumeration()
      {
         public Enumeration elements = helper.getTargetNames().elements();

         public boolean hasMoreElements()
         {
            return elements.hasMoreElements();
         }

         public Object nextElement()
         {
            return elements.nextElement();
         }

         public String nextString()
         {
            return (String) elements.nextElement();
         }
      };
   }

   /**
   * Notifies listeners that a diagram has been updated.
   * @param rwiDiagram RwiDiagram
   * @param twlDiagram TwlDiagram
   */
   public void fireDiagramUpdated(RwiDiagram rwiDiagram, TwlDiagram twlDiagram)
   {
      RwiDiagramUpdatedEvent event = null;
      // One event object is built lazily and shared by all listeners. With no listeners, nothing
      // is allocated.
      for (int i = 0; i < diagramUpdatedListeners.size(); i++)
      {
         if (event == null)
            event = new UpdatedEvent(rwiDiagram, twlDiagram);
         (( RwiDiagramUpdatedListener)(diagramUpdatedListeners.elementAt(i))).diagramUpdated(event);
      }
   }

   /// Returns an enumeration of existing ClassDiagrams.
   /// 
   public Enumeration diagramEnumeration()
   {
      return diagramsByClass.elements();
   }

   /**
    * Returns true only when both enumerations hold the same elements with the same counts,
    * regardless of order. Each match removes one copy, so {a,a} against {a} is false. Both
    * enumerations are consumed, and if either is null the result is false.
    */
   private static boolean containsAll(Enumeration superset, Enumeration all)
   {
      if ((superset == null) || (all == null))
         return false;
      Array array = new Array();
      while (superset.hasMoreElements())
         array.add(superset.nextElement());
      while (all.hasMoreElements())
      {
         Object obj = all.nextElement();
         if (!array.contains(obj))
            return false;
         array.remove(obj);
      }
      return array.isEmpty();
   }

   public RwiLink findAutodependencyLink(RwiElement e, RwiElement e1)
   {
      if (!(e instanceof ClassWrapper))
         return null;
      return new AutodependencyLink(((ClassWrapper)e).getSciClass(), e1);
   }

   /**
   * Finds a class corresponding to a diagram.
   */
   public static SciClass findDiagramClass(SciClassEnumeration enumeration)
   {
      SciClass clazz;
      String modelType;
      // Returns the first class tagged "__modelType" = "diagram", or null once the enumeration
      // runs out. Classes before the match are consumed.
      do
         if (!enumeration.hasMoreElements())
            return null;
         else
            clazz = enumeration.nextSciClass();
      while (((modelType = getModelType(clazz)) == null) || !modelType.equals("diagram"));
      return clazz;
   }

   /**
   * Finds a class corresponding to a package diagram.
   */
   public static SciClass findPackageDiagramClass(SciPackage pack)
   {
      if (!PackageWrapper.isFileType(pack))
         return null;
      return findDiagramClass(pack.classes());
   }

   /**
   * Find diagram for given element.
   */
   public RwiDiagram findDiagramFor(RwiElement elem)
   {
      if (elem instanceof RwiDiagram)
         return (RwiDiagram)elem;
      if (elem instanceof PackageWrapper)
      {
         if (((PackageWrapper)elem).isFilePackage())
            return getPackageDiagram(((PackageWrapper)elem).getModelPackage());
         else
            return ((PackageWrapper)elem).getPhysicalDiagram();
      }
      if (elem instanceof RwiNode)
         return findDiagramFor(((RwiNode)elem).getContainingPackage());
      if (elem instanceof RwiMember)
         return findDiagramFor(((RwiMember)elem).getContainingNode());
      if (elem instanceof RwiLink)
      {
         // A link whose source is itself a link has no diagram. Otherwise the search follows the
         // source up through its node and package.
         if (((RwiLink)elem).getSource() instanceof RwiLink)
            return null;
         return findDiagramFor(((RwiLink)elem).getSource());
      }
      else
         return null;
   }

   public static ClassDiagram getPackageDiagram(SciPackage pack)
   {
      return getDiagramOrNull(findPackageDiagramClass(pack), false);
   }

   /**
   *  Find element by its unique name; a "MemberLink#" prefix requests a link.
   * Member providers are asked when no element is found.
   * @param key unique name
   * @return an object associated with the name.
   */
   public RwiElement findElement(String key)
   {
      if (key == null)
         return null;
      RwiElement elem = null;
      boolean isLink = false;
      // A "MemberLink#" prefix is removed before lookup and requests a link wrapper. Keys that do
      // not start with "<" after this are rejected outright.
      if (key.startsWith("MemberLink#"))
      {
         key = key.substring("MemberLink#".length(), key.length());
         isLink = true;
      }
      if (!key.startsWith("<"))
         return null;
      SciElement original = SciModelAccess.getModel().findElement(key);
      // A failed cast makes findElement return null for a link key too, so the member-provider
      // fallback still runs.
      if (isLink && (original instanceof SciElement))
         elem = wrapLink(original);
      else
         elem = wrapObject(original);
      if (elem == null)
      {
         RwiExtensionManagerImpl manager = (RwiExtensionManagerImpl)getExtensionManager();
         // Member providers are consulted in vector order, and the first non-null result wins.
         Enumeration provs = RwiExtensionManagerImpl.getMemberProviders().elements();
         while (provs.hasMoreElements()) {
             RwiMemberProvider provider = (RwiMemberProvider) provs.nextElement();
            if ((elem = provider.findMember(key)) != null)
               break;
         }
      }
      return elem;
   }

   /**
   *  Returns diagram element corresponding to connection between model elements.
   * @param obj code element, other objects result in null
   * @return return diagram connection.
   */
   public RwiLink findLink(Object obj)
   {
      if (obj instanceof SciElement)
         return wrapLink((SciElement)obj);
      else
         return null;
   }

   /**
   * Finds link by enumeration of elements
   * @param enumeration enumeration that matches a single link
   * @return link
   */
   public RwiLink findLink(Enumeration enumeration)
   {
      RwiLinkEnumeration links;
      RwiLink link;
      if (!enumeration.hasMoreElements())
         return null;
      // The copy allows the same elements to be compared against each candidate, with reset()
      // rewinding it before every containsAll. The first element must be a SciMember, and its
      // class's outgoing links are searched for an exact element-set match.
      EnumerationCopy copy = new EnumerationCopy(enumeration);
      Object sciElem = copy.nextElement();
      if (!(sciElem instanceof SciMember))
         return null;
      ClassWrapper node = getNodeWrapper(((SciMember)sciElem).getContainingClass());
      links = ((RwiElement)node).outgoingLinks();
      do
         if (!links.hasMoreElements())
            return null;
         else
         {
            link = links.nextRwiLink();
            copy.reset();
         }
      while (!containsAll(((RwiElement)link).codeElements(), copy));
      return link;
   }

   /**
   *  Return member corresponding to code member.
   * @param obj code member
   * @return member or null
   */
   public RwiMember findMember(Object obj)
   {
      if (obj instanceof SciMember)
         return (RwiMember)wrapMember((SciMember)obj);
      else
         return null;
   }

   /**
   * Finds member by enumeration of elements
   * @param enumeration enumeration that matches a single member
   * @return member
   */
   public RwiMember findMember(Enumeration enumeration)
   {
      RwiMemberEnumeration members;
      RwiMember member;
      if (!enumeration.hasMoreElements())
         return null;
      // Same matching rule as findLink(Enumeration), applied to the members of the first element's
      // containing class.
      EnumerationCopy copy = new EnumerationCopy(enumeration);
      Object sciElem = copy.nextElement();
      if (!(sciElem instanceof SciMember))
         return null;
      ClassWrapper node = getNodeWrapper(((SciMember)sciElem).getContainingClass());
      members = ((RwiNode)node).members();
      do
         if (!members.hasMoreElements())
            return null;
         else
         {
            member = members.nextRwiMember();
            copy.reset();
         }
      while (!containsAll(((RwiElement)member).codeElements(), copy));
      return member;
   }

   /**
   *  Find node corresponding to code class.
   * @param obj code class
   * @return node, null if not available
   */
   public RwiNode findNode(Object obj)
   {
      if (obj instanceof SciClass)
         return getNodeWrapper((SciClass)obj);
      else
         return null;
   }

   /**
   *  Find diagram element corresponding to a code package
   * @param obj code package
   * @return diagram package associated with user object
   */
   public RwiPackage findPackage(Object obj)
   {
      if (obj instanceof SciPackage)
         return getPackageWrapper((SciPackage)obj);
      else
         return null;
   }

   /**
   * Gets physical diagram for given package
   * @param pack package
   * @return diagram for internal use
   */
   public static ClassDiagram getPhysicalPackageDiagram(SciPackage pack)
   {
      if (pack == null)
         return null;
      PackageWrapper pw = getPackageWrapper(pack);
      if (pw == null)
         return null;
      if (!pw.isFilePackage())
         return (ClassDiagram)pw.getPhysicalDiagram();
      else
         return null;
   }

   /**
   * Finds previous property provider for given element.
   * @param element diagram element
   * @param provider provider to start from
   * @return previous provider
   */
   public RwiPropertyProvider findPreviousPropertyProvider(RwiPropertyMap element, RwiPropertyProvider provider)
   {
      return findNextPropertyProvider(element, provider);
   }

   /**
   * Finds previous property provider for given element.
   * @param element diagram element
   * @param provider provider to start from
   * @return previous provider
   */
   public static RwiPropertyProvider findNextPropertyProvider(RwiPropertyMap element, RwiPropertyProvider provider)
   {
      if ((provider == null) || (provider.getPropertyName() == null))
         return null;
      Vector providers = RwiExtensionManagerImpl.getPropertyProviders(provider.getPropertyName());
      if (providers == null)
         return null;
      // Scans from the end to find the given provider by identity (!=, not equals), then continues
      // with the entries before it. If the provider is absent, idx ends at -1 and the next
      // decrement makes it -2, so the method returns null. The result is the nearest earlier
      // provider that applies, so "next" here means the next one toward the front of the vector.
      int idx = providers.size() - 1;
      while ((idx >= 0) && ((RwiPropertyProvider)providers.elementAt(idx) != provider))
         idx--;
      idx--;
      while (idx >= 0)
      {
         RwiPropertyProvider prov = (RwiPropertyProvider)providers.elementAt(idx);
         if (prov.isApplicable(element))
            return prov;
         idx--;
      }
      return null;
   }

   /**
   * Finds properties provider for element
   * @param e RwiElement
   * @param propertyName property to be requested
   * @return provider for given property or null
   */
   public RwiPropertyProvider findPropertyProvider(RwiElement e, String propertyName)
   {
      return findPropertyProviderFor(e, propertyName);
   }

   /**
   * Finds properties provider for element
   * @param element property map
   * @param propertyName property to be requested
   * @return provider for given property or null
   */
   public static RwiPropertyProvider findPropertyProviderFor(RwiPropertyMap element, String propertyName)
   {
      if (propertyName == null)
         return null;
      Vector providers = RwiExtensionManagerImpl.getPropertyProviders(propertyName);
      if (providers == null)
         return null;
      if ((element == null) && (providers.size() > 0))
         return (RwiPropertyProvider)providers.elementAt(0);
      // Later registrations take precedence: the search runs from the last provider to the first
      // and returns the first one that applies. A null element skips the applicability test and
      // gets the first registered provider instead.
      int idx = providers.size() - 1;
      while (idx >= 0)
      {
         RwiPropertyProvider prov = (RwiPropertyProvider)providers.elementAt(idx);
         if (prov.isApplicable(element))
            return prov;
         idx--;
      }
      return null;
   }

   /**
   * Returns model content object.
   * @return an object representing content of the model.
   */
   public RwiModelContent getContentVariable()
   {
      return modelContent;
   }

   /**
   * Returns current model event.
   */
   public RwiModelEvent getCurrentModelEvent()
   {
      SciModelEvent sciEvent = ((SciModelEx)SciModelAccess.getModel()).getCurrentModelEvent();
      if (sciEvent == null)
         return null;
      ModelChangeSet evt = new ModelChangeSet(sciEvent);
      evt.classifyChanges();
      return evt;
   }
   
   public static String getProjectLanguage()
   {
      return ProjectAccess.getProject().getProjectProperty("Language");
   }

   /** 
   * Gets extension manager from the model.
   * @return extension manager associated with the model
   */
   public RwiExtensionManager getExtensionManager()
   {
      return extensionManager;
   }
   
   /**
   *  Get modelType tag from class.
   * @param clazz class
   * @return value of __modelType tag
   */
   public static String getModelType(SciClass clazz)
   {
      return ((SciElement)clazz).getTagList().getTagValue("__modelType");
   }

   /**
   * Asks model for a rename optimization.
   * @param elem  the element to be renamed.
   * @return rename optimization or null
   */
   public SciRenameOptimization getRenameOptimization(SciObject elem)
   {
      // Design classes tagged as references get the rename optimization that skips updating
      // references. All other elements get null, which means no optimization.
      if (!(elem instanceof SciClass))
         return null;
      if (isReferenceClass((SciClass)elem))
         return SciNoRefsRenameOptimization.getInstance();
      return null;
   }

   /**
   * Returns the links indexed under the unique name of the given element.
   * @param element element to be tested
   * @return vector of links or null
   */
   public static Vector getDiagramsFor(SciObject element)
   {
      // This returns the raw indexed vector, which may still contain deleted links, or null when
      // the name has no links. getLinksFor prunes deleted links.
      ensureIndex();
      return (Vector)linkIndex.get(((SciElement)element).getUniqueName());
   }

   /**
   * Gets default root package.
   * @return root package
   */
   public RwiPackage getRootPackage()
   {
      SciPackage pack = SciModelAccess.getModel().getDefaultRootPackage();
      if (pack == null)
         return null;
      return getPackageWrapper(pack);
   }

   /**
   * Returns the element referenced by the given class.
   * @param elem given class
   * @return referenced element
   */
   public static SciElement getReferenceElement(SciClass elem, boolean hard)
   {
      if (hard && !isReferenceClass(elem))
         return null;
      String key = elem.getTagList().getTagValue("__ref"); 
      return findElementByKey(key);
   }

   /**
   * Resolves a reference key to an element.
   * @param key uniqueName of target element with hard suffix
   * @return referenced element or null if it is not accessible
   */
   public static SciElement findElementByKey(String key)
   {
      String stripped = stripHardSuffix(key);
      if (stripped == null)
         return null;
      // The live model is consulted first. The reference cache filled by registerReference is only
      // a fallback for elements the model cannot find, and it is keyed by the stripped name.
      SciElement referenced = SciModelAccess.getModel().findElement(stripped);
      if (referenced != null)
         return referenced;
      if (referenceCache == null)
         return referenced;
      return (SciElement)referenceCache.get(stripped);
   }

   /** Gets tree model factory for this model.
   * @return tree model factory
   */
   public RwiTreeModelFactory getTreeModelFactory()
   {
      return treeModelFactory;
   }

   /** 
   * strips hard suffix to make wrapper ID from provided key
    * @param key java.lang.String
    * @return java.lang.String
   */    
   public static String stripHardSuffix(String key)
   {
      if (key == null)
         return null;
      // Reference keys are a unique name followed by the "<oihard>" suffix written by
      // setHardReference. A key no longer than the suffix has no name part, so it yields null
      // rather than an empty string.
      if (key.length() <= "<oihard>".length())
         return null;
      return key.substring(0, key.length() - "<oihard>".length());
   }

   /**
   * Clears model caches.
   */
   public void clearCaches()
   {
      PluginRegistry.registerAll() ;
      PropertyRegistry.registerAll() ;
   }

   public static void ensureIndex()
   {
      SciFileVisitor visitor;
      // The first call builds the whole index by visiting only design files that contain the
      // "__reversed" text. Later calls only reprocess classes queued through queueClass, and each
      // queued class is unindexed before it is indexed again.
      if (linkIndex == null)
      {
         linkIndex = new Hashtable();
         visitor = new SciFileVisitor() {
            
            public Object visitFile(SciFile file) {
                SciClassEnumeration enumeration = file.classes();
                while (enumeration.hasMoreElements())
                    DiagramModel.indexReversedLinks(enumeration.nextSciClass());

                return null;
            }
         };
         ((SciModelEx)SciModelAccess.getModel()).visitFilesContainingString(visitor, "design", "__reversed");
      } else
      if (!updating)
      {
         updating = true;
         // The size is captured once, so classes queued while the loop runs are not visited. The
         // clear() that follows discards them as well.
         int size = pendingClasses.size();
         for (int i = 0; i < size; i++)
         {
            SciClass clazz = (SciClass)pendingClasses.elementAt(i);
            unindexClass(clazz);
            indexReversedLinks(clazz);
         }

         // Both pendingClasses and updating are static, so this queue is shared by every
         // DiagramModel instance.
         pendingClasses.clear();
         updating = false;
      }
   }
   
   /**
    * The helper is created on first use, so every helper-backed query must call this before using
    * it.
    */
   private void ensureService()
   {
      if (helper == null)
         helper = new DiagramHelper();
   }

   /**
   * Tests if the editor is set to display dependency links
   * only in classes, where the dependency is declared
   */      
   public static boolean isDependencyLinksInDeclarationsOnly()
   {
      return PropertyUtil.getBoolean(((IPropertiesRO)ConfigAccess.getConfigCore()).getProperty("option.dependencyLinks.inDeclarationsOnly", null), true);
   }

   public boolean isModelChanged()
   {
      return ((SciModelEx)SciModelAccess.getModel()).isModelChanged();
   }

   /** 
   * Tests if a class represents a reference.
   * @param clazz class to test
   * @return boolean
   */      
   static public boolean isReferenceClass(SciClass clazz)
   {
      if (!((SciObject)clazz).getLanguage().equals("design"))
         return false;
      String modelType = getModelType(clazz);
      if (modelType == null)
         return false;
      if (!modelType.equals("reference"))
         return false;
      return true;
   }

   /**
   * Tests if the editor is set to show dependency links
   * between classes
   */      
   public static boolean isShowBetweenClasses()
   {
      return PropertyUtil.getBoolean(((IPropertiesRO)ConfigAccess.getConfigCore()).getProperty("option.dependencyLinks.showBetweenClasses", null), true);
   }

   /**
   *  Marks this element as changed
   * @param element diagram element
   */
   public void markElementAsChanged(RwiElement element)
   {
      // Forces a change notification by setting and then clearing a property the element does not
      // already have. The name gets an extra 'X' appended until it is unused, for example
      // "unexistingProperty" becomes "unexistingPropertyX", so no real property is overwritten.
      // Setting " " and then null leaves the element's properties as they were.
      String tmpName = "unexistingProperty";
      while (((RwiPropertyMap)element).hasProperty(tmpName))
         tmpName = tmpName + 'X';

      ((RwiPropertyMap)element).setProperty(tmpName, " ");
      ((RwiPropertyMap)element).setProperty(tmpName, null);
   }

   /**
   * Handles ModelEvent - wraps the event and notifies model listeners about it.
   */
   public void modelChanged(SciModelEvent event)
   {
      ModelChangeSet rwiEvent = new ModelChangeSet(event);
      rwiEvent.classifyChanges();
      // Listeners are notified from a copy, so one that adds or removes listeners during the
      // notification does not disturb the loop.
      EnumerationCopy enumCopy = new EnumerationCopy(modelListeners.elements());
      while (enumCopy.hasMoreElements())
         ((RwiModelListener)enumCopy.nextElement()).modelChanged(rwiEvent);
   }

   public static void unindexLink(RwiLink link)
   {
      SciObject object;
      Vector links;
      Vector links1;
      ensureIndex();
      RwiElement source = link.getSource();
      // a link without the Ex interface is filed under its source's name, as indexLink does
      String srcName = link instanceof RwiLinkEx ? ((RwiLinkEx)link).getSourceUniqueName() : source != null ? source.getUniqueName() : null;
      links = srcName == null ? null : (Vector)linkIndex.get(srcName);
      // If the link is not indexed under its source name, the method returns before touching the
      // destination entry or marking either class as changed.
      if (links == null)
         return;
      links.removeElement(link);
      // Empty vectors are removed, so a lookup on a name with no remaining links returns null
      // rather than an empty vector.
      if (links.size() == 0)
         linkIndex.remove(srcName);
      if (source != null)
         markClassChanged(ElementDomain.toSciObject((RwiPropertyMap)source));
      object = ElementDomain.toSciObject((RwiPropertyMap)link.getDestination());
      if (object == null)
         return;
      links1 = (Vector)linkIndex.get(((SciElement)object).getUniqueName());
      if (links1 == null)
         return;
      links1.removeElement(link);
      if (links1.size() == 0)
         linkIndex.remove(((SciElement)object).getUniqueName());
      markClassChanged(ElementDomain.toSciObject((RwiPropertyMap)link.getDestination()));
      // This cast assumes the link is a ReversedLinkWrapper. The backing class is deleted only
      // when the link was found under both the source key and the destination key. The early
      // returns above skip the deletion.
      SciClass clazz = ((ReversedLinkWrapper)link).getSciClass();
      clazz.delete();
   }

   public static void unindexClass(SciClass clazz)
   {
      SciClass inner;
      SciClassEnumeration enumeration;
      RwiLink link;
      if (linkIndex == null)
         return;
      if (clazz.isDeleted())
         return;
      enumeration = clazz.innerClasses();
      while (enumeration.hasMoreElements())
      {
         inner = enumeration.nextSciClass();
         if (inner.getTagList().getTagValue("__reversed") != null)
         {
            // Because link is always null here, tagged inner classes are never unindexed. Neither
            // they nor their nested classes are visited, and only untagged inner classes recurse.
            link = null;
            if (link != null)
            {
               unindexLink(link);
               continue;
            }
         }
         unindexClass(inner);
      }
   }

   /**
   * Removal of diagram update listener.
   * @param l listener to remove
   */ 
   public void removeRwiDiagramUpdatedListener(RwiDiagramUpdatedListener l)
   {
      diagramUpdatedListeners.removeElement(l);
   }

   /// Removal of model listener.
   /// @param listener listener to remove
   /// 
   public void removeRwiModelListener(RwiModelListener listener)
   {
      modelListeners.removeElement(listener);
   }

   /** Returns the links indexed under the unique name of the given element,
   * dropping deleted ones.
   * @param element element to be tested
   * @return enumeration of links
   */
   public static Enumeration getLinksFor(RwiElement element)
   {
      ensureIndex();
      if (element.getUniqueName() == null)
         return EmptyEnumeration.getInstance();
      Vector links = (Vector)linkIndex.get(element.getUniqueName());
      if (links == null)
         return EmptyEnumeration.getInstance();
      // Deleted links are gathered first and removed afterwards, so the loop does not shift the
      // indexes it is still reading. The returned enumeration is built from the live, pruned
      // vector.
      Vector deleted = null;
      for (int i = 0; i < links.size(); i++)
      {
         links.elementAt(i);
         // Every entry is expected to be an ElementWrapper. Any other kind of link in the vector
         // would cause a ClassCastException here.
         RwiElement element0 = (ElementWrapper)links.elementAt(i);
         if (element0.isDeleted())
         {
            if (deleted == null)
               deleted = new Vector();
            deleted.addElement(element0);
         }
      }

      if (deleted != null)
      {
         for (int i = 0; i < deleted.size(); i++)
            links.removeElement(deleted.elementAt(i));
      }
      return links.elements();
   }

   /**
   * Returns an enumeration over root packages.
   * @return root packages
   */
   public RwiPackageEnumeration rootPackages()
   {
      return rootPackages("$model");
   }

   /**
    * Returns an enumeration over root packages.
    * 
    * @return root packages
    */
   public RwiPackageEnumeration rootPackages(String contentType)
   {
      String content = null;
      
      if ("$model".equals(contentType))
         content = "model"; 
      else if ("$import".equals(contentType))
         content = "import";
      else if ("$component".equals(contentType))
         content = "component";
      
      return RwiPackageEnumerations.fromSciPackages(SciModelAccess.getModel().rootPackages(content));
   }

   /** 
   * Stores a hard reference to the given element in a tag; a null element clears it.
   * @param elem referenced element
   * @param key tag name
   * @param tags tag list to update
   */ 
   public static void setHardReference(RwiElement elem, String key, SciTagList tags)
   {
      String id = null;
      // The stored value always carries the "<oihard>" suffix, which stripHardSuffix removes when
      // the reference is read back. A null element stores a null tag value.
      if (elem != null)
         id = elem.getUniqueName() + "<oihard>";
      tags.setTagValue(key, id);
   }

   /**
   * Resets the sync flag of every known diagram.
   */
   public void synchronize()
   {
      Enumeration diagrams = diagramsByClass.elements();
      while (diagrams.hasMoreElements())
         ((ClassDiagram)diagrams.nextElement()).resetSyncFlag();
   }

   /**
   * Updates package dependencies.
   */
   public void updatePackageDependencies()
   {
      IdeProgress progress;
      Hashtable existingDependencies;
      RwiPackageEnumeration packages;
      // The indicator is keyed by this model. Cancellation is polled in updatePackageTree through
      // the same key.
      IdeProgressIndicatorAccess.getProgressIndicator().start(this, true, 0, null);
      existingDependencies = new Hashtable();
      packages = rootPackages("$model");
      while (packages.hasMoreElements())
         updatePackageTree(packages.nextRwiPackage(), existingDependencies);
      progress = IdeProgressIndicatorAccess.getProgressIndicator().getProgress(this);
      if (progress != null)
         progress.stop();
   }

   private void updatePackageTree(RwiPackage pack, Hashtable registrations)
   {
      ClassDiagram diagram;
      // The loop's update clause calls updateDependencies on the diagram just fetched, after the
      // cancel check. A cancel request stops the whole walk, including subpackages.
      for (RwiDiagramEnumeration e = pack.diagrams(); e.hasMoreElements(); diagram.updateDependencies(registrations))
      {
         IdeProgress progress = IdeProgressIndicatorAccess.getProgressIndicator().getProgress(this);
         if (progress != null && progress.isCancelRequested())
            return;
         diagram = (ClassDiagram)e.nextRwiDiagram();
      }

      RwiPackageEnumeration packages = pack.subpackages();
      while (packages.hasMoreElements())
      {
         IdeProgress progress = IdeProgressIndicatorAccess.getProgressIndicator().getProgress(this);
         if (progress != null && progress.isCancelRequested())
            return;
         updatePackageTree(packages.nextRwiPackage(), registrations);
      }
   }

}
