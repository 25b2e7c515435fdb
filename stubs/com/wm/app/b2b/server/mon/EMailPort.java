// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

/** An email listener: the mailbox it polls and how it answers the mails it runs services for. */
public class EMailPort extends ISPort
{
    private final int checkInterval;
    private final String runAs;
    private final String globalService;
    private final String defaultService;
    private final int numThreads;
    private boolean logoutAfterEachCheck;
    private boolean requiresAuth = true;
    private boolean deleteValidMsg = true;
    private boolean deleteInvalidMsg = true;
    private boolean sendReplyEmailOnError = true;
    private boolean sendReplyEmailWithOutput;

    public EMailPort(String systemName, int port, String packageName, int checkInterval, String runAs,
        String globalService, String defaultService, int numThreads)
    {
        super(systemName, port, packageName, false);
        this.checkInterval = checkInterval;
        this.runAs = runAs;
        this.globalService = globalService;
        this.defaultService = defaultService;
        this.numThreads = numThreads;
    }

    public int getCheckInterval() throws ISMException
    {
        check();
        return checkInterval;
    }

    public boolean getLogoutAfterEachCheck() throws ISMException
    {
        check();
        return logoutAfterEachCheck;
    }

    public String getRunAs() throws ISMException
    {
        check();
        return runAs;
    }

    public boolean getRequiresAuth() throws ISMException
    {
        check();
        return requiresAuth;
    }

    public LString getGlobalService() throws ISMException
    {
        check();
        return new LString(globalService);
    }

    public LString getDefaultService() throws ISMException
    {
        check();
        return new LString(defaultService);
    }

    public int getNumThreads() throws ISMException
    {
        check();
        return numThreads;
    }

    public boolean getDeleteValidMsg() throws ISMException
    {
        check();
        return deleteValidMsg;
    }

    public boolean getDeleteInvalidMsg() throws ISMException
    {
        check();
        return deleteInvalidMsg;
    }

    public boolean getSendReplyEmailOnError() throws ISMException
    {
        check();
        return sendReplyEmailOnError;
    }

    public boolean getSendReplyEmailWithOutput() throws ISMException
    {
        check();
        return sendReplyEmailWithOutput;
    }
}
