// Stand-in for the renamed Base64 text encoder com.codec.BinaryTextEncoder: hands on to java.util.Base64.
package com.codec;

import java.util.Base64;

public class BinaryTextEncoder {
    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
