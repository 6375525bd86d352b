/*
 * Defines a protobuf-nano message with an int algorithm, repeated byte-array key ids, three
 * strings, a content id and an unsigned period index, and converts it to and from the protobuf
 * wire format. clear() puts every field at its default, writeTo emits only non-default fields, and
 * computeSerializedSize adds up the byte count of exactly those same fields. mergeFrom reads tags
 * until the input ends, appending key ids and overwriting the other fields. writeTo and
 * computeSerializedSize must skip the same fields, because the serialized size and the bytes
 * written have to agree.
 */
package com.branovex.android.drm;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Protobuf messages for a Widevine PSSH box header
 */
public interface WidevineHeader {
    /**
     * Fields use proto3-style defaults: zero, the empty string and the shared empty arrays all
     * mean unset, and unset fields are never written.
     */
    final class WidevineCencHeader extends MessageNano {

        public int     algorithm;
        public byte[][] keyId;
        public String  provider;
        public byte[] contentId;
        public String  trackType;
        public String  policy;
        public int     cryptoPeriodIndex;

        /**
         * Starts from the cleared state so every field is non-null; writeTo calls equals on the
         * strings and relies on that.
         */
        public WidevineCencHeader() {
            clear();
        }

        public WidevineCencHeader clear() {
            algorithm = 0;
            keyId = WireFormatNano.EMPTY_BYTES_ARRAY;
            provider = "";
            contentId = WireFormatNano.EMPTY_BYTES;
            trackType = "";
            policy = "";
            cryptoPeriodIndex = 0;
            // -1 marks the cached serialized size as unknown, so the next size query recomputes
            // it.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.algorithm != 0) {
                output.writeInt32(1, this.algorithm);
            }
            // Null entries inside keyId are skipped; each remaining entry is written as its own
            // field-2 record.
            if (this.keyId != null && this.keyId.length > 0) {
                for (int i = 0; i < this.keyId.length; i++) {
                    byte[] element = this.keyId[i];
                    if (element != null) {
                        output.writeBytes(2, element);
                    }
                }
            }
            if (!this.provider.equals("")) {
                output.writeString(3, this.provider);
            }
            // Compared by content, so a zero-length array that is not the shared instance also
            // counts as unset.
            if (!Arrays.equals(this.contentId, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, this.contentId);
            }
            if (!this.trackType.equals("")) {
                output.writeString(5, this.trackType);
            }
            if (!this.policy.equals("")) {
                output.writeString(6, this.policy);
            }
            if (this.cryptoPeriodIndex != 0) {
                // Written as an unsigned varint, so a negative int is encoded as its 32-bit
                // unsigned value and takes five bytes.
                output.writeUInt32(7, this.cryptoPeriodIndex);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.algorithm != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.algorithm);
            }
            if (this.keyId != null && this.keyId.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.keyId.length; i++) {
                    byte[] element = this.keyId[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Field 2 with wire type 2 has the one-byte tag 18, so each written key id costs
                // one tag byte plus its length-prefixed data; for example, two 16-byte ids give 2
                // × (1 + 1 + 16) = 36 bytes.
                size += dataCount * 1;
            }
            if (!this.provider.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.provider);
            }
            if (!Arrays.equals(this.contentId, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, this.contentId);
            }
            if (!this.trackType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.trackType);
            }
            if (!this.policy.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.policy);
            }
            if (this.cryptoPeriodIndex != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(7, this.cryptoPeriodIndex);
            }
            return size;
        }

        @Override
        public WidevineCencHeader mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0 at the end of input. Each tag is the field number
            // shifted left by three plus the wire type, so 8 is field 1 as a varint, 18 is field 2
            // length-delimited, and 56 is field 7 as a varint.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        int value = input.readInt32();
                        // Only algorithm values 0 and 1 are accepted; any other value is read and
                        // dropped, and the previous algorithm stays in place.
                        switch (value) {
                            case 0:
                            case 1:
                                this.algorithm = value;
                                break;
                        }
                        break;
                    case 18:
                        // Counts the consecutive field-2 records that start here without consuming
                        // them, so the array grows once; ids from an earlier merge stay at the
                        // front.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.keyId == null ? 0 : this.keyId.length;
                        byte[][] newArray = new byte[(i + arrayLength)][];
                        if (i != 0) {
                            System.arraycopy(this.keyId, 0, newArray, 0, i);
                        }
                        // Reads every element except the last, consuming the next field-2 tag
                        // after each one. The last element is read after the loop so that the tag
                        // following it is left for the outer readTag. With 3 existing ids and 2
                        // new records, newArray has 5 slots: the loop fills index 3 and the read
                        // after it fills index 4.
                        while (i < newArray.length - 1) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                            i++;
                        }
                        newArray[i] = input.readBytes();
                        this.keyId = newArray;
                        break;
                    // Singular fields overwrite any earlier value, so the last occurrence in the
                    // input wins.
                    case 26:
                        this.provider = input.readString();
                        break;
                    case 34:
                        this.contentId = input.readBytes();
                        break;
                    case 42:
                        this.trackType = input.readString();
                        break;
                    case 50:
                        this.policy = input.readString();
                        break;
                    case 56:
                        this.cryptoPeriodIndex = input.readUInt32();
                        break;
                    default:
                        // Unknown fields are skipped; a false result means an end-group tag was
                        // read, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a complete byte array into a fresh message; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static WidevineCencHeader parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WidevineCencHeader(), data);
        }

    }

}
