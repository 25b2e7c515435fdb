/*
 * Caches JDBC functional alias details by alias name in one shared instance. A missing or stale
 * key makes get call update, which invokes the functional-definitions service once and stores
 * every alias it returns before the requested one is read back.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.NSName;

import java.util.List;

/**
 * Caching factory for JDBC functional alias information.
 */
public class FunctionalAliasInfoFactory extends AbstractCachingObjectFactory<FunctionalAliasInfo> {
	private static FunctionalAliasInfoFactory instance = new FunctionalAliasInfoFactory();

	public static FunctionalAliasInfoFactory getInstance() {
		return instance;
	}

	@Override
	protected FunctionalAliasInfo update(String key) throws Exception {
		// All aliases are refreshed together, so one stale key also renews the timestamps of every
		// other alias in the response.
		updateAll();
		// Passing false reads the newly stored entry without running the staleness check again.
		return get(key, false);
	}

	private void updateAll() throws Exception {
		NSName jdbcFunctionalService = NSName.create(IsServices.GetFunctionalDefinitions.SERVICE.get());

		IData jdbcFunctionalIData = Service.doInvoke(jdbcFunctionalService, IDataFactory.create());

		List<FunctionalAliasInfo> all = FunctionalAliasInfo.getAllFromIData(jdbcFunctionalIData);
		for (FunctionalAliasInfo functionalAliasInfo : all) {
			// If an alias name appears twice in the response, the later entry overwrites the
			// earlier one.
			this.put(functionalAliasInfo.getName(), functionalAliasInfo);
		}

	}

}
