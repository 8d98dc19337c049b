package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.jdk7.AutoCloseableKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Shared helpers; the database ones hand on to androidx.sqlite and Room.
 */
public class SharedUtils {
    protected SharedUtils() {
    }

    public static void executeStatement(SQLiteConnection connection, String sql) {
        SQLite.execSQL(connection, sql);
    }

    public static TableInfo readTableSchema(SQLiteConnection connection, String tableName) {
        return TableInfo.read(connection, tableName);
    }

    public static void closeResource(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    // people:
    /** A ripple over a rounded fill of the given colour (the search bar's background). */
    public static android.graphics.drawable.RippleDrawable createRipple(android.content.Context context, int color, float radius, int strokePx, int strokeColor) {
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(getHighlightColor(context)),
                createRoundedDrawable(context, color, radius, strokePx, strokeColor), null);
    }

    /** A rectangular ripple over content (a row's pressed state); null content draws nothing at rest. */
    public static android.graphics.drawable.RippleDrawable createRippleDrawable(android.content.Context context, android.graphics.drawable.Drawable content) {
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(getHighlightColor(context)),
                content, new android.graphics.drawable.ColorDrawable(-1));
    }
    // start:
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float dpToPixels(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    // A rounded rectangle filled with color; a stroke only when strokePx is above 0.
    public static GradientDrawable createRoundedBackground(Context context, int color, float radius, int strokePx, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (strokePx > 0) {
            drawable.setStroke(strokePx, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(Context context, int color, float radius, int strokePx, int strokeColor) {
        return createRoundedBackground(context, color, radius, strokePx, strokeColor);
    }

    // The theme's highlight colour ripples over content, masked to the same rounded shape.
    public static RippleDrawable createRippleWithRadius(Context context, Drawable content, float radius) {
        return new RippleDrawable(ColorStateList.valueOf(getHighlightColor(context)), content, createRoundedBackground(context, -1, radius, 0, 0));
    }

    public static int getHighlightColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, value, true)) {
            return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
        }
        return 0x1F000000;
    }

    // conversation timeline:
    public static int dp(android.view.View view, int dp) {
        return dpToPx(view.getContext(), dp);
    }

    // A filled rectangle with its own radius at each corner: top-left, top-right, bottom-right, bottom-left.
    public static GradientDrawable createGradientDrawable(Context context, int color, float topLeft, float topRight,
                                                          float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    // media2:
    /** A channel of the capacity (Channel's constants: -1 conflated, 0 rendezvous, ...). */
    public static kotlinx.coroutines.channels.Channel createChannelForCapacity(int capacity) {
        return kotlinx.coroutines.channels.ChannelKt.Channel(capacity, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    }

    // media: the photo viewer's progress bar
    public static GradientDrawable roundedBackground(Context context, int color, float radius, int strokePx, int strokeColor) {
        return createRoundedBackground(context, color, radius, strokePx, strokeColor);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dpToPixels(context, dp);
    }

    // formatted messages (MessageBodyParser): the string under key, or null.
    public static String getString(kotlinx.serialization.json.JsonObject content, String key) {
        return Json.getStringOrNull(content, key);
    }

    // group info: a member's actions (PowerLevels)
    /** The chat's creators, who outrank every level (its unlimitedCreatorIdsJson array); none when absent. */
    public static java.util.Set<String> parseStringSet(ChatEntity room) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        if (room.unlimitedCreatorIdsJson == null) return ids;
        try {
            for (JsonElement id : JsonElementKt.getJsonArray(JsonConfig.json.parseToJsonElement(room.unlimitedCreatorIdsJson))) {
                ids.add(JsonElementKt.getJsonPrimitive(id).getContent());
            }
        } catch (RuntimeException e) {
            ids.clear();
        }
        return ids;
    }

    /** The whole number under name, or null. */
    public static Integer getIntegerField(JsonObject obj, String name) {
        JsonElement value = obj.get(name);
        return value instanceof JsonPrimitive ? JsonElementKt.getIntOrNull((JsonPrimitive) value) : null;
    }

    public static JsonObject getObjectField(JsonObject obj, String name) {
        JsonElement value = obj.get(name);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    /** A user's level: a creator's is above every number, else users, then users_default, then 0. */
    public static int getUserPowerLevel(JsonObject levels, String userId, java.util.Set creators) {
        if (creators.contains(userId)) return Integer.MAX_VALUE;
        JsonObject users = levels != null ? getObjectField(levels, "users") : null;
        Integer level = users != null ? getIntegerField(users, userId) : null;
        if (level == null && levels != null) level = getIntegerField(levels, "users_default");
        return level != null ? level : 0;
    }

    // groups:
    /**
     * The group has an operation in progress (its progress values: loading, leaving, an invitation
     * being cancelled, a member or settings change); Group info's leave and edit wait for it.
     */
    public static boolean hasPendingState(GroupInfoState chat) {
        return chat.hasPendingState();
    }

    // AppScopes: kotlinx-coroutines' closed marker of its segment lists (private there, so read once by reflection).
    public static final Object closedSentinel = readClosedSentinel();

    private static Object readClosedSentinel() {
        try {
            java.lang.reflect.Field field = kotlinx.coroutines.internal.ConcurrentLinkedListKt.class.getDeclaredField("CLOSED");
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    /** The last resort for a coroutine failure no handler took. */
    public static void handleCoroutineException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
    }

    /** A JSON error message: the offset when known, the path, a hint and the shortened input when given. */
    public static String buildJsonErrorMessage(int offset, String message, String path, String hint, CharSequence input) {
        StringBuilder text = new StringBuilder(offset >= 0 ? "Unexpected JSON token at offset " + offset + ": " + message : message);
        if (path != null) text.append(" at path: ").append(path);
        if (hint != null) text.append('\n').append(hint);
        if (input != null) text.append("\nJSON input: ").append(kotlinx.serialization.json.internal.JsonExceptionsKt.minify(input, offset));
        return text.toString();
    }

    /** The string under name, or null. */
    public static String getStringField(JsonObject obj, String name) {
        return getString(obj, name);
    }

    /** The whole number under name, or null. */
    public static Long getLongField(JsonObject obj, String name) {
        JsonElement value = obj.get(name);
        return value instanceof JsonPrimitive ? JsonElementKt.getLongOrNull((JsonPrimitive) value) : null;
    }
}
