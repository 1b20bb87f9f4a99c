package unnamed;

import java.util.Enumeration;

/**
 * Something holding members and nested containers.
 */
public interface Container3 {

    Enumeration getMembers();

    SourceFile2 getSourceFile();


    Container3 getParentContainer();

    Enumeration getChildContainers();
}
