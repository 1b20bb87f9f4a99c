package unnamed;

/**
 * A view of the version control navigator that shows an entry collection; its owner group tells
 * it about changes.
 */
public interface ComponentView {

    NodeGroup getOwner();

    ItemCollection getRenderer();

    void setRenderer(ItemCollection entries);
}
