/*
 * Declares an empty final class with no members or behaviour.
 */
package app.billing.model;

public final class EmptyBillingStub {

}
