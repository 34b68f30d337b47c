package app.system.shell.root;

import app.model.AppEntry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs one command in a root shell.
 */
public class RootShell {
    /**
     * Starts su, writes the command and then exit to its input, and waits for it. The result holds
     * the command as title, standard error as packageName, the exit code as kind, and enabled is
     * set when the command failed. Nothing is thrown: a su that cannot start is a failed result.
     */
    public static AppEntry run(String command) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            OutputStream input = process.getOutputStream();
            // Appending exit makes su end after the command, so waitFor returns; the leading
            // newline ends the command line even if the caller gave none.
            input.write((command + "\nexit\n").getBytes());
            // Closing the input tells su there are no more commands.
            input.close();
            // Standard output is drained and discarded; only standard error is kept.
            readAll(process.getInputStream());
            String error = readAll(process.getErrorStream());
            int exitCode = process.waitFor();
            // Exit code 0 gives enabled false; any other code, e.g. 1, marks a failure.
            return new AppEntry(command, error, exitCode, exitCode != 0);
        } catch (Exception e) {
            // -1 marks that no exit code was obtained, and the exception message takes the place
            // of standard error.
            return new AppEntry(command, e.getLocalizedMessage(), -1, true);
        }
    }

    private static String readAll(InputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString();
    }
}
