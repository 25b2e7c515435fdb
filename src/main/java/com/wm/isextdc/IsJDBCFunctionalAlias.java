/*
 * Exposes one JDBC functional alias, named by the text after the last = of its object name, as a
 * bean whose attributes are read by name through reflection. Connection counts, the description
 * and the pool name come from a FunctionalAliasInfo fetched from its factory on each getter call.
 * The thresholds and idle timeout come from the PoolAliasInfo of the pool that alias names, so
 * those getters make two lookups. Object status is found by invoking a server test service for the
 * alias and checking the reply message. Numeric values arrive as strings and are parsed to
 * Integer, with null standing for an undefined or failed value; the static getter map is filled
 * once under a lock guarded by an AtomicBoolean.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.lang.ns.NSName;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mbean for JDBCFunctional Alias status
 */
public class IsJDBCFunctionalAlias extends ISExtDCBaseObjectBean {

    /**
     * Concurrent map: getAttribute adds case-variant keys at run time while other threads may be
     * reading, and like any ConcurrentHashMap it rejects null keys.
     */
    private static Map<String, Method> attributeMethodMap = new ConcurrentHashMap<String, Method>(9);
    /**
     * Set only after every getter was found, so a failed fill is retried on the next call.
     */
    private static AtomicBoolean filledAttributeMap = new AtomicBoolean();
    /**
     * Null constants returned as the undefined Integer and Double results.
     */
    private static final Integer UNDEFINED_I = null;
    private static final Double UNDEFINED_D = null;
    /**
     * Starts empty and is set by the constructor; every data getter looks its values up by this
     * name.
     */
    private String functionalName = "";


    public IsJDBCFunctionalAlias(String objectName) {
        // Takes the text after the last =: ...,name=MyAlias gives MyAlias, a name such as a=b
        // gives only b, and with no = the whole string is used because lastIndexOf gives -1.
        String fName = objectName.substring(objectName.lastIndexOf("=") + 1);
        setFunctionalName(fName);
        createAttributeMethodMap();
    }
    
    public String getFunctionalName() {
        return functionalName;
    }


    public void setFunctionalName(String functionalName) {
        this.functionalName = functionalName;
    }


    /**
     * Only the cached object name is cleared; functionalName stays, so the getters still look up
     * the same alias.
     */
    public void cleanup() throws ISExtDCException {
        // The map is static and shared by every instance, so it is left as it is.
        this.objectName = null;
    }


    public static String createObjectName(String functionName) {
        // The name goes last so the constructor's last-= parse reads it back; for example
        // ...,name=MyAlias returns MyAlias.
        return "com.wm.isextdc.IsJDBCFunctionalAlias:host="
        + utils.findCanonicalHostName(LocalHostName.getLocalHostName()) + ",port="
        + utils.getLocalPortNumber() + ",name=" + functionName;
    }

    static IsJDBCFunctionalAlias createBean(String objectName) throws ISExtDCException {
        // Does not check that the alias exists; the name is only used when a getter runs.
        return new IsJDBCFunctionalAlias(objectName);
    }

    static void createAttributeMethodMap() {
        // Fast path with no locking once the flag is set.
        if (filledAttributeMap.get())
            return; // already filled
        
        synchronized (filledAttributeMap) {
            // Checked again under the lock, so two threads that both pass the first test fill the
            // map only once.
            if (filledAttributeMap.get())
                return; // re-test
            try {
                Class<?> isClass = Class.forName("com.wm.isextdc.IsJDBCFunctionalAlias");
                
                attributeMethodMap.put("ObjectStatus", isClass.getMethod("getObjectStatus"));
                // The keys name and description are lowercase while the others are capitalized;
                // getAttribute's case-insensitive fallback accepts either spelling.
                attributeMethodMap.put("name", isClass.getMethod("getName"));
                attributeMethodMap.put("description", isClass.getMethod("getDescription"));
                // Several keys differ from their getter names: MinConnections reads getMin,
                // AvailableConnections reads getAvail and TotalConnections reads getCurr.
                attributeMethodMap.put("MinConnections", isClass.getMethod("getMin"));
                attributeMethodMap.put("MaxConnections", isClass.getMethod("getMax"));
                attributeMethodMap.put("AvailableConnections", isClass.getMethod("getAvail"));
                attributeMethodMap.put("AssignedConnections", isClass
                        .getMethod("getAssignedConnections"));
                attributeMethodMap.put("TotalConnections", isClass.getMethod("getCurr"));
                attributeMethodMap.put("WaitingThreadThresholdCount", isClass
                        .getMethod("getWaitingThreadThresholdCount"));
                attributeMethodMap.put("AvailableConnectionsThreshold", isClass
                        .getMethod("getAvailableConnectionsThreshold"));
                attributeMethodMap.put("IdleTimeout", isClass
                        .getMethod("getIdleTimeout"));
                attributeMethodMap.put("ConnectionUtilization", isClass
                        .getMethod("getConnectionUtilization"));
                
                filledAttributeMap.set(true);

            }
            catch (ClassNotFoundException e) {
                // Only logged; entries put before the failure stay in the map and are listed, and
                // because the flag stays false the fill is tried again.
                ISExtLogging.logError(e);
            }
            catch (NoSuchMethodException e) {
                ISExtLogging.logError(e);
            }
        }
    }


    public Method getAttributeMethod(String attributeName) {
        return attributeMethodMap.get(attributeName);
    }


    public String getAttributeMethodName(String attributeName) {
        // Throws NullPointerException when the name is not a key, and there is no case-insensitive
        // fallback here as in getAttribute.
        return attributeMethodMap.get(attributeName).getName();
    }


    public static String[] getAllAttributeNames() {
        // Always calls the fill, which returns at once when the flag is set; the listing also
        // includes any case-variant keys getAttribute has added.
        createAttributeMethodMap();
        return attributeMethodMap.keySet().toArray(new String[0]);
    }


    public Object getAttribute(String attribute) {
        try {
            // ConcurrentHashMap.get throws NullPointerException for a null attribute, so a null
            // name goes straight to the catch and returns null.
            Method attributeMethod = attributeMethodMap.get(attribute);
            if (attributeMethod != null) {
                // Invoked on this instance with no arguments; a getter that throws reaches the
                // catch and gives a logged null.
                return attributeMethod.invoke(this, (Object[]) null);
            }
            else if (attribute != null) {
                // try matching case insensitive and remember the match
                
                Iterator iterator = attributeMethodMap.entrySet().iterator();
                String key;
                Map.Entry<String, Method> entry;
                // Scans every entry, comparing trimmed names without regard to case, and returns
                // null when none match.
                do {
                    if (!iterator.hasNext())
                        return null;
                    entry = (Map.Entry<String, Method>) iterator.next();
                    key = (entry.getKey()).trim();
                }
                while (!(attribute.trim()).equalsIgnoreCase(key));
                attributeMethod = entry.getValue();
                // Stores the caller's spelling as an extra key: asking for maxconnections finds
                // MaxConnections, adds maxconnections to the map, and later calls take the direct
                // lookup.
                attributeMethodMap.put(attribute, attributeMethod);
                System.err.println("IsJDBCFunctionalAlias getAttribute added attribute " + attribute + " as " + entry.getKey());
                return attributeMethod.invoke(this, (Object[]) null);

            }
            return null;
        }
        catch (Exception e) {
            ISExtLogging.logError(e);
            return null;
        }
    }


    @Override
    public String getObjectStatus() {
        // Stays UNKNOWN if the service call or reading its reply throws.
        String status = "UNKNOWN";
        try {
            NSName jdbcFunctionalService = NSName.create(IsServices.TestPool.SERVICE.get());
            // The input is built for this alias's functional name; the service name and reply key
            // come from IsServices.
            IData params = IsServices.TestPool.SERVICE.createInputIData(getFunctionalName());
            IData responseIData = Service.doInvoke(jdbcFunctionalService, params);
            IDataCursor curs = responseIData.getCursor();
            boolean isSuccess = false;
            String msg;
            // Success needs the trimmed message to end with successful, matched case-sensitively;
            // a message ending in successful. with a period counts as failure.
            if (curs.first(IsServices.TestPool.ResponseKey.MESSAGE.get())) {
                msg = String.valueOf(curs.getValue());
                if (msg.trim().endsWith("successful")) {
                    isSuccess = true;
                }
            }
            else {
                // A reply without the message key is logged and then reported as FAILED, not
                // UNKNOWN.
                ISExtLogging.logError("Failed to get object status for " + getFunctionalName() + " no key " + IsServices.TestPool.ResponseKey.MESSAGE.get() + " in IData ", null);
            }
            // The cursor is released before the status is decided; this line is reached only when
            // nothing above threw.
            curs.destroy();
            
            if (isSuccess) {
                status = "OPERATIONAL";
            } else {
                status = "FAILED";
            }
        } catch (Exception e) {
            ISExtLogging.logError(e);
        }
        
        return status;
    }
    
    public String getName () {
        // Every call fetches the alias info again through callServer.
        return callServer(IsServices.GetFunctionalDefinitions.ResponseKey.Key.NAME);
    }

    public String getDescription () {
        return callServer(IsServices.GetFunctionalDefinitions.ResponseKey.Key.DESCRIPTION);
    }
    
    public String getPool () {
        return callServer(IsServices.GetFunctionalDefinitions.ResponseKey.Key.POOL);
    }
    
    public Integer getMin () {
        return tryParseInt(callServer(IsServices.GetFunctionalDefinitions.ResponseKey.Key.MIN), "IsJDBCFunctionalAlias.getMin()");
    }
    
    public Integer getMax () {
        return tryParseInt(callServer(IsServices.GetFunctionalDefinitions.ResponseKey.Key.MAX), "IsJDBCFunctionalAlias.getMax()");
    }
    
    public Integer getAvail () {
        return tryParseInt(callServer(IsServices.GetFunctionalDefinitions.ResponseKey.Key.AVAIL), "IsJDBCFunctionalAlias.getAvail()");
    }
    
    public Integer getCurr () {
        return tryParseInt(callServer(IsServices.GetFunctionalDefinitions.ResponseKey.Key.CURR), "IsJDBCFunctionalAlias.getCurr()");
    }
 
    /**
     * Returns the string field of the alias info that matches the key; a null info or any other
     * exception is logged and gives null.
     */
    private String callServer (IsServices.GetFunctionalDefinitions.ResponseKey.Key key)  {
        try {
            FunctionalAliasInfo functionalAliasInfo = FunctionalAliasInfoFactory.getInstance().get(getFunctionalName());
 
            switch (key) {
            case AVAIL:
                return functionalAliasInfo.getAvail();
            case CURR:
                return functionalAliasInfo.getCurr();
            case DESCRIPTION:
                return functionalAliasInfo.getDescription();
            case MAX:
                return functionalAliasInfo.getMax();
            case MIN:
                return functionalAliasInfo.getMin();
            case NAME:
                return functionalAliasInfo.getName();
            case POOL:
                return functionalAliasInfo.getPool();
            default:
                return null;
            }
        }
        catch (Exception e) {
            ISExtLogging.logError(e);
            return null;
        }
    }
    
    /**
     * Parses a decimal string: 42 gives 42, while 4.5, an empty string or 42 with surrounding
     * spaces make Integer.parseInt fail, log a warning and give null; a null input logs at info
     * level and gives null.
     */
    private Integer tryParseInt (String aString, String fromMethod)  {
        Integer res = UNDEFINED_I;
        
        if (aString != null) {
            try {
                res = Integer.parseInt(aString);
            } catch (Exception e) {
                ISExtLogging.logWarning(fromMethod + " failed to parse int from string " + aString, null);
            }
        } else {
            ISExtLogging.logInfo(fromMethod + " input was undefined (null) so returned undefined (null) when parsing int from string ", null);
        }
        
        return res;
    }

    /**
     * Fixed values: no display name, no last status change time and no resource bundle, and
     * setting a display name does nothing.
     */
    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public Date getLastStatusChange() throws ISExtDCException {
        return null;
    }

    @Override
    public void setDisplayName(String displayName) throws ISExtDCException {
    }

    @Override
    public String getBeanResourceBundleName() {
        return null;
    }
    
    public Integer getAvailableConnectionsThreshold ()  {
        // Two lookups: the pool name comes from the alias info, and the pool info then gives the
        // threshold.
        String poolName = this.getPool();
        // A missing or blank pool name means the threshold is undefined.
        if ( (poolName == null) || (poolName.trim().isEmpty()) ) {
            return UNDEFINED_I;
        }
        
        try {
            PoolAliasInfo pai = getPoolAliasInfo(poolName);
            if (pai == null)
                return UNDEFINED_I;
            return tryParseInt(pai.getAvailableWarnThreshold(), "IsJDBCFunctionalAlias.getAvailableConnectionsThreshold()");
        }
        catch (Exception e) {
            ISExtLogging.logError(e);
            return UNDEFINED_I;
        }
    }
    
    public Integer getWaitingThreadThresholdCount ()  {
        String poolName = this.getPool();
        if ( (poolName == null) || (poolName.trim().isEmpty()) ) {
            return UNDEFINED_I;
        }
        
        try {
            PoolAliasInfo pai = getPoolAliasInfo(poolName);
            if (pai == null)
                return UNDEFINED_I;
            return tryParseInt(pai.getWaitThreadThresholdCount(), "IsJDBCFunctionalAlias.getWaitingThreadThresholdCount()");
        }
        catch (Exception e) {
            ISExtLogging.logError(e);
            return UNDEFINED_I;
        }
    }
    
    public Integer getIdleTimeout ()  {
        String poolName = this.getPool();
        if ( (poolName == null) || (poolName.trim().isEmpty()) ) {
            // Unlike the two threshold getters, a missing or blank pool name yields 0 here, while
            // a missing pool info or any failure still yields null.
            return 0;
        }
        
        try {
            PoolAliasInfo pai = getPoolAliasInfo(poolName);
            if (pai == null)
                return UNDEFINED_I;
            return tryParseInt(pai.getIdleTimeout(), "IsJDBCFunctionalAlias.getIdleTimeout()");
        }
        catch (Exception e) {
            ISExtLogging.logError(e);
            return UNDEFINED_I;
        }
    }

    
    public Integer getAssignedConnections ()  {
        try {
            FunctionalAliasInfo functionalAliasInfo = FunctionalAliasInfoFactory.getInstance().get(getFunctionalName());
            // Checked explicitly, so a missing alias gives null without going through the
            // exception path that callServer uses.
            if (functionalAliasInfo == null)
                return UNDEFINED_I;
            return tryParseInt(functionalAliasInfo.getAssignedConnections(), "IsJDBCFunctionalAlias.getAssignedConnections()");
        }
        catch (Exception e) {
            ISExtLogging.logError(e);
            return UNDEFINED_I;
        }

    }
    
    public Double getConnectionUtilization ()  {
        try {
            FunctionalAliasInfo functionalAliasInfo = FunctionalAliasInfoFactory.getInstance().get(getFunctionalName());
            if (functionalAliasInfo == null)
                return UNDEFINED_D;
            // Passed through as the info supplies it, with no string parsing.
            return functionalAliasInfo.getConnectionUtilization();
        }
        catch (Exception e) {
            ISExtLogging.logError(e);
            return UNDEFINED_D;
        }
    }
    
    private PoolAliasInfo getPoolAliasInfo(String poolName) throws Exception {
        // Declared to throw Exception; each of the three callers catches it and returns null.
        return PoolAliasInfoFactory.getInstance().get(poolName);
    }
    
}
