// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

/** An HTTPS listener with its certificates and client authentication setting. */
public class HTTPSPort extends ISPort
{
    private final String serverCertificate;
    private final String authorityCertificate;
    private final String clientAuthentication;
    private final int publicKeyLength;
    private final boolean weakEncryptionAllowed;

    public HTTPSPort(String systemName, int port, String packageName, String serverCertificate,
        String authorityCertificate, String clientAuthentication, int publicKeyLength, boolean weakEncryptionAllowed)
    {
        super(systemName, port, packageName, false);
        this.serverCertificate = serverCertificate;
        this.authorityCertificate = authorityCertificate;
        this.clientAuthentication = clientAuthentication;
        this.publicKeyLength = publicKeyLength;
        this.weakEncryptionAllowed = weakEncryptionAllowed;
    }

    public String getServerCertificate() throws ISMException
    {
        check();
        return serverCertificate;
    }

    public String getAuthorityCertificate() throws ISMException
    {
        check();
        return authorityCertificate;
    }

    public LString getClientAuthentication() throws ISMException
    {
        check();
        return new LString(clientAuthentication);
    }

    public int getPublicKeyLength() throws ISMException
    {
        check();
        return publicKeyLength;
    }

    public boolean isWeakEncryptionAllowed() throws ISMException
    {
        check();
        return weakEncryptionAllowed;
    }
}
