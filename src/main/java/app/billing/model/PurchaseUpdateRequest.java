package app.billing.model;

/**
 * The request that BillingClient.purchaseUpdated takes; the calls name only the type.
 */
public final class PurchaseUpdateRequest {
}
