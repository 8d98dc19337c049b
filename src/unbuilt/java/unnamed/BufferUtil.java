/*
 * Helpers over a segmented byte buffer. Its segments hold bytes between pos and limit and link
 * through next in a ring that leads back to head. regionMatches compares a byte range across
 * segment boundaries, readLine takes one line ending in LF or CRLF, and selectPrefix matches the
 * buffer's leading bytes against an option trie stored as an int array. The static tables hold the
 * lowercase hex digit bytes and, for each digit count, the largest decimal value with that many
 * digits.
 */
package unnamed;

public abstract class BufferUtil {
    public static final byte[] HEX_DIGITS;
    public static final long[] DECIMAL_LIMITS;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(CharsetHolder.DEFAULT);
        bytes.getClass();
        HEX_DIGITS = bytes;
        // Entry n is the largest value with n decimal digits, e.g. entry 3 is 999. Entry 0 is -1,
        // and entry 19 is Long.MAX_VALUE, the largest 19-digit long.
        DECIMAL_LIMITS = new long[]{-1, 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, 9999999999L, 99999999999L, 999999999999L, 9999999999999L, 99999999999999L, 999999999999999L, 9999999999999999L, 99999999999999999L, 999999999999999999L, Long.MAX_VALUE};
    }

    /**
     * Compares bytes[startIndex, endIndex) with the buffer starting at index in bufferSegment's
     * data, moving to the next segment's pos whenever index reaches limit. The caller must ensure
     * the segments hold enough bytes.
     */
    public static final boolean regionMatches(BufferSegment bufferSegment, int index, byte[] bytes, int startIndex, int endIndex) {
        bufferSegment.getClass();
        int limit = bufferSegment.limit;
        byte[] data = bufferSegment.data;
        for (int i = startIndex; i < endIndex; i++) {
            if (index == limit) {
                bufferSegment = bufferSegment.next;
                bufferSegment.getClass();
                data = bufferSegment.data;
                index = bufferSegment.pos;
                limit = bufferSegment.limit;
            }
            if (data[index] != bytes[i]) {
                return false;
            }
            index++;
        }
        return true;
    }

    /**
     * s is the offset of the line feed. If the byte before it is CR (13), the line is read without
     * the CR and both bytes are skipped: "ab\r\n" with s 3 returns "ab" and skips 2, while "ab\n"
     * with s 2 returns "ab" and skips 1.
     */
    public static final String readLine(long s, Buffer2 source) {
        if (s > 0) {
            long j = s - 1;
            if (source.getByte(j) == 13) {
                String string = source.readString(j, CharsetHolder.DEFAULT);
                source.skip(2L);
                return string;
            }
        }
        String string2 = source.readString(s, CharsetHolder.DEFAULT);
        source.skip(1L);
        return string2;
    }

    // Walks the option trie over the buffered bytes, following segments until a match or a mismatch.
    public static final int selectPrefix(Buffer2 buffer, ArrayBackedList options, boolean selectTruncated) {
        BufferSegment head = buffer.head;
        if (head == null) {
            // An empty buffer matches nothing: -2 when truncation should be reported, otherwise
            // -1.
            return selectTruncated ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        int[] trie = options.indices;
        BufferSegment segment = head;
        int index = 0;
        int result = -1;
        navigate:
        while (true) {
            // Each node starts with two ints: a count, then the option that ends at this node, or
            // -1 if none. result keeps the last option passed, i.e. the longest prefix matched so
            // far.
            int trieIndex = index + 1;
            int options2 = trie[index];
            index = trieIndex + 1;
            int option = trie[trieIndex];
            if (option != -1) {
                result = option;
            }
            // A null segment means the buffer's bytes ran out at this node, so the loop ends with
            // the last option recorded.
            if (segment == null) {
                break;
            }
            int pos2;
            // A negative count -n marks a run of n literal bytes followed by one next value. For
            // example, the entries -3, -1, 97, 98, 99, 5 match those three bytes and then yield 5.
            if (options2 < 0) {
                int j = index + (options2 * -1);
                while (true) {
                    pos2 = pos + 1;
                    int b = data[pos] & 255;
                    int trieIndex2 = index + 1;
                    if (b != trie[index]) {
                        return result;
                    }
                    boolean reachedEnd = trieIndex2 == j;
                    if (pos2 == limit) {
                        segment.getClass();
                        segment = segment.next;
                        segment.getClass();
                        pos2 = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // Wrapping back to head means the buffer ended. Mid-run this leaves the
                        // loop undecided; at the run's end the node's next value is still
                        // followed.
                        if (segment == head) {
                            if (!reachedEnd) {
                                break navigate;
                            }
                            segment = null;
                        }
                    }
                    if (reachedEnd) {
                        option = trie[trieIndex2];
                        break;
                    }
                    pos = pos2;
                    index = trieIndex2;
                }
            } else {
                pos2 = pos + 1;
                int b2 = data[pos] & 255;
                // A count n of 0 or more lists n candidate bytes and then n next values. With 2,
                // -1, 97, 98, 0, 1, the byte 98 matches the second candidate and yields 1.
                int i = index + options2;
                while (true) {
                    if (index == i) {
                        return result;
                    }
                    if (b2 == trie[index]) {
                        option = trie[index + options2];
                        if (pos2 == limit) {
                            segment = segment.next;
                            segment.getClass();
                            pos2 = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    index++;
                }
            }
            // A next value of 0 or more is a complete match and is returned at once. A negative
            // value -k continues at trie index k.
            if (option >= 0) {
                return option;
            }
            index = -option;
            pos = pos2;
        }
        // Reached only when the buffer ended before the trie decided: -2 if truncation is
        // reported, otherwise the longest match found.
        return selectTruncated ? -2 : result;
    }
}
