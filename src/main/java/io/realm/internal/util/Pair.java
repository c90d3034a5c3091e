/*
 * Holds two public, mutable values whose equality and hash come from both parts, with null allowed
 * on either side. The hash XORs the two part hashes, so Pair(a, b) and Pair(b, a) hash alike and
 * Pair(x, x) hashes to 0.
 */
package io.realm.internal.util;

public class Pair<F, S>
{
    public F first;
    public S second;
    public Pair(F first, S second)
    {
        this.first = first;
        this.second = second;
    }

    private boolean objectsEqual(Object o1, Object o2) {
        // Same reference, including both null, counts as equal; otherwise only a non-null o1 can
        // call equals.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
