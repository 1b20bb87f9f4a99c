/*
 * Computes $generatedCallImplementation for message links: the file and character range of the
 * marker comment that stands for the message inside the body of the calling operation. getProperty
 * finds the link's node in the sequence tree, climbs to the nearest call link node, fetches that
 * call's operation body text and searches it for a comment built from the message's sequence
 * number, destination name and instantiated type. A match is returned as a semicolon-separated
 * key=value string with the file name and absolute offsets, which MessageDefinitionProperty
 * parses.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

public class MessageImplementationProvider extends RwiPropertyProviderAdapter
{
  /**
   * Property keys used both for lookups and in the result string; the $file and position keys are
   * the names MessageDefinitionProperty remaps to definition properties.
   */
  static public String creationMessageKey = "creationMessage";
  static public String operationKey = "operation";
  static public String sequenceNumberKey = "sequenceNumber";
  static public String instantiatesKey = "$instantiates";
  static public String fileKey = "$file";
  static public String startPositionKey = "$startPosition";
  static public String endPositionKey = "$endPosition";

  public RwiMember getOperation(RwiLink link)
  {
    // The link's operation property is used as a unique name; a missing property or an unfound
    // element gives null, and any element found is cast to a member.
    String operationUniqueName = link.getProperty(operationKey);
    RwiMember res = null;
    if (operationUniqueName != null) {
      res = (RwiMember)RwiModelAccess.getModel().findElement(operationUniqueName);
    }
    return res;
  }

  public String getOperationBody(RwiLink link)
  {
    RwiElement operation = getOperation(link);
    if (operation == null) {
      return null;
    }
    // Returns null when the member has no code element or that element is marked deleted, so
    // callers treat it like a missing body.
    SciOperation ciOperation = (SciOperation)operation.getCodeElement();
    if ((ciOperation == null) || (((SciElement)ciOperation).isDeleted())) {
      return null;
    }

    SciObject body = ((SciFunction)ciOperation).getBody();
    if (body != null) {
      return body.getText();
    }
    return null;
  }

  public String getProperty(RwiPropertyMap propertyMap)
  {
    // Continues only for links with a resolvable operation or a creationMessage property; any
    // other link yields null.
    if ((getOperation((RwiLink)propertyMap) == null) && 
      (!propertyMap.hasProperty(creationMessageKey))) {
      return null;
    }

    RwiLink thisMessageLink = (RwiLink)propertyMap;
    
    // The link is resolved through its model's editor to the tree node with the same unique name;
    // a link not present in the sequence tree gives null.
    SequenceTreeNode thisElNode = (SequenceTreeNode)((ModelEditor) ModelProvider.getModelForElement(thisMessageLink)).findByUniqueName(thisMessageLink.getUniqueName());
    if(thisElNode == null)
      return null;

    String code = null;

    // walk up to the nearest enclosing call link
    SequenceTreeNode node = thisElNode.getParent();
    // The loop stops at the first call link node, whether or not a marker is found; reaching the
    // root without one gives null.
    while (true) {
      if ((node instanceof CallLinkNode)) {
        CallLinkNode clNode = (CallLinkNode)node;
        RwiLink callLink = clNode.getLink();

        code = getOperationBody(callLink);
        if (code == null) {
          return null;
        }

        // The marker is searched for in the enclosing call's operation body, while its text is
        // built from this message link.
        CommentRange range = findCommentRange(code, (RwiLink)propertyMap);
        if (range != null) {
          RwiMember operation = getOperation(callLink);
          SciOperation ciOperation = (SciOperation)((RwiElement)operation).getCodeElement();

          SciObject operatinBody = ciOperation.getBody();
          String fileName = operatinBody.getContainingFile().getQualifiedName();
          // Range offsets are relative to the body text, so the body's start offset is added: a
          // body starting at 1000 with a marker at 40..72 gives $startPosition=1040 and
          // $endPosition=1072.
          int operationStartOffset = operatinBody.getPositions().getStartOffset();

          // Pairs are joined with "; ", which parseParameters splits on and trims away.
          String result = new StringBuffer().append(fileKey).append("=").append(fileName).append("; ").append(startPositionKey).append("=").append(operationStartOffset + range.start).append("; ").append(endPositionKey).append("=").append(operationStartOffset + range.end).toString();

          return result;
        }

        return null;
      }
      node = node.getParent();
      if (node == null) {
        return null;
      }
    }
  }

  // Locates the generated marker comment of the message inside the operation body
  public CommentRange findCommentRange(String code, RwiLink messageLink)
  {
    // The marker has the form // message #<sequenceNumber> to <name>:<instantiates>; for example,
    // sequence 3 with $name order and $instantiates Order gives "// message #3 to order:Order",
    // and a null value is appended as the text null.
    String sequenceNumber = 
      messageLink.getProperty(sequenceNumberKey);
    RwiPropertyMap destinationElement = messageLink.getDestination();
    if (destinationElement == null)
    {
      return null;
    }
    String name = null;
    // A message an element sends to itself uses this in place of the destination's name.
    if (destinationElement == messageLink.getSource()) {
      name = "this";
    }
    else {
      name = destinationElement.getProperty("$name");
    }

    String instantiates = destinationElement.getProperty(
      instantiatesKey);

    String commentString = 
      new StringBuffer().append("// message #").append(sequenceNumber).append(" to ").append(name).append(":").append(instantiates).toString();

    // Only the first occurrence is used, and end is exclusive, one past the marker's last
    // character.
    int start = code.indexOf(commentString);
    if (start < 0) {
      return null;
    }
    CommentRange commentRange = new CommentRange();
    commentRange.start = start;
    commentRange.end = (start + commentString.length());
    return commentRange;
  }

  public String getPropertyName()
  {
    return "$generatedCallImplementation";
  }

  public boolean isPropertyReadable(RwiPropertyMap propertyMap)
  {
    return true;
  }

  public boolean isApplicable(RwiPropertyMap propertyMap)
  {
    if ((propertyMap instanceof RwiLink)) {
      String shapeType = propertyMap.getProperty("$shapeType");
      if ("MessageLink".equals(shapeType)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Position of a marker within the body text, with start inclusive and end exclusive.
   */
  class CommentRange
  {
    int start;
    int end;

    CommentRange()
    {
    }
  }
}
