/*
 * A shared instance with no state; the constructor ignores its argument.
 */
package app.util2;

public final class SharedInstances {

    public static final SharedInstances INSTANCE = new SharedInstances(0);

    public SharedInstances(int value){}


}
