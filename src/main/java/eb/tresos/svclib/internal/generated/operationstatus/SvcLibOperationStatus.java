package eb.tresos.svclib.internal.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.IOperationStatusFactory;
import dreisoft.tresos.lib2.util.ResourceHandler;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

/**
 * GENERATED FILE - DO NOT EDIT
 *
 */
public class SvcLibOperationStatus extends APIOperationStatus {

  /**
   * Prefix used for all status codes of this class
   */
  public static final String CODEPREFIX = "SVCLIB";
    
  public static final String CODE_PARSE_ERROR;
  static { // for calling register()
    String code = "PARSE_ERROR";
    ResourceHandler.registerResourceBundle("SvcLibOperationStatus","eb.tresos.svclib.internal.generated.resources.APIOperationStatus", SvcLibOperationStatus.class.getClassLoader());
    CODE_PARSE_ERROR = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_1", 2);
  }
    
  public static final String CODE_XML_PARSE_ERROR;
  static { // for calling register()
    String code = "XML_PARSE_ERROR";
    CODE_XML_PARSE_ERROR = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_2", 2);
  }
    
  public static final String CODE_IGNORING_EDITED_PARAMETER;
  static { // for calling register()
    String code = "IGNORING_EDITED_PARAMETER";
    CODE_IGNORING_EDITED_PARAMETER = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_3", 1);
  }
    
  public static final String CODE_PARAMETER_NOT_FOUND;
  static { // for calling register()
    String code = "PARAMETER_NOT_FOUND";
    CODE_PARAMETER_NOT_FOUND = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_4", 2);
  }
    
  public static final String CODE_PARAMETER_WRONG_TYPE;
  static { // for calling register()
    String code = "PARAMETER_WRONG_TYPE";
    CODE_PARAMETER_WRONG_TYPE = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_5", 2);
  }
    
  public static final String CODE_CALCULATION_FAILED;
  static { // for calling register()
    String code = "CALCULATION_FAILED";
    CODE_CALCULATION_FAILED = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_6", 4);
  }
    
  public static final String CODE_UNABLE_TO_EVALUATE_XPATH;
  static { // for calling register()
    String code = "UNABLE_TO_EVALUATE_XPATH";
    CODE_UNABLE_TO_EVALUATE_XPATH = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_8", 2);
  }
    
  public static final String CODE_SINGLEVALUE_PARSE_FAILED;
  static { // for calling register()
    String code = "SINGLEVALUE_PARSE_FAILED";
    CODE_SINGLEVALUE_PARSE_FAILED = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_9", 2);
  }
    
  public static final String CODE_LEGACY_RUN_ERROR;
  static { // for calling register()
    String code = "LEGACY_RUN_ERROR";
    CODE_LEGACY_RUN_ERROR = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_10", 4);
  }
    
  public static final String CODE_PARAMETER_WRONG_VALUE;
  static { // for calling register()
    String code = "PARAMETER_WRONG_VALUE";
    CODE_PARAMETER_WRONG_VALUE = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_11", 2);
  }
    
  public static final String CODE_PARAMETER_IS_DISABLED;
  static { // for calling register()
    String code = "PARAMETER_IS_DISABLED";
    CODE_PARAMETER_IS_DISABLED = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_12", 2);
  }
    
  public static final String CODE_REQUEST_DISABLED;
  static { // for calling register()
    String code = "REQUEST_DISABLED";
    CODE_REQUEST_DISABLED = OperationStatusRegistry.register(SvcLibOperationStatus.class, code, CODEPREFIX + "_13", 1);
  }
    

  /**
   * Factory class to create SvcLibOperationStatus instances.
   */
  public static class SvcLibOperationStatusFactory implements IOperationStatusFactory<SvcLibOperationStatus> {
    /**
     * @see IOperationStatusFactory#newStatus(String, Object[])
     */
    public SvcLibOperationStatus newStatus(String code, Object[] params) {
      return new SvcLibOperationStatus(code, OperationStatusRegistry.getSeverity(SvcLibOperationStatus.class, code), params, false);
    }

    /**
     * @see IOperationStatusFactory#newStatus(String, Object[], Date)
     */
    public SvcLibOperationStatus newStatus(String code, Object[] params, Date timestamp) {
      return new SvcLibOperationStatus(code, OperationStatusRegistry.getSeverity(SvcLibOperationStatus.class, code), params, false, timestamp);
    }

    /**
     * @see IOperationStatusFactory#getOperationStatusClass()
     */
    public Class<SvcLibOperationStatus> getOperationStatusClass() {
      return SvcLibOperationStatus.class;
    }
  }

  /**
   * @param code
   * @param severity
   * @param parameters
   * @param userStatus
   */
  protected SvcLibOperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
    super(code, severity, parameters, userStatus);		
  }
	
  /**
   * @param code
   * @param severity
   * @param parameters
   * @param userStatus
   * @param timestamp
   */
  public SvcLibOperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
    super(code, severity, parameters, userStatus, timestamp);		
  }

	
  /**
   * Provides access to the resource bundle 
   */
  public String getResourceBundleName() {
	  return "SvcLibOperationStatus";
  }

  public static final SvcLibOperationStatus PARSE_ERROR(String serviceName, String serviceVersion) {
    return new SvcLibOperationStatus(CODE_PARSE_ERROR, 2, new Object[] {serviceName, serviceVersion}, false);
  }

  public static final SvcLibOperationStatus XML_PARSE_ERROR(String contributor, String filename, String detail) {
    return new SvcLibOperationStatus(CODE_XML_PARSE_ERROR, 2, new Object[] {contributor, filename, detail}, false);
  }

  public static final SvcLibOperationStatus IGNORING_EDITED_PARAMETER(String path, String impInfo) {
    return new SvcLibOperationStatus(CODE_IGNORING_EDITED_PARAMETER, 1, new Object[] {path, impInfo}, false);
  }

  public static final SvcLibOperationStatus PARAMETER_NOT_FOUND(String path) {
    return new SvcLibOperationStatus(CODE_PARAMETER_NOT_FOUND, 2, new Object[] {path}, false);
  }

  public static final SvcLibOperationStatus PARAMETER_WRONG_TYPE(String path) {
    return new SvcLibOperationStatus(CODE_PARAMETER_WRONG_TYPE, 2, new Object[] {path}, false);
  }

  public static final SvcLibOperationStatus CALCULATION_FAILED() {
    return new SvcLibOperationStatus(CODE_CALCULATION_FAILED, 4, new Object[] {}, false);
  }

  public static final SvcLibOperationStatus UNABLE_TO_EVALUATE_XPATH(String xpath) {
    return new SvcLibOperationStatus(CODE_UNABLE_TO_EVALUATE_XPATH, 2, new Object[] {xpath}, false);
  }

  public static final SvcLibOperationStatus SINGLEVALUE_PARSE_FAILED(String value, String clazz) {
    return new SvcLibOperationStatus(CODE_SINGLEVALUE_PARSE_FAILED, 2, new Object[] {value, clazz}, false);
  }

  public static final SvcLibOperationStatus LEGACY_RUN_ERROR(String message) {
    return new SvcLibOperationStatus(CODE_LEGACY_RUN_ERROR, 4, new Object[] {message}, false);
  }

  public static final SvcLibOperationStatus PARAMETER_WRONG_VALUE(String path, String value) {
    return new SvcLibOperationStatus(CODE_PARAMETER_WRONG_VALUE, 2, new Object[] {path, value}, false);
  }

  public static final SvcLibOperationStatus PARAMETER_IS_DISABLED(String path, String value) {
    return new SvcLibOperationStatus(CODE_PARAMETER_IS_DISABLED, 2, new Object[] {path, value}, false);
  }

  public static final SvcLibOperationStatus REQUEST_DISABLED(String module) {
    return new SvcLibOperationStatus(CODE_REQUEST_DISABLED, 1, new Object[] {module}, false);
  }
}
