// Stand-in for a part of the d.b.a.a_2 kit of the SDK that presentation.MainActivity starts ("vAds"
// in the plan; no registry serves it). The decompiler's name is kept, as the caller uses it.
package d.b.a.d;

public class a_2 {
    public a_2() {
    }
}
