package com.i8hsdk.I8H;

/**
 * Part of the device SDK stand-in: a packet of a stream, copied out of the SDK's buffer.
 */
public class RealPlayPacket {
    private byte[] body = new byte[0];

    public void setBody(byte[] data, int len) {
        body = new byte[len];
        System.arraycopy(data, 0, body, 0, len);
    }

    public byte[] getBody() {
        return body;
    }

    public int getBodySize() {
        return body.length;
    }
}
