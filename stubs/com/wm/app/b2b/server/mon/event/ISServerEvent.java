// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon.event;

/** A server event of a numbered type, about a subject (4: a service denied access, 5: an IP address denied access). */
public class ISServerEvent extends ISEvent
{
    private final int type;
    private final String subject;

    public ISServerEvent(int type, String subject)
    {
        this.type = type;
        this.subject = subject;
    }

    public int getType()
    {
        return type;
    }

    public String getSubject()
    {
        return subject;
    }
}
