// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.event;

/** The monitoring event manager: it passes on journal entries at or below its filter level. */
public class ISMonEvtMgr
{
    private static final ISMonEvtMgr MGR = new ISMonEvtMgr();
    private int journalLogFilterLevel = -1;

    public static ISMonEvtMgr create()
    {
        return MGR;
    }

    public synchronized void setJournalLogFilterLevel(int level)
    {
        journalLogFilterLevel = level;
    }

    public synchronized int getJournalLogFilterLevel()
    {
        return journalLogFilterLevel;
    }
}
