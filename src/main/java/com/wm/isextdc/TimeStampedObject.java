package com.wm.isextdc;

import java.util.concurrent.TimeUnit;

/**
 * This class allows us to set a time stamp for an object that is stored in
 * memory. Once we set this time stamp, we can check if the time stamp indicates
 * that the object has been updated within a particular time period.
 */
class TimeStampedObject<T>
{
    // the time stamp is the elapsed time (in milliseconds) since
    // midnight on 1/1/1970 when this object was last updated
    private long timeStamp;
    // the actual in-memory object
    private T object;

    /**
     * Create new instance of TimeStampedObject, taking the contained object as
     * initial input.
     * 
     * @param newObject
     */
    TimeStampedObject(T newObject)
    {
        // provide object through access method, which will support overriding
        // class to hook in additional logic, if desired
        set(newObject);
        // make sure time stamp is set to current time, as of instantiation
        markUpdated();
    }

    public void markUpdated()
    {
        setTimeStamp(System.currentTimeMillis());
    }

    public void set(T object)
    {
        this.object = object;
    }

    public T get()
    {
        return object;
    }

    /**
     * Lets a caller backdate the entry. A value of zero or below makes isUpdatedSince return false
     * whatever the window.
     */
    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public boolean isUpdatedSince(long numberMilliseconds)
    {
        return isUpdatedSince(numberMilliseconds, TimeUnit.MILLISECONDS);
    }

    public boolean isUpdatedSince(long amount, TimeUnit timeUnit)
    {
        // A time stamp of zero or below counts as never updated. The window end is inclusive:
        // updated 3000 ms ago, isUpdatedSince(5, SECONDS) is true because 3000 <= 5000.
        return timeStamp > 0 && getMillisecondsSinceLastUpdate() <= timeUnit.toMillis(amount);
    }

    public long getMillisecondsSinceLastUpdate()
    {
        // Negative if the time stamp lies ahead of the clock, and that still counts as updated.
        return System.currentTimeMillis() - timeStamp;
    }
}
