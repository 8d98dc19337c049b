/*
 * Repackages an Ogg Opus voice file as a WebM file. convertOpusToWebm reads the whole input,
 * splits its Ogg pages into packets, checks the head and tags packets, and passes the rest to
 * writeWebm. writeWebm builds each section in memory with writeElementId, writeVint, writeElement
 * and writeUnsignedElement, then adds up the segment size with elementSize before writing anything
 * to the stream. flushCluster shares the current cluster's start time and block buffer with
 * writeWebm through Ref holders. The result goes to a temporary file that is then moved onto the
 * output.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong
import unnamed.ParsedOggOpus as OpusStream

// The voice player's Ogg Opus to WebM repackaging (MediaCache.playVoice, before API 29): the app
// part of the bag DbUtil.kt, whose other functions (copies of okio, kotlinx-serialization-json and
// Room, and helpers nothing calls) stay parked in src/unbuilt/java/unnamed/DbUtil.kt. The stream's
// parts (DbUtil's OpusStream) are the first commit's ParsedOggOpus.

/** Repackages an Ogg Opus file as WebM; returns whether [output] was written. */
fun convertOpusToWebm(input: File, output: File): Boolean {
    // Anything that is not a regular file, or is under 36 bytes long, returns false and writes
    // nothing.
    if (input.isFile && input.length() >= 36L) {
        val bytes = input.readBytes()
        val opus: OpusStream? = if (bytes.size >= 27) {
            // The block is labelled so that any malformed page or packet can return null from the
            // parse at once.
            run parse@{
                val packets = ArrayList<ByteArray>()
                val packet = ByteArrayOutputStream()
                var offset = 0
                var seenFirstPage = false
                while (true) {
                    // Each page has a 27-byte fixed header, and its segment table follows it; the
                    // loop ends when there is no room left for another full header.
                    val segmentTableStart = offset + 27
                    if (segmentTableStart > bytes.size) {
                        break
                    }
                    // Every page starts with "OggS".
                    if (bytes[offset].toInt() != 79 || bytes[offset + 1].toInt() != 103 ||
                        bytes[offset + 2].toInt() != 103 || bytes[offset + 3].toInt() != 83
                    ) {
                        return@parse null
                    }
                    // When a new page does not continue the previous one, the partial packet left
                    // over is dropped; the first page never resets it.
                    val continued = bytes[offset + 5].toInt() and 1 != 0
                    if (!seenFirstPage) {
                        seenFirstPage = true
                    } else if (!continued && packet.size() > 0) {
                        packet.reset()
                    }
                    // The segment count at byte 26 sizes the table, and the page data starts right
                    // after it.
                    val segmentCount = bytes[offset + 26].toInt() and 0xff
                    offset = segmentTableStart + segmentCount
                    if (offset > bytes.size) {
                        return@parse null
                    }
                    for (segment in 0 until segmentCount) {
                        // A lacing value of 255 means the packet goes on into the next segment,
                        // and anything less ends it. For example, lacings 255, 255, 10 give one
                        // 520-byte packet. A lone lacing of 0 adds an empty packet.
                        val lacing = bytes[segmentTableStart + segment].toInt() and 0xff
                        val end = offset + lacing
                        if (end > bytes.size) {
                            return@parse null
                        }
                        if (lacing > 0) {
                            packet.write(bytes, offset, lacing)
                            offset = end
                        }
                        if (lacing < 255) {
                            packets.add(packet.toByteArray())
                            packet.reset()
                        }
                    }
                }
                // The first packet must be the head, the second the tags, and at least one audio
                // packet must follow.
                if (packets.size < 3) {
                    return@parse null
                }
                val head = packets[0]
                if (head.size < 8) {
                    return@parse null
                }
                for (index in 0 until 8) {
                    if (head[index].toInt() != "OpusHead"[index].code) {
                        return@parse null
                    }
                }
                if (head.size < 19) {
                    return@parse null
                }
                // The channel count is byte 9, and the pre-skip is little-endian at bytes 10 and
                // 11; for example, bytes 0x38 and 0x01 give 312.
                val channelCount = head[9].toInt() and 0xff
                if (channelCount <= 0) {
                    return@parse null
                }
                val preSkip = head[10].toInt() and 0xff or ((head[11].toInt() and 0xff) shl 8)
                val tags = packets[1]
                if (tags.size < 8) {
                    return@parse null
                }
                for (index in 0 until 8) {
                    if (tags[index].toInt() != "OpusTags"[index].code) {
                        return@parse null
                    }
                }
                // The whole head packet is kept, because it is written unchanged into the track
                // entry.
                OpusStream(head, channelCount, preSkip, packets.subList(2, packets.size))
            }
        } else {
            null
        }
        if (opus != null && !opus.audioPackets.isEmpty()) {
            val parentFile = output.parentFile
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs()
            }
            // The temporary file sits beside the output. When the rename fails, the file is copied
            // and then deleted.
            val tempFile = File(parentFile, output.name + ".tmp")
            try {
                FileOutputStream(tempFile).use { stream ->
                    writeWebm(opus, stream)
                    stream.flush()
                }
                if (output.exists()) {
                    output.delete()
                }
                if (!tempFile.renameTo(output)) {
                    tempFile.copyTo(output)
                    tempFile.delete()
                }
                return true
            } catch (e: Throwable) {
                tempFile.delete()
                return false
            }
        }
    }
    return false
}

/** Writes an EBML variable-length size. */
fun writeVint(stream: OutputStream, value: Long) {
    // Each width takes values up to one below its all-ones value, with a length marker set in the
    // first byte. For example, 100 becomes 0xE4, and 300 becomes 0x41 0x2C.
    if (value <= 126L) {
        stream.write((value or 0x80L).toInt())
        return
    }
    if (value <= 16382L) {
        val marked = value or 0x4000L
        stream.write((marked ushr 8 and 0xffL).toInt())
        stream.write((marked and 0xffL).toInt())
        return
    }
    if (value <= 2097150L) {
        val marked = value or 0x200000L
        stream.write((marked ushr 16 and 0xffL).toInt())
        stream.write((marked ushr 8 and 0xffL).toInt())
        stream.write((marked and 0xffL).toInt())
        return
    }
    // Larger values take four bytes.
    val marked = value or 0x10000000L
    stream.write((marked ushr 24 and 0xffL).toInt())
    stream.write((marked ushr 16 and 0xffL).toInt())
    stream.write((marked ushr 8 and 0xffL).toInt())
    stream.write((marked and 0xffL).toInt())
}

/**
 * The id comes first, then the data length as a size, then the data.
 */
fun writeElement(stream: OutputStream, id: Int, data: ByteArray) {
    writeElementId(stream, id)
    writeVint(stream, data.size.toLong())
    stream.write(data)
}

/** Writes an unsigned integer element using the fewest big-endian bytes. */
fun writeUnsignedElement(stream: ByteArrayOutputStream, id: Int, value: Long) {
    // The fewest big-endian bytes are used; for example, 1000000 becomes 0x0F 0x42 0x40.
    val bytes: ByteArray = if (value <= 255L) {
        byteArrayOf(value.toInt().toByte())
    } else if (value <= 65535L) {
        byteArrayOf((value ushr 8 and 0xffL).toInt().toByte(), (value and 0xffL).toInt().toByte())
    } else if (value <= 16777215L) {
        byteArrayOf(
            (value ushr 16 and 0xffL).toInt().toByte(),
            (value ushr 8 and 0xffL).toInt().toByte(),
            (value and 0xffL).toInt().toByte(),
        )
    } else if (value <= 4294967295L) {
        byteArrayOf(
            (value ushr 24 and 0xffL).toInt().toByte(),
            (value ushr 16 and 0xffL).toInt().toByte(),
            (value ushr 8 and 0xffL).toInt().toByte(),
            (value and 0xffL).toInt().toByte(),
        )
    } else {
        // Values above 32 bits are written as all eight bytes.
        ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(value).array()
    }
    writeElement(stream, id, bytes)
}

fun writeElementId(stream: OutputStream, id: Int) {
    // The id is written as it is, big-endian, in as many bytes as its value needs, with no marker
    // added.
    val byteCount = if (id <= 255) {
        1
    } else if (id <= 65535) {
        2
    } else if (id <= 16777215) {
        3
    } else {
        4
    }
    if (byteCount != 1) {
        if (byteCount != 2) {
            if (byteCount != 3) {
                stream.write(id ushr 24 and 0xff)
                stream.write(id ushr 16 and 0xff)
                stream.write(id ushr 8 and 0xff)
                stream.write(id and 0xff)
                return
            }
            stream.write(id ushr 16 and 0xff)
            stream.write(id ushr 8 and 0xff)
            stream.write(id and 0xff)
            return
        }
        stream.write(id ushr 8 and 0xff)
        stream.write(id and 0xff)
        return
    }
    stream.write(id and 0xff)
}

/** Writes [opus] as a single-track WebM file with 48 kHz timestamps in milliseconds. */
fun writeWebm(opus: OpusStream, stream: FileOutputStream) {
    // EBML header.
    val header = ByteArrayOutputStream()
    // The header body is built first so that its size is known when 931 wraps it in the outer
    // element.
    writeUnsignedElement(header, 17030, 1L)
    writeUnsignedElement(header, 17143, 1L)
    writeUnsignedElement(header, 17138, 4L)
    writeUnsignedElement(header, 17139, 8L)
    writeElement(header, 17026, "webm".toByteArray(Charsets.UTF_8))
    writeUnsignedElement(header, 17031, 2L)
    writeUnsignedElement(header, 17029, 2L)
    writeElement(stream, 440786851, header.toByteArray())
    val packets = opus.audioPackets as List<ByteArray>
    val preSkip = opus.preSkipSamples
    // Each packet's timestamp, in 48 kHz samples, is the sum of the durations of the packets
    // before it.
    val timestamps = LongArray(packets.size)
    val packetCount = packets.size
    var sampleCount = 0L
    for (index in 0 until packetCount) {
        timestamps[index] = sampleCount
        val packet = packets[index] as ByteArray
        // An empty packet counts as 960 samples.
        var samples = 960L
        if (packet.size != 0) {
            // Frame duration and count come from the Opus TOC byte.
            val toc = packet[0]
            // config is the top five bits of the TOC byte, and its ranges 0–11, 12–15 and 16–31
            // each pick a frame length. For example, TOC 0x0B gives config 1 and duration code 1,
            // so the length stays 960 samples.
            val config = (toc.toInt() and 0xff) ushr 3
            val mode = config and 0x1f
            var frameCount = 1
            if (mode <= 11) {
                val durationCode = config and 3
                if (durationCode != 0) {
                    if (durationCode != 1) {
                        samples = if (durationCode != 2) 2880L else 1920L
                    }
                } else {
                    samples = 480L
                }
            } else if (mode <= 15) {
                if (config and 1 == 0) {
                    samples = 480L
                }
            } else {
                val durationCode = config and 3
                if (durationCode == 0) {
                    samples = 120L
                } else if (durationCode == 1) {
                    samples = 240L
                } else if (durationCode == 2) {
                    samples = 480L
                }
            }
            // Frame codes 1 and 2 mean two frames. Code 3 takes the count from the low six bits of
            // the second byte, but only when that count is at least 1.
            val frameCode = toc.toInt() and 3
            if (frameCode != 0) {
                if (frameCode != 1 && frameCode != 2) {
                    if (packet.size >= 2) {
                        val count = packet[1].toInt() and 0x3f
                        if (count >= 1) {
                            frameCount = count
                        }
                    }
                } else {
                    frameCount = 2
                }
            }
            samples *= frameCount.toLong()
        }
        sampleCount += samples
    }
    // The pre-skip is taken off and the rest is divided by 48 samples per millisecond, with a
    // floor of zero. For example, 50 packets of 960 samples with pre-skip 312 give 47688 / 48 =
    // 993.5 ms.
    val durationMs = Math.max(0L, sampleCount - preSkip) / 48.0
    // Segment info.
    val info = ByteArrayOutputStream()
    // This scale value is the one that makes the cluster and block times below count in
    // milliseconds.
    writeUnsignedElement(info, 2807729, 1000000L)
    val order = ByteOrder.BIG_ENDIAN
    writeElement(info, 17545, ByteBuffer.allocate(8).order(order).putDouble(durationMs).array())
    val charset = Charsets.UTF_8
    writeElement(info, 19840, "MileDex".toByteArray(charset))
    writeElement(info, 22337, "MileDex".toByteArray(charset))
    val infoBytes = info.toByteArray()
    val audio = ByteArrayOutputStream()
    writeElement(audio, 181, ByteBuffer.allocate(8).order(order).putDouble(48000.0).array())
    writeUnsignedElement(audio, 159, opus.channels.toLong())
    val audioBytes = audio.toByteArray()
    // The pre-skip is turned into nanoseconds; for example, 312 samples give 6500000.
    val codecDelay = (preSkip * 1E09 / 48000.0).roundToLong()
    val track = ByteArrayOutputStream()
    writeUnsignedElement(track, 215, 1L)
    writeUnsignedElement(track, 29637, 1L)
    writeUnsignedElement(track, 131, 2L)
    writeElement(track, 134, "A_OPUS".toByteArray(charset))
    writeElement(track, 25506, opus.opusHead)
    writeUnsignedElement(track, 22186, codecDelay)
    writeUnsignedElement(track, 22203, 80000000L)
    writeElement(track, 225, audioBytes)
    val trackBytes = track.toByteArray()
    val tracks = ByteArrayOutputStream()
    writeElement(tracks, 174, trackBytes)
    val tracksBytes = tracks.toByteArray()
    // Clusters of simple blocks, a new cluster at least every five seconds.
    val clusters = ByteArrayOutputStream()
    // These are Ref holders so that flushCluster can read the start time and clear the same block
    // buffer that this loop fills.
    val blocks = Ref.ObjectRef<ByteArrayOutputStream>()
    blocks.element = ByteArrayOutputStream()
    val clusterTime = Ref.LongRef()
    clusterTime.element = -1L
    for (index in 0 until packets.size) {
        val packet = packets[index] as ByteArray
        val timeMs = timestamps[index] / 48L
        var clusterStart = clusterTime.element
        // A new cluster starts at the first packet, or once 5000 ms have passed since the current
        // one began; the previous cluster is flushed first.
        if (clusterStart < 0L || timeMs - clusterStart >= 5000L) {
            flushCluster(clusterTime, clusters, blocks)
            clusterTime.element = timeMs
            clusterStart = timeMs
        }
        // A block's time is relative to its cluster and must fit in a signed 16-bit value.
        val relativeTime = (timeMs - clusterStart).toInt().coerceIn(-32768, 32767)
        val block = ByteArrayOutputStream(packet.size + 4)
        // The byte 129 is writeVint's one-byte form of 1, the track number written at 1003. The
        // 16-bit relative time and a flags byte follow it, then the raw packet.
        block.write(129)
        block.write(relativeTime ushr 8 and 0xff)
        block.write(relativeTime and 0xff)
        block.write(128)
        block.write(packet)
        val blockBytes = block.toByteArray()
        val blockOutput: OutputStream = blocks.element
        writeElement(blockOutput, 163, blockBytes)
    }
    // This last flush writes the final cluster.
    flushCluster(clusterTime, clusters, blocks)
    // The segment's size is written before its body, so it is added up from the encoded sizes of
    // info and tracks plus the cluster bytes.
    val infoSize = elementSize(357149030, infoBytes.size)
    val headerSize = elementSize(374648427, tracksBytes.size) + infoSize
    val segmentSize = clusters.size() + headerSize
    // The segment is written as the id, the size, then info, tracks and clusters, matching the sum
    // above.
    writeElementId(stream, 408125543)
    writeVint(stream, segmentSize.toLong())
    writeElement(stream, 357149030, infoBytes)
    writeElement(stream, 374648427, tracksBytes)
    stream.write(clusters.toByteArray())
}

fun flushCluster(clusterTime: Ref.LongRef, output: ByteArrayOutputStream, blocks: Ref.ObjectRef<ByteArrayOutputStream>) {
    // Before the first cluster has started, there is nothing to flush.
    if (clusterTime.element < 0L) {
        return
    }
    val cluster = ByteArrayOutputStream()
    writeUnsignedElement(cluster, 231, clusterTime.element)
    cluster.write(blocks.element.toByteArray())
    writeElement(output, 524531317, cluster.toByteArray())
    // The buffer is reset so that the next cluster's blocks start empty.
    blocks.element.reset()
}

/** Encoded size of an element: id bytes, size bytes and data. */
fun elementSize(id: Int, dataLength: Int): Int {
    // The size widths mirror writeVint, so data above 2097150 bytes takes four; if the two ever
    // differ, the segment size written at 1046 is wrong.
    var sizeBytes = 4
    val idBytes = if (id <= 255) 1 else if (id <= 65535) 2 else if (id <= 16777215) 3 else 4
    val length = dataLength.toLong()
    if (length <= 126L) {
        sizeBytes = 1
    } else if (length <= 16382L) {
        sizeBytes = 2
    } else if (length <= 2097150L) {
        sizeBytes = 3
    }
    return idBytes + sizeBytes + dataLength
}
