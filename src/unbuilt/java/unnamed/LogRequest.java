/*
 * Immutable batch of log events with wall-clock and uptime stamps, client info and an optional
 * source id or name. Its quality-of-service tier is always QosTier.DEFAULT and is not stored.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends LogRequestBase {
    public final ClientInfo clientInfo;
    public final ArrayList logEvents;
    public final Integer logSource;
    public final String logSourceName;
    public final long requestTimeMs;
    public final long requestUptimeMs;

    public LogRequest(long j, long j2, ClientInfo clientInfo2, Integer num, String str, ArrayList arrayList) {
        QosTier qosTier = QosTier.DEFAULT;
        this.requestTimeMs = j;
        this.requestUptimeMs = j2;
        this.clientInfo = clientInfo2;
        this.logSource = num;
        this.logSourceName = str;
        this.logEvents = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LogRequestBase)) {
            return false;
        }
        LogRequest logRequest = (LogRequest) ((LogRequestBase) obj);
        // logSource and logSourceName may be null and are compared null-safely, while clientInfo
        // and logEvents are dereferenced directly. The last term compares DEFAULT with itself, so
        // it always holds.
        return this.requestTimeMs == logRequest.requestTimeMs && this.requestUptimeMs == logRequest.requestUptimeMs && this.clientInfo.equals(logRequest.clientInfo) && (this.logSource == null ? logRequest.logSource == null : this.logSource.equals(logRequest.logSource)) && (this.logSourceName == null ? logRequest.logSourceName == null : this.logSourceName.equals(logRequest.logSourceName)) && this.logEvents.equals(logRequest.logEvents) && QosTier.DEFAULT.equals(QosTier.DEFAULT);
    }

    @Override
    public final int hashCode() {
        long j = this.requestTimeMs;
        long j2 = this.requestUptimeMs;
        // Each long is folded into an int by xoring its high and low halves; for example,
        // requestTimeMs 1 gives 1. Every field is then xored in and multiplied by 1000003, and
        // null fields count as 0.
        int h = ((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003 ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003;
        h = (h ^ this.clientInfo.hashCode()) * 1000003;
        h = (h ^ (this.logSource == null ? 0 : this.logSource.hashCode())) * 1000003;
        h = (h ^ (this.logSourceName == null ? 0 : this.logSourceName.hashCode())) * 1000003;
        h = (h ^ this.logEvents.hashCode()) * 1000003;
        // The tier is always DEFAULT, so this final term is the same for every instance.
        return h ^ QosTier.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + ", qosTier=" + QosTier.DEFAULT + "}";
    }
}
