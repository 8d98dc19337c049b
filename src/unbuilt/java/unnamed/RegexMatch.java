/*
 * Wraps a Matcher with its input string, exposing groups through a view built in the constructor
 * and a list built on first request.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public final class RegexMatch {

    public MatchValueList groupList;
    public final String input;
    public final MatchGroupView groupAccessor;
    public final Matcher matcher;

    public RegexMatch(Matcher matcher, String str) {
        this.matcher = matcher;
        this.input = str;
        this.groupAccessor = new MatchGroupView(this);
    }
    /**
     * The list is created on the first call and the same instance is returned by every later call.
     */
    public final List getGroups() {
        MatchValueList groupList = this.groupList;
        if (groupList == null) {
            MatchValueList groupList2 = new MatchValueList(this, (byte) 0);
            this.groupList = groupList2;
            return groupList2;
        }
        return groupList;
    }
}
