package com.wm.isextdc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Caches objects by key together with the time they were stored.
 *
 * @param <T>
 */
public abstract class AbstractCachingObjectFactory<T> {

	/**
	 * Entries are only added or replaced through put; nothing in this class removes them, so a key
	 * stays cached once stored.
	 */
	private Map<String, TimeStampedObject<T>> map = new HashMap<String, TimeStampedObject<T>>();
	/**
	 * By default an entry older than 30 seconds counts as outdated when get is asked to refresh.
	 */
	private int outDatedAmount = 30;
	private TimeUnit outDatedTimeUnit = TimeUnit.SECONDS;

	/**
	 * The child class will implement this method by updating the state of the
	 * cached object and return an updated instance
	 *
	 * @param key
	 * @return
	 * @throws Exception
	 */
	protected abstract T update(String key) throws Exception;

	/**
	 * Get will return the instance of the cached object for a reference, and
	 * will call the 'update' method to refresh the state
	 *
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public T get(String key) throws Exception {
		return get(key, true);
	}

	/**
	 * Get will return the instance of the cached object for a reference, and
	 * will call the 'update' method to refresh the state if 'updateIfOutdated'
	 * is true
	 *
	 * @param key
	 * @param updateIfOutdated
	 * @return
	 * @throws Exception
	 */
	public T get(String key, boolean updateIfOutdated) throws Exception {
		// A missing key always goes to update, even when updateIfOutdated is false. get never
		// stores anything itself, so update must call put for later calls to hit the cache.
		TimeStampedObject<T> timeStampedObject = map.get(key);
		if (timeStampedObject == null) {
			return update(key);
		} else {
			if (updateIfOutdated && isOutDated(timeStampedObject)) {
				return update(key);
			} else {
				return timeStampedObject.get();
			}
		}
	}

	private boolean isOutDated(TimeStampedObject<T> timeStampedObject) {
		// Outdated means not updated within the configured amount of the configured time unit.
		return !timeStampedObject.isUpdatedSince(getOutDatedAmount(), getOutDatedTimeUnit());
	}

	private int getOutDatedAmount() {
		return outDatedAmount;
	}

	public void setOutDatedAmount(int outDatedAmount) {
		this.outDatedAmount = outDatedAmount;
	}

	private TimeUnit getOutDatedTimeUnit() {
		return outDatedTimeUnit;
	}

	public void setOutDatedTimeUnit(TimeUnit outDatedTimeUnit) {
		this.outDatedTimeUnit = outDatedTimeUnit;
	}

	public void put(String key, T object) {
		map.put(key, new TimeStampedObject<T>(object));
	}

}
