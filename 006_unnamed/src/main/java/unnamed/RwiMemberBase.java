/*
 * Implements RwiMember with structural operations that do nothing and property operations that are
 * routed to a provider. Each property call asks the current model, cast to RwiModelEx, for the
 * RwiPropertyProvider that handles this member and id. When no provider is found, the call returns
 * null, false or an empty enumeration. Setting a property, and checking whether it may be set,
 * involves the found provider and then the one returned by findPreviousPropertyProvider, one step
 * back only. Link, copy, cut and delete calls return false or null, or do nothing.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.util.Enumeration;

/**
 * Provides a default implementation for each method in RwiMember, suitable
 * for overriding by classes extending RwiMemberBase.
 */
public class RwiMemberBase implements RwiMember {
    /**
     * A single shared enumeration with no elements, returned by outgoingLinks. Its next methods
     * return null instead of throwing, so callers must test hasMoreElements first.
     */
    public static RwiLinkEnumeration emptyLinks = new RwiLinkEnumeration() {
        public boolean hasMoreElements() {
            return false;
        }
        public Object nextElement() {
            return null;
        }
        public RwiElement nextRwiElement() {
            return null;
        }
        public RwiLink nextRwiLink() {
            return null;
        }
    };
    /**
     * A single shared empty property enumeration, returned by properties() and by properties(id)
     * when no provider is found.
     */
    public static final RwiPropertyEnumeration emptyProperties = new RwiPropertyEnumeration() {
        public boolean hasMoreElements() {
            return false;
        }
        public Object nextElement() {
            return null;
        }
        public RwiProperty nextRwiProperty() {
            return null;
        }
    };
    
    public Object accept(RwiVisitor v) {
        // Double dispatch: the visitor's member hook receives this object, and whatever it returns
        // is passed straight back.
        return v.visitMember(this);
    }
    
    public RwiProperty addProperty(String id, String value) {
        // The provider is looked up again on every call and is not stored in this object. A null
        // result means either no provider handles the id or the provider itself returned null.
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        if (p != null)
            return p.addProperty(this, value);
        return null;
    }
    
    public boolean canAddProperty(String id, String value) {
        // Without a provider the answer is false, so unknown ids can never be added.
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        if (p != null)
            return p.canAddProperty(this, value);
        return false;
    }
    
    public boolean canCreateIncomingLink(String id) {
        return false;
    }
    
    public boolean canCreateOutgoingLink(String id) {
        return false;
    }
    
    public boolean canCreateOutgoingLink(String id, RwiElement target) {
        return false;
    }
    
    public boolean canCreateOutgoingLinkByPattern(String id, RwiElement target) {
        return false;
    }
    
    public boolean canCut() {
        return false;
    }
    
    public boolean canDelete() {
        return false;
    }
    
    public boolean canRemoveLink(RwiLink linkElement) {
        return false;
    }
    
    public boolean canSetProperty(String id, String value) {
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        // Both providers must agree. If the found provider accepts but the previous one refuses,
        // the result is false. If there is no previous provider, acceptance by the found one is
        // enough. Only one step back is checked, not a whole chain.
        if (p != null && p.canSetProperty(this, value)) {
            p = ((RwiModelEx)RwiModelAccess.getModel()).findPreviousPropertyProvider(this, p);
            if (p != null)
                return p.canSetProperty(this, value);
            else 
                return true;
        }
        
        return false;
    }
    
    public boolean canSetProperty(String id, boolean value) {
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        // Same two-provider rule as the String overload, applied to boolean values.
        if (p != null && p.canSetProperty(this, value)) {
            p = ((RwiModelEx)RwiModelAccess.getModel()).findPreviousPropertyProvider(this, p);
            if (p != null)
                return p.canSetProperty(this, value);
            else 
                return true;
        }
        
        return false;
    }
    
    public Enumeration codeElements() {
        // Returns an empty enumeration rather than null, so callers can iterate without a null
        // check.
        return EmptyEnumeration.getInstance();
    }
    
    public RwiElement copy() {
        return null;
    }
    
    public RwiLink createOutgoingLink(String id, RwiElement target) {
        return null;
    }
    
    public RwiLink createOutgoingLinkByPattern(String id, RwiElement target) {
        return null;
    }
    
    public RwiLink createOutgoingLinkDefault(String id, RwiElement target) {
        return null;
    }
    
    public RwiElement cut() {
        return null;
    }
    
    public void delete() { }
    
    public void removeLink(RwiLink linkElement) { }
    
    public Object getCodeElement() {
        return null;
    }
    
    public RwiNode getContainingNode() {
        return null;
    }
    
    public String getProperty(String id) {
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        if (p != null)
            return p.getProperty(this);
        return null;
    }
    
    public long getTimeStamp() {
        return -1;
    }
    
    public String getUniqueName() {
        return null;
    }
    
    public boolean hasProperty(String id) {
        // Without a provider the property counts as absent. In AbstractEventSetMember this means a
        // missing $eventSetUnicast provider leads to the multicast add and remove code.
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        if (p != null)
            return p.hasProperty(this);
        return false;
    }
    
    public boolean isDeleted() {
        return false;
    }
    
    public boolean isPropertyReadable(String id) {
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        if (p != null)
            return p.isPropertyReadable(this);
        return false;
    }
    
    public boolean isPropertyWritable(String id) {
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        if (p != null)
            return p.isPropertyWritable(this);
        return false;
    }
    
    public RwiLinkEnumeration outgoingLinks() {
        return emptyLinks;
    }
    
    /**
     * This overload never consults a provider and is always empty; only properties(id) asks one.
     */
    public RwiPropertyEnumeration properties() {
        return emptyProperties;
    }
    
    public RwiPropertyEnumeration properties(String id) {
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        if (p != null)
            return p.properties(this);
        else
            return emptyProperties;
    }
    
    public void setProperty(String id, String value) {
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        // The found provider writes first, then the previous provider, if any, receives the same
        // value. canSetProperty is not consulted here, and without a found provider the call is
        // silently ignored.
        if (p != null) {
            p.setProperty(this, value);
            p = ((RwiModelEx)RwiModelAccess.getModel()).findPreviousPropertyProvider(this, p);
            if (p != null)
                p.setProperty(this, value);
        }
    }
    
    public void setProperty(String id, boolean value) {
        RwiPropertyProvider p = ((RwiModelEx)RwiModelAccess.getModel()).findPropertyProvider(this, id);
        // Same two-step write as the String overload, for boolean values.
        if (p != null) {
            p.setProperty(this, value);
            p = ((RwiModelEx)RwiModelAccess.getModel()).findPreviousPropertyProvider(this, p);
            if (p != null)
                p.setProperty(this, value);
        }
    }
}
