// Stand-in for EB tresos Studio's API: a data node of the configuration and its attributes.
package dreisoft.tresos.datamodel2.data.node;

public interface INode {

  /** @return the value of the attribute, or null where the node has none */
  String getAttributeValueAsString(String name);
}
