package unnamed;

/**
 * SKELETON DelphiForwardDeclaration.
 */
public class DelphiForwardDeclaration {
}
