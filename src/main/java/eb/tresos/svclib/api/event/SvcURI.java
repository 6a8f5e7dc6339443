package eb.tresos.svclib.api.event;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SvcURI {

  private final String m_scheme;
  private final String m_host;
  private final int    m_port;
  private final String m_fragment;

  public SvcURI(String scheme, String host, int port, String fragment) {
    m_scheme = scheme;
    m_host = host;
    m_port = port;
    m_fragment = fragment;
  }

  public SvcURI(String uri) throws IllegalArgumentException {
    Pattern uriPattern = Pattern.compile("^([A-Za-z][A-Za-z0-9+-.]*)://([A-Za-z0-9][A-Za-z0-9.]*)((?::[0-9]+)?)((?:#.*)?)$");
    Matcher matcher = uriPattern.matcher(uri);
    if (!matcher.matches()) {
      throw new IllegalArgumentException("'" + uri + "' is no valid URI");
    }
    m_scheme = matcher.group(1);
    m_host = matcher.group(2);
    String port = matcher.groupCount() > 2 ? matcher.group(3) : null;
    if ((port != null) && (port.length() > 0)) {
      // Drops the leading colon that the group captures together with the digits.
      port = port.substring(1);
    }
    m_port = (port != null) && (port.length() > 0) ? Integer.parseInt(port) : -1;
    String fragment = matcher.groupCount() > 3 ? matcher.group(4) : null;
    m_fragment = fragment != null && fragment.length() > 0 ? fragment.substring(1) : null;
  }

  public String getScheme() {
    return m_scheme;
  }

  public String getHost() {
    return m_host;
  }

  public int getPort() {
    return m_port;
  }

  public String getFragment() {
    return m_fragment;
  }

  public String toString() {
    return m_scheme + "://" + m_host + (m_port >= 0 ? ":" + Integer.toString(m_port) : "") +
           (m_fragment != null ? "#" + m_fragment : "");
  }
}
