package com.wm.isextdc;

import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISServer;
import com.wm.app.b2b.server.mon.ISService;
import com.wm.app.b2b.server.mon.InexistentPackageException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>The ISExtDC monitoring bean that provides access
 * to webMethods Integration Server Service resource attributes.</p>
 */
public class AdapterService extends IsService {

  // Read-write attributes.

  /*
    * The web service indicator.
    */
protected boolean webServiceFlag;

  //##################################
  /**
   * Maps attribute name to call method for reads.
   */
  private static HashMap<String, Method> attributeMethodMap =
    new HashMap<String, Method>(20);

  // Resource bundle for resolving attribute text strings.
  private ResourceBundle bundle = ResourceBundle.getBundle(getBeanResourceBundleName(),
    Locale.getDefault(), getBeanResourceBundleLoader());


  /**
   * <code>AdapterService</code> constructor.
   *
   * @param service
   * @param packageName
   * @throws ISExtDCException
   */
  public AdapterService(ISService service, String packageName) throws ISExtDCException {
    super(service, packageName);
    // The attribute map is static and shared by all instances. createAttributeMethodMap returns
    // early once it holds 17 entries, so constructing more beans does not resolve the getters
    // again.
    createAttributeMethodMap();
  }

  /**
   * Returns the object name.
   */
  @Override
  public String getObjectName() throws ISExtDCException {
    if (objectName == null) {
      // The name is built on first use and then reused, so later changes to host or port are not
      // reflected.
      objectName = createObjectName(packageName, service.getSystemName());
    }
    return objectName;
  }

  /**
   * Returns the web service indicator.
   */
  public boolean getWebService() {
    return webServiceFlag;
  }

  /**
   * Sets the web service indicator.
   *
   * @param webServiceFlag
   */
  public void setWebService(boolean webServiceFlag) {
    this.webServiceFlag = webServiceFlag;
  }

  /**
   * Returns an <code>AdapterService</code> object for the specified 
   * <em>objectName</em>, or null if no matching service is found.
   *
   * @param objectName     the adapter service's object name
   */
  static AdapterService createAdapterBean(String objectName) throws ISExtDCException {
    AdapterService adapterBean = null;
    try {
      ISServer isServer = IntegrationServer.getISServer();
      String pkgNameSubstring, svcName, pkgName;
      // Parses names in the layout built by createObjectName. For example
      // "...,port=5555,pkg=P,svc=a.b:c" gives package "P" (from after "pkg=" up to the next comma)
      // and service "a.b:c" (everything after "svc="). The name must contain "pkg=" followed by a
      // comma, or substring throws. pkg must come before svc, and the package name must not
      // contain a comma.
      pkgNameSubstring = objectName.substring(objectName.indexOf("pkg="));
      pkgName = pkgNameSubstring.substring(4, pkgNameSubstring.indexOf(","));
      svcName = pkgNameSubstring.substring(pkgNameSubstring.indexOf("svc=") + 4);
      ISPackage isPackage = isServer.getPackage(pkgName);
      ISService[] services = isPackage.getServices();
      // Matching is exact on the system name; if no service matches, null is returned.
      for (int i = 0; i < services.length; i++) {
        if (services[i].getSystemName().equals(svcName)) {
          adapterBean = new AdapterService(services[i], pkgName);
          break;
        }
      }
    } catch (InexistentPackageException e) {
      throw IsPackage.packageException(e);
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
    return adapterBean;
  }

  /**
   * Creates the object name for this bean from the bean class name,
   * the local host, port, package and service name.
   *
   * @return the created object name
   * @throws ISExtDCException
   */
  public static String createObjectName(String packageName, String adapterServiceName) throws ISExtDCException {
    // notice that the service is not passed, but its name is
    return "com.wm.isextdc.AdapterService" +
      ":host=" + LocalHostName.getLocalHostName() +
      ",port=" + utils.getLocalPortNumber() +
      ",pkg=" + packageName +
      ",svc=" + adapterServiceName;
  }

//#######
  /**
   * Creates the map of bean attributes and methods for reads.
   */
  static void createAttributeMethodMap() {
    try {
      // The early return relies on 17 being the number of put calls below.
      if (attributeMethodMap.size() == 17) {
        return;
      }
      // Each getter is looked up by its exact name. If a lookup fails, the error is only logged,
      // and entries put before the failure stay in the map.
      Class<?> isClass = Class.forName("com.wm.isextdc.AdapterService");

      attributeMethodMap.put("ContainsResourceMessage", isClass.getMethod(
        "getContainsResourceMessage", (Class[]) null));
      attributeMethodMap.put("MessageSeverity", isClass.getMethod(
        "getMessageSeverity", (Class[]) null));
      attributeMethodMap.put("DisplayName", isClass.getMethod(
        "getDisplayName", (Class[]) null));
      attributeMethodMap.put("ObjectStatus", isClass.getMethod(
        "getObjectStatus", (Class[]) null));
      attributeMethodMap.put("LastStatusChange", isClass.getMethod(
        "getLastStatusChange", (Class[]) null));
      attributeMethodMap.put("Stateless", isClass.getMethod(
        "getStateless", (Class[]) null));
      attributeMethodMap.put("CurrentlyRunning", isClass.getMethod(
        "getCurrentlyRunning", (Class[]) null));
      // The getter is looked up as getCulmulativeRunTime, exactly as spelled, while the attribute
      // key is CumulativeRunTime.
      attributeMethodMap.put("CumulativeRunTime", isClass.getMethod(
        "getCulmulativeRunTime", (Class[]) null));
      attributeMethodMap.put("CachingExpiration", isClass.getMethod(
        "getCachingExpiration", (Class[]) null));
      attributeMethodMap.put("Count", isClass.getMethod(
        "getCount", (Class[]) null));
      attributeMethodMap.put("RetryCount", isClass.getMethod(
        "getRetryCount", (Class[]) null));
      attributeMethodMap.put("ErrorCount", isClass.getMethod(
        "getErrorCount", (Class[]) null));
      attributeMethodMap.put("PrefetchActivate", isClass.getMethod(
        "getPrefetchActivate", (Class[]) null));
      attributeMethodMap.put("CachingPrefetch", isClass.getMethod(
        "getCachingPrefetch", (Class[]) null));
      attributeMethodMap.put("Caching", isClass.getMethod(
        "getCaching", (Class[]) null));
      attributeMethodMap.put("EnforceInternalACL", isClass.getMethod(
        "getEnforceInternalACL", (Class[]) null));
      attributeMethodMap.put("WebService", isClass.getMethod(
        "getWebService", (Class[]) null));
    }
    catch(ClassNotFoundException e) {
      ISExtLogging.logError(e);
    }
    catch(NoSuchMethodException e) {
      ISExtLogging.logError(e);
    }
  }

  /**
   * Returns the <code>get</code> method for the <em>attributeName</em>
   * (overrides parent method).
   */
  @Override
  public Method getAttributeMethod(String attributeName) {
    // Returns null for a name that is not a key in the map.
    return attributeMethodMap.get(attributeName);
  }

  /**
   * Returns the method name for the <em>attributeName</em>
   * <code>get</code> method (overrides parent method).
   */
  @Override
  public String getAttributeMethodName(String attributeName) {
    // attributeName must be a key in the map; an unknown name throws NullPointerException here
    // instead of returning null.
    return attributeMethodMap.get(attributeName).getName();
  }

  /**
   * Returns the string [] of all available attributes for this bean.
   */
  public static String[] getAllAttributeNames() {
    // Insures that the attributeMethodMap has been instantiated.
    // If this method is called before the createAttributeMethodMap method,
    // it might find an empty list.
    if (attributeMethodMap.size() < 15) {
      createAttributeMethodMap();
    }
    // The order of the names follows HashMap iteration and is not fixed.
    return attributeMethodMap.keySet().toArray(new String[0]);
  }

  /**
   * Returns the value of an attribute.
   *
   * @return the attribute value
   */
  @Override
  public Object getAttribute(String attribute) {
    try {
      Method attributeMethod = attributeMethodMap.get(attribute);
      if (attributeMethod == null) {
        return null;
      }    //avoid NPE
      // A failing getter also yields null, so a null result cannot be told apart from an unknown
      // attribute or a getter that returned null.
      return attributeMethod.invoke(this, (Object[]) null);
    } catch (Exception e) {
      // Rather than return the exception, we return null
      return null;
    }
  }

}
