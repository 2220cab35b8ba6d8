/*
 * Holds a small protocol-buffer message made of an int32 (field 1), a fixed64 (field 2) and a
 * UTF-8 string (field 3), and converts it to and from the wire format. Each field has a presence
 * bit in f. The presence checks o(), m() and n() drive writeTo(), getSerializedSize() and the
 * merge visitor. p() gives the parser that j uses to read each field-5 element of its list.
 */
package com.google.firebase.remoteconfig.a;

import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class l extends GeneratedMessageLite<l, l.a_2> {
    /**
     * Created lazily in GET_PARSER under the class lock; volatile so the unlocked check sees a
     * finished parser.
     */
    private static volatile Parser<l> e;
    private static final l d = new l();
    /**
     * Presence bits: 1 is g (field 1, checked by o()), 2 is h_3 (field 2, m()) and 4 is i (field
     * 3, n()).
     */
    private int f;
    private int g;
    private long h_3;
    /**
     * Starts empty rather than null, so l() returns a string even when field 3 is absent.
     */
    private String i = "";

    static {
        d.makeImmutable();
    }

    private l() {}

    /**
     * Goes through GET_PARSER in dynamicMethod(), so one parser is created and then shared.
     */
    public static Parser<l> p() {
        return d.getParserForType();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((f & 1) == 1) {
            output.writeInt32(1, g);
        }
        if ((f & 2) == 2) {
            // A fixed64 always takes eight bytes after the tag, whatever the value.
            output.writeFixed64(2, h_3);
        }
        if ((f & 4) == 4) {
            output.writeString(3, l());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // This mirrors writeTo() field by field. A mismatch would make the cached size wrong.
        int total = 0;
        if ((f & 1) == 1) {
            // Example: g = 150 costs 1 tag byte plus a 2-byte varint, 3 bytes in all. A present
            // field 2 then always adds 9 bytes (1 tag byte plus 8).
            total = com.google.protobuf.CodedOutputStream.computeInt32Size(1, g);
        }
        if ((f & 2) == 2) {
            total += com.google.protobuf.CodedOutputStream.computeFixed64Size(2, h_3);
        }
        return this.memoizedSerializedSize = ((f & 4) == 4 ? total + com.google.protobuf.CodedOutputStream.computeStringSize(3, l()) : total) + unknownFields.getSerializedSize();
    }

    public String l() {
        return i;
    }

    public boolean m() {
        return (f & 2) == 2;
    }

    public boolean n() {
        return (f & 4) == 4;
    }

    public boolean o() {
        return (f & 1) == 1;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new l();
            case IS_INITIALIZED:
                return d;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new l.a_2();
            case VISIT:
                {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    l other = (l) arg1;
                    // Each visit passes both presence flags. In a merge, the other message's value
                    // is taken only where the other has its flag set.
                    g = visitor.visitInt(o(), g, other.o(), other.g);
                    h_3 = visitor.visitLong(m(), h_3, other.m(), other.h_3);
                    i = visitor.visitString(n(), i, other.n(), other.i);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        f |= other.f;
                    }
                    return this;
                }
            case MERGE_FROM_STREAM:
                {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    int done = 0;
                    while (done == 0) {
                        try {
                            try {
                                // tag = field number << 3 | wire type
                                int tag = input.readTag();
                                if (tag != 0) {
                                    // 8 is field 1 as a varint (1 << 3 | 0), 17 is field 2 as
                                    // fixed 64-bit (2 << 3 | 1), and 26 is field 3 as
                                    // length-delimited (3 << 3 | 2).
                                    if (tag == 8) {
                                        f |= 1;
                                        g = input.readInt32();
                                        continue;
                                    }
                                    if (tag == 17) {
                                        f |= 2;
                                        h_3 = input.readFixed64();
                                        continue;
                                    }
                                    if (tag == 26) {
                                        // The read rejects bytes that are not valid UTF-8. The
                                        // value and bit 4 are stored only after it succeeds.
                                        String value = input.readStringRequireUtf8();
                                        f |= 4;
                                        i = value;
                                        continue;
                                    }
                                    // Unknown tags are kept and written again by writeTo(); a
                                    // false result marks an end-group tag and ends parsing.
                                    if (parseUnknownField(tag, input)) {
                                        continue;
                                    }
                                }
                                done = 1;
                            } catch (InvalidProtocolBufferException invalid) {
                                // The partly filled message travels with the exception, so the
                                // caller can see what was read.
                                invalid.setUnfinishedMessage(this);
                                throw new RuntimeException(invalid);
                            } catch (IOException ioException) {
                                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ioException.getMessage());
                                wrapped.setUnfinishedMessage(this);
                                throw new RuntimeException(wrapped);
                            }
                        } catch (Throwable t) {
                            throw t;
                        }
                    }
                    break;
                }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Same double-checked creation as in j: the second check inside the lock stops two
                // threads from each building a parser.
                if (l.e == null) {
                    synchronized (l.class) {
                        if (l.e == null) {
                            l.e = new GeneratedMessageLite.DefaultInstanceBasedParser<>(d);
                        }
                    }
                }
                return l.e;
            default:
                throw new UnsupportedOperationException();
        }
        return d;
    }

    public static final class a_2 extends GeneratedMessageLite.Builder<l, l.a_2> {
        private a_2() {
            super(l.d);
        }
    }
}
