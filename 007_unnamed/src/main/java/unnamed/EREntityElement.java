/*
 * Presents an RWI node as a UML ER entity whose ER attributes are drawn from the node's members.
 * erAttributes takes the member references when a reference is present and otherwise the element's
 * members. It wraps them in a filtering Enumeration that ERAttributeEnumerator consumes. The
 * filter resolves each member to its property map, drops link members when the model excludes
 * them, and passes on only members built by Member.create with the "erAttribute" kind name.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.uml.UMLEREntity;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.openapi.uml.enum_.UMLERAttributeEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;

public class EREntityElement 
		extends ClassifierElement 
		implements UMLEREntity {

	public EREntityElement(Object theRwiObject) {
		super(theRwiObject);
	}


	public String getKindName() {
		return "erEntity";
	}

	public void accept(UMLVisitor visitor) {
        
        visitor.visitEREntity(this);
        
	}
    
    public UMLERAttributeEnumeration erAttributes() {
        Enumeration enumeration = null;
        // The reference is checked before the element, so when both are set only the reference's
        // members are listed.
        if (getRwiReference() != null) {
            enumeration = ((RwiNodeReference)getRwiReference()).memberReferences();
        }
        else if (getRwiElement() != null) {
            enumeration = ((RwiNode)getRwiElement()).members();
        } 
        
        if (enumeration == null) {
            // With neither a reference nor an element there is nothing to list, so an empty
            // enumeration is returned rather than null.
            return new ERAttributeEnumerator(EmptyEnumeration.getInstance());
        }
        else {
			final Enumeration memberEnumeration = enumeration;
            return new ERAttributeEnumerator(
                new Enumeration() {
                    
                    public final ClassifierElement owner = EREntityElement.this;
                    public Enumeration sourceEnumeration = memberEnumeration;
                    public String kindName = "erAttribute";
                    
                    // One-member lookahead: holds the next accepted member between hasMoreElements
                    // and nextElement, and is null when none is buffered.
                    public Member nextMember = null;
                    
                    public boolean hasMoreElements() {
                        // Once a member is buffered, repeated calls return at once, because the
                        // loop only runs while nextMember is null.
                        while (nextMember == null  &&  sourceEnumeration.hasMoreElements()) {
                            Object md = sourceEnumeration.nextElement();
                            RwiPropertyMap m = null;
                            if (md instanceof RwiElement) {
                                m= (RwiElement) md;
                            } else {
                                // Anything that is not an RwiElement is treated as an RwiReference
                                // and resolved to its element for the property check.
                                m= ((RwiReference) md).getElement();
                            }
                            
                            // link attributes are skipped unless the model includes them
                            if (!UmlModelAccess
                                    .getModel()
                                    .isIncludeLinkAttribute()) {
                                if (m.hasProperty("$memberLink")) {
                                    continue;
                                }
                            } 
                                                   
                            Member sce = Member.create(md);
                            // An empty kindName would accept every member; here a member passes
                            // only when getKindName() returns the same "erAttribute" String
                            // reference.
                            if (kindName.length() == 0
                                || sce.getKindName() == kindName) {
                                nextMember = sce;
                                break;
                            }
                        }
                        return nextMember != null;
                    }
                    
                    public Object nextElement() {
                        // When the members are exhausted this returns null instead of throwing, so
                        // consumers must check for null.
                        if (nextMember == null && !hasMoreElements()) {
                            return null;
                        }
                        Object result = nextMember;
                        nextMember = null;
                        return result;
                    }
                });
        }
    }

}
