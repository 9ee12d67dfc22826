/*
 * An empty holder class whose private constructor stops anyone from creating instances.
 */
package com.selrolix.mdk;

public final class ResourceIds {

    private ResourceIds() {
    }
}
