package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.briteren.android.twentynine.R;
import com.briteren.android.cards.AppPreferences;

import app.ads.hm;
import app.ads.i20;
import app.ads.il;
import app.ads.jl;
import app.ads.mm;
import app.ads.ot;
import app.ads.vu;
import app.ads.yi;
import app.engine.Game;
import app.engine.GameEngine;
import app.score.Scoreboard;
import app.storage.Serializer;
import billing.RemoveAdsViewModel;

public abstract class GameApplication extends b1.b_2 {

    public static final bb.b_2 LOG = bb.c_2.c(GameApplication.class);

    public static GameApplication instance;
    public static AppPreferences preferences;
    public static GameEngine gameEngine;
    public static Serializer playerProfile;

    public RemoveAdsViewModel adManager;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public abstract androidx.fragment.app.k_2 homeFragment();

    public abstract androidx.fragment.app.k_2 gameFragment();

    public abstract Scoreboard createScoreboard(Game game);

    public abstract void attachActivity(Activity a);

    public m1.r_2 createRequest(Game g, String[] strings) {
        return new m1.r_2(strings);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // store the instance
        instance = this;
        this.adManager = new RemoveAdsViewModel(this);

        // set up ads
        String adAppId = getString(R.string.google_ad_app_id);
        LOG.B("setting up ads: {}", adAppId);
        Context applicationContext = getApplicationContext();
        AdsListener listener = AdsListener.INSTANCE;
        jl settings = jl.a();
        // The whole check runs under the lock, so only one caller starts setup. If d is set, the
        // listener is only queued. If e is set, it is called at once. Otherwise d is set, the
        // listener is queued, and setup runs.
        synchronized (settings.b) {
            if (settings.d) {
                jl.a().a.add(listener);
            } else if (settings.e) {
                listener.a(settings.c());
            } else {
                settings.d = true;
                jl.a().a.add(listener);
                // The check comes after d is set and the listener is queued.
                if (applicationContext == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    if (ot.p == null) {
                        ot.p = new ot(7, null);
                    }
                    ot.p.i(applicationContext, null);
                    settings.d(applicationContext);
                    settings.c.B0(new il(settings));
                    settings.c.r0(new vu());
                    settings.c.b();
                    settings.c.I2(null, new f5.b_2<>(null));
                    mm.a(applicationContext);
                    hm<Boolean> flag = mm.c3;
                    if (!yi.d.c.a(flag).booleanValue() && !settings.b().endsWith("0")) {
                        z.f_2.d(6);
                        settings.g = new m8.d_2(settings);
                        i20.b.post(new l3.w_2(settings, listener));
                    }
                } catch (RemoteException e) {
                    z.f_2.d(5);
                }
            }
        }

        // load AsyncTask early, failures are ignored
        try {
            // Forces AsyncTask to load during onCreate, on the thread running it. Any Throwable is
            // ignored, so start-up never fails here.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }
    }
}
