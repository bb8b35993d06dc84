// Stand-in for a setting of the analytics agent (its SDK can't be had here), handed to its start
// settings (b.a.f).
package d.d.a;

public enum f_2 {
    d
}
