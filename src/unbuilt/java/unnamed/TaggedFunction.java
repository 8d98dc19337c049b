/*
 * Runs one of six unrelated routines chosen by opcode. Opcode 0 turns a status and body into a
 * result, and 1 to 3 fold over coroutine context elements to count, find or install thread-local
 * values. Opcode 4 looks up a localized date pattern, and any other opcode reads a response body
 * into a validated Envelope. The acc and entry types differ per opcode, so each opcode must be
 * paired with the argument types its case casts to; a mismatch throws ClassCastException.
 */
package unnamed;

import android.text.format.DateFormat;

import java.util.Locale;

// Two-argument function whose behaviour is selected by the opcode.
public final class TaggedFunction implements BinaryOperation {
    public final byte opcode;

    public TaggedFunction(byte opcode) {
        this.opcode = opcode;
    }

    @Override
    public final Object apply(Object acc, Object entry) {
        switch (this.opcode) {
            case 0: {
                int status = (Integer) acc;
                String body = (String) entry;
                body.getClass();
                // Only 2xx statuses are parsed; any other status goes to JsonConfig.buildError
                // together with the body.
                if (200 <= status && status < 300) {
                    Object parsed;
                    try {
                        TextCodec codec = JsonConfig.codec;
                        ProfileInstallerUtils module = codec.serializersModule;
                        parsed = (MatrixResponseBody) codec.decodeFromString((ValueSerializer) MatrixResponseBody.Companion.serializer(), body);
                    } catch (Throwable e) {
                        // Decode errors are caught as a ParseFailure, so the check below returns a
                        // MatrixError carrying only the status instead of throwing.
                        parsed = new ParseFailure(e);
                    }
                    Object errOrNull = ResultHelpers.exceptionOf(parsed);
                    if (errOrNull == null) {
                        return new ResultSuccess(parsed);
                    }
                    return new Failure(new MatrixError(status, null));
                } else {
                    return new Failure(JsonConfig.buildError(status, body));
                }
            }
            case 1: {
                CoroutineContextElement elem = (CoroutineContextElement) entry;
                if (elem instanceof ThreadLocalContextElement) {
                    Integer newCount;
                    Object old = acc;
                    // A non-Integer acc counts as 1, so null gives 2 and Integer 3 gives 4; an
                    // Integer 0 returns the element itself, and entries that are not thread-local
                    // leave acc unchanged.
                    if (old instanceof Integer) {
                        newCount = (Integer) old;
                    } else {
                        newCount = null;
                    }
                    int count = (newCount != null) ? (int) newCount : 1;
                    if (count == 0) {
                        return elem;
                    }
                    return count + 1;
                }
                return acc;
            }
            case 2: {
                ThreadLocalContextElement a = (ThreadLocalContextElement) acc;
                CoroutineContextElement b = (CoroutineContextElement) entry;
                // The first thread-local element found wins; once acc is non-null, it is returned
                // for every later entry.
                if (a != null) {
                    return a;
                }
                if (b instanceof ThreadLocalContextElement) {
                    return (ThreadLocalContextElement) b;
                }
                return null;
            }
            case 3: {
                ArgsHolder holder = (ArgsHolder) acc;
                CoroutineContextElement scope = (CoroutineContextElement) entry;
                // For each thread-local element, this saves the thread's current value at
                // values[filled], installs the element's value, records the element at
                // slots[filled] and advances filled, so both arrays need room for every such
                // element and index i pairs a saved value with its element.
                if (scope instanceof ThreadLocalContextElement) {
                    ThreadLocalContextElement elem = (ThreadLocalContextElement) scope;
                    PersistentMap ctx = holder.scope;
                    ThreadLocal tl = elem.threadLocal;
                    Object prev = tl.get();
                    tl.set(elem.value);
                    Object[] values = holder.values;
                    int idx = holder.filled;
                    values[idx] = prev;
                    ThreadLocalContextElement[] slots = holder.slots;
                    holder.filled = idx + 1;
                    slots[idx] = elem;
                }
                return holder;
            }
            case 4: {
                Locale locale = (Locale) acc;
                String skeleton = (String) entry;
                locale.getClass();
                skeleton.getClass();
                // getClass calls make a null locale, skeleton or returned pattern throw
                // NullPointerException.
                String pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
                pattern.getClass();
                return pattern;
            }
            default: {
                Response response = (Response) acc;
                Job3 job = (Job3) entry;
                response.getClass();
                job.getClass();
                if (response.status == 200) {
                    BufferedByteSource source = response.body.source();
                    // Parsing happens only when request(4097L) returns false; a true result skips
                    // to null.
                    if (!source.request(4097L)) {
                        Object parsed;
                        try {
                            TextCodec codec = JsonConfig.codec;
                            String line = source.readUtf8Line();
                            ProfileInstallerUtils module = codec.serializersModule;
                            // Decodes only the first line of the body as an Envelope; a failure
                            // becomes a ParseFailure and then null.
                            parsed = (Envelope) codec.decodeFromString((ValueSerializer) Envelope.Companion.serializer(), line);
                        } catch (Throwable e) {
                            parsed = new ParseFailure(e);
                        }
                        Envelope dto = (Envelope) (parsed instanceof ParseFailure ? null : parsed);
                        // An Envelope is returned only when isValid passes; every other path ends
                        // in null.
                        if (dto != null && dto.isValid()) {
                            return dto;
                        }
                    }
                }
                return null;
            }
        }
    }
}
