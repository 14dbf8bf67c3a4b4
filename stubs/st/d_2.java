// Stand-in for the webview support library's session item (shrunk name st.d_2): two timeouts and a listener.
package st;

import cu.a_2;

public class d_2 {

    public int firstTimeout;
    public int secondTimeout;
    public a_2.c_2 listener;

    public static d_2 f() {
        return new d_2();
    }

    public d_2 g(int timeout) {
        firstTimeout = timeout;
        return this;
    }

    public d_2 j(int timeout) {
        secondTimeout = timeout;
        return this;
    }

    public d_2 d(a_2.c_2 listener) {
        this.listener = listener;
        return this;
    }
}
