// Parked part of DatabaseTask: the kinds whose classes are not in the build yet.
// The kinds that are built stand in src/main/java/unnamed/DatabaseTask.java; paste these back
// into its switch (and the imports and constructor into the class) when their classes compile.
import org.miledex.android.ui.SettingsActivity;
    public DatabaseTask(Dispatcher dispatcher) {
        // This constructor always selects kind 27, so execute on such an instance always throws
        // PlaceholderException whatever the argument.
        this.kind = (byte) 27;
    }
                case 0:
                    CoroutineContextElement element = (CoroutineContextElement) o;
                    return element instanceof ContinuationDispatcher ? (ContinuationDispatcher) element : null;
                case 1:
                case 2:
                    // The cast alone checks that the argument is a ChatsUiState, or null; kinds 1
                    // and 2 always return Unit.
                    ChatsUiState p = (ChatsUiState) o;
                    return unit;
                case 3:
                    // True only for '-'. A null argument passes the cast but throws
                    // NullPointerException when unboxed.
                    return Boolean.valueOf(((Character) o).charValue() == '-');
                case 4:
                    return Boolean.valueOf(((Character) o).charValue() == '-');
                case 5:
                    char char1 = ((Character) o).charValue();
                    // Matches the letter T in either case and nothing else.
                    return Boolean.valueOf(char1 == 'T' || char1 == 't');
                case 6:
                    // True only for ':'.
                    return Boolean.valueOf(((Character) o).charValue() == ':');
                case 7:
                    return Boolean.valueOf(((Character) o).charValue() == ':');
                case 8:
                    char char2 = ((Character) o).charValue();
                    // ':' is the character right after '9', so this accepts exactly '0' through
                    // '9'. Example: '9' (57) < ':' (58) is true, and ':' itself is false.
                    return Boolean.valueOf(char2 >= '0' && char2 < ':');
                case 9:
                    // Registers each JSON element kind with a lazily resolved descriptor.
                    DescriptorBuilder builder = (DescriptorBuilder) o;
                    // Each element is registered under its JSON name with a provider built from a
                    // distinct kind byte; the name and the byte must stay paired.
                    DescriptorProvider primitiveProvider = new DescriptorProvider((byte) 8);
                    DescriptorBuilder.addElement(builder, "JsonPrimitive", new DeferredDescriptor(primitiveProvider));
                    DescriptorProvider nullProvider = new DescriptorProvider((byte) 9);
                    DescriptorBuilder.addElement(builder, "JsonNull", new DeferredDescriptor(nullProvider));
                    DescriptorProvider literalProvider = new DescriptorProvider((byte) 10);
                    DescriptorBuilder.addElement(builder, "JsonLiteral", new DeferredDescriptor(literalProvider));
                    DescriptorProvider objectProvider = new DescriptorProvider((byte) 11);
                    DescriptorBuilder.addElement(builder, "JsonObject", new DeferredDescriptor(objectProvider));
                    DescriptorProvider arrayProvider = new DescriptorProvider((byte) 12);
                    DescriptorBuilder.addElement(builder, "JsonArray", new DeferredDescriptor(arrayProvider));
                    return unit;
                case 10:
                    ((Long) o).longValue();
                    return unit;
                case 11:
                    RichTextBlock block = (RichTextBlock) o;
                    // Returns the block's text field unchanged; a null block throws
                    // NullPointerException.
                    String block1 = block.text;
                    return block1;
                case 12:
                    ((Long) o).longValue();
                    return unit;
                case 13:
                    FoundUser foundUser = (FoundUser) o;
                    return unit;
                case 14:
                    Throwable it2 = (Throwable) o;
                    // Unwraps one level only; returns null when the throwable has no cause.
                    return it2.getCause();
                case 26:
                    // The argument must be a FileEntry whose file is non-null.
                    String name = ((FileEntry) o).file.getName();
                    // Returns false for names ending in ".class" and true for every other name,
                    // boxed to Boolean because execute returns Object.
                    return !Bundles.endsWithIgnoreCase(name, ".class", true);
                case 27:
                    Placeholder placeholder = (Placeholder) o;
                    // Always throws after checking that the argument is a Placeholder; this kind
                    // never returns a value.
                    throw new PlaceholderException(0);
                case 28:
                    // Returns the argument unchanged, including null.
                    return o;
                default:
                    FoundUser foundUser1 = (FoundUser) o;
                    // Any kind not matched above lands here, including 29 to 127 and every
                    // negative byte (-128 to -1), since a byte can be negative. The argument must
                    // be a FoundUser or the cast throws, and the result is always Unit.
                    int i14 = SettingsActivity.ZERO;
                    return unit;
