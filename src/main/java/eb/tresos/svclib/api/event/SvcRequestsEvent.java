package eb.tresos.svclib.api.event;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.guidedconfig.api.pushservice.AbstractPushEvent;
import dreisoft.tresos.launcher2.api.module.ModuleDescription;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.pushservice.ManagedEntries;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SvcRequestsEvent extends AbstractPushEvent {

  public enum EventType {
    service, request, execute, result
  }

  private final CodeGeneratorContext        m_context;
  private EventType                         m_eventType;
  private Memento                           m_memento;
  private ManagedEntries                    m_managedEntries;
  private final List<APIOperationStatus>    m_messages = new ArrayList<APIOperationStatus>();
  private final Set<String>                 m_services = new HashSet<String>();
  private final Map<String, List<Document>> m_requests = new HashMap<String, List<Document>>();

  public SvcRequestsEvent(CodeGeneratorContext context) {
    m_context = context;
  }

  private static String key(String serviceName, int serviceVersion) {
    return serviceName + ":" + serviceVersion;
  }

  public EventType getEventType() {
    return m_eventType;
  }

  public void setEventType(EventType eventType, Memento memento) {
    m_eventType = eventType;
    m_memento = memento;
  }

  public ManagedEntries getManagedEntries() {
    return m_managedEntries;
  }

  public void setManagedEntries(ManagedEntries managedEntries) {
    m_managedEntries = managedEntries;
  }

  public List<APIOperationStatus> getMessages() {
    return m_messages;
  }

  public void addMessage(APIOperationStatus status) {
    m_messages.add(status);
  }

  public List<String> getModuleTypes() {
    List<String> result = new ArrayList<String>();
    for (ModuleDescription module : m_context.getModuleDescriptions()) {
      result.add(module.getType());
    }
    return result;
  }

  public ModuleDescription getModuleDescriptionByType(String moduleType) {
    for (ModuleDescription module : m_context.getModuleDescriptions()) {
      if (moduleType.equals(module.getType())) {
        return module;
      }
    }
    return null;
  }

  /**
   * @return the configuration of the module of that type, found through the first schema path of its description, or
   *         null if there is none
   */
  public DCtxt getModuleConfigDCtxt(String moduleType) {
    ModuleDescription module = getModuleDescriptionByType(moduleType);
    if ((module == null) || (module.getSchemaPaths() == null) || (module.getSchemaPaths().size() < 1)) {
      return null;
    }
    List<DCtxt> dctxts = m_context.getDCtxt().getFromSchema(module.getSchemaPaths().get(0));
    return (dctxts != null) && (dctxts.size() > 0) ? dctxts.get(0) : null;
  }

  public String getServiceName(String uri) {
    return new SvcURI(uri).getHost();
  }

  public int getServiceVersion(String uri) {
    return new SvcURI(uri).getPort();
  }

  /**
   * Announces a provided service; a provider calls this in the {@link EventType#service} phase.
   */
  public void addService(ServiceDescriptor service) {
    m_services.add(key(service.getName(), service.getVersion()));
  }

  public boolean isServiceProvided(String serviceName, int serviceVersion) {
    return m_services.contains(key(serviceName, serviceVersion));
  }

  /**
   * Reads a request file (a path relative to the working directory) and keeps it as a request for the service.
   *
   * @throws Exception if the file is missing or no well-formed XML
   */
  public void addRequestFromXMLFile(String serviceName, int serviceVersion, String contributor, String file)
      throws Exception {
    Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
    m_requests.computeIfAbsent(key(serviceName, serviceVersion), k -> new ArrayList<Document>()).add(request);
  }

  /**
   * Reads all requests of the service as one object: the entries of every request file, under one root element.
   *
   * @return the requests, or null if the service was not requested
   * @throws IOException if the requests cannot be read into the class
   */
  public <T> T getRequestAsObject(String serviceName, int serviceVersion, Class<T> requestClass) throws IOException {
    List<Document> requests = m_requests.get(key(serviceName, serviceVersion));
    if (requests == null) {
      return null;
    }
    try {
      Document merged = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = (Element) merged.importNode(requests.get(0).getDocumentElement(), false);
      merged.appendChild(root);
      for (Document request : requests) {
        for (Node n = request.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
          root.appendChild(merged.importNode(n, true));
        }
      }
      StringWriter xml = new StringWriter();
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(merged), new StreamResult(xml));
      return new Persister().read(requestClass, xml.toString());
    } catch (Exception ex) {
      throw new IOException(ex.getLocalizedMessage(), ex);
    }
  }
}
