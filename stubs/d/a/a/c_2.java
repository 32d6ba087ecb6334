/*
 * Stand-in for the colour picker library's colour wheel (d.a.a.c_2); here it only names the wheel
 * types (c_3) that d.a.a.k.b_2.m takes.
 */
package d.a.a;

/**
 * Holds the wheel types.
 */
public final class c_2 {

    private c_2() {
    }

    /**
     * How the offered colours are laid out. FLOWER shows each colour as a round petal.
     */
    public enum c_3 {
        FLOWER
    }
}
