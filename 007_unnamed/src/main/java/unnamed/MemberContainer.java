package unnamed;

import java.util.Enumeration;

/**
 * Something holding members and nested containers.
 */
public interface MemberContainer {

    Enumeration getMembers();

    SourceFileSymbol getSourceFile();


    MemberContainer getParentContainer();

    Enumeration getChildContainers();
}
