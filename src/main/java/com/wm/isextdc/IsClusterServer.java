/*
 * Publishes one Integration Server cluster host's request and error counters as bean attributes
 * read by name. The constructor keeps the host name from the object name, and
 * getAttribute(attribute, 0) refreshes the cache. A refresh clears the cached fields, calls the
 * server service wm.server.query:getClusterSettings, finds the host entry whose "server" matches,
 * and copies its six counters plus a status marker into the fields. Any other count reads the
 * cached fields as they stand. Names resolve through a static map from attribute name to getter,
 * filled once with seven entries and shared by every instance.
 */
package com.wm.isextdc;

import com.wm.app.b2b.client.ServiceException;
import com.wm.app.b2b.server.mon.ISServer;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.NSName;

import java.lang.reflect.Method;

// An implementation of the IsClusterServer MBean
public class IsClusterServer extends ISExtDCBaseObjectBean {

  /**
   * Maps an attribute name such as "NumberOfRequests" to its public no-argument getter; being
   * static, it is filled by the first constructor and reused by all later instances.
   */
  private static java.util.HashMap<String, Method> attributeMethodMap = new java.util.HashMap<String, Method>(7);
  /**
   * Host name compared case-insensitively with the "server" field of each cluster host entry.
   */
  private String  servername;
  /**
   * The six counter fields hold the toString of the matching service values; they are null before
   * the first refresh and after a refresh that found no host.
   */
  private String  averageRequestDuration;
  private String  numberOfRequests;
  private String  lifetimeNumRequestsPerMinute;
  private String  currentRequestsPerMinute;
  private String  totalServiceErrors;
  private String  totalSystemErrors;
  /**
   * Set to "true" only by a refresh that found this host, and reset to "false" at the start of
   * every refresh, so getObjectStatus reports OPERATIONAL only for the latest successful lookup.
   */
  private String  objectStatus = "false";
  
  
  public IsClusterServer(String objectName) {
    // Takes everything after the first "server=", e.g. "x:server=node1:5555" gives "node1:5555";
    // without that key indexOf gives -1, so the substring starts at index 6.
    servername=objectName.substring(objectName.indexOf("server=") + 7);
    // The first construction fills the shared map; later calls return at once because it already
    // holds seven entries.
    createAttributeMethodMap();
  }
  
  static IsClusterServer createBean(String objectName) throws ISExtDCException {
    return new IsClusterServer(objectName);
  }

  public static String createObjectName(String name) throws ISExtDCException {
    // For example, "node1" yields "com.wm.isextdc.IsClusterServer:name=node1".
    return "com.wm.isextdc.IsClusterServer:name=" + name;
  }
  
  /**
   * These getters read only the cached fields, so callers see new values only after
   * getAttribute(attribute, 0) has refreshed them.
   */
  public String getAverageRequestDuration() {
    return averageRequestDuration;
  }


  public String getNumberOfRequests() {
    return numberOfRequests;
  }


  public String getLifetimeNumberOfRequestsPerMinute() {
    return lifetimeNumRequestsPerMinute;
  }


  public String getCurrentRequestsPerMinute() {
    return currentRequestsPerMinute;
  }


  public String getTotalServiceErrors() {
    return totalServiceErrors;
  }

  public String getTotalSystemErrors() {
    return totalSystemErrors;
  }

  @Override
  public String getObjectStatus() throws ISExtDCException {
    // Case-insensitive, so "TRUE" also counts; anything else, including the initial "false",
    // yields FAILED.
    if (objectStatus.equalsIgnoreCase("true"))
      return "OPERATIONAL";
    else return "FAILED";
  }
  

  // retrieve cluster setting information for this server
  private java.util.ArrayList getClusterSettings() throws ServiceException {
    
    try {
      NSName service = NSName.create("wm.server.query:getClusterSettings");
      // Runs the service in-process with an empty input document and reads the whole cluster
      // settings result.
      com.wm.data.IData clusterSettingInfo = com.wm.app.b2b.server.Service.doInvoke(service, IDataFactory.create());
      com.wm.data.IDataCursor clusterSettingCur = clusterSettingInfo.getCursor();
      
      // an IS from version 8.2.2 up to 9.0.0 that uses EHCACHE for
      // clustering is skipped without reading the hosts
      ISServer isServer = IntegrationServer.getISServer();
      // The running server's version decides whether the cacheType check below applies, e.g.
      // "8.2.5" falls inside the range and "9.0.0" does not.
      String version = isServer.getVersion();

      // Versions are compared part by part as numbers, so "8.10.0" sorts above "8.2.2".
      if((utils.compareVersions(version, "8.2.2") >= 0)  &&  (utils.compareVersions(version, "9.0.0") < 0)) {
        if(clusterSettingCur.first("cacheType")) {
          // Returning null here leaves the caller's fields null and the status FAILED.
          if(clusterSettingCur.getValue().toString().equalsIgnoreCase("EHCACHE"))
            return null;
        }
      }
      
      if(clusterSettingCur.first("hosts")) {

        // A "hosts" value of another type throws ClassCastException, which the catch below logs
        // and wraps.
        com.wm.data.IData hosts[] = (com.wm.data.IData[]) clusterSettingCur.getValue();

        if(null != hosts) {

          for(int i=0; i<hosts.length; i++) {
            com.wm.data.IDataCursor hostsCursor = hosts[i].getCursor();
            hostsCursor.first("server");
            String server = hostsCursor.getValue().toString();
  
            // The first entry whose name matches, ignoring case, wins; any later duplicates are
            // never read.
            if(server.equalsIgnoreCase(servername)) {
              // The order of the adds is a contract with getAttribute(String, int): reqTotal 0,
              // reqAvg 1, endReqPM 2, newReqPM 3, errSvc 4, errSys 5, status 6.
              java.util.ArrayList clusterSettingInfoList = new java.util.ArrayList();
              
              hostsCursor.first("reqTotal");
              clusterSettingInfoList.add(hostsCursor.getValue());
              
              hostsCursor.first("reqAvg");
              clusterSettingInfoList.add(hostsCursor.getValue());
              
              hostsCursor.first("endReqPM");
              clusterSettingInfoList.add(hostsCursor.getValue());
              
              hostsCursor.first("newReqPM");
              clusterSettingInfoList.add(hostsCursor.getValue());

              hostsCursor.first("errSvc");
              clusterSettingInfoList.add(hostsCursor.getValue());
              
              hostsCursor.first("errSys");
              clusterSettingInfoList.add(hostsCursor.getValue());
              
              // Index 6 becomes objectStatus, which turns the bean OPERATIONAL.
              clusterSettingInfoList.add("true");  // object status
              
              return clusterSettingInfoList;
              
            }
          }
        }
        else return null;
      }
    } catch(Exception e) {
      ISExtLogging.logError(e);
      // Wrapped so the caller gets one exception type; getAttribute(String, int) catches it and
      // logs it again.
      throw new ServiceException(e);
    }
    // Reached when the result has no "hosts" key or no entry matched servername.
    return null;
  }
  /**
   * Retrieve an attribute from a clusterserver by invoking the corresponding getMethod. 
   * @param attribute The name of the attribute to retrieve (e.g. NumberOfRequests)
   * @param count If 0, the cluster settings are read again before the attribute is returned.
   * @return The value of the attribute as an Object.
   */
  public Object getAttribute(String attribute, int count) {
     
    // Only count 0 triggers a service call; any other value returns the values cached by the last
    // refresh.
    if(0==count){
      
      java.util.ArrayList clusterSettingInfo= null;
      
      // Clearing first means a failed or empty lookup leaves nulls and FAILED instead of stale
      // numbers.
      this.numberOfRequests=null;
      this.averageRequestDuration=null;
      this.lifetimeNumRequestsPerMinute=null;
      this.currentRequestsPerMinute=null;
      this.totalServiceErrors=null;
      this.totalSystemErrors=null;
      this.objectStatus="false";
      
      try{
        // Failures are logged and swallowed, so the attribute is still returned from the cleared
        // fields.
        clusterSettingInfo = this.getClusterSettings();
      } catch (com.wm.app.b2b.client.ServiceException e) {
        ISExtLogging.logError(e);
      } catch (Exception e) {
        ISExtLogging.logError(e);
      }
      
      if(clusterSettingInfo != null){
        // Indices follow the add order in getClusterSettings.
        numberOfRequests =  clusterSettingInfo.get(0).toString();
        averageRequestDuration=  clusterSettingInfo.get(1).toString();
        lifetimeNumRequestsPerMinute = clusterSettingInfo.get(2).toString();
        currentRequestsPerMinute = clusterSettingInfo.get(3).toString();
        totalServiceErrors = clusterSettingInfo.get(4).toString();
        totalSystemErrors = clusterSettingInfo.get(5).toString();
        objectStatus = clusterSettingInfo.get(6).toString();
      }
    }
      
    // Resolves the name through the shared map against the fields just set.
    return getAttribute(attribute);
  }

  // Returns the value of an attribute in an IS cluster server bean object.
  @Override
  public Object getAttribute(String attribute) {
    try {
      
      java.lang.reflect.Method attributeMethod = attributeMethodMap.get (attribute);
   
      // Unknown attribute names yield null rather than an exception.
      if (attributeMethod == null) return null;
      
      
      // Any exception from the getter arrives wrapped by reflection, is logged, and the method
      // returns null.
      return attributeMethod.invoke(this,(Object[]) null);
    } catch(Exception e) {
      ISExtLogging.logError(e);
      return null;
    }
  }
  
  @Override
  public String getAttributeMethodName(String attributeName) {
    // An unknown name has no map entry, so this throws NullPointerException.
    return attributeMethodMap.get(attributeName).getName();
  }

  @Override
  public Method getAttributeMethod(String attributeName) {
    // Returns null for an unknown name.
    return attributeMethodMap.get(attributeName);
  }
  // A map used for storing and invoking the "get" methods -- a performance constraint
  static void createAttributeMethodMap() {
    try {
      // A full map returns at once; if a lookup failed partway the map stays short and the next
      // call repeats the puts, which overwrite the same keys.
      if (attributeMethodMap.size() == 7) return;
      Class isClass = Class.forName("com.wm.isextdc.IsClusterServer");
      attributeMethodMap.put("NumberOfRequests",                 isClass.getMethod("getNumberOfRequests", (Class [])null));
      attributeMethodMap.put("AverageRequestDuration",           isClass.getMethod("getAverageRequestDuration", (Class [])null));
      attributeMethodMap.put("LifetimeNumberOfRequestsPerMinute",isClass.getMethod("getLifetimeNumberOfRequestsPerMinute", (Class [])null));
      attributeMethodMap.put("CurrentRequestsPerMinute",         isClass.getMethod("getCurrentRequestsPerMinute", (Class [])null));
      attributeMethodMap.put("TotalServiceErrors",               isClass.getMethod("getTotalServiceErrors", (Class [])null));
      attributeMethodMap.put("TotalSystemErrors",                isClass.getMethod("getTotalSystemErrors", (Class [])null));
      attributeMethodMap.put("ObjectStatus",                     isClass.getMethod("getObjectStatus", (Class [])null));
    } catch (ClassNotFoundException e) {
      ISExtLogging.logError(e);
    } catch (NoSuchMethodException e) {
      ISExtLogging.logError(e);
    }
  }

  // prepare for garbage collection
  @Override
  public void cleanup() throws ISExtDCException {
    // The map is static and shared by every IsClusterServer instance, so it is left as it is.
    this.servername="";
  }

  // ---------------------------------------
  // Methods from the abstract base class
  // ---------------------------------------
  @Override
  public String getBeanResourceBundleName() { return null; } 
  
  /**
   * Display name changes are ignored.
   */
  @Override
  public void setDisplayName(String newDisplayName)
          throws ISExtDCException {}
  
  /**
   * Always empty, so the display name carries no host information.
   */
  @Override
  public String getDisplayName() { return ""; }
 
  /**
   * No status change time is kept for this bean.
   */
  @Override
  public java.util.Date getLastStatusChange() throws ISExtDCException { return null; }



}
