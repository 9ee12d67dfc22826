/*
 * Holds a username and password pair with value equality, and supports kotlinx.serialization
 * through a mask constructor that requires both properties. The public constructor rejects null
 * arguments. The mask constructor assigns the decoded values once both presence bits are set.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class UserInfo {
    public static final UserInfoSerializerAccess Companion = new UserInfoSerializerAccess();
    public final String password;
    public final String username;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserInfo)) {
            return false;
        }
        UserInfo other = (UserInfo) obj;
        return Intrinsics.areEqual(this.username, other.username) && Intrinsics.areEqual(this.password, other.password);
    }

    @Override
    public final int hashCode() {
        // Built from the same two fields that equals compares, so equal objects hash alike.
        // username is weighted by 31 and password is added as is.
        return this.password.hashCode() + (this.username.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "UserInfo(username=" + this.username + ", password=" + this.password + ')';
    }

    // Deserialization constructor: the bits of seenMask mark which properties were present.
    public UserInfo(int seenMask, String username, String password) {
        // Both low bits must be set: mask 3 passes, while mask 1 or 2 raises the missing-field
        // exception. The helper always throws, so throw null is never reached.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, UserInfoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.username = username;
        this.password = password;
    }

    public UserInfo(String username, String password) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");
        this.username = username;
        this.password = password;
    }
}
