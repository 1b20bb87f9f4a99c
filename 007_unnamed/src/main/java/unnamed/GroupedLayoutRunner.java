/*
 * Prepares a list of NodeLabel objects and passes it to an IconsPlacer built from the same
 * settings and GridRouter. layout sets each selected icon's index to -1. For each group that a
 * selected icon touches, collectGroup builds one LinkGroup holding every listed node with that
 * group id and stores it as each member's annotation. collectGroup reads the list from nodes, so
 * layout sets that field first.
 */
package unnamed;

import COM.objectspace.jgl.Array;

public final class GroupedLayoutRunner {
  public LayoutSettings options;
  public GridRouter engine;
  public IconsPlacer innerLayouter;
  public Array nodes = null;

  public GroupedLayoutRunner( LayoutSettings opts, GridRouter eng, boolean flag )
  {
    options = opts;
    engine = eng;
    innerLayouter = new IconsPlacer(
        options, engine, flag );
  }

  /**
   * Members are matched by group id alone, so a node that shares the id is included even if it has
   * no selected icon.
   */
  private void collectGroup( NodeLabel container )
  {
    int groupId = container.getGroupId();

    Array globalList = new Array();

    for( int i = 0; i < nodes.size(); i++ )
    {
      NodeLabel label = (NodeLabel) nodes.at( i );

      if( label.getGroupId() == groupId )
        globalList.add( label );
    }

    NodeLabel group[] = new NodeLabel[globalList.size()];
    LinkGroup cluster = new LinkGroup();
    cluster.group = groupId;
    cluster.links = group;

    for( int i = 0; i < globalList.size(); i++ )
    {
      group[i] = (NodeLabel) globalList.at( i );
      group[i].annotation = cluster;
    }
  }

  public void layout( Array objs )
  {
    nodes = objs;

    // Annotations left from an earlier run would make the null test below skip whole groups, so
    // all of them are cleared first.
    for( int i = 0; i < nodes.size(); i++ )
      ((NodeLabel) nodes.at( i )).annotation = null;

    for( int i = 0; i < nodes.size(); i++ )
    {
      NodeLabel node = (NodeLabel) nodes.at( i );

      for( int j = 0; j < node.getIconCount(); j++ )
      {
        NodeIcon icon = node.getIcon( j );

        if( icon.isSelected() )
        {
          icon.setIndex( -1 );

          // Once collectGroup has annotated every member, later nodes of the same group fail the
          // null test, so each group gets one LinkGroup per run.
          if( node.hasGroup() && node.annotation == null )
            collectGroup( node );
        }
      }
    }

    innerLayouter.placeIcons( nodes );
  }
}
