// Stand-in for EB tresos Studio's API: a cursor on one node of the ECU configuration, kept as one DOM element.
package dreisoft.tresos.datamodel2.api.model;

import dreisoft.tresos.datamodel2.data.node.INode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The project file is one XML document: its document element is the project root, its children are
 * the module configurations, every element below is a node named by its short name. Attributes:
 * kind (ctr, lst, var, ref, chc), type (of a var), default, enabled="false" (an optional node that
 * does not exist yet), importer (its importer infos), selection (of a chc) and definition="true" (the
 * child of a list that new entries are copied from; it is no child of the list).
 */
public class DCtxt implements INode {

  private static final String ATTR_IMPORTER = "importer";
  private static final String ATTR_ENABLED  = "enabled";
  private static final XPathFactory XPATH_FACTORY = XPathFactory.newInstance();

  private final Element m_element;

  public final Options     opt;
  public final XPathAccess xpath = new XPathAccess();
  public final CtrAccess   ctr   = new CtrAccess();
  public final VarAccess   var   = new VarAccess();
  public final RefAccess   ref   = new RefAccess();
  public final ChcAccess   chc   = new ChcAccess();
  public final AnyAccess   any   = new AnyAccess();

  private DCtxt(Element element, Options options) {
    m_element = element;
    opt = new Options();
    if (options != null) {
      opt.m_existingNodesOnly = options.m_existingNodesOnly;
      opt.m_useNodeOperations = options.m_useNodeOperations;
      opt.m_markCalculated = options.m_markCalculated;
    }
  }

  /** Host's part: reads a project file and returns its root. */
  public static DCtxt load(File projectFile) throws IOException {
    try {
      return new DCtxt(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(projectFile).getDocumentElement(), null);
    } catch (Exception e) {
      throw new IOException(projectFile + ": " + e.getMessage(), e);
    }
  }

  /** Host's part: writes the whole project to a file. */
  public void save(File projectFile) throws IOException {
    try {
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(m_element.getOwnerDocument()),
          new StreamResult(projectFile));
    } catch (Exception e) {
      throw new IOException(projectFile + ": " + e.getMessage(), e);
    }
  }

  private DCtxt wrap(Node node) {
    return node instanceof Element ? new DCtxt((Element) node, opt) : null;
  }

  private String kind() {
    return m_element.getAttribute("kind");
  }

  private boolean isRefEntry() {
    return "ref".equals(kind()) && "lst".equals(getParent().kind());
  }

  /** @return true for a list of references: its definition or its first entry is a reference */
  private boolean isRefList() {
    if (!ctr.isLst()) {
      return false;
    }
    Element definition = definition();
    List<DCtxt> entries = getChildren();
    return (definition != null) ? "ref".equals(definition.getAttribute("kind"))
        : !entries.isEmpty() && "ref".equals(entries.get(0).kind());
  }

  private static boolean isDefinition(Node node) {
    return (node instanceof Element) && "true".equals(((Element) node).getAttribute("definition"));
  }

  /** @return false for a node in a definition and, if existingOnly, for one that or whose parents are disabled */
  private static boolean isVisible(Node node, boolean existingOnly) {
    for (Node n = node instanceof Attr ? ((Attr) node).getOwnerElement() : node; n != null; n = n.getParentNode()) {
      if (isDefinition(n) || (existingOnly && (n instanceof Element) && "false".equals(((Element) n).getAttribute(ATTR_ENABLED)))) {
        return false;
      }
    }
    return true;
  }

  private Element child(String name) {
    for (DCtxt child : getChildren()) {
      if (child.m_element.getTagName().equals(name)) {
        return child.m_element;
      }
    }
    return null;
  }

  private Element definition() {
    for (Node n = m_element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (isDefinition(n)) {
        return (Element) n;
      }
    }
    return null;
  }

  /** After a write through var, ref or chc: the node is enabled and, if asked, marked calculated. */
  private void written() {
    m_element.removeAttribute(ATTR_ENABLED);
    if (opt.m_markCalculated && ((any.getImporterInfo() & 0x08) == 0)) {
      any.setImporterInfo(0x08, null);
    }
  }

  private void setText(String value) {
    m_element.setTextContent(value);
    written();
  }

  private void write(String path, String value) {
    DCtxt node = get(path);
    if (node != null) {
      node.setText(value);
    }
  }

  public String getAttributeValueAsString(String name) {
    return m_element.hasAttribute(name) ? m_element.getAttribute(name) : null;
  }

  public String getName() {
    return isRefEntry() ? null : m_element.getTagName();
  }

  public String getPath() {
    String step = m_element.getTagName();
    if (isRefEntry()) {
      int position = 1;
      for (Node n = m_element.getPreviousSibling(); n != null; n = n.getPreviousSibling()) {
        position += n.getNodeName().equals(step) ? 1 : 0;
      }
      step += "[" + position + "]";
    }
    DCtxt parent = getParent();
    return (parent != null ? parent.getPath() : "") + "/" + step;
  }

  public String getPath(String format) {
    return getPath();
  }

  public String getPath(String path, String format) {
    return getPath() + "/" + path;
  }

  public String toString() {
    return isRefEntry() ? getParent().getPath() + "__" + getParent().getChildren().indexOf(this) : getPath();
  }

  public boolean equals(Object obj) {
    return (obj instanceof DCtxt) && ((DCtxt) obj).m_element == m_element;
  }

  public int hashCode() {
    return m_element.hashCode();
  }

  public DCtxt get() {
    return wrap(m_element);
  }

  public DCtxt get(String path) {
    return xpath.get(path);
  }

  public DCtxt getParent() {
    return wrap(m_element.getParentNode());
  }

  public List<DCtxt> getChildren() {
    List<DCtxt> result = new ArrayList<DCtxt>();
    for (Node n = m_element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if ((n instanceof Element) && !isDefinition(n)) {
        result.add(wrap(n));
      }
    }
    return result;
  }

  public List<DCtxt> getChildren(String path) {
    DCtxt node = get(path);
    return node != null ? node.getChildren() : null;
  }

  public int getSize() {
    return getChildren().size();
  }

  /** @return true if the node at path is there and it and its parents are enabled */
  public boolean isExisting(String path) {
    DCtxt node = get(path);
    return (node != null) && isVisible(node.m_element, true);
  }

  /** @return the module configurations of the project whose schema path is the given one */
  public List<DCtxt> getFromSchema(String schemaPath) {
    List<DCtxt> result = new ArrayList<DCtxt>();
    for (DCtxt module : wrap(m_element.getOwnerDocument().getDocumentElement()).getChildren()) {
      if (schemaPath.equals(module.getAttributeValueAsString("schema"))) {
        result.add(module);
      }
    }
    return result;
  }

  public static class Options {
    private boolean m_existingNodesOnly;
    private boolean m_useNodeOperations;
    private boolean m_markCalculated;

    public boolean getExistingNodesOnly() {
      return m_existingNodesOnly;
    }

    public void setExistingNodesOnly(boolean existingNodesOnly) {
      m_existingNodesOnly = existingNodesOnly;
    }

    public void setUseNodeOperations(boolean useNodeOperations) {
      m_useNodeOperations = useNodeOperations;
    }

    public void setMarkCalculated(boolean markCalculated) {
      m_markCalculated = markCalculated;
    }
  }

  /** XPath 1.0 with this node as context node, by javax.xml.xpath. */
  public class XPathAccess {

    /** @return the selected nodes, or null where the expression is no node-set */
    private List<Node> select(String expression) {
      XPathExpression compiled;
      try {
        compiled = XPATH_FACTORY.newXPath().compile(expression);
      } catch (XPathExpressionException e) {
        throw new CtxtException("Malformed XPath '" + expression + "'", e);
      }
      NodeList nodes;
      try {
        nodes = (NodeList) compiled.evaluate(m_element, XPathConstants.NODESET);
      } catch (XPathExpressionException e) {
        return null;
      }
      List<Node> result = new ArrayList<Node>();
      for (int i = 0; i < nodes.getLength(); i++) {
        if (isVisible(nodes.item(i), opt.m_existingNodesOnly)) {
          result.add(nodes.item(i));
        }
      }
      return result;
    }

    public DCtxt get(String expression) {
      List<DCtxt> all = getAll(expression);
      return all.isEmpty() ? null : all.get(0);
    }

    public List<DCtxt> getAll(String expression) {
      List<DCtxt> result = new ArrayList<DCtxt>();
      List<Node> nodes = select(expression);
      if (nodes != null) {
        for (Node node : nodes) {
          if (node instanceof Element) {
            result.add(wrap(node));
          }
        }
      }
      return result;
    }

    public String getValue(String expression) {
      String[] values = getValues(expression);
      return values.length > 0 ? values[0] : "";
    }

    public String[] getValues(String expression) {
      List<Node> nodes = select(expression);
      if (nodes == null) {
        try {
          return new String[] { XPATH_FACTORY.newXPath().evaluate(expression, m_element) };
        } catch (XPathExpressionException e) {
          throw new CtxtException("Cannot evaluate XPath '" + expression + "'", e);
        }
      }
      String[] result = new String[nodes.size()];
      for (int i = 0; i < result.length; i++) {
        result[i] = nodes.get(i).getTextContent();
      }
      return result;
    }
  }

  public class CtrAccess {

    public boolean isCtr() {
      return "ctr".equals(kind()) || "chc".equals(kind());
    }

    public boolean isLst() {
      return "lst".equals(kind());
    }

    /** Adds an entry to this list, copied from its definition with its sub-nodes at their defaults. */
    public DCtxt addCtr(String name) {
      if (!isLst() || (child(name) != null)) {
        return null;
      }
      Element definition = definition();
      Element entry = m_element.getOwnerDocument().createElement(name);
      if (definition == null) {
        entry.setAttribute("kind", "ctr");
      } else {
        for (Node n = definition.getFirstChild(); n != null; n = n.getNextSibling()) {
          entry.appendChild(n.cloneNode(true));
        }
        entry.setAttribute("kind", definition.getAttribute("kind"));
        NodeList nodes = entry.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
          Element node = (Element) nodes.item(i);
          node.removeAttribute(ATTR_IMPORTER);
          if ("var".equals(node.getAttribute("kind")) || "ref".equals(node.getAttribute("kind"))) {
            node.setTextContent(node.getAttribute("default"));
          }
        }
      }
      m_element.appendChild(entry);
      return wrap(entry);
    }

    public void delete() {
      m_element.getParentNode().removeChild(m_element);
    }
  }

  public class VarAccess {

    private boolean isType(String path, String... types) {
      DCtxt node = get(path);
      return (node != null) && node.var.isVar() && java.util.Arrays.asList(types).contains(node.m_element.getAttribute("type"));
    }

    public boolean isVar() {
      return "var".equals(kind());
    }

    public boolean isBool(String path) {
      return isType(path, "BOOLEAN");
    }

    public boolean isString(String path) {
      return isType(path, "STRING", "ENUMERATION");
    }

    public boolean isFloat(String path) {
      return isType(path, "FLOAT");
    }

    public boolean isInt(String path) {
      return isType(path, "INTEGER");
    }

    /** @return the text of a var or ref, null where it has none */
    public String getValue() {
      String text = m_element.getTextContent();
      return ("var".equals(kind()) || "ref".equals(kind())) && (text.length() > 0) ? text : null;
    }

    public String getValue(String path) {
      DCtxt node = get(path);
      return node != null ? node.var.getValue() : null;
    }

    public boolean getBool(String path) {
      return Boolean.parseBoolean(getValue(path));
    }

    public String getString(String path) {
      return getValue(path);
    }

    public double getFloat(String path) {
      String value = getValue(path);
      return value != null ? Double.parseDouble(value) : 0;
    }

    public long getInt(String path) {
      String value = getValue(path);
      return value != null ? Long.parseLong(value) : 0;
    }

    public void setBool(String path, boolean value) {
      write(path, String.valueOf(value));
    }

    public void setString(String path, String value) {
      write(path, value);
    }

    public void setFloat(String path, double value) {
      write(path, String.valueOf(value));
    }

    public void setInt(String path, long value) {
      write(path, String.valueOf(value));
    }

    /** Sets the value of the child name, null clears it. */
    public void setValue(String name, String value) {
      write(name, value);
    }
  }

  public class RefAccess {

    /** @return true for a reference or a list of references */
    public boolean isRef() {
      return "ref".equals(kind()) || isRefList();
    }

    public boolean isRef(String path) {
      DCtxt node = get(path);
      return (node != null) && node.ref.isRef();
    }

    /** @return true if the node at path is a list of references */
    public boolean isLst(String path) {
      DCtxt node = get(path);
      return (node != null) && node.isRefList();
    }

    public String getValue() {
      return var.getValue();
    }

    public String getValue(String path) {
      return var.getValue(path);
    }

    public void setValue(String path, String value) {
      write(path, value);
    }

    /** Adds a new entry with the value to the list of references at path. */
    public void addValue(String path, String value) {
      DCtxt list = get(path);
      Element definition = list.definition();
      Element entry = m_element.getOwnerDocument().createElement(definition != null ? definition.getTagName() : "ref");
      entry.setAttribute("kind", "ref");
      list.m_element.appendChild(entry);
      list.wrap(entry).setText(value);
    }

    public void delete() {
      ctr.delete();
    }
  }

  public class ChcAccess {

    public boolean isChc() {
      return "chc".equals(kind());
    }

    public boolean isChc(String path) {
      DCtxt node = get(path);
      return (node != null) && node.chc.isChc();
    }

    /** @return the chosen child, or null where none is chosen */
    public DCtxt getChoice() {
      String selection = m_element.getAttribute("selection");
      return selection.length() > 0 ? wrap(child(selection)) : null;
    }

    public List<String> getAvailableSelections(String path) {
      List<String> result = new ArrayList<String>();
      for (DCtxt choice : getChildren(path)) {
        result.add(choice.getName());
      }
      return result;
    }

    public String getSelection(String path) {
      DCtxt node = get(path);
      return node != null ? node.getAttributeValueAsString("selection") : null;
    }

    public boolean setSelection(String path, String selection) {
      DCtxt node = get(path);
      if (node == null) {
        return false;
      }
      node.m_element.setAttribute("selection", selection);
      node.written();
      return true;
    }
  }

  public class AnyAccess {

    public boolean isEnabled() {
      return !"false".equals(m_element.getAttribute(ATTR_ENABLED));
    }

    public boolean isEnabled(String name) {
      DCtxt node = wrap(child(name));
      return (node != null) && node.any.isEnabled();
    }

    public boolean setEnable(boolean enabled) {
      if (enabled) {
        m_element.removeAttribute(ATTR_ENABLED);
      } else {
        m_element.setAttribute(ATTR_ENABLED, "false");
      }
      return true;
    }

    public boolean setEnable(String name, boolean enabled) {
      DCtxt node = wrap(child(name));
      return (node != null) && node.any.setEnable(enabled);
    }

    public boolean isLst() {
      return ctr.isLst();
    }

    /** @return the types of the importer infos or-ed, 0 where there are none */
    public int getImporterInfo() {
      int result = 0;
      for (ImporterInfo info : getImporterInfos()) {
        result |= info.getType();
      }
      return result;
    }

    public ImporterInfo[] getImporterInfos() {
      String text = m_element.getAttribute(ATTR_IMPORTER).trim();
      if (text.isEmpty()) {
        return new ImporterInfo[0];
      }
      String[] words = text.split("\\s+");
      ImporterInfo[] result = new ImporterInfo[words.length];
      for (int i = 0; i < words.length; i++) {
        result[i] = ImporterInfo.parse(words[i]);
      }
      return result;
    }

    /** Replaces the importer infos of the node with one of the type and data. */
    public void setImporterInfo(int type, String[] data) {
      m_element.setAttribute(ATTR_IMPORTER, new ImporterInfo(type, data).toString());
    }
  }
}
