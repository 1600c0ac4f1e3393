// Stand-in for the core part of the d.b.a.a_2 kit of the "vAds" SDK that presentation.MainActivity
// starts (no registry serves it): a delay, an optional listener (the caller passes none) and a
// disabled switch. The SDK's class name is kept, as the caller uses it.
package d.b.a.e;

public class b0 {
    public b0(float delay, Object listener, boolean disabled) {
    }
}
