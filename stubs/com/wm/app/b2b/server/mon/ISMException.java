// Stand-in for the Integration Server API, so that the package can run and be tested here.
package com.wm.app.b2b.server.mon;

/** A monitoring call failed; carries product, major and minor codes. */
public class ISMException extends Exception
{
    private static final long serialVersionUID = 1L;
    private final String productCode;
    private final int majorCode;
    private final int minorCode;

    public ISMException(String message, String productCode, int majorCode, int minorCode)
    {
        super(message);
        this.productCode = productCode;
        this.majorCode = majorCode;
        this.minorCode = minorCode;
    }

    public String getProductCode()
    {
        return productCode;
    }

    public int getMajorCode()
    {
        return majorCode;
    }

    public int getMinorCode()
    {
        return minorCode;
    }
}
