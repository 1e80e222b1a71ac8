/*
 * Deprecated empty subclass of k_2 with type argument Object, adding no members.
 */
package app.compat;

import e3.k_2;

@Deprecated
public class LegacyBase extends k_2<Object> {
}
