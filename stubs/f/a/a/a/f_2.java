// Stand-in for the entry class of the "vAds" SDK that presentation.MainActivity starts (no registry
// serves it). The SDK's class names are kept, as the caller uses them. f_2.a_2 is its
// builder (a(kit) adds the kit, f_4 is the debug switch, a() builds) and f_2.b(sdk) starts it.
// Nothing is served: there is no ad, and no listener to report to, so starting does nothing.
package f.a.a.a;

import android.content.Context;

public class f_2 {
    public static f_2 b(f_2 sdk) {
        return sdk;
    }

    public static class a_2 {
        public boolean f_4;

        public a_2(Context context) {
        }

        public a_2 a(d.b.a.a_2 kit) {
            return this;
        }

        public f_2 a() {
            return new f_2();
        }
    }
}
