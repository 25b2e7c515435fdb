/*
 * Wraps one Integration Server FTP listener port as a bean whose attributes are read by name.
 * createBean finds the server FTP port whose system name equals the text after "name=", and
 * getObjectName builds such a name once from the local host, the local port number and the port
 * name. getAttribute looks the name up in a static map of 13 public getters, all shared with or
 * inherited from IsPort, and invokes it reflectively. The map is filled by the first constructor
 * or by getAllAttributeNames and shared by every instance.
 */
package com.wm.isextdc;

import java.lang.reflect.Method;

public class IsFtpPort extends IsPort {
  
  /**
   * Shared by every FTP port bean; it holds only the general and IsPort attributes.
   */
  private static java.util.HashMap<String, Method> attributeMethodMap = new java.util.HashMap<String, Method>(18);
  /**
   * Typed reference used to build the object name; cleanup sets it to null.
   */
  private com.wm.app.b2b.server.mon.FTPPort isFtpPort = null;
  
  
  public IsFtpPort(com.wm.app.b2b.server.mon.FTPPort isFtpPort) throws com.wm.isextdc.ISExtDCException {
    super(isFtpPort);
    // Fills the shared map on the first bean; later beans return at once once all 13 entries are
    // present.
    createAttributeMethodMap();
    this.isFtpPort = isFtpPort;
  }
  
  // prepare for garbage collection
  @Override
  public void cleanup() {
    // Base cleanup first, then this bean's port reference and cached name are dropped.
    super.cleanup();
    // The static map is shared by every FTP port bean, so it is left as it is.
    this.isFtpPort = null;
    this.objectName = null;
  }
  
//                                                             FTPPORT MODELER INFO
  public boolean getContainsResourceMessage() { return false; }
  /**
   * Fixed values reported for every FTP port.
   */
  public int getMessageSeverity() { return 5; }
  
//                                                         OBJECTNAME AND CREATION STRINGS
  
  @Override
  public String getObjectName() throws ISExtDCException{
    if (this.objectName  == null) {
      // Built once from the port's system name and cached until cleanup.
      this.objectName = createObjectName(isFtpPort.getSystemName());
    }
    
    return this.objectName;
  }  
  
  public static String createObjectName(String ftpPortName) throws ISExtDCException {
    // For example, host h1, port 5555 and port name ftp1 give
    // "com.wm.isextdc.IsFtpPort:host=h1,port=5555,name=ftp1".
    return "com.wm.isextdc.IsFtpPort:" +
       "host=" + utils.findCanonicalHostName(LocalHostName.getLocalHostName()) + "," +
       "port=" + utils.getLocalPortNumber() + "," +
       "name=" + ftpPortName;
  }
  
  // ---------------------------  FTPPORT ATTRIBUTES   --------------------------------------
  // A map used for storing and invoking the "get" methods -- a performance constraint!
  static void createAttributeMethodMap() {
    // 13 equals the number of puts below, so a complete map is never rebuilt.
    if (attributeMethodMap.size() == 13) return;
    
    try {
      // Get THIS class
      Class isClass = Class.forName("com.wm.isextdc.IsFtpPort");
      // Map the standard Port attributes to their get method in here
      attributeMethodMap.put("ContainsResourceMessage",          isClass.getMethod("getContainsResourceMessage", (Class [])null));
      attributeMethodMap.put("MessageSeverity",                  isClass.getMethod("getMessageSeverity", (Class [])null));
      attributeMethodMap.put("DisplayName",                      isClass.getMethod("getDisplayName", (Class [])null));
      attributeMethodMap.put("ObjectStatus",                     isClass.getMethod("getObjectStatus", (Class [])null));
      attributeMethodMap.put("LastStatusChange",                 isClass.getMethod("getLastStatusChange", (Class [])null));
      
      // Map the port attributes -- now handled by the implemented IsPort class
      attributeMethodMap.put("ListenerPort",                     isClass.getMethod("getListenerPort", (Class [])null));
      // getMethod also returns public methods inherited from IsPort, so each key resolves on this
      // class.
      attributeMethodMap.put("Package",                          isClass.getMethod("getPackage", (Class [])null));
      attributeMethodMap.put("Primary",                          isClass.getMethod("getPrimary", (Class [])null));
      attributeMethodMap.put("DefaultIPAccess",                  isClass.getMethod("getDefaultIPAccess", (Class [])null));
      attributeMethodMap.put("DefaultSvcAccess",                 isClass.getMethod("getDefaultSvcAccess", (Class [])null));
      attributeMethodMap.put("IPAccessList",                     isClass.getMethod("getIPAccessList", (Class [])null));
      attributeMethodMap.put("SvcAccessList",                    isClass.getMethod("getSvcAccessList", (Class [])null));
      attributeMethodMap.put("SystemName",                       isClass.getMethod("getSystemName", (Class [])null));
      
    } catch (ClassNotFoundException e) {
      // A failed lookup skips the remaining puts, and the next call tries again.
      ISExtLogging.logError(e);
    } catch (NoSuchMethodException e) {
      ISExtLogging.logError(e);
    }
  }
  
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
    // Fills the map when no bean has been built; a map with 11 or 12 entries is returned as it is.
    if (attributeMethodMap.size() < 11)
      createAttributeMethodMap();
    
    // The names come back in HashMap order.
    return attributeMethodMap.keySet().toArray(new String[0]);
  }
  
  @Override
  public Object getAttribute(String attribute) {
    try {
      Method attributeMethod = attributeMethodMap.get(attribute);
   
      if (attributeMethod == null) return null;
      
      
      // A getter's exception arrives wrapped by reflection; it is logged and null is returned.
      return attributeMethod.invoke(this,(Object[]) null);
    } catch(Exception e) {
     ISExtLogging.logError(e);
      return null;
    }
  }
  
  /**
   * Everything after the first "name=" is the port name, e.g. "...,name=ftp1" gives "ftp1"; the
   * first port whose system name equals it exactly gets a bean, otherwise the result is null.
   */
  public static IsFtpPort createBean(String objectName) throws ISExtDCException {
    try {
      com.wm.app.b2b.server.mon.FTPPort[] ftpPorts =
      IntegrationServer.getISServer().getFTPPorts();
      
      if (ftpPorts == null) return null;
      
      String ftpPortName = objectName.substring(objectName.indexOf("name=") + 5);
      
      for (int i = 0; i < ftpPorts.length; i++) {
        if (ftpPorts[i].getSystemName().equals(ftpPortName))
          return new IsFtpPort(ftpPorts[i]);
      }
    } catch(com.wm.app.b2b.server.mon.ISMException e) {
      throw utils.isextdcException(e);
    }
    return null;
  }
  
  
}// end IsFtpPort
