package unnamed;

import kotlin.Unit;

/**
 * A reference to one of the new group draft's setters on the Session (the receiver); the kind
 * picks it: 10 setNewGroupName, 11 setNewGroupSearch, 12 toggleNewGroupPerson, 13
 * setNewGroupUsername, 14 setNewGroupPhoto.
 */
public final class NewGroupFunctionRef implements ChatActionCallback2 {
    public final Object receiver;
    public final byte kind;

    public NewGroupFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        // Only the receiver and the kind matter here; the rest names the referenced member.
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        Session session = (Session) this.receiver;
        switch (kind) {
            case 10:
                session.setNewGroupName(String.valueOf(value));
                break;
            case 11:
                session.setNewGroupSearch(String.valueOf(value));
                break;
            case 12:
                session.toggleNewGroupPerson((FoundUser) value);
                break;
            case 13:
                session.setNewGroupUsername(String.valueOf(value));
                break;
            default:
                session.setNewGroupPhoto((PreparedAvatarPhoto) value);
        }
        return Unit.INSTANCE;
    }
}
