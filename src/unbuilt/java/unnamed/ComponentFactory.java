// Parked part of ComponentFactory (ComponentFactory.java): kind 1, whose classes are not in
// the build yet (the default kind, the image loader, is built on coil3). It goes back into
// invoke()'s switch when they come in.
                case 1: {
                    int arg = MileDexApplication.$DEFAULT_FLAG;
                    return new ContextHolder(application);
                }
