/*
 * Part of the stand-in for the outside servers (see StandIn): plain PNG pictures it serves, a
 * captcha number drawn as seven-segment digits and a plain square for logos.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Png {
    // segments a..g of each digit: top, top right, bottom right, bottom, bottom left, top left, middle
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** The number in black seven-segment digits on white, 16 x 24 pixels a digit. */
    static byte[] number(int number) {
        String digits = String.valueOf(number);
        int w = 4 + digits.length() * 16, h = 28;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xffffff);
        for (int i = 0; i < digits.length(); i++) {
            int seg = SEGMENTS[digits.charAt(i) - '0'], x = 4 + i * 16, y = 2;
            if ((seg & 1) != 0) rect(px, w, x, y, 10, 2);
            if ((seg & 2) != 0) rect(px, w, x + 8, y, 2, 12);
            if ((seg & 4) != 0) rect(px, w, x + 8, y + 11, 2, 12);
            if ((seg & 8) != 0) rect(px, w, x, y + 21, 10, 2);
            if ((seg & 16) != 0) rect(px, w, x, y + 11, 2, 12);
            if ((seg & 32) != 0) rect(px, w, x, y, 2, 12);
            if ((seg & 64) != 0) rect(px, w, x, y + 10, 10, 2);
        }
        return encode(px, w, h);
    }

    static byte[] square(int rgb, int size) {
        int[] px = new int[size * size];
        java.util.Arrays.fill(px, rgb);
        return encode(px, size, size);
    }

    private static void rect(int[] px, int w, int x, int y, int rw, int rh) {
        for (int j = y; j < y + rh; j++)
            for (int i = x; i < x + rw; i++) px[j * w + i] = 0;
    }

    private static byte[] encode(int[] px, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = px[y * w + x];
                        z.write(c >> 16 & 0xff);
                        z.write(c >> 8 & 0xff);
                        z.write(c & 0xff);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        out.writeInt(body.length);
        byte[] name = type.getBytes("US-ASCII");
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
