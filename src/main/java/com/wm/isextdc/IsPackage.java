package com.wm.isextdc;

import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.mon.ISPackage;
import com.wm.app.b2b.server.mon.InexistentPackageException;
import com.wm.app.b2b.server.mon.LString;
import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

/**
 * IsPackage class
 * This Bean represents a WebM Integration Server package (ISPackage). Its values are read live
 * from the server's package, which throws InexistentPackageException once the package is gone.
 * @see com.wm.app.b2b.server.mon.ISPackage
 */
public class IsPackage
    extends ISExtDCBaseObjectBean
{
    /**
     * Shared by all instances. It maps each of the 5 attribute names to its no-argument getter,
     * which getAttribute invokes by name.
     */
    private static HashMap<String, Method> attributeMethodMap = new HashMap<String, Method>(8);

    private ISPackage isPackage;

    public IsPackage(ISPackage isPackage) throws ISExtDCException
    {
        this.isPackage = isPackage;

        // Fills the class-wide map unless it is already complete.
        createAttributeMethodMap();
    }

    public boolean getContainsResourceMessage() { return false; }

    public int getMessageSeverity() { return 5; }

    public String getDisplayName() throws ISExtDCException
    {
        try
        {
            return isPackage.getDisplayName().getValue();
        }
        catch (InexistentPackageException e)
        {
            throw packageException(e);
        }
    }

    public void setDisplayName(String displayName) throws ISExtDCException
    {
        try
        {
            isPackage.setDisplayName(new LString(displayName));
        }
        catch (InexistentPackageException e)
        {
            throw packageException(e);
        }
    }

    public String getObjectStatus() throws ISExtDCException
    {
        try
        {
            return isPackage.getObjectStatus();
        }
        catch (InexistentPackageException e)
        {
            throw packageException(e);
        }
    }

    public Date getLastStatusChange() throws ISExtDCException
    {
        try
        {
            // The long is taken as milliseconds since the epoch.
            return new Date(isPackage.getLastStatusChange());
        }
        catch (InexistentPackageException e)
        {
            throw packageException(e);
        }
    }

    public String getBeanResourceBundleName()
    {
        return "com.wm.isextdc.resources.IsPackageBundle";
    }

    /**
     * Drops the server's package and the cached object name. The static map is kept, because the
     * other package beans still use it.
     */
    public void cleanup()
    {
        isPackage = null;
        objectName = null;
    }


    /**
     * getObjectName - Get this Bean's ObjectName
     * @return ObjectName as a String
     */
    public String getObjectName() throws ISExtDCException
    {
        // Built on first use and cached; cleanup resets it.
        if (objectName == null)
            objectName = createObjectName(isPackage.getSystemName());
        return objectName;
    }

    static String createObjectName(String pkgName) throws ISExtDCException
    {
        // Example: host h, local port 5555 and package P give
        // "com.wm.isextdc.IsPackage:host=h,port=5555,name=P". "name=" must stay last, because
        // createBean takes everything after it as the package name.
        return "com.wm.isextdc.IsPackage:host=" +
                utils.findCanonicalHostName(LocalHostName.getLocalHostName()) +
            ",port=" +
            utils.getLocalPortNumber() +
                ",name=" +
                pkgName;
    }


    static void createAttributeMethodMap()
    {
        // Returns early only when all 5 entries are present. Because put replaces existing keys,
        // a partly filled map is refilled without duplicates.
        if (attributeMethodMap.size() == 5)
            return;
        try
        {
            Class<?> isClass = Class.forName("com.wm.isextdc.IsPackage");

            attributeMethodMap.put("ContainsResourceMessage",   isClass.getMethod("getContainsResourceMessage", (Class<?>[]) null));
            attributeMethodMap.put("MessageSeverity",           isClass.getMethod("getMessageSeverity", (Class<?>[]) null));
            attributeMethodMap.put("DisplayName",               isClass.getMethod("getDisplayName", (Class<?>[]) null));
            attributeMethodMap.put("ObjectStatus",              isClass.getMethod("getObjectStatus", (Class<?>[]) null));
            attributeMethodMap.put("LastStatusChange",          isClass.getMethod("getLastStatusChange", (Class<?>[]) null));
        }
        catch (ClassNotFoundException e)
        {
            // A failed lookup is only logged, and entries put before it stay in the map.
            ISExtLogging.logError(e);
        }
        catch (NoSuchMethodException e)
        {
            ISExtLogging.logError(e);
        }
    }


    /**
     * Gives the bean of the server's package named after "name=" in objectName. A package the
     * server does not hold is reported as an ISExtDCException.
     */
    static IsPackage createBean(String objectName) throws ISExtDCException
    {
        try
        {
            // Everything after the first "name=" is taken, so name must be the last key;
            // "...,name=P" gives "P".
            String pkgName = objectName.substring(objectName.indexOf("name=") + 5);

            ISExtLogging.logVerbose("IsPackage.createBean pkgName " + pkgName);

            return new IsPackage(IntegrationServer.getISServer().getPackage(pkgName));
        }
        catch (InexistentPackageException e)
        {
            throw packageException(e);
        }
    }


    /**
     * The publisher named in the manifest of the package pkgName, or null when the server holds
     * no such package or its manifest names no publisher.
     */
    static String getPublisherInfo(String pkgName)
    {
        com.wm.app.b2b.server.Package pkg = PackageManager.getPackage(pkgName);
        if (pkg == null || pkg.getManifest() == null)
            return null;

        IData properties = pkg.getManifest().getProperties();
        if (properties == null)
            return null;

        IDataCursor cursor = properties.getCursor();
        try
        {
            if (!cursor.first("publisher"))
                return null;
            Object publisher = cursor.getValue();
            return publisher == null ? null : publisher.toString();
        }
        finally
        {
            cursor.destroy();
        }
    }


    /**
     * Logs a package that the server no longer holds and gives the ISExtDCException to throw for
     * it, with the message and the product, major and minor codes of the server's exception.
     */
    static ISExtDCException packageException(InexistentPackageException e)
    {
        return utils.isextdcException(e);
    }


    public Method getAttributeMethod(String attributeName) { return attributeMethodMap.get(attributeName); }

    public String getAttributeMethodName(String attributeName)
    {
        // attributeName must be a key of the map, otherwise the null lookup throws
        // NullPointerException.
        return attributeMethodMap.get(attributeName).getName();
    }



    public Object getAttribute(String attribute)
    {
        try
        {
            Method attributeMethod = attributeMethodMap.get(attribute);
            if (attributeMethod == null)
                return null;

            // null covers both an unknown attribute and a getter that threw; the cause is only
            // logged.
            return attributeMethod.invoke(this, (Object[]) null);
        }
        catch (Exception e)
        {
            ISExtLogging.logError(e);
            return null;
        }
    }

}	// class IsPackage
