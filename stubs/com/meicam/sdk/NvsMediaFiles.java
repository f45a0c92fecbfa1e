// Part of the com.meicam.sdk stand-in (no Meishe class): reads duration and picture size from MP4/M4A, WAV and
// MP3 files, and writes the small MP4 (ftyp + moov with mvhd and tkhd) that stands for a recorded or compiled video.
package com.meicam.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

final class NvsMediaFiles {

    private NvsMediaFiles() {
    }

    /** The file's facts, or null when it is missing or of a kind not read here. */
    static NvsAVFileInfo read(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path.startsWith("file://") ? path.substring(7) : path);
        if (!file.isFile() || file.length() < 12) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            String type = new String(head, 4, 4, "ISO-8859-1");
            if ("ftyp".equals(type) || "moov".equals(type) || "mdat".equals(type) || "free".equals(type)) {
                return readMp4(in);
            }
            if ("RIFF".equals(new String(head, 0, 4, "ISO-8859-1")) && "WAVE".equals(new String(head, 8, 4, "ISO-8859-1"))) {
                return readWav(in);
            }
            // Any file that is not MP4 or WAV is scanned as MP3, so formats Meishe can open beyond
            // these three give null here.
            return readMp3(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static NvsAVFileInfo readMp4(RandomAccessFile in) throws IOException {
        long[] result = new long[]{-1, 1, 0, 0};  // duration, timescale, width, height
        walkBoxes(in, 0, in.length(), result);
        if (result[0] < 0 || result[1] <= 0) {
            return null;
        }
        // Rotation is always 0 here, where Meishe reports the file's rotation; the duration goes
        // to microseconds, e.g. 90000 units at timescale 600 give 150000000.
        return new NvsAVFileInfo(result[0] * 1000000L / result[1], (int) result[2], (int) result[3], 0);
    }

    private static void walkBoxes(RandomAccessFile in, long start, long end, long[] result) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] name = new byte[4];
            in.readFully(name);
            String type = new String(name, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            if ("moov".equals(type) || "trak".equals(type)) {
                walkBoxes(in, pos + header, pos + size, result);
            } else if ("mvhd".equals(type)) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                if (version == 1) {
                    in.skipBytes(16);
                    result[1] = in.readInt() & 0xFFFFFFFFL;
                    result[0] = in.readLong();
                } else {
                    in.skipBytes(8);
                    result[1] = in.readInt() & 0xFFFFFFFFL;
                    result[0] = in.readInt() & 0xFFFFFFFFL;
                }
            } else if ("tkhd".equals(type)) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                in.skipBytes(version == 1 ? 32 : 20);
                in.skipBytes(8 + 8 + 36);
                long width = (in.readInt() & 0xFFFFFFFFL) >> 16;
                long height = (in.readInt() & 0xFFFFFFFFL) >> 16;
                if (width > 0 && height > 0) {
                    result[2] = width;
                    result[3] = height;
                }
            }
            pos += size;
        }
    }

    private static NvsAVFileInfo readWav(RandomAccessFile in) throws IOException {
        long pos = 12;
        long byteRate = 0;
        while (pos + 8 <= in.length()) {
            in.seek(pos);
            byte[] name = new byte[4];
            in.readFully(name);
            long size = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
            String type = new String(name, "ISO-8859-1");
            if ("fmt ".equals(type)) {
                in.skipBytes(8);
                byteRate = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
            } else if ("data".equals(type)) {
                return byteRate > 0 ? new NvsAVFileInfo(size * 1000000L / byteRate, 0, 0, 0) : null;
            }
            pos += 8 + size + (size & 1);
        }
        return null;
    }

    private static final int[] MP3_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    /** MPEG-1 layer III at the first frame's bit rate (after any ID3v2 tag). */
    private static NvsAVFileInfo readMp3(RandomAccessFile in) throws IOException {
        long start = 0;
        in.seek(0);
        byte[] tag = new byte[10];
        in.readFully(tag);
        if (tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3') {
            start = 10 + ((tag[6] & 0x7F) << 21 | (tag[7] & 0x7F) << 14 | (tag[8] & 0x7F) << 7 | (tag[9] & 0x7F));
        }
        long limit = Math.min(in.length() - 4, start + 64 * 1024);
        for (long pos = start; pos < limit; pos++) {
            in.seek(pos);
            int b1 = in.readUnsignedByte();
            int b2 = in.readUnsignedByte();
            if (b1 != 0xFF || (b2 & 0xFE) != 0xFA) {
                continue;
            }
            int index = in.readUnsignedByte() >> 4;
            if (index > 0 && index < MP3_BITRATES.length) {
                long bitsPerSecond = MP3_BITRATES[index] * 1000L;
                // The length counts every byte from that frame to the end of the file at the first
                // frame's rate, e.g. 4000000 bytes at 128 kbit/s give 250000000 microseconds.
                return new NvsAVFileInfo((in.length() - pos) * 8 * 1000000L / bitsPerSecond, 0, 0, 0);
            }
        }
        return null;
    }

    /** Writes an MP4 of the given duration (microseconds) and picture size. */
    static boolean writeMp4(String path, long duration, int width, int height) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        long durationMs = Math.max(0, duration / 1000);
        try {
            ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
            DataOutputStream m = new DataOutputStream(mvhd);
            m.writeInt(0);              // version 0, flags
            m.writeInt(0);              // creation time
            m.writeInt(0);              // modification time
            m.writeInt(1000);           // timescale: milliseconds
            m.writeInt((int) durationMs);
            m.writeInt(0x00010000);     // rate 1.0
            m.writeShort(0x0100);       // volume 1.0
            m.write(new byte[10]);
            writeMatrix(m);
            m.write(new byte[24]);
            m.writeInt(2);              // next track id

            ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
            DataOutputStream t = new DataOutputStream(tkhd);
            t.writeInt(3);              // version 0, flags enabled | in movie
            t.writeInt(0);
            t.writeInt(0);
            t.writeInt(1);              // track id
            t.writeInt(0);
            t.writeInt((int) durationMs);
            t.write(new byte[8]);
            t.writeShort(0);            // layer
            t.writeShort(0);            // alternate group
            t.writeShort(0);            // volume
            t.writeShort(0);
            writeMatrix(t);
            t.writeInt(width << 16);
            t.writeInt(height << 16);

            // Only headers are written, with no mdat or sample tables, so the file holds no
            // frames, unlike a Meishe recording or compile; the duration is kept in whole
            // milliseconds, so 1500999 microseconds read back as 1500000.
            byte[] trak = box("trak", box("tkhd", tkhd.toByteArray()));
            byte[] moov = box("moov", concat(box("mvhd", mvhd.toByteArray()), trak));
            byte[] ftyp = box("ftyp", new byte[]{'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(ftyp);
                out.write(moov);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void writeMatrix(DataOutputStream out) throws IOException {
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            out.writeInt(value);
        }
    }

    private static byte[] box(String type, byte[] payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(payload.length + 8);
        out.writeBytes(type);
        out.write(payload);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
