/*
 * Entries carry an optional base XPath, an optional suffix XPath and an enable condition.
 * preprocess expands a collection of them against a module configuration context. It makes one
 * copy per node the base selects, named with the evaluated suffix and bound to that node. Entries
 * without a base stay as they are and are bound to the module context.
 */
package eb.tresos.svclib.api.event;

import dreisoft.tresos.datamodel2.api.model.CtxtException;
import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public abstract class AbstractExpressionEntry extends AbstractNamedEntry implements Cloneable {

  @Attribute(name = "base", required = false)
  private String      m_base;
  /**
   * Has no XML annotation; preprocess fills it in with the node each kept entry is evaluated
   * against.
   */
  private DCtxt       m_baseCtxt;
  @Attribute(name = "suffix", required = false)
  private String      m_suffix;
  @Element(name = "enable", required = false)
  private SingleValue m_enable = new SingleValue(Boolean.TRUE.toString());

  public SingleValue getEnable() {
    return m_enable;
  }

  public void setEnable(SingleValue enable) {
    m_enable = enable;
  }

  public String getBase() {
    return m_base;
  }

  public void setBase(String base) {
    m_base = base;
  }

  public String getSuffix() {
    return m_suffix;
  }

  public void setSuffix(String suffix) {
    m_suffix = suffix;
  }

  public DCtxt getBaseCtxt() {
    return m_baseCtxt;
  }

  protected void setBaseCtxt(DCtxt baseCtxt) {
    m_baseCtxt = baseCtxt;
  }

  /**
   * preprocess calls this to make one copy per matched base node.
   */
  protected AbstractNamedEntry clone() throws CloneNotSupportedException {
    return (AbstractNamedEntry) super.clone();
  }

  /**
   * Returns a new list; a null collection gives an empty one. Problems evaluating XPath are added
   * to status instead of being thrown.
   */
  public static <T extends AbstractExpressionEntry> Collection<T> preprocess(DCtxt moduleConfigCtxt, Collection<T> entries,
      APIOperationStatus status) {
    List<T> result = new ArrayList<T>();
    if (entries == null) {
      return result;
    }
    for (T entry : entries) {
      String base = entry.getBase();
      SingleValue enable = entry.getEnable();
      List<DCtxt> baseCtxts;
      if (base == null) {
        baseCtxts = null;
      } else {
        // Forces existing-nodes-only while the base is evaluated; the finally block restores the
        // caller's setting even when evaluation throws.
        boolean isExistingNodesOnly = moduleConfigCtxt.opt.getExistingNodesOnly();
        moduleConfigCtxt.opt.setExistingNodesOnly(true);
        try {
          baseCtxts = moduleConfigCtxt.xpath.getAll(base);
        } catch (CtxtException ce) {
          // An empty list is used after a failure, so the else branch below adds nothing and the
          // entry is dropped.
          status.addStatus(SvcLibOperationStatus.UNABLE_TO_EVALUATE_XPATH(base), ce);
          baseCtxts = new ArrayList<DCtxt>();
        } finally {
          moduleConfigCtxt.opt.setExistingNodesOnly(isExistingNodesOnly);
        }
      }
      // For example, a base matching three nodes yields up to three clones, one per node whose
      // enable condition is true.
      if ((baseCtxts != null) && (baseCtxts.size() > 0)) {
        for (DCtxt baseCtxt : baseCtxts) {
          if ((enable == null) || (enable.evaluate(baseCtxt, Boolean.class, Boolean.TRUE, status))) {
            String suffix = entry.getSuffix();
            if (suffix != null) {
              boolean isExistingNodesOnly = baseCtxt.opt.getExistingNodesOnly();
              baseCtxt.opt.setExistingNodesOnly(true);
              try {
                suffix = baseCtxt.xpath.getValue(suffix);
              } catch (CtxtException ce) {
                status.addStatus(SvcLibOperationStatus.UNABLE_TO_EVALUATE_XPATH(suffix), ce);
                // Skips only this node; the entry's other base nodes are still processed.
                continue;
              } finally {
                baseCtxt.opt.setExistingNodesOnly(isExistingNodesOnly);
              }
            }
            T clone;
            try {
              clone = (T) entry.clone();
            } catch (CloneNotSupportedException ex) {
              throw new RuntimeException(ex);
            }
            if (suffix != null) {
              // For example, name "Ev" and a suffix evaluating to "_A" give "Ev_A".
              clone.setName(entry.getName() + suffix);
            }
            clone.setBaseCtxt(baseCtxt);
            // The clone's base becomes the concrete path of its node instead of the original
            // expression.
            clone.setBase(baseCtxt.getPath());
            result.add(clone);
          }
        }
      } else {
        // Only an entry with no base reaches here with null; it is added itself, not cloned, and
        // bound to the module context.
        if ((baseCtxts == null) &&
            ((enable == null) || (enable.evaluate(moduleConfigCtxt, Boolean.class, Boolean.TRUE, status)))) {
          entry.setBaseCtxt(moduleConfigCtxt);
          result.add(entry);
        }
      }
    }
    return result;
  }
}
