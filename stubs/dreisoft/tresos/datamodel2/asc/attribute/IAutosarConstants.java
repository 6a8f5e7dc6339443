// Stand-in for EB tresos Studio's API: names of node attributes.
package dreisoft.tresos.datamodel2.asc.attribute;

public interface IAutosarConstants {

  /** The attribute that holds a node's default value. */
  String ATTR_DEFAULT = "default";
}
