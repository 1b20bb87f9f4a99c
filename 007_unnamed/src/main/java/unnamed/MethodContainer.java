package unnamed;

import java.util.Enumeration;

/**
 * Symbol to which methods can be added.
 */
public interface MethodContainer extends SourceFileSymbol {
  /**
   * Adds a method built from name and type and returns it as an AskImport.
   */
  public AskImport addMethod(String name, String type);
  public Enumeration getMethods();
  public void addMember(AskImport method);
}
