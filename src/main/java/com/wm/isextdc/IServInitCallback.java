/*
 * Registers with the server as its IServInit callback and, once the server reports it is
 * initialized, runs initRestOfIs on the held IntegrationServer, logging any ISExtDCException
 * instead of throwing it.
 */
package com.wm.isextdc;

import com.wm.app.b2b.server.mon.event.IServInit;

public class IServInitCallback implements IServInit
{
	private IntegrationServer isServer;
	private static IServInitCallback callback;
	
	private IServInitCallback(IntegrationServer is)
	{
	     isServer = is;
	}	  

  /**
   * Later calls return the first callback and ignore their argument.
   */
  static synchronized IServInitCallback create(IntegrationServer is)
  {
	  	if(callback != null)
	  	{
	  		return callback; 
	  	}	
	  	callback = new IServInitCallback(is);
		return callback; 
  }		
	  
  public void ISisInitialized()
  {		  
     try 
     {
		isServer.initRestOfIs();
	} catch (ISExtDCException e)
	{
		ISExtLogging.logError(e);
	}
  }		
}
