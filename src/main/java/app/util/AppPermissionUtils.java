/*
 * Groups unrelated static helpers. One checks a permission, combining Context.checkPermission with
 * an AppOps note. Others do point distance and linear interpolation, deep Bundle comparison, and
 * MIME major-type parsing. reduceArray and filterArray walk a t5.d_2 by index, treating q() as its
 * length, t(i) as whether index i is present and r(i) as the value, and call an h_2 callback with
 * each value, its index and the array.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import t5.d_2;
import t5.h_2;
import t5.n_2;

import w1.g_2;

import y4.p_2;

public class AppPermissionUtils {
    /**
     * Returns -1 when checkPermission denies the permission or no package can be found for the
     * uid. It returns -2 when the AppOps note is non-zero, and 0 when the permission maps to no op
     * or the note returns 0.
     */
    public static int checkPermissionOp(Context context, String manifestPermission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        int permissionCheck = context.checkPermission(manifestPermission, pid, uid);
        if (permissionCheck == -1) {
            return -1;
        }
        // AppOpsManager.permissionToOp exists from API 23; on older versions opName is null and a
        // granted permission returns 0.
        String opName = Build.VERSION.SDK_INT >= 23 ? AppOpsManager.permissionToOp(manifestPermission) : null;
        if (opName == null) {
            return 0;
        }
        if (packageName != null) {
            if ((Build.VERSION.SDK_INT >= 23 ? ((AppOpsManager) context.getSystemService(AppOpsManager.class)).noteProxyOpNoThrow(opName, packageName) : 1) != 0) {
                return -2;
            }
            return 0;
        }
        // With no package name from the context, the first package registered for this uid is used
        // for the note.
        String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
        if (packagesForUid == null || packagesForUid.length <= 0) {
            return -1;
        }
        packageName = packagesForUid[0];
        if ((Build.VERSION.SDK_INT >= 23 ? ((AppOpsManager) context.getSystemService(AppOpsManager.class)).noteProxyOpNoThrow(opName, packageName) : 1) != 0) {
            return -2;
        }
        return 0;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float lerp(float a, float b, float f) {
        // Weights a by 1-f and b by f: a=2, b=6, f=0.25 gives 6*0.25 + 0.75*2 = 3; f outside 0..1
        // extrapolates.
        return (b * f) + ((1.0f - f) * a);
    }

    /**
     * Two nulls are equal, and one null is unequal. Values under the same key are compared by
     * kind: nested Bundles recursively, arrays by length and then element by element through
     * p_2.a, and anything else by equals.
     */
    public static boolean bundlesEqual(Bundle bundle1, Bundle bundle2) {
        if (bundle1 == null || bundle2 == null) {
            return bundle1 == null && bundle2 == null;
        }
        // Equal sizes together with every key of bundle1 being in bundle2 means the key sets
        // match, so bundle2 keys need no separate pass.
        if (bundle1.size() != bundle2.size()) {
            return false;
        }
        for (String key : bundle1.keySet()) {
            if (!bundle2.containsKey(key)) {
                return false;
            }
            Object value1 = bundle1.get(key);
            Object value2 = bundle2.get(key);
            if (value1 == null || value2 == null) {
                if (value1 != null || value2 != null) {
                    return false;
                }
            } else if (value1 instanceof Bundle) {
                if (!(value2 instanceof Bundle) || !bundlesEqual((Bundle) value1, (Bundle) value2)) {
                    return false;
                }
            } else if (value1.getClass().isArray()) {
                int arrayLength = Array.getLength(value1);
                if (!value2.getClass().isArray() || arrayLength != Array.getLength(value2)) {
                    return false;
                }
                for (int i = 0; i < arrayLength; i++) {
                    if (!p_2.a(Array.get(value1, i), Array.get(value2, i))) {
                        return false;
                    }
                }
            } else if (!value1.equals(value2)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAudioMime(String mimeType) {
        return "audio".equals(getMimeMajorType(mimeType));
    }

    /**
     * Folds the array into one value with the callback, left to right when left is true and right
     * to left otherwise. The callback is the first param resolved through context.h and must be an
     * h_2. An optional second param supplies the starting value, and an empty array with no
     * starting value throws IllegalStateException.
     */
    public static n_2 reduceArray(d_2 param, g_2 context, List<n_2> params, boolean left) {
        y.f_2.m("reduce", 1, params);
        y.f_2.r("reduce", 2, params);
        n_2 callbackParam = context.h(params.get(0));
        if (!(callbackParam instanceof h_2)) {
            throw new IllegalArgumentException("Callback should be a method");
        }
        n_2 initialValue = null;
        if (params.size() == 2) {
            initialValue = context.h(params.get(1));
            if (initialValue instanceof t5.f_2) {
                throw new IllegalArgumentException("Failed to parse initial value");
            }
        } else if (param.q() == 0) {
            throw new IllegalStateException("Empty array with no initial value error");
        }
        h_2 callback = (h_2) callbackParam;
        int len = param.q();
        int index = left ? 0 : len - 1;
        int last = left ? len - 1 : 0;
        int direction = true == left ? 1 : -1;
        // Without a starting value, the element at the first index seeds the accumulator and the
        // walk begins one step further in the chosen direction.
        if (initialValue == null) {
            initialValue = param.r(index);
            index += direction;
        }
        // Continues while index has not passed last in the walk direction. For len=3 right to
        // left, last=0 and direction=-1: index 1 gives (0-1)*-1=1 and runs, index 0 gives 0 and
        // runs, index -1 gives -1 and stops.
        while ((last - index) * direction >= 0) {
            // Indices where t(index) is false are skipped without calling the callback and keep
            // the accumulator unchanged.
            if (param.t(index)) {
                initialValue = callback.a(context, Arrays.asList(initialValue, param.r(index), new t5.g_2((double) index), param));
                if (initialValue instanceof t5.f_2) {
                    throw new IllegalStateException("Reduce operation failed");
                }
            }
            index += direction;
        }
        return initialValue;
    }

    public static boolean isVideoMime(String mimeType) {
        return "video".equals(getMimeMajorType(mimeType));
    }

    /**
     * Returns the text before the first occurrence of character 47. Null passes through as null,
     * so isAudioMime and isVideoMime return false for null. A string without that character,
     * including an empty one, throws IllegalArgumentException.
     */
    public static String getMimeMajorType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int sepIndex = mimeType.indexOf(47);
        if (sepIndex == -1) {
            throw new IllegalArgumentException(mimeType.length() != 0 ? "Invalid mime type: ".concat(mimeType) : new String("Invalid mime type: "));
        }
        return mimeType.substring(0, sepIndex);
    }

    /**
     * Visits the indices produced by o(), skipping absent ones, and stores the callback's own
     * result, not the element, at the same index. It stops early and returns the partial result as
     * soon as a result's b() equals ifEmpty. Otherwise a result is kept when filteredIndices is
     * null or b() equals it.
     */
    public static d_2 filterArray(d_2 inputArray, g_2 context, h_2 callback, Boolean ifEmpty, Boolean filteredIndices) {
        d_2 result = new d_2();
        Iterator<Integer> it = inputArray.o();
        while (it.hasNext()) {
            int nextIndex = it.next().intValue();
            if (inputArray.t(nextIndex)) {
                n_2 filterResult = callback.a(context, Arrays.asList(inputArray.r(nextIndex), new t5.g_2((double) nextIndex), inputArray));
                if (filterResult.b().equals(ifEmpty)) {
                    return result;
                }
                if (filteredIndices == null || filterResult.b().equals(filteredIndices)) {
                    result.s(nextIndex, filterResult);
                }
            }
        }
        return result;
    }
}
