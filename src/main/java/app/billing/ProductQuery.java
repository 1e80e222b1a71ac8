/*
 * Mutable pair of a product type and the queried product ids.
 */
package app.billing;

import java.util.List;

public class ProductQuery {
    public String productType;
    public List<String> productIds;
}
