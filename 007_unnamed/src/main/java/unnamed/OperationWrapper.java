package unnamed;

import com.cyrenia.openapi.sci.SciOperation;

/**
 * The design model's element of an operation of a class (an RWI member): the diagram model keeps
 * it as the operation's user data, and the parameter, throws and return type property providers
 * read the operation through it.
 */
public class OperationWrapper extends MemberElementAdapter implements MemberWrapper, DesignNode {
    public SciOperation operation;

    public OperationWrapper(SciOperation operation) {
        super(operation);
        this.operation = operation;
    }

    public SciOperation getOperation() {
        return operation;
    }

    public String getShapeType() {
        return "Operation";
    }

    public String toString() {
        return operation.getName();
    }
}
