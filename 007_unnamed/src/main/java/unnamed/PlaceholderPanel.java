package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.Container;

import javax.swing.JButton;

/**
 * Inspector node UI with no selection and empty navigator handlers; its only visible part is a
 * single button.
 */
public class PlaceholderPanel extends BasicInspectorNodeUI implements NavigatorListener
{
	public Container container2;

	public PlaceholderPanel( UINode rootA, PropertyMap structureA )
    {
		super( rootA, null );
	}

	public void dispose()
    {
		super.dispose();
	}

	/**
	 * Selects nothing and always returns null.
	 */
	public UINode setSelectedNode( Object object )
	{
		return null;
	}

	public void handleHide( ItemsEvent evt ) {
	}

	public void handleShow( ItemsEvent evt ) {
	}

	public void handleUpdate( ItemsEvent evt ) {
	}

    /**
     * Returns a container
     * @return a container
     */
    public Container createContainer()
    {
        return new JButton("Mudak");
    }

	/**
	 * Gets the container of the object, creating it on first use.
	 */
	public Container getUIContainer()
	   {
		if ( container2 == null )
		   container2 = createContainer();

		return container2;
	   }

}
