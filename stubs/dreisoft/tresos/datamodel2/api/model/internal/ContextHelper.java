// Stand-in for EB tresos Studio's API: gives the data node behind a configuration cursor.
package dreisoft.tresos.datamodel2.api.model.internal;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.data.node.INode;

public final class ContextHelper {

  private ContextHelper() {
  }

  public static INode getNode(DCtxt ctxt) {
    return ctxt;
  }
}
