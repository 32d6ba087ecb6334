/*
 * Stand-in for the colour picker library's colour-tapped listener (d.a.a.e): told each colour the
 * user taps in the dialog that d.a.a.k.b_2 builds.
 */
package d.a.a;

/**
 * Hears each colour tapped.
 */
public interface e {

    void a(int selectedColor);
}
