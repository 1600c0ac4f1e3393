// Stand-in for the entry class of the SDK that presentation.MainActivity starts ("vAds" in the plan;
// no registry serves it). The decompiler's names are kept, as the caller uses them. f_2.a_2 is its
// builder (a(kit) adds the kit, f_4 is the debug switch, a() builds) and f_2.b(sdk) starts it once.
// Nothing is served: there is no ad, and no listener to report to.
package f.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    private static f_2 instance;

    private final Context context;
    private final List<d.b.a.a_2> kits;
    private final boolean debuggable;

    f_2(Context context, List<d.b.a.a_2> kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** Starts the SDK with the given settings; later calls keep the first one. */
    public static synchronized f_2 b(f_2 sdk) {
        if (instance == null) {
            instance = sdk;
        }
        return instance;
    }

    public static class a_2 {
        private final Context context;
        private final List<d.b.a.a_2> kits = new ArrayList<>();
        public boolean f_4;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public a_2 a(d.b.a.a_2 kit) {
            kits.add(kit);
            return this;
        }

        public f_2 a() {
            return new f_2(context, kits, f_4);
        }
    }
}
