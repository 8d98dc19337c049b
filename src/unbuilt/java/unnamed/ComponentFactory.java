// Parked part of ComponentFactory (ComponentFactory.java): kind 1, which builds
// "new ContextHolder(application)"; the first commit's ContextHolder is an interface (get and set a
// Context), so the class kind 1 builds is not there, and nothing asks for kind 1 (the application
// takes kinds 0, 2 and 3). Kinds 0, 2 and the default (coil's image loader) are built; paste it back
// into invoke()'s switch when its class compiles.
                case 1: {
                    int arg = MileDexApplication.$DEFAULT_FLAG;
                    return new ContextHolder(application);
                }
