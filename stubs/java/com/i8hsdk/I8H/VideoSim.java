package com.i8hsdk.I8H;

import java.io.ByteArrayOutputStream;

/**
 * Part of the device SDK stand-in: makes the video of a simulated camera as SDK packets. Each
 * packet has the SDK's 36-byte header (little-endian: short@4 frame type, 1 on key frames; int@8
 * frame number; int@12 seconds and int@16 microseconds; short@24/@26 width and height; byte@28
 * codec, 1 = H.264) and an Annex-B H.264 payload. Every frame is a key frame (SPS, PPS, IDR)
 * whose macroblocks are sent raw (I_PCM): a background colour of the channel and stream, with a
 * bar that moves with the frame number.
 */
class VideoSim {

    /** Writes bits most significant first, with exp-Golomb codes. */
    private static class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current, count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int v = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(v);
            u(length - 1, 0);
            u(length, v);
        }

        /** n bytes of value, once aligned. */
        void bytes(int value, int n) {
            for (int i = 0; i < n; i++) {
                out.write(value);
            }
        }

        void align() {
            while (count != 0) {
                u(1, 0);
            }
        }

        /** rbsp_trailing_bits, then the NAL unit with its start code and emulation prevention. */
        byte[] nal(int header) {
            u(1, 1);
            align();
            byte[] rbsp = out.toByteArray();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(0);
            nal.write(0);
            nal.write(0);
            nal.write(1);
            nal.write(header);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros == 2 && (b & 0xff) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }

    static byte[] sps(int width, int height) {
        Bits b = new Bits();
        b.u(8, 66);             // profile_idc: baseline
        b.u(8, 0);              // constraint flags
        b.u(8, 30);             // level_idc
        b.ue(0);                // seq_parameter_set_id
        b.ue(0);                // log2_max_frame_num_minus4
        b.ue(2);                // pic_order_cnt_type
        b.ue(0);                // max_num_ref_frames
        b.u(1, 0);              // gaps_in_frame_num_value_allowed_flag
        b.ue(width / 16 - 1);
        b.ue(height / 16 - 1);
        b.u(1, 1);              // frame_mbs_only_flag
        b.u(1, 1);              // direct_8x8_inference_flag
        b.u(1, 0);              // frame_cropping_flag
        b.u(1, 0);              // vui_parameters_present_flag
        return b.nal(0x67);
    }

    static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);                // pic_parameter_set_id
        b.ue(0);                // seq_parameter_set_id
        b.u(1, 0);              // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);              // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);                // num_slice_groups_minus1
        b.ue(0);
        b.ue(0);                // num_ref_idx_l0/l1_default_active_minus1
        b.u(1, 0);              // weighted_pred_flag
        b.u(2, 0);              // weighted_bipred_idc
        b.ue(0);                // pic_init_qp_minus26 (se 0)
        b.ue(0);                // pic_init_qs_minus26 (se 0)
        b.ue(0);                // chroma_qp_index_offset (se 0)
        b.u(1, 1);              // deblocking_filter_control_present_flag
        b.u(1, 0);              // constrained_intra_pred_flag
        b.u(1, 0);              // redundant_pic_cnt_present_flag
        return b.nal(0x68);
    }

    /** An IDR picture of I_PCM macroblocks: luma y, chroma u/v, a light bar at column bar. */
    static byte[] idr(int width, int height, int idrPicId, int y, int u, int v, int bar) {
        Bits b = new Bits();
        b.ue(0);                // first_mb_in_slice
        b.ue(7);                // slice_type: I
        b.ue(0);                // pic_parameter_set_id
        b.u(4, 0);              // frame_num
        b.ue(idrPicId & 0xffff);
        b.u(1, 0);              // no_output_of_prior_pics_flag
        b.u(1, 0);              // long_term_reference_flag
        b.ue(0);                // slice_qp_delta (se 0)
        b.ue(1);                // disable_deblocking_filter_idc
        int mbWidth = width / 16;
        for (int mb = 0; mb < mbWidth * (height / 16); mb++) {
            b.ue(25);           // mb_type: I_PCM
            b.align();
            boolean lit = mb % mbWidth == bar % mbWidth;
            b.bytes(lit ? 235 : y, 256);
            b.bytes(u, 64);
            b.bytes(v, 64);
        }
        return b.nal(0x65);
    }

    /** The SDK packet of frame number frameNo of a channel's stream, stamped now. */
    static byte[] packet(int channel, boolean mainStream, int frameNo) {
        return packet(channel, mainStream, frameNo, System.currentTimeMillis() * 1000);
    }

    /** The SDK packet of frame number frameNo of a channel's stream, stamped micros. */
    static byte[] packet(int channel, boolean mainStream, int frameNo, long micros) {
        int width = mainStream ? 320 : 160;
        int height = mainStream ? 192 : 96;
        int y = 40 + channel * 37 % 150;
        int u = mainStream ? 90 : 160;
        int v = 60 + channel * 53 % 140;
        byte[] sps = sps(width, height);
        byte[] pps = pps();
        byte[] idr = idr(width, height, frameNo, y, u, v, frameNo / 5);
        byte[] packet = new byte[36 + sps.length + pps.length + idr.length];
        putShort(packet, 4, 1);
        putInt(packet, 8, frameNo);
        putInt(packet, 12, (int) (micros / 1000000));
        putInt(packet, 16, (int) (micros % 1000000));
        putShort(packet, 24, width);
        putShort(packet, 26, height);
        packet[28] = 1;
        System.arraycopy(sps, 0, packet, 36, sps.length);
        System.arraycopy(pps, 0, packet, 36 + sps.length, pps.length);
        System.arraycopy(idr, 0, packet, 36 + sps.length + pps.length, idr.length);
        return packet;
    }

    static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }

    static void putInt(byte[] b, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /** The RGB colour of a channel's picture (its video's Y, U and V, main stream). */
    static int rgb(int channel) {
        int y = 40 + channel * 37 % 150;
        int u = 90 - 128;
        int v = 60 + channel * 53 % 140 - 128;
        int r = Math.max(0, Math.min(255, (int) (y + 1.402 * v)));
        int g = Math.max(0, Math.min(255, (int) (y - 0.344 * u - 0.714 * v)));
        int b = Math.max(0, Math.min(255, (int) (y + 1.772 * u)));
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    /** A JPEG picture of the channel at that moment. */
    static byte[] jpeg(int channel, int frameNo) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(320, 192, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(rgb(channel));
        int bar = frameNo / 5 % 20 * 16;
        for (int x = bar; x < bar + 16; x++) {
            for (int y = 0; y < 192; y++) {
                bitmap.setPixel(x, y, 0xffebebeb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** An audio packet: the header, then 40 ms of a tone of the channel, 16-bit PCM, 8 kHz, mono. */
    static byte[] audioPacket(int channel, int frameNo) {
        byte[] packet = new byte[36 + 640];
        putShort(packet, 4, 1);
        putInt(packet, 8, frameNo);
        double hz = 300 + channel * 100;
        for (int i = 0; i < 320; i++) {
            putShort(packet, 36 + i * 2, (int) (8000 * Math.sin(2 * Math.PI * hz * (frameNo * 320 + i) / 8000)));
        }
        return packet;
    }

    /** Copies the NAL unit of type (with its start code) out of an Annex-B payload; outLen[0] 0 when absent. */
    static void parseNal(byte[] es, int len, int type, byte[] out, int[] outLen) {
        outLen[0] = 0;
        for (int i = 0; i + 4 < len; i++) {
            if (es[i] == 0 && es[i + 1] == 0 && es[i + 2] == 0 && es[i + 3] == 1 && (es[i + 4] & 0x1f) == type) {
                int end = i + 4;
                while (end + 3 < len && !(es[end] == 0 && es[end + 1] == 0 && es[end + 2] == 0 && es[end + 3] == 1)) {
                    end++;
                }
                if (end + 3 >= len) {
                    end = len;
                }
                int n = Math.min(end - i, out.length);
                System.arraycopy(es, i, out, 0, n);
                outLen[0] = n;
                return;
            }
        }
    }
}
