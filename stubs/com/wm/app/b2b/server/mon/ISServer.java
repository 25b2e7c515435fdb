// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

import com.wm.app.b2b.server.mon.event.ISEventSubscriber;
import com.wm.app.b2b.server.mon.event.ISPackageEvent;
import com.wm.app.b2b.server.mon.event.ISPortEvent;
import com.wm.app.b2b.server.mon.event.ISServerEvent;
import com.wm.app.b2b.server.mon.event.IServInit;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The one server: version, status, packages, ports and repository servers. Adding a package or a
 * port, or marking the server ready, calls what was subscribed or registered for that.
 */
public class ISServer
{
    private static ISServer server = new ISServer();

    private String version = "9.12";
    private String displayName = "Integration Server";
    private String status = "OPERATIONAL";
    private long lastStatusChange = System.currentTimeMillis();
    private boolean ready;
    private final List<ISPackage> packages = new ArrayList<ISPackage>();
    private final List<ISPort> ports = new ArrayList<ISPort>();
    private final List<ISRepoV2> repos = new ArrayList<ISRepoV2>();
    private final Set<IServInit> readyCallbacks = new LinkedHashSet<IServInit>();
    private final List<Set<ISEventSubscriber>> subscribers = new ArrayList<Set<ISEventSubscriber>>();

    public static ISServer create()
    {
        return server;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    /** The port this server listens on, as the server publishes it (watt.server.port). */
    public void setServerPort(int port)
    {
        System.setProperty("watt.server.port", String.valueOf(port));
    }

    public LString getDisplayName()
    {
        return new LString(displayName);
    }

    public void setDisplayName(LString name)
    {
        displayName = name.getValue();
    }

    public String getObjectStatus()
    {
        return status;
    }

    public void setObjectStatus(String status)
    {
        this.status = status;
        lastStatusChange = System.currentTimeMillis();
    }

    public long getLastStatusChange()
    {
        return lastStatusChange;
    }

    public synchronized ISPackage[] getPackages()
    {
        return packages.toArray(new ISPackage[0]);
    }

    public ISPackage getPackage(String name) throws InexistentPackageException
    {
        ISPackage pkg = findPackage(name);
        if (pkg == null)
        {
            throw new InexistentPackageException("Package " + name + " does not exist");
        }
        return pkg;
    }

    public synchronized ISPackage findPackage(String name)
    {
        for (ISPackage pkg : packages)
        {
            if (pkg.getSystemName().equals(name))
            {
                return pkg;
            }
        }
        return null;
    }

    /** The service of that full name ("folder:name") in any package, or null. */
    public synchronized ISService findService(String name)
    {
        for (ISPackage pkg : packages)
        {
            for (ISService svc : pkg.getServices())
            {
                if (svc.getSystemName().equals(name))
                {
                    return svc;
                }
            }
        }
        return null;
    }

    /** Loads a package; the package-starting subscribers are told. */
    public ISPackage addPackage(ISPackage pkg)
    {
        synchronized (this)
        {
            packages.add(pkg);
        }
        ISPackageEvent event = new ISPackageEvent(pkg.getSystemName(), true);
        for (ISEventSubscriber s : ISPackage.subscribers())
        {
            s.processEvent(event);
        }
        return pkg;
    }

    public synchronized void removePackage(ISPackage pkg)
    {
        packages.remove(pkg);
    }

    synchronized boolean holds(Object part)
    {
        return packages.contains(part) || ports.contains(part) || repos.contains(part);
    }

    private synchronized <T extends ISPort> T[] ports(Class<T> kind, T[] none) throws ISMException
    {
        List<T> list = new ArrayList<T>();
        for (ISPort port : ports)
        {
            if (kind.isInstance(port))
            {
                list.add(kind.cast(port));
            }
        }
        return list.toArray(none);
    }

    public HTTPPort[] getHTTPPorts() throws ISMException
    {
        return ports(HTTPPort.class, new HTTPPort[0]);
    }

    public HTTPSPort[] getHTTPSPorts() throws ISMException
    {
        return ports(HTTPSPort.class, new HTTPSPort[0]);
    }

    public FTPPort[] getFTPPorts() throws ISMException
    {
        return ports(FTPPort.class, new FTPPort[0]);
    }

    public EMailPort[] getEMailPorts() throws ISMException
    {
        return ports(EMailPort.class, new EMailPort[0]);
    }

    public SocketPort[] getSocketPorts() throws ISMException
    {
        return ports(SocketPort.class, new SocketPort[0]);
    }

    /** Starts a port; the new-port subscribers are told. */
    public ISPort addPort(ISPort port)
    {
        synchronized (this)
        {
            ports.add(port);
        }
        ISPortEvent event = new ISPortEvent(port);
        for (ISEventSubscriber s : ISPort.subscribers())
        {
            s.processEvent(event);
        }
        return port;
    }

    public synchronized void removePort(ISPort port)
    {
        ports.remove(port);
    }

    public synchronized ISRepoV2[] getRepoV2Servers() throws ISMException
    {
        return repos.toArray(new ISRepoV2[0]);
    }

    public synchronized ISRepoV2 addRepoV2Server(ISRepoV2 repo)
    {
        repos.add(repo);
        return repo;
    }

    public synchronized void registerServerIsReadyCallback(IServInit callback)
    {
        readyCallbacks.add(callback);
    }

    /** The server has finished starting: every registered callback is called. */
    public void setReady()
    {
        List<IServInit> callbacks;
        synchronized (this)
        {
            ready = true;
            callbacks = new ArrayList<IServInit>(readyCallbacks);
        }
        for (IServInit callback : callbacks)
        {
            callback.ISisInitialized();
        }
    }

    public boolean isReady()
    {
        return ready;
    }

    /** Subscribes to server events of one type, such as 4 (service access denied) or 5 (IP access denied). */
    public synchronized void subscribe(int eventType, ISEventSubscriber subscriber)
    {
        while (subscribers.size() <= eventType)
        {
            subscribers.add(new LinkedHashSet<ISEventSubscriber>());
        }
        subscribers.get(eventType).add(subscriber);
    }

    /** Raises a server event; subject is what it is about (a service name, an IP address). */
    public void raiseServerEvent(int eventType, String subject)
    {
        List<ISEventSubscriber> list;
        synchronized (this)
        {
            if (eventType >= subscribers.size())
            {
                return;
            }
            list = new ArrayList<ISEventSubscriber>(subscribers.get(eventType));
        }
        ISServerEvent event = new ISServerEvent(eventType, subject);
        for (ISEventSubscriber s : list)
        {
            s.processEvent(event);
        }
    }
}
