/*
 * A value read from XML that is either plain text or an XPath expression resolved against a tresos
 * data model context. The first evaluate turns it into a string, and the typed evaluate converts
 * that string into a requested wrapper type. When evaluation or parsing fails, the typed evaluate
 * falls back to a caller-given default and records an entry in the operation status.
 */
package eb.tresos.svclib.api.event;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

import org.simpleframework.xml.Attribute;

public class SingleValue {

  public enum TYPE {
    PLAIN, XPATH
  }

  @Attribute(name = "type", required = false)
  private TYPE   m_type  = TYPE.PLAIN;
  @Attribute(name = "value", required = true)
  private String m_value;

  public SingleValue() {
  }

  public SingleValue(String value) {
    this(TYPE.PLAIN, value);
  }

  public SingleValue(TYPE type, String value) {
    m_type = type;
    m_value = value;
  }

  public TYPE getType() {
    return m_type;
  }

  public void setType(TYPE type) {
    m_type = type;
  }

  public String getValue() {
    return m_value;
  }

  public void setValue(String value) {
    m_value = value;
  }

  public String evaluate(DCtxt dCtxt, APIOperationStatus status) {
    if (m_type == null) {
      return m_value;
    }
    switch (m_type) {
    case PLAIN:
      return m_value;
    case XPATH:
      // Lookup is limited to existing nodes only while this value is evaluated; the caller's
      // previous setting is restored in the finally block, even when the lookup throws.
      boolean isExistingNodesOnly = dCtxt.opt.getExistingNodesOnly();
      dCtxt.opt.setExistingNodesOnly(true);
      try {
        DCtxt other = dCtxt.xpath.get(m_value);
        // A container or list node resolves to its path, preferring the ASPath form; any other
        // result is read as values and the first one is returned, so an empty result falls through
        // to null.
        if ((other != null) && (other.ctr.isCtr() || other.ctr.isLst())) {
          String path = other.getPath("ASPath");
          if (path == null) {
            path = other.getPath();
          }
          return path;
        } else {
          String[] values = dCtxt.xpath.getValues(m_value);
          if ((values != null) && (values.length > 0)) {
            return values[0];
          }
        }
      } catch (Exception e) {
        // Failures are recorded in the status instead of being thrown, and the method then returns
        // null.
        status.addStatus(SvcLibOperationStatus.UNABLE_TO_EVALUATE_XPATH(m_value), e);
      } finally {
        dCtxt.opt.setExistingNodesOnly(isExistingNodesOnly);
      }
    }
    return null;
  }

  public <T> T evaluate(DCtxt dCtxt, Class<T> destination, T defaultValue, APIOperationStatus status) {
    String value = evaluate(dCtxt, status);
    if (value == null) {
      return defaultValue;
    } else {
      if (String.class.equals(destination)) {
        return (T) value;
      }
    }
    try {
      if (Float.class.equals(destination)) {
        return (T) Float.valueOf(value);
      } else if (Double.class.equals(destination)) {
        return (T) Double.valueOf(value);
      } else if (Boolean.class.equals(destination)) {
        return (T) Boolean.valueOf(value);
      } else if (Integer.class.equals(destination)) {
        // Integer and Long are parsed through Double, so a text such as "3.7" yields 3, truncated
        // toward zero.
        Double doubleVal = Double.valueOf(value);
        return (T) new Integer(doubleVal.intValue());
      } else if (Long.class.equals(destination)) {
        Double doubleVal = Double.valueOf(value);
        return (T) new Long(doubleVal.longValue());
      } else {
        throw new IllegalArgumentException("Unsupported class " + destination.getName());
      }
    } catch (Exception ex) {
      status.addStatus(SvcLibOperationStatus.SINGLEVALUE_PARSE_FAILED(value, destination.getSimpleName()));
      return defaultValue;
    }
  }

  public String toString() {
    StringBuffer result = new StringBuffer();
    if (m_type != null) {
      result.append(m_type.toString());
      result.append(": ");
    }
    result.append(m_value);
    return result.toString();
  }
}
