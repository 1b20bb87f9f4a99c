/*
 * Adds no members to TreeItem; ElementLinkItem extends it.
 */
package unnamed;

public class ElementItemBase extends TreeItem
 {
}
