package com.selrolix.mdk.sensor;

public final class UserInfoSerializerAccess {
    public final i5.a_2 serializer() {
        return UserInfoSerializer.INSTANCE;
    }
}
