/*
 * Contract for model node handlers: access to the node, built value and type, building a node,
 * quid lookup and creating handlers from tokens.
 */
package unnamed;

/**
 * Interface for UML model element handling.
 */
public interface NodeHandler {

  RoseNode getNode2();
  Object getValue();
  String getType();
  int buildNode( RoseNode node);
  NodeHandler lookup(String quid);
  void setNode( RoseNode node);
  void setValue(Object value);
  void setType(String type);
  NodeHandler createNode2(String token);
}
