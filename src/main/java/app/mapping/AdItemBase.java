package app.mapping;

import app.ads.AdInfo2;

/**
 * Base of the mappers that turn one item into an AdInfo2.
 */
public abstract class AdItemBase<T> {
    protected final T item;

    protected AdItemBase(T item) {
        this.item = item;
    }

    public abstract AdInfo2 convert(T item);
}
