/*
 * An immutable event that wraps one Notice. Equality, hash code and text all come from the notice,
 * so two events with equal notices are equal and hash the same.
 */
package unnamed;

public final class SystemNoticeEvent implements AppEvent {
    public final Notice notice;

    public SystemNoticeEvent(Notice notice) {
        this.notice = notice;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SystemNoticeEvent)) {
                return false;
            }
            if (!this.notice.equals(((SystemNoticeEvent) obj).notice)) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return "SystemNotice(notice=" + this.notice + ')';
    }

    public int hashCode() {
        return this.notice.hashCode();
    }
}
