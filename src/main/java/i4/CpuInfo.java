package i4;

import java.io.BufferedReader;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the CPU's core count and top frequency from the kernel's files.
 */
public final class CpuInfo {
    /** The cpu0, cpu1, ... folders under /sys/devices/system/cpu. */
    public static final FileFilter CPU_FILTER = file -> file.getName().matches("cpu[0-9]+");

    /** The count of a core range file such as "0-7" (8 cores), or -1. */
    public static int readCoreCount(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            if (line == null || !line.matches("0-[\\d]+$")) {
                return -1;
            }
            return Integer.parseInt(line.substring(2)) + 1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    /** The highest "cpu MHz" value in /proc/cpuinfo, in MHz, or -1. */
    public static int parseMaxFreq(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        int max = -1;
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.startsWith("cpu MHz")) {
                try {
                    max = Math.max(max, (int) Float.parseFloat(line.substring(line.indexOf(':') + 1).trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return max;
    }
}
