// Stand-in for the renamed Base64 text decoder com.codec.BinaryTextDecoder: hands on to java.util.Base64.
package com.codec;

import java.io.IOException;
import java.util.Base64;

public class BinaryTextDecoder {
    public byte[] decode(String text) throws IOException {
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException("not Base64 text", e);
        }
    }
}
