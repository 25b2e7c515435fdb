/*
 * Supplies PoolAliasInfo objects from one shared factory instance, looking a pool up on the server
 * when update is called for it.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.lang.ns.NSName;

public class PoolAliasInfoFactory extends AbstractCachingObjectFactory<PoolAliasInfo>
{
    private static PoolAliasInfoFactory instance = new PoolAliasInfoFactory();

    public static PoolAliasInfoFactory getInstance()
    {
        return instance;
    }

    @Override
    protected PoolAliasInfo update(String poolId)
    {
        NSName poolAliasService = NSName.create(IsServices.GetPoolAlias.SERVICE.get());
        PoolAliasInfo pai = null;

        try
        {
            // Invokes the pool alias service with input built from poolId and caches the parsed
            // result under poolId; on any exception it is logged, nothing is cached and null is
            // returned.
            IData poolAliasIData = Service.doInvoke(poolAliasService, IsServices.GetPoolAlias.SERVICE.createInputIData(poolId));
            pai = new PoolAliasInfo(poolAliasIData);
            put(poolId, pai);
        }
        catch(Exception e)
        {
            ISExtLogging.logError(e);
        }

        return pai;
    }
}
