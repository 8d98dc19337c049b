/*
 * Holds image request options in which only the size resolver, scale and precision vary. equals,
 * hashCode and toString treat the three factory slots as fixed to NoOpFactory.INSTANCE and every
 * other setting as null.
 */
package unnamed;

public final class RenderOptions {
    public final StepExecutor sizeResolver;
    public final ImageFitMode scale;
    public final kv0 precision;

    public RenderOptions(StepExecutor stepExecutor, ImageFitMode imageFitMode, kv0 precision) {
        this.sizeResolver = stepExecutor;
        this.scale = imageFitMode;
        this.precision = precision;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RenderOptions) {
                RenderOptions renderOptions = (RenderOptions) obj;
                // scale and precision are compared with ==, by reference, while sizeResolver goes
                // through Checks.areEqual.
                if (Checks.areEqual(this.sizeResolver, renderOptions.sizeResolver) && this.scale == renderOptions.scale && this.precision == renderOptions.precision) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        NoOpFactory noOpFactory = NoOpFactory.INSTANCE;
        // The prefix mixes the same NoOpFactory hash three times and is identical for every
        // instance, so it never breaks agreement with equals. Each null field adds 0.
        int hashCode = ((((noOpFactory.hashCode() * 31) + noOpFactory.hashCode() + 0) * 31) + noOpFactory.hashCode() + 0) * 31;
        StepExecutor stepExecutor = this.sizeResolver;
        ImageFitMode imageFitMode = this.scale;
        kv0 precision = this.precision;
        return ((((hashCode + (stepExecutor == null ? 0 : stepExecutor.hashCode())) * 31) + (imageFitMode == null ? 0 : imageFitMode.hashCode())) * 31) + (precision == null ? 0 : precision.hashCode());
    }

    @Override
    public final String toString() {
        NoOpFactory noOpFactory = NoOpFactory.INSTANCE;
        // The text names settings this class does not store: it prints null for them and the
        // NoOpFactory for the placeholder, error and fallback slots.
        StringBuilder sb = new StringBuilder("Defined(fileSystem=null, interceptorCoroutineContext=null, fetcherCoroutineContext=null, decoderCoroutineContext=null, memoryCachePolicy=null, diskCachePolicy=null, networkCachePolicy=null, placeholderFactory=");
        sb.append(noOpFactory);
        sb.append(", errorFactory=");
        sb.append(noOpFactory);
        sb.append(", fallbackFactory=");
        sb.append(noOpFactory);
        sb.append(", sizeResolver=");
        sb.append(this.sizeResolver);
        sb.append(", scale=");
        sb.append(this.scale);
        sb.append(", precision=");
        sb.append(this.precision);
        sb.append(")");
        return sb.toString();
    }
}
