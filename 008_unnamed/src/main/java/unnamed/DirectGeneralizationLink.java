/*
 * Creates a generalization link from subtype to supertype as soon as it is constructed, silently
 * ignoring any failure.
 */
package unnamed;

public class DirectGeneralizationLink extends BaseLink implements LinkBuilder {

  public DirectGeneralizationLink(XmiModelElement subType, XmiModelElement superType)
  {
    linkType = "GeneralizationLink";
    sourceEnd = subType;
    targetEnd = superType;

    try {
      createLink();
    } catch (Exception e) {}
  }

  public void applyProperties() {}
}
