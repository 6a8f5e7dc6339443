package eb.tresos.svclib.api.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.eclipse.core.runtime.AssertionFailedException;
import org.junit.Test;

/** URIs and descriptors. */
public class SvcURITest {

  @Test
  public void uriGivesSchemeServicePortAndFragment() {
    SvcURI uri = new SvcURI("req://ComSignals:2#x");
    assertEquals("req", uri.getScheme());
    assertEquals("ComSignals", uri.getHost());
    assertEquals(2, uri.getPort());
    assertEquals("x", uri.getFragment());
    assertEquals("req://ComSignals:2#x", uri.toString());
  }

  @Test
  public void uriWithoutPortHasPortMinusOne() {
    // A missing port gives -1 and a missing fragment gives null, and toString still gives back the
    // text as it was.
    SvcURI uri = new SvcURI("req://ComSignals");
    assertEquals(-1, uri.getPort());
    assertNull(uri.getFragment());
    assertEquals("req://ComSignals", uri.toString());
  }

  @Test
  public void malformedUriIsRejected() {
    assertThrows(IllegalArgumentException.class, () -> new SvcURI("ComSignals:1"));
  }

  @Test
  public void descriptorNeedsANameAndReadsTheAutosarMajorVersion() {
    // The major version is read from the leading number, e.g. 4 from 4.2.2; a non-numeric or null
    // version gives -1.
    assertEquals(4, new ServiceDescriptor("ComSignals", 1, null, "4.2.2").getAutosarMajorVersion());
    assertEquals(-1, new ServiceDescriptor("ComSignals", 1, null, "x.1").getAutosarMajorVersion());
    assertEquals(-1, new ServiceDescriptor("ComSignals", 1, null, null).getAutosarMajorVersion());
    assertThrows(AssertionFailedException.class, () -> new ServiceDescriptor(null, 1, null, null));
  }
}
