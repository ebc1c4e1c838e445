/*
 * Returns an identifier that persists with the app's data. On first use a generated value is
 * written to a file in the app's private files directory; later calls return that file's content,
 * cached in a static field after the first read.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class InstallationId {
    private static String cachedId = null;

    public synchronized static String getInstallationId(Context context){
        // Synchronized static access makes the check-create-read sequence run once per process
        // even with concurrent callers; I/O failures are rethrown unchecked.
        if (cachedId == null) {
            File fileInstall = new File(context.getFilesDir(), "jmtInstallation");
            try {
                if (!fileInstall.exists())
                    writeFile(fileInstall);
                cachedId = readFile(fileInstall);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(PayInitializer.generateTid().getBytes());
        out.close();
    }
}
