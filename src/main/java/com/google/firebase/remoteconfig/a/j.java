/*
 * Holds a protocol-buffer message with four optional sub-messages (fields 1 to 4) and a repeated
 * list of l messages (field 5), and converts it to and from the wire format. The bit mask f
 * records which of fields 1 to 4 are present. writeTo(), getSerializedSize(), the stream parser
 * and the merge visitor all read or update it with the same bit-to-field mapping. Parsing starts
 * in a(InputStream), which hands the shared, frozen default instance d to the library. The library
 * then calls dynamicMethod() to create a mutable instance and fill it in the MERGE_FROM_STREAM
 * case.
 */
package com.google.firebase.remoteconfig.a;

import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * The second type parameter is the nested builder a_2, which NEW_BUILDER creates.
 */
public final class j extends GeneratedMessageLite<j, j.a_2> {
    /**
     * The parser is created lazily under the class lock in GET_PARSER. The field is volatile so
     * the unlocked read in the double check sees a fully built parser.
     */
    private static volatile Parser<j> e;
    /**
     * Shared default instance. It is frozen in the static block and returned for
     * GET_DEFAULT_INSTANCE and after parsing, so nothing may change it.
     */
    private static final j d = new j();
    /**
     * Presence bits: 1 is g (field 1), 2 is h_3 (field 2), 4 is i (field 3) and 8 is j_2 (field
     * 4). The list k has no bit; its size alone decides what is written.
     */
    private int f;
    private com.google.firebase.remoteconfig.a.b_2 g;
    private com.google.firebase.remoteconfig.a.b_2 h_3;
    private com.google.firebase.remoteconfig.a.b_2 i;
    private com.google.firebase.remoteconfig.a.f_2 j_2;
    /**
     * Starts as the library's shared empty list, which cannot be added to, so the parser copies it
     * with mutableCopy() before the first add.
     */
    private Internal.ProtobufList<l> k = emptyProtobufList();

    static {
        // Freezing d also freezes its list k, through the MAKE_IMMUTABLE case of dynamicMethod().
        d.makeImmutable();
    }

    private j() {}

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Field numbers do not follow getter names: field 1 comes from n() (g), field 2 from l()
        // (h_3), field 3 from m() (i) and field 4 from o() (j_2).
        if ((f & 1) == 1) {
            output.writeMessage(1, n());
        }
        if ((f & 2) == 2) {
            output.writeMessage(2, l());
        }
        if ((f & 4) == 4) {
            output.writeMessage(3, m());
        }
        if ((f & 8) == 8) {
            output.writeMessage(4, o());
        }
        // Each list element is written as its own field-5 entry, in list order; an empty list
        // writes nothing.
        for (int index = 0; index < k.size(); index++) {
            output.writeMessage(5, k.get(index));
        }
        // Fields the parser did not recognise are written back last, so a parse followed by a
        // write keeps them.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 means the size is not yet computed. The sum must count exactly what writeTo() writes, under
        // the same conditions, or the cached size will not match the bytes written.
        if (size != -1) {
            return size;
        }
        int index = 0;
        int total;
        if ((f & 1) == 1) {
            // The first present field starts the total. With only bit 1 set and an empty list, the
            // result is the size of field 1 plus that of the unknown fields.
            total = com.google.protobuf.CodedOutputStream.computeMessageSize(1, n());
        } else {
            total = 0;
        }
        if ((f & 2) == 2) {
            total += com.google.protobuf.CodedOutputStream.computeMessageSize(2, l());
        }
        if ((f & 4) == 4) {
            total += com.google.protobuf.CodedOutputStream.computeMessageSize(3, m());
        }
        if ((f & 8) == 8) {
            total += com.google.protobuf.CodedOutputStream.computeMessageSize(4, o());
        }
        for (; index < k.size(); index++) {
            total += com.google.protobuf.CodedOutputStream.computeMessageSize(5, k.get(index));
        }
        return this.memoizedSerializedSize = total + unknownFields.getSerializedSize();
    }

    public com.google.firebase.remoteconfig.a.b_2 l() {
        com.google.firebase.remoteconfig.a.b_2 value = this.h_3;
        // When h_3 was never set, the getter returns b_2.l() instead of null. It does not set bit
        // 2, so reading the field does not make it present.
        return value == null ? com.google.firebase.remoteconfig.a.b_2.l() : value;
    }

    public com.google.firebase.remoteconfig.a.b_2 m() {
        com.google.firebase.remoteconfig.a.b_2 value = i;
        return value == null ? com.google.firebase.remoteconfig.a.b_2.l() : value;
    }

    public com.google.firebase.remoteconfig.a.b_2 n() {
        com.google.firebase.remoteconfig.a.b_2 value = this.g;
        return value == null ? com.google.firebase.remoteconfig.a.b_2.l() : value;
    }

    public com.google.firebase.remoteconfig.a.f_2 o() {
        com.google.firebase.remoteconfig.a.f_2 value = this.j_2;
        return value == null ? com.google.firebase.remoteconfig.a.f_2.l() : value;
    }

    /**
     * Reads until the end of the stream. A parse failure raised in MERGE_FROM_STREAM carries the
     * partly filled message with it.
     */
    public static j a(InputStream stream) throws IOException {
        return parseFrom(d, stream);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new j();
            // Answers with the default instance whatever the field state; no field is checked
            // here.
            case IS_INITIALIZED:
                return d;
            case MAKE_IMMUTABLE:
                // Only the list needs freezing; the sub-message fields are plain references.
                k.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new j.a_2();
            case VISIT:
                {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    j other = (j) arg1;
                    // Each visitMessage call combines this instance's sub-message with the other
                    // one's, and visitList combines the two lists.
                    g = visitor.visitMessage(g, other.g);
                    h_3 = visitor.visitMessage(h_3, other.h_3);
                    i = visitor.visitMessage(i, other.i);
                    j_2 = visitor.visitMessage(j_2, other.j_2);
                    k = visitor.visitList(k, other.k);
                    // Only a real merge adds the other message's presence bits; every other
                    // visitor leaves f unchanged.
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
                                    // 10 is field 1 as a length-delimited message (1 << 3 | 2). In
                                    // the same way, 18, 26, 34 and 42 are fields 2 to 5.
                                    if (tag == 10) {
                                        com.google.firebase.remoteconfig.a.b_2.a_2 builder;
                                        // If field 1 already appeared earlier in the stream, the
                                        // new copy is merged into the old one instead of replacing
                                        // it. That is the wire-format rule for a singular message
                                        // field that repeats.
                                        if ((f & 1) == 1) {
                                            builder = g.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        g = input.readMessage(com.google.firebase.remoteconfig.a.b_2.q(), registry);
                                        if (builder != null) {
                                            builder.mergeFrom(g);
                                            g = builder.buildPartial();
                                        }
                                        f |= 1;
                                        continue;
                                    }
                                    if (tag == 18) {
                                        com.google.firebase.remoteconfig.a.b_2.a_2 builder;
                                        if ((f & 2) == 2) {
                                            builder = h_3.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        h_3 = input.readMessage(com.google.firebase.remoteconfig.a.b_2.q(), registry);
                                        if (builder != null) {
                                            builder.mergeFrom(h_3);
                                            h_3 = builder.buildPartial();
                                        }
                                        f |= 2;
                                        continue;
                                    }
                                    if (tag == 26) {
                                        com.google.firebase.remoteconfig.a.b_2.a_2 builder;
                                        if ((f & 4) == 4) {
                                            builder = i.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        i = input.readMessage(com.google.firebase.remoteconfig.a.b_2.q(), registry);
                                        if (builder != null) {
                                            builder.mergeFrom(i);
                                            i = builder.buildPartial();
                                        }
                                        f |= 4;
                                        continue;
                                    }
                                    if (tag == 34) {
                                        com.google.firebase.remoteconfig.a.f_2.a_2 builder;
                                        if ((f & 8) == 8) {
                                            builder = j_2.toBuilder();
                                        } else {
                                            builder = null;
                                        }
                                        j_2 = input.readMessage(com.google.firebase.remoteconfig.a.f_2.p(), registry);
                                        if (builder != null) {
                                            builder.mergeFrom(j_2);
                                            j_2 = builder.buildPartial();
                                        }
                                        f |= 8;
                                        continue;
                                    }
                                    if (tag == 42) {
                                        if (!k.isModifiable()) {
                                            k = mutableCopy(k);
                                        }
                                        // Every field-5 occurrence appends one element, so a
                                        // duplicate in the stream becomes a duplicate entry.
                                        k.add(input.readMessage(l.p(), registry));
                                        continue;
                                    }
                                    // Unknown tags are kept for writeTo(). A false result, at an
                                    // end-group tag, ends the loop just as tag 0 does at the end
                                    // of input.
                                    if (parseUnknownField(tag, input)) {
                                        continue;
                                    }
                                }
                                done = 1;
                            } catch (InvalidProtocolBufferException invalid) {
                                // The partly parsed message is attached to the exception, so a
                                // caller can see what was read before the failure.
                                invalid.setUnfinishedMessage(this);
                                throw new RuntimeException(invalid);
                            } catch (IOException ioException) {
                                // Plain I/O errors are turned into the same protocol-buffer
                                // exception type before wrapping, so callers see one kind of
                                // failure.
                                InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ioException.getMessage());
                                wrapped.setUnfinishedMessage(this);
                                throw new RuntimeException(wrapped);
                            }
                        } catch (Throwable t) {
                            throw t;
                        }
                    }
                    // After parsing, control leaves the switch and returns d.
                    break;
                }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking: the unlocked read skips the lock once the parser exists,
                // and the second check inside stops two threads from each creating one.
                if (j.e == null) {
                    synchronized (j.class) {
                        if (j.e == null) {
                            j.e = new GeneratedMessageLite.DefaultInstanceBasedParser<>(d);
                        }
                    }
                }
                return j.e;
            default:
                throw new UnsupportedOperationException();
        }
        return d;
    }

    /**
     * Builder whose starting message is d. Its constructor is private, so NEW_BUILDER in
     * dynamicMethod() is where builders are made.
     */
    public static final class a_2 extends GeneratedMessageLite.Builder<j, j.a_2> {
        private a_2() {
            super(j.d);
        }
    }
}
