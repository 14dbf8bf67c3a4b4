package dev.hyo.openiap;

/**
 * Stand-in for a shrunk openiap store product: holds the values it is built with and gives them back
 * under the shrunk getter names the project calls.
 */
public final class r1 {
    private final String currency, a, description, b, c, id, w, x, platform, A, title, type;
    private final Double price;

    public r1(String currency, String a, String description, String b, String c, String id, String w, String x,
            String platform, Double price, String A, String title, String type) {
        this.currency = currency;
        this.a = a;
        this.description = description;
        this.b = b;
        this.c = c;
        this.id = id;
        this.w = w;
        this.x = x;
        this.platform = platform;
        this.price = price;
        this.A = A;
        this.title = title;
        this.type = type;
    }

    public String getCurrency() { return currency; }
    public String a() { return a; }
    public String getDescription() { return description; }
    public String b() { return b; }
    public String c() { return c; }
    public String getId() { return id; }
    public String w() { return w; }
    public String x() { return x; }
    public String getPlatform() { return platform; }
    public Double getPrice() { return price; }
    public String A() { return A; }
    public String getTitle() { return title; }
    public String getType() { return type; }
}
