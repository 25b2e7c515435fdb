package com.wm.isextdc;

import com.wm.app.b2b.server.mon.ISMException;
import com.wm.app.b2b.server.mon.ISRepoV2;
import com.wm.app.b2b.server.mon.LString;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

/**
	Class: IsRepoV2 
	   
	   This JavaBean is used for managing the Integration Server 
	   repository server(s). It implements getters and setters.
	   
	 
*/ 
public class IsRepoV2 extends ISExtDCBaseObjectBean  {

  /**
   * Display, system, product, host and command-line values are copied once in the constructor;
   * port, enabled flag, status and repository settings are read live from isRepoV2 on each call.
   */
  private String displayName;
  private String systemName;
  private String patchLevel;
  private String productResourceName;
  private String productSuiteName;
  private String vendor;
  private String version;
  private String host;
  private String commandLine;
  private ISRepoV2 isRepoV2;
  private String objectName;

  /**
   * Shared by all instances: maps each attribute name to its no-argument getter, 20 entries once
   * fully built.
   */
  private static HashMap attributeMethodMap = new HashMap(25);

  /** 
	Bean Constructor: 
	@param isRepoV2: ISRepo object
 	@exception ISExtDCException: If method fails.
  */
  public IsRepoV2( ISRepoV2 isRepoV2 ) throws ISExtDCException {
    this.isRepoV2 = isRepoV2;
    initConstructor();
  } // constructor

  private void initConstructor() throws ISExtDCException {
    try {
      // The display name is stored as text via toString, while the system name is kept as
      // returned.
      displayName = isRepoV2.getDisplayName().toString();
      systemName = isRepoV2.getSystemName();
      // Each wrapper is checked for null before getValue, so an absent value leaves the field null
      // instead of throwing.
      if( isRepoV2.getProductResourceName() == null ) {
        productResourceName = null;
      }
      else {
        productResourceName = isRepoV2.getProductResourceName().getValue();       
      }

      if( isRepoV2.getProductSuiteName() == null ) {
        productSuiteName = null;
      }
      else {
        productSuiteName = isRepoV2.getProductSuiteName().getValue();
      }
      
      host = isRepoV2.getHost();
    
      if( isRepoV2.getCommandLine() == null ) {
        commandLine = null;
      }
      else {
        commandLine = isRepoV2.getCommandLine().getValue();
      }

      patchLevel = isRepoV2.getPatchLevel();
      vendor = isRepoV2.getVendor();    
      version = isRepoV2.getVersion();
      
      // Filled here so getAttribute works as soon as the first bean exists.
      createAttributeMethodMap();
    } 
    catch (ISMException e) {
      // The constructor throws, so no partly filled bean is handed out.
      throw utils.isextdcException(e);
    }
  }

  /** 
  @return displayName: The display name for the ISRepo object
  */
  public String getDisplayName() {
    return this.displayName;
  }

  /**
  @return systemName: The system name for the ISRepo object
  */
  public String getSystemName() {
    return this.systemName;
  }

  /** 
  Sets the ISRepo display name.
  @param displayName the ISRepo display name
	@exception ISExtDCException If an error occurs during operation 
  */
  public void setDisplayName( String displayName ) throws ISExtDCException {
    try {
      // The cached name changes only once the call below has succeeded.
      isRepoV2.setDisplayName(new LString(displayName));
      this.displayName = displayName;
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }    
  }
 
  /** 
	  (non-Javadoc)
	* @see com.wm.isextdc.ISExtDCObjectBean#getObjectStatus()
 	  @exception ISExtDCException If an error occurs during operation 
  */
  public String getObjectStatus() throws ISExtDCException {
    try {
      return this.isRepoV2.getObjectStatus().toString();
    }
    catch (ISMException e) {
    	 throw new ISExtDCException(e.getLocalizedMessage(),e.getProductCode(),e.getMajorCode(),e.getMinorCode());
    }
  }

  /**  
  @return patchLevel: ISRepo patchLevel
  */
  public String getProductPatchLevel() {
    return  this.patchLevel;
  }

  /**  
	@return vendor: ISRepo vendor
  */
  public String getProductVendor() {
    return this.vendor;
  }

 /**  
	@return version: ISRepo version
  */
  public String getProductVersion() {
    return this.version;
  }

 /**  
	@return productSuiteName: ISRepo productSuiteName
  */
  public String getProductSuiteName() {
    return this.productSuiteName;
  }

 /**  
	@return productResourceName: ISRepo productResourceName
  */
  public String getProductResourceName() {
    return this.productResourceName;
  }

 /**  
	 Starts the ISRepo
 	 @exception ISExtDCException If an error occurs during operation
  */
  public void start() throws ISExtDCException {
    try {
      this.isRepoV2.start();
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }

  }

  /**    
  Restarts the ISRepo
  @exception ISExtDCException If an error occurs during operation 
  */
  public void restart() throws ISExtDCException {
    try {
      this.isRepoV2.restart();
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }
  
  /**    
	Stops the ISRepo 
	@exception ISExtDCException If an error occurs during operation
  */
  public void stop() throws ISExtDCException {
    try {
      this.isRepoV2.stop();
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  /**  
  @return commandLine: String that represents the command line for this server
  */
  public String getCommandLine() {
    return this.commandLine;
  }
	
  /**
  @return host: The host of the repository server    
  */  
  public String getHostName() {
    return this.host;
  }

  /**
   @return the port the repository server is using
 	 @exception ISExtDCException If an error occurs during operation
	 **/
  public int getPort()  throws ISExtDCException {
    try {
      return  this.isRepoV2.getServerPort();
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  /**
   @return enabled: Whether the repository server is enabled   
  */
  public boolean isEnabled() {
    // This call is made without catching ISMException, unlike the other live reads.
    return this.isRepoV2.getEnabled();
  }

  /**  
   @return the Bean Resource Bundle name
  */
  public String getBeanResourceBundleName() {
    return "com.wm.isextdc.resources.IsRepoV2Bundle";
  }
  
  /* (non-Javadoc)
   * @see com.wm.isextdc.ISExtDCObjectBean#getLastStatusChange()
   */
  public Date getLastStatusChange() {
    // The long is taken as milliseconds since the epoch.
    return new Date( this.isRepoV2.getLastStatusChange() );
  }
  
  /**
  @return configPath: The configured path to the Repository if not configured 
    with a JDBC connection.
	 @exception ISExtDCException If an error occurs during operation    
	*/
  public String getRepoConfigPath() throws ISExtDCException {
    try {
      return  this.isRepoV2.getRepoConfigPath();
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }
  
  /** 
  @return repoDBDriver: The driver name for the JDBC repository connection.
  @throws ISExtDCException If an error occurs during operation
  */
  public String getRepoDBDriver() throws ISExtDCException {
    try {
      return  this.isRepoV2.getRepoDBDriver();
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }
  
  /**  
  @return repoDBUrl: The URL for a JDBC repository connection.
	@exception ISExtDCException If an error occurs during operation    
	*/
  public String getRepoDBUrl() throws ISExtDCException {
    try {
      return  this.isRepoV2.getRepoDBUrl();
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }

  /**
  @return repoDBUser:The login user name for the JDBC repository connection.   
	@exception ISExtDCException If an error occurs during operation
  */  
  public String getRepoDBUser() throws ISExtDCException {
    try {
      return this.isRepoV2.getRepoDBUser();
    }
    catch (ISMException e) {
      throw utils.isextdcException(e);
    }
  }
  
 /**
 @return isRepoFileSystemBased: Whether or not the Integration Server (IS) 
           repository server is file system-based.
 @throws ISExtDCException: If an error occurs during operation. 
 */
  public boolean isRepoFileSystemBased() throws ISExtDCException {
    try {
      return this.isRepoV2.isRepoFileSystemBased();
    }
    catch(ISMException e) {
      throw utils.isextdcException(e);
    }
  }

 /**
 @return isPrimaryRepo: Whether or not this server is the primary server.
	@exception ISExtDCException If an error occurs during operation    
	*/
  public boolean isPrimaryServer() throws ISExtDCException {
    try {
      return this.isRepoV2.isPrimaryServer();
     }
     catch (ISMException e) {
       throw utils.isextdcException(e);
    }
  }
  
  /**
   @return false: This bean contains no resource message.
  */
 public boolean getContainsResourceMessage() {
   return false;
 }

 /**
  @return : The message severity. 
	*/  
 public int getMessageSeverity() {
    // Every repository bean reports the same fixed severity.
    return 5;
 }

 /**
  * For "repo1" this gives "com.wm.isextdc.IsRepoV2:name=repo1"; createBean reads the text after
  * "name=", so both formats must stay in step.
  */
 public static String createObjectName( String repoName  ) {
   return "com.wm.isextdc.IsRepoV2:name=" + repoName; 
 }
 
  static void createAttributeMethodMap() {
    try {
      // Skips rebuilding once all 20 getters are present. If a lookup fails, the map stays partial
      // and the next call tries again.
      if (attributeMethodMap.size() == 20)
        return;
      // Looked up by its full name, so renaming or moving the class must update this string.
      Class isClass = Class.forName("com.wm.isextdc.IsRepoV2");
    		attributeMethodMap.put("ContainsResourceMessage", isClass.getMethod("getContainsResourceMessage", (Class[])null) );  
			attributeMethodMap.put("MessageSeverity", isClass.getMethod("getMessageSeverity", (Class[])null) );  
			attributeMethodMap.put("DisplayName", isClass.getMethod("getDisplayName",(Class[])null) );
			attributeMethodMap.put("ObjectStatus", isClass.getMethod("getObjectStatus", (Class[])null) ); 
			attributeMethodMap.put("LastStatusChange", isClass.getMethod("getLastStatusChange", (Class[])null) );  
        attributeMethodMap.put("SystemName", isClass.getMethod("getSystemName", (Class[])null) ); 
    	 	attributeMethodMap.put("ProductPatchLevel", isClass.getMethod("getProductPatchLevel",(Class[])null) );
    	 	attributeMethodMap.put("ProductVendor", isClass.getMethod("getProductVendor", (Class[])null) );  
    	 	attributeMethodMap.put("ProductVersion", isClass.getMethod("getProductVersion", (Class[])null) ); 
    	 	attributeMethodMap.put("ProductSuiteName", isClass.getMethod("getProductSuiteName",(Class[])null) );
    	 	attributeMethodMap.put("ProductResourceName", isClass.getMethod("getProductResourceName", (Class[])null) );  
        attributeMethodMap.put("CommandLine", isClass.getMethod("getCommandLine",(Class[])null) );
        attributeMethodMap.put("RepoConfigPath",isClass.getMethod("getRepoConfigPath",(Class[])null) );
        attributeMethodMap.put("RepoDBUser",isClass.getMethod("getRepoDBUser",(Class[])null) );
        attributeMethodMap.put("RepoDBDriver",isClass.getMethod("getRepoDBDriver",(Class[])null) );
        attributeMethodMap.put("RepoDBUrl",isClass.getMethod("getRepoDBUrl",(Class[])null) );
        attributeMethodMap.put("RepoFileSystemBased",isClass.getMethod("isRepoFileSystemBased",(Class[])null) );
        attributeMethodMap.put("PrimaryServer",isClass.getMethod("isPrimaryServer",(Class[])null) );
        attributeMethodMap.put("Port", isClass.getMethod("getPort",(Class[])null) );
        attributeMethodMap.put("Enabled", isClass.getMethod("isEnabled",(Class[])null) );
    }
    catch(ClassNotFoundException e){
       ISExtLogging.logError( e );
    }
    catch(NoSuchMethodException e){
       ISExtLogging.logError( e );
    }    
  }
  
	public static IsRepoV2 createBean( String objectName ) throws ISExtDCException {
	   try {
  	  // With no repository servers, no bean is created and null is returned.
  	  ISRepoV2[] isRepoV2Servers = IntegrationServer.getISServer().getRepoV2Servers();
		  if (isRepoV2Servers == null)
		    return null;
		
        // For "com.wm.isextdc.IsRepoV2:name=repo1" the name is "repo1"; 5 is the length of
        // "name=". If "name=" is absent, indexOf gives -1 and the text from index 4 on is used.
        String repoServerName = objectName.substring( objectName.indexOf("name=") + 5 );   
			for (int i = 0; i < isRepoV2Servers.length; i++ ) {
        // Exact, case-sensitive match on the system name; the first match wins, and no match
        // yields null.
        if ( isRepoV2Servers[i].getSystemName().equals( repoServerName ) ) {
          return new IsRepoV2( isRepoV2Servers[i] );
        }
      }
			return null;
		}
		catch ( ISMException  e ) {
		  throw utils.isextdcException(e);
	}
  }


  /**
	@return : The Object name
	@exception ISExtDCException If an error occurs during operation    
	*/
  public String getObjectName() throws ISExtDCException {
    try {
      // Built on first use and cached for later calls.
      if ( objectName == null  )
        objectName =  createObjectName( this.isRepoV2.getSystemName() );
      return objectName;
    }
    catch( ISMException  e ) {
      throw utils.isextdcException(e);
    }
  }

  /**
	  Reset to an uninitialized state
	* @see com.wm.isextdc.ISExtDCObjectBean#cleanup()
   	* @exception ISExtDCException If an error occurs during operation        
   	*/	
  public void cleanup() throws ISExtDCException {
    // Only the live handle is dropped; cached fields and the object name are kept.
    this.isRepoV2 = null;
  }

  /** 
    Returns attribute's method 
  */
  public Method getAttributeMethod( String attributeName ) {
    return ((Method)attributeMethodMap.get( attributeName ));
  }

  /** 
    Returns attribute's method name
  */
  public String getAttributeMethodName( String attributeName ) {
    return ((Method)attributeMethodMap.get( attributeName ) ).getName();
  }
  
  /**
	Gets all supported attributes. 
 	@return String[]: The array of supported attributes.
	 **/
  public static String[] getAllAttributeNames() {
    // Lets callers list attribute names before any bean has been constructed.
    if (attributeMethodMap.size() < 16)
      createAttributeMethodMap();
    // Order follows the HashMap, not the order of insertion.
    return (String[])attributeMethodMap.keySet().toArray(new String[0]);
  }
  
  /**
	Gets an attribute by name. 
   	@param attribute : The name of the attribute to get.
	@return AttributeValue: The value of the specified attribute
 	**/
  public Object getAttribute(String attribute) {
    try {
      // A null result may mean an unknown name, a getter that failed, or a getter that returned
      // null.
      Method attributeMethod = (Method)attributeMethodMap.get( attribute );
      if (attributeMethod == null)
        return null;
      else
        return attributeMethod.invoke( this, (Object[])null );
    }
    catch(Exception e){
      ISExtLogging.logError( e );
      return null;
    }
  }

} // IsRepoV2
