package com.dorsator.sdk;

/**
 * Told once per upload: status "1" with the server's answer, or "0" with the error.
 */
public interface UploadFileListener {
    /**
     * Called on the main thread; UploadFileTask ignores the returned string.
     */
    String afterUpload(String status, String msg);
}
