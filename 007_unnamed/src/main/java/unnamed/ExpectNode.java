/*
 * Include directive with node type 258 that never resolves a file: findFile returns null, hasFile
 * returns false and setFile ignores its argument. Each constructor passes its arguments to
 * IncludeDirective before setting the type.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

public class ExpectNode
        extends IncludeDirective
{
    public ExpectNode() {
        setType(258);
    }

    public ExpectNode(AbstractNode translationUnit, AbstractSourceFile context) {
        super(translationUnit, context);
        setType(258);
    }

    public ExpectNode(String includeFileName, AbstractSourceFile context) {
        super(includeFileName, context);
        setType(258);
    }

    public Object clone() {
        return copyTo(new ExpectNode());
    }

    public AskScopeTable findFile() {
        return null;
    }

    public boolean hasFile() {
        return false;
    }

    public void dump() {
        System.out.println("AskIncludeIdl (name='" + getName() + "').");
    }

    public void setFile(VirtualFile file) {

    }
}
