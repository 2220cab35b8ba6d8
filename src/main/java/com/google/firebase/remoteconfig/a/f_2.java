/*
 * Protocol buffer lite message without declared fields, driven by the runtime through
 * dynamicMethod and its MethodToInvoke cases. The default instance d is created and frozen when
 * the class loads. The parser e is made lazily from d the first time GET_PARSER is asked for.
 * Every field read by MERGE_FROM_STREAM lands in unknownFields, and writeTo and getSerializedSize
 * use only those, so a parsed message is written back byte for byte.
 */
package com.google.firebase.remoteconfig.a;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The sub-message that j holds in its field 4, with only the members j uses (default
 * instance l(), parser p(), builder a_2): it declares no fields, so whatever it is parsed from
 * is kept and written back as unknown fields.
 */
public final class f_2 extends GeneratedMessageLite<f_2, f_2.a_2> {
    private static volatile Parser<f_2> e;
    private static final f_2 d = new f_2();

    static {
        // Making the shared default immutable keeps any holder of it from changing what every
        // other caller sees.
        d.makeImmutable();
    }

    private f_2() {}

    public static f_2 l() {
        return d;
    }

    public static Parser<f_2> p() {
        return d.getParserForType();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        return unknownFields.getSerializedSize();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new f_2();
            case NEW_BUILDER:
                return new f_2.a_2();
            case MERGE_FROM_STREAM:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                try {
                    // The loop stops at tag 0, the end of the input, or when parseUnknownField
                    // returns false on an end-group tag. Each other field is kept as an unknown
                    // field.
                    for (int tag = input.readTag(); tag != 0 && parseUnknownField(tag, input); tag = input.readTag()) {
                    }
                } catch (IOException ioException) {
                    InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ioException.getMessage());
                    // Read errors are rethrown unchecked, wrapping an
                    // InvalidProtocolBufferException that carries the partly merged message.
                    throw new RuntimeException(wrapped.setUnfinishedMessage(this));
                }
                return d;
            case GET_PARSER:
                // Check, lock, check again: with e volatile, concurrent first calls still end up
                // sharing one parser.
                if (f_2.e == null) {
                    synchronized (f_2.class) {
                        if (f_2.e == null) {
                            f_2.e = new GeneratedMessageLite.DefaultInstanceBasedParser<>(d);
                        }
                    }
                }
                return f_2.e;
            case VISIT:
                return this;
            case MAKE_IMMUTABLE:
                return null;
            default:
                // IS_INITIALIZED and GET_DEFAULT_INSTANCE
                return d;
        }
    }

    public static final class a_2 extends GeneratedMessageLite.Builder<f_2, f_2.a_2> {
        private a_2() {
            super(f_2.d);
        }
    }
}
