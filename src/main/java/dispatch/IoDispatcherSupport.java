/*
 * Declares an empty final subclass of a5.k that adds no members.
 */
package dispatch;

import a5.k;

public final class IoDispatcherSupport extends k {
}
