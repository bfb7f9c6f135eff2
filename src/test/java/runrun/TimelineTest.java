/*
 * With total 10, checks five moving advances, then four in STATE_DONE with stages 0 to 3, one more
 * that holds stage 3, and then advance() returning false.
 */
package runrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimelineTest {
  @Test
  public void lastFourStepsCloseTheMovement() {
    Timeline t = new Timeline(0, 0, 100, 0, 0, 0);
    t.setTotal(10);
    for (int step = 1; step <= 5; step++) {
      assertTrue(t.advance());
      assertEquals(0, t.phase);
    }
    for (int stage = 0; stage < 4; stage++) {
      assertTrue(t.advance());
      assertEquals(Timeline.STATE_DONE, t.phase);
      assertEquals(23, t.count);
      assertEquals(stage, t.stage);
    }
    assertTrue(t.advance());
    assertEquals(3, t.stage);
    assertFalse(t.advance());
  }
}
