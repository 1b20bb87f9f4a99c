package unnamed;

/**
 * A tree node whose items can be removed one by one (a list of hyperlinked elements).
 */
public interface ItemContainer {
    void removeItem(ElementItemBase item);
}
