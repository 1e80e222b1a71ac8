// Stand-in for the Play Billing client's BillingFlowParams (l3.c_2; not served).
package l3;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class c_2 {

    public final ArrayList<SkuDetails> skuDetailsList;

    private c_2(a_2 builder) {
        this.skuDetailsList = builder.c;
    }

    /** BillingFlowParams.Builder. */
    public static class a_2 {

        /** The products to buy. */
        public ArrayList<SkuDetails> c;

        /** build(). */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
