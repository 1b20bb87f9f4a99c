/*
 * Tree node that stands for a SciPattern. It is labelled with the pattern's patternDisplayName
 * property, and it uses one icon, chosen by patternCategory, for the open, closed and leaf states.
 * It counts as equal to any SciPatternProvider with an equal pattern.
 */
package unnamed;

import com.cyrenia.openapi.sci.pattern.SciPattern;

import javax.swing.ImageIcon;

public class PatternNode extends DefaultIconNode implements SciPatternProvider {

  public SciPattern pattern;
  public boolean selected = false;

  public PatternNode(SciPattern pattern, EditableTreeModel model) {
    super(new DisplayNode(
        pattern.getProperties().
            getPropertyValue("patternDisplayName")),
        model);
    this.pattern = pattern;

    String category = (String) pattern.getProperties().
        getPropertyValue("patternCategory");

    // Categories other than class, member and link leave the image name null.
    String imageName = null;
    if (category.equals("class")) {
      imageName = "tv-pattern-class.gif";
    }
    else if (category.equals("member")) {
      imageName = "tv-pattern-member.gif";
    }
    else if (category.equals("link")) {
      imageName = "tv-pattern-link.gif";
    }

    // Any failure while loading the icon is caught, and the node is then left without these icons.
    try {
      ImageIcon icon = new ImageIcon(ResourceLocator.getResource(
          "Treeviews", imageName, null));
      setIcon("openIcon", icon);
      setIcon("closedIcon", icon);
      setIcon("leafIcon", icon);
    }
    catch (Exception ex) {
    }
  }

  public boolean isVisible() {
    return false;
  }

  public boolean equals(Object obj) {
    if (obj instanceof SciPatternProvider) {
      return ((SciPatternProvider) obj).getPattern().equals(pattern);
    }

    else
      return false;
  }

  public void collapse() {
  }

  public String[] getIconKeys() {
    return new String[]
        {"pattern"};
  }

  public SciPattern getPattern() {
    return pattern;
  }

  /**
   * Hashes the pattern, so nodes that equals treats as equal hash alike.
   */
  public int hashCode() {
    return pattern.hashCode();
  }
}
