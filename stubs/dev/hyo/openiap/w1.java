package dev.hyo.openiap;

/**
 * Stand-in for a shrunk openiap store purchase: holds the values it is built with and gives them back
 * under the shrunk getter names the project calls.
 */
public final class w1 {
    private final String F, g, e, a, c, id;
    private final PurchaseState state;

    public w1(String F, String g, PurchaseState state, String e, String a, String c, String id) {
        this.F = F;
        this.g = g;
        this.state = state;
        this.e = e;
        this.a = a;
        this.c = c;
        this.id = id;
    }

    public String F() { return F; }
    public String g() { return g; }
    public PurchaseState d() { return state; }
    public String e() { return e; }
    public String a() { return a; }
    public String c() { return c; }
    public String getId() { return id; }
}
