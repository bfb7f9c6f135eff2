/*
 * Holds a move from a start point to an end point and a step counter that callers push toward a
 * settable total, changing phase and stage over the last steps. advance and nextStage both
 * increment the same step, so calling both in one frame counts two steps.
 */
package runrun;

public class Timeline
{
  private static final int MAX_STEPS = 24;
  public static final int STATE_MAX = 10;
  public static final int STATE_IDLE = 0;
  public static final int STATE_RUNNING = 1;
  public static final int STATE_DONE = 2;
  public int count = 0;
  public int stage = 0;
  public int duration;
  public int delay;
  public boolean finished;
  public boolean active;
  public boolean dirty;
  public int phase;
  public int index = 0;
  public int tick = 0;
  private int step;
  private int total;
  public int startX = 0;
  public int startY = 0;
  public int endX = 0;
  public int endY = 0;
  private int cycle;
  private int limit;

  public boolean advance()
  {
    step++;
    // With total 10, steps 6 to 9 set stage 0 to 3, step 10 changes nothing, and step 11 returns
    // false.
    if (step > total) {
      return false;
    } else if (step == total - 4) { // 到达最后次数前
      phase = Timeline.STATE_DONE;
      count = MAX_STEPS - 1;
      stage = 0;
    } else if (step == total - 3) { // 到达最后次数前
      stage = 1; // 状态
    } else if (step == total - 2) { // 到达最后次数前
      stage = 2; // 状态
    } else if (step == total - 1) { // 到达最后次数前
      stage = 3; // 状态
    } // end if
    return true;
  } // advance() end.

  public int nextStage()
  {
    // Matches exact steps only: with total 20, step 8 returns 1, step 12 returns 2, and every
    // other step returns 3.
    step++;
    if (step == total - 12) {
      return 1;
    } else if (step == total - 8) {
      return 2;
    }
    return 3;
  } // nextStage()

  public int getCycle()
  {
    return cycle;
  }

  public int getLimit()
  {
    return limit;
  }

  public int getStep()
  {
    return step;
  }

  public int getTotal()
  {
    return total;
  }

  public void setCycle(int cycle)
  {
    this.cycle = cycle;
  }

  public void setTotal(int total)
  {
    this.total = total;
  }

  public void setStep(int step)
  {
    this.step = step;
  }

  public void setLimit(int limit)
  {
    this.limit = limit;
  }

  /**
   * Total and step start at zero, so advance returns false until setTotal gives a positive total.
   */
  public Timeline(int startX, int startY, int endX, int endY, int limit, int count)
  {
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
    this.limit = limit;
    this.finished = false;
    this.count = count;
    this.phase = STATE_IDLE;
    this.dirty = false;
  } // Timeline(int startX, int startY, int endX, int endY, int limit, int count) end.
} // class Timeline end.
