// Stand-in for a part of the d.b.a.a_2 kit of the "vAds" SDK that presentation.MainActivity starts
// (no registry serves it). The SDK's class name is kept, as the caller uses it.
package d.b.a.d;

public class a_2 {
    public a_2() {
    }
}
