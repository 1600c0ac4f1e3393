// Stand-in for the kit of the "vAds" SDK that presentation.MainActivity starts (no registry serves
// it), built from its three parts (d.b.a.c.b_2, d.b.a.d.a_2, d.b.a.e.b0) and handed to the
// f.a.a.a.f_2 builder. The SDK's class names are kept, as the caller uses them.
package d.b.a;

public class a_2 {
    public a_2(d.b.a.c.b_2 first, d.b.a.d.a_2 second, d.b.a.e.b0 core) {
    }
}
