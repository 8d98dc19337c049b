/*
 * Maps a Request to a result; DEFAULT is a ConstantSizeResolver over Defaults.INSTANCE, created
 * once.
 */
package unnamed;

public interface Factory {
   ConstantSizeResolver DEFAULT = createDefault();

   static ConstantSizeResolver createDefault() {
      Defaults defaults = Defaults.INSTANCE;
      return new ConstantSizeResolver(defaults);
   }

   Object handle(Request request);
}
