/*
 * Immutable value for one call mic entry: an index, user, name and client strings, and an admin
 * flag. equals compares all five fields, and toString prints them under the CallMic label.
 */
package unnamed;

public final class CallMicInfo {
    public final int index;
    public final String user;
    public final String name;
    public final String client;
    public final boolean admin;

    public CallMicInfo(int index, String user, String name, String client, boolean admin) {
        this.index = index;
        this.user = user;
        this.name = name;
        this.client = client;
        this.admin = admin;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallMicInfo)) {
            return false;
        }
        CallMicInfo callMicInfo = (CallMicInfo) obj;
        if (this.index != callMicInfo.index || !Checks.areEqual(this.user, callMicInfo.user) || !Checks.areEqual(this.name, callMicInfo.name) || !Checks.areEqual(this.client, callMicInfo.client) || this.admin != callMicInfo.admin) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The index and the three strings are combined in declaration order with multiplier 31
        // through DataClassUtil.mixHash. The admin flag's hash is added last, without a
        // multiplier.
        return Boolean.hashCode(this.admin) + DataClassUtil.combineHash(DataClassUtil.combineHash(DataClassUtil.combineHash(Integer.hashCode(this.index) * 31, 31, this.user), 31, this.name), 31, this.client);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CallMic(index=");
        sb.append(this.index);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", name=");
        DataClassUtil.appendFields(sb, this.name, ", client=", this.client, ", admin=");
        return sb.append(this.admin).append(")").toString();
    }
}
