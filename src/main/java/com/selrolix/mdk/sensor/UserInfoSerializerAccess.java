/*
 * Hands out the shared UserInfoSerializer singleton typed as a KSerializer of UserInfo.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class UserInfoSerializerAccess {
    public final KSerializer<UserInfo> serializer() {
        return UserInfoSerializer.INSTANCE;
    }
}
