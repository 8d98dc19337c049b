// Parked part of DatabaseTask: the kinds whose classes are not in the build yet.
// The kinds that are built stand in src/main/java/unnamed/DatabaseTask.java; paste these back
// into its switch (and the imports and constructor into the class) when their classes compile.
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
