/*
 * Reads CPU details from text files and streams. The filter picks directory names of the form
 * cpuN. readNextIndex turns a range line such as 0-7 into a count. parseCpuMhz finds the "cpu MHz"
 * line in a stream and reads its value through parseNumber. The two readers report unreadable or
 * unmatched input as -1.
 */
package app.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CpuInfo {
    public static boolean loaded = false;
    public static int generation = 1;
    public static final CpuDirFilter cpuDirFilter = new CpuDirFilter();

    /**
     * Scans from start to the end of the line for the first digit, then parses the digit run after
     * it; a decimal point ends the run. In "cpu MHz : 1804.000", starting at 'z', it returns 1804;
     * a line with no digit gives -1.
     */
    public static int parseNumber(byte[] buffer, int start) {
        int index;
        for (index = start; index < buffer.length && buffer[index] != '\n'; index++) {
            if (Character.isDigit(buffer[index])) {
                int end = index + 1;
                while (end < buffer.length && Character.isDigit(buffer[end])) {
                    end++;
                }
                // The four-argument String constructor with high byte 0 maps each byte to the char
                // of the same value.
                return Integer.parseInt(new String(buffer, 0, index, end - index));
            }
        }
        return -1;
    }

    public static final class CpuDirFilter implements FileFilter {
        @Override
        public final boolean accept(File file) {
            String name = file.getName();
            // Accepts "cpu" followed only by digits, such as cpu0 or cpu12; cpufreq is rejected,
            // and a bare "cpu" passes because the loop never runs.
            if (name.startsWith("cpu")) {
                int i = 3;
                while (i < name.length()) {
                    if (!Character.isDigit(name.charAt(i))) {
                        return false;
                    }
                    i++;
                }
                return true;
            }
            return false;
        }
    }

    public static int readNextIndex(String path) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line = reader.readLine();
            reader.close();
            // Only a single range starting at 0 counts: "0-7" returns 8, while "0", "0-3,5" or an
            // empty file return -1.
            if (line != null && line.matches("0-[\\d]+$")) {
                return 1 + Integer.valueOf(line.substring(2)).intValue();
            }
            return -1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * Only what one read returns, at most 1024 bytes, is searched; a line past that point is not
     * found.
     */
    public static int parseCpuMhz(FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int bytesRead = stream.read(buffer);
            for (int i = 0; i < bytesRead; i++) {
                // A match may start only at the buffer's first byte or just after a newline, so
                // the key must begin a line.
                if (buffer[i] == 10 || i == 0) {
                    if (buffer[i] == 10) {
                        i++;
                    }
                    for (int j = i; j < bytesRead; j++) {
                        int offset = j - i;
                        if (buffer[j] != "cpu MHz".charAt(offset)) {
                            break;
                        }
                        // Once all seven characters match, parsing starts from the last one, so
                        // the number after the colon is read.
                        if (offset == "cpu MHz".length() - 1) {
                            return parseNumber(buffer, j);
                        }
                    }
                }
            }
            return -1;
        } catch (IOException | NumberFormatException e) {
            // A digit run too long for an int also ends here as -1.
            return -1;
        }
    }
}
