/*
 * Base for entries mapped to XML by the Simple XML framework, holding a required name attribute,
 * an optional asPath attribute and an optional updateReference element with a SingleValue.
 * Equality and hashing rest only on the concrete class and the name, so two entries of the same
 * subclass with equal names are equal whatever their path or reference.
 */
package eb.tresos.svclib.api.event;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public abstract class AbstractNamedEntry {

  @Attribute(name = "name", required = true)
  private String      m_name;
  @Attribute(name = "asPath", required = false)
  private String      m_asPath;
  @Element(name = "updateReference", required = false)
  private SingleValue m_updateReference;

  public String getName() {
    return m_name;
  }

  public void setName(String name) {
    m_name = name;
  }

  public String getAsPath() {
    return m_asPath;
  }

  public void setAsPath(String asPath) {
    m_asPath = asPath;
  }

  public SingleValue getUpdateReference() {
    return m_updateReference;
  }

  public void setUpdateReference(SingleValue updateReference) {
    m_updateReference = updateReference;
  }

  /**
   * The name's hash is added to the class hash; a null name leaves only the class hash, consistent
   * with equals treating two null names as equal.
   */
  public int hashCode() {
    int result = getClass().hashCode();
    if (m_name != null) {
      result += m_name.hashCode();
    }
    return result;
  }

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (obj == null) {
      return false;
    } else if (obj.getClass().equals(getClass())) {
      AbstractNamedEntry other = (AbstractNamedEntry) obj;
      if (m_name == null) {
        return other.m_name == null;
      }
      return m_name.equals(other.m_name);
    }
    return false;
  }

  public String toString() {
    return getClass().getSimpleName() + "(" + m_name + ")";
  }
}
