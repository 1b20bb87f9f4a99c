package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.RwiPropertyMultiValueElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

/**
 * Adds IDL properties for a selected class shape; enumeration and struct classes get only the
 * optional tag.
 */
public class IdlInterfacePropertyProvider {

	private void addOptionalTagProperty(IdeContext context, IdeInspectorPropertySetComponent comp) {
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		RwiInspectorStringProperty optionalTagProp = new RwiInspectorStringProperty(rwiElements, "enumerationTag");
		optionalTagProp.setName("Optional tag");
		comp.addProperty(optionalTagProp, null);
	}

	public void addInterfaceProperties(IdeContext context, IdeInspectorPropertySetComponent comp) {
		// isClassShape returns false on any exception, so an empty selection stops here before
		// rwiElements[0] is read below.
		if (!isClassShape(context)) {
			return;
		}
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		RwiPropertyMap classMap = (RwiPropertyMap) rwiElements[0];
		// Because && binds tighter than ||, the null check guards only the enumeration test; a
		// "struct" stereotype also takes this branch.
		if (classMap != null && "enumeration".equals(classMap.getProperty("stereotype")) ||
				"struct".equals(classMap.getProperty("stereotype"))) {
			addOptionalTagProperty(context, comp);
			return;
		}
		// Add properties to property set component.
		// First create properties.
		RwiInspectorMultipleStringProperty ideInheritsProp = new RwiInspectorMultipleStringProperty(
				rwiElements, "idl-inheritance");
		// Multi-valued property; the chooser below edits the same "idl-inheritance" key on the
		// first selected element only.
		ideInheritsProp.setName("IDL Inherits");
		// set type editor to an element chooser ... let user
		// edit this
		ideInheritsProp.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(rwiElements[0],
				"idl-inheritance", 14));
		// Add properties to property set component.
		comp.addProperty(ideInheritsProp, null);

		RwiInspectorStringProperty uuidProp = new RwiInspectorStringProperty(rwiElements, "idlUUID");
		uuidProp.setName("UUID");
		comp.addProperty(uuidProp, null);

		RwiInspectorStringProperty versionProp = new RwiInspectorStringProperty(rwiElements, "version");
		versionProp.setName("Version");
		comp.addProperty(versionProp, null);

		RwiInspectorBooleanProperty localProp = new RwiInspectorBooleanProperty(rwiElements, "local");
		localProp.setName("local");
		comp.addProperty(localProp, null);

		RwiInspectorBooleanProperty objectProp = new RwiInspectorBooleanProperty(rwiElements, "object");
		objectProp.setName("object");
		comp.addProperty(objectProp, null);

		RwiInspectorBooleanProperty dualProp = new RwiInspectorBooleanProperty(rwiElements, "dual");
		dualProp.setName("dual");
		// to enable the dual properties only when object is set to true
		// create a Condition
		Condition cond1 = new Condition() {
			public boolean execute(IdeContext ctx) {
				return RwiElementsUtil.checkProperty(ctx, "object", true);
			}
		};
		// dual is offered only while the "object" flag is true on the current selection.
		comp.addProperty(dualProp, cond1);

		RwiInspectorStringProperty helpstringProp = new RwiInspectorStringProperty(rwiElements,
				"helpstring");
		helpstringProp.setName("helpstring");
		SwingComboBoxEditor helpStringEditor;
		String[] items = new String[1];
		// The single suggestion is "Interface " plus the element name, e.g. a class named Foo
		// gives "Interface Foo"; the combo stays editable for free text.
		items[0] = (new StringBuffer("Interface ")).append(
				((RwiPropertyMap) RwiElementsUtil.getRwiElements(context)[0]).getProperty("$name"))
				.toString();
		helpStringEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(items));
		helpStringEditor.setValueEditable(true);
		helpstringProp.setPropertyEditor(helpStringEditor);
		comp.addProperty(helpstringProp, null);

		RwiInspectorStringProperty pointerDefaultProp = new RwiInspectorStringProperty(rwiElements, "pointer_default");
		pointerDefaultProp.setName("pointer_default");
		// Stored values are the IDL keywords "unique", "ptr" and "ref"; the second array holds
		// their display labels, index for index.
		pointerDefaultProp.setPropertyEditor(
				new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] { "unique", "ptr", "ref" }),
						new String[] { "Unique pointer", "Full pointer", "Reference pointer" },
						new String[] { "", "", "" })
		);
		comp.addProperty(pointerDefaultProp, null);

		RwiInspectorStringProperty protocolSequenceProp = new RwiInspectorStringProperty(rwiElements, "Protocol-Sequence");
		protocolSequenceProp.setName("Protocol-Sequence");
		// The empty first entry, shown as "None", leaves the protocol sequence unset; labels match
		// values by position, 15 of each.
		protocolSequenceProp.setPropertyEditor(
				new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {
					"", "ncacn_nb_tcp", "ncacn_nb_ipx", "ncacn_nb_nb", "ncacn_ip_tcp", "ncacn_np",
					"ncacn_spx", "ncacn_dnet_nsp", "ncacn_at_dsp", "ncacn_vns_spp", "ncadg_mq",
					"ncacn_http", "ncadg_ip_udp", "ncadg_ipx", "ncalrpc"
				}),
				new String[] {
					"None", "Connection-oriented NetBIOS over TCP", "Connection-oriented NetBIOS over IPX",
					"Connection-oriented NetBEUI", "Connection-oriented TCP/IP", "Connection-oriented named pipes",
					"Connection-oriented SPX", "Connection-oriented DECnet", "Connection-oriented AppleTalk DSP",
					"Connection-oriented Vines SPP", "Connectionless over the MSMQ",
					"Connection-oriented TCP/IP using MS IIS as HTTP proxy",
					"Datagram (connectionless) UDP/IP", "Datagram (connectionless) IPX", "Local procedure call"
				},
				new String[] { "" })
		);
		comp.addProperty(protocolSequenceProp, null);

		RwiInspectorStringProperty endpointPortProp = new RwiInspectorStringProperty(rwiElements, "Endpoint-Port");
		endpointPortProp.setName("Endpoint-Port");
		// to enable the endpoint port only when a protocol sequence is set
		// create a Condition, once again
		Condition cond2 = new Condition() {
			public boolean execute(IdeContext ctx) {
				return RwiElementsUtil.checkProperty(ctx, "Protocol-Sequence", true);
			}
		};
		// Endpoint-Port is offered only when Protocol-Sequence passes checkProperty for the
		// current selection.
		comp.addProperty(endpointPortProp, cond2);
	}

	// Checks if the selected RWI element in the IdeContext is a class shape.
	private boolean isClassShape(IdeContext context) {
		// Any failure, such as an empty selection or an element that is not a property map, counts
		// as not a class.
		try {
			// Get array of RWI elements from the RWI provider.
			RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
			final String shapeType = ((RwiPropertyMap) rwiElements[0]).getProperty("$shapeType");
			// Only "Class" matches here; the "Interface" shape accepted by the builder's condition
			// gets no properties from this provider.
			if ("Class".equals(shapeType))
				return true;
			else
				return false;
		} catch (Exception exc) {
			return false;
		}
	}
}
