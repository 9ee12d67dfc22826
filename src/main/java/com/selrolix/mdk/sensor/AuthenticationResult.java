package com.selrolix.mdk.sensor;

@i5.f_2
public final class AuthenticationResult {
    public static final AuthenticationResultCompanion Companion = new AuthenticationResultCompanion();
    public final String key;
    public final String token;

    public AuthenticationResult(int seenFields, String token, String key) {
        // 3 is 0b11, one bit for token and one for key; both must be present.
        if ((seenFields & 3) != 3) {
            m5.b0_2.k(seenFields, 3, AuthenticationResultSerializer.INSTANCE.getDescriptor());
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
        if (!L4.j_2.a(this.token, ((AuthenticationResult) obj).token) || !L4.j_2.a(this.key, ((AuthenticationResult) obj).key)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced, so hashing requires token and key to be non-null. The
        // token hash is multiplied by 31 before the key hash is added.
        return this.key.hashCode() + (this.token.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AuthenticationResult(token=");
        sb.append(this.token);
        sb.append(", key=");
        return h0.a_2.o(sb, this.key, ')');
    }
}
