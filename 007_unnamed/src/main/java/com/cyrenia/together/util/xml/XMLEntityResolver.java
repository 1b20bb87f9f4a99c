package com.cyrenia.together.util.xml;

import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.message.Informator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Entity resolver that redirects DTDs to local resources according to a mapping file.
 *
 */
public class XMLEntityResolver implements EntityResolver {

  /**
   * One vendor group from the mapping file: the IDs to match and the local resource to load
   * instead.
   */
  protected class VendorDTDMap {
    public final String myVendorName;
    public final String myPublicID;
    public final String mySystemID;

    public final String myLocalMap;

    public VendorDTDMap(String vendor, String pbl_id, String sys_is, String loc_map) {
      myVendorName = vendor;
      myPublicID = pbl_id;
      mySystemID = sys_is;
      myLocalMap = loc_map;
    }
  }

  /**
   * Keyed by vendor tag, the part of a property key before the first dot.
   */
  public Hashtable myProperties = new Hashtable();
  public Informator myInformator = null;
  /**
   * Static, so a mapping file name passed to one constructor changes the default for every later
   * resolver made with the no-name constructor.
   */
  public static String DTDMAPPING_FILE_NAME = "DTDMapping.properties";

  public static final String VENDOR_NAME = ".VendorName";
  public static final String PUBLIC_ID = ".PublicID";
  public static final String SYSTEM_ID = ".SystemID";
  public static final String LOCAL_MAP = ".Local";
  public static final String ANNONYMOUS = "Annonymous";

  /**
   * Default XMLEntityResolver constructor.
   *
   * @param informator reporter
   */
  public XMLEntityResolver(Informator informator) {
    myInformator = informator;
    this.init(null);
  }

  public XMLEntityResolver(Informator informator, String mapping_file_name) {
    myInformator = informator;
    this.init(mapping_file_name);
  }

  public InputSource getResource(String localLocation) {
    InputStream taget_stream = null;
    // The location is resolved relative to this class's package unless it starts with a slash.
    taget_stream = this.getClass().getResourceAsStream(localLocation);

    if (taget_stream == null) {
      if (myInformator != null) {
        myInformator.printError("Unable to open redirected DTD from " + localLocation);
      }
      // A null InputSource makes the SAX parser fall back to its own resolution of the entity.
      return null;

    }
    else {
      if (myInformator != null) {
        myInformator.printInformation("DTD is redirected to " + localLocation);
      }
      return new InputSource(taget_stream);
    }
  }

  /**
   * This method returns all vendor tags that are present in the mapping file, or only the filtered one after {@link #setFilter} is applied
   *
   * @return Returns Hashtable that contains key value pairs: key is vendor tag, and value is vendor name
   */
  public Hashtable getVendors() {
    Hashtable ret_val = new Hashtable();

    for (Enumeration keys = myProperties.keys(); keys.hasMoreElements();) {
      String key = (String) keys.nextElement();
      VendorDTDMap vendor_mapping = (VendorDTDMap) myProperties.get(key);

      ret_val.put(key, vendor_mapping.myVendorName);
    }

    return ret_val;
  }

  private void init(String mapping_file) {
    if (mapping_file != null) {
      DTDMAPPING_FILE_NAME = mapping_file;
    }

    Properties vendor_properties = new Properties();
    // Load ID Mapping properties
    InputStream inp_str = this.getClass().getResourceAsStream(DTDMAPPING_FILE_NAME);

    if (inp_str == null) {
      // Unlike getResource, init uses the informator without a null check, so a resolver needs a
      // non-null informator here.
      myInformator.printWarning(DTDMAPPING_FILE_NAME + " is not found, DTD would be loaded without redirection to local sources");
    }
    else   {
      try {
        vendor_properties.load(inp_str);

        String key, vendorName, pubID, sysID, localMap;

        for (Enumeration keys = vendor_properties.keys(); keys.hasMoreElements();) {
          key = (String) keys.nextElement();
          // Each tag shows up under several keys (".VendorName", ".PublicID" and so on); the first
          // key seen builds the entry and the rest are skipped.
          String vendor_tag = TextUtil.getPrefix(key, '.');
          if (myProperties.containsKey(vendor_tag)) {
            continue;
          }
          vendorName = vendor_properties.getProperty(vendor_tag + VENDOR_NAME);
          if (vendorName == null) {
            myInformator.printWarning("Vendor Name for " + vendor_tag + " is not specified. Using " + ANNONYMOUS);
            vendorName = ANNONYMOUS;
          }

          // Public ID, system ID and local map may each be absent and stay null; a null ID never
          // matches in resolveEntity.
          pubID = vendor_properties.getProperty(vendor_tag + PUBLIC_ID);
          sysID = vendor_properties.getProperty(vendor_tag + SYSTEM_ID);
          localMap = vendor_properties.getProperty(vendor_tag + LOCAL_MAP);

          VendorDTDMap vendor_mapping = new VendorDTDMap(vendorName, pubID, sysID, localMap);

          myProperties.put(vendor_tag, vendor_mapping);
        }
      }
      catch (IOException ex) {
        myInformator.printError("Error on loading " + DTDMAPPING_FILE_NAME + " file");
        return;
      }
      finally {
        try {
          inp_str.close();
        }
        catch (IOException ex) {
          // nothing more to do with the mapping file
        }
      }
    }
    
  }

  /**
   * Resolves an entity to a local resource if a vendor mapping matches its public or system ID.
   *
   * @param publicId public ID of the entity
   * @param systemId system ID of the entity
   * @return input source of the redirected DTD, or null if no redirection is defined
   */
  public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
    VendorDTDMap vendor_mapping = null;
    VendorDTDMap vendor_mapping_2 = null;

    // A public ID match is tried before the system ID for each vendor. Hashtable order is
    // unspecified, so with several matching vendors "first" means first in enumeration, not file
    // order.
    for (Enumeration en_props = myProperties.keys(); en_props.hasMoreElements();) {
      String ven_key = (String) en_props.nextElement();
      vendor_mapping_2 = (VendorDTDMap) myProperties.get(ven_key);
      if (vendor_mapping_2.myPublicID != null && vendor_mapping_2.myPublicID.equals(publicId)) {
        if (vendor_mapping != null) {
          // more than one vendor could be recognized by one pair of IDs!!!
          myInformator.printWarning("More than one vendor defines mapping for Public/System ID: " +
              vendor_mapping.myVendorName + " and " + vendor_mapping_2.myVendorName +". Used first");
        }
        else {
          vendor_mapping = vendor_mapping_2;
        }
      }
      else if (vendor_mapping_2.mySystemID != null && vendor_mapping_2.mySystemID.equals(systemId)) {
        if (vendor_mapping != null) {
          // more than one vendor could be recognized by one pair of IDs!!!
          myInformator.printWarning("More than one vendor defines mapping for Public/System ID: " +
              vendor_mapping.myVendorName + " and " + vendor_mapping_2.myVendorName +". Used first");
        }
        else {
          vendor_mapping = vendor_mapping_2;
        }
      }
    }
    if (vendor_mapping == null) {
      myInformator.printInformation("No redirecion of DTD is defined");
      return null;
    }
    
    // A matched vendor with no local map leaves the entity to the parser's own resolution.
    if (vendor_mapping.myLocalMap == null) {
      return null;
    }
    return this.getResource(vendor_mapping.myLocalMap);
  }

  /**
   * Filters DTDMapping according to filter. If a vendor group with the specified name exists, only that group is kept.
   *
   * @param filter
   */
  public void setFilter(String filter) {
    boolean found = false;

    for (Enumeration en_pr = myProperties.keys(); en_pr.hasMoreElements();) {
      String key = (String) en_pr.nextElement();
      if (key.equals(filter)) {
        VendorDTDMap vend_map = (VendorDTDMap) myProperties.get(key);
        // Clearing while enumerating is only allowed because the loop breaks right after.
        myProperties.clear();
        myProperties.put(key, vend_map);
        found = true;
        break;
      }
    }

    // An unknown filter leaves every vendor group in place.
    if (!found) {
      myInformator.printWarning("Filter is not applied, no vendor group '" + filter + "' is found");
    }
  }
}
