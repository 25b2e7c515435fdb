// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSService;
import com.wm.lang.ns.NSServiceType;

/**
 * A service of a package: its settings, and the counts the server keeps as Service.doInvoke runs
 * it.
 */
public class ISService
{
    private final ISPackage pkg;
    private final NSService node;
    private String displayName;
    private long lastStatusChange = System.currentTimeMillis();
    private boolean stateless = true;
    private boolean caching;
    private boolean cachingPrefetch;
    private int cachingExpiration;
    private int prefetchActivate;
    private int retryCount;
    private boolean enforceInternalACL;
    private int currentlyRunning;
    private long cumulativeRunTime;
    private long count;
    private long errorCount;

    ISService(ISPackage pkg, String name, String serviceType)
    {
        this.pkg = pkg;
        node = new NSService(NSName.create(name), pkg.getPackage(), NSServiceType.create(serviceType));
        displayName = name;
    }

    public String getSystemName()
    {
        return node.toString();
    }

    public NSService getNode()
    {
        return node;
    }

    /** Sets the service's caching, prefetch, retry and ACL settings. */
    public ISService configure(boolean stateless, boolean caching, int cachingExpiration,
        boolean cachingPrefetch, int prefetchActivate, int retryCount, boolean enforceInternalACL)
    {
        this.stateless = stateless;
        this.caching = caching;
        this.cachingExpiration = cachingExpiration;
        this.cachingPrefetch = cachingPrefetch;
        this.prefetchActivate = prefetchActivate;
        this.retryCount = retryCount;
        this.enforceInternalACL = enforceInternalACL;
        return this;
    }

    public synchronized void started()
    {
        currentlyRunning++;
    }

    public synchronized void ended(long millis, boolean failed)
    {
        currentlyRunning--;
        count++;
        cumulativeRunTime += millis;
        if (failed)
        {
            errorCount++;
        }
    }

    private void check() throws InexistentServiceException
    {
        if (!pkg.holds(this))
        {
            throw new InexistentServiceException("Service " + getSystemName() + " does not exist");
        }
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

    /** The status of the package the service belongs to. */
    public String getObjectStatus() throws ISMException
    {
        check();
        return pkg.getObjectStatus();
    }

    public long getLastStatusChange() throws ISMException
    {
        check();
        return Math.max(lastStatusChange, pkg.getLastStatusChange());
    }

    public boolean isStateless() throws ISMException
    {
        check();
        return stateless;
    }

    public synchronized int getCurrentlyRunning() throws ISMException
    {
        check();
        return currentlyRunning;
    }

    /** Milliseconds spent in the service, over all its runs. */
    public synchronized long getCumulativeRunTime() throws ISMException
    {
        check();
        return cumulativeRunTime;
    }

    public int getCachingExpiration() throws ISMException
    {
        check();
        return cachingExpiration;
    }

    public synchronized long getCount() throws ISMException
    {
        check();
        return count;
    }

    public int getRetryCount() throws ISMException
    {
        check();
        return retryCount;
    }

    public synchronized long getErrorCount() throws ISMException
    {
        check();
        return errorCount;
    }

    public int getPrefetchActivate() throws ISMException
    {
        check();
        return prefetchActivate;
    }

    public boolean isCachingPrefetch() throws ISMException
    {
        check();
        return cachingPrefetch;
    }

    public boolean isCaching() throws ISMException
    {
        check();
        return caching;
    }

    public boolean isEnforceInternalACL() throws ISMException
    {
        check();
        return enforceInternalACL;
    }
}
