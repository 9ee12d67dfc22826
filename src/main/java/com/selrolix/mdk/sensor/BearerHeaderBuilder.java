/*
 * A header callback that appends "Authorization: Bearer " plus the token given at construction to
 * whichever HeadersBuilder it is invoked on; each call appends again.
 */
package com.selrolix.mdk.sensor;

import io.ktor.http.HeadersBuilder;

public final class BearerHeaderBuilder implements kotlin.jvm.functions.Function1<HeadersBuilder, kotlin.Unit>
{
    public final String bearerToken;

    public BearerHeaderBuilder(final String bearerToken) {
        this.bearerToken = bearerToken;
    }

    @Override
    public final kotlin.Unit invoke(final HeadersBuilder receiver) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver, "$this$headers");
        receiver.append("Authorization", "Bearer " + this.bearerToken);
        return kotlin.Unit.INSTANCE;
    }
}
