/*
 * Stand-in for Decoder.BASE64Decoder of the "sun.misc.BASE64Decoder" jar (not served by Maven):
 * decodes Base64 text, line breaks allowed, with java.util.Base64's MIME decoder.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
