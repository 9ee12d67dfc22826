/*
 * Immutable serializable pair of a token and a key. Serialization builds it through a constructor
 * that checks both fields were seen, and equality, hashing and toString all use both fields.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class AuthenticationResult {
    public static final AuthenticationResultCompanion Companion = new AuthenticationResultCompanion();
    public final String key;
    public final String token;

    public AuthenticationResult(int seenFields, String token, String key) {
        // The mask 3 needs both low bits set. A value of 1 or 2 means one field was absent, and
        // construction throws instead of leaving a field unset.
        if ((seenFields & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, AuthenticationResultSerializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws, so this line is never reached; it only
            // ends the branch for Java's flow analysis.
            throw null;
        }
        this.token = token;
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthenticationResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, ((AuthenticationResult) obj).token) || !Intrinsics.areEqual(this.key, ((AuthenticationResult) obj).key)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The token is weighted by 31 and the key is added, so swapping the two values usually
        // changes the hash.
        return this.key.hashCode() + (this.token.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AuthenticationResult(token=");
        sb.append(this.token);
        sb.append(", key=");
        sb.append(this.key);
        sb.append(')');
        return sb.toString();
    }
}
