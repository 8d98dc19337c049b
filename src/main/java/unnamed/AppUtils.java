/*
 * Detects image formats from their leading bytes, reads pixel dimensions from image headers, and
 * turns chat notices and durations into display strings. readImageDimensions calls
 * detectImageMimeType on the same bytes, then parses the header of the detected format with the
 * little- and big-endian byte readers. detectFileMimeType reads at most 64 bytes of a file and
 * hands them to detectImageMimeType. The byte readers never check bounds, so the code here tests
 * each array length before reading. formatNotice and formatDuration only read their arguments and
 * the context's resources, and the color table is the only static state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EdgeEffect;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.LockSupport;

import kotlin.collections.CollectionsKt;

import org.miledex.android.R;

/**
 * Declared abstract and given only static members, so callers use it through the class name.
 */
public abstract class AppUtils {
    /**
     * Eight color resource ids in a fixed order; any index into it must stay within 0..7.
     */
    public static final int[] senderColors = {
            R.color.ql_sender_1, R.color.ql_sender_2, R.color.ql_sender_3, R.color.ql_sender_4,
            R.color.ql_sender_5, R.color.ql_sender_6, R.color.ql_sender_7, R.color.ql_sender_8
    };
    /**
     * Returns the pixel size of a JPEG, WebP, BMP, GIF or PNG image, or null in several cases: the
     * format is unrecognised, it is AVIF or HEIF (named by detectImageMimeType but not parsed
     * here), the header is too short, or a dimension is not positive. For JPEG the size already
     * reflects EXIF rotation.
     */
    public static ImageSize readImageDimensions(byte[] bytes) {
        String imageMimeType = detectImageMimeType(bytes);
        ImageSize size = null;
        if (imageMimeType != null) {
            switch (imageMimeType) {
                case "image/jpeg": {
                    // The scan starts after the two start bytes that detectImageMimeType already
                    // matched; orientation 1 is the default and causes no width/height swap.
                    int pos = 2;
                    int orientation = 1;
                    while (true) {
                        // A segment must start with 0xFF and leave at least four bytes. Control
                        // falls to the final break, with size still null, when that fails, when
                        // the length cannot be read, or when a segment runs past the array.
                        if (pos + 4 <= bytes.length && (bytes[pos] & 0xff) == 255) {
                            // Runs of 0xFF fill bytes before the marker code are skipped.
                            for (; pos < bytes.length && (bytes[pos] & 0xff) == 255; pos++) {}
                            if (pos < bytes.length) {
                                int marker = bytes[pos] & 0xff;
                                int nextPos = pos + 1;
                                // markers that carry no length field
                                if (marker == 216 || marker == 217 || marker == 0 || 208 <= marker && marker < 216) {
                                    pos = nextPos;
                                    continue;
                                }
                                // pos + 3 is one past the two length bytes at pos+1 and pos+2, so
                                // this bound lets the length be read safely.
                                int exifHeaderStart = pos + 3;
                                if (exifHeaderStart <= bytes.length) {
                                    // The length counts its own two bytes but not the marker, so
                                    // nextPos = pos + 1 + length lands on the next segment. A
                                    // length below 2 is malformed and ends the scan.
                                    int segmentLength = readUnsignedShortBigEndian(nextPos, bytes);
                                    if (segmentLength >= 2) {
                                        nextPos += segmentLength;
                                        if (nextPos <= bytes.length) {
                                            // APP1 "Exif\0\0" segment: read the orientation tag (0x0112)
                                            if (marker == 225 && segmentLength >= 8 && orientation == 1
                                                    && bytes[exifHeaderStart] == 69 && bytes[pos + 4] == 120
                                                    && bytes[pos + 5] == 105 && bytes[pos + 6] == 102
                                                    && bytes[pos + 7] == 0 && bytes[pos + 8] == 0) {
                                                // The TIFF header starts right after the six
                                                // identifier bytes. Because the test above requires
                                                // orientation == 1, only the first APP1 segment that
                                                // yields a rotation is used.
                                                int tiffStart = pos + 9;
                                                int exifOrientation;
                                                orientationFound: {
                                                    // The 8-byte TIFF header (pos+9 through pos+16) must
                                                    // lie inside the segment, or the orientation stays
                                                    // 1.
                                                    if (pos + 17 > nextPos) {
                                                        exifOrientation = 1;
                                                    } else {
                                                        byte byteOrder = bytes[tiffStart];
                                                        tiffHeader: {
                                                            boolean littleEndian;
                                                            // Both byte-order bytes must be the same value. Any
                                                            // other pair breaks out of tiffHeader to the
                                                            // fallback below, which sets the orientation to 1.
                                                            if (byteOrder == 73 && bytes[pos + 10] == 73) {
                                                                littleEndian = true;
                                                            } else {
                                                                if (byteOrder != 77 || bytes[pos + 10] != 77) {
                                                                    break tiffHeader;
                                                                }
                                                                littleEndian = false;
                                                            }
                                                            // The first IFD offset sits four bytes into the TIFF
                                                            // header and is counted from tiffStart, not from the
                                                            // start of the file.
                                                            int ifdOffsetPos = pos + 13;
                                                            int ifdOffset;
                                                            if (littleEndian) {
                                                                ifdOffset = readIntLittleEndian(ifdOffsetPos, bytes);
                                                            } else {
                                                                ifdOffset = readIntBigEndian(ifdOffsetPos, bytes);
                                                            }
                                                            // An offset under 8 would point back into the TIFF
                                                            // header itself, and the upper bound leaves room for
                                                            // the two-byte entry count.
                                                            if (ifdOffset >= 8 && ifdOffset <= nextPos - tiffStart - 2) {
                                                                int ifdStart = tiffStart + ifdOffset;
                                                                int entriesStart = ifdStart + 2;
                                                                if (entriesStart <= nextPos) {
                                                                    int entryCount = littleEndian
                                                                            ? readUnsignedShortLittleEndian(ifdStart, bytes)
                                                                            : readUnsignedShortBigEndian(ifdStart, bytes);
                                                                    // Each IFD entry is 12 bytes, with the tag first and
                                                                    // the value field at +8. An entry that would cross
                                                                    // the segment end stops the loop.
                                                                    for (int entry = 0; entry < entryCount; entry++) {
                                                                        int entryPos = entry * 12 + entriesStart;
                                                                        if (entryPos + 12 > nextPos) {
                                                                            break;
                                                                        }
                                                                        if ((littleEndian ? readUnsignedShortLittleEndian(entryPos, bytes)
                                                                                : readUnsignedShortBigEndian(entryPos, bytes)) == 274) {
                                                                            // Only the first two bytes of the value field are
                                                                            // read, in the TIFF byte order; for example,
                                                                            // little-endian bytes 06 00 give orientation 6.
                                                                            entryPos += 8;
                                                                            if (littleEndian) {
                                                                                exifOrientation = readUnsignedShortLittleEndian(entryPos, bytes);
                                                                            } else {
                                                                                exifOrientation = readUnsignedShortBigEndian(entryPos, bytes);
                                                                            }
                                                                            // A value in 1..8 exits both labeled blocks and is
                                                                            // kept. Any other value stops the search at the
                                                                            // first matching tag, so a later entry with the same
                                                                            // tag is never examined.
                                                                            if (1 <= exifOrientation && exifOrientation < 9) {
                                                                                break orientationFound;
                                                                            }
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Reached when the byte order is invalid, the offset
                                                        // is out of range, the tag is absent, or its value
                                                        // is out of range.
                                                        exifOrientation = 1;
                                                    }
                                                }
                                                if (1 <= exifOrientation && exifOrientation < 9) {
                                                    orientation = exifOrientation;
                                                }
                                            }
                                            // start-of-frame markers carry the image size
                                            if (192 <= marker && marker < 208 && marker != 196 && marker != 200 && marker != 204
                                                    && segmentLength >= 7) {
                                                // After the marker the frame header holds length
                                                // (2), precision (1), height (2) and width (2)
                                                // bytes. segmentLength >= 7 together with nextPos
                                                // inside the array guarantees bytes through pos+7
                                                // exist. Example: C0 00 11 08 01 E0 02 80 gives
                                                // height 480 and width 640. A zero dimension does
                                                // not stop the scan; it moves on to the next
                                                // segment.
                                                int height = readUnsignedShortBigEndian(pos + 4, bytes);
                                                pos += 6;
                                                int width = readUnsignedShortBigEndian(pos, bytes);
                                                if (width > 0 && height > 0) {
                                                    size = new ImageSize(width, height);
                                                    break;
                                                }
                                            }
                                            // Marker 218 ends the scan without a size; every other
                                            // segment advances to nextPos.
                                            if (marker != 218) {
                                                pos = nextPos;
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // orientations 5..8 are rotated by 90 degrees
                    if (size != null && 5 <= orientation && orientation < 9) {
                        // Example: a 4000×3000 frame with orientation 6 is reported as 3000×4000.
                        size = new ImageSize(size.height, size.width);
                    }
                    break;
                }
                case "image/webp":
                    // Bytes 12..15 name the WebP chunk layout. Every variant is parsed only when
                    // at least 30 bytes are present.
                    if (bytes.length >= 30) {
                        String chunkType = new String(bytes, 12, 4, java.nio.charset.StandardCharsets.US_ASCII);
                        switch (chunkType) {
                            case "VP8X":
                                if (bytes.length >= 30) {
                                    // The canvas width and height are stored minus one as 24-bit
                                    // little-endian values; for example, bytes 7F 07 00 give 1919
                                    // + 1 = 1920.
                                    int width = readUnsignedInt24LittleEndian(24, bytes) + 1;
                                    int height = readUnsignedInt24LittleEndian(27, bytes) + 1;
                                    size = new ImageSize(width, height);
                                }
                                break;
                            case "VP8L":
                                if (bytes.length >= 25) {
                                    // The low 14 bits hold width − 1 and the next 14 bits hold
                                    // height − 1, so stored values 639 and 479 give 640×480.
                                    int bits = bytes[21] & 0xff | (bytes[22] & 0xff) << 8 | (bytes[23] & 0xff) << 16
                                            | (bytes[24] & 0xff) << 24;
                                    size = new ImageSize((bits & 0x3fff) + 1, (bits >>> 14 & 0x3fff) + 1);
                                }
                                break;
                            case "VP8 ":
                                // The three bytes at 23..25 must match fixed values before the
                                // sizes at 26 and 28 are used. Masking with 0x3fff drops the top
                                // two bits of each 16-bit field.
                                if (bytes.length >= 30 && (bytes[23] & 0xff) == 157
                                        && (bytes[24] & 0xff) == 1 && (bytes[25] & 0xff) == 42) {
                                    int width = readUnsignedShortLittleEndian(26, bytes) & 0x3fff;
                                    int height = readUnsignedShortLittleEndian(28, bytes) & 0x3fff;
                                    size = new ImageSize(width, height);
                                }
                                break;
                        }
                    }
                    break;
                case "image/bmp":
                    if (bytes.length >= 26) {
                        // The header size at offset 14 selects the layout. A value of 12 means
                        // 16-bit unsigned dimensions at 18 and 20. Any other value means signed
                        // 32-bit dimensions at 18 and 22, whose absolute value is taken, so a
                        // height stored as −480 still reports 480.
                        size = readIntLittleEndian(14, bytes) == 12
                                ? new ImageSize(readUnsignedShortLittleEndian(18, bytes), readUnsignedShortLittleEndian(20, bytes))
                                : new ImageSize(Math.abs(readIntLittleEndian(18, bytes)), Math.abs(readIntLittleEndian(22, bytes)));
                    }
                    break;
                case "image/gif":
                    if (bytes.length >= 10) {
                        // Width and height are 16-bit little-endian values that follow the six
                        // signature bytes.
                        int width = readUnsignedShortLittleEndian(6, bytes);
                        int height = readUnsignedShortLittleEndian(8, bytes);
                        size = new ImageSize(width, height);
                    }
                    break;
                case "image/png":
                    if (bytes.length >= 24) {
                        // These are read as signed ints, so a value with its top bit set comes out
                        // negative and is rejected by the final check.
                        int width = readIntBigEndian(16, bytes);
                        int height = readIntBigEndian(20, bytes);
                        size = new ImageSize(width, height);
                    }
                    break;
                default:
                    break;
            }
        }
        // Every format's result passes through here, so a zero or negative dimension from any
        // branch becomes null.
        if (size != null && size.width > 0 && size.height > 0) {
            return size;
        }
        return null;
    }

    /**
     * Neither this reader nor the others check bounds; the caller must make sure the last byte
     * read is inside the array, or an ArrayIndexOutOfBoundsException escapes. Bytes 01 00 00 80
     * give 0x80000001, which is a negative int.
     */
    public static int readIntLittleEndian(int i, byte[] bArr) {
        return bArr[i] & 0xff | (bArr[i + 1] & 0xff) << 8 | (bArr[i + 2] & 0xff) << 16 | (bArr[i + 3] & 0xff) << 24;
    }

    /**
     * Masking each byte with 0xff prevents sign extension. Bytes 01 02 give 258 here, and 513 from
     * the little-endian reader below.
     */
    public static int readUnsignedShortBigEndian(int i, byte[] bArr) {
        return (bArr[i] & 0xff) << 8 | bArr[i + 1] & 0xff;
    }

    public static int readUnsignedShortLittleEndian(int i, byte[] bArr) {
        return (bArr[i] & 255) | ((bArr[i + 1] & 255) << 8);
    }

    /**
     * The result is always in 0..16777215 and never negative.
     */
    public static int readUnsignedInt24LittleEndian(int i, byte[] bArr) {
        return (bArr[i] & 255) | ((bArr[i + 1] & 255) << 8) | ((bArr[i + 2] & 255) << 16);
    }

    /**
     * Bytes 00 00 02 80 give 640, which is how PNG dimensions are read.
     */
    public static int readIntBigEndian(int i, byte[] bArr) {
        return (bArr[i] & 0xff) << 24 | (bArr[i + 1] & 0xff) << 16 | (bArr[i + 2] & 0xff) << 8 | bArr[i + 3] & 0xff;
    }

    /**
     * Returns the image MIME type of a regular, non-empty file by examining at most its first 64
     * bytes. It returns null for directories, missing or empty files, and unrecognised content.
     * I/O errors are rethrown unchanged through sneakyThrow, even though no checked exception is
     * declared.
     */
    public static String detectFileMimeType(File file) {
        try {
            if (file.isFile() && file.length() > 0L) {
                int headerLength = (int) Math.min(64L, file.length());
                byte[] header = new byte[headerLength];
                RandomAccessFile input = new RandomAccessFile(file, "r");
                int read;
                try {
                    // One read call may return fewer bytes than requested, or −1 at end of file;
                    // only a positive count is used.
                    read = input.read(header);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        // When the read throws, closeFinally closes the file before the original
                        // throwable propagates. The normal path closes the file on the next line.
                        SharedUtils.closeFinally(input, e);
                    }
                }
                input.close();
                if (read > 0) {
                    // A short read is trimmed so the signature length guards apply to real data
                    // rather than to trailing zeros.
                    return detectImageMimeType(read != headerLength ? Arrays.copyOf(header, read) : header);
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Matches fixed signatures at the start of the data in this order: JPEG, PNG, GIF, WebP, BMP,
     * then an ftyp box. Fewer than three bytes always gives null, and each format has its own
     * minimum length so no check reads past the array.
     */
    public static String detectImageMimeType(byte[] bytes) {
        if (bytes.length >= 3) {
            byte first = bytes[0];
            int firstUnsigned = first & 0xff;
            // Three bytes are enough for JPEG, and readImageDimensions relies on this match when
            // it starts its marker scan at index 2.
            if (firstUnsigned == 255 && (bytes[1] & 0xff) == 216 && (bytes[2] & 0xff) == 255) {
                return "image/jpeg";
            }
            if (bytes.length >= 8 && firstUnsigned == 137 && bytes[1] == 80 && bytes[2] == 78 && bytes[3] == 71
                    && bytes[4] == 13 && bytes[5] == 10 && bytes[6] == 26 && bytes[7] == 10) {
                return "image/png";
            }
            // Byte 4 may be either of two values, and byte 5 is fixed.
            if (bytes.length >= 6 && first == 71 && bytes[1] == 73 && bytes[2] == 70 && bytes[3] == 56) {
                byte version = bytes[4];
                if ((version == 55 || version == 57) && bytes[5] == 97) {
                    return "image/gif";
                }
            }
            // Bytes 8..11 are checked; the container size in bytes 4..7 is not.
            if (bytes.length >= 12 && first == 82 && bytes[1] == 73 && bytes[2] == 70 && bytes[3] == 70
                    && bytes[8] == 87 && bytes[9] == 69 && bytes[10] == 66 && bytes[11] == 80) {
                return "image/webp";
            }
            // Only two signature bytes are tested, so any data at least 14 bytes long that starts
            // with them counts as BMP.
            if (bytes.length >= 14 && first == 66 && bytes[1] == 77) {
                return "image/bmp";
            }
            // "ftyp" box: the brand tells AVIF from HEIF
            if (bytes.length >= 12 && bytes[4] == 102 && bytes[5] == 116 && bytes[6] == 121 && bytes[7] == 112) {
                // The four characters after ftyp choose the type. A brand not listed returns null
                // immediately.
                switch (new String(bytes, 8, 4, java.nio.charset.StandardCharsets.US_ASCII)) {
                    case "avif":
                    case "avis":
                        return "image/avif";
                    case "heic":
                    case "heix":
                    case "hevc":
                    case "hevx":
                    case "mif1":
                    case "msf1":
                        return "image/heif";
                    default:
                        return null;
                }
            }
        }
        return null;
    }

    /**
     * Builds the localized text for a chat notice by testing its concrete type in turn. Most types
     * have a variant for when the current user acted (byYou) or is the subject (toYou/isYou), and
     * those are checked before the form that names the other parties. An unlisted type goes to
     * Errors.noWhenBranch; if that returns, throw null raises a NullPointerException.
     */
    public static String formatNotice(Context context, HistoryVisibilityChange notice) {
        Resources resources = context.getResources();
        // strings and context are the same object; resources is used only for the plural form.
        Context strings = context;
        if (notice instanceof CreatedEvent) {
            CreatedEvent created = (CreatedEvent) notice;
            if (created.byYou) {
                return strings.getString(R.string.notice_created_by_you);
            }
            return strings.getString(R.string.notice_created, created.actorName);
        }
        if (notice instanceof InvitedByYouNotice) {
            List names = ((InvitedByYouNotice) notice).names;
            int size = names.size();
            // Zero and one name share the single-name string, with an empty name when the list is
            // empty. Two names are listed individually. Three or more use the plural resource with
            // only the count as argument, so five names give quantity 5 and argument 5.
            if (size != 0 && size != 1) {
                if (size != 2) {
                    return resources.getQuantityString(R.plurals.notice_invited_many_by_you, names.size(),
                            Arrays.copyOf(new Object[]{Integer.valueOf(names.size())}, 1));
                }
                return strings.getString(R.string.notice_invited_two_by_you, names.get(0), names.get(1));
            }
            String firstName = (String) CollectionsKt.firstOrNull(names);
            return strings.getString(R.string.notice_invited_one_by_you, firstName == null ? "" : firstName);
        }
        if (notice instanceof Invitation2) {
            Invitation2 invited = (Invitation2) notice;
            boolean isYou = invited.toYou;
            String actorName = invited.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_invited_you, actorName);
            }
            return strings.getString(R.string.notice_invited, actorName, invited.targetName);
        }
        if (notice instanceof JoinedNotice) {
            JoinedNotice joined = (JoinedNotice) notice;
            if (joined.isYou) {
                return strings.getString(R.string.notice_joined_you);
            }
            return strings.getString(R.string.notice_joined, joined.name);
        }
        if (notice instanceof InvitationCancelledNotice) {
            InvitationCancelledNotice cancelled = (InvitationCancelledNotice) notice;
            String targetName = cancelled.targetName;
            if (cancelled.byYou) {
                return strings.getString(R.string.notice_invitation_cancelled_by_you, targetName);
            }
            return strings.getString(R.string.notice_invitation_cancelled, cancelled.actorName, targetName);
        }
        if (notice instanceof InvitationDeclinedNotice) {
            return strings.getString(R.string.notice_invitation_declined, ((InvitationDeclinedNotice) notice).name);
        }
        if (notice instanceof LeftNotice) {
            LeftNotice left = (LeftNotice) notice;
            if (left.isYou) {
                return strings.getString(R.string.notice_left_you);
            }
            return strings.getString(R.string.notice_left, left.name);
        }
        if (notice instanceof RemovedNotice) {
            RemovedNotice removed = (RemovedNotice) notice;
            String targetName = removed.targetName;
            // byYou is tested before toYou, so when both are set the by-you text is chosen.
            if (removed.byYou) {
                return strings.getString(R.string.notice_removed_by_you, targetName);
            }
            boolean isYou = removed.toYou;
            String actorName = removed.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_removed_you, actorName);
            }
            return strings.getString(R.string.notice_removed, actorName, targetName);
        }
        if (notice instanceof GroupRenamedNotice) {
            GroupRenamedNotice renamed = (GroupRenamedNotice) notice;
            String newName = renamed.newName;
            if (renamed.byYou) {
                return strings.getString(R.string.notice_group_renamed_by_you, newName);
            }
            return strings.getString(R.string.notice_group_renamed, renamed.actorName, newName);
        }
        if (notice instanceof DescriptionChangedNotice) {
            DescriptionChangedNotice changed = (DescriptionChangedNotice) notice;
            if (changed.byYou) {
                return strings.getString(R.string.notice_description_changed_by_you);
            }
            return strings.getString(R.string.notice_description_changed, changed.actorName);
        }
        if (notice instanceof PhotoChangedNotice) {
            PhotoChangedNotice changed = (PhotoChangedNotice) notice;
            if (changed.byYou) {
                return strings.getString(R.string.notice_photo_changed_by_you);
            }
            return strings.getString(R.string.notice_photo_changed, changed.actorName);
        }
        if (notice instanceof AdminMadeNotice) {
            AdminMadeNotice made = (AdminMadeNotice) notice;
            String targetName = made.targetName;
            if (made.byYou) {
                return strings.getString(R.string.notice_admin_made_by_you, targetName);
            }
            boolean isYou = made.isYou;
            String actorName = made.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_admin_made_you, actorName);
            }
            return strings.getString(R.string.notice_admin_made, actorName, targetName);
        }
        if (notice instanceof AdminRemovedNotice) {
            AdminRemovedNotice removed = (AdminRemovedNotice) notice;
            String targetName = removed.targetName;
            if (removed.byYou) {
                return strings.getString(R.string.notice_admin_removed_by_you, targetName);
            }
            boolean isYou = removed.isYou;
            String actorName = removed.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_admin_removed_you, actorName);
            }
            return strings.getString(R.string.notice_admin_removed, actorName, targetName);
        }
        if (notice instanceof OwnerChangedEvent) {
            OwnerChangedEvent changed = (OwnerChangedEvent) notice;
            String targetName = changed.targetName;
            if (changed.byYou) {
                return strings.getString(R.string.notice_owner_changed_by_you, targetName);
            }
            boolean isYou = changed.toYou;
            String actorName = changed.actorName;
            if (isYou) {
                return strings.getString(R.string.notice_owner_changed_you, actorName);
            }
            return strings.getString(R.string.notice_owner_changed, actorName, targetName);
        }
        if (notice instanceof HistoryVisibilityChangedEvent) {
            HistoryVisibilityChangedEvent history = (HistoryVisibilityChangedEvent) notice;
            boolean enabled = history.enabled;
            // Four strings cover the actor (you or a named member) combined with on or off.
            if (history.byYou) {
                if (enabled) {
                    return strings.getString(R.string.notice_history_on_by_you);
                }
                return strings.getString(R.string.notice_history_off_by_you);
            }
            String actorName = history.actorName;
            if (enabled) {
                return strings.getString(R.string.notice_history_on, actorName);
            }
            return strings.getString(R.string.notice_history_off, actorName);
        }
        if (notice instanceof AnnounceNotice) {
            AnnounceNotice announce = (AnnounceNotice) notice;
            boolean enabled = announce.enabled;
            if (announce.byYou) {
                if (enabled) {
                    return strings.getString(R.string.notice_announce_on_by_you);
                }
                return strings.getString(R.string.notice_announce_off_by_you);
            }
            String actorName = announce.actorName;
            if (enabled) {
                return strings.getString(R.string.notice_announce_on, actorName);
            }
            return strings.getString(R.string.notice_announce_off, actorName);
        }
        if (notice instanceof DirectPendingNotice) {
            // The format string receives the full name as its first argument and the first name as
            // its second.
            Object[] args = new Object[2];
            DirectPendingNotice pending = (DirectPendingNotice) notice;
            args[0] = pending.fullName;
            args[1] = pending.firstName;
            return strings.getString(R.string.chat_direct_pending_notice, args);
        }
        if (notice instanceof DirectDeclinedNotice) {
            return strings.getString(R.string.notice_direct_declined, ((DirectDeclinedNotice) notice).name);
        }
        if (!(notice instanceof DirectLeft)) {
            Errors.noWhenBranch(notice);
            throw null;
        }
        return strings.getString(R.string.notice_direct_left, ((DirectLeft) notice).name);
    }

    /**
     * Formats milliseconds as minutes:seconds with zero-padded seconds. It truncates partial
     * seconds and never rolls minutes into hours: 125000 gives "2:05", 1999 gives "0:01", 3600000
     * gives "60:00", and negative input gives "0:00".
     */
    public static final String formatDuration(long millis) {
        long totalSeconds = millis / 1000L;
        if (totalSeconds < 0L) {
            totalSeconds = 0L;
        }
        Object[] args = new Object[2];
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        // A fixed locale keeps ASCII digits whatever the device language is.
        Locale locale = Locale.US;
        args[0] = minutes;
        args[1] = seconds;
        return String.format(locale, "%d:%02d", Arrays.copyOf(args, 2));
    }

    /**
     * Lets a checked exception escape a method that declares none. T is inferred as an unchecked
     * type at each call site, the cast is erased, and the method never returns. Callers write
     * throw sneakyThrow(...) only to satisfy the compiler's flow analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
