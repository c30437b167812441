/*
 * Writes key/value pairs into a shared StringBuilder for a log line. The first pair adds a
 * separator and the prefix, and later pairs add a space. Quoted values pass through
 * findEscapeIndex, which finds each character that needs an escape.
 */
package app.logging;

import com.google.common.flogger.backend.KeyValueHandler;

import java.util.HashSet;

/**
 * Output formatter for {@link com.google.common.flogger.backend.KeyValueHandler} results.
 *
 * <p>Boolean and numeric wrapper values are appended as they are; any other value is
 * quoted, with its special characters escaped.
 */
public final class KeyValueFormatter implements KeyValueHandler {
    /**
     * Matched by exact class, so other types such as BigDecimal or Character are quoted.
     */
    public static final HashSet simpleTypes = new HashSet();

    static {
        simpleTypes.add(Boolean.class);
        simpleTypes.add(Byte.class);
        simpleTypes.add(Short.class);
        simpleTypes.add(Integer.class);
        simpleTypes.add(Long.class);
        simpleTypes.add(Float.class);
        simpleTypes.add(Double.class);
    }

    /**
     * Tracks whether the prefix has been written; once true it stays true for the life of this
     * formatter.
     */
    public boolean started = false;
    public final String prefix;
    public final String suffix;
    public final StringBuilder buffer;

    /**
     * The static set is filled once when the class is initialized.
     */
    public KeyValueFormatter(String prefix, StringBuilder buffer) {
        this.prefix = prefix;
        this.suffix = " ]";
        this.buffer = buffer;
    }

    /**
     * Returns the index of the first character at or after off that is a control character, a
     * double quote or a backslash, or -1 if there is none; for ("ab\"c", 0) it returns 2.
     */
    public static int findEscapeIndex(String str, int off) {
        for (int i = off; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < ' ' || c == '"' || c == '\\') {
                return i;
            }
        }

        return -1;
    }

    public final KeyValueHandler a(String key, Object value) {
        if (started) {
            buffer.append(' ');
        } else {
            if (buffer.length() > 0) {
                // A buffer over 1000 chars, or one that already spans lines, gets the pairs on a
                // new line, otherwise after a space. With "msg", prefix "[ " and a("k", 5), the
                // result is "msg [ k=5".
                buffer.append(buffer.length() > 1000 || buffer.indexOf("\n") != -1 ? '\n' : ' ');
            }

            buffer.append(prefix);
            started = true;
        }

        buffer.append(key).append('=');
        if (value == null) {
            // A null value is written as key=true.
            buffer.append(true);
        } else if (simpleTypes.contains(value.getClass())) {
            buffer.append(value);
        } else {
            buffer.append('"');
            String str = value.toString();
            int i = 0;
            while (true) {
                int n = findEscapeIndex(str, i);
                if (n == -1) {
                    break;
                }

                // Copies the text before the special character, then i steps past it.
                buffer.append(str, i, n);
                i = n + 1;
                char c = str.charAt(n);
                switch (c) {
                    case '\t':
                        c = 't';
                        break;
                    case '\n':
                        c = 'n';
                        break;
                    case '\r':
                        c = 'r';
                        break;
                    case '\"':
                    case '\\':
                        break;
                    // Any other character below space is replaced by U+FFFD, and continue skips
                    // the backslash below.
                    default:
                        // control characters
                        buffer.append('\ufffd');
                        continue;
                }

                // Tab, newline and CR become a backslash plus t, n or r, while a quote or
                // backslash keeps its own char after the backslash; an a, a tab and a b are
                // written as a\tb.
                buffer.append("\\");
                buffer.append(c);
            }

            // Copies what follows the last special character, or the whole string when there was
            // none.
            buffer.append(str, i, str.length());
            buffer.append('"');
        }

        return this;
    }
}
