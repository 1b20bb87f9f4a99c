package unnamed;

/**
 * An access label (public:, protected:, private:) in a C++ class body; its type tells which.
 */
public class AccessNode extends AbstractNode {
}
