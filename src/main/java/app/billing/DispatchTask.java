/*
 * Pairs one of many unrelated target objects with an integer taskId so that a single Runnable
 * class can carry many kinds of work. run() switches on taskId, casts target back to the type its
 * constructor took, and performs that target's action. The overloaded constructors are the only
 * place taskId is set, so picking an overload picks the branch that will run. Many branches make
 * one call on the target; others edit its fields directly, take a lock on it, or catch
 * RemoteException or SecurityException so run() returns instead of throwing. Only the dg0 target
 * is held weakly.
 */
package app.billing;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import k4.z0_2;

import app.ads.ad0;
import app.ads.ad1;
import app.ads.an;
import app.ads.b3_2;
import app.ads.cp0;
import app.ads.cy;
import app.ads.d90;
import app.ads.dg0;
import app.ads.eg0;
import app.ads.fa0;
import app.ads.g60;
import app.ads.hm;
import app.ads.hq0;
import app.ads.i0_2;
import app.ads.i30;
import app.ads.ih0;
import app.ads.jh0;
import app.ads.m30;
import app.ads.m60;
import app.ads.mm;
import app.ads.mt;
import app.ads.nl;
import app.ads.qc;
import app.ads.rc;
import app.ads.rm0;
import app.ads.rs;
import app.ads.s4_2;
import app.ads.sd0;
import app.ads.tj0;
import app.ads.tp0;
import app.ads.v40;
import app.ads.w40;
import app.ads.wh0;
import app.ads.xq0;
import app.ads.y9_2;
import app.ads.yi;
import app.ads.zv1;

import t5.i4_2;

import w4.a1_2;

public final class DispatchTask implements Runnable {
    // selects which action run() performs on the target
    public final int taskId;
    /**
     * Held as given by every constructor except the dg0 one, which stores a WeakReference instead;
     * run() casts it back according to taskId.
     */
    public final Object target;

    /**
     * Each overloaded constructor pairs its parameter type with one taskId; note that the i30
     * overload gets 17 and the m30 overload gets 16.
     */
    public DispatchTask(ClientConnection target) {
        this.taskId = 0;
        this.target = target;
    }

    public DispatchTask(PurchasesListener target) {
        this.taskId = 1;
        this.target = target;
    }

    public DispatchTask(j4.j_2 target) {
        this.taskId = 2;
        this.target = target;
    }

    public DispatchTask(k4.t_2 target) {
        this.taskId = 3;
        this.target = target;
    }

    public DispatchTask(z0_2 target) {
        this.taskId = 4;
        this.target = target;
    }

    public DispatchTask(w4.r_2 target) {
        this.taskId = 5;
        this.target = target;
    }

    public DispatchTask(w4.z0_2 target) {
        this.taskId = 6;
        this.target = target;
    }

    public DispatchTask(com.google.android.gms.internal.ads.b_2 target) {
        this.taskId = 7;
        this.target = target;
    }

    public DispatchTask(b3_2 target) {
        this.taskId = 8;
        this.target = target;
    }

    public DispatchTask(i4_2 target) {
        this.taskId = 9;
        this.target = target;
    }

    public DispatchTask(final tj0 target) {
        this.taskId = 10;
        this.target = target;
    }

    public DispatchTask(final y9_2 target) {
        this.taskId = 11;
        this.target = target;
    }

    public DispatchTask(final qc target) {
        this.taskId = 12;
        this.target = target;
    }

    public DispatchTask(final nl target) {
        this.taskId = 13;
        this.target = target;
    }

    public DispatchTask(final rs target) {
        this.taskId = 14;
        this.target = target;
    }

    public DispatchTask(mt target) {
        this.taskId = 15;
        this.target = target;
    }

    public DispatchTask(i30 target) {
        this.taskId = 17;
        this.target = target;
    }

    public DispatchTask(m30 target) {
        this.taskId = 16;
        this.target = target;
    }

    public DispatchTask(v40 target) {
        this.taskId = 18;
        this.target = target;
    }

    public DispatchTask(g60 target) {
        this.taskId = 19;
        this.target = target;
    }

    public DispatchTask(m60 target) {
        this.taskId = 20;
        this.target = target;
    }

    public DispatchTask(d90 target) {
        this.taskId = 21;
        this.target = target;
    }

    public DispatchTask(fa0 target) {
        this.taskId = 22;
        this.target = target;
    }

    public DispatchTask(ad1 target) {
        this.taskId = 23;
        this.target = target;
    }

    public DispatchTask(ad0 target) {
        this.taskId = 24;
        this.target = target;
    }

    public DispatchTask(sd0 target) {
        this.taskId = 25;
        this.target = target;
    }

    /**
     * Wrapped weakly so a pending task does not keep the dg0 instance reachable; case 26 skips its
     * work once that instance has been collected.
     */
    public DispatchTask(dg0 target) {
        this.taskId = 26;
        this.target = new WeakReference(target);
    }

    public DispatchTask(rm0 target) {
        this.taskId = 27;
        this.target = target;
    }

    public DispatchTask(tp0 target) {
        this.taskId = 28;
        this.target = target;
    }

    public DispatchTask(xq0 target) {
        this.taskId = 29;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every case ends in a return, so nothing falls through; among the constructors, only the
        // xq0 one (taskId 29) reaches default.
        switch (taskId) {
            case 0:
                ClientConnection connection = (ClientConnection) target;
                // The client's a and f fields are reset before deliverResult runs, so whatever
                // that call triggers already sees the cleared values.
                connection.client.a = 0;
                connection.client.f = null;
                connection.deliverResult(BillingResults.DISCONNECTED);
                return;
            case 1:
                u5.l_2<Object> sharedInstance = u5.j_2.o;
                ((PurchasesListener) target).onPurchasesResponse(BillingResults.DISCONNECTED, (List) u5.k_2.q);
                return;
            case 2:
                ((j4.j_2) target).l4();
                return;
            case 3:
                Thread.currentThread();
                ((k4.t_2) target).a();
                return;
            case 4:
                ((z0_2) target).f();
                return;
            case 5:
                w4.r_2 notifier = (w4.r_2) target;
                Context context = notifier.c;
                // Throws NullPointerException when notifier.d is null, before the shared flag is
                // touched.
                Objects.requireNonNull(notifier.d);
                // getAndSet returns the previous value, so only the first run to flip this shared
                // flag goes on to cancel; every later run returns at once.
                if (u4.i_2.a.getAndSet(true)) {
                    return;
                }
                try {
                    // getSystemService may yield null, and a SecurityException from the lookup or
                    // the cancel is caught so the task just ends.
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                    if (notificationManager != null) {
                        notificationManager.cancel(10436);
                        return;
                    }
                    return;
                } catch (SecurityException ignored) {
                    return;
                }
            case 6:
                a1_2 callbacks = ((w4.z0_2) target).t;
                ((w4.h_2.c_2) callbacks).b(new u4.b_2(4));
                return;
            case 7:
                ((com.google.android.gms.internal.ads.b_2) target).u();
                return;
            case 8:
                // The b3_2 target is cast on to b_2, so this branch needs an object of both types
                // or it fails with ClassCastException.
                com.google.android.gms.internal.ads.b_2 period = (com.google.android.gms.internal.ads.b_2) (b3_2) target;
                i0_2[] queues = period.C;
                // Every queue gets m(true); its A and f fields are cleared together, and only when
                // A is set.
                for (i0_2 queue : queues) {
                    queue.m(true);
                    if (queue.A != null) {
                        queue.A = null;
                        queue.f = null;
                    }
                }
                // p is cleared only when it is set, while q is cleared unconditionally.
                cy holder = period.v;
                if ((zv1) holder.p != null) {
                    holder.p = null;
                }
                holder.q = null;
                return;
            case 9:
                int value = s4_2.a;
                return;
            case 10:
                return;
            case 11:
                y9_2 pending = (y9_2) target;
                // When S is set, B.f is never called for this object.
                if (pending.S) {
                    return;
                }
                pending.B.f(pending);
                return;
            case 12:
                // The flag checks, the reset of q and the listener calls all happen under the lock
                // p, so two concurrent runs cannot both see q true.
                synchronized (((qc) target).p) {
                    qc monitor = (qc) target;
                    // Example: q true and r true clears q and calls f(false) on each listener; q
                    // true and r false leaves q set and calls no listener.
                    if (monitor.q && monitor.r) {
                        monitor.q = false;
                        z.f_2.d(3);
                        for (rc listener : ((qc) target).s) {
                            // An exception from one listener is caught so the remaining listeners
                            // in s are still called.
                            try {
                                listener.f(false);
                            } catch (Exception e) {
                                z.f_2.d(6);
                            }
                        }
                    } else {
                        z.f_2.d(3);
                    }
                }
                return;
            case 13:
                // When n.n is null nothing is called; a RemoteException from E(1) is caught so the
                // task does not throw.
                if (((nl) target).n.n != null) {
                    try {
                        ((nl) target).n.n.E(1);
                        return;
                    } catch (RemoteException e) {
                        z.f_2.d(5);
                        return;
                    }
                }
                return;
            case 14:
                rs binderHolder = (rs) target;
                if (binderHolder.a != null) {
                    binderHolder.a.b();
                    // After b(), flushes binder commands pending on the current thread to the
                    // kernel driver; both steps happen only when a is non-null.
                    Binder.flushPendingCommands();
                    return;
                }
                return;
            case 15:
                ((mt) target).j();
                return;
            case 16:
                ((m30) target).c("surfaceCreated", new String[0]);
                return;
            case 17:
                m30 view = (m30) (i30) target;
                // D is detached from o only if u is set and D currently has a parent.
                if (view.u && view.D.getParent() != null) {
                    view.o.removeView(view.D);
                }
                if (view.C != null) {
                    i4.p_2 runtime = i4.p_2.B;
                    // The getBitmap(C) call is timed between two readings of runtime.j.b(); a
                    // non-null bitmap sets E.
                    long startTime = runtime.j.b();
                    if (view.t.getBitmap(view.C) != null) {
                        view.E = true;
                    }
                    long elapsed = runtime.j.b() - startTime;
                    if (z.f_2.a()) {
                        z.f_2.a();
                    }
                    // Example: readings 100 and 250 give elapsed 150; with s at 100 this clears x
                    // and C and reports spinner_jank with "150" to q if q exists, while with s at
                    // 150 or above nothing changes, since the test is strictly greater.
                    if (elapsed > view.s) {
                        z.f_2.d(5);
                        view.x = false;
                        view.C = null;
                        an tracker = view.q;
                        if (tracker != null) {
                            tracker.c("spinner_jank", Long.toString(elapsed));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 18:
                w40 registry = i4.p_2.B.z;
                // Removes this target from the n collection of the registry reached through
                // i4.p_2.B.z.
                registry.n.remove((v40) target);
                return;
            case 19:
                g60 client = (g60) target;
                // o0() runs on client.n first; then, if H() returns an overlay, its s view is
                // removed from y and n4(true) is called.
                client.n.o0();
                j4.j_2 overlay = client.n.H();
                if (overlay != null) {
                    overlay.y.removeView(overlay.s);
                    overlay.n4(true);
                    return;
                }
                return;
            case 20:
                m60.T0((m60) target);
                return;
            case 21:
                d90 checker = (d90) target;
                Objects.requireNonNull(checker);
                i4.p_2 services = i4.p_2.B;
                // The settings object is fetched again from services.g.f() for each use, and c()
                // runs before each locked read of w or x.
                z0_2 settings = (z0_2) services.g.f();
                settings.c();
                boolean enabled;
                synchronized (settings.a) {
                    enabled = settings.w;
                }
                // Only when w is true and m.b returns false for n, the stored x and o.n are
                // a(false) and b("") called on the settings.
                if (enabled) {
                    z0_2 currentSettings = (z0_2) services.g.f();
                    currentSettings.c();
                    String storedValue;
                    synchronized (currentSettings.a) {
                        storedValue = currentSettings.x;
                    }
                    if (!services.m.b(checker.n, storedValue, checker.o.n)) {
                        ((z0_2) services.g.f()).a(false);
                        ((z0_2) services.g.f()).b("");
                        return;
                    }
                    return;
                }
                return;
            case 22:
                fa0 dispatcher = (fa0) target;
                // The work is handed to the executor o wrapped in a DeferredTask, so it runs there
                // rather than on this thread.
                dispatcher.o.execute(new DeferredTask(dispatcher));
                return;
            case 23:
                ((ad1) target).u(new hq0(3));
                return;
            case 24:
                ((ad0) target).d = false;
                return;
            case 25:
                sd0 latch = (sd0) target;
                synchronized (latch) {
                    // Checked under the latch's own lock so k(TRUE) is called at most once across
                    // runs, and only while r is not done.
                    if (latch.r.isDone()) {
                        return;
                    }
                    latch.r.k(Boolean.TRUE);
                    return;
                }
            case 26:
                // get() returns null once the dg0 has been collected, and then nothing is called.
                jh0 receiver = (dg0) ((WeakReference) target).get();
                if (receiver != null) {
                    receiver.t0((ih0<eg0>) eg0::zza);
                    return;
                }
                return;
            case 27:
                // A RemoteException from c() is passed with a fixed message to z.f_2.c and not
                // rethrown.
                try {
                    ((rm0) target).c();
                    return;
                } catch (RemoteException e) {
                    z.f_2.c("#007 Could not call remote method.", e);
                    return;
                }
            case 28:
                tp0 initializer = (tp0) target;
                cp0 reporter = initializer.l;
                synchronized (reporter) {
                    hm<Boolean> flag = mm.h1;
                    yi config = yi.d;
                    // All three must hold: h1 on, k5 off and reporter.d still false; setting d
                    // afterwards makes this block run at most once per reporter.
                    if (config.c.a(flag).booleanValue() && !((Boolean) config.c.a(mm.k5)).booleanValue() && !reporter.d) {
                        // An init_finished entry is added to b, then every entry in b, including
                        // earlier ones, is passed to f.a; b itself is not cleared here.
                        Map params = reporter.e();
                        params.put("action", "init_finished");
                        reporter.b.add(params);
                        Iterator<Map<String, String>> iterator = reporter.b.iterator();
                        while (iterator.hasNext()) {
                            reporter.f.a(iterator.next());
                        }
                        reporter.d = true;
                    }
                }
                // Runs outside the reporter lock and whatever the flags are, then marks
                // initializer.b true.
                initializer.o.t0(wh0::b);
                initializer.b = true;
                return;
            default:
                ((xq0) target).a();
                return;
        }
    }
}
