/*
 * Presents one inheritance entry of a class as a diagram link. Its source is the owning class's
 * node and its destination is the wrapper of the referenced element. The destination is cached and
 * is resolved again only when the timestamp of the cached wrapper or of the inheritance exceeds
 * the stored stamp. Retargeting edits the reference in place when that is allowed; otherwise it
 * cuts the entry and pastes a changed copy into the owner's extends or implements list. Moving the
 * source pastes the entry into the new class's lists. After each paste, the pasted entry's user
 * data points back at this link.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.sci.SciElementEx;

public class InheritanceLink extends  LinkWrapper
                             implements SourceCodeLink
{
  /**
   * Only the model objects are stored here; the source node and the destination cache are filled
   * on first request.
   */
  public InheritanceLink(SciClass newSciClass, SciInheritance newInheritance)
    {
      inheritance = newInheritance;
      owner = newSciClass;
    } //end of InheritanceLink (SciClass, SciInheritance)

  /* ( InheritanceLink ) */
  public boolean canDeleteDefault ()
    {
      if (inheritance == null)
        return false;
      return ((SciObject)inheritance).canDelete();
    } // end of canDeleteDefault ()


  /* ( InheritanceLink ) */
  public boolean canSetDestinationDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      if (!(element instanceof ClassWrapper))
        return false;
      SciElement inheritTarget= ((ClassWrapper)element).getSciClass();

      if (inheritTarget == null)
        return false;

      // For C++, an interface owner may not be redirected to a non-interface class. The language
      // check compares string contents.
      if ("cpp".equals(((SciObject)owner).getLanguage()) &&
          isInterfaceMatch() &&
          ((SciElement)owner).getTagList().getTagValue("interface") != null &&
          inheritTarget.getTagList().getTagValue("interface") == null)
        return false;

      // In-place retargeting is tried first. The cut-and-paste path below is checked only if the
      // inheritance refuses the new reference.
      if (inheritance.canSetReferencedElement(inheritTarget))
        return true;

      // otherwise check whether a moved copy can be pasted into one of the owner's lists

      if (!((SciObject)inheritance).canCut())
        return false;

      // The check works on a copy so the real entry is left untouched. The copy gets the new
      // target and is offered first to the extends list, then to the implements list, with the
      // same paste arguments that setDestinationDefault later uses.
      SciInheritance newInheritance =
        (SciInheritance)((SciObject)inheritance).copy();

      newInheritance.setReferencedElement(inheritTarget);


      if (    owner.getExtendsList() != null &&
              owner.getExtendsList().canPaste((SciObject)newInheritance, null, true))
            return true;

      if (    owner.getImplementsList() != null &&
              owner.getImplementsList().canPaste((SciObject)newInheritance, null, true))
            return true;

      return false;
    } // end of canSetDestinationDefault (RwiElement)


  /* ( InheritanceLink ) */
  public boolean canRename(java.lang.String s)
    {
      return false;
    } // end of canRename (String)

  /* ( InheritanceLink ) */
  public boolean canSetSourceDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      if (!(element instanceof ClassWrapper))
        return false;
      SciClass newClass = ((ClassWrapper)element).getSciClass();

      if (newClass == null)
        return false;
      // Moving to another class means cutting the entry from its current owner, so an entry that
      // cannot be cut blocks any source change.
      if (!((SciObject)inheritance).canCut())
        return false;

      // This is the counterpart of the destination rule. For C++, when both ends agree on
      // interface status and the owner has no interface tag, the entry may not move to a class
      // tagged as an interface.
      if ("cpp".equals(((SciObject)owner).getLanguage()) &&
          isInterfaceMatch() &&
          ((SciElement)owner).getTagList().getTagValue("interface") == null &&
          newClass.getTagList().getTagValue("interface") != null)
        return false;

      // The original entry is tested here rather than a copy, because setSourceDefault pastes the
      // cut original.
      if (newClass.getExtendsList() != null &&
          newClass.getExtendsList().canPaste
                               ((SciObject)inheritance, null, true))
        return true;

      if (newClass.getImplementsList() != null &&
          newClass.getImplementsList().canPaste
                               ((SciObject)inheritance, null, true))
        return true;

      return false;
    } // end of canSetSourceDefault (RwiElement)

  /* ( InheritanceLink ) */
  public void deleteDefault ()
    {
      if (inheritance == null)
        return;
      ((SciObject)inheritance).delete();
    } // end of deleteDefault ()

  /**
   * This function returns the destination of this particular link, the element referenced
   * by the inheritance.
   * @return RwiElement destination of the line OR null if destination no longer exists
   */
  /* ( InheritanceLink ) */
  public com.cyrenia.openapi.rwi.RwiElement getDestination()
    {
      if (inheritance == null)
        return null;

      // Once the inheritance is deleted the cache is dropped, so no stale wrapper is returned
      // later.
      if (((SciElementEx)inheritance).isDeleted())
        {
          cachedDestination = null;
          return null;
        }

      // A live cached wrapper is kept unless a newer timestamp shows a change. A missing or
      // deleted wrapper is resolved again.
      if (cachedDestination != null &&
          !((ElementWrapper)cachedDestination).isDeleted())
        {
          // Example: with a stored stamp of 5, a wrapper stamp of 4 and an inheritance stamp of 7,
          // this gives 7. Since 7 > 5, the target is resolved again and 7 is stored.
          long timeStamp = computeTimeStamp();
          if (timeStamp > cachedStamp)
            {
              resolveTarget();
              cachedStamp=timeStamp;
            }
        }
      else
        {
          resolveTarget();
        }
      return cachedDestination;
    } // end of getDestination ()

  /* ( InheritanceLink ) */
  public int getKind()
    {
      // The kind is one class-wide value, drawn from ConstantsUtil.next() when the class loads and
      // shared by every instance.
      return version;
    } // end of getKind()

  /* ( InheritanceLink ) */
  public SciObject getSciObject()
    {
      return inheritance;
    } // end of getSciObject()

  /**
   * Returns the larger of the cached wrapper's and the inheritance's timestamps. cachedDestination
   * is cast and dereferenced, so callers must hold a non-null cache.
   */
  private long computeTimeStamp()
    {
      long timeStamp = ((ElementWrapper)cachedDestination).getTimeStamp();
      long inheritanceStamp = ((SciElementEx)inheritance).getTimeStamp();
      if (inheritanceStamp > timeStamp)
        return inheritanceStamp;
      else
        return timeStamp;
    } // private end of computeTimeStamp ()

  /* ( InheritanceLink ) */
  // no dispalyable name for inheritance links
  public String getDisplayName() { return ""; } //end of getDisplayName()

  /* ( InheritanceLink ) */
  // generalization when both ends agree on being interfaces, else implementation
  public String getShapeType() { return isInterfaceMatch() ? "GeneralizationLink" : "ImplementationLink"; }

  /* ( InheritanceLink ) */
  // no name for inheritance links
  public String readName() { return ""; } //end of readName()

  /* ( InheritanceLink ) */
  public com.cyrenia.openapi.rwi.RwiElement getSource()
    {
      // The owner's node is looked up once and reused until setSourceDefault replaces it.
      if (sourceNode == null)
        sourceNode =
              DiagramModel.getNodeWrapper(owner);
      return sourceNode;
    } // end of getSource ()

  public static int getKindValue()
    {
      return version;
    } // end of getKindValue()

  /* ( InheritanceLink ) */
  public String getUniqueName()
    {
      if (inheritance == null) return null;
      return inheritance.getUniqueName();
    } // end of getUniqueName ()

  /**
   * Returns true when both ends have the $interface property, or both lack it, and false when
   * either end is missing. Example: class to class gives true, so getShapeType picks
   * GeneralizationLink; class to interface node gives false, so it picks ImplementationLink. This
   * also calls getDestination, which may resolve the target again.
   */
  private boolean isInterfaceMatch()
    {
          RwiNode from = (RwiNode)getSource();
          if (from == null)
            return false;
          RwiNode to = (RwiNode)getDestination();
          if (to == null)
            return false;

          return from.hasProperty ("$interface")
                 == to.hasProperty ("$interface");
    } // end of isInterfaceMatch()

  private void resolveTarget()
    {
      // A null reference clears the cache, so getDestination then returns null.
      if (inheritance.getReferencedElement() != null){
        cachedDestination= DiagramModel.wrapObject(
                                     inheritance.getReferencedElement());
       }
      else
        cachedDestination = null;
    } // end of resolveTarget()

  /* ( InheritanceLink ) */
  public void setDestinationDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      // canSetDestination runs first. The branches below repeat its choice between an in-place
      // edit and cut-and-paste.
      if (!canSetDestination(element))
        return;

      if (!(element instanceof ClassWrapper))
        return;
      SciClass newTarget = ((ClassWrapper)element).getSciClass();

      if (newTarget == null) return;

      if (inheritance.canSetReferencedElement(newTarget))
        {
          inheritance.setReferencedElement(newTarget);

          // update cache for optimum performance
          cachedDestination=element;
          // The element passed in is already the new destination wrapper, so it is cached and
          // stamped directly instead of being resolved.
          cachedStamp = computeTimeStamp();
        }
      else
        {
          // The cut removes the original entry. The paste returns the entry as it now sits in the
          // model, and that replaces the field so later calls act on it. If the extends list
          // refuses, the implements list is used without a further check, relying on
          // canSetDestination having approved one of the two.
          SciInheritance newInheritance =
            (SciInheritance)((SciObject)inheritance).cut();

          newInheritance.setReferencedElement(newTarget);


          if (    owner.getExtendsList() != null &&
                  owner.getExtendsList().canPaste((SciObject)newInheritance, null, true))
            inheritance =
                (SciInheritance)owner.getExtendsList().paste
                      (newInheritance, null,true);
          else
            inheritance =
                (SciInheritance)owner.getImplementsList().paste
                      (newInheritance, null,true);

          ((SciElementEx)inheritance).setUserData(this);
        }
    } // end of setDestinationDefault (RwiElement)


  /**
   * Inheritance links hold no name, so this does nothing, which matches canRename returning false.
   */
  public void setName(java.lang.String s) { } //end of setName()

  /* ( InheritanceLink ) */
  public void setSourceDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      if (!canSetSource(element))
        return;

      if (!(element instanceof ClassWrapper))
        return;
      SciClass newClass = ((ClassWrapper)element).getSciClass();

      if (newClass == null) return;

      // The cut original goes into the new class's extends list if that list accepts it, and
      // otherwise into its implements list.
      SciObject newInheritance = ((SciObject)inheritance).cut();

      if (newClass.getExtendsList() != null &&
          newClass.getExtendsList().
             canPaste(newInheritance, null, true))
        inheritance = (SciInheritance)
            newClass.getExtendsList().
            paste(newInheritance, null, true);
      else
        inheritance = (SciInheritance)
              newClass.getImplementsList().
              paste(newInheritance, null, true);

      ((SciElementEx)inheritance).setUserData(this);
      // Owner and source node are updated after the paste, so getSource and the C++ checks see the
      // new class.
      owner = newClass;
      sourceNode=DiagramModel.getNodeWrapper(owner);

    } // end of setSourceDefault(RwiElement)

  public SciInheritance inheritance = null;
  public SciClass owner = null;

  public RwiNode sourceNode = null;
  /**
   * Starts at -1, so any non-negative timestamp counts as newer.
   */
  public long cachedStamp = -1;
  public RwiElement cachedDestination = null;

  /**
   * One kind number shared by all inheritance links, fixed when the class loads.
   */
  public static int version = ConstantsUtil.next();

} //end of InheritanceLink
