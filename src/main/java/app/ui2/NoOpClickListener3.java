package app.ui2;

import android.content.DialogInterface;

/**
 * Ignores every click; it holds no state, so one shared instance is enough.
 */
public final class NoOpClickListener3 implements DialogInterface.OnClickListener {

  public static final NoOpClickListener3 INSTANCE = new NoOpClickListener3();

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
