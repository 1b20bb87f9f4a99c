package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Ein Model fuer einen einfachen Navigatorbaum, der eine Hyperlinkliste enthaelt.
 */
public class HyperlinkRootNode extends DefaultNavigatorModel
{
        public UINode rootNode;
        /**
         * Rises in the constructor and falls in finalize, so it counts instances not yet
         * collected, disposed or not.
         */
        public static int instanceCount = 0;

        /**
         * konstruiert HyperlinkRootnode mit HostNode und PropertyMap
         * @param contextNode  UINode, der als Hyperlinkkontext dient
         * @param h Propertymap mit Hyperlinks, welche dargestellt sind
         */
        public HyperlinkRootNode(UINode contextNode, PropertyMap h)
        {
                rootNode = contextNode;
                // This local hides the rootNode field; the field keeps the context node while the
                // tree root is the group node.
                BaseNodeItem rootNode = new HyperlinkGroupNode(new DefaultPropertyModel("Hyperlinks"), this, h);
                rootNode.setAttribute("view.autoExpand", "true");
                setRootNode(rootNode);

                ++instanceCount;
        }

        /**
         * zerstoert das Hyperlinknavigatormodel.
         */
        public void dispose()
        {
                super.dispose();

                // The root's expand drops its property map references and those of its children.
                if (getRootNode() != null)
                        getRootNode().expand();
                rootNode = null;
        }

        public void finalize()
        {
                --instanceCount;
        }
}
