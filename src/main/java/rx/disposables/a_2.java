/*
 * Collects child disposables so they can all be disposed in one call, guarding its store with the
 * object's monitor and a volatile flag p that becomes true on the first dispose. The store in o is
 * created lazily on the first b call. Dispose takes the store out, sets o to null, and then
 * disposes every child outside the lock. After disposal, b disposes whatever it is given and
 * returns false, a and c return false, and later dispose calls do nothing.
 */
package rx.disposables;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

// holds disposables and disposes them together; n selects the store:
// 0 an open-addressing hash set, any other value a linked list
public final class a_2 implements b_2, pa.a_2 {

    public Object o;
    public volatile boolean p;
    public final int n;

    public a_2(int n) {
        this.n = n;
    }

    @Override
    public void dispose() {
        switch (n) {
            default:
                // p is checked before locking to skip the monitor once disposed, and again inside
                // so that only one caller takes the store.
                if (!p) {
                    List<b_2> set;
                    synchronized (this) {
                        if (p) {
                            return;
                        }
                        p = true;
                        set = (List<b_2>) this.o;
                        this.o = null;
                    }
                    // Each child is disposed even if earlier ones throw; each failure goes to
                    // f.j_2.a and is collected, then a single failure is rethrown through wa.a_2.a
                    // and two or more are thrown together as na.a_2.
                    if (set != null) {
                        List<Throwable> errors = null;
                        for (b_2 o : set) {
                            try {
                                o.dispose();
                            } catch (Throwable t) {
                                f.j_2.a(t);
                                if (errors == null) {
                                    errors = new ArrayList<Throwable>();
                                }
                                errors.add(t);
                            }
                        }
                        if (errors != null) {
                            if (errors.size() == 1) {
                                throw wa.a_2.a(errors.get(0));
                            }
                            throw new na.a_2(errors);
                        }
                    }
                }
                return;
            case 0:
                if (!p) {
                    wa.b_2<b_2> set;
                    synchronized (this) {
                        if (p) {
                            return;
                        }
                        p = true;
                        set = (wa.b_2<b_2>) this.o;
                        this.o = null;
                    }
                    if (set != null) {
                        Object[] array = set.d;
                        List<Throwable> errors = null;
                        // Iterates the raw slot array, where the instanceof test also skips null
                        // slots.
                        for (Object o : array) {
                            if (o instanceof b_2) {
                                try {
                                    ((b_2) o).dispose();
                                } catch (Throwable t) {
                                    f.j_2.a(t);
                                    if (errors == null) {
                                        errors = new ArrayList<Throwable>();
                                    }
                                    errors.add(t);
                                }
                            }
                        }
                        if (errors != null) {
                            if (errors.size() == 1) {
                                throw wa.a_2.a(errors.get(0));
                            }
                            throw new na.a_2(errors);
                        }
                    }
                }
        }
    }

    /**
     * Adds d unless disposed; a disposed container disposes d at once and returns false.
     */
    public boolean b(b_2 d) {
        switch (n) {
            default:
                if (!p) {
                    synchronized (this) {
                        if (!p) {
                            List<b_2> set = (List<b_2>) this.o;
                            // The store is created only on the first add.
                            if (set == null) {
                                set = new LinkedList<b_2>();
                                this.o = set;
                            }
                            set.add(d);
                            return true;
                        }
                    }
                }
                // Reached once disposed, so late additions are not held.
                d.dispose();
                return false;
            case 0:
                if (!p) {
                    synchronized (this) {
                        if (!p) {
                            wa.b_2<b_2> set = (wa.b_2<b_2>) this.o;
                            if (set == null) {
                                set = new wa.b_2<b_2>();
                                this.o = set;
                            }
                            set.a(d);
                            return true;
                        }
                    }
                }
                d.dispose();
                return false;
        }
    }

    /**
     * Removes d without disposing it; returns false when disposed, when nothing has been added, or
     * when d is not present.
     */
    @Override
    public boolean a(b_2 d) {
        switch (n) {
            default:
                Objects.requireNonNull(d, "Disposable item is null");
                if (!p) {
                    synchronized (this) {
                        if (p) {
                            return false;
                        }
                        List<b_2> set = (List<b_2>) this.o;
                        // List removal uses equals and takes out only the first matching entry.
                        if (set == null || !set.remove(d)) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;

            case 0:
                Objects.requireNonNull(d, "Disposable item is null");
                if (!p) {
                    synchronized (this) {
                        if (p) {
                            return false;
                        }
                        wa.b_2<b_2> set = (wa.b_2<b_2>) this.o;
                        if (set == null) {
                            return false;
                        }
                        // linear probing from the hashed slot until the item or an empty slot is found
                        Object[] keys = set.d;
                        int mask = set.a;
                        // Probing example: with mask 15 and wa.b_2.b returning 37, the search
                        // starts at 37 & 15 = 5, steps to 6, 7 and so on, and after slot 15 wraps
                        // to 0 because (15 + 1) & 15 = 0; reaching an empty slot means d is
                        // absent.
                        int pos = wa.b_2.b(d.hashCode()) & mask;
                        Object current = keys[pos];
                        if (current == null) {
                            return false;
                        }
                        while (!current.equals(d)) {
                            pos = (pos + 1) & mask;
                            current = keys[pos];
                            if (current == null) {
                                return false;
                            }
                        }
                        set.c(pos, keys, mask);
                    }
                    return true;
                }
                return false;
        }
    }

    /**
     * Disposes d only when a has actually removed it, so an item that is absent or already removed
     * is left untouched and false is returned.
     */
    public boolean c(b_2 d) {
        switch (n) {
            default:
                if (a(d)) {
                    d.dispose();
                    return true;
                }
                return false;

            case 0:
                if (a(d)) {
                    d.dispose();
                    return true;
                }
                return false;
        }
    }
}
