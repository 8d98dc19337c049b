// Parked part of MediaCache: saveVoiceFile, whose PendingVoiceMetadata (a sent voice message's file)
// comes in with the voice messages. The rest stands in src/main/java/unnamed/MediaCache.kt; paste
// this back into the class (after saveImageFiles) when it compiles (dao.insertRecord is saveLinkRecord).
    fun saveVoiceFile(spaceId: String, mediaId: String, extra: PendingVoiceMetadata) {
        val file = File(extra.filePath)
        // Empty voice files are not stored.
        if (file.isFile && file.length() > 0L) {
            val storedFile = File(File(getMediaFile(spaceId), "voice"), sha256Hex(mediaId) + ".bin")
            swapWith(file, storedFile)
            val now = System.currentTimeMillis()
            val asset = MediaDataSaver(
                spaceId, mediaId, "VOICE", storedFile.absolutePath, null, null, null, extra.mimeType,
                null, null, extra.byteSize, now
            )
            dao.insertRecord(asset)
        }
    }
