package com.wm.isextdc;

import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.ISServer;
import com.wm.app.b2b.server.mon.ISService;
import com.wm.app.b2b.server.mon.InexistentPackageException;
import com.wm.app.b2b.server.mon.LString;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

/**
 * <p>The ISExtDC monitoring bean that provides access
 * to webMethods Integration Server Service resource attributes.</p>
 * Every value is read live from the server's service, which throws once the service or its
 * package is gone. AdapterService extends this bean and reads the protected fields.
 * @see com.wm.app.b2b.server.mon.ISService
 */
public class IsService extends ISExtDCBaseObjectBean {

  /**
   * The server's service; null after cleanup.
   */
  protected ISService service;

  /**
   * The name of the package the service belongs to.
   */
  protected String packageName;

  /**
   * Maps attribute name to call method for reads. Shared by all instances; 16 entries once
   * filled.
   */
  private static HashMap<String, Method> attributeMethodMap =
    new HashMap<String, Method>(20);

  /**
   * <code>IsService</code> constructor.
   *
   * @param service     the server's service
   * @param packageName the name of its package
   * @throws ISExtDCException
   */
  public IsService(ISService service, String packageName) throws ISExtDCException {
    this.service = service;
    this.packageName = packageName;
    // Static and shared; returns early once all 16 entries are present.
    createAttributeMethodMap();
  }

  /**
   * Returns the object name, built on first use and then cached.
   */
  @Override
  public String getObjectName() throws ISExtDCException {
    if (objectName == null) {
      objectName = createObjectName(packageName, service.getSystemName());
    }
    return objectName;
  }

  /**
   * Creates the object name from the bean class name, the local host, port, package and
   * service name, in the layout AdapterService uses. "svc=" must stay last, because createBean
   * takes everything after it as the service name.
   *
   * @return the created object name
   * @throws ISExtDCException
   */
  public static String createObjectName(String packageName, String serviceName) throws ISExtDCException {
    return "com.wm.isextdc.IsService" +
      ":host=" + LocalHostName.getLocalHostName() +
      ",port=" + utils.getLocalPortNumber() +
      ",pkg=" + packageName +
      ",svc=" + serviceName;
  }

  /**
   * Returns an <code>IsService</code> object for the specified
   * <em>objectName</em>, or null if no matching service is found.
   *
   * @param objectName     the service's object name
   */
  static IsService createBean(String objectName) throws ISExtDCException {
    IsService serviceBean = null;
    try {
      ISServer isServer = IntegrationServer.getISServer();
      String pkgNameSubstring, svcName, pkgName;
      // Same parsing as AdapterService.createAdapterBean: "...,pkg=P,svc=a.b:c" gives package
      // "P" (up to the next comma) and service "a.b:c" (everything after "svc=").
      pkgNameSubstring = objectName.substring(objectName.indexOf("pkg="));
      pkgName = pkgNameSubstring.substring(4, pkgNameSubstring.indexOf(","));
      svcName = pkgNameSubstring.substring(pkgNameSubstring.indexOf("svc=") + 4);
      ISPackage isPackage = isServer.getPackage(pkgName);
      ISService[] services = isPackage.getServices();
      // Matching is exact on the system name; if no service matches, null is returned.
      for (int i = 0; services != null && i < services.length; i++) {
        if (services[i].getSystemName().equals(svcName)) {
          serviceBean = new IsService(services[i], pkgName);
          break;
        }
      }
    } catch (InexistentPackageException e) {
      throw IsPackage.packageException(e);
    }
    return serviceBean;
  }

  public boolean getContainsResourceMessage() {
    return false;
  }

  public int getMessageSeverity() {
    return 5;
  }

  public String getDisplayName() throws ISExtDCException {
    try {
      return service.getDisplayName().getValue();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public void setDisplayName(String displayName) throws ISExtDCException {
    try {
      service.setDisplayName(new LString(displayName));
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public String getObjectStatus() throws ISExtDCException {
    try {
      return service.getObjectStatus();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public Date getLastStatusChange() throws ISExtDCException {
    try {
      // The long is taken as milliseconds since the epoch.
      return new Date(service.getLastStatusChange());
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public boolean getStateless() throws ISExtDCException {
    try {
      return service.isStateless();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public int getCurrentlyRunning() throws ISExtDCException {
    try {
      return service.getCurrentlyRunning();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  /**
   * The cumulative run time in milliseconds. The getter keeps this spelling because the attribute
   * maps (here and in AdapterService) look it up by that name.
   */
  public long getCulmulativeRunTime() throws ISExtDCException {
    try {
      return service.getCumulativeRunTime();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public int getCachingExpiration() throws ISExtDCException {
    try {
      return service.getCachingExpiration();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public long getCount() throws ISExtDCException {
    try {
      return service.getCount();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public int getRetryCount() throws ISExtDCException {
    try {
      return service.getRetryCount();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public long getErrorCount() throws ISExtDCException {
    try {
      return service.getErrorCount();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public int getPrefetchActivate() throws ISExtDCException {
    try {
      return service.getPrefetchActivate();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public boolean getCachingPrefetch() throws ISExtDCException {
    try {
      return service.isCachingPrefetch();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public boolean getCaching() throws ISExtDCException {
    try {
      return service.isCaching();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public boolean getEnforceInternalACL() throws ISExtDCException {
    try {
      return service.isEnforceInternalACL();
    } catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  public String getBeanResourceBundleName() {
    return "com.wm.isextdc.resources.IsServiceBundle";
  }

  /**
   * Drops the server's service and the cached object name. The static map is kept, because the
   * other service beans still use it.
   */
  public void cleanup() {
    service = null;
    objectName = null;
  }

  /**
   * Creates the map of bean attributes and methods for reads.
   */
  static void createAttributeMethodMap() {
    try {
      // The early return relies on 16 being the number of put calls below.
      if (attributeMethodMap.size() == 16) {
        return;
      }
      Class<?> isClass = Class.forName("com.wm.isextdc.IsService");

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
      // The attribute key is CumulativeRunTime; the getter keeps its misspelt name.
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
    }
    catch(ClassNotFoundException e) {
      ISExtLogging.logError(e);
    }
    catch(NoSuchMethodException e) {
      ISExtLogging.logError(e);
    }
  }

  /**
   * Returns the <code>get</code> method for the <em>attributeName</em>.
   */
  public Method getAttributeMethod(String attributeName) {
    return attributeMethodMap.get(attributeName);
  }

  /**
   * Returns the method name for the <em>attributeName</em> <code>get</code> method.
   */
  public String getAttributeMethodName(String attributeName) {
    // attributeName must be a key in the map; an unknown name throws NullPointerException.
    return attributeMethodMap.get(attributeName).getName();
  }


  /**
   * Returns the value of an attribute, or null for an unknown attribute or a getter that failed.
   */
  public Object getAttribute(String attribute) {
    try {
      Method attributeMethod = attributeMethodMap.get(attribute);
      if (attributeMethod == null) {
        return null;
      }
      return attributeMethod.invoke(this, (Object[]) null);
    } catch (Exception e) {
      ISExtLogging.logError(e);
      return null;
    }
  }

}
