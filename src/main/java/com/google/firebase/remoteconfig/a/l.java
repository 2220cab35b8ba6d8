package com.google.firebase.remoteconfig.a;

import b.b.h.I;
import b.b.h.n;
import b.b.h.r;
import b.b.h.x;

import java.io.IOException;

/**
 * Message with three optional scalar fields: 1 an int, 2 a long, 3 a string. Bits 1, 2 and 4 of f
 * mark each one as present.
 */
public final class l extends r<l, l.a_2> implements m {
    private static volatile I<l> e;
    private static final l d = new l();
    private int f;
    private int g;
    private long h_3;
    private String i = "";

    static {
        d.i();
    }

    private l() {}

    public static I<l> p() {
        return d.e();
    }

    @Override
    public void a(b.b.h.l output) throws IOException {
        if ((f & 1) == 1) {
            output.f(1, g);
        }
        // Writing and parsing must agree on each field's form. Field 2 is parsed under tag 17 = 2
        // << 3 | 1, the fixed 64-bit wire type.
        if ((f & 2) == 2) {
            output.d(2, h_3);
        }
        if ((f & 4) == 4) {
            output.b(3, l());
        }
        b_4.a(output);
    }

    @Override
    public int d() {
        // the serialized size is cached in c once computed
        int size = this.c;
        if (size != -1) {
            return size;
        }
        // This mirrors a() field by field. A mismatch would make the cached size wrong.
        int total = 0;
        if ((f & 1) == 1) {
            total = 0 + b.b.h.l.c(1, g);
        }
        if ((f & 2) == 2) {
            total += b.b.h.l.a(2, h_3);
        }
        return this.c = ((f & 4) == 4 ? total + b.b.h.l.a(3, l()) : total) + b_4.c();
    }

    public String l() {
        return i;
    }

    /**
     * Presence of field 2. o() and n() do the same for fields 1 and 3.
     */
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
    protected final Object a(r.i method, Object arg0, Object arg1) {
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
                    r.j visitor = (r.j) arg0;
                    l other = (l) arg1;
                    // Each scalar is passed together with both sides' presence flags.
                    g = visitor.a(o(), g, other.o(), other.g);
                    h_3 = visitor.a(m(), h_3, other.m(), other.h_3);
                    i = visitor.a(n(), i, other.n(), other.i);
                    if (visitor == r.h.a) {
                        f |= other.f;
                    }
                    return this;
                }
            case MERGE_FROM_STREAM:
                {
                    b.b.h.j input = (b.b.h.j) arg0;
                    n registry = (n) arg1;
                    int done = 0;
                    while (done == 0) {
                        try {
                            try {
                                // tag = field number << 3 | wire type
                                int tag = input.x();
                                if (tag != 0) {
                                    // 8 = 1 << 3 | 0: field 1 as a varint.
                                    if (tag == 8) {
                                        f |= 1;
                                        g = input.j();
                                        continue;
                                    }
                                    if (tag == 17) {
                                        f |= 2;
                                        h_3 = input.h();
                                        continue;
                                    }
                                    if (tag == 26) {
                                        // The string is read before the bit is set, so a failed
                                        // read leaves field 3 marked absent.
                                        String value = input.v();
                                        f |= 4;
                                        i = value;
                                        continue;
                                    }
                                    if (a(tag, input)) {
                                        continue;
                                    }
                                }
                                done = 1;
                            } catch (x invalid) {
                                invalid.a(this);
                                throw new RuntimeException(invalid);
                            } catch (IOException ioException) {
                                String message = ioException.getMessage();
                                x wrapped = new x(message);
                                wrapped.a(this);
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
                // Double-checked lazy creation. e is volatile so other threads see a fully built
                // parser.
                if (l.e == null) {
                    synchronized (l.class) {
                        if (l.e == null) {
                            l.e = new r.b_2<>(d);
                        }
                    }
                }
                return l.e;
            default:
                throw new UnsupportedOperationException();
        }
        return d;
    }

    public static final class a_2 extends r.a_2<l, l.a_2> implements m {
        private a_2() {
            super(l.d);
        }
    }
}
