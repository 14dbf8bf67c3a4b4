// Stand-in for the webview support library (shrunk name cu.a_2): holds the session listener type.
package cu;

import st.d_2;

public class a_2 {

    public interface c_2 {

        void a(d_2 item);

        void b(d_2 item);
    }
}
