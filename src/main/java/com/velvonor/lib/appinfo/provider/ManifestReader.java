/*
 * Turns a package's compiled manifest back into XML text. readManifest finds the APK through
 * PackageManager, copies the AndroidManifest.xml entry into memory and passes the bytes to decode.
 * decode walks the chunks in order: the string pool must come before the chunks that index into
 * it, namespace chunks queue xmlns attributes for the next start tag, and element chunks write
 * indented tags.
 */
package com.velvonor.lib.appinfo.provider;

import android.content.pm.PackageManager;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads AndroidManifest.xml from a package's APK and turns Android's binary XML into XML text.
 */
public abstract class ManifestReader {
    /**
     * Chunk type codes of the binary XML format. Any other chunk, such as the resource map or a
     * namespace's end, is skipped by its size.
     */
    private static final int STRING_POOL = 0x0001, START_NAMESPACE = 0x0100, START_ELEMENT = 0x0102,
            END_ELEMENT = 0x0103, CDATA = 0x0104;

    /** The manifest as XML text, or null when the package, its APK or the manifest cannot be read. */
    public static String readManifest(PackageManager pm, String pkg) {
        // sourceDir is the base APK; try-with-resources closes the zip whether decoding succeeds
        // or throws.
        try (ZipFile apk = new ZipFile(pm.getApplicationInfo(pkg, 0).sourceDir)) {
            ZipEntry entry = apk.getEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = apk.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                // Reads 8 KB at a time until end of stream, since one read may return fewer bytes
                // than asked.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return decode(bytes.toByteArray());
        } catch (Exception e) {
            // NameNotFoundException for an unknown package also lands here, as does a chunk that
            // makes decode read past the buffer.
            return null;
        }
    }

    /** Binary XML (a chunk holding a string pool and element chunks) as indented XML text. */
    static String decode(byte[] data) {
        // Binary XML is little-endian. Only absolute gets are used, so the buffer's position never
        // matters.
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Stays empty until the pool chunk is read; str turns any index outside the pool into "".
        String[] strings = new String[0];
        // Maps a namespace URI to its prefix, so attributes in that namespace are written as
        // prefix:name.
        Map<String, String> prefixes = new HashMap<>();
        StringBuilder pendingNs = new StringBuilder();
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        int depth = 0;
        // True while the last start tag is still unclosed. An end chunk right after it makes it
        // self-closing; any other chunk closes it with >.
        boolean open = false;
        // The document chunk's header size sits at offset 2, so the first inner chunk starts right
        // after it, usually at 8.
        int pos = buf.getShort(2) & 0xffff;
        while (pos + 8 <= data.length) {
            int type = buf.getShort(pos) & 0xffff;
            int headerSize = buf.getShort(pos + 2) & 0xffff;
            int size = buf.getInt(pos + 4);
            // A size under 8 cannot cover its own header and would stall or move pos backwards, so
            // decoding stops here.
            if (size < 8) {
                break;
            }
            int body = pos + headerSize;
            if (type == STRING_POOL) {
                strings = readStrings(buf, pos);
            } else if (type == START_NAMESPACE) {
                String prefix = str(strings, buf.getInt(body)), uri = str(strings, buf.getInt(body + 4));
                prefixes.put(uri, prefix);
                pendingNs.append(" xmlns:").append(prefix).append("=\"").append(escape(uri)).append('"');
            } else if (type == START_ELEMENT) {
                if (open) {
                    out.append(">\n");
                }
                // The element's name index is at body+4. depth is raised after indenting, so the
                // children sit one level deeper.
                indent(out, depth++).append('<').append(str(strings, buf.getInt(body + 4)));
                out.append(pendingNs);
                pendingNs.setLength(0);
                // Attribute i starts at body + attrStart + i * attrSize; with attrStart 20 and
                // attrSize 20, the second attribute is at body+40.
                int attrStart = buf.getShort(body + 8) & 0xffff, attrSize = buf.getShort(body + 10) & 0xffff;
                int count = buf.getShort(body + 12) & 0xffff;
                for (int i = 0; i < count; i++) {
                    int a = body + attrStart + i * attrSize;
                    // Each attribute holds a namespace index at 0, the name at 4, a raw string at
                    // 8, its type byte at 15 and its data at 16. A namespace that was never
                    // declared adds no prefix.
                    String prefix = prefixes.get(str(strings, buf.getInt(a)));
                    out.append(' ');
                    if (prefix != null) {
                        out.append(prefix).append(':');
                    }
                    out.append(str(strings, buf.getInt(a + 4))).append("=\"")
                            .append(escape(value(strings, buf.getInt(a + 8), buf.get(a + 15) & 0xff, buf.getInt(a + 16))))
                            .append('"');
                }
                open = true;
            } else if (type == END_ELEMENT) {
                // Lowered before indenting, so the closing tag lines up with its start tag.
                depth--;
                if (open) {
                    out.append(" />\n");
                } else {
                    indent(out, depth).append("</").append(str(strings, buf.getInt(body + 4))).append(">\n");
                }
                open = false;
            } else if (type == CDATA) {
                if (open) {
                    out.append(">\n");
                    open = false;
                }
                indent(out, depth).append(escape(str(strings, buf.getInt(body)))).append('\n');
            }
            // Every chunk, known or not, is stepped over by its declared size.
            pos += size;
        }
        return out.toString();
    }

    /** A typed attribute value; strings come from the pool, the rest as the platform writes them. */
    private static String value(String[] strings, int raw, int type, int data) {
        // raw is -1 when the attribute has no raw string; the data field then holds the pool
        // index.
        if (type == TypedValue.TYPE_STRING) {
            return str(strings, raw >= 0 ? raw : data);
        }
        if (type == TypedValue.TYPE_REFERENCE || type == TypedValue.TYPE_ATTRIBUTE) {
            // A reference or theme attribute prints its data in hex: data 0x10 with the reference
            // type gives @0x10.
            return (type == TypedValue.TYPE_REFERENCE ? "@0x" : "?0x") + Integer.toHexString(data);
        }
        // coerceToString covers the plain types such as integers, booleans and dimensions. It
        // returns null for other types, which then use the raw string, or "" when raw is -1.
        String text = TypedValue.coerceToString(type, data);
        return text != null ? text : str(strings, raw);
    }

    private static String[] readStrings(ByteBuffer buf, int chunk) {
        // Pool header fields: string count at +8, flags at +16 (0x100 marks UTF-8), and the string
        // data's offset from the chunk at +20. The offset table follows the header.
        int count = buf.getInt(chunk + 8);
        boolean utf8 = (buf.getInt(chunk + 16) & 0x100) != 0;
        int start = chunk + buf.getInt(chunk + 20), offsets = chunk + (buf.getShort(chunk + 2) & 0xffff);
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            int p = start + buf.getInt(offsets + i * 4);
            if (utf8) {
                // A UTF-8 entry first gives its length in characters, one byte long or two when
                // the high bit is set, and that length is skipped. Next comes the length in bytes:
                // bytes 0x81 0x2C give (0x01 << 8) | 0x2C = 300, and the text then starts one byte
                // further on.
                p += (buf.get(p) & 0x80) != 0 ? 2 : 1;
                int len = buf.get(p) & 0xff;
                if ((len & 0x80) != 0) {
                    len = ((len & 0x7f) << 8) | (buf.get(p + 1) & 0xff);
                    p++;
                }
                strings[i] = new String(buf.array(), p + 1, len, StandardCharsets.UTF_8);
            } else {
                // A UTF-16 entry gives its length in 16-bit units, spread over two shorts when the
                // top bit is set; the byte count is twice that length.
                int len = buf.getShort(p) & 0xffff;
                if ((len & 0x8000) != 0) {
                    len = ((len & 0x7fff) << 16) | (buf.getShort(p + 2) & 0xffff);
                    p += 2;
                }
                strings[i] = new String(buf.array(), p + 2, len * 2, StandardCharsets.UTF_16LE);
            }
        }
        return strings;
    }

    private static String str(String[] strings, int index) {
        // Indices outside the pool, including -1 for none, read as "".
        return index >= 0 && index < strings.length ? strings[index] : "";
    }

    private static StringBuilder indent(StringBuilder out, int depth) {
        for (int i = 0; i < depth; i++) {
            out.append("    ");
        }
        return out;
    }

    private static String escape(String text) {
        // & is replaced first, so the entities added by the later replacements are not escaped a
        // second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
