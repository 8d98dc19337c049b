/*
 * Abstract FileHolder subclass that only passes its file to the parent.
 */
package unnamed;

import java.io.File;

public abstract class FileBackedResource extends FileHolder {
   public FileBackedResource(File file) {
      super(file);
   }
}
