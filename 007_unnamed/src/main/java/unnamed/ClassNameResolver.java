/*
 * Expands to the full class name of a single selected element by visiting it. Links defer to their
 * source and members to their containing node. A node yields its $fullName only when its
 * $shapeType is Class. Diagrams, packages, other nodes and any selection of more or fewer than one
 * element give null.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;

import java.util.Hashtable;

/**
 * Supplies the full class name of the selected context element.
 * 
 */
public class ClassNameResolver implements ToolProvider, RwiVisitor {
    public String expand(IdeContext context, Hashtable properties) {

        // Variant 1 - Take the single context rwiElement
        RwiElement[] elements = context.getRwiElements();
        String className = null;
        if (elements.length == 1 && elements[0] != null) {
            // E.g. a selected operation visits its containing class node and returns that class's
            // $fullName; a link between classes resolves through its source end.
            className = (String)elements[0].accept(this);
        }

        if (className == null) {
            return null;
        } else {
            return className;
        }
    }

    public FileCleaner getOutputType() {
        return null;
    }
    
    public Object visitDiagram(RwiDiagram diagram) {
        return null;
    }
    public Object visitLink(RwiLink link) {
        return link.getSource().accept(this);
    }
    public Object visitMember(RwiMember member) {
        return ((RwiElement)member.getContainingNode()).accept(this);
    }
    public Object visitNode(RwiNode node) {
        if ("Class".equals(((RwiPropertyMap)node).getProperty("$shapeType"))) {
            return ((RwiPropertyMap)node).getProperty("$fullName");
        }
        return null;
    }
    public Object visitPackage(RwiPackage rwiPackage) {
        return null;
    }
}
