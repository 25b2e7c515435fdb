// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

import com.wm.app.b2b.server.Package;
import com.wm.app.b2b.server.mon.event.ISEventSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A package on the server: its services, its status, its manifest and its folder. */
public class ISPackage
{
    private static final Set<ISEventSubscriber> SUBSCRIBERS = new LinkedHashSet<ISEventSubscriber>();

    private final Package pkg;
    private final File directory;
    private final List<ISService> services = new ArrayList<ISService>();
    private String displayName;
    private String status = "OPERATIONAL";
    private long lastStatusChange = System.currentTimeMillis();

    /** directory may be null: the package then lies in the server's packages folder. */
    public ISPackage(String name, String publisher, File directory)
    {
        pkg = new Package(name);
        pkg.getManifest().setProperty("publisher", publisher);
        this.directory = directory;
        displayName = name;
    }

    public static synchronized void subscribeNewPkgStarting(ISEventSubscriber subscriber)
    {
        SUBSCRIBERS.add(subscriber);
    }

    static synchronized List<ISEventSubscriber> subscribers()
    {
        return new ArrayList<ISEventSubscriber>(SUBSCRIBERS);
    }

    public String getSystemName()
    {
        return pkg.getName();
    }

    public Package getPackage()
    {
        return pkg;
    }

    public File getDirectory()
    {
        return directory;
    }

    /** Adds a service such as "folder:name" of a type such as "flow/default" or "AdapterService/unknown". */
    public synchronized ISService addService(String name, String serviceType)
    {
        ISService service = new ISService(this, name, serviceType);
        services.add(service);
        return service;
    }

    public synchronized ISService[] getServices()
    {
        return services.toArray(new ISService[0]);
    }

    synchronized boolean holds(ISService service)
    {
        return services.contains(service) && ISServer.create().holds(this);
    }

    private void check() throws InexistentPackageException
    {
        if (!ISServer.create().holds(this))
        {
            throw new InexistentPackageException("Package " + getSystemName() + " does not exist");
        }
    }

    public LString getDisplayName() throws InexistentPackageException
    {
        check();
        return new LString(displayName);
    }

    public void setDisplayName(LString name) throws InexistentPackageException
    {
        check();
        displayName = name.getValue();
    }

    public String getObjectStatus() throws InexistentPackageException
    {
        check();
        return status;
    }

    public void setObjectStatus(String status)
    {
        this.status = status;
        lastStatusChange = System.currentTimeMillis();
    }

    public long getLastStatusChange() throws InexistentPackageException
    {
        check();
        return lastStatusChange;
    }
}
