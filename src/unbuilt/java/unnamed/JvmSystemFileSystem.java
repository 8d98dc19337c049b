/*
 * An l00 whose only added behaviour is a fixed toString name.
 */
package unnamed;

public class JvmSystemFileSystem extends l00 {

    public String toString() {
        return "JvmSystemFileSystem";
    }
}
