/*
 * Bundle of image loader settings: a context, defaults, three lazy holders, and a component
 * registry. Equality compares the context and defaults by value, but the three lazies and the
 * registry only by reference. So option sets built from separately created lazies never compare
 * equal, even when they would yield equal objects. hashCode and toString also include the shared
 * nn.a, which toString prints as eventListenerFactory, and toString always shows logger=null.
 */
package unnamed;

import android.content.Context;

public final class ImageLoaderOptions {

    public final Context application;
    public final nv defaults;
    public final zt0 mainCoroutineContextLazy;
    public final zt0 memoryCacheLazy;
    public final zt0 diskCacheLazy;
    public final wc componentRegistry;

    public ImageLoaderOptions(Context context, nv defaults, zt0 getMainCoroutineContextLazy, zt0 getMemoryCacheLazy, zt0 getDiskCacheLazy, wc componentRegistry) {
        this.application = context;
        this.defaults = defaults;
        this.mainCoroutineContextLazy = getMainCoroutineContextLazy;
        this.memoryCacheLazy = getMemoryCacheLazy;
        this.diskCacheLazy = getDiskCacheLazy;
        this.componentRegistry = componentRegistry;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ImageLoaderOptions) {
            ImageLoaderOptions options = (ImageLoaderOptions) obj;
            if (vw.d(this.application, options.application) && this.defaults.equals(options.defaults)) {
                // Reference comparison: both options must share the very same holder instance.
                if (this.mainCoroutineContextLazy != options.mainCoroutineContextLazy) {
                    return false;
                }
                if (this.memoryCacheLazy != options.memoryCacheLazy) {
                    return false;
                }
                if (this.diskCacheLazy != options.diskCacheLazy) {
                    return false;
                }
                return this.componentRegistry == options.componentRegistry;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step adds one field's hash and multiplies by 31; int overflow simply wraps.
        int result = this.application.hashCode() * 31;
        result = (this.defaults.hashCode() + result) * 31;
        result = (this.mainCoroutineContextLazy.hashCode() + result) * 31;
        result = (this.memoryCacheLazy.hashCode() + result) * 31;
        result = (this.diskCacheLazy.hashCode() + result) * 31;
        // nn.a is the same for every instance, so this term never tells two options apart; it
        // keeps hashCode in step with what toString prints.
        result = (nn.a.hashCode() + result) * 31;
        return (this.componentRegistry.hashCode() + result) * 31;
    }

    @Override
    public final String toString() {
        return "Options(application=" + this.application + ", defaults=" + this.defaults + ", mainCoroutineContextLazy=" + this.mainCoroutineContextLazy + ", memoryCacheLazy=" + this.memoryCacheLazy + ", diskCacheLazy=" + this.diskCacheLazy + ", eventListenerFactory=" + nn.a + ", componentRegistry=" + this.componentRegistry + ", logger=null)";
    }
}
