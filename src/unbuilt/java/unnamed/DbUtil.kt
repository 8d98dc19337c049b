/*
 * Top-level helpers for several areas: zip parsing, JSON field access and room permissions, SQLite
 * schema reading, drawables and image conversion, coroutine internals, Bundle building and
 * RecyclerView scrollbar math. Zip reading starts in openZip, which finds the end record and calls
 * readCentralDirectoryEntry once per entry. Each entry feeds its extra fields to readExtra, and
 * buildIndex then links every entry to its ancestor directories. Permission checks go through
 * permissionsFor, which parses the power-level JSON and gets values from powerLevelForUser,
 * getIntOrNull and getJsonObjectOrNull, falling back to defaults when a field is missing or
 * malformed. The SQLite helpers prepare a statement, step it and close it through closeFinally on
 * both paths, so a close failure is attached to any pending error.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * findSegmentInternal compares CLOSED by identity. When a node's next link holds it, the walk ends
 * and CLOSED is returned in place of a segment.
 */
@JvmField
val CLOSED = TaggedSymbol("CLOSED", 23.toByte())

@JvmField
val TRUE_SYMBOL = TaggedSymbol(true, 9.toByte())

@JvmField
val NULL_SYMBOL = TaggedSymbol("NULL", 23.toByte())

/**
 * savedStateHandlesViewModel uses these three keys in its creation extras: both owner keys map to
 * the activity, and DEFAULT_ARGS_KEY maps to the intent extras when there are any.
 */
@JvmField
val SAVED_STATE_REGISTRY_OWNER_KEY = TaggedObject(12.toByte())

@JvmField
val VIEW_MODEL_STORE_OWNER_KEY = TaggedObject(13.toByte())

@JvmField
val DEFAULT_ARGS_KEY = TaggedObject(14.toByte())

/**
 * The lexer's fail gets a position one before currentPosition and a hint naming the builder
 * option. The return type is Nothing, so callers can use the call as an expression that never
 * returns.
 */
fun throwTrailingComma(lexer: JsonLexer, entity: String): Nothing {
    val message = "Trailing comma before the end of JSON $entity"
    lexer.fail(
        lexer.currentPosition - 1,
        message,
        "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingComma = true' in 'Json {}' builder to support them.",
    )
}

/**
 * True when any one of five markers is present: an edit, a redaction, a reply target, reactions or
 * a thread summary. An event with none of them gives false.
 */
fun hasDecorations(event: TimelineEvent): Boolean =
    event.isEdited || event.isRedacted || event.replyTo != null || event.reactions != null || event.threadSummary != null

/** Resolves the power level of [userId]; users in [creators] always have the highest level. */
fun powerLevelForUser(powerLevels: JsonObject?, userId: String, creators: Set<String>): Int {
    if (creators.contains(userId)) {
        return Int.MAX_VALUE
    }
    // A numeric entry under "users" for this id takes priority over every default. A missing
    // entry, or one that getIntOrNull rejects, falls through to the default.
    if (powerLevels != null) {
        val users = getJsonObjectOrNull(powerLevels, "users")
        if (users != null) {
            val level = getIntOrNull(users, userId)
            if (level != null) {
                return level
            }
        }
    }
    // Next comes "users_default". With no power-levels object, or no usable integer there, the
    // level is 0.
    val defaultLevel = if (powerLevels != null) getIntOrNull(powerLevels, "users_default") else null
    if (defaultLevel != null) {
        return defaultLevel
    }
    return 0
}

/**
 * Returns null when the key is absent, when the value is not a primitive (an object or array), or
 * when parseLong rejects the primitive with JsonParseException.
 */
fun getLongOrNull(json: JsonObject, key: String): Long? {
    val primitive = json[key] as? JsonPrimitive
    if (primitive != null) {
        return try {
            JsonElements.parseLong(primitive)
        } catch (e: JsonParseException) {
            null
        }
    }
    return null
}

/** Shortens [input] around [offset] (or to its tail) for error messages. */
fun minify(input: CharSequence, offset: Int): CharSequence {
    // Inputs shorter than 200 characters come back unchanged. Example: length 250 and offset 100
    // give the window 70..130 with "....." on both sides. Offset 10 gives 0..40 with only a
    // trailing "....." because start is not positive.
    if (input.length >= 200) {
        val ellipsis = "....."
        if (offset != -1) {
            val start = offset - 30
            val end = offset + 30
            val prefix = if (start <= 0) "" else "....."
            val suffix = if (end >= input.length) "" else ellipsis
            val builder = StringBuilder(prefix)
            val from = if (start < 0) 0 else start
            val length = input.length
            return builder.append(input.subSequence(from, if (end > length) length else end).toString()).append(suffix)
                .toString()
        }
        // With no offset (-1), only the last 60 characters are kept, prefixed with ".....". For
        // length 250 that is characters 190..250.
        val start = input.length - 60
        if (start > 0) {
            return "....." + input.subSequence(start, input.length).toString()
        }
    }
    return input
}

/**
 * Picks the encoding layout from the descriptor kind. Polymorphic kinds are tested first, then
 * lists, then maps, and anything else is written as an object.
 */
fun switchMode(json: Json, descriptor: SerialDescriptor): WriteMode {
    val kind = descriptor.kind
    if (kind is PolymorphicKind) {
        return WriteMode.POLY_OBJ
    }
    if (kind == StructureKind.LIST) {
        return WriteMode.LIST
    }
    if (kind == StructureKind.MAP) {
        // The key descriptor goes through carrierDescriptor first, so an inline class wrapping a
        // primitive still counts as a primitive key.
        val keyDescriptor = carrierDescriptor(descriptor.getElementDescriptor(0), json.serializersModule)
        val keyKind = keyDescriptor.kind
        if (keyKind !is PrimitiveKind && keyKind != EnumKind.ENUM) {
            // With allowStructuredMapKeys, a map whose keys are neither primitive nor enum is
            // written in LIST mode as alternating keys and values. Without it, encoding fails with
            // the hint shown.
            if (json.configuration.allowStructuredMapKeys) {
                return WriteMode.LIST
            }
            val message = "Value of type '" + keyDescriptor.serialName +
                "' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '" +
                keyDescriptor.kind + "'"
            throw JsonEncodingException(
                message,
                "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.",
            )
        }
        return WriteMode.MAP
    }
    return WriteMode.OBJ
}

/**
 * Example: NaN with key "x" gives "Unexpected special floating-point value NaN with key x. By
 * default, ...". A null key drops the key clause and keeps only the period.
 */
fun nonFiniteValueMessage(value: Number, key: String?): String =
    "Unexpected special floating-point value $value" +
        (if (key != null) " with key $key. " else ". ") +
        "By default, non-finite floating point values are prohibited because they do not conform JSON specification."

/**
 * A missing key gives null. A present value that is not a JsonObject throws inside runCatching,
 * and that also becomes null.
 */
fun getJsonObjectOrNull(json: JsonObject, key: String): JsonObject? {
    val element = json[key] as JsonElement? ?: return null
    return runCatching {
        element as? JsonObject ?: throw IllegalArgumentException("Element ${element::class} is not a JsonObject")
    }.getOrNull()
}

/**
 * Works backwards from the end of the file. It locates the end record, replaces its values with
 * the zip64 record when one exists, then reads entryCount central directory entries starting at
 * the recorded offset. The file handle is closed on both paths. On failure, an error from closing
 * is added as suppressed to the original error, which is rethrown.
 */
fun openZip(zipPath: Path, fileSystem: FileSystem, predicate: (ZipEntry) -> Boolean): ZipFileSystem {
    val fileHandle = fileSystem.openReadOnly(zipPath)
    val zipFileSystem = try {
        val size = fileHandle.size()
        // The scan starts 22 bytes before the end, and a file shorter than that is rejected at
        // once.
        var scanOffset = size - 22L
        if (scanOffset < 0L) {
            throw IOException("not a zip: size=" + fileHandle.size())
        }
        // The end of central directory record may be followed by a comment of up to 65535 bytes.
        val stopOffset = Math.max(size - 65558L, 0L)
        var source = BufferedSource(fileHandle.source(scanOffset))
        // Each miss moves back one byte and reopens a source at the new offset. The scan gives up
        // once the offset drops below stopOffset.
        while (true) {
            try {
                // End of central directory signature.
                if (source.readIntLe() == 101010256) {
                    break
                }
            } catch (e: Throwable) {
                // The source is closed before rethrowing, so a failed read, such as running past
                // the end of the file, does not leave it open.
                source.close()
                throw e
            }
            source.close()
            scanOffset += -1L
            if (scanOffset < stopOffset) {
                throw IOException("not a zip: end of central directory signature not found")
            }
            source = BufferedSource(fileHandle.source(scanOffset))
        }
        var commentByteCount = 0
        var record = try {
            // Masking with 0xffff reads these 16-bit fields as unsigned. Both disk numbers must be
            // 0 and the two entry counts must match, which rejects archives split across several
            // files.
            val diskNumber = source.readShortLe().toInt() and 0xffff
            val diskWithCentralDirectory = source.readShortLe().toInt() and 0xffff
            val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
            val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
            if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDirectory != 0) {
                throw IOException("unsupported zip: spanned")
            }
            // Four bytes are skipped before the 32-bit central directory offset, and the mask
            // widens that offset to an unsigned Long.
            source.skip(4L)
            val centralDirectoryOffset = 0xffffffffL and source.readIntLe().toLong()
            commentByteCount = source.readShortLe().toInt() and 0xffff
            val eocdRecord = EocdRecord(entryCount, centralDirectoryOffset, commentByteCount)
            // The archive comment is read only to consume it. Only its length is kept, for the
            // record.
            source.readUtf8(commentByteCount.toLong())
            eocdRecord
        } finally {
            source.close()
        }
        // A zip64 locator, if present, sits 20 bytes before the end record. When there is no room
        // for one, the 32-bit values from the end record stand.
        val zip64LocatorOffset = scanOffset - 20L
        if (zip64LocatorOffset > 0L) {
            BufferedSource(fileHandle.source(zip64LocatorOffset)).use { locator ->
                // Zip64 end of central directory locator signature.
                if (locator.readIntLe() == 117853008) {
                    val diskWithCentralDirectory = locator.readIntLe()
                    val zip64EocdOffset = locator.readLongLe()
                    // Besides disk 0, the count read after the 64-bit offset must be 1, which
                    // again rejects spanned archives.
                    if (locator.readIntLe() != 1 || diskWithCentralDirectory != 0) {
                        throw IOException("unsupported zip: spanned")
                    }
                    BufferedSource(fileHandle.source(zip64EocdOffset)).use { zip64Eocd ->
                        val signature = zip64Eocd.readIntLe()
                        if (signature != 101075792) {
                            throw IOException("bad zip: expected " + hexString(101075792) + " but was " + hexString(signature))
                        }
                        // After the signature check, fixed fields are skipped to reach the disk
                        // numbers and the 64-bit entry counts. The new record keeps the comment
                        // length from the plain end record.
                        zip64Eocd.skip(12L)
                        val diskNumber = zip64Eocd.readIntLe()
                        val diskWithCentralDirectoryStart = zip64Eocd.readIntLe()
                        val entryCount = zip64Eocd.readLongLe()
                        if (entryCount != zip64Eocd.readLongLe() || diskNumber != 0 || diskWithCentralDirectoryStart != 0) {
                            throw IOException("unsupported zip: spanned")
                        }
                        zip64Eocd.skip(8L)
                        val centralDirectoryOffset = zip64Eocd.readLongLe()
                        record = EocdRecord(entryCount, centralDirectoryOffset, commentByteCount)
                    }
                }
            }
        }
        val entries = ArrayList<ZipEntry>()
        BufferedSource(fileHandle.source(record.centralDirectoryOffset)).use { directory ->
            val entryCount = record.entryCount
            var index = 0L
            while (index < entryCount) {
                val entry = readCentralDirectoryEntry(directory)
                // Each entry's local header must begin before the central directory. An entry
                // pointing at or past it fails the whole open.
                if (entry.offset >= record.centralDirectoryOffset) {
                    throw IOException("bad zip: local file header offset >= central directory offset")
                }
                if (predicate(entry)) {
                    entries.add(entry)
                }
                index += 1L
            }
        }
        // Only entries accepted by predicate reach buildIndex, so filtered-out paths do not exist
        // in the returned file system.
        val index = buildIndex(entries)
        ZipFileSystem(zipPath, fileSystem, index)
    } catch (e: Throwable) {
        try {
            fileHandle.close()
        } catch (closeError: Throwable) {
            e.addSuppressed(closeError)
        }
        throw e
    }
    // On success the handle is closed too. The index is already in memory, so a failure to close
    // is ignored.
    try {
        fileHandle.close()
    } catch (e: Throwable) {
        // A failed close does not invalidate the index that was already read.
    }
    return zipFileSystem
}

/**
 * Resolves the theme's colorControlHighlight. If it resolves to a resource id, the color is loaded
 * with getColor; otherwise the inline value in data is used.
 */
fun highlightColor(context: Context): Int {
    val value = TypedValue()
    if (context.theme.resolveAttribute(android.R.attr.colorControlHighlight, value, true)) {
        val resourceId = value.resourceId
        if (resourceId != 0) {
            return context.getColor(resourceId)
        }
        return value.data
    }
    // Translucent black when the theme has no highlight color.
    return 520093696
}

fun readTableInfo(connection: SQLiteConnection, tableName: String): TableInfo {
    val columnsStatement = connection.prepare("PRAGMA table_info(`$tableName`)")
    val columns: Map<*, *> = try {
        // When table_info returns no rows, as for a table that does not exist, the column map is
        // empty.
        if (!columnsStatement.step()) {
            emptyMap<Any?, Any?>()
        } else {
            val nameIndex = SupportFunctions.columnIndexOf(columnsStatement, "name")
            val typeIndex = SupportFunctions.columnIndexOf(columnsStatement, "type")
            val notNullIndex = SupportFunctions.columnIndexOf(columnsStatement, "notnull")
            val primaryKeyIndex = SupportFunctions.columnIndexOf(columnsStatement, "pk")
            val defaultValueIndex = SupportFunctions.columnIndexOf(columnsStatement, "dflt_value")
            buildMap<String, TableColumn> {
                // The first row is already current from the step above, so the do-while reads it
                // before stepping again.
                do {
                    val name = columnsStatement.getText(nameIndex)
                    val type = columnsStatement.getText(typeIndex)
                    val notNull = columnsStatement.getLong(notNullIndex) != 0L
                    val primaryKeyPosition = columnsStatement.getLong(primaryKeyIndex).toInt()
                    val defaultValue =
                        if (columnsStatement.isNull(defaultValueIndex)) null else columnsStatement.getText(defaultValueIndex)
                    // Columns are keyed by name, so if two rows shared a name, the later row would
                    // win.
                    put(name, TableColumn(name, type, notNull, primaryKeyPosition, defaultValue, 2))
                } while (columnsStatement.step())
            }
        }
    } catch (e: Throwable) {
        closeFinally(columnsStatement, e)
        throw e
    }
    closeFinally(columnsStatement, null)
    val foreignKeyStatement = connection.prepare("PRAGMA foreign_key_list(`$tableName`)")
    val foreignKeys: Set<*> = try {
        val idIndex = SupportFunctions.columnIndexOf(foreignKeyStatement, "id")
        val sequenceIndex = SupportFunctions.columnIndexOf(foreignKeyStatement, "seq")
        val tableIndex = SupportFunctions.columnIndexOf(foreignKeyStatement, "table")
        val onDeleteIndex = SupportFunctions.columnIndexOf(foreignKeyStatement, "on_delete")
        val onUpdateIndex = SupportFunctions.columnIndexOf(foreignKeyStatement, "on_update")
        // The column mappings of every foreign key are read first from the same statement. reset
        // then rewinds it so the loop below can walk the rows again.
        val mappings = Internals.readForeignKeyMappings(foreignKeyStatement)
        foreignKeyStatement.reset()
        buildSet<Any?> {
            while (foreignKeyStatement.step()) {
                // Only the row with seq 0 starts a key. The other rows of a multi-column key are
                // covered by the mappings collected for the same id. Example: a key with id 1 over
                // two columns yields one ForeignKey listing both from and to names, in mapping
                // order.
                if (foreignKeyStatement.getLong(sequenceIndex) == 0L) {
                    val id = foreignKeyStatement.getLong(idIndex).toInt()
                    val columnNames = ArrayList<Any?>()
                    val referenceColumnNames = ArrayList<Any?>()
                    val matchingMappings = ArrayList<ForeignKeyMapping>()
                    for (mapping in mappings) {
                        if ((mapping as ForeignKeyMapping).id == id) {
                            matchingMappings.add(mapping)
                        }
                    }
                    for (mapping in matchingMappings) {
                        columnNames.add(mapping.from)
                        referenceColumnNames.add(mapping.to)
                    }
                    add(
                        ForeignKey(
                            foreignKeyStatement.getText(tableIndex),
                            foreignKeyStatement.getText(onDeleteIndex),
                            foreignKeyStatement.getText(onUpdateIndex),
                            columnNames,
                            referenceColumnNames,
                        ),
                    )
                }
            }
        }
    } catch (e: Throwable) {
        closeFinally(foreignKeyStatement, e)
        throw e
    }
    closeFinally(foreignKeyStatement, null)
    val indexStatement = connection.prepare("PRAGMA index_list(`$tableName`)")
    val indices: Set<*>? = try {
        val nameIndex = SupportFunctions.columnIndexOf(indexStatement, "name")
        val originIndex = SupportFunctions.columnIndexOf(indexStatement, "origin")
        val uniqueIndex = SupportFunctions.columnIndexOf(indexStatement, "unique")
        // If index_list lacks any of the three columns, indices is null rather than an empty set.
        if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
            null
        } else {
            run readIndices@{
                buildSet<Any?> {
                    while (indexStatement.step()) {
                        // Only indices created by a CREATE INDEX statement.
                        if ("c" == indexStatement.getText(originIndex)) {
                            // If readIndex returns null for any single index, the whole set
                            // becomes null, not just that entry.
                            val index = Internals.readIndex(
                                connection,
                                indexStatement.getText(nameIndex),
                                indexStatement.getLong(uniqueIndex) == 1L,
                            ) ?: return@readIndices null
                            add(index)
                        }
                    }
                }
            }
        }
    } catch (e: Throwable) {
        closeFinally(indexStatement, e)
        throw e
    }
    closeFinally(indexStatement, null)
    return TableInfo(tableName, columns, foreignKeys, indices)
}

/**
 * Parses one central directory record and leaves source just past its comment, ready for the next
 * record. openZip calls it entryCount times in a row on one stream.
 */
fun readCentralDirectoryEntry(source: BufferedSource): ZipEntry {
    val signature = source.readIntLe()
    if (signature != 33639248) {
        throw IOException("bad zip: expected " + hexString(33639248) + " but was " + hexString(signature))
    }
    source.skip(4L)
    val bitFlag = source.readShortLe()
    val flags = bitFlag.toInt() and 0xffff
    // An entry with bit 0 of the general purpose flags set is refused.
    if (bitFlag.toInt() and 1 != 0) {
        Failures.throwIo("unsupported zip: general purpose bit flag=" + hexString(flags))
    }
    val compressionMethod = source.readShortLe().toInt() and 0xffff
    val time = source.readShortLe().toInt() and 0xffff
    val date = source.readShortLe().toInt() and 0xffff
    val crc = source.readIntLe().toLong() and 0xffffffffL
    // The sizes and the offset are held in Ref objects so the extra-field reader can overwrite
    // them with 64-bit values from the zip64 field.
    val compressedSize = Ref.LongRef()
    compressedSize.element = source.readIntLe().toLong() and 0xffffffffL
    val size = Ref.LongRef()
    size.element = source.readIntLe().toLong() and 0xffffffffL
    val nameSize = source.readShortLe().toInt() and 0xffff
    val extraSize = source.readShortLe().toInt() and 0xffff
    val commentSize = source.readShortLe().toInt() and 0xffff
    source.skip(8L)
    val offset = Ref.LongRef()
    offset.element = source.readIntLe().toLong() and 0xffffffffL
    val name = source.readUtf8(nameSize.toLong())
    if (name.contains('\u0000')) {
        Failures.throwIo("bad zip: filename contains 0x00")
    }
    // Values of 0xffffffff are stored in the zip64 extra field instead.
    var zip64ExtraSize = if (size.element == 4294967295L) 8L else 0L
    if (compressedSize.element == 4294967295L) {
        zip64ExtraSize += 8L
    }
    // Each field saved as 0xffffffff needs 8 bytes in the zip64 extra. Example: a saturated size
    // and offset with a normal compressed size require 16 bytes.
    val requiredZip64ExtraSize = if (offset.element == 4294967295L) zip64ExtraSize + 8L else zip64ExtraSize
    val ntfsLastModified = Ref.ObjectRef<Long?>()
    val ntfsLastAccessed = Ref.ObjectRef<Long?>()
    val ntfsCreated = Ref.ObjectRef<Long?>()
    val hasZip64Extra = Ref.BooleanRef()
    // Extra fields sit between the name and the comment, so they must be consumed here to keep the
    // stream aligned for the comment read below.
    readExtra(
        source,
        extraSize,
        CentralDirectoryExtraReader(
            hasZip64Extra,
            requiredZip64ExtraSize,
            size,
            source,
            compressedSize,
            offset,
            ntfsLastModified,
            ntfsLastAccessed,
            ntfsCreated,
        ),
    )
    // If a field is saturated but no zip64 extra was seen, the 0xffffffff value would stand in its
    // place, so the entry is rejected.
    if (requiredZip64ExtraSize > 0L && !hasZip64Extra.element) {
        Failures.throwIo("bad zip: zip64 extra required but absent")
    }
    val comment = source.readUtf8(commentSize.toLong())
    // Names are resolved under "/", and a trailing slash in the raw name marks the entry as a
    // directory.
    val canonicalPath = TaggedObject.toPath("/").resolve(name)
    val isDirectory = name.endsWith("/")
    return ZipEntry(
        canonicalPath,
        isDirectory,
        comment,
        crc,
        compressedSize.element,
        size.element,
        compressionMethod,
        offset.element,
        date,
        time,
        ntfsLastModified.element,
        ntfsLastAccessed.element,
        ntfsCreated.element,
    )
}

/** Reads [extraSize] bytes of extra fields, passing each header id and data size to [block]. */
fun readExtra(source: BufferedSource, extraSize: Int, block: (Int, Long) -> Unit) {
    // The callback reads from this same buffer. Comparing the buffer's size before and after a
    // call shows how many bytes the callback consumed.
    val buffer = source.buffer
    var remaining = extraSize.toLong()
    while (remaining != 0L) {
        // Each field begins with a 4-byte header holding its id and data size. Fewer remaining
        // bytes than that means the field is truncated.
        if (remaining < 4L) {
            Failures.throwIo("bad zip: truncated header in extra field")
        }
        val headerId = source.readShortLe().toInt() and 0xffff
        val dataSize = source.readShortLe().toLong() and 0xffffL
        val afterHeader = remaining - 4L
        if (afterHeader < dataSize) {
            Failures.throwIo("bad zip: truncated value in extra field")
        }
        // require loads the whole field into the buffer first. Changes in buffer size during the
        // callback therefore reflect consumption, not refills.
        source.require(dataSize)
        val sizeBefore = buffer.size
        block(headerId, dataSize)
        // unread equals dataSize minus the bytes consumed. Example: dataSize 8 and a callback that
        // reads 4 leaves 4 bytes to skip. A callback that reads 12 gives -4 and an error.
        val unread = buffer.size + dataSize - sizeBefore
        if (unread < 0L) {
            Failures.throwIo("unsupported zip: too many bytes processed for $headerId")
        }
        if (unread > 0L) {
            buffer.skip(unread)
        }
        // With extraSize 12 and a single field of 8 data bytes, remaining goes from 12 to 0 and
        // the loop ends.
        remaining = afterHeader - dataSize
    }
}

/**
 * Validates a local file header. Given the matching central entry, it returns a copy of that entry
 * with timestamps from the local extra fields added. Without one, it only moves past the header
 * and returns null.
 */
fun readLocalHeader(source: BufferedSource, centralEntry: ZipEntry?): ZipEntry? {
    val signature = source.readIntLe()
    if (signature != 67324752) {
        throw IOException("bad zip: expected " + hexString(67324752) + " but was " + hexString(signature))
    }
    source.skip(2L)
    val bitFlag = source.readShortLe()
    val flags = bitFlag.toInt() and 0xffff
    if (bitFlag.toInt() and 1 != 0) {
        Failures.throwIo("unsupported zip: general purpose bit flag=" + hexString(flags))
    }
    // The fields between the flags and the name length are skipped. Sizes, crc and method are
    // taken from centralEntry instead.
    source.skip(18L)
    val fileNameLength = source.readShortLe().toLong() and 0xffffL
    val extraSize = source.readShortLe().toInt() and 0xffff
    source.skip(fileNameLength)
    // With no central entry the extra bytes are still skipped, so the source always ends just
    // after the header.
    if (centralEntry == null) {
        source.skip(extraSize.toLong())
        return null
    }
    val lastModified = Ref.ObjectRef<Int?>()
    val lastAccessed = Ref.ObjectRef<Int?>()
    val created = Ref.ObjectRef<Int?>()
    readExtra(source, extraSize, LocalHeaderExtraReader(source, lastModified, lastAccessed, created))
    return ZipEntry(
        centralEntry.canonicalPath,
        centralEntry.isDirectory,
        centralEntry.comment,
        centralEntry.crc,
        centralEntry.compressedSize,
        centralEntry.size,
        centralEntry.compressionMethod,
        centralEntry.offset,
        centralEntry.dosLastModifiedAtDate,
        centralEntry.dosLastModifiedAtTime,
        centralEntry.ntfsLastModifiedAtFiletime,
        centralEntry.ntfsLastAccessedAtFiletime,
        centralEntry.ntfsCreatedAtFiletime,
        lastModified.element,
        lastAccessed.element,
        created.element,
    )
}

/**
 * Wraps content in a ripple tinted with the theme highlight color. A ColorDrawable is passed as
 * the mask layer.
 */
fun rippleOf(context: Context, content: ColorDrawable): RippleDrawable =
    RippleDrawable(ColorStateList.valueOf(highlightColor(context)), content, ColorDrawable(-1))

/**
 * Turns the task's state into a Result: a failure when getExceptionalResult finds an exception,
 * otherwise the successful value. The Result is then delivered to delegate.
 */
fun resume(task: DispatchedTask, delegate: Continuation<Any?>, undispatched: Boolean) {
    val state = task.takeState()
    val exception = task.getExceptionalResult(state)
    val result: Result<Any?> = if (exception != null) {
        Result.failure(exception)
    } else {
        Result.success(task.getSuccessfulResult(state))
    }
    // In the undispatched case the continuation runs on the current thread, so its context's
    // thread elements are installed before the resume and restored after it.
    if (undispatched) {
        val dispatched = delegate as DispatchedContinuation
        val continuation = dispatched.continuation
        val countOrElement = dispatched.countOrElement
        val context = continuation.context
        val oldValue = SerialKind.updateThreadContext(context, countOrElement)
        // updateUndispatchedCompletion is consulted only when updateThreadContext returned
        // something other than NO_THREAD_ELEMENTS. Otherwise no completion takes part in
        // restoring.
        val undispatchedCompletion = if (oldValue !== SerialKind.NO_THREAD_ELEMENTS) {
            Internals.updateUndispatchedCompletion(continuation, context, oldValue)
        } else {
            null
        }
        try {
            continuation.resumeWith(result)
        } catch (e: Throwable) {
            // If the resume throws, the old context is restored before the rethrow, unless a
            // completion exists whose clearThreadContext returns false.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                SerialKind.restoreThreadContext(context, oldValue)
            }
            throw e
        }
        // When clearThreadContext returns false, the function returns without restoring the
        // context here.
        if (undispatchedCompletion != null && !undispatchedCompletion.clearThreadContext()) {
            return
        }
        SerialKind.restoreThreadContext(context, oldValue)
        return
    }
    // When dispatched, the result goes straight to delegate with no thread-context handling.
    delegate.resumeWith(result)
}

/**
 * Creates a filled rectangle with rounded corners. A stroke is added only for a positive width, so
 * a width of 0 draws no border.
 */
fun roundedRectangle(context: Context, color: Int, cornerRadius: Float, strokeWidth: Int, strokeColor: Int): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.setColor(color)
    drawable.cornerRadius = cornerRadius
    if (strokeWidth > 0) {
        drawable.setStroke(strokeWidth, strokeColor)
    }
    return drawable
}

/**
 * The mask uses the same corner radius as content, so the ripple follows the rounded corners.
 */
fun roundedRipple(context: Context, content: GradientDrawable, cornerRadius: Float): RippleDrawable {
    val mask = GradientDrawable()
    mask.shape = GradientDrawable.RECTANGLE
    mask.setColor(-1)
    mask.cornerRadius = cornerRadius
    return RippleDrawable(ColorStateList.valueOf(highlightColor(context)), content, mask)
}

/**
 * Only string primitives give a value. Numbers, booleans, objects and arrays give null, even
 * though a number has text content.
 */
fun getStringOrNull(json: JsonObject, key: String): String? {
    var primitive = json[key] as? JsonPrimitive
    if (primitive != null) {
        if (!primitive.isString) {
            primitive = null
        }
        if (primitive != null) {
            if (primitive is JsonNull) {
                return null
            }
            return primitive.content
        }
    }
    return null
}

/** Returns a copy of [response] whose body can no longer be read. */
fun withoutBody(response: HttpResponse): HttpResponse {
    // The replacement body keeps the original content type and content length. Everything else
    // comes from response through newBuilder.
    val builder = response.newBuilder()
    val body = response.body
    builder.body = UnreadableBody(body.contentType(), body.contentLength())
    return builder.build()
}

/**
 * Example: code 19 and message "constraint failed" give "Error code: 19, message: constraint
 * failed".
 */
fun throwSqlException(code: Int, message: String): Nothing {
    throw SQLException("Error code: $code" + ", message: $message")
}

/** Returns the remote address of [attachment], or null when it has none. */
fun mediaUrl(attachment: Attachment): String? {
    // A file counts as remote only when it has no local copy and its uri does not start with
    // "local:".
    if (attachment is FileAttachment) {
        val uri = attachment.uri
        if (attachment.localCopy == null && !uri.startsWith("local:")) {
            return uri
        }
    } else {
        if (attachment is LinkAttachment) {
            return attachment.url
        }
        // No attachment, pending and failed attachments all fall through to null. Any other kind
        // is passed to Internals.unexpectedBranch.
        if (attachment != NoAttachment.INSTANCE && attachment !is PendingAttachment && attachment !is FailedAttachment) {
            Internals.unexpectedBranch(attachment)
        }
    }
    return null
}

suspend fun applyTransformations(
    result: DecodeResult,
    request: ImageRequest,
    options: Options,
    listener: EventListener,
): DecodeResult {
    // With no transformations, the result is returned untouched. The same happens for a non-bitmap
    // image when conversion to a bitmap is not allowed.
    val transformations = SerialKind.requestExtra(request, ImageExtras.TRANSFORMATIONS) as List<*>
    if (transformations.isEmpty()) {
        return result
    }
    val image = result.image
    val isBitmap = image is BitmapImage
    if (!isBitmap && !(SerialKind.requestExtra(request, ImageExtras.ALLOW_CONVERSION_TO_BITMAP) as Boolean)) {
        return result
    }
    // A bitmap input is used as is when its config is in VALID_CONFIGS, with ARGB_8888 assumed for
    // a null config. Otherwise the image is drawn into a new bitmap using the requested config,
    // size, scale and maximum size, plus a flag that is set when precision is INEXACT.
    val bitmap: Bitmap = run {
        if (isBitmap) {
            val inputBitmap = (image as BitmapImage).bitmap
            val config = inputBitmap.config ?: Bitmap.Config.ARGB_8888
            if (config in TransformationConfigs.VALID_CONFIGS) {
                return@run inputBitmap
            }
        }
        BitmapHelpers.toBitmap(
            asDrawable(image, options.context.resources),
            SerialKind.optionsExtra(options, BitmapExtras.BITMAP_CONFIG) as Bitmap.Config,
            options.size,
            options.scale,
            SerialKind.optionsExtra(options, ImageExtras.MAX_BITMAP_SIZE) as ImageSize,
            options.precision == Precision.INEXACT,
        )
    }
    val count = transformations.size
    for (index in 0 until count) {
        if (transformations[index] != null) {
            Failures.throwUnexpected()
        }
        // A null transformation cannot be applied.
        throw NullPointerException()
    }
    return DecodeResult(BitmapImage(bitmap), result.isSampled, result.dataSource)
}

/**
 * Decodes the creators JSON array. A missing or unparseable value gives an empty set, and nulls
 * and non-primitive elements are skipped. Example: ["a", null, 5] gives {"a", "5"}, since a
 * number's content is its text.
 */
fun creatorIds(room: RoomSummary): Set<String> {
    val json = room.creatorsJson
    var creators: Set<String>? = null
    if (json != null) {
        val array = runCatching {
            JsonConfig.json.decodeFromString(JsonArray.Companion.serializer() as DeserializationStrategy, json) as JsonArray
        }.getOrNull()
        if (array != null) {
            val ids = HashSet<String>()
            for (element in array.content as List<*>) {
                val primitive = element as? JsonPrimitive
                val id = if (primitive != null) {
                    if (primitive !is JsonNull) primitive.content else null
                } else {
                    null
                }
                if (id != null) {
                    ids.add(id)
                }
            }
            creators = ids
        }
    }
    return creators ?: emptySet()
}

/**
 * Maps the requested capacity to a channel. -2 gives ChannelDefaults.DEFAULT_CAPACITY. -1 gives a
 * ConflatedChannel of one element that drops the oldest on overflow. 0, Int.MAX_VALUE or any other
 * value gives a BufferedChannel of that capacity.
 */
fun createChannel(capacity: Int): BufferedChannel {
    if (capacity != -2) {
        if (capacity != -1) {
            if (capacity != 0) {
                if (capacity != Int.MAX_VALUE) {
                    return BufferedChannel(capacity)
                }
                return BufferedChannel(Int.MAX_VALUE)
            }
            return BufferedChannel(0)
        }
        val overflow = BufferOverflow.DROP_OLDEST
        return ConflatedChannel(1, overflow)
    }
    val defaultCapacity = ChannelDefaults.DEFAULT_CAPACITY
    return BufferedChannel(defaultCapacity)
}

/**
 * Both dimensions must be positive. A zero or negative width or height goes to
 * throwIllegalArgument with "px must be > 0.".
 */
fun sizeOf(width: Int, height: Int): ImageSize {
    if (width > 0) {
        val widthDimension = PixelDimension(width)
        if (height > 0) {
            val heightDimension = PixelDimension(height)
            return ImageSize(widthDimension, heightDimension)
        }
    }
    Failures.throwIllegalArgument("px must be > 0.")
}

/**
 * A drawable image is unwrapped, and a bitmap is wrapped in a BitmapDrawable built with resources.
 * Any other image kind is wrapped in ImageDrawable.
 */
fun asDrawable(image: Image, resources: Resources): Drawable {
    if (image is DrawableImage) {
        return image.drawable
    }
    if (image is BitmapImage) {
        val bitmap = image.bitmap
        return BitmapDrawable(resources, bitmap)
    }
    return ImageDrawable(image)
}

/**
 * The reverse of asDrawable: a BitmapDrawable becomes a BitmapImage of its bitmap, and any other
 * drawable becomes a DrawableImage.
 */
fun asImage(drawable: Drawable): Image {
    if (drawable is BitmapDrawable) {
        val bitmap = drawable.bitmap
        return BitmapImage(bitmap)
    }
    return DrawableImage(drawable)
}

/**
 * Null when "is_direct" is missing or is not a primitive. Otherwise parseBooleanOrNull decides,
 * and it may also return null.
 */
fun isDirect(json: JsonObject): Boolean? {
    val primitive = json["is_direct"] as? JsonPrimitive
    if (primitive != null) {
        return JsonElements.parseBooleanOrNull(primitive)
    }
    return null
}

fun roundedRectangleWithRadii(
    context: Context,
    color: Int,
    topLeft: Float,
    topRight: Float,
    bottomRight: Float,
    bottomLeft: Float,
): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.setColor(color)
    // cornerRadii takes eight values, an x and a y radius per corner, in the order top-left,
    // top-right, bottom-right, bottom-left. That is why each radius appears twice.
    drawable.cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    return drawable
}

/** Maps every entry and each of its ancestor directories to its path. */
fun buildIndex(entries: List<ZipEntry>): LinkedHashMap<Path, ZipEntry> {
    val root = TaggedObject.toPath("/")
    // The map starts with a root directory entry, so every walk up the tree ends at a parent that
    // already exists.
    val map = linkedMapOf(root to ZipEntry(root, true))
    for (entry in entries.sortedWith(MergedComparator(21.toByte()))) {
        // Only a path not already in the map triggers the walk to its ancestors. A path already
        // present is replaced, and its ancestors are not walked again.
        if (map.put(entry.canonicalPath, entry) == null) {
            var child = entry
            while (true) {
                val path = child.canonicalPath
                val bytes = path.bytes
                val dot = PathConstants.DOT
                val slash = PathConstants.SLASH
                val backslash = PathConstants.BACKSLASH
                // The parent is computed from the raw path bytes. ".", "/", "\" and paths ending
                // in a ".." segment have no parent. Example: "/a/b/c.txt" gives "/a/b", "/a" gives
                // "/", and "/" gives null.
                val parent: Path? = run parent@{
                    if (bytes == dot || bytes == slash || bytes == backslash) {
                        return@parent null
                    }
                    val dotDot = PathConstants.DOT_DOT
                    val size = bytes.size
                    if (bytes.rangeEquals(size - dotDot.data.size, dotDot, dotDot.data.size) &&
                        (bytes.size == 2 || bytes.rangeEquals(bytes.size - 3, slash, 1) || bytes.rangeEquals(bytes.size - 3, backslash, 1))
                    ) {
                        return@parent null
                    }
                    var lastSlash = ByteString.lastIndexOf(bytes, slash)
                    if (lastSlash == -1) {
                        lastSlash = ByteString.lastIndexOf(bytes, backslash)
                    }
                    // When the last separator is at index 2 and the path has a volume letter, as
                    // in "C:\x", the parent is "C:\". "C:\" itself has no parent.
                    if (lastSlash == 2 && path.volumeLetter() != null) {
                        if (bytes.size != 3) {
                            return@parent Path(ByteString.substring(bytes, 0, 3, 1))
                        }
                        return@parent null
                    }
                    // A path starting with a backslash whose last separator is at index 1 has no
                    // parent.
                    if (lastSlash == 1 && bytes.rangeEquals(0, backslash, backslash.size)) {
                        return@parent null
                    }
                    if (lastSlash != -1) {
                        if (lastSlash == 0) {
                            return@parent Path(ByteString.substring(bytes, 0, 1, 1))
                        }
                        return@parent Path(ByteString.substring(bytes, 0, lastSlash, 1))
                    }
                    // A bare relative name such as "a" gets "." as its parent. A volume-prefixed
                    // name such as "C:x" gets "C:".
                    if (path.volumeLetter() == null) {
                        return@parent Path(dot)
                    }
                    if (bytes.size != 2) {
                        return@parent Path(ByteString.substring(bytes, 0, 2, 1))
                    }
                    null
                }
                if (parent == null) {
                    break
                }
                // Once an existing parent is found, the child is linked to it and the walk stops.
                // Otherwise a directory entry is created for the parent and the walk continues
                // from there. Example: adding "/a/b/c" to a map holding only "/" creates "/a/b"
                // and "/a", each linked to its child.
                val parentEntry = map[parent]
                if (parentEntry != null) {
                    parentEntry.children.add(path)
                    break
                }
                child = ZipEntry(parent, true)
                map[parent] = child
                child.children.add(path)
            }
        }
    }
    return map
}

/**
 * Converts pairs into a Bundle by the runtime type of each value. A null value is stored through
 * putString.
 */
fun bundleFromPairs(vararg pairs: Pair<String, Any?>): Bundle {
    val bundle = Bundle(pairs.size)
    for (pair in pairs) {
        val key = pair.first
        val value = pair.second
        // Branch order matters because one value can match several types. Bundle and CharSequence
        // are tested before Parcelable, and arrays before Serializable, since JVM arrays are also
        // Serializable and would otherwise reach putSerializable.
        when (value) {
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is Array<*> -> {
                // Object arrays are dispatched by component type: Parcelable, then String, then
                // other CharSequence, then Serializable. An array of any other element type is
                // rejected, with its class name and key in the message.
                val componentType = value.javaClass.componentType
                if (Parcelable::class.java.isAssignableFrom(componentType)) {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putParcelableArray(key, value as Array<Parcelable>)
                } else if (String::class.java.isAssignableFrom(componentType)) {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putStringArray(key, value as Array<String>)
                } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(componentType)) {
                        Failures.throwIllegalArgument(
                            "Illegal value array type ${componentType.canonicalName} for key \"$key\"",
                        )
                    }
                    bundle.putSerializable(key, value as Serializable)
                }
            }
            is Serializable -> bundle.putSerializable(key, value)
            is IBinder -> bundle.putBinder(key, value)
            is Size -> bundle.putSize(key, value)
            is SizeF -> bundle.putSizeF(key, value)
            else -> Failures.throwIllegalArgument(
                "Illegal value type ${value.javaClass.canonicalName} for key \"$key\"",
            )
        }
    }
    return bundle
}

/**
 * A contextual descriptor is returned unchanged after capturedClass is called on it. An inline
 * descriptor is unwrapped recursively to its single element, so nested inline wrappers resolve to
 * the innermost descriptor.
 */
fun carrierDescriptor(descriptor: SerialDescriptor, module: TaggedObject): SerialDescriptor {
    if (descriptor.kind == ContextualKind.CONTEXTUAL) {
        SupportFunctions.capturedClass(descriptor)
        return descriptor
    }
    return if (descriptor.isInline) carrierDescriptor(descriptor.getElementDescriptor(0), module) else descriptor
}

/** Closes [closeable]; a failure while closing is added to [cause] when one is given. */
fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
    if (closeable != null) {
        // With a cause, the close goes through CloseHelpers. Any failure is attached to cause as
        // suppressed, so the original error stays the one the caller rethrows.
        if (cause != null) {
            try {
                CloseHelpers.close(closeable)
                return
            } catch (closeError: Throwable) {
                cause.addSuppressed(closeError)
                return
            }
        }
        // Without a cause, close is called directly, so a failure propagates to the caller.
        if (closeable is AutoCloseable) {
            closeable.close()
        } else if (closeable is ExecutorService) {
            // The common pool is never shut down. Other executors are shut down and awaited until
            // terminated. The first interrupt escalates to shutdownNow, and the thread's interrupt
            // flag is set again once waiting ends.
            if (closeable !== ForkJoinPool.commonPool()) {
                var terminated = closeable.isTerminated
                if (!terminated) {
                    closeable.shutdown()
                    var interrupted = false
                    while (!terminated) {
                        try {
                            terminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                closeable.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        } else if (closeable is TypedArray) {
            closeable.recycle()
        } else if (closeable is MediaMetadataRetriever) {
            closeable.release()
        } else {
            if (closeable !is MediaDrm) {
                throw IllegalArgumentException()
            }
            closeable.release()
        }
    }
}

/** Compares two values, ordering null before any other value. */
fun compareNullable(first: Comparable<*>?, second: Comparable<*>?): Int {
    // Example: (null, 3) gives -1, (3, null) gives 1, (null, null) gives 0, and (2, 3) gives the
    // negative result of compareTo.
    if (first == null) {
        if (second == null) {
            return 0
        }
        return -1
    }
    if (second == null) {
        return 1
    }
    @Suppress("UNCHECKED_CAST")
    return (first as Comparable<Any>).compareTo(second)
}

/**
 * The extent is 0 when there are no children, no items, or a missing edge child. Without smooth
 * scrolling it counts the items from startChild to endChild inclusive; positions 3 and 7 give 5.
 * With smooth scrolling it is the pixel span between their decorated edges, capped at totalSpace.
 */
fun computeScrollExtent(
    state: RecyclerState,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: LayoutManager,
    smoothScrollbarEnabled: Boolean,
): Int {
    if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
        if (!smoothScrollbarEnabled) {
            return Math.abs(LayoutManager.positionOf(startChild) - LayoutManager.positionOf(endChild)) + 1
        }
        val extend = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
        return Math.min(orientation.totalSpace, extend)
    }
    return 0
}

fun computeScrollOffset(
    state: RecyclerState,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean,
): Int {
    if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
        val minPosition = Math.min(LayoutManager.positionOf(startChild), LayoutManager.positionOf(endChild))
        val maxPosition = Math.max(LayoutManager.positionOf(startChild), LayoutManager.positionOf(endChild))
        // itemsBefore counts the items that come before the visible range in layout order.
        // Example: 100 items with reverseLayout and a largest visible position of 7 give 92.
        // Without reverse, a smallest visible position of 3 gives 3.
        val itemsBefore = if (reverseLayout) {
            Math.max(0, state.itemCount - maxPosition - 1)
        } else {
            Math.max(0, minPosition)
        }
        if (!smoothScrollbarEnabled) {
            return itemsBefore
        }
        // The smooth offset scales itemsBefore by the average pixels per visible item, then adds
        // how far the start child sits beyond the start padding. Example: 500 px across 5 items is
        // 100 px each. With 3 items before, a start child at -40 and padding 0, the offset is 300
        // + 40 = 340.
        val laidOutArea = Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
        val itemRange = Math.abs(LayoutManager.positionOf(startChild) - LayoutManager.positionOf(endChild)) + 1
        return Math.round(
            itemsBefore * (laidOutArea.toFloat() / itemRange) +
                (orientation.startAfterPadding - orientation.getDecoratedStart(startChild)),
        )
    }
    return 0
}

fun computeScrollRange(
    state: RecyclerState,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: LayoutManager,
    smoothScrollbarEnabled: Boolean,
): Int {
    if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
        if (!smoothScrollbarEnabled) {
            return state.itemCount
        }
        // The range is estimated as average pixels per visible item times itemCount. Example: 500
        // px over 5 items with 100 items in total gives 10000. Without smooth scrolling the range
        // is simply itemCount, in the same item units as the offset and extent.
        val laidOutArea = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
        val laidOutRange = Math.abs(LayoutManager.positionOf(startChild) - LayoutManager.positionOf(endChild)) + 1
        return (laidOutArea.toFloat() / laidOutRange * state.itemCount).toInt()
    }
    return 0
}

/**
 * ':' follows '9', 'g' follows 'f' and 'G' follows 'F', so each test is a half-open range.
 * Example: 'b' gives 98 - 87 = 11, and 'C' gives 67 - 55 = 12. Any other character throws.
 */
fun hexDigitValue(c: Char): Int {
    if ('0' <= c && c < ':') {
        return c.code - 48
    }
    if ('a' <= c && c < 'g') {
        return c.code - 87
    }
    if ('A' > c || c >= 'G') {
        throw IllegalArgumentException("Unexpected hex digit: $c")
    }
    return c.code - 55
}

/**
 * Rounds to the nearest pixel. At density 2.625, 10 dp is 26.25 and becomes 26.
 */
fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

/**
 * Returns the exact product without rounding, so 10 dp at density 2.625 stays 26.25.
 */
fun dpToPxFloat(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

/**
 * Any membership other than "join" gets every permission false and level 0. Missing or unparseable
 * power levels fall back to defaults: 0 for events and 50 for redacting others.
 */
fun permissionsFor(powerLevelsJson: String?, userId: String, membership: String, creators: Set<String>): RoomPermissions {
    if (membership != "join") {
        return RoomPermissions(false, false, false, false, 0)
    }
    val powerLevels: JsonObject? = if (powerLevelsJson != null) {
        runCatching {
            JsonConfig.json.decodeFromString(JsonObject.Companion.serializer() as DeserializationStrategy, powerLevelsJson) as JsonObject
        }.getOrNull()
    } else {
        null
    }
    val userLevel = powerLevelForUser(powerLevels, userId, creators)
    var defaultEventLevel = powerLevels?.let { getIntOrNull(it, "events_default") } ?: 0
    val events = if (powerLevels != null) getJsonObjectOrNull(powerLevels, "events") else null
    // Message and reaction levels come from their own entries under "events" when present, and
    // otherwise from events_default.
    val messageLevel = events?.let { getIntOrNull(it, "m.room.message") } ?: defaultEventLevel
    val reactionLevel = events?.let { getIntOrNull(it, "m.reaction") } ?: defaultEventLevel
    // When "m.room.redaction" is present under "events", its level replaces events_default for the
    // last two checks. Example: with user level 10, events_default 0, m.room.redaction 50 and
    // redact 50, the user can send and react but cannot redact at all.
    if (events != null) {
        val redactionLevel = getIntOrNull(events, "m.room.redaction")
        if (redactionLevel != null) {
            defaultEventLevel = redactionLevel
        }
    }
    val redactOthersLevel = powerLevels?.let { getIntOrNull(it, "redact") } ?: 50
    // Redacting others requires the higher of the own-redaction level and "redact". Creators pass
    // every check because their level is Int.MAX_VALUE.
    return RoomPermissions(
        userLevel >= messageLevel,
        userLevel >= reactionLevel,
        userLevel >= defaultEventLevel,
        userLevel >= Math.max(defaultEventLevel, redactOthersLevel),
        userLevel,
    )
}

/**
 * Runs the statement with a single step and ignores any rows it returns. The statement is closed
 * on both paths, and during an error a close failure is added as suppressed.
 */
fun execSql(connection: SQLiteConnection, sql: String) {
    val statement = connection.prepare(sql)
    try {
        statement.step()
    } catch (e: Throwable) {
        closeFinally(statement, e)
        throw e
    }
    closeFinally(statement, null)
}

/** Finds the first segment with an id of at least [id], appending new segments when needed. */
fun findSegmentInternal(start: Segment, id: Long, createNewSegment: (Long, Segment) -> Segment): Any {
    var startFrom = start
    while (true) {
        var current = startFrom
        while (true) {
            // Removed segments are skipped even when their id would qualify.
            if (current.id >= id && !current.isRemoved) {
                return current
            }
            // The next link is read with volatile semantics, so a segment appended by another
            // thread is seen.
            val next = UnsafeAccess.UNSAFE.getObjectVolatile(current, ListNode.NEXT_OFFSET)
            if (next === CLOSED) {
                return CLOSED
            }
            // When a successor exists, the outer loop restarts the walk from it.
            val nextSegment = next as Segment?
            if (nextSegment != null) {
                startFrom = nextSegment
                break
            }
            // At the tail, a new segment with the next id is created and linked by
            // compare-and-swap on an empty next link. If another thread links first, the do-while
            // ends once next is non-null, the inner walk re-reads it, and the new segment goes
            // unused.
            val newSegment = createNewSegment(current.id + 1L, current)
            do {
                if (UnsafeAccess.UNSAFE.compareAndSwapObject(current, ListNode.NEXT_OFFSET, null, newSegment)) {
                    // If the old tail is marked removed, remove() is called on it now that it has
                    // a successor.
                    if (current.isRemoved) {
                        current.remove()
                    }
                    current = newSegment
                    break
                }
            } while (UnsafeAccess.UNSAFE.getObjectVolatile(current, ListNode.NEXT_OFFSET) == null)
        }
    }
}

/**
 * Example: offset 5, message "Expected quote", path "$.a", no hint and no input give "Unexpected
 * JSON token at offset 5: Expected quote at path: $.a". A negative offset drops the prefix, and a
 * blank path or hint is left out.
 */
fun formatJsonErrorMessage(offset: Int, message: String, path: String?, hint: String?, input: String?): String {
    val builder = StringBuilder()
    if (offset >= 0) {
        builder.append("Unexpected JSON token at offset $offset: ")
    }
    builder.append(message)
    if (path != null && !path.isBlank()) {
        builder.append(" at path: ")
        builder.append(path)
    }
    if (hint != null && !hint.isBlank()) {
        builder.append("\n" + hint)
    }
    if (input != null) {
        builder.append("\nJSON input: ")
        builder.append(input)
    }
    return builder.toString()
}

/**
 * Uses Int.toString(16), so 255 gives "0xff".
 */
fun hexString(value: Int): String = "0x" + value.toString(16)

/**
 * Returns the SavedStateHandlesViewModel kept under a fixed key in the owner's store, creating it
 * if needed. When the owner has a default factory, the extras hold the application, the activity
 * under both owner keys, and the intent extras as default arguments when present. Otherwise the
 * extras are EMPTY.
 */
fun savedStateHandlesViewModel(owner: ViewModelStoreOwner): SavedStateHandlesViewModel {
    val factory: ViewModelFactory = SavedStateHandlesFactory()
    val extras: CreationExtras
    if (owner is HasDefaultViewModelProviderFactory) {
        val activity: Activity = owner as ComponentActivity
        val empty = CreationExtrasDefaults.EMPTY
        val initial = empty.map
        extras = MutableCreationExtras()
        extras.map.putAll(initial)
        val map = extras.map
        if (activity.application != null) {
            map.put(ViewModelKeys.APPLICATION_KEY, activity.application)
        }
        map.put(SAVED_STATE_REGISTRY_OWNER_KEY, activity)
        map.put(VIEW_MODEL_STORE_OWNER_KEY, activity)
        val intent = activity.intent
        val arguments = intent?.extras
        if (arguments != null) {
            map.put(DEFAULT_ARGS_KEY, arguments)
        }
    } else {
        extras = CreationExtrasDefaults.EMPTY
    }
    val store = (owner as ComponentActivity).viewModelStore
    val lock = TaggedObject(18.toByte())
    val modelClass = SavedStateHandlesViewModel::class
    var viewModel: ViewModel?
    synchronized(lock) {
        // A stored value is reused only if it is an instance of the model class. Otherwise a new
        // one is created and put under the key.
        viewModel = store.map.get("androidx.lifecycle.internal.SavedStateHandlesVM") as ViewModel?
        if (!modelClass.isInstance(viewModel)) {
            val creationMap = LinkedHashMap<Any?, Any?>()
            creationMap.putAll(extras.map)
            creationMap.put(LifecycleKeys.VIEW_MODEL_KEY, "androidx.lifecycle.internal.SavedStateHandlesVM")
            // The constructor is tried directly first. An AbstractMethodError falls back to
            // factory.create.
            viewModel = try {
                SavedStateHandlesViewModel()
            } catch (e: AbstractMethodError) {
                try {
                    factory.create(modelClass.java)
                } catch (e1: AbstractMethodError) {
                    factory.create(modelClass.java)
                }
            }
            // Any value previously stored under the key has clear called on it after it is
            // replaced.
            val previous = store.map.put("androidx.lifecycle.internal.SavedStateHandlesVM", viewModel) as ViewModel?
            previous?.clear()
        }
    }
    return viewModel as SavedStateHandlesViewModel
}

/**
 * Passes the exception to every registered handler, then to the current thread's uncaught
 * exception handler. A handler that throws a different exception is reported on its own, wrapped
 * in a RuntimeException with the original added as suppressed. A handler that rethrows the same
 * exception has it reported as is. Failures inside the uncaught handler are ignored.
 */
fun handleUncaughtCoroutineException(context: CoroutineContext, exception: Throwable) {
    for (handler in ExceptionHandlers.handlers as List<*>) {
        try {
            (handler as CoroutineExceptionHandler).handleException(exception)
        } catch (handlerError: Throwable) {
            val reported: Throwable
            if (exception === handlerError) {
                reported = exception
            } else {
                reported = RuntimeException("Exception while trying to handle coroutine exception", handlerError)
                reported.addSuppressed(exception)
            }
            val thread = Thread.currentThread()
            val uncaughtExceptionHandler = thread.uncaughtExceptionHandler
            try {
                uncaughtExceptionHandler.uncaughtException(thread, reported)
            } catch (ignored: Throwable) {
            }
        }
    }
    try {
        // The coroutine context is attached as a suppressed DiagnosticContextException before the
        // final report. If attaching fails, the report still happens.
        exception.addSuppressed(DiagnosticContextException(context))
    } catch (ignored: Throwable) {
    }
    val thread = Thread.currentThread()
    val uncaughtExceptionHandler = thread.uncaughtExceptionHandler
    try {
        uncaughtExceptionHandler.uncaughtException(thread, exception)
    } catch (ignored: Throwable) {
    }
}

/**
 * Example: 42 gives 42, while 3000000000 is outside the Int range and gives null. A primitive that
 * parseLong rejects, a missing key or a non-primitive value also gives null.
 */
fun getIntOrNull(json: JsonObject, key: String): Int? {
    val element = json[key]
    var result: Int? = null
    val primitive = element as? JsonPrimitive
    if (primitive != null) {
        var value: Long? = null
        try {
            value = JsonElements.parseLong(primitive)
        } catch (e: JsonParseException) {
            // Not a number.
        }
        if (value != null) {
            val longValue: Long = value
            if (-2147483648L <= longValue && longValue <= 2147483647L) {
                result = longValue.toInt()
            }
        }
    }
    return result
}
