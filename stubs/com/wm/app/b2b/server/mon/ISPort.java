// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

import com.wm.app.b2b.server.mon.event.ISEventSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A listener port of the server. Once the server no longer holds it, its getters throw. */
public abstract class ISPort
{
    private static final Set<ISEventSubscriber> SUBSCRIBERS = new LinkedHashSet<ISEventSubscriber>();

    private final String systemName;
    private final int port;
    private final String packageName;
    private final boolean primary;
    private String displayName;
    private String defaultIPAccess = "include";
    private String[] ipAccessList = new String[0];
    private String defaultSvcAccess = "include";
    private String[] svcAccessList = new String[0];
    private String status = "OPERATIONAL";
    private long lastStatusChange = System.currentTimeMillis();

    protected ISPort(String systemName, int port, String packageName, boolean primary)
    {
        this.systemName = systemName;
        this.port = port;
        this.packageName = packageName;
        this.primary = primary;
        displayName = systemName;
    }

    public static synchronized void subscribeNewPortStarting(ISEventSubscriber subscriber)
    {
        SUBSCRIBERS.add(subscriber);
    }

    static synchronized List<ISEventSubscriber> subscribers()
    {
        return new ArrayList<ISEventSubscriber>(SUBSCRIBERS);
    }

    /** Sets who may reach the port: default "include" or "exclude", and the exceptions to it. */
    public void setAccess(String defaultIPAccess, String[] ipAccessList, String defaultSvcAccess, String[] svcAccessList)
    {
        this.defaultIPAccess = defaultIPAccess;
        this.ipAccessList = ipAccessList;
        this.defaultSvcAccess = defaultSvcAccess;
        this.svcAccessList = svcAccessList;
    }

    protected void check() throws InexistentPortException
    {
        if (!ISServer.create().holds(this))
        {
            throw new InexistentPortException("Port " + systemName + " does not exist");
        }
    }

    public String getSystemName()
    {
        return systemName;
    }

    public int getPort() throws ISMException
    {
        check();
        return port;
    }

    public String getPackage() throws ISMException
    {
        check();
        return packageName;
    }

    public boolean isPrimary() throws ISMException
    {
        check();
        return primary;
    }

    public String getDefaultIPAccess() throws ISMException
    {
        check();
        return defaultIPAccess;
    }

    public String[] getIPAccessList() throws ISMException
    {
        check();
        return ipAccessList;
    }

    public String getDefaultSvcAccess() throws ISMException
    {
        check();
        return defaultSvcAccess;
    }

    public String[] getSvcAccessList() throws ISMException
    {
        check();
        return svcAccessList;
    }

    public LString getDisplayName() throws ISMException
    {
        check();
        return new LString(displayName);
    }

    public void setDisplayName(LString name) throws ISMException
    {
        check();
        displayName = name.getValue();
    }

    public String getObjectStatus() throws ISMException
    {
        check();
        return status;
    }

    public void setObjectStatus(String status)
    {
        this.status = status;
        lastStatusChange = System.currentTimeMillis();
    }

    public long getLastStatusChange() throws ISMException
    {
        check();
        return lastStatusChange;
    }
}
