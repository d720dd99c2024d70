// Stand-in for the BLESSED BLE library, which no reachable registry serves: holds the bytes of one
// characteristic value.
package com.welie.blessed;

import java.nio.charset.StandardCharsets;

public class BluetoothBytesParser {
    private byte[] value;

    public BluetoothBytesParser() {
        this(new byte[0]);
    }

    public BluetoothBytesParser(byte[] value) {
        this.value = value;
    }

    /** Replaces the value with the string's UTF-8 bytes. */
    public void setString(String string) {
        value = string.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getValue() {
        return value;
    }
}
