/*
 * Collects stateless helpers used across the app, plus one instance-level insert template, inside
 * a single abstract class. The static helpers fall into groups: decoding chat message content JSON
 * into file, image and voice records; parsing HTTP status lines and building TLS handshakes;
 * splitting and percent-decoding URI strings; binary searches and progression arithmetic; and
 * Android window, permission and locale setup. These helpers share only the constants built in the
 * static initializer and call one another directly, for example parseUri calling percentDecode and
 * getPathFromUri calling pathSegments. A subclass supplies getSql and bindStatement, which insert
 * calls in that order on a freshly prepared statement.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Window;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.miledex.android.R;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwner;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import coil3.Uri;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeParseException;
import kotlin.coroutines.CoroutineContext;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.DispatchException;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.internal.Segment;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.CachedNames;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.internal.JsonDecodingException;
import kotlinx.serialization.modules.SerializersModule;
import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.TlsVersion;
import okhttp3.internal.http.StatusLine;
import okio.Okio;
import okio.Path;
import okio.SegmentedByteString;
import okio.Source;

public abstract class AppScopes {
   /**
    * Lowercase hexadecimal digits indexed by nibble value, so index 10 yields 'a'.
    */
   public static final char[] HEX_DIGITS;
   /**
    * Shared zero-length arrays that callers can return instead of allocating a new empty array
    * each time.
    */
   public static final int[] EMPTY_INT_ARRAY;
   public static final Object[] EMPTY_OBJECT_ARRAY;
   /**
    * Holds 10^0 through 10^9, filled in the static initializer; 10^9 is the largest power of ten
    * that fits in an int.
    */
   public static final int[] POWERS_OF_TEN;
   public static final int[] LEAP_OFFSETS_A;
   public static final int[] LEAP_OFFSETS_B;
   public static final int[] LEAP_OFFSETS_C;
   /**
    * Returned by toHeaderArray for null or empty input, so every empty result is this one shared
    * instance.
    */
   public static final SerialDescriptor[] EMPTY_HEADERS;
   public static final ProfileInstallerUtils EMPTY_BYTE_STRING;

   /**
    * Casts the receiver to a coroutine Segment unless it is the shared closed sentinel, in which
    * case throwIllegalState raises; the trailing return only satisfies the compiler.
    */
   public static final Segment asSegment(Object $this$asSegment) {
      if ($this$asSegment != SharedUtils.closedSentinel) {
         return (Segment) $this$asSegment;
      }

      Errors.throwIllegalState("Does not contain segment");
      return null;
   }

   /**
    * Reads SQLite's changes() on this connection, which reports the rows touched by the most
    * recent INSERT, UPDATE or DELETE, and narrows the long to int. The statement is closed on both
    * paths: on failure closeFinally receives the error before it is rethrown, and on success it
    * receives null.
    */
   public static final int countChanges(SQLiteConnection $this$countChanges) {
      SQLiteStatement stmt = $this$countChanges.prepare("SELECT changes()");
      long changes;
      try {
         stmt.step();
         changes = stmt.getLong(0);
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            SharedUtils.closeFinally(stmt, error);
         }
      }

      SharedUtils.closeFinally(stmt, null);
      return (int) changes;
   }

   /**
    * Routes an uncaught coroutine exception to the context's CoroutineExceptionHandler when one is
    * present, and otherwise to SharedUtils.handleCoroutineException.
    */
   public static final void handleCoroutineException(CoroutineContext coroutineContext, Throwable exception) {
      // A DispatchException only wraps the real failure, so its cause is what gets reported.
      if (exception instanceof DispatchException) {
         exception = ((DispatchException) exception).getCause();
      }

      try {
         CoroutineExceptionHandler handler = (CoroutineExceptionHandler) coroutineContext.get(CoroutineExceptionHandler.Key);
         if (handler != null) {
            handler.handleException(coroutineContext, exception);
            return;
         }
      } catch (Throwable handlerError) {
         // When the handler itself throws something else, the handler failure becomes the cause of
         // a new RuntimeException with the original attached as suppressed, so neither is lost.
         // When the handler rethrows the same object, it is passed on unchanged.
         if (exception != handlerError) {
            RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
            CursorColumns.addSuppressed(wrapped, exception);
            exception = wrapped;
         }

         SharedUtils.handleCoroutineException(coroutineContext, exception);
         return;
      }

      SharedUtils.handleCoroutineException(coroutineContext, exception);
   }

   /**
    * True only for the exact closed sentinel object (reference comparison), the same object
    * asSegment refuses to cast.
    */
   public static final boolean isSentinel(Object $this$isSentinel) {
      return $this$isSentinel == SharedUtils.closedSentinel;
   }

   /**
    * Combines the two JDK checks, because isWhitespace excludes non-breaking spaces while
    * isSpaceChar counts them, and isSpaceChar excludes tab and newline.
    */
   public static boolean isWhitespaceOrSpace(char $this$isWhitespaceOrSpace) {
      return Character.isWhitespace($this$isWhitespaceOrSpace) || Character.isSpaceChar($this$isWhitespaceOrSpace);
   }

   /**
    * Always throws; the -1 passed to buildJsonErrorMessage is given instead of an input offset,
    * and the message names the maxNestingDepth builder option.
    */
   public static final void throwNestingTooDeep(int currentDepth) {
      String message = "Current nesting limit is " + currentDepth + ". To adjust it, use 'maxNestingDepth' in 'Json {}' builder.";
      throw new JsonDecodingException(SharedUtils.buildJsonErrorMessage(-1, "Json input is too nested and may be impossible to parse without stack overflow.", null, message, null));
   }

   /**
    * Accepts three status-line forms: "HTTP/1.x", "ICY " and "SOURCETABLE ". The 3-digit code
    * begins at index 9, 4 or 12 respectively. Example: "HTTP/1.1 200 OK" sets codeStart 9, reads
    * minor version '1' to choose HTTP_1_1, parses "200", checks the space at index 12, and returns
    * message "OK". "ICY 200 OK" yields HTTP_1_0, and "SOURCETABLE 200 OK" yields HTTP_1_1.
    */
   public static StatusLine parseStatusLine(String statusLine) throws ProtocolException {
      boolean http1 = StringUtil.startsWith(statusLine, "HTTP/1.", false);
      Protocol protocol = Protocol.HTTP_1_0;
      Protocol http11 = Protocol.HTTP_1_1;
      int codeStart;
      if (http1) {
         codeStart = 9;
         // The length check comes before charAt(7) and charAt(8), so short input such as "HTTP/1."
         // raises ProtocolException instead of StringIndexOutOfBoundsException.
         if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
         }

         // Subtracting 48 turns the ASCII digit into its value; any minor version other than 0 or
         // 1 is rejected.
         int minorVersion = statusLine.charAt(7) - 48;
         if (minorVersion != 0) {
            if (minorVersion != 1) {
               throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }

            protocol = http11;
         }
      } else if (StringUtil.startsWith(statusLine, "ICY ", false)) {
         codeStart = 4;
      } else {
         if (!StringUtil.startsWith(statusLine, "SOURCETABLE ", false)) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
         }

         codeStart = 12;
         protocol = http11;
      }

      int codeEnd = codeStart + 3;
      // Guards the substring below, so "ICY 20" fails with ProtocolException instead of an index
      // error.
      if (statusLine.length() < codeEnd) {
         throw new ProtocolException("Unexpected status line: ".concat(statusLine));
      }

      Integer code = kotlin.text.StringsKt.toIntOrNull(statusLine.substring(codeStart, codeEnd));
      if (code == null) {
         throw new ProtocolException("Unexpected status line: ".concat(statusLine));
      }

      int codeValue = code;
      String message;
      // The code may be the last thing on the line, which yields an empty message. Anything after
      // it must be separated by a single space, so "HTTP/1.1 200OK" is rejected.
      if (statusLine.length() > codeEnd) {
         if (statusLine.charAt(codeEnd) != ' ') {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
         }

         message = statusLine.substring(codeStart + 4);
      } else {
         message = "";
      }

      return new StatusLine(protocol, codeValue, message);
   }

   /**
    * Builds a FileInfo for generic attachments: "m.file", "m.video", and "m.audio" that lacks the
    * voice marker key. Voice notes are left to parseAudioContent. Any other type, a missing
    * msgtype, or a url that Intrinsics.parseHttpUrlOrNull rejects returns null.
    */
   public static FileInfo parseFileContent(JsonObject $this$parseFileContent) {
      String msgType = SharedUtils.getStringField($this$parseFileContent, "msgtype");
      if (msgType != null) {
         int hashCode = msgType.hashCode();
         boolean video = false;
         // The hash comparison picks a branch, and each branch then confirms the exact type string
         // with equals, so a colliding hash still returns null.
         if (hashCode != -1128764835) {
            if (hashCode != -636239083) {
               if (hashCode != -617202758 || !msgType.equals("m.video")) {
                  return null;
               }

               video = true;
            } else if (!msgType.equals("m.audio") || $this$parseFileContent.containsKey("org.matrix.msc3245.voice")) {
               // voice messages are handled as audio content
               return null;
            }
         } else if (!msgType.equals("m.file")) {
            return null;
         }

         String url = SharedUtils.getStringField($this$parseFileContent, "url");
         if (url != null && Intrinsics.parseHttpUrlOrNull(url) != null) {
            // Display name fallback order: non-blank "filename", then non-blank "body", then the
            // literal "video" for videos or "File" otherwise.
            String name = SharedUtils.getStringField($this$parseFileContent, "filename");
            if (name == null || StringUtils.isBlank(name)) {
               name = SharedUtils.getStringField($this$parseFileContent, "body");
               if (name == null || StringUtils.isBlank(name)) {
                  name = null;
               }

               if (name == null) {
                  if (video) {
                     name = "video";
                  } else {
                     name = "File";
                  }
               }
            }

            JsonObject info = SharedUtils.getObjectField($this$parseFileContent, "info");
            Long duration;
            // Duration is collected only for videos. It comes from info.duration, or from the
            // "org.matrix.msc1767.video" object when info lacks it, and is dropped unless it is
            // positive.
            if (video) {
               if (info == null || (duration = SharedUtils.getLongField(info, "duration")) == null) {
                  JsonObject videoInfo = SharedUtils.getObjectField($this$parseFileContent, "org.matrix.msc1767.video");
                  if (videoInfo != null) {
                     duration = SharedUtils.getLongField(videoInfo, "duration");
                  } else {
                     duration = null;
                  }
               }

               if (duration == null || duration.longValue() <= 0L) {
                  duration = null;
               }
            } else {
               duration = null;
            }

            Long size;
            // Size and mime type are optional: a missing info object, a missing field, a
            // non-positive size or a blank mime all become null rather than failing the parse.
            if (info == null || (size = SharedUtils.getLongField(info, "size")) == null || size.longValue() <= 0L) {
               size = null;
            }

            String mime;
            if (info == null || (mime = SharedUtils.getStringField(info, "mimetype")) == null || StringUtils.isBlank(mime)) {
               mime = null;
            }

            return new FileInfo(video, url, name, duration, size, mime);
         }
      }

      return null;
   }

   /**
    * Returns image metadata only for msgtype "m.image" with a url accepted by
    * Intrinsics.parseHttpUrlOrNull; otherwise null. Every numeric field from info and
    * thumbnail_info is kept only when positive, so a width of 0 is reported as null, not 0. The
    * filename comes from "body" when it is non-blank.
    */
   public static ParsedPhotoMetadata parseImageContent(JsonObject $this$parseImageContent) {
      boolean isImage = Intrinsics.areEqual(SharedUtils.getStringField($this$parseImageContent, "msgtype"), "m.image");
      Integer thumbnailHeight = null;
      if (isImage) {
         String url = SharedUtils.getStringField($this$parseImageContent, "url");
         if (url != null && Intrinsics.parseHttpUrlOrNull(url) != null) {
            String body = SharedUtils.getStringField($this$parseImageContent, "body");
            String filename = body != null && !StringUtils.isBlank(body) ? body : null;
            JsonObject info = SharedUtils.getObjectField($this$parseImageContent, "info");
            Long fileSize;
            if (info == null || (fileSize = SharedUtils.getLongField(info, "size")) == null || fileSize.longValue() <= 0L) {
               fileSize = null;
            }

            Integer width;
            if (info == null || (width = SharedUtils.getIntegerField(info, "w")) == null || width.intValue() <= 0) {
               width = null;
            }

            Integer height;
            if (info == null || (height = SharedUtils.getIntegerField(info, "h")) == null || height.intValue() <= 0) {
               height = null;
            }

            String thumb;
            // The thumbnail URL passes the same URL check as the main url; an unparseable
            // thumbnail drops only this field, not the whole result.
            if (info == null || (thumb = SharedUtils.getStringField(info, "thumbnail_url")) == null || Intrinsics.parseHttpUrlOrNull(thumb) == null) {
               thumb = null;
            }

            JsonObject thumbnailInfo;
            if (info != null) {
               // thumbnail_info is only looked for inside info, so a top-level thumbnail_info is
               // ignored.
               thumbnailInfo = SharedUtils.getObjectField(info, "thumbnail_info");
            } else {
               thumbnailInfo = null;
            }

            Long thumbnailSize;
            if (thumbnailInfo == null || (thumbnailSize = SharedUtils.getLongField(thumbnailInfo, "size")) == null || thumbnailSize.longValue() <= 0L) {
               thumbnailSize = null;
            }

            Integer thumbnailWidth;
            if (thumbnailInfo == null || (thumbnailWidth = SharedUtils.getIntegerField(thumbnailInfo, "w")) == null || thumbnailWidth.intValue() <= 0) {
               thumbnailWidth = null;
            }

            if (thumbnailInfo != null) {
               Integer heightField = SharedUtils.getIntegerField(thumbnailInfo, "h");
               if (heightField != null && heightField.intValue() > 0) {
                  thumbnailHeight = heightField;
               }
            }

            return new ParsedPhotoMetadata(filename, url, fileSize, width, height, thumb, thumbnailSize, thumbnailWidth, thumbnailHeight);
         }
      }

      return null;
   }

   /**
    * Decodes raw JSON text with the default Json instance and hands the object to
    * parseImageContent. The getClass call throws on a null argument before the try block. Any
    * Throwable during decoding, including malformed text or a non-object root, becomes a
    * ParseFailure and then a null result.
    */
   public static ParsedPhotoMetadata parsePhotoMetadata(String rawContent) {
      rawContent.getClass();
      Object result;
      try {
         Json json = Json.Default;
         SerializersModule module = json.getSerializersModule();
         result = (JsonObject) json.decodeFromString((KSerializer) JsonObject.Companion.serializer(), rawContent);
      } catch (Throwable error) {
         result = new ParseFailure(error);
      }

      // ParseFailure marks the failed decode, so only a successfully decoded JsonObject continues
      // to parseImageContent.
      JsonObject content = (JsonObject) (result instanceof ParseFailure ? null : result);
      if (content == null) {
         return null;
      }

      return parseImageContent(content);
   }

   /**
    * Returns null when the character at position satisfies the predicate, and otherwise returns
    * (does not throw) a DateTimeParseException naming what was expected. The caller decides
    * whether to throw it. The position must lie within the string, or charAt throws.
    */
   public static final DateTimeParseException expectChar(String $this$expectChar, String expected, int position, ChatActionCallback2 predicate) {
      char ch = $this$expectChar.charAt(position);
      if ((Boolean) predicate.invoke(ch)) {
         return null;
      }

      return instantParseError($this$expectChar, "Expected " + expected + ", but got '" + ch + "' at position " + position);
   }

   /**
    * Input longer than 64 characters is cut to 64 plus "..." in the message, while the full string
    * is still kept as the exception's parsed text, with error index 0.
    */
   public static final DateTimeParseException instantParseError(String $this$instantParseError, String message) {
      return new DateTimeParseException(new StringBuilder(message).append(" when parsing an Instant from \"").append(truncate(64, $this$instantParseError)).append('"').toString(), $this$instantParseError, 0);
   }

   /**
    * The receiver is the index of the first digit. For str "x42" and index 1 it returns 4*10 + 2 =
    * 42. The characters are not checked, so non-digits yield out-of-range values.
    */
   public static final int parseTwoDigits(int $this$parseTwoDigits, String str) {
      int tens = (str.charAt($this$parseTwoDigits) - 48) * 10;
      return str.charAt($this$parseTwoDigits + 1) - 48 + tens;
   }

   /**
    * Complements parseFileContent by taking only "m.audio" content that carries the voice marker
    * key and an acceptable url. Duration falls back from info.duration to the msc1767 audio object
    * to 0, and a negative value is clamped to 0, so the result always has a non-negative duration.
    * Size stays null unless it is positive.
    */
   public static ParsedVoiceMetadata parseAudioContent(JsonObject $this$parseAudioContent) {
      boolean isAudio = Intrinsics.areEqual(SharedUtils.getStringField($this$parseAudioContent, "msgtype"), "m.audio");
      Long size = null;
      if (isAudio && $this$parseAudioContent.containsKey("org.matrix.msc3245.voice")) {
         String url = SharedUtils.getStringField($this$parseAudioContent, "url");
         if (url != null && Intrinsics.parseHttpUrlOrNull(url) != null) {
            JsonObject info = SharedUtils.getObjectField($this$parseAudioContent, "info");
            Long duration;
            long durationValue;
            if (info != null && (duration = SharedUtils.getLongField(info, "duration")) != null) {
               durationValue = duration;
            } else {
               JsonObject msc = SharedUtils.getObjectField($this$parseAudioContent, "org.matrix.msc1767.audio");
               Long fallbackDuration;
               if (msc != null) {
                  fallbackDuration = SharedUtils.getLongField(msc, "duration");
               } else {
                  fallbackDuration = null;
               }

               if (fallbackDuration != null) {
                  durationValue = fallbackDuration;
               } else {
                  durationValue = 0L;
               }
            }

            if (durationValue < 0L) {
               durationValue = 0L;
            }

            if (info != null) {
               Long sizeField = SharedUtils.getLongField(info, "size");
               if (sizeField != null && sizeField.longValue() > 0L) {
                  size = sizeField;
               }
            }

            return new ParsedVoiceMetadata(url, durationValue, size);
         }
      }

      return null;
   }

   /**
    * Decodes %XX escapes into tmpByteArray and builds a UTF-8 string. The caller must size the
    * buffer to at least length minus 2. Escapes are only recognised while index is below length
    * minus 2, so the two-character substring always exists. Example "a%20b": 'a' is copied, "%20"
    * becomes byte 0x20 and index jumps to 4, then 'b' is copied past the limit, giving "a b".
    */
   public static final String percentDecode(String $this$percentDecode, byte[] tmpByteArray) {
      int length = $this$percentDecode.length();
      int limit = Math.max(0, length - 2);
      int index = 0;
      int outputPos = 0;
      while (true) {
         if (index >= limit) {
            // Equal read and write positions at the limit mean no escape was consumed, so the
            // original string is returned. This path still copies bytes into the buffer on the
            // way.
            if (index == outputPos) {
               // nothing was decoded
               return $this$percentDecode;
            }

            // Only after the final character is copied is the decoded prefix turned into a string.
            // Before that, the last two characters fall through to the raw copy below without
            // being checked for '%'.
            if (index >= length) {
               kotlin.collections.AbstractList.Companion.checkRangeIndexes$kotlin_stdlib(0, outputPos, tmpByteArray.length);
               return new String(tmpByteArray, 0, outputPos, StandardCharsets.UTF_8);
            }
         } else if ($this$percentDecode.charAt(index) == '%') {
            int hexStart = index + 1;
            int hexEnd = index + 3;
            try {
               String hex = $this$percentDecode.substring(hexStart, hexEnd);
               checkRadix(16);
               // Each escape shrinks the output by two bytes, which is why the buffer can be two
               // shorter than the input.
               tmpByteArray[outputPos] = (byte) Integer.parseInt(hex, 16);
               outputPos++;
               index = hexEnd;
               continue;
            } catch (NumberFormatException ignored) {
               // not a valid escape, copy the '%' as is
            }
         }

         tmpByteArray[outputPos] = (byte) $this$percentDecode.charAt(index);
         outputPos++;
         index++;
      }
   }

   /**
    * Maps the first locale in the list to a supported LanguageOption, with English for an empty
    * list and for any language not handled. Each hash branch is confirmed by equals on "en", "fr"
    * or "zh". Chinese gives CHINESE_SIMPLIFIED only when simplifiedChineseEnabled is true and the
    * locale looks simplified.
    */
   public static LanguageOption localeToLanguage(ArrayList localeList, boolean simplifiedChineseEnabled) {
      Locale locale = (Locale) ListUtils.firstOrNull(localeList);
      if (locale == null) {
         return LanguageOption.ENGLISH;
      }

      String language = locale.getLanguage();
      language.getClass();
      Locale usLocale = Locale.US;
      usLocale.getClass();
      String lowerLanguage = language.toLowerCase(usLocale);
      lowerLanguage.getClass();
      int hashCode = lowerLanguage.hashCode();
      if (hashCode != 3241) {
         if (hashCode != 3276) {
            if (hashCode == 3886 && lowerLanguage.equals("zh")) {
               String script = locale.getScript();
               String country = locale.getCountry();
               country.getClass();
               String upperCountry = country.toUpperCase(usLocale);
               upperCountry.getClass();
               // A locale counts as simplified when its script is "Hans", or when it has no script
               // and its country is empty, "CN" or "SG". So zh-TW or zh-Hant map to English, while
               // bare zh or zh-CN map to simplified Chinese.
               if (!StringUtil.isEqual(script, "Hans")) {
                  script.getClass();
                  if (script.length() != 0 || upperCountry.length() != 0 && !upperCountry.equals("CN") && !upperCountry.equals("SG")) {
                     return LanguageOption.ENGLISH;
                  }
               }

               if (simplifiedChineseEnabled) {
                  return LanguageOption.CHINESE_SIMPLIFIED;
               }

               return LanguageOption.ENGLISH;
            }
         } else if (lowerLanguage.equals("fr")) {
            return LanguageOption.FRENCH;
         }
      } else if (lowerLanguage.equals("en")) {
         return LanguageOption.ENGLISH;
      }

      return LanguageOption.ENGLISH;
   }

   /**
    * Reads what writeAvatarChange stored. The removal flag wins over any draft data. A SetPhoto
    * needs both a draft id and a preview path that still names a regular file. Otherwise the
    * result is null, meaning no pending avatar change.
    */
   public static final PhotoSetAction readAvatarChange(Bundle $this$readAvatarPhoto) {
      if ($this$readAvatarPhoto.getBoolean("remove_avatar_photo")) {
         return PhotoClear.INSTANCE;
      }

      String draftId = $this$readAvatarPhoto.getString("avatar_draft_id");
      SetPhoto photo = null;
      if (draftId != null) {
         String previewPath = $this$readAvatarPhoto.getString("avatar_preview_path");
         if (previewPath != null) {
            // The preview file may be gone by the time state is restored, so a stale path counts
            // as no change rather than a broken photo.
            if (!(new File(previewPath)).isFile()) {
               previewPath = null;
            }

            if (previewPath != null) {
               photo = new SetPhoto(new PreparedAvatarPhoto(draftId, previewPath));
            }
         }
      }

      return photo;
   }

   /**
    * Writes all three keys every time, nulling the draft id and preview path for anything other
    * than SetPhoto, so an earlier SetPhoto in a reused Bundle cannot survive a clear or no-op.
    */
   public static final void writeAvatarChange(Bundle $this$writeAvatarChange, PhotoSetAction photoAction) {
      $this$writeAvatarChange.putBoolean("remove_avatar_photo", Intrinsics.areEqual(photoAction, PhotoClear.INSTANCE));
      SetPhoto setPhoto = photoAction instanceof SetPhoto ? (SetPhoto) photoAction : null;
      PreparedAvatarPhoto preparedPhoto = setPhoto != null ? setPhoto.photo : null;
      $this$writeAvatarChange.putString("avatar_draft_id", preparedPhoto != null ? preparedPhoto.draftId : null);
      $this$writeAvatarChange.putString("avatar_preview_path", preparedPhoto != null ? preparedPhoto.previewFilePath : null);
   }

   /**
    * Finds the segment that holds byte offset pos by searching the directory for pos + 1 among the
    * first segments.length entries, treated as ascending segment end offsets. An exact hit returns
    * that index. A miss returns the insertion point, since ~(-low - 1) equals low. Example: ends
    * [3, 7] and pos 3 search 4, miss with low 1, and return segment 1.
    */
   public static final int binarySearchIndex(SegmentedByteString $this$binarySearchIndex, int pos) {
      int[] directory = $this$binarySearchIndex.getDirectory$okio();
      int posPlus1 = pos + 1;
      int high = $this$binarySearchIndex.getSegments$okio().length - 1;
      int low = 0;
      int mid;
      while (true) {
         if (low > high) {
            mid = -low - 1;
            break;
         }

         // The unsigned shift keeps the midpoint correct even if low + high overflows int.
         mid = low + high >>> 1;
         int midVal = directory[mid];
         if (midVal < posPlus1) {
            low = mid + 1;
            continue;
         }

         if (midVal <= posPlus1) {
            break;
         }

         high = mid - 1;
      }

      if (mid >= 0) {
         return mid;
      }

      return ~mid;
   }

   /**
    * The getClass call rejects a null stream before wrapping it as an okio Source.
    */
   public static final Source openSource(InputStream $this$openSource) {
      $this$openSource.getClass();
      return Okio.source($this$openSource);
   }

   public static Uri parseUri(String uri) {
      String pathSeparator = Path.DIRECTORY_SEPARATOR;
      String normalized;
      if (!Intrinsics.areEqual(pathSeparator, "/")) {
         normalized = StringUtil.replace(uri, pathSeparator, "/");
      } else {
         normalized = uri;
      }

      boolean schemeAllowed = true;
      int fragmentStart = -1;
      int pathStart = -1;
      int queryStart = -1;
      int authorityStart = -1;
      int schemeEnd = -1;
      for (int i = 0; i < normalized.length(); i++) {
         char ch = normalized.charAt(i);
         if (ch != '#') {
            if (ch != '/') {
               if (ch != ':') {
                  // Only the first '?' before any '#' starts the query; a '?' inside the fragment
                  // is kept as fragment text.
                  if (ch == '?' && queryStart == -1 && fragmentStart == -1) {
                     queryStart = i + 1;
                  }
               } else if (schemeAllowed && queryStart == -1 && fragmentStart == -1) {
                  int secondSlash = i + 2;
                  if (secondSlash < uri.length() && uri.charAt(i + 1) == '/' && uri.charAt(secondSlash) == '/' && pathStart == -1) {
                     // "scheme://" introduces an authority
                     authorityStart = i + 3;
                     schemeAllowed = false;
                     schemeEnd = i;
                     i = secondSlash;
                  } else if (normalized.equals(uri)) {
                     pathStart = i + 1;
                     schemeEnd = i;
                     i = pathStart;
                     authorityStart = i;
                  }
               }
            } else if (pathStart == -1 && queryStart == -1 && fragmentStart == -1) {
               // The first '/' starts the path. Without an authority the path starts at 0, so a
               // relative "x/y" is taken whole as its path.
               if (authorityStart == -1) {
                  pathStart = 0;
               } else {
                  pathStart = i;
               }

               schemeAllowed = false;
            }
         } else if (fragmentStart == -1) {
            fragmentStart = i + 1;
         }
      }

      int noIndex = Integer.MAX_VALUE;
      // Each component ends where the next marker begins; MAX_VALUE stands for an absent marker
      // before min clamps it to the string length.
      int fragmentEnd = Math.min(fragmentStart == -1 ? Integer.MAX_VALUE : fragmentStart - 1, normalized.length());
      int pathEnd = Math.min(queryStart == -1 ? Integer.MAX_VALUE : queryStart - 1, fragmentEnd);
      String schemeString;
      String authority;
      if (authorityStart != -1) {
         schemeString = normalized.substring(0, schemeEnd);
         authority = normalized.substring(authorityStart, Math.min(pathStart != -1 ? pathStart : noIndex, pathEnd));
      } else {
         authority = null;
         schemeString = null;
      }

      String path;
      if (pathStart != -1) {
         path = normalized.substring(pathStart, pathEnd);
      } else {
         path = null;
      }

      String query;
      if (queryStart != -1) {
         query = normalized.substring(queryStart, fragmentEnd);
      } else {
         query = null;
      }

      String fragment;
      if (fragmentStart != -1) {
         fragment = normalized.substring(fragmentStart, normalized.length());
      } else {
         fragment = null;
      }

      // One scratch buffer is shared by every percentDecode call. Its size is the longest
      // component minus 2, which is the bound percentDecode relies on.
      byte[] tmpByteArray = new byte[Math.max(0,
            Math.max(schemeString != null ? schemeString.length() : 0,
            Math.max(authority != null ? authority.length() : 0,
            Math.max(path != null ? path.length() : 0,
            Math.max(query != null ? query.length() : 0, fragment != null ? fragment.length() : 0)))) - 2)];
      String decodedScheme = schemeString != null ? percentDecode(schemeString, tmpByteArray) : null;
      String decodedAuthority = authority != null ? percentDecode(authority, tmpByteArray) : null;
      String decodedPath = path != null ? percentDecode(path, tmpByteArray) : null;
      if (query != null) {
         percentDecode(query, tmpByteArray);
      }

      if (fragment != null) {
         percentDecode(fragment, tmpByteArray);
      }

      return new Uri(normalized, pathSeparator, decodedScheme, decodedAuthority, decodedPath, query != null ? percentDecode(query, tmpByteArray) : null, fragment != null ? percentDecode(fragment, tmpByteArray) : null);
   }

   /**
    * The receiver is the maximum length. truncate(3, "abcdef") gives "abc...", and text at or
    * below the limit comes back unchanged.
    */
   public static final String truncate(int $this$truncate, String text) {
      if (text.length() <= $this$truncate) {
         return text.toString();
      }

      return text.subSequence(0, $this$truncate).toString() + "...";
   }

   /**
    * Creates a new job with no parent, so cancelling it affects nothing else.
    */
   public static CompletableJob createCheckedOption() {
      CompletableJob option = kotlinx.coroutines.JobKt.Job(null);
      return option;
   }

   /**
    * Builds a descriptor for an inline primitive with the given serial name that delegates to the
    * serializer's encoding.
    */
   public static final SerialDescriptor createSerializedField(KSerializer serializer, String name) {
      return kotlinx.serialization.internal.InlineClassDescriptorKt.InlinePrimitiveDescriptor(name, serializer);
   }

   /**
    * Builds a "file" Uri with no authority, query or fragment; a null path yields the string
    * "file:" and a null path component.
    */
   public static Uri fileUri(String path) {
      String pathSeparatorValue = Path.DIRECTORY_SEPARATOR;
      StringBuilder builder = new StringBuilder();
      builder.append("file:");
      if (path != null) {
         builder.append(path);
      }

      String uriString = builder.toString();
      return new Uri(uriString, pathSeparatorValue, "file", null, path, null, null);
   }

   /**
    * Searches the first size entries of an ascending array. It returns the index of a match, or
    * ~insertionPoint when absent. Example: [2, 5, 9] with key 6 ends at low 2 and returns ~2 = -3,
    * and callers recover the insertion point with ~result.
    */
   public static final int binarySearchInts(int size, int key, int[] array) {
      array.getClass();
      int high = size - 1;
      int low = 0;
      while (low <= high) {
         int mid = low + high >>> 1;
         int midVal = array[mid];
         if (midVal < key) {
            low = mid + 1;
            continue;
         }

         if (midVal <= key) {
            return mid;
         }

         high = mid - 1;
      }

      return ~low;
   }

   /**
    * Same search as binarySearchInts over longs: an index on a match, otherwise the complement of
    * the position where the key would be inserted.
    */
   public static final int binarySearchLongs(long[] $this$binarySearchLongs, int size, long key) {
      $this$binarySearchLongs.getClass();
      int high = size - 1;
      int low = 0;
      while (low <= high) {
         int mid = low + high >>> 1;
         long midVal = $this$binarySearchLongs[mid];
         if (midVal < key) {
            low = mid + 1;
            continue;
         }

         if (midVal <= key) {
            return mid;
         }

         high = mid - 1;
      }

      return ~low;
   }

   /**
    * Collects a descriptor's element names. A CachedNames descriptor hands back its own set, while
    * others are copied into a new HashSet, where duplicate names collapse.
    */
   public static final Set toSet(SerialDescriptor $this$asIterable) {
      $this$asIterable.getClass();
      if ($this$asIterable instanceof CachedNames) {
         return ((CachedNames) $this$asIterable).getSerialNames();
      }

      HashSet names = new HashSet<>($this$asIterable.getElementsCount());
      int count = $this$asIterable.getElementsCount();
      for (int i = 0; i < count; i++) {
         names.add($this$asIterable.getElementName(i));
      }

      return names;
   }

   /**
    * Throws unless radix is within 2..36, the range Integer.parseInt supports; percentDecode calls
    * this before parsing hex.
    */
   public static void checkRadix(int radix) {
      if (2 > radix || radix >= 37) {
         throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
      }
   }

   /**
    * Returns PackageManager's granted (0) or denied (-1) code. Before API 33 the notification
    * permission did not exist as a runtime grant, so for it the notification-enabled setting
    * stands in as the answer.
    */
   public static int checkPermissionCompat(Context $this$checkPermissionCompat, String permission) {
      if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
         // before API 33 the notification permission is implied by the notification setting
         if (NotificationManagerCompat.from($this$checkPermissionCompat).areNotificationsEnabled()) {
            return 0;
         }

         return -1;
      }

      return $this$checkPermissionCompat.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
   }

   /**
    * Converts a list of descriptors to an array, returning the shared empty array for null or
    * empty input so no allocation happens in that case.
    */
   public static final SerialDescriptor[] toHeaderArray(List $this$toHeaderArray) {
      if ($this$toHeaderArray == null || $this$toHeaderArray.isEmpty()) {
         $this$toHeaderArray = null;
      }

      if ($this$toHeaderArray != null) {
         SerialDescriptor[] arr = (SerialDescriptor[]) $this$toHeaderArray.toArray(new SerialDescriptor[0]);
         if (arr != null) {
            return arr;
         }
      }

      return EMPTY_HEADERS;
   }

   /**
    * Scales a positive value by 5/4 without overflowing on the multiply. The quotient part (v / 4)
    * * 5 and the remainder part (v % 4) * 5 / 4 are added. Example 7: 1*5 + 3*5/4 = 5 + 3 = 8, the
    * floor of 8.75. Null, zero or negative input falls back to 300000.
    */
   public static long normalizeTimeout(Long $this$normalizeTimeout) {
      if ($this$normalizeTimeout != null && $this$normalizeTimeout > 0L) {
         long scaledQuarters = $this$normalizeTimeout / 4L * 5L;
         return $this$normalizeTimeout % 4L * 5L / 4L + scaledQuarters;
      }

      return 300000L;
   }

   /**
    * The flag picks ql_surface or ql_primary for the status bar and is passed straight through as
    * the light-status-bar appearance. From API 27 the navigation bar is set to ql_surface with
    * light navigation appearance, regardless of the flag.
    */
   public static final void setActivityStatusBar(Activity $this$setActivityStatusBar, boolean dark) {
      $this$setActivityStatusBar.getClass();
      Window window = $this$setActivityStatusBar.getWindow();
      window.setStatusBarColor($this$setActivityStatusBar.getColor(dark ? R.color.ql_surface : R.color.ql_primary));
      window.getDecorView();
      int sdk = Build.VERSION.SDK_INT;
      WindowInsetsControllerCompat appearance;
      if (sdk >= 35) {
         appearance = new WindowInsetsControllerCompat(window, window.getDecorView());
      } else if (sdk >= 30) {
         appearance = new WindowInsetsControllerCompat(window, window.getDecorView());
      } else {
         appearance = new WindowInsetsControllerCompat(window, window.getDecorView());
      }

      appearance.setAppearanceLightStatusBars(dark);
      if (Build.VERSION.SDK_INT >= 27) {
         window.setNavigationBarColor($this$setActivityStatusBar.getColor(R.color.ql_surface));
         appearance.setAppearanceLightNavigationBars(true);
      }
   }

   /**
    * Colours both the status and navigation bars ql_viewer_black, with light appearance off on
    * both. The navigation bar is changed only from API 27.
    */
   public static final void setViewerStatusBar(LocalizedActivity $this$setViewerStatusBar) {
      Window window = $this$setViewerStatusBar.getWindow();
      window.setStatusBarColor($this$setViewerStatusBar.getColor(R.color.ql_viewer_black));
      window.getDecorView();
      int sdk = Build.VERSION.SDK_INT;
      WindowInsetsControllerCompat appearance;
      if (sdk >= 35) {
         appearance = new WindowInsetsControllerCompat(window, window.getDecorView());
      } else if (sdk >= 30) {
         appearance = new WindowInsetsControllerCompat(window, window.getDecorView());
      } else {
         appearance = new WindowInsetsControllerCompat(window, window.getDecorView());
      }

      appearance.setAppearanceLightStatusBars(false);
      if (Build.VERSION.SDK_INT >= 27) {
         window.setNavigationBarColor($this$setViewerStatusBar.getColor(R.color.ql_viewer_black));
         appearance.setAppearanceLightNavigationBars(false);
      }
   }

   /**
    * Copies in 8 KiB chunks until read returns -1 and returns the byte count. Neither stream is
    * closed or flushed here, so the caller keeps ownership of both.
    */
   public static final long copyStream(InputStream $this$copyTo, OutputStream out) throws IOException {
      byte[] buffer = new byte[8192];
      int bytes = $this$copyTo.read(buffer);
      long total = 0L;
      for (; bytes >= 0; bytes = $this$copyTo.read(buffer)) {
         out.write(buffer, 0, bytes);
         total += (long) bytes;
      }

      return total;
   }

   /**
    * Matches otherValue either exactly or after removing one pair of outer parentheses and
    * trimming. "( abc )" matches "abc", but "(a)(b)" does not, because the first group closes
    * before the last character. Empty input or input not starting with '(' returns false unless it
    * equals otherValue exactly.
    */
   public static final boolean matchesWithParens(String $this$matchesWithParens, String otherValue) {
      $this$matchesWithParens.getClass();
      if ($this$matchesWithParens.equals(otherValue)) {
         return true;
      }

      if ($this$matchesWithParens.length() != 0) {
         int i = 0;
         int depth = 0;
         int idx = 0;
         while (i < $this$matchesWithParens.length()) {
            char ch = $this$matchesWithParens.charAt(i);
            int nextIdx = idx + 1;
            if (idx == 0 && ch != '(') {
               return false;
            }

            if (ch != '(') {
               // the outer parentheses must close at the last character
               if (ch == ')' && --depth == 0 && idx != $this$matchesWithParens.length() - 1) {
                  return false;
               }
            } else {
               depth++;
            }

            i++;
            idx = nextIdx;
         }

         // Only balanced parentheses reach the comparison; an unclosed "(abc" leaves depth 1 and
         // returns false.
         if (depth == 0) {
            return Intrinsics.areEqual(StringUtils.trim($this$matchesWithParens.substring(1, $this$matchesWithParens.length() - 1)).toString(), otherValue);
         }

         return false;
      }

      return false;
   }

   /**
    * With ignoreCase, compares both upper-case forms and then their lower-case forms. The second
    * check catches characters whose upper-case mapping differs but whose lower-case forms agree.
    */
   public static final boolean charsEqualIgnoreCase(char $this$charsEqualIgnoreCase, char other, boolean ignoreCase) {
      if ($this$charsEqualIgnoreCase == other) {
         return true;
      } else if (!ignoreCase) {
         return false;
      } else {
         char upperLeft = Character.toUpperCase($this$charsEqualIgnoreCase);
         char upperRight = Character.toUpperCase(other);
         return upperLeft == upperRight || Character.toLowerCase(upperLeft) == Character.toLowerCase(upperRight);
      }
   }

   /**
    * Snapshots the activity's formatting inputs: the first configured locale or English, the
    * 24-hour setting, the system time zone, five localized day labels, and a pattern function.
    * Later changes to locale or zone are not reflected in the returned object.
    */
   public static DateFormatSettings buildFormatSettings(LocalizedActivity $this$buildFormatSettings) {
      Configuration config = $this$buildFormatSettings.getResources().getConfiguration();
      Locale active = config.getLocales().isEmpty() ? Locale.ENGLISH : config.getLocales().get(0);
      active.getClass();
      boolean use24h = DateFormat.is24HourFormat($this$buildFormatSettings);
      ZoneId zoneIdSystem = ZoneId.systemDefault();
      zoneIdSystem.getClass();
      String today = $this$buildFormatSettings.getString(R.string.common_today);
      today.getClass();
      String yesterday = $this$buildFormatSettings.getString(R.string.common_yesterday);
      yesterday.getClass();
      String viewerToday = $this$buildFormatSettings.getString(R.string.chat_viewer_today);
      viewerToday.getClass();
      String viewerYesterday = $this$buildFormatSettings.getString(R.string.chat_viewer_yesterday);
      viewerYesterday.getClass();
      String viewerDate = $this$buildFormatSettings.getString(R.string.chat_viewer_date);
      viewerDate.getClass();
      return new DateFormatSettings(active, use24h, zoneIdSystem, today, yesterday, viewerToday, viewerYesterday, viewerDate, DateFormat::getBestDateTimePattern);
   }

   /**
    * Pads the receiver with '0' when value is below 10, then appends value to digits. With the
    * same builder passed twice, 7 becomes "07" and 12 stays "12".
    */
   public static final void appendTwoDigits(StringBuilder $this$appendTwoDigits, StringBuilder digits, int value) {
      if (value < 10) {
         $this$appendTwoDigits.append('0');
      }

      digits.append(value);
   }

   /**
    * Joins items one per line, with ",\n" between them and a newline on each side. It strips
    * trailing whitespace and closes with "},", so ["a", "b"] gives "\na,\nb},". An empty
    * collection gives " }".
    */
   public static final String joinLines(Collection $this$joinLines) {
      if (!$this$joinLines.isEmpty()) {
         return kotlin.text.StringsKt.trimEnd((CharSequence) ListUtils.joinToString($this$joinLines, ",\n", "\n", "\n", null, 56)).toString().concat("},");
      }

      return " }";
   }

   /**
    * Builds an okhttp Handshake from a live SSL session. A null cipher suite or protocol raises
    * IllegalStateException. A session that negotiated the null cipher suite or protocol "NONE"
    * raises IOException. Each error helper throws, so the null returns are never reached.
    */
   public static Handshake handshakeFrom(SSLSession $this$handshakeFrom) throws IOException {
      String cipherSuiteString = $this$handshakeFrom.getCipherSuite();
      if (cipherSuiteString != null) {
         if (!cipherSuiteString.equals("TLS_NULL_WITH_NULL_NULL") && !cipherSuiteString.equals("SSL_NULL_WITH_NULL_NULL")) {
            CipherSuite cipherSuite = CipherSuite.Companion.forJavaName(cipherSuiteString);
            String protocolString = $this$handshakeFrom.getProtocol();
            if (protocolString != null) {
               if (!"NONE".equals(protocolString)) {
                  TlsVersion.Companion.getClass();
                  TlsVersion tlsVersion = ProfileInstallerUtils.parseTlsVersion(protocolString);
                  List peerCertificates;
                  try {
                     // An unverified peer yields an empty peer certificate list instead of failing
                     // the handshake record.
                     peerCertificates = CertificateUtils.certificates($this$handshakeFrom.getPeerCertificates());
                  } catch (SSLPeerUnverifiedException ignored) {
                     peerCertificates = kotlin.collections.CollectionsKt.emptyList();
                  }

                  return Handshake.get(tlsVersion, cipherSuite, peerCertificates, CertificateUtils.certificates($this$handshakeFrom.getLocalCertificates()));
               }

               Errors.throwIOException("tlsVersion == NONE");
               return null;
            }

            Errors.throwIllegalState("tlsVersion == null");
            return null;
         }

         Errors.throwIOException("cipherSuite == ".concat(cipherSuiteString));
         return null;
      }

      Errors.throwIllegalState("cipherSuite == null");
      return null;
   }

   /**
    * Rejoins the non-empty path segments with the Uri's separator and keeps a leading separator
    * when the raw path had one. Example "/a//b/" gives "/a/b". A path with no segments gives null.
    */
   public static final String getPathFromUri(Uri $this$getPathFromUri) {
      List components = pathSegments($this$getPathFromUri);
      String separator = $this$getPathFromUri.getSeparator();
      if (components.isEmpty()) {
         return null;
      }

      String path = $this$getPathFromUri.getPath();
      path.getClass();
      String prefix = !StringUtil.startsWith(path, separator, false) ? "" : separator;
      return ListUtils.joinToString(components, $this$getPathFromUri.getSeparator(), prefix, null, null, 60);
   }

   /**
    * Returns the lifecycle's single coroutine scope, creating it on first use. Its context is a
    * SupervisorJob on the main immediate dispatcher. Concurrent callers race with compareAndSet,
    * so only the winner calls register. A loser leaves the inner loop once the reference is
    * non-null and returns the winner's scope on the next outer pass.
    */
   public static final LifecycleCoroutineScope getOrStart(LifecycleOwner $this$getOrStart) {
      $this$getOrStart.getClass();
      Lifecycle state = $this$getOrStart.getLifecycle();
      state.getClass();
      AtomicReference holder = state.getInternalScopeRef();
      while (true) {
         LifecycleCoroutineScopeImpl existing = (LifecycleCoroutineScopeImpl) holder.get();
         if (existing != null) {
            return existing;
         }

         CompletableJob job = SupervisorKt.SupervisorJob(null);
         CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
         CoroutineContext context = job.plus(Dispatchers.getMain().getImmediate());
         LifecycleCoroutineScopeImpl created = new LifecycleCoroutineScopeImpl(state, context);
         AtomicReference ref = holder;
         do {
            if (ref.compareAndSet(null, created)) {
               CoroutineDispatcher dispatcher = Dispatchers.getDefault();
               created.register();
               return created;
            }
         } while (ref.get() == null);
      }
   }

   /**
    * Splits the path on '/' and drops empty pieces, so leading, trailing or doubled slashes
    * produce no empty segments. A null path gives an empty list.
    */
   public static final List pathSegments(Uri $this$pathSegments) {
      String path = $this$pathSegments.getPath();
      if (path == null) {
         return kotlin.collections.CollectionsKt.emptyList();
      }

      ArrayList segments = new ArrayList<>();
      int end;
      // start begins at -1 so the first increment scans from 0. Each later pass begins just after
      // the previous slash, and the loop ends once a segment reaches the path length.
      for (int start = -1; start < path.length(); start = end) {
         start++;
         end = StringUtils.indexOf(path, '/', start, 4);
         if (end == -1) {
            end = path.length();
         }

         String segment = path.substring(start, end);
         if (segment.length() > 0) {
            segments.add(segment);
         }
      }

      return segments;
   }

   /**
    * Returns the last value a progression from the receiver toward to reaches with the given step.
    * For positive step, 1 to 10 by 4 runs 1, 5, 9 and gives 9. For negative step, 10 to 1 by -4
    * gives 2. A zero step throws, and an empty range returns to.
    */
   public static final int roundToStep(int $this$roundToStep, int to, int step) {
      if (step > 0) {
         if ($this$roundToStep < to) {
            int toMod = to % step;
            int toRem = toMod < 0 ? toMod + step : toMod;
            int startMod = $this$roundToStep % step;
            // Both remainders are first made non-negative, so negative bounds still land on the
            // progression. The difference taken mod step is how far to sits past the last
            // reachable value.
            int diff = (toRem - (startMod < 0 ? startMod + step : startMod)) % step;
            return to - (diff < 0 ? diff + step : diff);
         }
      } else {
         if (step >= 0) {
            Errors.throwIllegalArgument("Step is zero.");
            return 0;
         }

         if ($this$roundToStep > to) {
            int modulus = -step;
            int startMod = $this$roundToStep % modulus;
            int startRem = startMod < 0 ? startMod + modulus : startMod;
            int toMod = to % modulus;
            int diff = (startRem - (toMod < 0 ? toMod + modulus : toMod)) % modulus;
            return (diff < 0 ? diff + modulus : diff) + to;
         }
      }

      return to;
   }

   /**
    * Prepares the subclass SQL, binds param with bindStatement, and executes one step. A null
    * param is skipped without touching the connection. The statement is prepared fresh for each
    * call and closed on both the success and failure paths, with the failure passed to
    * closeFinally before it is rethrown.
    */
   public final void insert(SQLiteConnection jdbcDriver, Object param) {
      jdbcDriver.getClass();
      if (param == null) {
         return;
      }

      SQLiteStatement stmt = jdbcDriver.prepare(this.getSql());
      try {
         this.bindStatement(stmt, param);
         stmt.step();
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            SharedUtils.closeFinally(stmt, error);
         }
      }

      SharedUtils.closeFinally(stmt, null);
   }

   /**
    * Called by insert after prepare and before step; implementations bind the object's values into
    * the statement's parameters.
    */
   public abstract void bindStatement(SQLiteStatement statement, Object value);

   public abstract void onIoError(IOException error);

   /**
    * Supplies the statement text that insert prepares on every call.
    */
   public abstract String getSql();

   static {
      char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
      HEX_DIGITS = hexDigits;
      EMPTY_INT_ARRAY = new int[0];
      EMPTY_OBJECT_ARRAY = new Object[0];
      int[] values = new int[10];

      // Math.pow is exact for these small powers, so the int cast loses nothing up to 10^9.
      for (int i = 0; i < 10; ++i) {
         values[i] = (int) Math.pow(10.0, (double) i);
      }

      POWERS_OF_TEN = values;
      values = new int[]{1, 2, 4, 5, 7, 8, 10, 11, 13, 14};
      LEAP_OFFSETS_A = values;
      values = new int[]{3, 6};
      LEAP_OFFSETS_B = values;
      values = new int[]{1, 2, 4, 5, 7, 8};
      LEAP_OFFSETS_C = values;
      EMPTY_HEADERS = new SerialDescriptor[0];
      ProfileInstallerUtils emptyByteString = new ProfileInstallerUtils((byte) 15);
      EMPTY_BYTE_STRING = emptyByteString;
   }
}
