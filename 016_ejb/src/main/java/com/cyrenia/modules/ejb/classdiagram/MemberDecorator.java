/*
 * Wraps an RwiMember together with the node that contains it, so the member appears in the model
 * with an identity tied to that node. Almost every call is forwarded to the wrapped member after
 * casting it to RwiElement, RwiElementEx or RwiPropertyMap, so the member must implement all three
 * for those calls. Calls that change the model (adding or setting properties, cut, delete) forward
 * first and then mark the containing node as changed. Copies and cut results are rewrapped without
 * a container, and equality and hashing look only at the wrapped member.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.modules.ejbbase.PropertyHelper;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.together.service.rwi.RwiElementEx;

import java.util.Enumeration;

/**
 * Used to decorate Rwi members of SMT model (See
 * {@link BeanShapeTypeProvider}).
 * MemberDecorator delegates all its calls to another RwiElement that is an
 * argument of the constructor. It provides unique names comprised of 2 parts:
 * name of bean and the object returned by delegate.
 * Only contains the relation to its owner to construct the unique name.
 *
 */
public class MemberDecorator implements RwiElementEx, RwiMember
{
    /**
     * The wrapped member; equals and hashCode depend only on it.
     */
    private RwiMember myDelegate;
    /**
     * May be null for decorators made by copy, cut or cutDefault; getUniqueName then substitutes a
     * fixed container reference.
     */
    private RwiNode myContainer;

    public MemberDecorator(RwiNode container, RwiMember member)
    {
        myContainer = container;
        myDelegate = member;
    }

    public Object accept(RwiVisitor visitor)
    {
        // The visitor receives the decorator rather than the wrapped member, so anything it reads
        // goes through the decorator, including the composed unique name.
        return visitor.visitMember(this);
    }

    public RwiProperty addProperty(String name, String value)
    {
        RwiProperty p = ((RwiPropertyMap)getDelegate()).addProperty(name, value);
        // Marked after the delegate call, so the node is flagged only once the change has been
        // applied; if addProperty throws, nothing is marked.
        RwiModelAccess.getModel().markElementAsChanged(getContainingNode());
        return p;
    }

    public boolean canAddProperty(String name, String value)
    {
        // Query methods such as this one only forward and mark nothing.
        return ((RwiPropertyMap)getDelegate()).canAddProperty(name, value);
    }

    public boolean canCreateIncomingLink(String linkType)
    {
        return ((RwiElement)getDelegate()).canCreateIncomingLink(linkType);
    }

    public boolean canCreateOutgoingLink(String linkType)
    {
        return ((RwiElement)getDelegate()).canCreateOutgoingLink(linkType);
    }

    public boolean canCreateOutgoingLink(String linkType, RwiElement destination)
    {
        return ((RwiElement)getDelegate()).canCreateOutgoingLink(linkType, destination);
    }

    public boolean canCreateOutgoingLinkByPattern(String linkType, RwiElement destination)
    {
        return ((RwiElement)getDelegate()).canCreateOutgoingLinkByPattern(linkType, destination);
    }

    public boolean canCut()
    {
        return ((RwiElement)getDelegate()).canCut();
    }

    public boolean canCutDefault()
    {
        return ((RwiElementEx)getDelegate()).canCutDefault();
    }

    public boolean canDelete()
    {
        return ((RwiElement)getDelegate()).canDelete();
    }

    public boolean canDeleteDefault()
    {
        return ((RwiElementEx)getDelegate()).canDeleteDefault();
    }

    public boolean canSetProperty(String name, String value)
    {
        return ((RwiPropertyMap)getDelegate()).canSetProperty(name, value);
    }

    public boolean canSetProperty(String name, boolean value)
    {
        return ((RwiPropertyMap)getDelegate()).canSetProperty(name, value);
    }

    public Enumeration codeElements()
    {
        return ((RwiElement)getDelegate()).codeElements();
    }

    public RwiElement copy()
    {
        // The copy loses the container, so its unique name is built from the fixed container
        // reference rather than this member's node.
        return createDecoratedCopy((RwiMember)((RwiElement)getDelegate()).copy());
    }

    public RwiElement copyDefault()
    {
        return createDecoratedCopy((RwiMember)((RwiElementEx)getDelegate()).copyDefault());
    }

    private RwiMember createDecoratedCopy(RwiMember original)
    {
        return new MemberDecorator(null, original);
    }

    public RwiLink createOutgoingLink(String linkType, RwiElement destination)
    {
        return ((RwiElement)getDelegate()).createOutgoingLink(linkType, destination);
    }

    public RwiLink createOutgoingLinkByPattern(String linkType, RwiElement destination)
    {
        return ((RwiElement)getDelegate()).createOutgoingLinkByPattern(linkType, destination);
    }

    public RwiLink createOutgoingLinkDefault(String linkType, RwiElement destination)
    {
        return ((RwiElementEx)getDelegate()).createOutgoingLinkDefault(linkType, destination);
    }

    public RwiElement cut()
    {
        // The decorator returned has no container, but the model change is still reported against
        // this decorator's own node.
        RwiElement result = createDecoratedCopy((RwiMember)((RwiElement)getDelegate()).cut());
        RwiModelAccess.getModel().markElementAsChanged(getContainingNode());
        return result;
    }

    public RwiElement cutDefault()
    {
        RwiElement result = createDecoratedCopy((RwiMember)((RwiElementEx)getDelegate()).cutDefault());
        RwiModelAccess.getModel().markElementAsChanged(getContainingNode());
        return result;
    }

    public void delete()
    {
        ((RwiElement)getDelegate()).delete();
        RwiModelAccess.getModel().markElementAsChanged(getContainingNode());
    }

    public void deleteDefault()
    {
        ((RwiElementEx)getDelegate()).deleteDefault();
        RwiModelAccess.getModel().markElementAsChanged(getContainingNode());
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof MemberDecorator))
        {
            return false;
        }
        // Two decorators around the same member are equal even with different containers, which
        // matches hashCode.
        return Comparing.equal(getDelegate(), ((MemberDecorator)o).getDelegate());
    }

    public Object getCodeElement()
    {
        return ((RwiElement)getDelegate()).getCodeElement();
    }

    public RwiNode getContainingNode()
    {
        return myContainer;
    }

    public RwiMember getDelegate()
    {
        return myDelegate;
    }

    public String getProperty(String name)
    {
        // The synthetic $uniqueName property is answered here from getUniqueName; every other name
        // goes to the wrapped member.
        if ("$uniqueName".equals(name))
        {
            return getUniqueName();
        }

        return ((RwiPropertyMap)getDelegate()).getProperty(name);
    }

    public RwiElement getRwiElement()
    {
        // Returns the decorator itself, so callers that unwrap through getRwiElement keep the
        // composed identity.
        return this;
    }

    public long getTimeStamp()
    {
        return ((RwiElementEx)getDelegate()).getTimeStamp();
    }

    /**
     * Returns a unique name.
     */
    public String getUniqueName()
    {
        String oiref = ((RwiElement)getDelegate()).getUniqueName();

        // The member's own reference must end with the ':oiref>' marker that the replacement below
        // looks for.
        LocalDiagnostic.assert_(oiref.endsWith(":oiref>"));

        String containerOiref = null;
        if (myContainer != null)
        {
            containerOiref = ((RwiElement)myContainer).getUniqueName();
        }
        else
        {
            // Without a container, a fixed reference is used; it ends with ':oiref>' and starts
            // with its only '<oiref:', so it passes both checks below.
            containerOiref = "<oiref::oiref>";
        }

        LocalDiagnostic.assert_(containerOiref.endsWith(":oiref>"));
        // The container reference must contain '<oiref:' exactly once, at its start.
        LocalDiagnostic.assert_(containerOiref.lastIndexOf("<oiref:") == 0);

        // The container's trailing marker is given the ':ejbMember:oiref>' replacement, and that
        // string is then passed as the replacement for the member's ':oiref>' marker, joining both
        // references into one name.
        String oiref1 = PropertyHelper.replaceLast(containerOiref, ":oiref>", ":ejbMember:oiref>");

        oiref = PropertyHelper.replaceLast(oiref, ":oiref>", oiref1);

        return oiref;
    }

    public boolean hasProperty(String name)
    {
        return ((RwiPropertyMap)getDelegate()).hasProperty(name);
    }

    public int hashCode()
    {
        // Consistent with equals, which also compares only the wrapped member.
        return getDelegate().hashCode();
    }

    public boolean isDeleted()
    {
        return ((RwiElementEx)getDelegate()).isDeleted();
    }

    public boolean isPropertyReadable(String name)
    {
        return ((RwiPropertyMap)getDelegate()).isPropertyReadable(name);
    }

    public boolean isPropertyWritable(String name)
    {
        return ((RwiPropertyMap)getDelegate()).isPropertyWritable(name);
    }

    public RwiLinkEnumeration outgoingLinks()
    {
        return ((RwiElement)getDelegate()).outgoingLinks();
    }

    public RwiPropertyEnumeration properties()
    {
        return ((RwiPropertyMap)getDelegate()).properties();
    }

    public RwiPropertyEnumeration properties(String namespace)
    {
        return ((RwiPropertyMap)getDelegate()).properties(namespace);
    }

    public void setProperty(String name, String value)
    {
        ((RwiPropertyMap)getDelegate()).setProperty(name, value);
        // As with the other mutators, the node is flagged only after the delegate accepts the
        // value.
        RwiModelAccess.getModel().markElementAsChanged(getContainingNode());
    }

    public void setProperty(String name, boolean value)
    {
        ((RwiPropertyMap)getDelegate()).setProperty(name, value);
        RwiModelAccess.getModel().markElementAsChanged(getContainingNode());
    }
}
