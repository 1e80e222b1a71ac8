package app.ui2;

/**
 * The activity's current ad display (BaseGameActivity.adDisplay); null while ads are removed.
 */
public interface AdHolder {
}
