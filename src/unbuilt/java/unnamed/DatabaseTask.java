// Parked part of DatabaseTask: kinds 0, 9 and 27 and kind 27's constructor. The other kinds stand in
// src/main/java/unnamed/DatabaseTask.java (1 and 2 with ChatsUiState as RoomListState, 26 as okio's
// ResourceFileSystem keepPath on a ZipEntry); paste these back into its switch when they compile:
// - 0 is kotlin's CoroutineDispatcher key cast: its two lines besides the case would change;
// - 9 is kotlinx-serialization's JsonElement descriptor builder, whose defer and element
//   serializers are the library's private and internal parts: most of its lines would change;
// - 27 throws PlaceholderException, which no file defines.
    public DatabaseTask(Dispatcher dispatcher) {
        // This constructor always selects kind 27, so execute on such an instance always throws
        // PlaceholderException whatever the argument.
        this.kind = (byte) 27;
    }
                case 0:
                    CoroutineContextElement element = (CoroutineContextElement) o;
                    return element instanceof ContinuationDispatcher ? (ContinuationDispatcher) element : null;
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
                case 27:
                    Placeholder placeholder = (Placeholder) o;
                    // Always throws after checking that the argument is a Placeholder; this kind
                    // never returns a value.
                    throw new PlaceholderException(0);
