/*
 * Adds or removes a listener-based pattern on a bean property. The pattern is an event-set member
 * and an attribute of a support class in the property's owning class, plus generated veto or fire
 * calls. Subclasses supply the listener name, its package, the fire method name, the support class
 * and the handler that edits the accessor code. canSetProperty is a dry run of setProperty, and
 * setProperty calls it first, so a refused change leaves the class untouched. On removal, the
 * shared event set and attribute are deleted only when no other property of the class still
 * carries this provider's key.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

public abstract class AbstractBeanPropertyProvider extends RwiPropertyProviderAdapter
{
  /**
   * Used only by hasOtherMember to enumerate the members of a property's owning class.
   */
  public EventMemberProvider memberLookup = new EventMemberProvider();
  /**
   * Template event set shared by every call on this provider. collectMembers builds it on first
   * use, and ensureEventSet pastes copies of it into classes.
   */
  public AbstractEventSetMember eventSet;

  /**
   * On first call builds the template from the action-listener set, renamed to this provider's
   * listener name and package, then reports whether it can be copied into theClass. canSetProperty
   * calls this before ensureEventSet, so the template exists before it is pasted.
   */
  public boolean collectMembers(SciClass theClass)
  {
    if (eventSet == null)
    {
      eventSet = BeanCodeGenerator.getActionListenerSet();
      eventSet.setProperty("$name", getListenerName());
      eventSet.setProperty("$beanEventSetListenerPackage", getListenerPackage());
    }
    return JavaBeanHelper.canCopyMember(theClass, eventSet);
  }

  /**
   * Asks whether an attribute of the support class can be added to parent, with the same arguments
   * createAttribute later uses.
   */
  public boolean hasAttribute(SciClass parent) { return JavaBeanHelper.canAddAttribute(parent, getEventSetClassName(), true); }

  /**
   * Reports whether setProperty(pm, access) would succeed. Any members it creates to run the test
   * are removed again before it returns.
   */
  public boolean canSetProperty(RwiPropertyMap pm, boolean access)
  {
    boolean accessTest = access, result = true;
    AbstractVetoGenerator vetoer;
    AbstractPropertyMember propertyJavaBean = (AbstractPropertyMember)pm;
    // The owner class is taken from the property's first member, so the property must already have
    // at least one member.
    SciClass ownerClass = ((SciMember)propertyJavaBean.getFirstMember()).getContainingClass();
    SciAttribute existingAttribute = findAttribute(ownerClass);

    if (accessTest)
    {
      RwiMemberBase set;
      SciOperation fireOp;
      boolean setterCreated = false;
      AbstractEventSetMember testSet;

      // A property that already carries the key can always be "added" again.
      if (hasProperty(pm))
        return true;

      // With neither a plain nor an indexed setter there is nowhere to put the check, so the
      // setter flag is switched on only for this test. Every exit path below switches it off
      // again.
      if (propertyJavaBean.getSetter() == null &&
          propertyJavaBean.getIndexedSetter() == null)
      {
        if (!((RwiMemberBase)propertyJavaBean).canSetProperty(
          "$beanPropertySetter", true))
          return false;
        setterCreated = true;
        ((RwiMemberBase)propertyJavaBean).setProperty(
          "$beanPropertySetter", true);

      }

      vetoer = createHandler(propertyJavaBean);
      testSet = findEventSetChecked(ownerClass);
      fireOp = findListenerOperation(ownerClass);
      // If the event set and fire operation are found but the add operation is declared in another
      // class, the test runs without a local attribute.
      if (testSet != null && fireOp != null &&
          !(((SciMember)testSet.getAddOperation()).getContainingClass().
            equals(ownerClass)))
      {
        result = vetoer.canVetoProperty((SciAttribute)null);
      }
      else
      {
        // missing members are created only for the test and removed again
        boolean deleteAttr = false, deleteSet = false;
        // If no local event set exists, the template must be copyable; if it is not, the setter
        // flag is undone before failing.
        if ((set = findEventSet(ownerClass)) == null)
        { if (!collectMembers(ownerClass))
          { if (setterCreated)
              ((RwiMemberBase)propertyJavaBean).setProperty(
                "$beanPropertySetter", false);
            return false;
          }
          deleteSet = true;
          set = ensureEventSet(ownerClass);
        }
        // Same for the support attribute. A failure here also deletes the event set pasted just
        // above.
        if (existingAttribute == null)
        { if (!hasAttribute(ownerClass))
          { if (deleteSet)
              set.delete();
            if (setterCreated)
              ((RwiMemberBase)propertyJavaBean).setProperty(
                "$beanPropertySetter", false);
            return false;
          }
          deleteAttr = true;
          existingAttribute = createAttribute(ownerClass);
        }
        // The veto test runs while every needed member exists, and the temporary ones are deleted
        // right after.
        result = vetoer.canVetoProperty(existingAttribute);
        if (deleteAttr)
        { ((SciObject)existingAttribute).delete();
        }
        if (deleteSet)
        { set.delete();
        }
      }
      if (setterCreated)
        ((RwiMemberBase)propertyJavaBean).setProperty(
          "$beanPropertySetter", false);
    }
    else
    {
      // Removing a key that is absent is always allowed.
      if (!hasProperty(pm)) return true;
      if (!createHandler(propertyJavaBean).canAddPropertyVeto(null))
        return false;
      // The shared members are deleted only when no other property uses them, so only then must
      // they be deletable.
      if (!hasOtherMember(propertyJavaBean))
      {
        if (findEventSet(ownerClass) != null && !findEventSet(ownerClass).canDelete())
          return false;
        if (existingAttribute != null && !((SciObject)existingAttribute).canDelete())
          return false;
      }
    }
    return result;
  }

  /**
   * Pastes the shared template eventSet into owner and returns the pasted member.
   */
  public AbstractEventSetMember ensureEventSet(SciClass owner)
  {
    if (eventSet == null)
    {
      RwiMemberBase set = BeanCodeGenerator.getActionListenerSet();
      set.setProperty("$name", getListenerName());
      set.setProperty("$beanEventSetListenerPackage", getListenerPackage());
    }
    return (AbstractEventSetMember)JavaBeanHelper.pasteMember(owner, eventSet);
  }

  /** Factories */

  public abstract AbstractVetoGenerator createHandler(AbstractPropertyMember javaBean);

  /**
   * Adds an attribute of the support class to parent, matching the check in hasAttribute.
   */
  public SciAttribute createAttribute(SciClass parent)
  {
    return JavaBeanHelper.addAttribute(parent, getEventSetClassName(), true);
  }

  /** Lookups */

  public AbstractEventSetMember findEventSet(SciClass owner)
  {
    // Same lookup as findEventSetChecked but with the last flag false. Both canSetProperty and
    // setProperty use this one to decide whether a local event set must be created or deleted.
    return (AbstractEventSetMember)JavaBeanHelper.findListenerMember(owner, getListenerName(),
                                             getListenerPackage(), false);
  }
  public AbstractEventSetMember findEventSetChecked(SciClass theClass)
  {
    return (AbstractEventSetMember)JavaBeanHelper.findListenerMember(theClass, getListenerName(), getListenerPackage(), true);
  }

  public SciOperation findListenerOperation(SciClass theClass)
  {
    // Matches operations in theClass against the unattached prototype from createFireOperation, so
    // only the name and parameter list matter.
    return JavaBeanHelper.findOperationBySignature(theClass, createFireOperation(), true);
  }

  public SciAttribute findAttribute(SciClass owner)
  {
    return JavaBeanHelper.findAttributeByType(owner, getEventSetClassName());
  }

  /* Override points
  */
  public abstract String getListenerPackage();
  public abstract String getListenerName();
  public abstract String getFireMethodName();

  /**
   * Builds a detached operation used only as a signature pattern: the fire method name with
   * parameters (String propertyName, Object oldValue, Object newValue).
   */
  public SciOperation createFireOperation()
  {
    SciOperation fire = BeanUtil.factory().newOperation();
    ((SciElement)fire).setProperty(3, true);
    ((SciElement)fire).setName(getFireMethodName());
    ((SciFunction)fire).getParameterList().setText(
      "java.lang.String propertyName, java.lang.Object oldValue, java.lang.Object newValue");
    return fire;
  }

  public String getProperty(RwiPropertyMap pm)
  {
    // An empty string marks the key as present and null marks it as absent.
    if (hasProperty(pm)) return "";
    else return null;
  }

  public abstract String getPropertyName();
  public abstract String getEventSetClassName();

  abstract public boolean hasProperty(RwiPropertyMap pm);

  public boolean isApplicable(RwiPropertyMap pm) { return (pm instanceof AbstractPropertyMember); }

  /**
   * Returns true as soon as another property member of the same class also has this provider's
   * key; the $name check excludes jb itself. Example: if width and height are both constrained,
   * removing the key from width finds height, so the shared members are kept.
   */
  private boolean hasOtherMember(AbstractPropertyMember jb)
  {
    for (RwiMemberEnumeration all = memberLookup.collectMembers(((SciMember)jb.
          getFirstMember()).getContainingClass()); all.hasMoreElements();)
    {
      RwiMember member = all.nextRwiMember();
      RwiPropertyMap p;
      if (((p = (RwiPropertyMap)member) instanceof AbstractPropertyMember) && p.hasProperty(getPropertyName()))
      {
        if (!member.getProperty("$name").equals(jb.getPropertyName()))
          return true;
      }
    }
    return false;
  }

  public boolean isPropertyReadable(RwiPropertyMap pm) { return true; }
  /**
   * Writable unless the containing node carries $readOnly.
   */
  public boolean isPropertyWritable(RwiPropertyMap pm) { return !((RwiPropertyMap)((RwiMember)pm).getContainingNode()).hasProperty("$readOnly"); }

  public void setProperty(RwiPropertyMap pm, boolean access)
  {
    if (!canSetProperty(pm, access))
      return;

    AbstractPropertyMember propertyJavaBean = (AbstractPropertyMember)pm;
    SciClass ownerClass = ((SciMember)propertyJavaBean.getFirstMember()).getContainingClass();
    SciAttribute existingAttribute = findAttribute(ownerClass);

    if (access)
    {
      AbstractVetoGenerator vetoer;
      RwiMemberBase set;
      SciOperation fireOp;
      AbstractEventSetMember inheritedSet;

      if (hasProperty(pm)) return;

      // Unlike the dry run, the setter flag stays on here, so a setter is generated and kept.
      if (propertyJavaBean.getSetter() == null &&
          propertyJavaBean.getIndexedSetter() == null)
      {  ((RwiMemberBase)propertyJavaBean).setProperty(
          "$beanPropertySetter", true);
      }

      vetoer = createHandler(propertyJavaBean);
      inheritedSet = findEventSetChecked(ownerClass);
      fireOp = findListenerOperation(ownerClass);
      if (inheritedSet != null && fireOp != null &&
          !(((SciMember)inheritedSet.getAddOperation()).getContainingClass().
            equals(ownerClass)))
      {
        // In the case of an event set declared in another class, the veto is added with no local
        // attribute.
        vetoer.addPropertyVeto(null);
      }
      else
      {
        // The attribute is created before the event set's listener bodies are set from it and
        // before the veto is added, since both take it as an argument.
        if (existingAttribute == null)
          existingAttribute = createAttribute(ownerClass);
        set = findEventSet(ownerClass);
        if (set == null)
        {
          set = ensureEventSet(ownerClass);
        }
        ((AbstractEventSetMember)set).setListenerBodies(existingAttribute);
        vetoer.addPropertyVeto(existingAttribute);
      }
    }
    else
    {
      if (!hasProperty(pm)) return;
      createHandler(propertyJavaBean).addPropertyFireCalls(null);
      if (!hasOtherMember(propertyJavaBean))
      {
        if (findEventSet(ownerClass) != null)
          ((RwiMemberBase)findEventSet(ownerClass)).delete();
        // The attribute is deleted only if nothing else in the class still refers to it. The event
        // set is deleted without such a check.
        if (existingAttribute != null && !BeanUtil.hasReferencesIn(ownerClass, existingAttribute))
          ((SciObject)existingAttribute).delete();
      }
    }
  }

}
