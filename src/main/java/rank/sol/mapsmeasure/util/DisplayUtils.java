/*
 * Fills given metrics with a display's full real size, system bars included.
 */
package rank.sol.mapsmeasure.util;

import android.annotation.TargetApi;
import android.util.DisplayMetrics;
import android.view.Display;

@TargetApi(17)
public abstract class DisplayUtils {

  /**
   * Writes into m in place; callers need API level 17 or newer.
   */
  public static void fillRealMetrics(Display d, DisplayMetrics m) {
    d.getRealMetrics(m);
  }
}
