package unnamed;

/**
 * What a tapped file message comes to (Session.fileEvents): ready to open (FileReady), refused as
 * blocked (FileResult) or not kept for lack of space (StorageFull).
 */
public interface FileOpenResult {
}
