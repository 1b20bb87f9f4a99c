package unnamed;

import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiNodeReference;

import java.util.Vector;

/**
 * This interface is to access collections of references to classes and members.
 */
public interface NodeMemberReferenceCollection extends ReferenceCollection
{
  /**
   * Adds the reference to the members collection.
   * @param ref The member reference to add.
   */
  void addMemberReference(RwiMemberReference ref);
  
  /**
   * Adds the reference to the nodes collection.
   * @param ref The node reference to add.
   */
  void addNodeReference(RwiNodeReference ref);
  
 
  /**
   * Returns the member references stored under the given id.
   */
  Vector getMemberReferences(String id);
  
  
  /**
   * Returns every member reference across all ids.
   */
  Vector getAllMemberReferences();

  
  /**
   * Returns the node references stored under the given id.
   */
  Vector getNodeReferences(String id);

  /**
   * Returns every node reference across all ids.
   */
  Vector getAllNodeReferences();

}
