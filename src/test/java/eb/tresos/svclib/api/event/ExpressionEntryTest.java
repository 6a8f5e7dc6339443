/*
 * Exercises request expansion on the Req module of the test project. preprocess turns each item
 * into one item per base node that its enable expression accepts, or keeps the item once when it
 * has no base. SingleValue evaluates literal or XPath values. Failures are not thrown; they are
 * added as child statuses of the shared status, and the tests compare their codes.
 */
package eb.tresos.svclib.api.event;

import static eb.tresos.svclib.api.pushservice.TestProject.codes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.pushservice.TestProject;
import eb.tresos.svclib.api.pushservice.TestProject.Item;
import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/** Request expansion: AbstractExpressionEntry.preprocess and SingleValue.evaluate. */
public class ExpressionEntryTest {

  private DCtxt              m_req;
  /**
   * Collects the reported problems; a test that expects none checks that this status has no
   * children.
   */
  private APIOperationStatus m_status = TestProject.status();

  @Before
  public void setUp() throws Exception {
    m_req = TestProject.event().getModuleConfigDCtxt("Req");
  }

  /**
   * Builds a request item; base and suffix are XPath texts, and enable decides whether a base node
   * is taken.
   */
  private static Item item(String name, String base, String suffix, SingleValue enable) {
    Item item = new Item();
    item.setName(name);
    item.setBase(base);
    item.setSuffix(suffix);
    item.setEnable(enable);
    return item;
  }

  @Test
  public void entriesAreExpandedForEachEnabledBaseNode() {
    SingleValue enable = new SingleValue(SingleValue.TYPE.XPATH, "On = 'true'");
    List<Item> result = AbstractExpressionEntry.preprocess(m_req, List.of(item("Sig_", "Signals/*", "name()", enable),
        item("Plain", null, null, null), item("None", "Missing/*", null, null), item("Off", null, null, new SingleValue("false"))),
        m_status).stream().collect(Collectors.toList());
    assertEquals(List.of("Sig_A", "Plain"), result.stream().map(Item::getName).collect(Collectors.toList()));
    assertEquals("/AUTOSAR/Req/Signals/A", result.get(0).getBase());
    // The expanded item's base context is Signals/A itself, so the relative path Size reads A's
    // value, 16.
    assertEquals("16", new SingleValue(SingleValue.TYPE.XPATH, "Size").evaluate(result.get(0).getBaseCtxt(), m_status));
    // An item without a base takes the context node itself as its base context.
    assertEquals(m_req, result.get(1).getBaseCtxt());
    assertTrue(m_status.getChildren().isEmpty());
  }

  @Test
  public void entriesWhoseBaseOrSuffixCannotBeEvaluatedAreReportedAndLeftOut() {
    // A broken base and a broken suffix each drop their item and each add one
    // CODE_UNABLE_TO_EVALUATE_XPATH.
    List<Item> result = AbstractExpressionEntry.preprocess(m_req, List.of(item("Sig_", "Signals/[", null, null),
        item("Ref_", "Signals/A", "Ref/[", null)), m_status).stream().collect(Collectors.toList());
    assertEquals(List.of(), result);
    assertEquals(List.of(SvcLibOperationStatus.CODE_UNABLE_TO_EVALUATE_XPATH, SvcLibOperationStatus.CODE_UNABLE_TO_EVALUATE_XPATH),
        codes(m_status.getChildren()));
  }

  @Test
  public void singleValueGivesPathsOfContainersAndValuesOfParameters() {
    assertEquals("/AUTOSAR/Req/Signals/A", new SingleValue(SingleValue.TYPE.XPATH, "Signals/A").evaluate(m_req, m_status));
    assertEquals(Integer.valueOf(16), new SingleValue(SingleValue.TYPE.XPATH, "Signals/A/Size").evaluate(m_req, Integer.class, 0, m_status));
    // Without TYPE.XPATH the text is a literal and comes back unchanged, even when it is not valid
    // XPath.
    assertEquals("Signals/[", new SingleValue("Signals/[").evaluate(m_req, m_status));
    assertTrue(m_status.getChildren().isEmpty());
  }

  @Test
  public void failingXPathAndUnreadableValueAreReportedAndGiveTheDefault() {
    assertNull(new SingleValue(SingleValue.TYPE.XPATH, "Signals/[").evaluate(m_req, m_status));
    // Signals/B/Size cannot be read as an Integer, so the given default 3 comes back and a
    // parse-failed status is added.
    assertEquals(Integer.valueOf(3), new SingleValue(SingleValue.TYPE.XPATH, "Signals/B/Size").evaluate(m_req, Integer.class, 3, m_status));
    assertEquals(List.of(SvcLibOperationStatus.CODE_UNABLE_TO_EVALUATE_XPATH, SvcLibOperationStatus.CODE_SINGLEVALUE_PARSE_FAILED),
        codes(m_status.getChildren()));
  }
}
