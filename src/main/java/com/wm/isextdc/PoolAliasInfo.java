/*
 * Holds the settings of one connection pool alias as strings, filled either through the setters or
 * from the IData response of the pool alias lookup service. The IData constructor copies each
 * response key that is present into its matching field, and toString joins every field for
 * logging.
 */
package com.wm.isextdc;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

class PoolAliasInfo
{
    /**
     * Starts as an empty string rather than null, so a response without a name key still gives an
     * empty name; min, max and the thresholds start as null.
     */
    private String name = "";
    private String description = "";
    private String min;
    private String max;
    private String availableWarnThreshold;
    private String waitThreadThresholdCount;
    private String idleTimeout;

    PoolAliasInfo()
    {
    }

    PoolAliasInfo(IData iData)
    {
        // Each first call searches from the start of the document for its key, so key order in the
        // response does not matter, and only the first entry with a given key is read.
        IDataCursor curs = iData.getCursor();

        if(curs.first(IsServices.GetPoolAlias.ResponseKey.NAME.get()))
        {
            // A key that is present with a null value stores null, replacing the empty default.
            setName(getCursorValue(curs));
        }
        if(curs.first(IsServices.GetPoolAlias.ResponseKey.DESCRIPTION.get()))
        {
             setDescription(getCursorValue(curs));
        }
        if(curs.first(IsServices.GetPoolAlias.ResponseKey.MINCON.get()))
        {
             setMin(getCursorValue(curs));
        }
        if(curs.first(IsServices.GetPoolAlias.ResponseKey.MAXCON.get()))
        {
             setMax(getCursorValue(curs));
        }
        if(curs.first(IsServices.GetPoolAlias.ResponseKey.POOLTHRESHOLD.get()))
        {
             setAvailableWarnThreshold(getCursorValue(curs));
        }
        if(curs.first(IsServices.GetPoolAlias.ResponseKey.WAITINGTHREAD.get()))
        {
             setWaitThreadThresholdCount(getCursorValue(curs));
        }
        if(curs.first(IsServices.GetPoolAlias.ResponseKey.IDLE.get()))
        {
             setIdleTimeout(getCursorValue(curs));
        }
    }

    /**
     * Converts the value at the cursor with toString, so a number in the response becomes its text
     * (an Integer 10 gives "10"), while null stays null.
     */
    private String getCursorValue(IDataCursor curs)
    {
        Object val = curs.getValue();
        if(val == null)
        {
            return null;
        }
        return val.toString();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getMin()
    {
        return min;
    }

    public void setMin(String min)
    {
        this.min = min;
    }

    public String getMax()
    {
        return max;
    }

    public void setMax(String max)
    {
        this.max = max;
    }

    public String getAvailableWarnThreshold()
    {
        return availableWarnThreshold;
    }

    public void setAvailableWarnThreshold(String availableWarnThreshold)
    {
        this.availableWarnThreshold = availableWarnThreshold;
    }

    public String getWaitThreadThresholdCount()
    {
        return waitThreadThresholdCount;
    }

    public void setWaitThreadThresholdCount(String waitThreadThresholdCount)
    {
        this.waitThreadThresholdCount = waitThreadThresholdCount;
    }

    public String getIdleTimeout()
    {
        return idleTimeout;
    }

    public void setIdleTimeout(String idleTimeout)
    {
        this.idleTimeout = idleTimeout;
    }

    @Override
    public String toString()
    {
        return "PoolAliasInfo [name=" + name + ", description=" + description + ", min=" + min + ", max=" + max + ", availableWarnThreshold=" + availableWarnThreshold + ", waitThreadThresholdCount=" + waitThreadThresholdCount + ", idleTimeout=" + idleTimeout + "]";
    }
}
