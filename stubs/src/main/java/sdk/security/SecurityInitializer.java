package sdk.security;

import android.content.Context;

/**
 * Stand-in for the outside security SDK, which can't be had here: it does nothing.
 */
public class SecurityInitializer {

  public static void init(Context context) {
  }
}
