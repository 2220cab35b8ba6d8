/*
 * Protocol buffer lite message with no declared fields. The runtime calls dynamicMethod with a
 * MethodToInvoke to make instances and builders, to merge from a stream, and to fetch the shared
 * parser. One immutable default instance d is created when the class loads, and the parser e is
 * built lazily from it on the first request. Reading and writing both go through unknownFields, so
 * the parsed bytes are written back unchanged.
 */
package com.google.firebase.remoteconfig.a;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The sub-message that j holds in its fields 1 to 3, with only the members j uses (default
 * instance l(), parser q(), builder a_2): it declares no fields, so whatever it is parsed from
 * is kept and written back as unknown fields.
 */
public final class b_2 extends GeneratedMessageLite<b_2, b_2.a_2> {
    private static volatile Parser<b_2> e;
    private static final b_2 d = new b_2();

    static {
        // Frozen at class load so that no caller holding the shared default can change it.
        d.makeImmutable();
    }

    private b_2() {}

    public static b_2 l() {
        return d;
    }

    public static Parser<b_2> q() {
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
                return new b_2();
            case NEW_BUILDER:
                return new b_2.a_2();
            case MERGE_FROM_STREAM:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                try {
                    // parseUnknownField keeps each field and returns false on an end-group tag,
                    // and tag 0 means the input has ended, so either one stops the loop.
                    for (int tag = input.readTag(); tag != 0 && parseUnknownField(tag, input); tag = input.readTag()) {
                    }
                } catch (IOException ioException) {
                    InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(ioException.getMessage());
                    // The IOException leaves as a RuntimeException around an
                    // InvalidProtocolBufferException that holds the partly merged message.
                    throw new RuntimeException(wrapped.setUnfinishedMessage(this));
                }
                return d;
            case GET_PARSER:
                // Double-checked locking on the volatile e builds at most one parser, even when
                // several threads ask first at once.
                if (b_2.e == null) {
                    synchronized (b_2.class) {
                        if (b_2.e == null) {
                            b_2.e = new GeneratedMessageLite.DefaultInstanceBasedParser<>(d);
                        }
                    }
                }
                return b_2.e;
            case VISIT:
                return this;
            case MAKE_IMMUTABLE:
                return null;
            default:
                // IS_INITIALIZED and GET_DEFAULT_INSTANCE
                return d;
        }
    }

    public static final class a_2 extends GeneratedMessageLite.Builder<b_2, b_2.a_2> {
        private a_2() {
            super(b_2.d);
        }
    }
}
