/*
 * Wraps one Integration Server email listener port as a bean whose attributes are read by name.
 * createBean finds the server port whose system name equals the text after "name=", and
 * createObjectName builds such a name from the local host, the local port number and the port
 * name. getAttribute resolves a name through a static map of 24 public getters, filled once and
 * shared by every instance, and invokes the getter reflectively. The email getters forward to the
 * server's port object and turn its exceptions into ISExtDCException, while the port attributes
 * shared with other listeners come from IsPort.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.mon.InexistentPortException;

import java.lang.reflect.Method;

// An implementation of the IsEmailPort MBean
public class IsEmailPort extends IsPort {

  /**
   * Shared by all email port beans; the constructor fills it, and getAllAttributeNames fills it
   * when no bean exists yet.
   */
  private static java.util.HashMap<String, Method> attributeMethodMap = new java.util.HashMap<String, Method>(30);
  /**
   * Typed reference to the server's email port, kept beside the one passed to IsPort so email-only
   * getters can be called.
   */
  private com.wm.app.b2b.server.mon.EMailPort isEMailPort = null;

  public IsEmailPort(com.wm.app.b2b.server.mon.EMailPort isEMailPort) throws com.wm.isextdc.ISExtDCException {
    super(isEMailPort);
    this.isEMailPort = isEMailPort;
    // After the first bean the map holds 24 entries and this returns immediately.
    createAttributeMethodMap();
  }

  public int getCheckInterval() throws ISExtDCException {
    try {
      // A port removed from the server surfaces as InexistentPortException and goes through
      // portException; other monitor errors go through utils.isextdcException.
      return isEMailPort.getCheckInterval();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }


  public boolean getLogoutAfterEachCheck() throws ISExtDCException {
    try {
      return isEMailPort.getLogoutAfterEachCheck();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public String getRunAs() throws ISExtDCException {
    try {
      return isEMailPort.getRunAs();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public boolean getRequiresAuth() throws ISExtDCException {
    try {
      return isEMailPort.getRequiresAuth();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public String getGlobalService() throws ISExtDCException {
    try {
      // The service reference is read as its name string through getValue.
      return isEMailPort.getGlobalService().getValue();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public String getDefaultService() throws ISExtDCException {
    try {
      // Same pattern as getGlobalService, for the port's default service.
      return isEMailPort.getDefaultService().getValue();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public int getNumThreads() throws ISExtDCException {
    try {
      return isEMailPort.getNumThreads();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public boolean getDeleteValidMsg() throws ISExtDCException {
    try {
      return isEMailPort.getDeleteValidMsg();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public boolean getDeleteInvalidMsg() throws ISExtDCException {
    try {
      return isEMailPort.getDeleteInvalidMsg();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public boolean getSendReplyEmailOnError() throws ISExtDCException {
    try {
      return isEMailPort.getSendReplyEmailOnError();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public boolean getSendReplyEmailWithOutput() throws ISExtDCException {
    try {
      return isEMailPort.getSendReplyEmailWithOutput();
    } 
    catch(InexistentPortException e) { throw portException(e); }
    catch(com.wm.app.b2b.server.mon.ISMException e) { throw utils.isextdcException(e); }
  }

  public com.wm.data.IData getManifestProperties() throws ISExtDCException {
    // Reads the manifest properties of the package "WmISExtDC", not of this port; no map entry
    // points here, so getAttribute cannot reach it.
    return PackageManager.getPackage("WmISExtDC").getManifest().getProperties();
  }
  // prepare for garbage collection
  @Override
  public void cleanup() {
    // The base class is cleaned up first, then this bean drops its port reference and cached name.
    super.cleanup();
    // The map is static and shared by all email port beans, so it is left as it is.
    this.isEMailPort = null;
    this.objectName = null;
  }

  @Override
  public String getObjectName() throws ISExtDCException {
    if (this.objectName == null) {
      // Built on first use and cached; cleanup clears the cache.
      this.objectName = createObjectName(this.isEMailPort.getSystemName());
    }
    
    return this.objectName;
  }  
    
  public boolean getContainsResourceMessage() { return false; }
  /**
   * Fixed values reported for every email port.
   */
  public int getMessageSeverity() { return 5; }

  /**
   * Helper that creates a full ObjectName
   */
  public static String createObjectName(String emailPortName) throws ISExtDCException {
    // For example, host h1, port 5555 and port name mail1 give
    // "com.wm.isextdc.IsEmailPort:host=h1,port=5555,name=mail1"; name comes last, so createBean
    // can take everything after "name=".
    return "com.wm.isextdc.IsEmailPort:" +
       "host=" + utils.findCanonicalHostName(LocalHostName.getLocalHostName()) + "," +
       "port=" + utils.getLocalPortNumber() + "," +
       "name=" + emailPortName;
   
  }
  
  // A map used for storing and invoking the "get" methods -- a performance constraint!
  static void createAttributeMethodMap() {
    // 24 is the number of puts below; a map stopped short by a failed lookup is filled again on
    // the next call.
    if (attributeMethodMap.size() == 24) return;
    
    try {
      // Get THIS class
      Class isClass = Class.forName("com.wm.isextdc.IsEmailPort");
      // Map the standard Port attributes to their get method in here
      attributeMethodMap.put("ContainsResourceMessage",          isClass.getMethod("getContainsResourceMessage", (Class [])null));
      // Each key is the getter name without "get", the form JMX attribute names take here.
      attributeMethodMap.put("MessageSeverity",                  isClass.getMethod("getMessageSeverity", (Class [])null));
      attributeMethodMap.put("DisplayName",                      isClass.getMethod("getDisplayName", (Class [])null));
      attributeMethodMap.put("ObjectStatus",                     isClass.getMethod("getObjectStatus", (Class [])null));
      attributeMethodMap.put("LastStatusChange",                 isClass.getMethod("getLastStatusChange", (Class [])null));

      // Map the port attributes -- now handled by the implemented IsPort class
      attributeMethodMap.put("ListenerPort",                     isClass.getMethod("getListenerPort", (Class [])null));
      // These getters are declared in IsPort or above; getMethod still finds them because it
      // includes inherited public methods, and invoke dispatches to any override.
      attributeMethodMap.put("Package",                          isClass.getMethod("getPackage", (Class [])null));
      attributeMethodMap.put("Primary",                          isClass.getMethod("getPrimary", (Class [])null));
      attributeMethodMap.put("DefaultIPAccess",                  isClass.getMethod("getDefaultIPAccess", (Class [])null));
      attributeMethodMap.put("DefaultSvcAccess",                 isClass.getMethod("getDefaultSvcAccess", (Class [])null));
      attributeMethodMap.put("IPAccessList",                     isClass.getMethod("getIPAccessList", (Class [])null));
      attributeMethodMap.put("SvcAccessList",                    isClass.getMethod("getSvcAccessList", (Class [])null));
      attributeMethodMap.put("SystemName",                       isClass.getMethod("getSystemName", (Class [])null));

      // Map the individual email port attributes
      attributeMethodMap.put("CheckInterval",                    isClass.getMethod("getCheckInterval", (Class [])null));
      // Each email getter is declared in this class and wraps one call on the server port.
      attributeMethodMap.put("LogoutAfterEachCheck",             isClass.getMethod("getLogoutAfterEachCheck", (Class [])null));
      attributeMethodMap.put("RunAs",                            isClass.getMethod("getRunAs", (Class [])null));
      attributeMethodMap.put("RequiresAuth",                     isClass.getMethod("getRequiresAuth", (Class [])null));
      attributeMethodMap.put("GlobalService",                    isClass.getMethod("getGlobalService", (Class [])null));
      attributeMethodMap.put("DefaultService",                   isClass.getMethod("getDefaultService", (Class [])null));
      attributeMethodMap.put("NumThreads",                       isClass.getMethod("getNumThreads", (Class [])null));
      attributeMethodMap.put("DeleteValidMsg",                   isClass.getMethod("getDeleteValidMsg", (Class [])null));
      attributeMethodMap.put("DeleteInvalidMsg",                 isClass.getMethod("getDeleteInvalidMsg", (Class [])null));
      attributeMethodMap.put("SendReplyEmailOnError",            isClass.getMethod("getSendReplyEmailOnError", (Class [])null));
      attributeMethodMap.put("SendReplyEmailWithOutput",         isClass.getMethod("getSendReplyEmailWithOutput", (Class [])null));

    } catch (ClassNotFoundException e) {
      // A failed lookup stops the remaining puts and leaves the map short of 24 until the next
      // call.
      ISExtLogging.logError(e);
    } catch (NoSuchMethodException e) {
      ISExtLogging.logError(e);
    }
  }

static IsEmailPort createBean(String objectName) throws ISExtDCException {
    try {
      // Lists every email port the server currently has, so a bean is created only for a port that
      // exists now.
      com.wm.app.b2b.server.mon.EMailPort[] emailPorts =
      IntegrationServer.getISServer().getEMailPorts();
      
      if (emailPorts == null) return null;

      
      // For "...,name=mail1" this yields "mail1"; without "name=" indexOf gives -1 and the
      // substring starts at index 4.
      String emailPortName = objectName.substring(objectName.indexOf("name=") + 5);
        
      for (int i = 0; i < emailPorts.length; i++) {
        // Case-sensitive exact match; the first port with that system name is used.
        if (emailPorts[i].getSystemName().equals(emailPortName))
          return new IsEmailPort(emailPorts[i]);
      }
    } catch(com.wm.app.b2b.server.mon.ISMException e) {
      throw utils.isextdcException(e);
    }
    // Null when no port has that name.
    return null;
  }



  // ---------------------------------------
  // Common Methods 
  // ---------------------------------------
  @Override
  public Method getAttributeMethod(String attributeName) {
    return attributeMethodMap.get(attributeName);
  }

  @Override
  public String getAttributeMethodName(String attributeName) {
    // An unknown name has no map entry, so this throws NullPointerException.
    return attributeMethodMap.get(attributeName).getName();
  }

  public static String[] getAllAttributeNames() {
    // Fills the map when no constructor has run yet; a map already holding 22 or 23 entries is
    // returned as it is.
    if (attributeMethodMap.size() < 22)
      createAttributeMethodMap();
    
    // The names come back in the HashMap's own order, which is not the order of the puts.
    return attributeMethodMap.keySet().toArray(new String[0]);
  }

  @Override
  public Object getAttribute(String attribute) {
    try {
      Method attributeMethod = attributeMethodMap.get(attribute);
   
      // Unknown names yield null rather than an exception.
      if (attributeMethod == null) return null;
      
      // Exceptions from the getter, such as ISExtDCException, arrive wrapped by reflection; they
      // are logged and null is returned.
      return attributeMethod.invoke(this,(Object[]) null);
    } catch(Exception e) {
     ISExtLogging.logError(e);
      return null;
    }
  }
  
}
