/*
 * Turns a message-reference RoseNode into an RwiLink between the two nodes of the message it
 * refers to. createElement finds the referenced MessageHandler in the registry by quidu and
 * resolves its supplier and client contexts into sourceNode and targetNode. It then walks up to
 * the enclosing diagram handler, and either queues this builder there under the message's ordinal
 * or calls createLink at once. createLink makes the outgoing link, stores it as this handler's
 * value and applies label and sequence-number properties. The message handler then applies its own
 * properties to the link. When a link is already stored, createElement only reapplies the
 * properties.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;

public class MessageReferenceBuilder extends AbstractNodeHandler {

	/**
	 * Node the link starts from, taken from the message's supplier context; it stays null until
	 * createElement resolves it, and createLink refuses to run while it or targetNode is null.
	 */
	public RwiNode sourceNode;
	/**
	 * Node the link ends at, taken from the message's client context.
	 */
	public RwiNode targetNode;
	
	public MessageReferenceBuilder() {
		sourceNode = null;
		targetNode = null;
		setType("MESSAGEREFERENCE");
	}
	
	public void applyProperties(RwiElement refElement, RoseNode node){
		String labelStr = "label";
		// The label text sits in a child named "label" nested inside an entry that is also named
		// "label", so two lookups are needed.
		RoseNode labelEntry = node.findByName( labelStr );
		if( labelEntry != null ){
			RoseNode label = labelEntry.findByName( labelStr );
			if( label != null ){
				String value = label.getValue();
				// Keeps the text after the first double quote and drops the last character, so a
				// value of "msg" (quotes included) becomes msg; with no quote, indexOf gives -1
				// and only the last character is dropped.
				value = value.substring( value.indexOf("\"") + 1, value.length() - 1 );
				((RwiPropertyMap)refElement).setProperty( labelStr, value );
				((RwiPropertyMap)refElement).setProperty( "$name", value );
			}			
		}
		// The sequence number comes from the referenced message's ordinal, not from this node.
		String seqNumberStr = getSequenceNumber( node );
		if (seqNumberStr != null){
			((RwiPropertyMap)refElement).setProperty("sequenceNumber", seqNumberStr );
		}

	}
	
	public NodeHandler createNode2(String str) {
		return new MessageReferenceBuilder();
	}

	public Object createElement( RoseNode node ){
		RwiLink refLink = null;
		
		if( getValue() instanceof RwiLink ){
			refLink = (RwiLink)getValue();	
		}
		
		// With no link stored yet, the link is built from the message's contexts; otherwise only
		// the properties are refreshed.
		if( refLink == null ){

			// The referenced message id is the node's own quidu, or else the quidu of its label
			// child; getSequenceNumber and createLink use the same fallback.
			String refId = node.getQuidu();
		
			if( refId == null ){
				RoseNode label = node.findByName("label");
				if( label != null ){
					refId = label.getQuidu();	
				}
			}
			
			if( refId == null ){
				logError( "--> can not find reference id entry." );
			}else{
				NodeHandler testNode = (NodeHandler)registry.get( refId );
				if( testNode instanceof MessageHandler ){
					NodeHandler sourceContext = ((MessageHandler)testNode).getSupplierContext();
					NodeHandler targetContext = ((MessageHandler)testNode).getClientContext();
					if( sourceContext instanceof AbstractNodeHandler && targetContext instanceof AbstractNodeHandler ){
						Object sourceElement = ((AbstractNodeHandler)sourceContext).getValue();
						Object targetElement = ((AbstractNodeHandler)targetContext).getValue();
						// Either context may not have built its element yet; returning null here
						// makes no link.
						if( targetElement == null || sourceElement == null ){
							return refLink;
						}

						// A context value may be an RwiReference; the link must join the
						// referenced elements themselves, which are then cast to RwiNode.
						if( targetElement instanceof RwiReference ){
							targetElement = ((RwiReference)targetElement).getElement();
						}
						if( sourceElement instanceof RwiReference ){
							sourceElement = ((RwiReference)sourceElement).getElement();
						}
						sourceNode = (RwiNode)sourceElement;
						targetNode = (RwiNode)targetElement;
						// Stores the node on the handler before any link is made, because
						// createLink, which may run later from the diagram's queue, reads the
						// handler's stored node rather than a parameter.
						setNode(node);
						if( sourceNode == null || targetNode == null ){
							return refLink;
						}
						
						// looking for parent declaration.
						RoseNode headNode = node;
						NodeHandler parentContext = null;
						// Walks up parent nodes until one whose handler has the DIAGRAM type; a
						// handler with a null type or no handler is skipped, and reaching the root
						// gives up without a link.
						while( parentContext == null || parentContext.getType() == null || !parentContext.getType().equals( ElementType.DIAGRAM.toString() )  ){
							RoseNode newNode = headNode.getParent();
							if( newNode == null ){
								logError( "-->Have not found any parent for message" );
								return refLink;
							}else{
								headNode = newNode;
							}
							parentContext = (NodeHandler)headNode.getData();
						}

						// A builder typed as a diagram that is not a XmiDiagramHandler cannot queue
						// entries, so the link is made at once.
						if( !(parentContext instanceof XmiDiagramHandler) ){
							logError( new StringBuffer( "--> have not found diaram context for message " ).append( node.getValue() ).toString() );
							createLink();
							return refLink;
						}

						// With an ordinal, the link is left for the diagram to create in sequence;
						// without one there is nothing to order by.
						String seqNumberStr = getSequenceNumber( node );
						if( seqNumberStr != null ){
							((XmiDiagramHandler)parentContext).addPendingEntry( seqNumberStr, this );
							return refLink;
						}

						// no sequence number to wait for: create the link right away
						createLink();
					}
				}
			}
		}else{
			// the link already exists, so only apply the properties to it
			applyProperties( refLink, node );
		}
		return refLink;
	}
	
	public void createLink(){
		RwiLink refLink = null;
	
		RoseNode node = getNode2();
		// Both ends must have been resolved by createElement first, or no link is made.
		if( sourceNode == null || targetNode == null ){
			logError( " done() called while nodes unitialized." );
		}else{
			if( getValue() instanceof RwiLink ){
				refLink = (RwiLink)getValue();	
			}
		
			if( refLink == null ){
				// Defaults to a message link; when the node value's second token is TransView or
				// SelfTransView, a transition link is requested instead.
				String queryType = "MessageLink";
				
				if( node != null ){
					String reaType = RoseUtil.getSecondToken( node.getValue() );					
					if( reaType.equals( "TransView" ) || reaType.equals( "SelfTransView" ) ){
						queryType = "TransitionLink";
					}
				}
				
				// The source node is asked first whether such a link to the target is allowed; a
				// refusal is only logged and leaves the value unset.
				if( sourceNode.canCreateOutgoingLink( queryType, targetNode ) ){
					refLink = sourceNode.createOutgoingLink( queryType, targetNode );
					if( refLink != null ){
						setValue( refLink );
						logError( "--- creating MESSAGE REFRENCE " );
						applyProperties( refLink, this.node );
					}	
				}else{
					logError( "-->can not create link." );	
				}
			}else{
				logError( "-->done() called while exists." );
			}
		}

		//  now get message reference itself and apply properties to the link that match these
		if( refLink != null && node != null ){
			String reaId = node.getQuidu();
			if( reaId == null ){
				RoseNode label = node.findByName("label");
				if( label != null ){
					reaId = label.getQuidu();
				}
			}
			if( reaId == null ){
				logError( "--> can not find reference id entry." );
			}else{
				//  if the registry entry is a message, let it apply its properties to the link
				AbstractNodeHandler testNode = (AbstractNodeHandler)registry.get( reaId );
				if( testNode instanceof MessageHandler ){
					testNode.applyProperties( refLink, testNode.getNode2() );
				}
			}
		}
		
	}
	
	/**
	 * Returns the ordinal text of the referenced message's node, or null when no id is found, the
	 * registry entry is not a MessageHandler, or the message has no ordinal child.
	 */
	public String getSequenceNumber( RoseNode node ){
		String seqNumberStr = null;
		String refId = node.getQuidu();
		if( refId == null ){
			RoseNode label = node.findByName("label");
			if( label != null ){
				refId = label.getQuidu();	
			}
		}
		if( refId == null ){
			logError( "--> can not find reference id entry." );
		}else{
			NodeHandler testNode = (NodeHandler)registry.get( refId );
			if( testNode instanceof MessageHandler ){
				RoseNode msgNode = testNode.getNode2();
				// Also guards against a null node, since instanceof is false for null.
				if( msgNode instanceof RoseNode ) {
					RoseNode numberNode = msgNode.findByName("ordinal" );
					if( numberNode != null ){
						seqNumberStr = numberNode.getValue();
					}
				}	
			}else{
				logError( "--> can not find related message for reference." );
			}
		}
		return seqNumberStr;
	}
}
