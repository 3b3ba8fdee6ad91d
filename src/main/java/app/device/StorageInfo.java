/*
 * Reports free and total space on the data partition as readable text by multiplying StatFs block
 * counts by block size and formatting the byte total.
 */
package app.device;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo {

    public static String getAvailableStorage() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        return formatSize(availableBlocks * blockSize);
    }

    public static String getTotalStorage() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long totalBlocks = statFs.getBlockCountLong();
        return formatSize(totalBlocks * blockSize);
    }

    // Scales bytes to KB or MB and groups the digits with commas.
    public static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = " KB";
            // Integer division truncates, so 1,536 bytes becomes 1 KB, and 5,000,000 bytes becomes
            // 4,882 KB and then 4 MB.
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits from the right: for 1234567, commas go in at index 4
        // and then 1, giving 1,234,567. No unit above MB exists, so 2 TiB prints as 2,097,152 MB.
        for (int i = resultBuffer.length() - 3; i > 0; i -= 3) {
            resultBuffer.insert(i, ',');
        }
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
}
