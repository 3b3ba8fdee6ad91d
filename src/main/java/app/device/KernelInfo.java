/*
 * Runs the uname -a command and returns the first line of its output, or of its error stream when
 * the command exits non-zero.
 */
package app.device;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KernelInfo {

    public static String readUname() {
        String data;
        try {
            Process process = Runtime.getRuntime().exec("uname -a");
            InputStream inputStream;
            if (process.waitFor() == 0)
                inputStream = process.getInputStream();
            else
                inputStream = process.getErrorStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 256);
            // Yields null when the chosen stream has no output.
            data = reader.readLine();
            reader.close();
            process.destroy();

        } catch (Exception exception) {
            // Any failure, including interruption while waiting, is returned as text starting with
            // ERROR: instead of being thrown.
            data = "ERROR: " + exception.getMessage();
        }

        return data;
    }
}
