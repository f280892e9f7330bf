/*
 * Abstract chronology made only of abstract accessors and two constructors that do nothing. Most
 * accessors return a b_2 or h_2, and k() returns a g. G() returns another Chronology, and H takes
 * a g and returns one. PartialBase asks it for I(), w() and e(), and InstantBase compares
 * instances with equals.
 */
package chronology;

import Y7.b_2;
import Y7.g;
import Y7.h_2;

public abstract class Chronology {
    public abstract h_2 A();

    public abstract b_2 B();

    public abstract h_2 C();

    public abstract b_2 D();

    public abstract b_2 E();

    public abstract h_2 F();

    public Chronology() {
    }

    public abstract h_2 a();

    public abstract b_2 b();

    public abstract b_2 c();

    public abstract b_2 d();

    public abstract b_2 e();

    public abstract b_2 f();

    public abstract b_2 g();

    public abstract h_2 h();

    public abstract b_2 i();

    public abstract h_2 j();

    public abstract g k();

    public abstract b_2 l();

    public abstract h_2 m();

    public abstract b_2 n();

    public abstract b_2 o();

    public abstract h_2 p();

    public abstract h_2 q();

    public abstract b_2 r();

    public abstract b_2 s();

    public abstract b_2 t();

    public abstract b_2 u();

    public abstract h_2 v();

    public abstract b_2 w();

    public abstract h_2 x();

    public abstract b_2 y();

    public abstract b_2 z();

    public abstract Chronology G();

    public abstract Chronology H(g value);

    public abstract b_2 I();

    public abstract b_2 J();

    public abstract b_2 K();

    public abstract h_2 L();

    /**
     * The int argument is ignored; this constructor behaves like the no-argument one.
     */
    public Chronology(int i) {
    }
}
