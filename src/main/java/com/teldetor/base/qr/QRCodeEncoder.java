package com.teldetor.base.qr;

import java.util.Arrays;

/**
 * QR Code model 2 encoder (ISO/IEC 18004) for byte-mode data: picks the smallest version (1-40)
 * that holds the data at the given error correction level, adds the Reed-Solomon codewords, and
 * draws the symbol with the mask of lowest penalty. The result is the module matrix, true for dark,
 * without the quiet zone.
 */
final class QRCodeEncoder {

    static final int ECC_LOW = 0;
    static final int ECC_MEDIUM = 1;
    static final int ECC_QUARTILE = 2;
    static final int ECC_HIGH = 3;

    /** Format bits of each level, in the order L, M, Q, H. */
    private static final int[] ECC_FORMAT_BITS = {1, 0, 3, 2};

    private static final int[][] ECC_CODEWORDS_PER_BLOCK = {
            {-1, 7, 10, 15, 20, 26, 18, 20, 24, 30, 18, 20, 24, 26, 30, 22, 24, 28, 30, 28, 28, 28, 28, 30, 30, 26, 28, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30},
            {-1, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26, 26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28},
            {-1, 13, 22, 18, 26, 18, 24, 18, 22, 20, 24, 28, 26, 24, 20, 30, 24, 28, 28, 26, 30, 28, 30, 30, 30, 30, 28, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30},
            {-1, 17, 28, 22, 16, 22, 28, 26, 26, 24, 28, 24, 28, 22, 24, 24, 30, 28, 28, 26, 28, 30, 24, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30},
    };

    private static final int[][] NUM_ERROR_CORRECTION_BLOCKS = {
            {-1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 4, 4, 4, 4, 4, 6, 6, 6, 6, 7, 8, 8, 9, 9, 10, 12, 12, 12, 13, 14, 15, 16, 17, 18, 19, 19, 20, 21, 22, 24, 25},
            {-1, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16, 17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49},
            {-1, 1, 1, 2, 2, 4, 4, 6, 6, 8, 8, 8, 10, 12, 16, 12, 17, 16, 18, 21, 20, 23, 23, 25, 27, 29, 34, 34, 35, 38, 40, 43, 45, 48, 51, 53, 56, 59, 62, 65, 68},
            {-1, 1, 1, 2, 4, 4, 4, 5, 6, 8, 8, 11, 11, 16, 16, 18, 16, 19, 21, 25, 25, 25, 34, 30, 32, 35, 37, 40, 42, 45, 48, 51, 54, 57, 60, 63, 66, 70, 74, 77, 81},
    };

    private final int mVersion;
    private final int mSize;
    private final int mEcl;
    private final boolean[][] mModules;
    private final boolean[][] mIsFunction;

    private QRCodeEncoder(int version, int ecl) {
        mVersion = version;
        mEcl = ecl;
        mSize = version * 4 + 17;
        mModules = new boolean[mSize][mSize];
        mIsFunction = new boolean[mSize][mSize];
    }

    /**
     * The module matrix [y][x] of the data in byte mode.
     *
     * @throws IllegalArgumentException when the data does not fit in version 40
     */
    static boolean[][] encode(byte[] data, int ecl) {
        int version = 1;
        while (true) {
            int capacityBits = getNumDataCodewords(version, ecl) * 8;
            int usedBits = 4 + charCountBits(version) + data.length * 8;
            if (usedBits <= capacityBits) {
                break;
            }
            if (version >= 40) {
                throw new IllegalArgumentException("Data too long for a QR code");
            }
            version++;
        }
        int capacityBits = getNumDataCodewords(version, ecl) * 8;
        BitBuffer bb = new BitBuffer(capacityBits);
        bb.append(0x4, 4);
        bb.append(data.length, charCountBits(version));
        for (byte b : data) {
            bb.append(b & 0xFF, 8);
        }
        bb.append(0, Math.min(4, capacityBits - bb.length));
        bb.append(0, (8 - bb.length % 8) % 8);
        for (int pad = 0xEC; bb.length < capacityBits; pad ^= 0xEC ^ 0x11) {
            bb.append(pad, 8);
        }
        QRCodeEncoder qr = new QRCodeEncoder(version, ecl);
        qr.drawFunctionPatterns();
        qr.drawCodewords(qr.addEccAndInterleave(bb.toBytes()));
        int bestMask = 0;
        int minPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            qr.applyMask(mask);
            qr.drawFormatBits(mask);
            int penalty = qr.getPenaltyScore();
            if (penalty < minPenalty) {
                bestMask = mask;
                minPenalty = penalty;
            }
            qr.applyMask(mask);
        }
        qr.applyMask(bestMask);
        qr.drawFormatBits(bestMask);
        return qr.mModules;
    }

    private static int charCountBits(int version) {
        return version <= 9 ? 8 : 16;
    }

    private static int getNumRawDataModules(int ver) {
        int result = (16 * ver + 128) * ver + 64;
        if (ver >= 2) {
            int numAlign = ver / 7 + 2;
            result -= (25 * numAlign - 10) * numAlign - 55;
            if (ver >= 7) {
                result -= 36;
            }
        }
        return result;
    }

    static int getNumDataCodewords(int ver, int ecl) {
        return getNumRawDataModules(ver) / 8
                - ECC_CODEWORDS_PER_BLOCK[ecl][ver] * NUM_ERROR_CORRECTION_BLOCKS[ecl][ver];
    }

    // ---------------------------------------------------------------- function patterns

    private void drawFunctionPatterns() {
        for (int i = 0; i < mSize; i++) {
            setFunctionModule(6, i, i % 2 == 0);
            setFunctionModule(i, 6, i % 2 == 0);
        }
        drawFinderPattern(3, 3);
        drawFinderPattern(mSize - 4, 3);
        drawFinderPattern(3, mSize - 4);
        int[] alignPos = getAlignmentPatternPositions();
        int n = alignPos.length;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                boolean corner = (i == 0 && j == 0) || (i == 0 && j == n - 1) || (i == n - 1 && j == 0);
                if (!corner) {
                    drawAlignmentPattern(alignPos[i], alignPos[j]);
                }
            }
        }
        drawFormatBits(0);
        drawVersion();
    }

    private void drawFormatBits(int mask) {
        int data = ECC_FORMAT_BITS[mEcl] << 3 | mask;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            setFunctionModule(8, i, getBit(bits, i));
        }
        setFunctionModule(8, 7, getBit(bits, 6));
        setFunctionModule(8, 8, getBit(bits, 7));
        setFunctionModule(7, 8, getBit(bits, 8));
        for (int i = 9; i < 15; i++) {
            setFunctionModule(14 - i, 8, getBit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            setFunctionModule(mSize - 1 - i, 8, getBit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            setFunctionModule(8, mSize - 15 + i, getBit(bits, i));
        }
        setFunctionModule(8, mSize - 8, true);
    }

    private void drawVersion() {
        if (mVersion < 7) {
            return;
        }
        int rem = mVersion;
        for (int i = 0; i < 12; i++) {
            rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
        }
        int bits = mVersion << 12 | rem;
        for (int i = 0; i < 18; i++) {
            boolean bit = getBit(bits, i);
            int a = mSize - 11 + i % 3;
            int b = i / 3;
            setFunctionModule(a, b, bit);
            setFunctionModule(b, a, bit);
        }
    }

    private void drawFinderPattern(int x, int y) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                int xx = x + dx;
                int yy = y + dy;
                if (0 <= xx && xx < mSize && 0 <= yy && yy < mSize) {
                    setFunctionModule(xx, yy, dist != 2 && dist != 4);
                }
            }
        }
    }

    private void drawAlignmentPattern(int x, int y) {
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                setFunctionModule(x + dx, y + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
            }
        }
    }

    private int[] getAlignmentPatternPositions() {
        if (mVersion == 1) {
            return new int[0];
        }
        int numAlign = mVersion / 7 + 2;
        int step = (mVersion * 8 + numAlign * 3 + 5) / (numAlign * 4 - 4) * 2;
        int[] result = new int[numAlign];
        result[0] = 6;
        for (int i = result.length - 1, pos = mSize - 7; i >= 1; i--, pos -= step) {
            result[i] = pos;
        }
        return result;
    }

    private void setFunctionModule(int x, int y, boolean dark) {
        mModules[y][x] = dark;
        mIsFunction[y][x] = true;
    }

    // ---------------------------------------------------------------- codewords

    private byte[] addEccAndInterleave(byte[] data) {
        int numBlocks = NUM_ERROR_CORRECTION_BLOCKS[mEcl][mVersion];
        int blockEccLen = ECC_CODEWORDS_PER_BLOCK[mEcl][mVersion];
        int rawCodewords = getNumRawDataModules(mVersion) / 8;
        int numShortBlocks = numBlocks - rawCodewords % numBlocks;
        int shortBlockLen = rawCodewords / numBlocks;

        byte[][] blocks = new byte[numBlocks][];
        byte[] divisor = reedSolomonComputeDivisor(blockEccLen);
        for (int i = 0, k = 0; i < numBlocks; i++) {
            byte[] dat = Arrays.copyOfRange(data, k,
                    k + shortBlockLen - blockEccLen + (i < numShortBlocks ? 0 : 1));
            k += dat.length;
            byte[] block = Arrays.copyOf(dat, shortBlockLen + 1);
            byte[] ecc = reedSolomonComputeRemainder(dat, divisor);
            System.arraycopy(ecc, 0, block, block.length - blockEccLen, ecc.length);
            blocks[i] = block;
        }

        byte[] result = new byte[rawCodewords];
        for (int i = 0, k = 0; i < blocks[0].length; i++) {
            for (int j = 0; j < blocks.length; j++) {
                // The padding byte of the short blocks is skipped.
                if (i != shortBlockLen - blockEccLen || j >= numShortBlocks) {
                    result[k] = blocks[j][i];
                    k++;
                }
            }
        }
        return result;
    }

    private void drawCodewords(byte[] data) {
        int i = 0;
        for (int right = mSize - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < mSize; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? mSize - 1 - vert : vert;
                    if (!mIsFunction[y][x] && i < data.length * 8) {
                        mModules[y][x] = getBit(data[i >>> 3], 7 - (i & 7));
                        i++;
                    }
                }
            }
        }
    }

    private void applyMask(int mask) {
        for (int y = 0; y < mSize; y++) {
            for (int x = 0; x < mSize; x++) {
                boolean invert;
                switch (mask) {
                    case 0:
                        invert = (x + y) % 2 == 0;
                        break;
                    case 1:
                        invert = y % 2 == 0;
                        break;
                    case 2:
                        invert = x % 3 == 0;
                        break;
                    case 3:
                        invert = (x + y) % 3 == 0;
                        break;
                    case 4:
                        invert = (x / 3 + y / 2) % 2 == 0;
                        break;
                    case 5:
                        invert = x * y % 2 + x * y % 3 == 0;
                        break;
                    case 6:
                        invert = (x * y % 2 + x * y % 3) % 2 == 0;
                        break;
                    default:
                        invert = ((x + y) % 2 + x * y % 3) % 2 == 0;
                        break;
                }
                mModules[y][x] ^= invert & !mIsFunction[y][x];
            }
        }
    }

    /**
     * The four penalty rules of the standard: long runs, 2x2 blocks, finder-like patterns and the
     * balance of dark modules.
     */
    private int getPenaltyScore() {
        int result = 0;
        for (int a = 0; a < mSize; a++) {
            for (int pass = 0; pass < 2; pass++) {
                int run = 1;
                for (int b = 1; b < mSize; b++) {
                    boolean cur = pass == 0 ? mModules[a][b] : mModules[b][a];
                    boolean prev = pass == 0 ? mModules[a][b - 1] : mModules[b - 1][a];
                    if (cur == prev) {
                        run++;
                    } else {
                        if (run >= 5) {
                            result += 3 + run - 5;
                        }
                        run = 1;
                    }
                }
                if (run >= 5) {
                    result += 3 + run - 5;
                }
                for (int b = 0; b + 11 <= mSize; b++) {
                    if (isFinderLike(a, b, pass == 0)) {
                        result += 40;
                    }
                }
            }
        }
        for (int y = 0; y < mSize - 1; y++) {
            for (int x = 0; x < mSize - 1; x++) {
                boolean c = mModules[y][x];
                if (c == mModules[y][x + 1] && c == mModules[y + 1][x] && c == mModules[y + 1][x + 1]) {
                    result += 3;
                }
            }
        }
        int dark = 0;
        for (boolean[] row : mModules) {
            for (boolean m : row) {
                if (m) {
                    dark++;
                }
            }
        }
        int total = mSize * mSize;
        int k = Math.abs(dark * 20 - total * 10) / total;
        result += k * 10;
        return result;
    }

    private static final boolean[] FINDER_A = {true, false, true, true, true, false, true, false, false, false, false};
    private static final boolean[] FINDER_B = {false, false, false, false, true, false, true, true, true, false, true};

    private boolean isFinderLike(int a, int b, boolean row) {
        boolean matchA = true;
        boolean matchB = true;
        for (int i = 0; i < 11; i++) {
            boolean m = row ? mModules[a][b + i] : mModules[b + i][a];
            matchA &= m == FINDER_A[i];
            matchB &= m == FINDER_B[i];
        }
        return matchA || matchB;
    }

    // ---------------------------------------------------------------- Reed-Solomon over GF(2^8)

    private static byte[] reedSolomonComputeDivisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < result.length; j++) {
                result[j] = (byte) reedSolomonMultiply(result[j] & 0xFF, root);
                if (j + 1 < result.length) {
                    result[j] ^= result[j + 1];
                }
            }
            root = reedSolomonMultiply(root, 0x02);
        }
        return result;
    }

    private static byte[] reedSolomonComputeRemainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) reedSolomonMultiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    private static int reedSolomonMultiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static boolean getBit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    /**
     * Bits appended most significant first.
     */
    private static final class BitBuffer {

        private final boolean[] mBits;
        int length;

        BitBuffer(int capacity) {
            mBits = new boolean[capacity];
        }

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                mBits[length] = ((value >>> i) & 1) != 0;
                length++;
            }
        }

        byte[] toBytes() {
            byte[] result = new byte[length / 8];
            for (int i = 0; i < length; i++) {
                if (mBits[i]) {
                    result[i >>> 3] |= (byte) (1 << (7 - (i & 7)));
                }
            }
            return result;
        }
    }
}
