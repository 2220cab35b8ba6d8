package com.google.firebase.remoteconfig.a;

import b.b.h.I;
import b.b.h.n;
import b.b.h.r;
import b.b.h.w;
import b.b.h.x;

import java.io.IOException;
import java.io.InputStream;

/**
 * Message with four singular sub-message fields and a repeated field 5 holding l. Fields 1–3 hold
 * b_2 and field 4 holds f_2. Bits 1, 2, 4 and 8 of f record which of fields 1–4 are present. Field
 * 5 has no bit: an empty list means it is absent.
 */
public final class j extends r<j, j.a_2> implements k {
    private static volatile I<j> e;
    private static final j d = new j();
    private int f;
    private com.google.firebase.remoteconfig.a.b_2 g;
    private com.google.firebase.remoteconfig.a.b_2 h_3;
    private com.google.firebase.remoteconfig.a.b_2 i;
    private com.google.firebase.remoteconfig.a.f_2 j_2;
    private w.d_2<l> k = r.h();

    static {
        d.i();
    }

    private j() {}

    @Override
    public void a(b.b.h.l output) throws IOException {
        // Fields go out in ascending field-number order, and only when their presence bit is set.
        // The getters cannot signal absence because they never return null.
        if ((f & 1) == 1) {
            output.c(1, n());
        }
        if ((f & 2) == 2) {
            output.c(2, l());
        }
        if ((f & 4) == 4) {
            output.c(3, m());
        }
        if ((f & 8) == 8) {
            output.c(4, o());
        }
        for (int index = 0; index < k.size(); index++) {
            output.c(5, k.get(index));
        }
        // Unknown fields kept from parsing are written back after the known ones.
        b_4.a(output);
    }

    @Override
    public int d() {
        // the serialized size is cached in c once computed
        int size = this.c;
        // -1 means the size is not yet computed. The sum must count exactly what a() writes, under
        // the same conditions, or the cached size will not match the bytes written.
        if (size != -1) {
            return size;
        }
        int firstBit = f & 1;
        int index = 0;
        int total;
        if (firstBit == 1) {
            total = b.b.h.l.a(1, n()) + 0;
        } else {
            total = 0;
        }
        if ((f & 2) == 2) {
            total += b.b.h.l.a(2, l());
        }
        if ((f & 4) == 4) {
            total += b.b.h.l.a(3, m());
        }
        if ((f & 8) == 8) {
            total += b.b.h.l.a(4, o());
        }
        for (; index < k.size(); index++) {
            total += b.b.h.l.a(5, k.get(index));
        }
        return this.c = total + b_4.c();
    }

    /**
     * Never null: an unset field reads as the default instance of b_2. m(), n() and o() behave the
     * same way.
     */
    public com.google.firebase.remoteconfig.a.b_2 l() {
        com.google.firebase.remoteconfig.a.b_2 value = this.h_3;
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
     * Parses a whole message from the stream, with d as the prototype.
     */
    public static j a(InputStream stream) {
        return r.a(d, stream);
    }

    @Override
    protected final Object a(r.i method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new j();
            case IS_INITIALIZED:
                return d;
            case MAKE_IMMUTABLE:
                // The repeated list is the only container held here that needs freezing.
                k.l();
                return null;
            case NEW_BUILDER:
                return new j.a_2();
            case VISIT:
                {
                    r.j visitor = (r.j) arg0;
                    j other = (j) arg1;
                    g = visitor.a(g, other.g);
                    h_3 = visitor.a(h_3, other.h_3);
                    i = visitor.a(i, other.i);
                    j_2 = visitor.a(j_2, other.j_2);
                    k = visitor.a(k, other.k);
                    // Presence bits are combined only for this one visitor. Any other visitor
                    // leaves f as it is.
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
                                // Tag 0 marks end of input and ends the loop.
                                if (tag != 0) {
                                    // 10 = 1 << 3 | 2, which is field 1 with the length-delimited
                                    // wire type. Tags 18, 26, 34 and 42 encode fields 2 to 5 the
                                    // same way.
                                    if (tag == 10) {
                                        r.a_2 builder;
                                        // If field 1 was already seen, the newly read message is
                                        // merged into the existing one rather than replacing it.
                                        // Repeated occurrences of a singular field therefore
                                        // combine.
                                        if ((f & 1) == 1) {
                                            builder = (com.google.firebase.remoteconfig.a.b_2.a_2) g.c();
                                        } else {
                                            builder = null;
                                        }
                                        g = input.a(com.google.firebase.remoteconfig.a.b_2.q(), registry);
                                        if (builder != null) {
                                            builder.b(g);
                                            g = (com.google.firebase.remoteconfig.a.b_2) builder.o();
                                        }
                                        f |= 1;
                                        continue;
                                    }
                                    if (tag == 18) {
                                        r.a_2 builder;
                                        if ((f & 2) == 2) {
                                            builder = (com.google.firebase.remoteconfig.a.b_2.a_2) h_3.c();
                                        } else {
                                            builder = null;
                                        }
                                        h_3 = input.a(com.google.firebase.remoteconfig.a.b_2.q(), registry);
                                        if (builder != null) {
                                            builder.b(h_3);
                                            h_3 = (com.google.firebase.remoteconfig.a.b_2) builder.o();
                                        }
                                        f |= 2;
                                        continue;
                                    }
                                    if (tag == 26) {
                                        r.a_2 builder;
                                        if ((f & 4) == 4) {
                                            builder = (com.google.firebase.remoteconfig.a.b_2.a_2) i.c();
                                        } else {
                                            builder = null;
                                        }
                                        i = input.a(com.google.firebase.remoteconfig.a.b_2.q(), registry);
                                        if (builder != null) {
                                            builder.b(i);
                                            i = (com.google.firebase.remoteconfig.a.b_2) builder.o();
                                        }
                                        f |= 4;
                                        continue;
                                    }
                                    if (tag == 34) {
                                        r.a_2 builder;
                                        if ((f & 8) == 8) {
                                            builder = (com.google.firebase.remoteconfig.a.f_2.a_2) j_2.c();
                                        } else {
                                            builder = null;
                                        }
                                        j_2 = input.a(com.google.firebase.remoteconfig.a.f_2.p(), registry);
                                        if (builder != null) {
                                            builder.b(j_2);
                                            j_2 = (com.google.firebase.remoteconfig.a.f_2) builder.o();
                                        }
                                        f |= 8;
                                        continue;
                                    }
                                    if (tag == 42) {
                                        // The list may be the shared default or a frozen one. It
                                        // is swapped for a mutable copy before the first add.
                                        if (!k.q()) {
                                            k = r.a(k);
                                        }
                                        k.add(input.a(l.p(), registry));
                                        continue;
                                    }
                                    // Unrecognised tags are handed off here. A false result stops
                                    // parsing just as tag 0 does.
                                    if (a(tag, input)) {
                                        continue;
                                    }
                                }
                                done = 1;
                            } catch (x invalid) {
                                // The partly filled message is attached to the error before it is
                                // rethrown unchecked.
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
                if (j.e == null) {
                    synchronized (j.class) {
                        if (j.e == null) {
                            j.e = new r.b_2<>(d);
                        }
                    }
                }
                return j.e;
            default:
                throw new UnsupportedOperationException();
        }
        // A finished parse and GET_DEFAULT_INSTANCE both fall through to here and return d.
        return d;
    }

    public static final class a_2 extends r.a_2<j, j.a_2> implements k {
        private a_2() {
            super(j.d);
        }
    }
}
