/*
 * Stand-in for the hub's update loader, the bootloader that the hub restarts into (advertising as
 * DfuTarg) after the app writes 1C 1D 14 31 3C. It is no part of the app: StandInHub runs it while
 * it is in its update mode. It speaks Nordic's Secure DFU as the protocol's published description
 * gives it, and only the requests that the app's DFU library sends: select, create, set packet
 * receipt notifications, calculate checksum and execute on the control point, object data on the
 * packet characteristic. Every answer is computed from what it received (the offset and CRC32 of
 * the command and data objects); it holds no recorded replies. The image size comes from the
 * executed init packet (the protobuf Packet.command.init.app_size); once that many bytes of data
 * objects are executed, the update is complete.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.CRC32;

class SecureDfuLoader {
    static final UUID SERVICE_UUID = UUID.fromString("0000FE59-0000-1000-8000-00805F9B34FB");
    static final UUID CONTROL_POINT_UUID = UUID.fromString("8EC90001-F315-4F60-9FB8-838830DAEA50");
    static final UUID PACKET_UUID = UUID.fromString("8EC90002-F315-4F60-9FB8-838830DAEA50");

    private static final int OP_CREATE = 0x01, OP_SET_PRN = 0x02, OP_CHECKSUM = 0x03, OP_EXECUTE = 0x04,
            OP_SELECT = 0x06, OP_RESPONSE = 0x60;
    private static final int SUCCESS = 0x01, NOT_SUPPORTED = 0x02, INSUFFICIENT_RESOURCES = 0x04,
            INVALID_OBJECT = 0x05, NOT_PERMITTED = 0x08;
    private static final int COMMAND = 0x01;
    private static final int COMMAND_MAX = 256, DATA_MAX = 4096;

    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private int type = COMMAND;
    /** Where the object being written ends, and how much data the executed objects hold. */
    private int objectEnd, executed;
    private int receiptEvery, packets;
    /** The image size from the executed init packet; -1 before. */
    private int appSize = -1;

    /** A write to the control point; the answer to notify. */
    synchronized byte[] request(byte[] r) {
        int op = r[0] & 0xff;
        switch (op) {
            case OP_SELECT:
                ByteArrayOutputStream selected = r[1] == COMMAND ? command : data;
                return answer(op, SUCCESS, r[1] == COMMAND ? COMMAND_MAX : DATA_MAX, selected.size(), crc(selected));
            case OP_CREATE:
                int size = u32(r, 2);
                if (size > (r[1] == COMMAND ? COMMAND_MAX : DATA_MAX)) return answer(op, INSUFFICIENT_RESOURCES);
                type = r[1];
                if (type == COMMAND) {
                    command.reset();
                } else {
                    // A data object that was not executed is written again.
                    byte[] kept = Arrays.copyOf(data.toByteArray(), executed);
                    data.reset();
                    data.write(kept, 0, kept.length);
                }
                objectEnd = current().size() + size;
                packets = 0;
                return answer(op, SUCCESS);
            case OP_SET_PRN:
                receiptEvery = (r[1] & 0xff) | (r[2] & 0xff) << 8;
                return answer(op, SUCCESS);
            case OP_CHECKSUM:
                return answer(op, SUCCESS, current().size(), crc(current()));
            case OP_EXECUTE:
                if (current().size() != objectEnd) return answer(op, NOT_PERMITTED);
                if (type == COMMAND) {
                    // Only app_size is read from the init packet here; a real Secure DFU
                    // bootloader also validates the packet, checking its signature, and answers an
                    // error if it fails.
                    appSize = appSize(command.toByteArray());
                    if (appSize < 0) return answer(op, INVALID_OBJECT);
                } else {
                    // The received image is never checked against the init packet's hash, unlike a
                    // real bootloader, which checks it once the whole image is executed.
                    executed = data.size();
                }
                return answer(op, SUCCESS);
            default:
                return answer(op, NOT_SUPPORTED);
        }
    }

    /** A write to the packet characteristic; a receipt notification when one is due, else null. */
    synchronized byte[] packet(byte[] bytes) {
        current().write(bytes, 0, bytes.length);
        if (receiptEvery == 0 || ++packets % receiptEvery != 0) return null;
        return answer(OP_CHECKSUM, SUCCESS, current().size(), crc(current()));
    }

    /** Whether all of the image that the init packet names is executed. */
    synchronized boolean isComplete() {
        return appSize >= 0 && executed == appSize;
    }

    synchronized byte[] getFirmware() {
        return Arrays.copyOf(data.toByteArray(), executed);
    }

    private ByteArrayOutputStream current() {
        return type == COMMAND ? command : data;
    }

    private static int crc(ByteArrayOutputStream bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes.toByteArray());
        return (int) crc.getValue();
    }

    private static int u32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    /** 60, the request's op code, the result, then each value as a little-endian uint32. */
    private static byte[] answer(int op, int result, int... values) {
        byte[] a = new byte[3 + 4 * values.length];
        a[0] = (byte) OP_RESPONSE;
        a[1] = (byte) op;
        a[2] = (byte) result;
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < 4; j++) a[3 + 4 * i + j] = (byte) (values[i] >>> (8 * j));
        }
        return a;
    }

    /** Packet (field 1: command) -> Command (field 2: init) -> InitCommand (field 7: app_size). */
    private static int appSize(byte[] initPacket) {
        Object size = field((byte[]) field((byte[]) field(initPacket, 1), 2), 7);
        return size instanceof Long ? (int) (long) (Long) size : -1;
    }

    /** A protobuf field: a Long for a varint, the bytes for a length-delimited one, null if absent. */
    private static Object field(byte[] message, int number) {
        if (message == null) return null;
        int[] at = {0};
        while (at[0] < message.length) {
            long key = varint(message, at);
            Object value;
            switch ((int) (key & 7)) {
                case 0:
                    value = varint(message, at);
                    break;
                case 2:
                    int length = (int) varint(message, at);
                    value = Arrays.copyOfRange(message, at[0], at[0] + length);
                    at[0] += length;
                    break;
                default:
                    return null;
            }
            if (key >>> 3 == number) return value;
        }
        return null;
    }

    private static long varint(byte[] b, int[] at) {
        long value = 0;
        for (int shift = 0; at[0] < b.length; shift += 7) {
            int next = b[at[0]++];
            value |= (long) (next & 0x7f) << shift;
            if ((next & 0x80) == 0) break;
        }
        return value;
    }
}
