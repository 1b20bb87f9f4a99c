/*
 * Shows a class member as a link from its containing class's node to the class its type refers to.
 * resolveTarget picks the reference from an associates tag first, then from a matching blueprint,
 * then from an attribute's declared type when a link or shapeType tag is present. It then wraps
 * the referenced element; that result is cached and refreshed when a timestamp grows. Instances
 * are made only through forMember, which drops members with no destination and members whose
 * destination is a fixed common library type. Shape type and properties come from the member's
 * tags first and the blueprint second.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.together.service.sci.SciBlueprintInfo;
import com.cyrenia.together.service.sci.SciElementEx;
import com.cyrenia.together.service.sci.SciModelEx;
import com.cyrenia.together.tools.ClassMap;

import java.util.Hashtable;

/**
 * A link to the type of a member declaration.
 */
public class MemberLink extends LinkWrapper
                        implements SourceCodeLink
{
  /**
   * Private, so every link passes through the filtering in forMember.
   */
  private MemberLink ( SciMember newMember )
    {
      member = newMember;
    } // private end of MemberLink (SciMember)

  /* ( MemberLink ) */
  public boolean canDeleteDefault ()
    {
      if (member == null)
        return false;
      return member.canDelete();
    } // public end of canDeleteDefault ()

  /* ( MemberLink ) */
  public boolean canSetDestinationDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      // reference is set only by resolveTarget, so a link whose target was never resolved cannot
      // be retargeted.
      if (member == null)
        return false;
      if (reference == null)
        return false;

      if (!(element instanceof ClassWrapper))
        return false;
      SciClass newType = ((ClassWrapper)element).getSciClass();

      return reference.canSetReferencedElement(newType);
    } // public end of canSetDestinationDefault (RwiElement)

  /* ( MemberLink ) */
  public boolean canRename(java.lang.String s)
    {
      if (member == null)
        return false;
      return member.canSetName(s);
    } // public end of canRename (String)

  /* ( MemberLink ) */
  public boolean canSetSourceDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      if (!(element instanceof ClassWrapper))
        return false;

      SciClass oldSource = member.getContainingClass();
      SciContainer newSource = ((ClassWrapper)element).getSciClass();
      // Dropping onto the same class is accepted with no move. Any other class must accept a paste
      // of the cut member.
      if (newSource.equals(oldSource))
        return true;
      if (!member.canCut())
        return false;
      return newSource.canPaste(member, null, false);
    } // public end of canSetSourceDefault (RwiElement)

  static public MemberLink forMember ( SciMember newMember )
    {
      MemberLink link = new MemberLink(newMember);
      // getDestination runs resolveTarget on the new link, so the filters below see the real
      // target.
      RwiElement destination = link.getDestination();
      if (destination == null)
        return null;
      else if (destination instanceof ClassWrapper &&
               isIgnoredType(((ClassWrapper)destination).getSciClass()))
        return null;
      else
        return link;
    } // end of forMember (SciMember)

  /* ( MemberLink ) */
  public void deleteDefault ()
    {
      if (member == null)
        return;
      member.delete();
    } // public end of deleteDefault ()

  /* ( MemberLink ) */
  public com.cyrenia.openapi.rwi.RwiElement getDestination()
    {
      // A deleted member clears the cache and has no destination.
      if (((SciElementEx)member).isDeleted())
        {
          cachedDestination = null;
          return null;
        }
      if (cachedDestination != null &&
          !((ElementWrapper)cachedDestination).isDeleted())
        {
          // A newer timestamp on the wrapper or the member triggers resolveTarget, which also
          // refreshes cachedStamp.
          long timeStamp = computeTimeStamp();
          if (timeStamp > cachedStamp)
            resolveTarget();
        }
      else
        resolveTarget();
      return cachedDestination;
    } // public end of getDestination ()

  /* ( MemberLink ) */
  public SciObject getSciObject() { return member; }

  private long computeTimeStamp()
    {
      // Returns 0 when nothing is cached, so resolveTarget can still stamp an unresolved link.
      // Otherwise it returns the larger stamp: wrapper 10 and member 12 give 12.
      if (cachedDestination == null) return 0;
      long timeStamp = ((ElementWrapper)cachedDestination).getTimeStamp();
      long memberStamp = ((SciElementEx)member).getTimeStamp();
      if (memberStamp > timeStamp) return memberStamp;
      else return timeStamp;
    } // private end of computeTimeStamp ()

  public String getProperty(String key)
    {
      // A property provider registered for the key takes precedence over tags and blueprint.
      RwiPropertyProvider processor = getPropertyProvider(key);
      if (processor != null)
        return processor.getProperty(this);

      // Keys that are not tag properties return null without looking at tags or the blueprint.
      if (!isTagProperty(key)) return null;
      SciTagList property = getLinkTags();
      String value = property != null ? property.getTagValue(key) : null;
      // A tag value overrides the blueprint's value for the same key.
      if (value != null)
        return value;

      if (blueprint != null)
        return blueprint.getProperty(key);

      return null;
    } // public end of getProperty(String)

  /* ( MemberLink ) */
  public SciMember getMember() { return member; }

  public String getShapeType()
    {
      // Precedence is: an explicit shapeType tag, then the link tag, then the blueprint, then
      // AssociationLink.
      SciTagList tags = member.getTagList();

      String type = tags.getTagValue("shapeType");
      if (type != null)
        if ("AggregationLink".equals(type))
          return "AssociationLink";
        else
          return type;

      String link = tags.getTagValue(MemberLink.LINK_TAG);
      if (link != null) {
        // Only the dependency value gives DependencyLink. Example: link=aggregation,
        // link=association or any other value gives AssociationLink.
        if (link.equals(DEPENDENCY_TAG))
          return "DependencyLink";
        else
          return "AssociationLink";
      }

      if (blueprint != null) {
        type = blueprint.getProperty("shapeType");
        // A blueprint without a shapeType property also falls back to AssociationLink.
        return type != null ? type : "AssociationLink";
      }

      return "AssociationLink";
    } // public end of getShapeType()

  /* ( MemberLink ) */
  public String readName() { return member == null ? "" : member.getName(); }

  private static Hashtable getIgnoredTypes ()
    {
      // The table is built on first use and kept in a static field. Only its keys matter; the
      // empty values just make get return non-null for listed names.
      if (ignoredTypes != null) return ignoredTypes;
      ignoredTypes = new Hashtable();
      ignoredTypes.put("java.lang.Object", "");
      ignoredTypes.put("java.lang.Integer", "");
      ignoredTypes.put("java.lang.Boolean", "");
      ignoredTypes.put("java.lang.Float", "");
      ignoredTypes.put("java.lang.Double", "");
      ignoredTypes.put("java.util.Date", "");
      ignoredTypes.put("java.util.Enumeration", "");
      ignoredTypes.put("java.math.BigDecimal", "");
      return ignoredTypes;
    } // private end of getIgnoredTypes()

  /* ( MemberLink ) */
  public com.cyrenia.openapi.rwi.RwiElement getSource()
    {
      if (member == null) return null;
      // The containing class's node is looked up once; setSourceDefault replaces it after a move.
      if (sourceNode == null)
        sourceNode =
              DiagramModel.getNodeWrapper(member.getContainingClass());
      return sourceNode;
    } // public end of getSource ()

  /* ( MemberLink ) */
  public String getUniqueName()
    {
      if (member == null)
        return null;
      // The prefix keeps this name distinct from the member's own unique name.
      return "MemberLink#" + member.getUniqueName();
    } // public end of getUniqueName ()

  public boolean hasProperty(String key)
    {
      // Follows the same order as getProperty: provider, tag-property filter, link tags, then
      // blueprint.
      RwiPropertyProvider processor = getPropertyProvider(key);
      if (processor != null)
        return processor.hasProperty(this);

      if (!isTagProperty(key))
        return false;
      SciTagList property = getLinkTags();
      String value = property != null ? property.getTagValue(key) : null;
      if (value != null)
        return true;

      if (blueprint != null)
        return blueprint.getProperty(key) != null;

      return false;
    } // public end of hasProperty(String)

  private static boolean isIgnoredType ( SciClass type )
    {
      if (type == null)
        return false;
      else
        return getIgnoredTypes().get(((SciElement)type).getQualifiedName()) != null;
    } // end of isIgnoredType(SciClass)

  private void resolveTarget()
    {
      // An associates tag wins over blueprints and clears any earlier blueprint, so getProperty
      // and getShapeType stop falling back to it.
      SciTag tag = member.getTagList().getTag(ASSOCIATES_TAG);

      if (tag != null)
        {
          reference = tag.getValueAsReference();
          blueprint = null;
        }

      else
        {
          // Without that tag, the model's blueprints are matched against the member, and a match
          // supplies the destination reference.
          blueprint = ((SciModelEx)SciModelAccess.getModel()).matchBlueprints(member);
          // With no blueprint, only an attribute carrying a link or shapeType tag links to its
          // declared type. Every other member gets no reference and therefore no destination.
          if (blueprint != null)
            reference = blueprint.getDestinationReference();
          else if (member instanceof SciAttribute &&
                   (member.getTagList().getTagValue(LINK_TAG) != null ||
                    member.getTagList().getTagValue("shapeType") != null))
            reference = ((SciAttribute)member).getType();
          else
            reference = null;
        }

      // The cache is cleared first, so a missing reference or referenced element leaves the link
      // without a destination.
      cachedDestination = null;
      if (reference != null)
        {
          SciElement referenced = reference.getReferencedElement();
          if (referenced != null)
            cachedDestination = DiagramModel.wrapObject(referenced);
        }

      // The stamp is taken after the new wrapper is cached, so later checks in getDestination
      // compare against the resolved state.
      cachedStamp = computeTimeStamp();
    } // private end of resolveTarget ()

  /* ( MemberLink ) */
  public void setDestinationDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      if (!canSetDestination(element)) return;

      if (!(element instanceof ClassWrapper)) return;
      SciClass newType = ((ClassWrapper)element).getSciClass();

      // canSetDestination has already confirmed that reference is non-null. The reference is
      // changed in place and the cache is rebuilt from it.
      reference.setReferencedElement(newType);
      resolveTarget();
    } // public end of setDestinationDefault (RwiElement)

  /* ( MemberLink ) */
  public void setName(java.lang.String s)
    {
      if (canRename(s))
        member.setName(s);
    } // public end of setName (String)

  /* ( MemberLink ) */
  public void setSourceDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      if (!canSetSource(element)) return;

      if (!(element instanceof ClassWrapper)) return;

      SciClass oldSource = member.getContainingClass();
      SciContainer newSource = ((ClassWrapper)element).getSciClass();

      // A drop onto the current class changes nothing.
      if (newSource.equals(oldSource)) return;

      // The member is cut and pasted into the new class, and the pasted member replaces the field.
      // It is then marked with this link under the user property keyed by the class named in
      // IMPL_CLASS_NAME.
      member = (SciMember)newSource.paste(member.cut(), null, false);
      member.setUserProperty(ClassMap.forName(IMPL_CLASS_NAME), this);
      // The dropped element becomes the source node directly, and the target is resolved again for
      // the moved member.
      sourceNode = (RwiNode)element;
      resolveTarget();
    } // end of setSourceDefault(RwiElement)

  public SciMember member;
  public SciBlueprintInfo blueprint;
  public SciReference reference;
  public RwiNode sourceNode = null;

  /**
   * Starts at -1, so any non-negative timestamp counts as newer.
   */
  public long cachedStamp = -1;
  public RwiElement cachedDestination = null;

  /**
   * Filled on first use by getIgnoredTypes.
   */
  public static Hashtable ignoredTypes = null;
  /**
   * Tag keys and values read from member tags by getShapeType and resolveTarget.
   */
  public static final String LINK_TAG = "link";
  public static final String DEPENDENCY_TAG = "dependency";
  public static final String ASSOCIATION_TAG = "association";
  public static final String AGGREGATION_TAG = "aggregation";
  public static final String AGGREGATION_BY_VALUE_TAG = "aggregationByValue";
  /**
   * A tag with this key holds an explicit destination reference that overrides blueprints and the
   * attribute's type.
   */
  public static final String ASSOCIATES_TAG = "associates";
  public static final String IMPL_CLASS_NAME =
      "com.cyrenia.together.impl.rwi.src.RwiBlueprintLinkImpl";
} // end of MemberLink
